// Stand-in for Minecraft 1.21.11's net.minecraft.commands.SharedSuggestionProvider (Mojang names): only what this project calls.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
