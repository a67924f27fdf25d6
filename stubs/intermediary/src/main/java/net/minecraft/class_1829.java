// Compile-only intermediary view of Minecraft 1.21.11's SwordItem (class_1829): only what swordmod calls.
package net.minecraft;

public class class_1829 extends class_1792 {
    public class_1829(class_1832 material, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
    }
}
