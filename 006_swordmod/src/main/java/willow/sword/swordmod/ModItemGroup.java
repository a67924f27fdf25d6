package willow.sword.swordmod;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.registry.Registries;
import net.minecraft.registry.Registry;
import net.minecraft.text.Text;
import net.minecraft.util.Identifier;

public class ModItemGroup {
    /**
     * Registered when this class is first loaded. The icon and entries read ModItems fields, so
     * those items are registered by then.
     */
    public static final ItemGroup SWORD_GROUP = Registry.register(Registries.ITEM_GROUP, new Identifier(SwordMod.MOD_ID, "sword_group"),
            FabricItemGroup.builder().displayName(Text.translatable("itemgroup.sword_group"))
            .icon(() -> new ItemStack(ModItems.SWORD_0)).entries((displayContext, entries) -> {
                entries.add(ModItems.SWORD_0);
                entries.add(ModItems.SWORD_1);
                entries.add(ModItems.SWORD_2);
                entries.add(ModItems.SWORD_3);
                entries.add(ModItems.SWORD_4);
                entries.add(ModItems.SWORD_5);
            }).build());

    /**
     * Empty on purpose: calling it only forces the class to load.
     */
    public static void registerItemGroups() {}
}
