/*
 * Checks game hooks that VelveVia joins through mixins rather than NeoForge events: configuration
 * disconnects, client login queries, elytra gliding and rendering, copper-style ageing of
 * registered blocks, and model loading plugins. Mixin is initialised and the config registered
 * once before the tests; each test then hands the name of a static method of this class to
 * TestJars.inGame. Those static methods build the game objects, register Fabric listeners and
 * assert what the hooked game code did.
 */
package dev.velvevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.velvevia.service.InsanityMixinBootstrap;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.PreparableModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRenderEvents;
import net.fabricmc.fabric.api.entity.event.v1.EntityElytraEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.registry.OxidizableBlocksRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.WingsLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.network.Connection;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryAnswerPacket;
import net.minecraft.network.protocol.login.custom.CustomQueryPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WeatheringCopper;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.launch.MixinBootstrap;

/**
 * Game hooks NeoForge has no event for, joined by VelveVia's mixins (applied by the real Mixin in a game loader as the
 * start applies them): each runs the Fabric event or registry where the game does that job.
 */
class GameHooksTest {
    /**
     * Mixin is initialised before the config is added to it, so init comes first.
     */
    @BeforeAll
    static void register() {
        MixinBootstrap.init();
        InsanityMixinBootstrap.registerMixinConfig("insanity_wrapper.mixins.json", "insanity_wrapper");
    }

    @Test
    void configurationDisconnectFiresFabricDisconnect() throws Exception {
        TestJars.inGame(getClass(), "configurationDisconnect");
    }

    /**
     * The server goes through the about-to-start hook before the listener is made; the listener
     * reports whether it got this handler and this same server, and a single true means the Fabric
     * event fired once with both.
     */
    static void configurationDisconnect() {
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerConfigurationPacketListenerImpl listener = new ServerConfigurationPacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), null);
        List<Boolean> heard = new ArrayList<>();
        ServerConfigurationConnectionEvents.DISCONNECT.register((handler, s) -> heard.add(handler == listener && s == server));

        listener.onDisconnect(new DisconnectionDetails(Component.literal("Timed out")));
        assertEquals(List.of(true), heard);
    }

    /**
     * Only n is written, as an int; the id only picks the channel.
     */
    record Query(Identifier id, int n) implements CustomQueryPayload {
        public void write(FriendlyByteBuf buf) {
            buf.writeInt(n);
        }
    }

    @Test
    void loginQueriesOnHandledChannelsAreAnsweredByTheHandlerOthersNot() throws Exception {
        TestJars.inGame(getClass(), "clientLoginQuery");
    }

    /**
     * A query on a channel with a Fabric receiver must be answered by it; a query on any other
     * channel is refused.
     */
    static void clientLoginQuery() {
        Connection connection = new Connection(PacketFlow.CLIENTBOUND);
        EmbeddedChannel channel = new EmbeddedChannel(connection);
        Minecraft client = new Minecraft(new Options());
        ClientHandshakePacketListenerImpl listener = new ClientHandshakePacketListenerImpl(connection, client);
        List<String> calls = new ArrayList<>();
        Identifier hello = Identifier.fromNamespaceAndPath("test", "hello");
        // The receiver records whether it got this client and this listener, asks to be told when
        // its answer is sent, and answers the query's int plus one.
        ClientLoginNetworking.registerGlobalReceiver(hello, (c, handler, buf, onSent) -> {
            calls.add("query " + (c == client && handler == listener));
            onSent.accept(() -> calls.add("sent"));
            FriendlyByteBuf answer = PacketByteBufs.create();
            answer.writeInt(buf.readInt() + 1);
            return CompletableFuture.completedFuture(answer);
        });

        // Transaction 3 carries 41 on the handled channel; transaction 4 uses a channel with no
        // receiver.
        listener.handleCustomQuery(new ClientboundCustomQueryPacket(3, new Query(hello, 41)));
        listener.handleCustomQuery(new ClientboundCustomQueryPacket(4, new Query(Identifier.fromNamespaceAndPath("test", "other"), 0)));
        // Answers leave the channel in handling order, so the first read is transaction 3's and
        // the second transaction 4's.
        ServerboundCustomQueryAnswerPacket answered = channel.readOutbound(), refused = channel.readOutbound();
        FriendlyByteBuf out = PacketByteBufs.create();
        answered.payload().write(out);
        // The answer to 41 is 41 + 1 = 42 under transaction 3; the refusal keeps transaction 4 and
        // carries no payload.
        assertEquals(List.of(3, 42, 4), List.of(answered.transactionId(), out.readInt(), refused.transactionId()));
        assertNull(refused.payload());
        // "sent" follows "query true", so the sent callback ran once after the answer went out,
        // and the unhandled query reached no receiver.
        assertEquals(List.of("query true", "sent"), calls);
    }

    @Test
    void elytraFlightAllowedByFabricAndCarriedByCustomElytra() throws Exception {
        TestJars.inGame(getClass(), "elytraFlight");
    }

    /**
     * ALLOW denies only grounded; CUSTOM lets a stick in the chest slot carry flight, but only
     * when it is asked while ticking.
     */
    static void elytraFlight() {
        ServerLevel level = new ServerLevel(new MinecraftServer());
        ServerPlayer player = new ServerPlayer(EntityType.PLAYER, level, new GameProfile(UUID.randomUUID(), "P"));
        ServerPlayer grounded = new ServerPlayer(EntityType.PLAYER, level, new GameProfile(UUID.randomUUID(), "G"));
        EntityElytraEvents.ALLOW.register(entity -> entity != grounded);
        EntityElytraEvents.CUSTOM.register((entity, ticking) -> ticking && entity.getItemBySlot(EquipmentSlot.CHEST).is(Items.STICK));

        List<Boolean> glides = new ArrayList<>();
        for (Item chest : List.of(Items.AIR, Items.ELYTRA, Items.STICK)) {
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
            grounded.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
            // Pairs per chest item, player then grounded: air (false, false), elytra (true,
            // false), stick (true, false); the stick glides only through CUSTOM, which is
            // therefore asked with ticking true, and ALLOW blocks grounded whatever it wears.
            glides.addAll(List.of(player.canGlide(), grounded.canGlide()));
        }
        assertEquals(List.of(false, false, true, false, true, false), glides);
    }

    @Test
    void elytraRenderIsAskedOfTheEntityAsItsStateIsExtracted() throws Exception {
        TestJars.inGame(getClass(), "elytraRender");
    }

    /**
     * Posting the register event on a fresh mod bus with the Fabric listener installs the state
     * modifier; hidden is then denied by ALLOW_ELYTRA_RENDER.
     */
    static void elytraRender() {
        IEventBus modBus = BusBuilder.builder().build();
        modBus.addListener(LivingEntityFeatureRenderEvents::onRegisterRenderStateModifiers);
        modBus.post(new RegisterRenderStateModifiersEvent());
        ServerLevel level = new ServerLevel(new MinecraftServer());
        ServerPlayer shown = new ServerPlayer(EntityType.PLAYER, level, new GameProfile(UUID.randomUUID(), "S"));
        ServerPlayer hidden = new ServerPlayer(EntityType.PLAYER, level, new GameProfile(UUID.randomUUID(), "H"));
        LivingEntityFeatureRenderEvents.ALLOW_ELYTRA_RENDER.register(entity -> entity != hidden);
        LivingEntityRenderer<ServerPlayer, HumanoidRenderState, Object> renderer = new LivingEntityRenderer<>(new EntityRendererProvider.Context(Map.of()), null, 0.5F) {
            public HumanoidRenderState createRenderState() {
                return new HumanoidRenderState();
            }

            public void extractRenderState(ServerPlayer player, HumanoidRenderState state, float partialTick) {
                state.chestEquipment = player.getItemBySlot(EquipmentSlot.CHEST);
            }

            public Identifier getTextureLocation(HumanoidRenderState state) {
                return null;
            }
        };

        List<Object> drawn = new ArrayList<>();
        List<HumanoidRenderState> states = new ArrayList<>();
        // Both players wear an elytra; the layer sees only the render state, so the answer must be
        // taken from the entity while createRenderState extracts it.
        for (ServerPlayer player : List.of(shown, hidden)) {
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
            states.add(renderer.createRenderState(player, 0F));
            // The collector records each state the wings layer submits, so drawn holds a state
            // only when wings were submitted for it.
            new WingsLayer<HumanoidRenderState, Object>().submit(new PoseStack(), (layer, state, pose, light) -> drawn.add(state), 15, states.get(states.size() - 1), 0F, 0F);
        }
        // Only shown's state was drawn, so hidden's state carried the refusal.
        assertEquals(List.of(states.get(0)), drawn);
    }

    @Test
    void registeredOxidizableBlocksAgeAsCopper() throws Exception {
        TestJars.inGame(getClass(), "oxidizableAgeing");
    }

    /**
     * Registering dirt to grass makes getNext step dirt to grass and give nothing for grass, which
     * has no pair of its own, while vanilla copper still steps to exposed copper.
     */
    static void oxidizableAgeing() {
        OxidizableBlocksRegistry.registerOxidizableBlockPair(Blocks.DIRT, Blocks.GRASS_BLOCK);

        assertEquals(List.of(Optional.of(Blocks.GRASS_BLOCK), Optional.empty(), Optional.of(Blocks.EXPOSED_COPPER)),
                List.of(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.COPPER_BLOCK).stream().map(WeatheringCopper::getNext).toList());
    }

    @Test
    void modelPluginsAddModelsTheirResolversAndModifiersDecideAsTheGameLoadsThem() throws Exception {
        TestJars.inGame(getClass(), "modelLoading");
    }

    /**
     * Two plugins run: a plain one that adds resolved and registers resolvers and a modifier, and
     * a preparable one that adds file once its data is ready.
     */
    static void modelLoading() {
        Minecraft client = new Minecraft(new Options());
        Identifier resolved = Identifier.fromNamespaceAndPath("test", "block/resolved"), file = Identifier.fromNamespaceAndPath("test", "block/file");
        UnbakedModel model = new UnbakedModel() { }, modified = new UnbakedModel() { };
        List<UnbakedModel> loaded = new ArrayList<>();
        ModelLoadingPlugin.register(context -> {
            context.addModels(resolved);
            // A resolver returning null passes the id on, so the second resolver supplies model
            // for resolved.
            context.resolveModel().register(ctx -> null);
            context.resolveModel().register(ctx -> ctx.id().equals(resolved) ? model : null);
            // The modifier records every model loaded and swaps the one for file with modified.
            context.modifyModelOnLoad().register((m, ctx) -> {
                loaded.add(m);
                return ctx.id().equals(file) ? modified : m;
            });
        });
        // This one adds the model file it finds in the client's resources.
        PreparableModelLoadingPlugin.register(new PreparableModelLoadingPlugin<Identifier>() {
            public CompletableFuture<Identifier> prepareData(ResourceManager resources, Executor executor) {
                // The future yields file only when the resource exists in the client's resources;
                // otherwise orElseThrow fails it.
                return CompletableFuture.supplyAsync(() -> resources.getResource(Identifier.fromNamespaceAndPath("test", "models/block/file.json")).map(r -> file).orElseThrow(), executor);
            }

            public void onInitializeModelLoader(Identifier data, ModelLoadingPlugin.Context context) {
                context.addModels(data);
            }
        });
        IEventBus modBus = BusBuilder.builder().build();
        modBus.addListener(ModelLoadingPlugin::onRegisterAdditional);
        // The ids the plugins added reach the model manager through the RegisterAdditional event's
        // model set.
        client.getModelManager().loadModels(modBus.post(new ModelEvent.RegisterAdditional()).getModels());

        // The modifier saw the resolver's model for resolved first and, for file, a model equal to
        // a BlockModel built on minecraft:block/cube_all.
        assertEquals(List.of(model, new BlockModel(Identifier.withDefaultNamespace("block/cube_all"))), loaded);
        // The manager keeps the resolver's model for resolved and the modifier's replacement for
        // file.
        assertEquals(List.of(model, modified), List.of(client.getModelManager().getModel(resolved), client.getModelManager().getModel(file)));
    }
}
