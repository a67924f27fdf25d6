/*
 * Checks that registrations made through the Fabric API content registries change what the game
 * does when NeoForge's events and the game's own objects are used: fuel burn times, brewing mixes,
 * tool and honeycomb block changes, flammability, block settings, default attributes,
 * point-of-interest types, registry callbacks and attachments kept on respawn. VelveVia is built
 * once on modBus before any test, so mod-bus events posted later reach whatever it joined there,
 * while game events go through NeoForge.EVENT_BUS. The Fabric registries and events are static and
 * keep what each test adds, so the tests register fresh blocks and items rather than shared
 * vanilla ones.
 */
package dev.velvevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import dev.velvevia.compat.RegistryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.registry.RegistryEntryAddedCallback;
import net.fabricmc.fabric.api.event.registry.RegistryEntryRemovedCallback;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.world.poi.PointOfInterestHelper;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.fabricmc.fabric.api.registry.FlattenableBlockRegistry;
import net.fabricmc.fabric.api.registry.FuelRegistryEvents;
import net.fabricmc.fabric.api.registry.OxidizableBlocksRegistry;
import net.fabricmc.fabric.api.registry.StrippableBlockRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.fabricmc.fabric.api.registry.FabricBrewingRecipeRegistryBuilder;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Fabric API content registries as VelveVia joins them, the NeoForge events posted as the game
 * posts them.
 */
class ContentRegistriesTest {
    /**
     * Mod bus handed to VelveVia at construction; defaultAttributesReachAttributeCreation posts on
     * this same instance, so it must be the bus VelveVia was given, not a new one.
     */
    static final IEventBus modBus = BusBuilder.builder().build();

    /**
     * Runs once before any test in the class; the tests that post events rely on this construction
     * having happened first.
     */
    @BeforeAll
    static void construct() {
        new VelveVia(modBus, new ModContainer(null));
    }

    /**
     * Each call makes a distinct block with default properties, so a registration keys on an
     * object that no other test or earlier call has touched.
     */
    static Block block() {
        return new Block(BlockBehaviour.Properties.of());
    }

    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("test", path);
    }

    /**
     * Builds a server player in the given level from a throwaway entity type whose factory returns
     * null and a random profile id; the tests use it to hold items and attachments.
     */
    static ServerPlayer player(ServerLevel level) {
        return new ServerPlayer(new EntityType<>((type, l) -> null, MobCategory.MISC), level, new GameProfile(UUID.randomUUID(), "p"));
    }

    /**
     * Posts a tool-modification event for the block's default state and returns the final state;
     * the tests read a returned block equal to the input as the block being left alone.
     */
    static BlockState use(Block block, ItemAbility ability) {
        return NeoForge.EVENT_BUS.post(new BlockEvent.BlockToolModificationEvent(block.defaultBlockState(), ability)).getFinalState();
    }

    @Test
    void fuelBuildRunsOncePerBuiltValuesAndItsLastWordIsTheBurnTime() {
        Item coal = new Item(new Item.Properties()), stick = new Item(new Item.Properties()), log = new Item(new Item.Properties());
        List<Integer> builds = new ArrayList<>();
        FuelRegistryEvents.BUILD.register((builder, context) -> {
            builds.add(context.baseSmeltTime());
            // Stick is added and then removed in the same build, so the later call must win; log
            // is removed although the base map gives it 300.
            builder.add(coal, context.baseSmeltTime() * 8).add(stick, 100).remove(stick).remove(log);
        });
        FuelValues fuels = new FuelValues(Map.of(log, 300, stick, 50));

        // The base smelt time is 200, so coal burns 200 * 8 = 1600; stick reads 0, neither its
        // added 100 nor the map's 50, and log reads 0 instead of 300.
        assertEquals(List.of(1600, 0, 0), List.of(coal, stick, log).stream().map(i -> fuels.burnDuration(new ItemStack(i))).toList());
        // One FuelValues was built, so the listener ran exactly once, and it saw a base smelt time
        // of 200.
        assertEquals(List.of(200), builds);
        // Building a second FuelValues, even from an empty map, runs the listener again, so the
        // count becomes 2.
        new FuelValues(Map.of()).burnDuration(new ItemStack(coal));
        assertEquals(2, builds.size());
    }

    /**
     * The Fabric listener registers water to tea with an ingredient of two items; posting the
     * NeoForge brewing event on the builder must expand that into one mix per item, leaf before
     * twig, in the ingredient's order.
     */
    @Test
    void brewingRecipesAreAddedWhenTheGameBuildsItsBrewing() {
        Holder<Potion> water = new Holder.Reference<>(ResourceKey.create(Registries.POTION, id("water")), new Potion("water"));
        Holder<Potion> tea = new Holder.Reference<>(ResourceKey.create(Registries.POTION, id("tea")), new Potion("tea"));
        Item leaf = new Item(new Item.Properties()), twig = new Item(new Item.Properties());
        FabricBrewingRecipeRegistryBuilder.BUILD.register(builder -> builder.registerPotionRecipe(water, Ingredient.of(Stream.of(leaf, twig)), tea));
        PotionBrewing.Builder brewing = new PotionBrewing.Builder();

        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewing));
        assertEquals(List.of(new PotionBrewing.Mix(water, leaf, tea), new PotionBrewing.Mix(water, twig, tea)), brewing.build().getPotionMixes());
    }

    /**
     * Each Fabric registry must answer only its own ability and only for the registered input:
     * strip log, flatten grass to path, scrape exposed back to copper, take wax off waxed back to
     * copper.
     */
    @Test
    void toolsAndHoneycombChangeOnlyRegisteredInputs() {
        Block log = block(), stripped = block(), grass = block(), path = block(), copper = block(), exposed = block(), waxed = block();
        StrippableBlockRegistry.register(log, stripped);
        FlattenableBlockRegistry.register(grass, path.defaultBlockState());
        OxidizableBlocksRegistry.registerOxidizableBlockPair(copper, exposed);
        OxidizableBlocksRegistry.registerWaxableBlockPair(copper, waxed);

        assertSame(stripped, use(log, ItemAbilities.AXE_STRIP).getBlock());
        assertSame(path, use(grass, ItemAbilities.SHOVEL_FLATTEN).getBlock());
        assertSame(copper, use(exposed, ItemAbilities.AXE_SCRAPE).getBlock());
        assertSame(copper, use(waxed, ItemAbilities.AXE_WAX_OFF).getBlock());
        // The outputs and the unaged copper are not inputs of any strip or scrape pair, so the
        // event leaves them as they are.
        for (Block unchanged : List.of(stripped, grass, copper)) {
            assertSame(unchanged, use(unchanged, ItemAbilities.AXE_STRIP).getBlock());
            assertSame(unchanged, use(unchanged, ItemAbilities.AXE_SCRAPE).getBlock());
        }
        // The log is registered only for stripping, so the flatten ability leaves it unchanged.
        assertSame(log, use(log, ItemAbilities.SHOVEL_FLATTEN).getBlock());

        // Right-clicking registered copper while holding two honeycomb must cancel the click with
        // SUCCESS, put the waxed block in place and use one honeycomb.
        ServerLevel level = new ServerLevel(null);
        ServerPlayer player = player(level);
        BlockPos pos = new BlockPos(1, 2, 3);
        level.setBlock(pos, copper.defaultBlockState(), 11);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.HONEYCOMB, 2));
        PlayerInteractEvent.RightClickBlock click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
        assertTrue(click.isCanceled());
        assertEquals(InteractionResult.SUCCESS, click.getCancellationResult());
        assertSame(waxed, level.getBlockState(pos).getBlock());
        // The block is now waxed, which is not a waxable input, so the second click is not
        // cancelled and uses no honeycomb; the count stays at 2 - 1 = 1.
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos)).isCanceled());
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }

    /**
     * Planks are set through the Fabric registry and wool straight on the fire block, yet get
     * returns both, so get reads the fire block's values; once planks are removed it answers an
     * entry of 0 and 0.
     */
    @Test
    void flammableGetAnswersWhatTheFireBlockHolds() {
        FlammableBlockRegistry fire = FlammableBlockRegistry.getDefaultInstance();
        Block planks = block(), wool = block();
        fire.add(planks, 5, 20);
        ((FireBlock) Blocks.FIRE).setFlammable(wool, 30, 60);

        assertEquals(new FlammableBlockRegistry.Entry(5, 20), fire.get(planks));
        assertEquals(new FlammableBlockRegistry.Entry(30, 60), fire.get(wool));
        fire.remove(planks);
        assertEquals(new FlammableBlockRegistry.Entry(0, 0), fire.get(planks));
    }

    /**
     * Hardness 3 and resistance 9 are set separately, and the built block keeps each, destroy time
     * 3 and explosion resistance 9, with neither overwriting the other.
     */
    @Test
    void blockSettingsKeepHardnessAndResistanceSetApart() {
        Block block = new Block(FabricBlockSettings.create().hardness(3).resistance(9).getDelegate());

        assertEquals(List.of(3F, 9F), List.of(block.defaultDestroyTime(), block.getExplosionResistance()));
    }

    /**
     * The supplier registered through Fabric must land in the attribute-creation map under its
     * entity type when that event is posted on the bus VelveVia was built on, as the very object
     * the Fabric registry returns for the type.
     */
    @Test
    void defaultAttributesReachAttributeCreation() {
        EntityType<LivingEntity> type = new EntityType<>((t, level) -> null, MobCategory.CREATURE);
        FabricDefaultAttributeRegistry.register(type, new AttributeSupplier.Builder());

        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        assertSame(FabricDefaultAttributeRegistry.get(type), attributes.get(type));
    }

    /**
     * With the point-of-interest registry frozen, registration fails with IllegalStateException;
     * between unfreeze and refreeze the new type is registered and found under its id.
     */
    @Test
    void pointOfInterestTypeIsRegisteredUnderItsIdWhileEntrypointsRun() {
        BuiltInRegistries.POINT_OF_INTEREST_TYPE.freeze();
        assertThrows(IllegalStateException.class, () -> PointOfInterestHelper.register(id("early"), 1, 1, block()));
        RegistryHelper.unfreezeRegistries();
        try {
            PoiType poi = PointOfInterestHelper.register(id("beehive"), 1, 1, block());
            assertSame(poi, BuiltInRegistries.POINT_OF_INTEREST_TYPE.getValue(id("beehive")));
        } finally {
            // Refreezing in finally leaves the shared built-in registry frozen for later tests
            // even when the assertion above fails.
            RegistryHelper.refreezeRegistries();
        }
    }

    /**
     * Entry "before" takes raw id 0 ahead of the listeners and is not heard when added; "after"
     * takes raw id 1 and is heard as added; clear(false) then reports both removals in raw-id
     * order, 0 then 1.
     */
    @Test
    void registryCallbacksHearAdditionsAndTheClear() {
        MappedRegistry<String> registry = new MappedRegistry<>(ResourceKey.createRegistryKey(id("words")));
        Registry.register(registry, id("before"), "a");
        List<String> heard = new ArrayList<>();
        RegistryEntryAddedCallback.<String>event(registry, (rawId, id, value) -> heard.add("+" + rawId + " " + id + " " + value));
        RegistryEntryRemovedCallback.<String>event(registry, (rawId, id, value) -> heard.add("-" + rawId + " " + id + " " + value));
        Registry.register(registry, id("after"), "b");
        registry.clear(false);

        assertEquals(List.of("+1 test:after b", "-0 test:before a", "-1 test:after b"), heard);
    }

    /**
     * The copyOnDeath type's value moves to the new player on restoreFrom with false, and the
     * plain type's value does not.
     */
    @Test
    void attachmentsGoToTheRespawnedPlayerAsTheTypeSays() {
        AttachmentType<String> kept = AttachmentType.<String>builder().copyOnDeath().buildAndRegister(id("kept"));
        AttachmentType<String> lost = AttachmentType.<String>builder().buildAndRegister(id("lost"));
        ServerLevel level = new ServerLevel(null);
        ServerPlayer dead = player(level), respawned = player(level);
        // What the holder mixin's setAttached does on the game's object.
        dead.setData(kept.neoForgeType(), "a");
        dead.setData(lost.neoForgeType(), "b");

        respawned.restoreFrom(dead, false);
        assertEquals("a", respawned.getExistingDataOrNull(kept.neoForgeType()));
        assertNull(respawned.getExistingDataOrNull(lost.neoForgeType()));
    }
}
