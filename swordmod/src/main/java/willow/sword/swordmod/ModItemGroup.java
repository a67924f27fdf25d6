/*
 * Registers a creative item group under the id "swordmod:sword_group", titled by the
 * "itemgroup.sword_group" translation key, with SWORD_0 as its icon and the six swords as its
 * entries in numeric order.
 */
package willow.sword.swordmod;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItemGroup {
    public static final class_1761 SWORD_GROUP = class_2378.method_10230(class_7923.field_44687, new class_2960("swordmod","sword_group"),FabricItemGroup.builder()
            .method_47321(class_2561.method_43471("itemgroup.sword_group"))
            .method_47320(() -> new class_1799(ModItems.SWORD_0)).method_47317((displayContext, entries) ->{
                entries.method_45421(ModItems.SWORD_0);
                entries.method_45421(ModItems.SWORD_1);
                entries.method_45421(ModItems.SWORD_2);
                entries.method_45421(ModItems.SWORD_3);
                entries.method_45421(ModItems.SWORD_4);
                entries.method_45421(ModItems.SWORD_5);
            }).method_47324());
    /**
     * The body is empty, but calling it initializes this class, which performs the SWORD_GROUP
     * registration.
     */
    public static void registerItemGroups(){

    }
}
