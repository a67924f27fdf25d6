// Stand-in for Minecraft 1.21.11's net.minecraft.commands.CommandBuildContext (Mojang names): only what this project calls.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {
}
