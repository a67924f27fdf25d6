/*
 * Defines the koala's mesh and wraps the baked root part for drawing. createBodyLayer hangs a
 * body, a head with two ear boxes and four legs off the root, each at its own pivot. The mod bus
 * registers that definition under LAYER_LOCATION, and the renderer bakes it from there into the
 * part passed to the constructor.
 */
package com.welmetia.koalasandeucalyptus.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

@Environment(EnvType.CLIENT)
public class KOALAModel extends EntityModel<LivingEntityRenderState> {
	/**
	 * The layer is registered with createBodyLayer on the mod bus, and the renderer bakes it from
	 * this same location.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", "koala"), "main");

	public KOALAModel(ModelPart root) {
		super(root);
	}

	/**
	 * A squat grey body, a round head with two ears and four short legs, on a 64 by 32 texture.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// In model space y grows downward and 24 is the ground, so the body spans y 11 to 20, x -4
		// to 4 and z -6 to 5.
		root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-4f, -5f, -6f, 8f, 9f, 11f), PartPose.offset(0f, 16f, 0f));
		// The head pivots at y 12 and z -6, above the body's front; both ears share texture offset
		// 38,0, one at x -6 to -3 and the other at 3 to 6.
		root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 20).addBox(-3.5f, -4f, -4f, 7f, 6f, 6f)
				.texOffs(38, 0).addBox(-6f, -6f, -1f, 3f, 3f, 1f).texOffs(38, 0).addBox(3f, -6f, -1f, 3f, 3f, 1f), PartPose.offset(0f, 12f, -6f));
		for (int leg = 0; leg < 4; leg++) {
			// Even legs sit at x -2.5 and odd ones at 2.5; legs 0 and 1 sit at the head end, z -4,
			// and 2 and 3 at z 3. Leg 3, for example, sits at x 2.5, z 3, spanning y 20 to 24 down
			// to the ground.
			root.addOrReplaceChild("leg" + leg, CubeListBuilder.create().texOffs(38, 4).addBox(-1.5f, 0f, -1.5f, 3f, 4f, 3f),
					PartPose.offset(leg % 2 == 0 ? -2.5f : 2.5f, 20f, leg < 2 ? -4f : 3f));
		}
		// All texture offsets above are read against this 64 by 32 texture size.
		return LayerDefinition.create(mesh, 64, 32);
	}
}
