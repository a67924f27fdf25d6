/*
 * Defines an event through which listeners can change the transform list of a block transformer
 * identified by its key; the invoker hands one list to every registered callback.
 */
package net.fabricmc.fabric.api.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.component.BlockTransformer;
import net.minecraft.resources.ResourceKey;

public final class BlockTransformerEvents {
	/**
	 * Lets listeners modify the list of transforms of a BlockTransformer.
	 */
	public static final Event<Modify> MODIFY = EventFactory.createArrayBacked(Modify.class,
			callbacks -> (key, transforms, source, registries) -> {
				// Each callback receives the same list object, so changes from one callback are
				// visible to those after it.
				for (Modify callback : callbacks) {
					callback.modify(key, transforms, source, registries);
				}
			}
	);

	@FunctionalInterface
	public interface Modify {
		void modify(ResourceKey<BlockTransformer> key, List<BlockTransformer.BlockTransformData> transforms,
				ResourceSource source, HolderGetter.Provider registries);
	}

	/**
	 * Marked for removal; the class is used only through its static event field.
	 */
	@Deprecated(forRemoval = true)
	public BlockTransformerEvents() {}
}
