/*
 * Checks server-side Fabric events and networking through the shared mod bus and NeoForge's game
 * bus. Each test instance builds a server, level, connection and player, marks the connection as
 * having agreed on the ping channel, and places the player. Each test registers Fabric listeners
 * or receivers, then posts the NeoForge events the game would post or calls the handlers the mod
 * bus registration returns. It then checks calls, cancellation results and the packets read from
 * the embedded channel.
 */
package net.fabricmc.fabric.api.networking.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import dev.velvevia.TestGame;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.ChannelAttributes;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadSetup;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

/**
 * The server-side Fabric events and networking as the game reaches them: VelveVia constructed, then the NeoForge
 * events posted and payloads handed to the handlers VelveVia registered, as the game does.
 */
class ServerEventsTest {
	/**
	 * Shared with the other tests, so what VelveVia registered on it is already present.
	 */
	static final IEventBus MOD_BUS = TestGame.MOD_BUS;
	/**
	 * The ping channel's type, keyed testmod:ping. Its id is also what the negotiated payload
	 * setup lists.
	 */
	static final CustomPacketPayload.Type<Ping> PING = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("testmod", "ping"));
	/**
	 * A ping is one int on the wire: encode writes n and decode reads it back.
	 */
	static final StreamCodec<FriendlyByteBuf, Ping> CODEC = new StreamCodec<>() {
		public Ping decode(FriendlyByteBuf buffer) {
			return new Ping(buffer.readInt());
		}

		public void encode(FriendlyByteBuf buffer, Ping ping) {
			buffer.writeInt(ping.n());
		}
	};

	record Ping(int n) implements CustomPacketPayload {
		public Type<Ping> type() {
			return PING;
		}
	}

	/**
	 * Per instance, since a new test instance is made for each test method.
	 */
	final List<String> calls = new ArrayList<>();
	final MinecraftServer server = new MinecraftServer();
	final ServerLevel world = new ServerLevel(server);
	final Connection connection = new Connection(PacketFlow.SERVERBOUND);
	/**
	 * Wrapping the connection in an embedded channel lets readOutbound return each packet it
	 * sends.
	 */
	final EmbeddedChannel channel = new EmbeddedChannel(connection);
	final ServerPlayer player = new ServerPlayer(null, world, new GameProfile(UUID.randomUUID(), "Alex"));
	final Entity target = new Entity(null, world);

	ServerEventsTest() {
		// A player list with room for 10, set before the player is placed through it.
		server.setPlayerList(new PlayerList(server, 10));
		// Makes this server the current one for the lifecycle hooks before the player is placed.
		ServerLifecycleHooks.handleServerAboutToStart(server);
		// The connection agreed on the ping channel, as NeoForge's negotiation leaves it.
		channel.attr(ChannelAttributes.PAYLOAD_SETUP).set(new PayloadSetup(Set.of(PING.id())));
		// Placing the player gives it the play connection that later checks compare with handler
		// and context values.
		server.getPlayerList().placeNewPlayer(connection, player, CommonListenerCookie.createInitial(player.getGameProfile(), false));
	}

	/**
	 * Posts on NeoForge's game bus and returns the event, so tests can read its cancellation.
	 */
	static <E extends Event> E post(E event) {
		return NeoForge.EVENT_BUS.post(event);
	}

	@Test
	void worldChunkBlockEntityAndTagEventsFollowTheGamesEvents() {
		ServerWorldEvents.LOAD.register((s, w) -> calls.add("load " + (s == server && w == world)));
		ServerWorldEvents.UNLOAD.register((s, w) -> calls.add("unload"));
		ServerChunkEvents.CHUNK_LOAD.register((w, chunk) -> calls.add("chunk load"));
		ServerChunkEvents.CHUNK_UNLOAD.register((w, chunk) -> calls.add("chunk unload"));
		ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.register((blockEntity, w) -> calls.add("block entity load " + blockEntity.getBlockPos()));
		ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register((blockEntity, w) -> calls.add("block entity unload"));
		CommonLifecycleEvents.TAGS_LOADED.register((registries, client) -> calls.add("tags client=" + client));
		LevelChunk chunk = new LevelChunk(world);
		// A block entity at (1, 64, 2), whose position the load entry prints.
		chunk.setBlockEntity(new BlockEntity(null, new BlockPos(1, 64, 2), null) { });

		post(new LevelEvent.Load(world));
		post(new ChunkEvent.Load(chunk));
		// A tag update caused by a client packet reports client as true.
		post(new TagsUpdatedEvent(null, TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
		post(new ChunkEvent.Unload(chunk));
		post(new LevelEvent.Unload(world));

		// On unload the block entity entry comes before the chunk entry, and the world unload
		// comes last.
		assertEquals(List.of("load true", "chunk load", "block entity load BlockPos{x=1, y=64, z=2}", "tags client=true",
				"block entity unload", "chunk unload", "unload"), calls);
	}

	@Test
	void aResultOtherThanPassDecidesTheInteraction() {
		// Only the target gets a decision, and any other entity passes.
		AttackEntityCallback.EVENT.register((p, w, hand, entity, hit) -> entity == target ? InteractionResult.FAIL : InteractionResult.PASS);
		UseEntityCallback.EVENT.register((p, w, hand, entity, hit) -> entity == target ? InteractionResult.SUCCESS : InteractionResult.PASS);
		UseItemCallback.EVENT.register((p, w, hand) -> p == player && hand == InteractionHand.OFF_HAND ? InteractionResult.FAIL : InteractionResult.PASS);

		// FAIL from the attack callback cancels the attack.
		assertTrue(post(new AttackEntityEvent(player, target)).isCanceled());
		PlayerInteractEvent.EntityInteract use = post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
		// SUCCESS also cancels, and SUCCESS is kept as the cancellation result.
		assertTrue(use.isCanceled());
		assertEquals(InteractionResult.SUCCESS, use.getCancellationResult());
		assertEquals(InteractionResult.FAIL, post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.OFF_HAND)).getCancellationResult());
		// The main hand passes, so the event stays uncancelled.
		assertFalse(post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
	}

	@Test
	void trackingAndConnectionEventsReachBothPackagesAndTheConnection() {
		// Tracking listeners sit in both the entity event package and the networking package. The
		// expected list shows that the entity event package's listener runs first each time.
		net.fabricmc.fabric.api.entity.event.v1.EntityTrackingEvents.START_TRACKING.register((entity, p) -> calls.add("start " + (entity == target)));
		EntityTrackingEvents.START_TRACKING.register((entity, p) -> calls.add("start (networking)"));
		net.fabricmc.fabric.api.entity.event.v1.EntityTrackingEvents.STOP_TRACKING.register((entity, p) -> calls.add("stop"));
		EntityTrackingEvents.STOP_TRACKING.register((entity, p) -> calls.add("stop (networking)"));
		ServerConfigurationConnectionEvents.CONFIGURE.register((handler, s) -> calls.add("configure " + (s == server)));
		ServerPlayConnectionEvents.JOIN.register((handler, sender, s) -> {
			calls.add("join " + (handler == player.connection && s == server));
			// Sending from JOIN puts a payload packet on the player's connection, which is read
			// back at the end.
			sender.sendPacket(new Ping(7));
		});
		ServerPlayConnectionEvents.DISCONNECT.register((handler, s) -> calls.add("disconnect"));

		post(new PlayerEvent.StartTracking(player, target));
		post(new PlayerEvent.StopTracking(player, target));
		// CONFIGURE fires when the mod bus posts the configuration task event for a listener on
		// this server.
		MOD_BUS.post(new RegisterConfigurationTasksEvent(new ServerConfigurationPacketListenerImpl(server, connection, null)));
		post(new PlayerEvent.PlayerLoggedInEvent(player));
		post(new PlayerEvent.PlayerLoggedOutEvent(player));

		assertEquals(List.of("start true", "start (networking)", "stop", "stop (networking)", "configure true", "join true", "disconnect"), calls);
		// The Ping(7) sent during JOIN is the first packet the channel gives out.
		assertEquals(new ClientboundCustomPayloadPacket(new Ping(7)), channel.readOutbound());
	}

	@Test
	void receiversGetArrivingPayloadsAndSendingAnswersFromTheConnection() {
		ServerPlayNetworking.registerGlobalReceiver(PING, (ping, context) -> calls.add("play " + ping.n() + " " + (context.player() == player)));
		ServerConfigurationNetworking.registerGlobalReceiver(PING, (ping, context) -> {
			calls.add("configuration " + ping.n());
			context.responseSender().sendPacket(new Ping(ping.n() + 1));
		});
		// Codecs for the ping in both server-bound phases, registered before the handlers are
		// collected.
		PayloadTypeRegistry.playC2S().register(PING, CODEC);
		PayloadTypeRegistry.configurationC2S().register(PING, CODEC);
		ServerConfigurationPacketListenerImpl configuring = new ServerConfigurationPacketListenerImpl(server, connection, null);

		// The mod bus post collects the payload registrations, from which arrive picks the one it
		// needs.
		List<PayloadRegistrar.Registration> handlers = MOD_BUS.post(new RegisterPayloadHandlersEvent()).getRegistrations();
		arrive(handlers, true, player.connection, player);
		// The configuration phase has no player. Its receiver answers through its response sender.
		arrive(handlers, false, configuring, null);

		assertEquals(List.of("play 2 true", "configuration 2"), calls);
		// The configuration receiver got n = 2 and answered 2 + 1 = 3.
		assertEquals(new ClientboundCustomPayloadPacket(new Ping(3)), channel.readOutbound());
		ServerPlayNetworking.send(player, new Ping(4));
		assertEquals(new ClientboundCustomPayloadPacket(new Ping(4)), channel.readOutbound());
		// True because the connection's payload setup lists the ping id.
		assertTrue(ServerPlayNetworking.canSend(player, PING));
		assertTrue(ServerConfigurationNetworking.canSend(configuring, PING.id()));
		// A player placed without a connection gets the fake player's handler, which takes nothing and drops what is sent.
		ServerPlayer fake = new ServerPlayer(null, world, new GameProfile(UUID.randomUUID(), "Fake"));
		assertFalse(ServerPlayNetworking.canSend(fake, PING));
		ServerPlayNetworking.send(fake, new Ping(5));
	}

	// A ping arriving through the serverbound handler VelveVia registered for its phase.
	@SuppressWarnings("unchecked")
	static void arrive(List<PayloadRegistrar.Registration> handlers, boolean play, ICommonPacketListener listener, Player player) {
		// Picks the first registration for the ping in the requested phase that is not
		// client-bound. orElseThrow fails the test when there is none.
		PayloadRegistrar.Registration registration = handlers.stream().filter(r -> r.type().equals(PING) && r.play() == play && !r.toClient()).findFirst().orElseThrow();
		((IPayloadHandler<Ping>) registration.handler()).handle(new Ping(2), new IPayloadContext() {
			public ICommonPacketListener listener() {
				return listener;
			}

			public Player player() {
				return player;
			}

			// Receivers answer through their response sender, so a receiver that called reply
			// would make the test throw.
			public void reply(CustomPacketPayload payload) {
				throw new UnsupportedOperationException("a ping is not answered");
			}
		});
	}
}
