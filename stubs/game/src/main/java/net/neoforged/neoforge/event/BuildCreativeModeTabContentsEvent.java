// Stand-in for NeoForge's net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent: only what this project calls; the host posts it on the mod bus while a tab's contents are built, and what listeners accept goes to that tab after its own entries.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab.ItemDisplayParameters parameters;
    private final CreativeModeTab.Output output;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output) {
        this.tabKey = tabKey;
        this.parameters = parameters;
        this.output = output;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public CreativeModeTab.ItemDisplayParameters getParameters() {
        return parameters;
    }

    @Override
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        output.accept(stack, visibility);
    }
}
