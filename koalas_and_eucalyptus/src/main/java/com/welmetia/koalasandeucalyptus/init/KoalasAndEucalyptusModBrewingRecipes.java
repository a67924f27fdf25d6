/*
 * Adds two brewing mixes by subscribing a handler to the game event bus: swiftness plus eucalyptus
 * gives eucalyptus tea, and tea plus cocoa beans gives eucalyptus coffee. The potion holders are
 * looked up when the event fires, so the potions must be registered before brewing recipes are
 * built.
 */
package com.welmetia.koalasandeucalyptus.init;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

/**
 * 酿造配方注册管理器
 */
public class KoalasAndEucalyptusModBrewingRecipes {

    private static boolean registered = false;

    /**
     * 注册所有酿造配方
     */
    public static void register() {
        // The flag makes repeated calls add the listener only once, so no mix is added twice.
        if (registered)
            return;
        registered = true;

        NeoForge.EVENT_BUS.addListener(KoalasAndEucalyptusModBrewingRecipes::onRegisterBrewingRecipes);
    }

    /**
     * 注册事件处理器
     */
    public static void onRegisterBrewingRecipes(RegisterBrewingRecipesEvent event) {
        // 迅捷药水 + 桉叶 = 桉叶茶
        event.getBuilder().addMix(
                Potions.SWIFTNESS,
                KoalasAndEucalyptusModItems.EUCALYPTUS,
                KoalasAndEucalyptusModPotions.getEucalyptusTeaHolder());

        // 桉叶茶水瓶 + 可可豆 = 桉叶咖啡水瓶
        event.getBuilder().addMix(
                KoalasAndEucalyptusModPotions.getEucalyptusTeaHolder(),
                Items.COCOA_BEANS,
                KoalasAndEucalyptusModPotions.getEucalyptusCoffeeHolder());
    }
}
