// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.chunk.ChunkAccess (Mojang names): only what this project calls.
package net.minecraft.world.level.chunk;

import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class ChunkAccess extends AttachmentHolder {
}
