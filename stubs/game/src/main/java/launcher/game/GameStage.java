// The stand-in host's FML and game stage, run inside the game layer by the stand-in launcher: each mod read from
// its neoforge.mods.toml, the client started, whose constructor begins mod loading (mods constructed, the registry,
// setup and client events posted in the host's order), the client ticked, then an account of what the game holds,
// read from its own registries and objects.
package launcher.game;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.serialization.DataResult;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.neoforged.neoforge.client.event.InitializeClientRegistriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringUtil;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.InitializeClientRegistriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.loading.ClientModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.SortedReloadListenerEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.ChannelAttributes;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforgespi.language.IConfigurable;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;
import org.joml.Matrix4f;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;
import org.tomlj.TomlTable;

public final class GameStage {
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    /**
     * One record serves as mod info, mod file info, mod file and config at once, so getOwningFile,
     * getFile and getConfig all return the record itself. In FML these are separate objects.
     */
    private record ModInfo(Path jar, TomlParseResult file, TomlTable mod, List<String> required)
            implements IModInfo, IModFileInfo, IModFile, IConfigurable {
        public String getModId() { return mod.getString("modId"); }
        public String getDisplayName() { return mod.getString("displayName", this::getModId); }
        public String getVersion() { return mod.getString("version", () -> "0.0.0"); }
        public String getDescription() { return mod.getString("description", () -> ""); }
        public IConfigurable getConfig() { return this; }
        public Optional<String> getLogoFile() { return Optional.ofNullable(mod.getString("logoFile")); }
        public IModFileInfo getOwningFile() { return this; }
        public IModFile getFile() { return this; }
        public String getLicense() { return file.getString("license", () -> ""); }
        public Path getFilePath() { return jar; }

        @SuppressWarnings("unchecked")
        public <T> Optional<T> getConfigElement(String... key) {
            return Optional.ofNullable((T) mod.get(Arrays.asList(key)));
        }
    }

    private record LoadedMod(ModInfo info, IEventBus bus) {
    }

    // What the client's mod loading gave: the mods and the client registration events as they left them.
    private record ClientLoading(List<LoadedMod> mods, RegisterPayloadHandlersEvent payloads, RegisterColorHandlersEvent.Block colors,
                                 RegisterColorHandlersEvent.Item itemColors, EntityRenderersEvent.RegisterLayerDefinitions layers,
                                 EntityRenderersEvent.RegisterRenderers renderers, AddClientReloadListenersEvent clientReloads) {
    }

    // The game's default attributes, filled by the attribute creation event.
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new LinkedHashMap<>();

    // Built by the server when it loads its data, as the game does.
    private static FuelValues fuelValues;

    private GameStage() {
    }

    // A data run (data true) loads the mods and runs the data generator instead of starting the client.
    public static void run(List<Path> modJars, boolean data) throws Exception {
        BuiltInRegistries.bootStrap();

        List<ModInfo> infos = new ArrayList<>();
        for (Path jar : modJars) {
            try (JarFile file = new JarFile(jar.toFile()); InputStream in = file.getInputStream(file.getEntry("META-INF/neoforge.mods.toml"))) {
                TomlParseResult toml = Toml.parse(in);
                TomlArray mods = toml.getArrayOrEmpty("mods");
                for (int i = 0; i < mods.size(); i++) {
                    TomlTable mod = mods.getTable(i);
                    List<String> required = new ArrayList<>();
                    TomlArray deps = toml.getArrayOrEmpty(List.of("dependencies", mod.getString("modId")));
                    for (int d = 0; d < deps.size(); d++) {
                        if ("required".equals(deps.getTable(d).getString("type"))) {
                            required.add(deps.getTable(d).getString("modId"));
                        }
                    }
                    infos.add(new ModInfo(jar, toml, mod, required));
                }
            }
        }
        // A mod is loaded after the mods it requires.
        List<ModInfo> ordered = new ArrayList<>();
        while (ordered.size() < infos.size()) {
            for (ModInfo info : infos) {
                if (!ordered.contains(info) && ordered.stream().map(ModInfo::getModId).toList().containsAll(
                        info.required().stream().filter(id -> infos.stream().anyMatch(i -> i.getModId().equals(id))).toList())) {
                    ordered.add(info);
                }
            }
        }
        ModList.of(new ArrayList<>(ordered));

        if (data) {
            List<LoadedMod> mods = loadMods(ordered);
            setup(mods, new FMLCommonSetupEvent());
            DataGenerator generator = new DataGenerator(FMLPaths.GAMEDIR.get().resolve("generated"));
            postAll(mods, new GatherDataEvent(generator, CompletableFuture.completedFuture(new RegistryAccess.ImmutableRegistryAccess(List.of()))));
            List<Path> written = generator.run();
            System.out.println("🧱 [host] Data run wrote " + written.size() + " file(s)" + (written.isEmpty() ? "" : ": " + written));
            return;
        }
        // The client's constructor begins mod loading, as NeoForge's client does; what loading gave is kept for the rest.
        ClientLoading[] loading = new ClientLoading[1];
        ClientModLoader.setLoading(client -> loading[0] = loadClient(ordered, client.options));
        System.out.println("🧱 [host] Starting the client");
        Minecraft minecraft = new Minecraft(new Options());
        ClientLoading loaded = loading[0];
        List<LoadedMod> mods = loaded.mods();
        // The first resource load: models gathered and loaded, entity renderers made from their providers with the layer
        // definitions baked, then given their layers.
        ModelEvent.RegisterAdditional models = postAll(mods, new ModelEvent.RegisterAdditional());
        minecraft.getModelManager().loadModels(models.getModels());
        Map<ModelLayerLocation, LayerDefinition> baked = new LinkedHashMap<>();
        loaded.layers().getLayerDefinitions().forEach((location, definition) -> baked.put(location, definition.get()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(baked);
        Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers = new LinkedHashMap<>();
        loaded.renderers().getRenderers().forEach((type, provider) -> entityRenderers.put(type, provider.create(context)));
        postAll(mods, new EntityRenderersEvent.AddLayers(entityRenderers, context));
        // The creative tabs fill as the client fills them, with NeoForge's contents event on each mod bus.
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(false);
        for (Identifier id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
            BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id).buildContents(parameters, output -> postAll(mods, new BuildCreativeModeTabContentsEvent(key, parameters, output)));
        }
        // The player joins a world; each client tick then renders a frame of it.
        minecraft.level = new ClientLevel();
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(minecraft.level));
        for (int tick = 0; tick < 3; tick++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            PoseStack pose = new PoseStack();
            Camera camera = new Camera();
            Frustum frustum = new Frustum();
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, minecraft.levelRenderer, pose, new Matrix4f(), DeltaTracker.ZERO, camera, frustum));
            }
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(), DeltaTracker.ZERO));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(new CommandDispatcher<>(), Commands.CommandSelection.ALL, new CommandBuildContext() { }));
        PotionBrewing.Builder brewing = new PotionBrewing.Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewing));
        fuelValues = new FuelValues(Map.of()); // the stand-in game has no vanilla fuel items
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));

        // Opening a world on the integrated server: its data loads (reload, then tags, the data-driven timeline registry
        // with a tag that data names but never fills), the overworld and its spawn chunk load, and the local player goes
        // through configuration and joins over a connection that has no channel yet, then chats in legacy colours.
        server.setPlayerList(new PlayerList(server, 10));
        ServerLifecycleHooks.handleServerAboutToStart(server);
        AddServerReloadListenersEvent serverReloads = NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent());
        reload(serverReloads, "data");
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(server.registryAccess(), TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
        MappedRegistry<Object> timelines = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("timeline")));
        HolderSet.Named<Object> tag = timelines.getOrCreateTagForRegistration(TagKey.create(timelines.key(), Identifier.withDefaultNamespace("in_overworld")));
        timelines.freeze();
        System.out.println("server: timeline registry frozen, tag " + tag.key().location() + " bound with " + tag.size() + " entries");
        ServerLevel overworld = new ServerLevel(server);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(new LevelChunk(overworld)));
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(profile, false);
        postAll(mods, new RegisterConfigurationTasksEvent(new ServerConfigurationPacketListenerImpl(server, connection, cookie)));
        ServerPlayer player = new ServerPlayer(EntityType.PLAYER, overworld, profile);
        server.getPlayerList().placeNewPlayer(connection, player, cookie);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("server: " + player.getName().getString() + " joined; connection channel "
                + (connection.channel() == null ? "none" : "present, payload setup " + connection.channel().attr(ChannelAttributes.PAYLOAD_SETUP).get()));
        String chat = "\u00a7aHello";
        System.out.println("server: chat \"" + chat + "\" allowed by StringUtil: " + chat.chars().allMatch(c -> StringUtil.isAllowedChatCharacter((char) c))
                + ", decoded by the component codec: " + ComponentSerialization.CODEC.parse(chat));
        DataResult<String> error = DataResult.error(() -> "Disallowed chat character in: " + chat);
        System.out.println("server: getOrThrow on \"" + error + "\" gives " + error.getOrThrow(IllegalStateException::new));

        printAccount(minecraft, loaded.payloads(), ATTRIBUTES, entityRenderers, List.of(loaded.clientReloads(), serverReloads), overworld);
        System.out.println("block tints: " + loaded.colors().getBlockColors().keySet().stream().map(BuiltInRegistries.BLOCK::getKey).toList());
        loaded.itemColors().getItemColors().keySet().forEach(item -> System.out.println("item color for " + BuiltInRegistries.ITEM.getKey(item)));
        loaded.renderers().getBlockEntityRenderers().keySet().forEach(type -> System.out.println("block entity renderer for " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)));
        loaded.layers().getLayerDefinitions().keySet().forEach(layer -> System.out.println("model layer " + layer.model() + "#" + layer.layer()));
        models.getModels().forEach(model -> System.out.println("extra model " + model + ": " + minecraft.getModelManager().getModel(model)));
        brewing.build().getPotionMixes().forEach(mix -> System.out.println("brewing mix " + BuiltInRegistries.POTION.getKey(mix.from().value()) + " + "
                + BuiltInRegistries.ITEM.getKey(mix.ingredient()) + " -> " + BuiltInRegistries.POTION.getKey(mix.to().value())));
        Registry<Biome> biomes = server.registryAccess().lookupOrThrow(Registries.BIOME);
        for (Holder.Reference<Biome> biome : biomes.listElements().toList()) {
            for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
                List<?> features = biome.value().getGenerationSettings().features(step);
                if (!features.isEmpty()) {
                    System.out.println("biome " + biome.key().identifier() + " " + step + ": " + features);
                }
            }
            biome.value().getMobSettings().getMobs(MobCategory.CREATURE).forEach(spawn -> System.out.println("biome " + biome.key().identifier()
                    + " creature spawn " + BuiltInRegistries.ENTITY_TYPE.getKey(spawn.value().type()) + " weight " + spawn.weight()));
        }
        System.out.println("===== end =====");
    }

    // FML's first stage: each mod constructed, the registries given their content once each in vanilla order and
    // frozen again, the default attributes created.
    private static List<LoadedMod> loadMods(List<ModInfo> ordered) throws Exception {
        List<LoadedMod> mods = new ArrayList<>();
        for (ModInfo info : ordered) {
            IEventBus bus = BusBuilder.builder().build();
            String modClass = findModClass(info);
            System.out.println("🧱 [host] Constructing mod " + info.getModId() + " (" + modClass + ")");
            Class<?> type = Class.forName(modClass, true, GameStage.class.getClassLoader());
            // Only a constructor taking (IEventBus, ModContainer) is looked up, and getConstructor
            // throws NoSuchMethodException otherwise. NeoForge's mod container also accepts other
            // parameter sets, such as one with a Dist, or none at all.
            Constructor<?> constructor = type.getConstructor(IEventBus.class, ModContainer.class);
            constructor.newInstance(bus, new ModContainer(info));
            mods.add(new LoadedMod(info, bus));
        }

        System.out.println("🧱 [host] RegisterEvent for each registry, in vanilla order");
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            ((MappedRegistry<?>) registry).unfreeze(false);
            postAll(mods, new RegisterEvent(registry.key(), registry));
            ((MappedRegistry<?>) registry).freeze();
        }
        postAll(mods, new EntityAttributeCreationEvent(ATTRIBUTES));
        return mods;
    }

    // The client's mod loading, begun from Minecraft's constructor: the first stage, the key mappings of the client's
    // options, the setup events and the other client registration events, then the client's first resource reload.
    private static ClientLoading loadClient(List<ModInfo> ordered, Options options) {
        try {
            List<LoadedMod> mods = loadMods(ordered);
            postAll(mods, new RegisterKeyMappingsEvent(options));
            setup(mods, new FMLCommonSetupEvent());
            setup(mods, new FMLClientSetupEvent());
            RegisterPayloadHandlersEvent payloads = postAll(mods, new RegisterPayloadHandlersEvent());
            postAll(mods, new RegisterParticleProvidersEvent());
            postAll(mods, new InitializeClientRegistriesEvent());
            RegisterColorHandlersEvent.Block colors = postAll(mods, new RegisterColorHandlersEvent.Block());
            RegisterColorHandlersEvent.Item itemColors = postAll(mods, new RegisterColorHandlersEvent.Item());
            EntityRenderersEvent.RegisterLayerDefinitions layers = postAll(mods, new EntityRenderersEvent.RegisterLayerDefinitions());
            EntityRenderersEvent.RegisterRenderers renderers = postAll(mods, new EntityRenderersEvent.RegisterRenderers());
            postAll(mods, new RegisterRenderStateModifiersEvent());
            postAll(mods, new RegisterClientTooltipComponentFactoriesEvent());
            setup(mods, new FMLLoadCompleteEvent());
            AddClientReloadListenersEvent clientReloads = postAll(mods, new AddClientReloadListenersEvent());
            reload(clientReloads, "assets");
            return new ClientLoading(mods, payloads, colors, itemColors, layers, renderers, clientReloads);
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    // The game's reload of what a reload event gathered: each listener prepares, then applies in turn.
    private static void reload(SortedReloadListenerEvent event, String root) {
        // Resources come only from the classpath under root, one per id, so no pack stacking or
        // overrides apply, unlike the game's resource manager.
        ResourceManager manager = id -> Optional.ofNullable(GameStage.class.getClassLoader()
                .getResource(root + "/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);
        // Each listener prepares and applies before the next one starts, with a barrier that
        // completes at once. In the game, every listener finishes preparing at the barrier before
        // any of them applies.
        event.getListeners().values().forEach(listener -> listener.reload(CompletableFuture::completedFuture, manager, Runnable::run, Runnable::run).join());
    }

    private static String findModClass(ModInfo info) throws Exception {
        try (JarFile jar = new JarFile(info.jar().toFile())) {
            for (JarEntry entry : jar.stream().toList()) {
                if (!entry.getName().endsWith(".class")) {
                    continue;
                }
                String[] found = new String[1];
                try (InputStream in = jar.getInputStream(entry)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        private String name;

                        @Override
                        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                            this.name = name;
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            return !descriptor.equals(MOD_ANNOTATION) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String key, Object value) {
                                    // A class matches on its @Mod value alone: the annotation's
                                    // dist setting is not read here, and the first matching class
                                    // in jar entry order wins.
                                    if (key.equals("value") && value.equals(info.getModId())) {
                                        found[0] = name.replace('/', '.');
                                    }
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                }
                if (found[0] != null) {
                    return found[0];
                }
            }
        }
        throw new IllegalStateException("No @Mod class for " + info.getModId() + " in " + info.jar());
    }

    private static <E extends Event> E postAll(List<LoadedMod> mods, E event) {
        for (LoadedMod mod : mods) {
            mod.bus().post(event);
        }
        return event;
    }

    // Setup events are dispatched to every mod, then the work they queued runs on the main thread.
    private static void setup(List<LoadedMod> mods, ParallelDispatchEvent event) {
        // The event goes to each mod's bus in turn on this thread, whereas FML dispatches these
        // events to the mods in parallel. The queued work then runs here after all of them.
        postAll(mods, event);
        event.getQueuedWork().forEach(Runnable::run);
    }

    private static void printAccount(Minecraft minecraft, RegisterPayloadHandlersEvent payloads,
                                     Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes,
                                     Map<EntityType<?>, EntityRenderer<?, ?>> renderers, List<SortedReloadListenerEvent> reloads, ServerLevel overworld) {
        System.out.println();
        System.out.println("===== What the game holds =====");
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            System.out.println("registry " + registry.key().identifier() + " (" + registry.keySet().size() + "): " + registry.keySet());
        }
        // Mods' entries in detail.
        for (Item item : BuiltInRegistries.ITEM) {
            if (!BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("minecraft")) {
                TypedEntityData<EntityType<?>> entity = item.components().get(DataComponents.ENTITY_DATA);
                System.out.println("item " + BuiltInRegistries.ITEM.getKey(item) + ": " + item.getClass().getSimpleName()
                        + (entity != null ? " of entity " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.type()) : ""));
            }
        }
        for (Potion potion : BuiltInRegistries.POTION) {
            System.out.println("potion " + BuiltInRegistries.POTION.getKey(potion) + ": " + potion.getEffects().stream()
                    .map(e -> BuiltInRegistries.MOB_EFFECT.getKey(e.effect().value()) + " " + e.duration() + "t amplifier " + e.amplifier()).toList());
        }
        attributes.forEach((type, supplier) -> System.out.println("entity attributes for " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + ": "
                + BuiltInRegistries.ATTRIBUTE.listElements().filter(supplier::hasAttribute)
                .map(a -> a.key().identifier().getPath() + " " + supplier.getBaseValue(a)).toList()));
        for (Identifier id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
            System.out.println("creative tab " + id + " \"" + tab.getDisplayName().getString() + "\": "
                    + tab.getDisplayItems().stream().map(GameStage::describe).toList());
        }
        for (KeyMapping key : minecraft.options.keyMappings) {
            System.out.println("key mapping " + key.getName() + " (" + key.getCategory() + ")");
        }
        for (PayloadRegistrar.Registration payload : payloads.getRegistrations()) {
            System.out.println("payload type " + payload.type().id() + " (" + (payload.play() ? "play" : "configuration")
                    + ", " + (payload.toClient() ? "to client" : "to server") + ")");
        }
        renderers.forEach((type, renderer) -> System.out.println("entity renderer for " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + ": " + renderer.getClass().getSimpleName()
                + (renderer instanceof LivingEntityRenderer<?, ?, ?> living ? " with " + living.layers.size() + " layer(s)" : "")));
        List<String> fuels = new ArrayList<>();
        BuiltInRegistries.ITEM.forEach(item -> Optional.of(fuelValues.burnDuration(new ItemStack(item))).filter(t -> t > 0).ifPresent(t -> fuels.add(item + "=" + t)));
        System.out.println("fuel values (burn ticks): " + fuels);
        reloads.forEach(reload -> System.out.println("reload listeners (" + reload.getClass().getSimpleName() + "): " + reload.getListeners().keySet()));
        System.out.println("overworld players: " + overworld.players().stream().map(p -> p.getName().getString()).toList());
    }

    private static String describe(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + (stack.getCount() != 1 ? " x" + stack.getCount() : "");
    }
}
