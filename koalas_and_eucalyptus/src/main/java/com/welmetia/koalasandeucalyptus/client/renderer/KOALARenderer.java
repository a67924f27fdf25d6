/*
 * Draws KOALAEntity with the baked koala model and one fixed texture, on a plain living render
 * state, so nothing koala-specific is copied into the state for the model.
 */
package com.welmetia.koalasandeucalyptus.client.renderer;

import com.welmetia.koalasandeucalyptus.client.model.KOALAModel;
import com.welmetia.koalasandeucalyptus.entity.KOALAEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

@Environment(EnvType.CLIENT)
public class KOALARenderer extends LivingEntityRenderer<KOALAEntity, LivingEntityRenderState, KOALAModel> {
	/**
	 * Resolves to textures/entities/koala.png under the koalas_and_eucalyptus assets of the loaded
	 * resource packs.
	 */
	private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", "textures/entities/koala.png");

	/**
	 * Bakes the koala layer, so its definition must have been registered before renderers are
	 * created.
	 */
	public KOALARenderer(EntityRendererProvider.Context context) {
		// 0.5 is the shadow radius in blocks.
		super(context, new KOALAModel(context.bakeLayer(KOALAModel.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public LivingEntityRenderState createRenderState() {
		// A bare living state carrying only what LivingEntityRenderer itself fills.
		return new LivingEntityRenderState();
	}

	@Override
	public Identifier getTextureLocation(LivingEntityRenderState state) {
		// Every koala gets the same texture, whatever its state.
		return TEXTURE;
	}
}
