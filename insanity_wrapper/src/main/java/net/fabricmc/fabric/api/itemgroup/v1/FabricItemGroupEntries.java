package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.Collection;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Entries of an item group, used in {@link ItemGroupEvents.ModifyEntries}; also the output it
 * wraps, for mod code that calls the output's accept methods on it.
 */
public class FabricItemGroupEntries implements CreativeModeTab.Output {
	/**
	 * Every add method forwards straight to this output; this class keeps no entries of its own.
	 */
	private final CreativeModeTab.Output output;
	private final CreativeModeTab.ItemDisplayParameters context;

	public FabricItemGroupEntries(CreativeModeTab.Output output, CreativeModeTab.ItemDisplayParameters context) {
		this.output = output;
		this.context = context;
	}

	@Override
	public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
		output.accept(stack, visibility);
	}

	/**
	 * Adds the item to the entries.
	 */
	public void add(ItemLike item) {
		output.accept(item);
	}

	/**
	 * Adds the stack to the entries.
	 */
	public void add(ItemStack stack) {
		output.accept(stack);
	}

	/**
	 * The one-argument overloads leave visibility to the output, while these pass the given one
	 * through.
	 */
	public void add(ItemLike item, CreativeModeTab.TabVisibility visibility) {
		output.accept(item, visibility);
	}

	public void add(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
		output.accept(stack, visibility);
	}

	/**
	 * Stacks are added in the collection's iteration order, and an empty collection adds nothing.
	 */
	public void addAll(Collection<ItemStack> stacks) {
		for (final var stack : stacks) {
			output.accept(stack);
		}
	}

	public void addAll(Collection<ItemStack> stacks, CreativeModeTab.TabVisibility visibility) {
		for (final var stack : stacks) {
			output.accept(stack, visibility);
		}
	}

	/**
	 * Adds the item to the entries; the anchor item is ignored.
	 */
	public void addAfter(ItemLike afterItem, ItemLike item) {
		// Where the item lands depends only on the output, never on afterItem.
		output.accept(item);
	}

	/**
	 * Adds the stack to the entries; the anchor item is ignored.
	 */
	public void addAfter(ItemLike afterItem, ItemStack stack) {
		output.accept(stack);
	}

	/**
	 * Adds the item to the entries; the anchor item is ignored.
	 */
	public void addBefore(ItemLike beforeItem, ItemLike item) {
		output.accept(item);
	}

	/**
	 * Adds the stack to the entries; the anchor item is ignored.
	 */
	public void addBefore(ItemLike beforeItem, ItemStack stack) {
		output.accept(stack);
	}

	public CreativeModeTab.ItemDisplayParameters getContext() {
		return context;
	}

	/**
	 * Reads the permission flag from the display parameters fixed at construction.
	 */
	public boolean shouldShowOpRestrictedItems() {
		return context.hasPermissions();
	}
}
