/*
 * Builds six sword items and registers each under "swordmod:<name>" while the class initializes.
 * registerModItems logs a message and, by being called, forces that initialization. It then
 * attaches itemGroupIngredients to a Fabric entries event, so the same swords are also listed in
 * an existing vanilla item group.
 */
package willow.sword.swordmod;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1829;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class ModItems {
    /**
     * All six swords share one material, attack damage 2 and attack speed 2f, so they differ only by their id.
     */
    public static final class_1792 SWORD_0 = registerItem("sword_0", new class_1829(ModToolMaterial.SWORD_0, 2,2f, new FabricItemSettings()));
    public static final class_1792 SWORD_1 = registerItem("sword_1", new class_1829(ModToolMaterial.SWORD_0, 2,2f, new FabricItemSettings()));
    public static final class_1792 SWORD_2 = registerItem("sword_2", new class_1829(ModToolMaterial.SWORD_0, 2,2f, new FabricItemSettings()));
    public static final class_1792 SWORD_3 = registerItem("sword_3", new class_1829(ModToolMaterial.SWORD_0, 2,2f, new FabricItemSettings()));
    public static final class_1792 SWORD_4 = registerItem("sword_4", new class_1829(ModToolMaterial.SWORD_0, 2,2f, new FabricItemSettings()));
    public static final class_1792 SWORD_5 = registerItem("sword_5", new class_1829(ModToolMaterial.SWORD_0, 2,2f, new FabricItemSettings()));


    /**
     * Registry registration returns the item it was given, so each field holds the exact instance
     * that went into the item registry.
     */
    private static class_1792 registerItem(String name, class_1792 item){
        return class_2378.method_10230(class_7923.field_41178, new class_2960("swordmod", name), item);


    }
    /**
     * Each call appends one entry, giving the same order as ModItemGroup. Fabric calls this when
     * the target group's entries are collected, not during registration.
     */
    private static void itemGroupIngredients(FabricItemGroupEntries entries){
        entries.method_45421(SWORD_0);
        entries.method_45421(SWORD_1);
        entries.method_45421(SWORD_2);
        entries.method_45421(SWORD_3);
        entries.method_45421(SWORD_4);
        entries.method_45421(SWORD_5);
    }

    public static void registerModItems(){
        SwordMod.LOGGER.info("Registering Mod Items for swordmod");
        // By this line the six swords are already registered, because calling this method first
        // ran the static field initializers above; only the listener is added here.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(ModItems::itemGroupIngredients);
    }
}
