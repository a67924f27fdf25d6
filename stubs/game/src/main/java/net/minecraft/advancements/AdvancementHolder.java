// Stand-in for Minecraft 1.21.11's net.minecraft.advancements.AdvancementHolder (Mojang names): only what this project calls.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
}
