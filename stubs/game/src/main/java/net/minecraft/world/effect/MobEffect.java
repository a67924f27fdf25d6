// Stand-in for Minecraft 1.21.11's net.minecraft.world.effect.MobEffect (Mojang names): only what this project calls; an effect is known by its registry entry.
package net.minecraft.world.effect;

public class MobEffect {
}
