/*
 * Runs both mods through loading once in start, then checks what each part left in the game. post
 * sends an event to the wrapper's bus and then to the koala mod's bus, and hands the same event
 * back, so a test can read what the listeners put into it; events for NeoForge.EVENT_BUS are
 * posted there directly instead. The registries, frozen again after registration, and ATTRIBUTES
 * are shared by every test, and no test registers anything new. The tree test writes blocks only
 * into levels it creates itself.
 */
package com.welmetia.koalasandeucalyptus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmetia.koalasandeucalyptus.block.entity.EucalyptusSeedlingBlockEntity;
import com.welmetia.koalasandeucalyptus.client.renderer.KOALARenderer;
import com.welmetia.koalasandeucalyptus.entity.KOALAEntity;
import com.welmetia.koalasandeucalyptus.init.*;
import com.welmetia.koalasandeucalyptus.item.EucalyptItem;
import com.welmetia.koalasandeucalyptus.world.features.EucalyptusTreeGenerateBigFeature;
import com.welmetia.koalasandeucalyptus.world.features.EucalyptusTreeGenerateFeature;

import dev.velvevia.VelveVia;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KoalasAndEucalyptusModTest {
	static final IEventBus WRAPPER_BUS = BusBuilder.builder().build();
	static final IEventBus KOALA_BUS = BusBuilder.builder().build();
	/**
	 * Default attributes keyed by entity type. The EntityAttributeCreationEvent in start fills
	 * this map, and the koala test reads the koala's entry from it.
	 */
	static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new HashMap<>();

	/**
	 * The host's FML stage: the game's registries, both mods built in dependency order, one
	 * RegisterEvent per registry with the registry unfrozen, attribute creation, client setup and
	 * its queued work.
	 */
	@BeforeAll
	static void start() {
		// Must run first, because the loop below walks BuiltInRegistries.REGISTRY.
		BuiltInRegistries.bootStrap();
		new VelveVia(WRAPPER_BUS, null);
		new KoalasAndEucalyptusMod(KOALA_BUS, null);
		// Each registry is unfrozen only while its own RegisterEvent is posted and is frozen again
		// right after, so entries can reach a registry only during its event.
		for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
			((MappedRegistry<?>) registry).unfreeze(false);
			post(new RegisterEvent(registry.key(), registry));
			((MappedRegistry<?>) registry).freeze();
		}
		post(new EntityAttributeCreationEvent(ATTRIBUTES));
		// The queued work is read after both buses have seen the event, so work enqueued by either
		// mod runs only once all setup listeners have returned.
		post(new FMLClientSetupEvent()).getQueuedWork().forEach(Runnable::run);
	}

	/**
	 * Posts to the wrapper bus first and the koala bus second, the same order in which the mods
	 * were built. The event object comes back so the caller can read what the listeners stored in
	 * it.
	 */
	static <E extends Event> E post(E event) {
		WRAPPER_BUS.post(event);
		KOALA_BUS.post(event);
		return event;
	}

	static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", path);
	}

	@Test
	void registersBlocksWithTheirItemsAndTheSeedlingBlockEntity() {
		// Picks every block whose key is in the mod's namespace. The size check fixes the count at
		// 14, so adding or removing a block means updating it.
		List<Block> blocks = BuiltInRegistries.BLOCK.keySet().stream().filter(i -> i.getNamespace().equals("koalas_and_eucalyptus")).map(BuiltInRegistries.BLOCK::getValue).toList();
		assertEquals(14, blocks.size());
		// The cast throws ClassCastException if a block's item is not a BlockItem. The equality
		// then requires that item to point back at that very block.
		blocks.forEach(block -> assertEquals(block, ((BlockItem) block.asItem()).getBlock()));
		assertInstanceOf(DoubleHighBlockItem.class, KoalasAndEucalyptusModItems.EUCALYPTUSDOOR);
		assertInstanceOf(EucalyptItem.class, BuiltInRegistries.ITEM.getValue(id("eucalyptus")));

		Block seedling = KoalasAndEucalyptusModBlocks.EUCALYPTUS_SEEDLING;
		// The seedling must implement EntityBlock or this cast fails. The new entity must carry
		// the type registered as eucalyptus_seedling, and that type must accept the seedling's
		// default state.
		var entity = ((EntityBlock) seedling).newBlockEntity(new BlockPos(0, 64, 0), seedling.defaultBlockState());
		assertInstanceOf(EucalyptusSeedlingBlockEntity.class, entity);
		assertEquals(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id("eucalyptus_seedling")), entity.getType());
		assertTrue(entity.getType().isValid(seedling.defaultBlockState()));
	}

	@Test
	void koalaHasItsTypeAttributesSoundsAndSpawnEgg() {
		EntityType<KOALAEntity> koala = KoalasAndEucalyptusModEntities.KOALA;
		assertEquals(koala, BuiltInRegistries.ENTITY_TYPE.getValue(id("koala")));
		// Requires fire immunity, a width of 0.6, a client tracking range of 64 and an update
		// interval of 3 ticks.
		assertTrue(koala.fireImmune() && koala.getWidth() == 0.6f && koala.clientTrackingRange() == 64 && koala.updateInterval() == 3);
		// The spawn egg names its entity through the ENTITY_DATA component, which must hold the
		// koala type.
		assertEquals(koala, KoalasAndEucalyptusModItems.KOALA_SPAWN_EGG.components().get(DataComponents.ENTITY_DATA).type());

		// If no attributes were created for the koala, get returns null and the next line throws
		// NullPointerException.
		AttributeSupplier attributes = ATTRIBUTES.get(koala);
		assertEquals(12, attributes.getBaseValue(Attributes.MAX_HEALTH));
		assertEquals(16, attributes.getBaseValue(Attributes.FOLLOW_RANGE));

		// An entity is created in a fresh server level to read its three sounds; getHurtSound is
		// given a null damage source.
		KOALAEntity entity = koala.create(new ServerLevel(new MinecraftServer()));
		assertEquals(List.of(id("koala_lives"), id("koala_hurt"), id("koala_died")),
				List.of(entity.getAmbientSound().location(), entity.getHurtSound(null).location(), entity.getDeathSound().location()));
		// Checks that the sound field is the registered event itself, not just an event with the
		// same location.
		assertEquals(KoalasAndEucalyptusModSounds.KOALA_DIED, BuiltInRegistries.SOUND_EVENT.getValue(id("koala_died")));
	}

	@Test
	void potionsAndBrewingMixes() {
		var tea = KoalasAndEucalyptusModPotions.getEucalyptusTeaHolder();
		var coffee = KoalasAndEucalyptusModPotions.getEucalyptusCoffeeHolder();
		// Tea holds a single effect: luck for 1380 ticks (69 seconds at 20 ticks a second) with
		// amplifier 2, which is level III.
		assertEquals(List.of(new MobEffectInstance(MobEffects.LUCK, 1380, 2, false, true)), tea.value().getEffects());
		assertEquals(5, coffee.value().getEffects().size());
		// Coffee has five effects, and each one lasts the same 1380 ticks as the tea.
		assertTrue(coffee.value().getEffects().stream().allMatch(effect -> effect.duration() == 1380));

		PotionBrewing.Builder builder = new PotionBrewing.Builder();
		// Brewing recipes are registered on NeoForge's game bus, not on the mod buses, so this
		// posts there directly.
		NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(builder));
		// List equality fixes both the recipes and their order: swiftness plus eucalyptus gives
		// tea first, then tea plus cocoa beans gives coffee. Any extra mix fails the check.
		assertEquals(List.of(new PotionBrewing.Mix(Potions.SWIFTNESS, KoalasAndEucalyptusModItems.EUCALYPTUS, tea), new PotionBrewing.Mix(tea, Items.COCOA_BEANS, coffee)),
				builder.build().getPotionMixes());
	}

	@Test
	void clientGetsTintsAndKoalaRenderer() {
		// Across both buses, the tinted set must be exactly these four blocks.
		Set<Block> tinted = post(new RegisterColorHandlersEvent.Block()).getBlockColors().keySet();
		assertEquals(Set.of(KoalasAndEucalyptusModBlocks.EUCALYPTUSLOG, KoalasAndEucalyptusModBlocks.EUCALYPTUSLEAVES,
				KoalasAndEucalyptusModBlocks.EUCALYPTUSLEAVESPANE, KoalasAndEucalyptusModBlocks.EUCALYPTUS_SEEDLING), tinted);

		// Each layer-definition supplier is called once here, so the renderer context below
		// receives built definitions.
		Map<ModelLayerLocation, LayerDefinition> layers = post(new EntityRenderersEvent.RegisterLayerDefinitions()).getLayerDefinitions()
				.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().get()));
		// Both ways reach the game: the Fabric registry through insanity_wrapper, and the mod's own listener.
		for (IEventBus bus : List.of(WRAPPER_BUS, KOALA_BUS)) {
			// A fresh event per bus checks each registration route on its own. If a bus registers
			// no koala renderer, provider is null and create throws.
			EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
			bus.post(renderers);
			EntityRendererProvider<?> provider = renderers.getRenderers().get(KoalasAndEucalyptusModEntities.KOALA);
			assertInstanceOf(KOALARenderer.class, provider.create(new EntityRendererProvider.Context(layers)));
		}
	}

	/**
	 * The placed features are named by key only, so each must exist as a file whose configured
	 * feature has the registered feature as its type.
	 */
	@Test
	void treeFeaturesAndKoalaSpawnsReachTheBiomesTheirSelectorsPick() throws Exception {
		MinecraftServer server = new MinecraftServer();
		// Posted before the biome registry is read, so listeners on the game bus act on this
		// server before the assertions look at its biomes.
		NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
		Registry<Biome> biomes = server.registryAccess().lookupOrThrow(Registries.BIOME);
		var small = ResourceKey.create(Registries.PLACED_FEATURE, id("eucalyptus_tree_generate"));
		var big = ResourceKey.create(Registries.PLACED_FEATURE, id("eucalyptus_tree_generate_big"));
		// The small tree's selector picks savannas, so the savanna lists exactly its placed
		// feature under vegetal decoration. The big tree appears in the forest's
		// surface-structures step instead.
		assertEquals(List.of(small), biomes.getValue(Biomes.SAVANNA).getGenerationSettings().features(GenerationStep.Decoration.VEGETAL_DECORATION));
		assertEquals(List.of(big), biomes.getValue(Biomes.FOREST).getGenerationSettings().features(GenerationStep.Decoration.SURFACE_STRUCTURES));
		// Plains matches neither selector, so its vegetal decoration list stays empty.
		assertEquals(List.of(), biomes.getValue(Biomes.PLAINS).getGenerationSettings().features(GenerationStep.Decoration.VEGETAL_DECORATION));
		// The koala must be the first creature spawn listed for forests.
		assertEquals(KoalasAndEucalyptusModEntities.KOALA, biomes.getValue(Biomes.FOREST).getMobSettings().getMobs(MobCategory.CREATURE).get(0).value().type());

		for (var placed : List.of(small, big)) {
			// The placed-feature file names its configured feature as an id. Taking the text after
			// the first colon drops the namespace, so ns:name becomes name; an id with no colon
			// stays whole, because indexOf gives -1 and substring(0) returns the full string.
			String configured = json("placed_feature/" + placed.identifier().getPath()).get("feature").getAsString();
			String type = json("configured_feature/" + configured.substring(configured.indexOf(':') + 1)).get("type").getAsString();
			// The type is compared with the text form of every registered feature id, and the type
			// itself serves as the failure message.
			assertTrue(BuiltInRegistries.FEATURE.keySet().stream().map(Identifier::toString).anyMatch(type::equals), type);
		}
	}

	static JsonObject json(String path) throws Exception {
		// For example, placed_feature/eucalyptus_tree_generate reads
		// /data/koalas_and_eucalyptus/worldgen/placed_feature/eucalyptus_tree_generate.json from
		// the classpath. A missing file gives a null stream, and the InputStreamReader constructor
		// then throws NullPointerException.
		try (var in = KoalasAndEucalyptusModTest.class.getResourceAsStream("/data/koalas_and_eucalyptus/worldgen/" + path + ".json")) {
			return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
		}
	}

	@Test
	void treesGrowOfLogsAndLeavesOnGroundAndNotInTheAir() {
		ServerLevel level = new ServerLevel(new MinecraftServer());
		// The origins are 40 blocks apart, and the floating check below uses x 80, so the ±5
		// counting boxes of grow never overlap.
		int[] small = grow(level, new EucalyptusTreeGenerateFeature(), new BlockPos(0, 64, 0));
		int[] big = grow(level, new EucalyptusTreeGenerateBigFeature(), new BlockPos(40, 64, 0));
		// The small trunk is 4 plus nextInt(3), so it has 4 to 6 logs.
		assertTrue(small[0] >= 4 && small[1] > 0, "small tree " + small[0] + " logs, " + small[1] + " leaves");
		// The big trunk has 8 to 10 logs, more than the small tree's maximum of 6 whatever the
		// random draw. Its crown radius of 3, against 2, gives far more leaves.
		assertTrue(big[0] > small[0] && big[1] > small[1], "big tree " + big[0] + " logs, " + big[1] + " leaves");

		BlockPos floating = new BlockPos(80, 64, 0);
		// Nothing is set below this origin, so the ground check fails and place returns false
		// before writing any block.
		assertFalse(new EucalyptusTreeGenerateFeature().place(new FeaturePlaceContext<>(level, RandomSource.create(1), floating, NoneFeatureConfiguration.INSTANCE)));
		// Confirms that the failed placement left the origin untouched.
		assertTrue(level.getBlockState(floating).isAir());
	}

	/** Grows the tree on grass and counts the logs and leaves around it. */
	static int[] grow(ServerLevel level, Feature<NoneFeatureConfiguration> tree, BlockPos origin) {
		// Grass under the origin passes the feature's ground check.
		level.setBlock(origin.below(), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
		assertTrue(tree.place(new FeaturePlaceContext<>(level, RandomSource.create(1), origin, NoneFeatureConfiguration.INSTANCE)));
		// Index 0 counts logs and index 1 counts leaves.
		int[] counts = new int[2];
		// The box spans 5 blocks each way and 16 up. That is enough for the big tree: a trunk of
		// at most 10, a crown reaching one block above it, and a crown radius of 3.
		for (int x = -5; x <= 5; x++)
			for (int y = 0; y <= 16; y++)
				for (int z = -5; z <= 5; z++) {
					Block block = level.getBlockState(origin.offset(x, y, z)).getBlock();
					counts[0] += block == KoalasAndEucalyptusModBlocks.EUCALYPTUSLOG ? 1 : 0;
					counts[1] += block == KoalasAndEucalyptusModBlocks.EUCALYPTUSLEAVES ? 1 : 0;
				}
		return counts;
	}
}
