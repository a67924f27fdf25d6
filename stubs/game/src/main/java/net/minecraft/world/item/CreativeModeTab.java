// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.CreativeModeTab (Mojang names, with NeoForge's builder()): only what this project calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    public ItemStack getIconItem() {
        // Calls the supplier on every call, whereas the game makes the icon once and keeps it.
        return iconGenerator.get();
    }

    // Runs the tab's generator into a fresh output, then hands that output to the host's contents event (NeoForge's
    // BuildCreativeModeTabContentsEvent), and keeps what both accepted for this tab.
    public void buildContents(ItemDisplayParameters parameters, Consumer<Output> contentsEvent) {
        List<ItemStack> items = new ArrayList<>();
        // Keeps duplicates and stacks of any size and drops search-only items, whereas the game
        // rejects a second equal stack or a count other than one and keeps search-tab items in a
        // list of their own.
        Output output = (stack, visibility) -> {
            if (visibility != TabVisibility.SEARCH_TAB_ONLY) {
                items.add(stack);
            }
        };
        displayItemsGenerator.accept(parameters, output);
        contentsEvent.accept(output);
        displayItems = List.copyOf(items);
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemStack stack) {
            accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        default void accept(ItemLike item, TabVisibility visibility) {
            accept(new ItemStack(item), visibility);
        }

        default void accept(ItemLike item) {
            accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    public static class Builder {
        private Component displayName = Component.literal("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public Builder title(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder icon(Supplier<ItemStack> iconGenerator) {
            this.iconGenerator = iconGenerator;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator displayItemsGenerator) {
            this.displayItemsGenerator = displayItemsGenerator;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator);
        }
    }
}
