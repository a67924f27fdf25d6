package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.Identifier;

/**
 * Modifiers that plugins register through their {@link ModelLoadingPlugin.Context}.
 */
public final class ModelModifier {
	private ModelModifier() {
	}

	/**
	 * Changes or replaces a model as it is loaded; returns the model to use.
	 */
	@FunctionalInterface
	public interface OnLoad {
		UnbakedModel modifyModelOnLoad(UnbakedModel model, Context context);

		interface Context {
			Identifier id();
		}
	}
}
