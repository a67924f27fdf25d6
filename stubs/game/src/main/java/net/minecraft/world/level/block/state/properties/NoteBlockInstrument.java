// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.state.properties.NoteBlockInstrument (Mojang names): only what this project calls.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
    HARP, BASEDRUM, SNARE, HAT, BASS
}
