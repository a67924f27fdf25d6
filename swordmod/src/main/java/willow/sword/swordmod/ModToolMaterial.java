package willow.sword.swordmod;

import net.minecraft.class_1832;

/**
 * The one material all six swords share.
 */
public enum ModToolMaterial implements class_1832 {
    SWORD_0
}
