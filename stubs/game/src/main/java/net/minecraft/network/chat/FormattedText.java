// Stand-in for Minecraft 1.21.11's net.minecraft.network.chat.FormattedText (Mojang names): only what this project calls.
package net.minecraft.network.chat;

public interface FormattedText {
}
