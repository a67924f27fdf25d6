// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.CreativeModeTabs (Mojang names): only what this project calls; of the vanilla tabs only Ingredients, holding the stand-in's one ingredient.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("ingredients"));

    static {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, INGREDIENTS, CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.ingredients")).icon(() -> new ItemStack(Items.STICK))
                .displayItems((parameters, output) -> output.accept(Items.STICK)).build());
    }

    private CreativeModeTabs() {
    }
}
