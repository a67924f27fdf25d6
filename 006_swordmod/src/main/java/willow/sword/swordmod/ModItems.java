package willow.sword.swordmod;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroups;
import net.minecraft.item.SwordItem;
import net.minecraft.registry.Registries;
import net.minecraft.registry.Registry;
import net.minecraft.util.Identifier;

public class ModItems {
    /**
     * All six swords share one material and the same damage and speed modifiers; only the registry
     * id differs.
     */
    public static final Item SWORD_0 = registerItem("sword_0", new SwordItem(ModToolMaterial.SWORD_0, 2, 2, new FabricItemSettings()));
    public static final Item SWORD_1 = registerItem("sword_1", new SwordItem(ModToolMaterial.SWORD_0, 2, 2, new FabricItemSettings()));
    public static final Item SWORD_2 = registerItem("sword_2", new SwordItem(ModToolMaterial.SWORD_0, 2, 2, new FabricItemSettings()));
    public static final Item SWORD_3 = registerItem("sword_3", new SwordItem(ModToolMaterial.SWORD_0, 2, 2, new FabricItemSettings()));
    public static final Item SWORD_4 = registerItem("sword_4", new SwordItem(ModToolMaterial.SWORD_0, 2, 2, new FabricItemSettings()));
    public static final Item SWORD_5 = registerItem("sword_5", new SwordItem(ModToolMaterial.SWORD_0, 2, 2, new FabricItemSettings()));

    /**
     * Ids come out as swordmod:<name>, so each name must be unique.
     */
    private static Item registerItem(String name, Item item) {
        return Registry.register(Registries.ITEM, new Identifier(SwordMod.MOD_ID, name), item);
    }

    /**
     * Adds the swords to the vanilla Ingredients tab as well as the mod's own group.
     */
    private static void itemGroupIngredients(FabricItemGroupEntries entries) {
        entries.add(SWORD_0);
        entries.add(SWORD_1);
        entries.add(SWORD_2);
        entries.add(SWORD_3);
        entries.add(SWORD_4);
        entries.add(SWORD_5);
    }

    /**
     * Calling this loads the class, whose static fields register all six items.
     */
    public static void registerModItems() {
        SwordMod.LOGGER.info("Registering Mod Items for " + SwordMod.MOD_ID);
        ItemGroupEvents.modifyEntriesEvent(ItemGroups.INGREDIENTS).register(ModItems::itemGroupIngredients);
    }
}
