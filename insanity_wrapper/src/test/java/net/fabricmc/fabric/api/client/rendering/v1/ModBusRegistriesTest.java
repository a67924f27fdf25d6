/*
 * Checks three registries that keep what mods register and hand it over when the matching NeoForge
 * event is posted on the mod bus: entity renderers, model layer definitions and default entity
 * attributes. Each test registers, calls the registry's init with a fresh bus, posts the event and
 * checks that the exact registered object comes out.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import org.junit.jupiter.api.Test;

/**
 * These registries hand what mods registered to the NeoForge event they listen
 * for on the mod bus.
 */
class ModBusRegistriesTest {
	/**
	 * New for each test instance, so each init adds its listener to a bus of its own.
	 */
	private final IEventBus modBus = BusBuilder.builder().build();

	@Test
	void entityRenderersReachRegisterRenderers() {
		EntityType<LivingEntity> type = new EntityType<>((t, level) -> null, MobCategory.CREATURE);
		EntityRendererProvider<LivingEntity> provider = context -> null;
		EntityRendererRegistry.register(type, provider);
		// init adds the listener after registration, and the registration is kept until the event
		// is posted.
		EntityRendererRegistry.init(modBus);

		EntityRenderersEvent.RegisterRenderers event = modBus.post(new EntityRenderersEvent.RegisterRenderers());
		assertSame(provider, event.getRenderers().get(type));
	}

	@Test
	void modelLayersReachRegisterLayerDefinitions() {
		ModelLayerLocation layer = new ModelLayerLocation(Identifier.fromNamespaceAndPath("test", "koala"), "main");
		Supplier<LayerDefinition> definition = () -> null;
		// Namespace test, path koala and layer main form the map key the definition is found
		// under.
		EntityModelLayerRegistry.registerModelLayer(layer, definition);
		EntityModelLayerRegistry.init(modBus);

		EntityRenderersEvent.RegisterLayerDefinitions event = modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
		assertSame(definition, event.getLayerDefinitions().get(layer));
	}

	@Test
	void defaultAttributesReachEntityAttributeCreation() {
		EntityType<LivingEntity> type = new EntityType<>((t, level) -> null, MobCategory.CREATURE);
		// A builder is registered here, not a finished supplier.
		FabricDefaultAttributeRegistry.register(type, new AttributeSupplier.Builder());
		FabricDefaultAttributeRegistry.init(modBus);

		Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
		modBus.post(new EntityAttributeCreationEvent(attributes));
		// The map holds the very supplier the registry's get returns for the type, so one built
		// supplier is shared.
		assertSame(FabricDefaultAttributeRegistry.get(type), attributes.get(type));
		// Only the one registered type is added.
		assertEquals(1, attributes.size());
	}
}
