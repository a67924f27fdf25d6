package com.welmetia.koalasandeucalyptus;

import com.welmetia.koalasandeucalyptus.client.model.KOALAModel;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBlockEntities;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBlocks;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBrewingRecipes;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModEntities;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModEntityRenderers;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModFeatures;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModItems;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModPotions;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("koalas_and_eucalyptus")
public class KoalasAndEucalyptusMod {
	public KoalasAndEucalyptusMod(IEventBus modBus, ModContainer container) {
		// RegisterEvent fires once per registry, in the game's order: blocks, then entity types,
		// then items and block entities. So the blocks exist before their items and block entity,
		// and KOALA before the spawn egg that carries it; each load returns on other registries.
		modBus.addListener((RegisterEvent event) -> {
			KoalasAndEucalyptusModSounds.load(event);
			KoalasAndEucalyptusModBlocks.load(event);
			KoalasAndEucalyptusModEntities.load(event);
			KoalasAndEucalyptusModItems.load(event);
			KoalasAndEucalyptusModPotions.load(event);
			KoalasAndEucalyptusModBlockEntities.load(event);
			KoalasAndEucalyptusModFeatures.load(event);
		});
		// Attribute creation comes after registration, so KOALA is set by then.
		modBus.addListener(KoalasAndEucalyptusModEntities::onEntityAttributeCreation);
		KoalasAndEucalyptusModBrewingRecipes.register();

		if (FMLEnvironment.getDist().isClient()) {
			KoalasAndEucalyptusModEntityRenderers.init(modBus);
			modBus.addListener((EntityRenderersEvent.RegisterLayerDefinitions event) -> event.registerLayerDefinition(KOALAModel.LAYER_LOCATION, KOALAModel::createBodyLayer));
			// The tints and the Fabric renderer need the registered blocks and KOALA, and must be in
			// insanity_wrapper's registries before it hands them on at the colour handler and
			// renderer events, which the host fires after client setup.
			modBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(() -> {
				KoalasAndEucalyptusModBlocks.clientLoad();
				KoalasAndEucalyptusModEntityRenderers.clientLoad();
			}));
		}
	}
}
