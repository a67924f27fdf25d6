// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.SwordItem (Mojang names): only what this project calls; no combat is simulated, so tier, damage and speed are not kept.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(properties);
    }
}
