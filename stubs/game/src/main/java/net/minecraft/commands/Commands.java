// Stand-in for Minecraft 1.21.11's net.minecraft.commands.Commands (Mojang names): only what this project calls.
package net.minecraft.commands;

public class Commands {
    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }
}
