// Stand-in for Minecraft 1.21.11's net.minecraft.commands.CommandSourceStack (Mojang names): only what this project calls.
package net.minecraft.commands;

public class CommandSourceStack implements SharedSuggestionProvider {
}
