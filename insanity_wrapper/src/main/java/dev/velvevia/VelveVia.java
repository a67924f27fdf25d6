package dev.velvevia;

import dev.velvevia.accesswidener.AccessWidenerProcessor;
import dev.velvevia.compat.RegistryHelper;
import dev.velvevia.service.InsanityEarlyLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistryImpl;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.InvalidateRenderStateCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRenderEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.sound.v1.SoundInstanceCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.entity.event.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.registry.FabricBrewingRecipeRegistryBuilder;
import net.fabricmc.fabric.api.registry.FlattenableBlockRegistry;
import net.fabricmc.fabric.api.registry.FuelRegistryEvents;
import net.fabricmc.fabric.api.registry.OxidizableBlocksRegistry;
import net.fabricmc.fabric.api.registry.StrippableBlockRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.impl.biome.modification.BiomeModificationImpl;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Insanity Wrapper - Wraps Fabric mods inside a NeoForge wrapper.
 *
 * This mod uses Insanity's early loader to discover Fabric mods,
 * then invokes their entrypoints and forwards NeoForge events to Fabric APIs.
 */
@Mod(VelveVia.MOD_ID)
public class VelveVia {
    public static final String MOD_ID = "insanity_wrapper";
    public static final Logger LOGGER = LoggerFactory.getLogger("VelveVia");

    public VelveVia(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("🤪 Insanity Wrapper initializing...");
        LOGGER.info("If you want it to work right, you need to wrap it up!");

        // Register mod lifecycle events
        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::onClientSetup);
        modEventBus.addListener(this::onRegisterKeyMappings);
        modEventBus.addListener(this::onRegisterPayloadHandlers);
        // These private handlers are added to the mod bus by method reference. The @SubscribeEvent
        // methods are picked up by the NeoForge.EVENT_BUS.register call below.
        modEventBus.addListener(this::onRegisterParticleProviders);
        modEventBus.addListener(this::onBuildCreativeModeTabContents);

        // Join the Fabric registries to the NeoForge events that consume them: the client ones on
        // the client, biome modifications once the server's biomes are built
        if (FMLEnvironment.getDist().isClient()) {
            registerClientEvents(modEventBus, NeoForge.EVENT_BUS);
        }
        NeoForge.EVENT_BUS.addListener((ServerAboutToStartEvent event) ->
                BiomeModificationImpl.finalizeWorldGen(event.getServer().registryAccess()));

        // Fabric API content registries reach the NeoForge events that consume them
        FabricDefaultAttributeRegistry.init(modEventBus);
        IEventBus gameBus = NeoForge.EVENT_BUS;
        gameBus.addListener(FuelRegistryEvents::onFurnaceFuelBurnTime);
        gameBus.addListener(StrippableBlockRegistry::onToolModification);
        gameBus.addListener(FlattenableBlockRegistry::onToolModification);
        gameBus.addListener(OxidizableBlocksRegistry::onToolModification);
        gameBus.addListener(OxidizableBlocksRegistry::onRightClickBlock);
        gameBus.addListener(FabricBrewingRecipeRegistryBuilder::onRegisterBrewingRecipes);

        modEventBus.addListener(this::onGatherData);
        // Run-time access wideners go on once every mod is loaded, so their classes can be found.
        modEventBus.addListener(FMLLoadCompleteEvent.class, event -> AccessWidenerProcessor.applyAllWideners());

        // Fabric's server and common events, fired from the NeoForge events that match them.
        gameBus.addListener(ServerWorldEvents::onLevelLoad);
        gameBus.addListener(ServerWorldEvents::onLevelUnload);
        gameBus.addListener(ServerChunkEvents::onChunkLoad);
        gameBus.addListener(ServerChunkEvents::onChunkUnload);
        gameBus.addListener(CommonLifecycleEvents::onTagsUpdated);
        gameBus.addListener(AttackEntityCallback::onAttackEntity);
        gameBus.addListener(UseEntityCallback::onEntityInteract);
        gameBus.addListener(UseItemCallback::onRightClickItem);
        gameBus.addListener(EntityTrackingEvents::onStartTracking);
        gameBus.addListener(EntityTrackingEvents::onStopTracking);
        gameBus.addListener(ServerPlayConnectionEvents::onPlayerLoggedIn);
        gameBus.addListener(ServerPlayConnectionEvents::onPlayerLoggedOut);
        modEventBus.addListener(ServerConfigurationConnectionEvents::onRegisterConfigurationTasks);
        gameBus.addListener(ResourceManagerHelper::onAddServerReloadListeners);
        modEventBus.addListener(ResourceManagerHelper::onAddClientReloadListeners);

        NeoForge.EVENT_BUS.register(this);

        LOGGER.info("🤪 Insanity Wrapper initialized!");
    }

    /**
     * Hands what mods gave the Fabric client registries to NeoForge's registration events on the
     * mod bus, and fires the Fabric client events from NeoForge's on the game bus.
     */
    private static void registerClientEvents(IEventBus modEventBus, IEventBus gameBus) {
        ColorProviderRegistry.init(modEventBus);
        EntityRendererRegistry.init(modEventBus);
        BlockRenderLayerMap.init(modEventBus);
        modEventBus.addListener(BlockEntityRendererRegistry::onRegisterRenderers);
        EntityModelLayerRegistry.init(modEventBus);
        modEventBus.addListener(LivingEntityFeatureRendererRegistrationCallback::onAddLayers);
        modEventBus.addListener(LivingEntityFeatureRenderEvents::onRegisterRenderStateModifiers);
        modEventBus.addListener(TooltipComponentCallback::onRegisterFactories);
        modEventBus.addListener(ModelLoadingPlugin::onRegisterAdditional);
        gameBus.addListener(TooltipComponentCallback::onGatherComponents);
        gameBus.addListener(HudRenderCallback::onRenderGui);
        gameBus.addListener(InvalidateRenderStateCallback::onLevelLoad);
        gameBus.addListener(SoundInstanceCallback::onPlaySound);
        WorldRenderEvents.init(gameBus);
        ScreenEvents.init(gameBus);
        ScreenMouseEvents.init(gameBus);
        ClientChunkEvents.init(gameBus);
        ClientBlockEntityEvents.init(gameBus);
        ClientEntityEvents.init(gameBus);
    }

    /**
     * Forwards the end of each client tick to Fabric's END_CLIENT_TICK event.
     */
    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft client = Minecraft.getInstance();
        // When getInstance returns null, the tick is not forwarded.
        if (client != null) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /**
     * Forwards the start of each client tick to Fabric's START_CLIENT_TICK event.
     */
    @SubscribeEvent
    public void onClientTickPre(ClientTickEvent.Pre event) {
        Minecraft client = Minecraft.getInstance();
        if (client != null) {
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
        }
    }

    /**
     * Runs the Fabric client entrypoints, then hands Fabric particle factories to NeoForge.
     */
    private void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        LOGGER.info("🎆 RegisterParticleProvidersEvent - invoking Fabric client entrypoints first...");

        // Invoke Fabric client entrypoints before registering particles,
        // so factories registered during client initialization are present.
        invokeClientEntrypoints();

        LOGGER.info("🎆 Registering Fabric particle factories with NeoForge...");
        try {
            // Any failure while reading or registering factories is logged, and no Fabric
            // particles are registered.
            ParticleFactoryRegistryImpl registry = ParticleFactoryRegistryImpl.INSTANCE;

            LOGGER.info("🎆 Found {} particle factories to register", registry.getFactoryCount());

            // Register all Fabric particle factories with NeoForge
            registry.registerAllWithNeoForge(event);

        } catch (Exception e) {
            // Log the error and continue without the Fabric particles
            LOGGER.error("🎆 Failed to register Fabric particle factories: {}", e.getMessage(), e);
        }
    }

    /**
     * Hands a tab's entries, wrapped for Fabric, to the ItemGroupEvents listeners of that tab;
     * what they add follows the tab's own entries.
     */
    private void onBuildCreativeModeTabContents(BuildCreativeModeTabContentsEvent event) {
        var modifyEntries = ItemGroupEvents.getModifyEntriesEvents().get(event.getTabKey());
        if (modifyEntries != null) {
            modifyEntries.invoker().modifyEntries(
                    new FabricItemGroupEntries(event, event.getParameters()));
        }
    }

    /**
     * Forwards NeoForge command registration to Fabric's CommandRegistrationCallback.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        LOGGER.info("📜 RegisterCommandsEvent - forwarding to Fabric CommandRegistrationCallback...");

        // A listener that throws is logged here and does not stop this handler from returning.
        try {
            // Fire Fabric's CommandRegistrationCallback events
            // This gives Fabric mods a chance to register their commands
            CommandRegistrationCallback.EVENT
                .invoker().register(
                    // Note: Fabric uses CommandDispatcher<CommandSourceStack> like NeoForge
                    event.getDispatcher(),
                    event.getBuildContext(),
                    event.getCommandSelection()
                );

            LOGGER.info("📜 Fabric command registration complete!");
        } catch (Exception e) {
            LOGGER.error("📜 Failed to invoke Fabric command registration: {}", e.getMessage(), e);
        }
    }

    /**
     * Registers every payload type known to Fabric's PayloadTypeRegistry with NeoForge.
     */
    private void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        LOGGER.info("📦 Registering Fabric payload types with NeoForge...");

        // Get a registrar for our mod
        PayloadRegistrar registrar = event.registrar(MOD_ID).optional();

        // Register Fabric S2C play payloads
        registerPayloads(registrar, PayloadTypeRegistry.PLAY_S2C, true, true);

        // Register Fabric C2S play payloads
        registerPayloads(registrar, PayloadTypeRegistry.PLAY_C2S, false, true);

        // Register Fabric S2C configuration payloads
        registerPayloads(registrar, PayloadTypeRegistry.CONFIG_S2C, true, false);

        // Register Fabric C2S configuration payloads
        registerPayloads(registrar, PayloadTypeRegistry.CONFIG_C2S, false, false);

        LOGGER.info("📦 Fabric payload registration complete!");
    }

    /**
     * The two flags pick one of four registrar methods: play or configuration phase, clientbound
     * or serverbound. A payload that fails to register is logged without a stack trace, and the
     * rest continue.
     */
    private void registerPayloads(PayloadRegistrar registrar,
                                  PayloadTypeRegistry.Impl<FriendlyByteBuf> registry,
                                  boolean isClientbound, boolean isPlay) {
        // The raw types on the next two lines let wildcard types and codecs be passed to the
        // generic registrar methods.
        for (Map.Entry<CustomPacketPayload.Type<?>, StreamCodec<?, ?>> entry : registry.getRegistrations().entrySet()) {
            CustomPacketPayload.Type type = entry.getKey();
            StreamCodec codec = entry.getValue();

            try {
                // Register with NeoForge based on direction and phase
                if (isPlay) {
                    if (isClientbound) {
                        // Arriving payloads go to the receivers registered with ClientPlayNetworking.
                        registrar.playToClient(type, codec, ClientPlayNetworking::receive);
                    } else {
                        registrar.playToServer(type, codec, (payload, context) -> {
                            LOGGER.debug("📦 Received C2S play payload: {}", type.id());
                            ServerPlayNetworking.receive(payload, context);
                        });
                    }
                } else {
                    if (isClientbound) {
                        registrar.configurationToClient(type, codec, ClientConfigurationNetworking::receive);
                    } else {
                        registrar.configurationToServer(type, codec, (payload, context) -> {
                            LOGGER.debug("📦 Received C2S config payload: {}", type.id());
                            ServerConfigurationNetworking.receive(payload, context);
                        });
                    }
                }

                LOGGER.info("📦 Registered NeoForge payload: {} (clientbound={}, play={})",
                    type.id(), isClientbound, isPlay);
            } catch (Exception e) {
                LOGGER.warn("📦 Failed to register payload {}: {}", type.id(), e.getMessage());
            }
        }
    }

    /**
     * On a data run, hands each Fabric mod's 'fabric-datagen' entrypoint a generator for that mod
     * whose packs give their providers to the game's generator.
     */
    private void onGatherData(GatherDataEvent event) {
        LOGGER.info("🗂️ GatherDataEvent - invoking Fabric 'fabric-datagen' entrypoints...");
        invokeEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class, (mod, entrypoint) -> entrypoint.onInitializeDataGenerator(
                new FabricDataGenerator(event.getGenerator(), mod.id(), false, event.getLookupProvider())));
    }

    /**
     * These flags are static, so the run-once check covers every caller of the public static
     * invoke methods, not just this instance.
     */
    private static final AtomicBoolean mainEntrypointsInvoked = new AtomicBoolean(false);
    private static final AtomicBoolean clientEntrypointsInvoked = new AtomicBoolean(false);

    /**
     * Queues the Fabric 'main' entrypoints to run on the main thread.
     */
    private void onCommonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("🤪 Insanity Wrapper common setup...");

        // Setup events may be dispatched off the main thread. enqueueWork runs the entrypoints on
        // the main thread after dispatch.
        event.enqueueWork(() -> {
            LOGGER.info("🤪 Invoking Fabric 'main' entrypoints...");
            invokeMainEntrypoints();
        });

        LOGGER.info("🤪 Common setup complete!");
    }

    /**
     * Queues the Fabric 'client' entrypoints and keybinding injection to run on the main thread.
     */
    private void onClientSetup(FMLClientSetupEvent event) {
        LOGGER.info("🤪 Insanity Wrapper client setup...");
        
        // The client entrypoints may already have run during particle provider registration. The
        // flag check makes this call return early, and keybinding injection still runs.
        event.enqueueWork(() -> {
            LOGGER.info("🤪 Invoking Fabric 'client' entrypoints...");
            invokeClientEntrypoints();

            // Inject Fabric keybindings from KeyBindingHelper.registerKeyBinding() calls
            try {
                // The count is taken before injection, and the injected count after, so the two
                // log lines can be compared.
                int registeredCount = KeyBindingHelper.getRegisteredCount();
                LOGGER.info("🎮 KeyBindingHelper has {} registered keybinding(s), attempting injection...", registeredCount);
                KeyBindingHelper.tryInjectKeybindings();
                int injectedCount = KeyBindingHelper.getInjectedCount();
                LOGGER.info("🎮 KeyBindingHelper injection complete: {} keybinding(s) injected", injectedCount);
            } catch (Exception e) {
                LOGGER.warn("Failed to inject Fabric keybindings: {}", e.getMessage(), e);
            }
        });
        
        LOGGER.info("🤪 Client setup complete!");
    }
    
    /**
     * Finds keybindings added by Fabric mods and registers them with NeoForge.
     */
    private void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        LOGGER.info("🎮 RegisterKeyMappingsEvent - scanning for Fabric mod keybindings...");

        try {
            // Get KeyMapping ALL field via reflection (a Map keyed by keybinding name)
            Map<String, KeyMapping> allMappings = null;
            try {
                // When the field named "ALL" exists, it is used without checking its size. The
                // fallback takes the first static Map field with more than 20 entries, so a
                // different large static map could be picked instead.
                Field allField = KeyMapping.class.getDeclaredField("ALL");
                allField.setAccessible(true);
                allMappings = (Map<String, KeyMapping>) allField.get(null);
            } catch (NoSuchFieldException e) {
                // Try alternative field names
                for (Field field : KeyMapping.class.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) &&
                        field.getType() == Map.class) {
                        field.setAccessible(true);
                        try {
                            Map<String, KeyMapping> map = (Map<String, KeyMapping>) field.get(null);
                            if (map != null && map.size() > 20) { // KeyMapping.ALL should have many entries
                                allMappings = map;
                                LOGGER.debug("🎮 Found KeyMapping map in field: {}", field.getName());
                                break;
                            }
                        } catch (Exception ignored) {
                            // Skip fields that cannot be read
                        }
                    }
                }
            }

            // When no map is found, nothing is passed to NeoForge, not even the keys registered
            // through KeyBindingHelper.
            if (allMappings == null) {
                LOGGER.warn("🎮 Could not find KeyMapping.ALL map");
                return;
            }

            // Find Fabric mod keybindings by name prefix, category and known mod names
            List<KeyMapping> fabricKeys = new ArrayList<>();

            for (Map.Entry<String, KeyMapping> entry : allMappings.entrySet()) {
                String name = entry.getKey();
                KeyMapping mapping = entry.getValue();

                // Skip standard vanilla keybindings (key.forward, key.inventory, etc.)
                // But be aggressive with zoomify and flashback
                if (name.startsWith("key.") && !name.contains("zoomify") && !name.contains("flashback")) {
                    continue;
                }

                // Use the category's string form for the check
                KeyMapping.Category category = mapping.getCategory();
                // A null category becomes "". It then falls to the name-based check, so such a key
                // is kept only if its name matches.
                String categoryName = category != null ? category.toString() : "";

                // Treat a category without the "key.categories." prefix as a mod category
                if (category != null && !categoryName.startsWith("key.categories.")) {
                    // Likely a Fabric mod keybinding
                    fabricKeys.add(mapping);
                    LOGGER.info("🎮 Found Fabric mod keybinding: {} (category: {})", name, categoryName);
                } else {
                    // Check if it's zoomify, flashback or fabric by name
                    if (name.contains("zoomify") || name.contains("flashback") || name.contains("fabric")) {
                        fabricKeys.add(mapping);
                        LOGGER.info("🎮 Found Fabric mod keybinding by name: {} (category: {})", name, categoryName);
                    }
                }
            }

            // Also add keys registered through KeyBindingHelper that we might have missed
            for (KeyMapping key : KeyBindingHelper.getRegisteredKeys()) {
                // contains() compares with equals, so a mapping already found in the map is not
                // registered twice.
                if (!fabricKeys.contains(key)) {
                    fabricKeys.add(key);
                    LOGGER.info("🎮 Found KeyBindingHelper keybinding: {} (category: {})",
                        key.getName(), key.getCategory());
                }
            }

            // Register all found Fabric keybindings with NeoForge
            for (KeyMapping key : fabricKeys) {
                try {
                    // Each key is registered on its own, so one rejected mapping does not stop the
                    // rest.
                    event.register(key);
                    LOGGER.info("🎮 Registered keybinding with NeoForge: {}", key.getName());
                } catch (Exception e) {
                    LOGGER.warn("🎮 Failed to register keybinding {}: {}", key.getName(), e.getMessage());
                }
            }

            // This counts every key found, including any that failed to register above.
            LOGGER.info("🎮 Registered {} Fabric mod keybinding(s) with NeoForge", fabricKeys.size());

        } catch (Exception e) {
            LOGGER.error("🎮 Error during keybinding registration: {}", e.getMessage(), e);
        }
    }
    
    /**
     * Invoke 'main' entrypoints.
     */
    public static void invokeMainEntrypoints() {
        // The flag is set before any entrypoint runs, so a later call never re-runs 'main'
        // entrypoints, even if the first pass logged failures.
        if (!mainEntrypointsInvoked.compareAndSet(false, true)) {
            LOGGER.debug("Main entrypoints already invoked, skipping");
            return;
        }

        // Unfreeze registries to allow Fabric mods to register blocks during init
        RegistryHelper.unfreezeRegistries();
        // Registries are refrozen in finally, so an Error escaping an entrypoint still leaves them
        // frozen. Ordinary exceptions are caught per entrypoint inside invokeEntrypoints.
        try {
            invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        } finally {
            RegistryHelper.refreezeRegistries();
        }
    }
    
    /**
     * Invoke 'client' entrypoints.
     */
    public static void invokeClientEntrypoints() {
        // Both onRegisterParticleProviders and the queued client-setup work call this, and
        // whichever runs first does the work. The flag is set before anything runs, so an
        // entrypoint that fails is never retried.
        if (!clientEntrypointsInvoked.compareAndSet(false, true)) {
            LOGGER.debug("Client entrypoints already invoked, skipping");
            return;
        }

        // Unfreeze registries to allow Fabric client mods to register blocks during init
        RegistryHelper.unfreezeRegistries();
        try {
            invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        } finally {
            RegistryHelper.refreezeRegistries();
        }
    }
    
    /**
     * Invoke entrypoints for a given type.
     */
    public static <T> void invokeEntrypoints(String key, Class<T> type, Consumer<T> invoker) {
        invokeEntrypoints(key, type, (mod, entrypoint) -> invoker.accept(entrypoint));
    }

    /**
     * Invoke entrypoints for a given type, each with the mod that declares it.
     */
    @SuppressWarnings("unchecked")
    public static <T> void invokeEntrypoints(String key, Class<T> type, BiConsumer<InsanityEarlyLoader.FabricModCandidate, T> invoker) {
        LOGGER.info("🚀 Invoking '{}' entrypoints...", key);

        // Try to use the context classloader first
        ClassLoader loader = Thread.currentThread().getContextClassLoader();

        // Fall back to the classloader of the "minecraft" module in the boot layer
        ClassLoader gameClassLoader = null;
        try {
            ModuleLayer bootLayer = ModuleLayer.boot();
            if (bootLayer != null) {
                // findLoader throws if the boot layer has no "minecraft" module. The catch leaves
                // gameClassLoader null, and the second loader attempt is skipped.
                gameClassLoader = bootLayer.findLoader("minecraft");
            }
        } catch (Exception e) {
            LOGGER.debug("Could not get game layer classloader: {}", e.getMessage());
        }

        for (InsanityEarlyLoader.FabricModCandidate mod : InsanityEarlyLoader.getDiscoveredMods()) {
            // A mod with no list for this key, or an empty list, is skipped.
            List<String> entrypointClasses = mod.entrypoints().get(key);

            if (entrypointClasses == null || entrypointClasses.isEmpty()) {
                continue;
            }

            for (String entrypointClass : entrypointClasses) {
                try {
                    LOGGER.info("🔄 Loading entrypoint class: {} from mod {}", entrypointClass, mod.id());

                    // Check if entrypoint uses method reference syntax (ClassName::methodName)
                    String className = entrypointClass;
                    String methodName = null;
                    if (entrypointClass.contains("::")) {
                        // With a limit of 2, only the first "::" splits. For "a.B::init" the class
                        // is "a.B" and the method is "init"; for "a.B::x::y" the method is "x::y".
                        String[] parts = entrypointClass.split("::", 2);
                        className = parts[0];
                        methodName = parts[1];
                        LOGGER.info("🔄 Detected method reference: class={}, method={}", className, methodName);
                    }

                    // Try loading the class with different classloaders
                    Class<?> clazz = null;
                    Exception lastException = null;

                    // Try 1: Context classloader
                    try {
                        // With initialize=true, static initializers run when the class loads. A
                        // loader that hits an error other than ClassNotFoundException aborts this
                        // entrypoint instead of falling through to the next loader.
                        clazz = Class.forName(className, true, loader);
                    } catch (ClassNotFoundException e) {
                        lastException = e;
                    }

                    // Try 2: Module layer classloader
                    if (clazz == null && gameClassLoader != null) {
                        try {
                            clazz = Class.forName(className, true, gameClassLoader);
                        } catch (ClassNotFoundException e) {
                            lastException = e;
                        }
                    }

                    // Try 3: Without specifying classloader (uses caller's loader)
                    if (clazz == null) {
                        try {
                            clazz = Class.forName(className);
                        } catch (ClassNotFoundException e) {
                            lastException = e;
                        }
                    }

                    if (clazz == null) {
                        LOGGER.error("❌ Entrypoint class not found: {} from mod {}", className, mod.id());
                        if (lastException != null) {
                            LOGGER.debug("ClassNotFoundException details:", lastException);
                        }
                        continue;
                    }

                    // If method reference syntax was used, invoke the static method directly
                    if (methodName != null) {
                        try {
                            // Only a method with no parameters is looked up. invoke(null) needs it
                            // to be static; an instance method fails there and is logged by the
                            // outer catch. This path skips the type check below.
                            Method method = clazz.getDeclaredMethod(methodName);
                            method.setAccessible(true);
                            LOGGER.info("✅ Invoking static method entrypoint: {}::{} from mod {}",
                                className, methodName, mod.id());
                            method.invoke(null);
                        } catch (NoSuchMethodException e) {
                            LOGGER.error("❌ Method not found: {}::{} from mod {}",
                                className, methodName, mod.id());
                        }
                        continue;
                    }

                    // Otherwise, instantiate entrypoint class and call its interface method
                    if (!type.isAssignableFrom(clazz)) {
                        LOGGER.warn("⚠️ Entrypoint {} does not implement {}", className, type.getName());
                        continue;
                    }

                    // The entrypoint class needs a no-argument constructor; setAccessible lets it
                    // be private. Without one, this throws NoSuchMethodException and the
                    // entrypoint is skipped.
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    // The unchecked cast holds because isAssignableFrom was checked above.
                    T instance = (T) constructor.newInstance();

                    LOGGER.info("✅ Invoking entrypoint: {} from mod {}", className, mod.id());
                    invoker.accept(mod, instance);

                } catch (Exception | LinkageError e) {
                    // One failing entrypoint, also one whose class fails to initialize or misses a
                    // class it needs, is logged and the loop moves on to the rest. Only the
                    // message is logged at error level; the stack trace is logged at debug.
                    LOGGER.error("❌ Failed to invoke entrypoint {} from mod {}: {}",
                        entrypointClass, mod.id(), e.getMessage());
                    LOGGER.debug("Entrypoint invocation error:", e);
                }
            }
        }

        LOGGER.info("✅ Finished invoking '{}' entrypoints", key);
    }
}
