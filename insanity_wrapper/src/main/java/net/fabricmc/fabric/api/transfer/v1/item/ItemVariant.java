/*
 * Describes an item resource as an item plus a component patch, with a shared blank instance for
 * air. The factories send air and empty stacks to that instance, toStack turns a variant back into
 * a stack, and matches compares a stack against both fields.
 */
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ItemVariant {
    private static final ItemVariant BLANK = new ItemVariant(Items.AIR, DataComponentPatch.EMPTY);

    private final Item item;
    private final DataComponentPatch components;

    private ItemVariant(Item item, DataComponentPatch components) {
        this.item = item;
        this.components = components;
    }

    public static ItemVariant blank() {
        return BLANK;
    }

    public static ItemVariant of(Item item) {
        return of(item, DataComponentPatch.EMPTY);
    }

    /**
     * Passing air drops any components and yields the blank instance.
     */
    public static ItemVariant of(Item item, DataComponentPatch components) {
        if (item == Items.AIR) {
            return BLANK;
        }

        return new ItemVariant(item, components);
    }

    /**
     * An empty stack maps to blank whatever item it reports; otherwise the stack's component
     * patch, not its full component set, is stored.
     */
    public static ItemVariant of(ItemStack stack) {
        if (stack.isEmpty()) {
            return BLANK;
        }

        return new ItemVariant(stack.getItem(), stack.getComponentsPatch());
    }

    public Item getItem() {
        return item;
    }

    public DataComponentPatch getComponents() {
        return components;
    }

    public boolean isBlank() {
        return item == Items.AIR;
    }

    public boolean isOf(Item item) {
        return this.item == item;
    }

    public ItemStack toStack() {
        return toStack(1);
    }

    /**
     * A blank variant gives ItemStack.EMPTY for any count; otherwise a new stack of that count
     * gets the stored patch applied.
     */
    public ItemStack toStack(int count) {
        if (isBlank()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = new ItemStack(item, count);
        stack.applyComponents(components);
        return stack;
    }

    /**
     * The stack's count plays no part; item and patch must both match.
     */
    public boolean matches(ItemStack stack) {
        return stack.is(item) && Objects.equals(stack.getComponentsPatch(), components);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ItemVariant that = (ItemVariant) o;
        return item == that.item && Objects.equals(components, that.components);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, components);
    }
}
