/*
 * Tests the client-side payload path from start to finish. Payload types are registered with the
 * Fabric registry, VelveVia is constructed on a fresh mod bus, and posting
 * RegisterPayloadHandlersEvent yields the handler registrations it made. The handle helper plays
 * the game's part: it calls the clientbound handler for a type with a context whose replies land
 * in the sent list. The test checks what the Fabric receivers saw, what was replied, what was
 * written to the connection's channel, and how re-registering and unregistering a receiver behave.
 */
package dev.velvevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import io.netty.channel.embedded.EmbeddedChannel;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

/**
 * Clientbound payloads arriving through the handlers VelveVia registers with NeoForge reach the
 * Fabric client receivers; replies and sends reach the connection.
 */
class ClientPayloadsTest {
	record Note(String text) implements CustomPacketPayload {
		static final Type<Note> PLAY = new Type<>(Identifier.fromNamespaceAndPath("test", "play_note"));
		static final Type<Note> CONFIG = new Type<>(Identifier.fromNamespaceAndPath("test", "config_note"));

		@Override
		public Type<Note> type() {
			// The type follows the text: "config" and "config reply" are configuration payloads,
			// while "ping", "pong" and "hello" are play payloads.
			return text.startsWith("config") ? CONFIG : PLAY;
		}
	}

	/**
	 * Every payload handed to a context's reply, in order.
	 */
	private final List<Object> sent = new ArrayList<>();

	@Test
	void arrivingPayloadsReachTheirReceiversAndRepliesAndSendsReachTheConnection() {
		StreamCodec<FriendlyByteBuf, Note> codec = new StreamCodec<>() {
			@Override
			public Note decode(FriendlyByteBuf buffer) {
				// Handlers here receive Note objects directly, so nothing is expected to decode.
				// Encode writes nothing.
				throw new UnsupportedOperationException();
			}

			@Override
			public void encode(FriendlyByteBuf buffer, Note value) {
			}
		};
		PayloadTypeRegistry.playS2C().register(Note.PLAY, codec);
		PayloadTypeRegistry.configurationS2C().register(Note.CONFIG, codec);
		IEventBus modBus = BusBuilder.builder().build();
		new VelveVia(modBus, new ModContainer(null));
		// Posting the event runs the listeners VelveVia put on the bus and returns the
		// registrations they made, which handle then searches.
		List<PayloadRegistrar.Registration> handlers = modBus.post(new RegisterPayloadHandlersEvent()).getRegistrations();
		Connection connection = new Connection(PacketFlow.CLIENTBOUND);
		// The embedded channel holds what the connection writes, so readOutbound can check the
		// play send.
		EmbeddedChannel channel = new EmbeddedChannel(connection);
		ClientPacketListener play = new ClientPacketListener(connection);
		Minecraft client = new Minecraft(new Options());
		// The handlers' context reports Minecraft.getInstance().player as the player, so the
		// client needs a player bound to the play listener.
		client.player = new LocalPlayer(null, null, new GameProfile(UUID.randomUUID(), "dev"), play);
		List<Object> received = new ArrayList<>();
		ClientPlayNetworking.registerGlobalReceiver(Note.PLAY, (note, context) -> {
			received.add(List.of(note, context.client(), context.networkHandler()));
			// Answering inside the receiver is what puts "pong" into sent ahead of "config reply".
			context.responseSender().sendPacket(new Note("pong"));
		});
		ClientConfigurationNetworking.registerGlobalReceiver(Note.CONFIG, (note, context) -> received.add(context.networkHandler()));
		ClientConfigurationPacketListenerImpl configuration = new ClientConfigurationPacketListenerImpl();

		handle(handlers, Note.PLAY, new Note("ping"), play);
		handle(handlers, Note.CONFIG, new Note("config"), configuration);
		ClientConfigurationNetworking.send(new Note("config reply"));
		ClientPlayNetworking.send(new Note("hello"));

		// One entry per receiver call: first the play receiver's note, client and handler, then
		// the configuration listener.
		assertEquals(List.of(List.of(new Note("ping"), client, play), configuration), received);
		assertEquals(List.of(new Note("pong"), new Note("config reply")), sent);
		// The play send does not go through reply. It leaves through the connection as a
		// serverbound custom payload packet.
		assertEquals(new ServerboundCustomPayloadPacket(new Note("hello")), channel.readOutbound());
		// A type keeps its first receiver; once unregistered, its payloads reach none.
		assertFalse(ClientPlayNetworking.registerGlobalReceiver(Note.PLAY, (note, context) -> received.add("second")));
		assertEquals(Note.PLAY, ClientPlayNetworking.unregisterGlobalReceiver(Note.PLAY.id()));
		handle(handlers, Note.PLAY, new Note("ping"), play);
		// Still 2, because the second ping of the unregistered type adds nothing, and "second"
		// never appears since that registration was refused.
		assertEquals(2, received.size());
	}

	// The game calls the handler registered for the payload's type, clientbound, with the connection's context.
	@SuppressWarnings("unchecked")
	private void handle(List<PayloadRegistrar.Registration> handlers, CustomPacketPayload.Type<Note> type, Note note, ICommonPacketListener listener) {
		// Throws NoSuchElementException if no clientbound registration matches the type.
		PayloadRegistrar.Registration registration = handlers.stream().filter(r -> r.type().equals(type) && r.toClient()).findFirst().orElseThrow();
		((IPayloadHandler<Note>) registration.handler()).handle(note, new IPayloadContext() {
			@Override
			public ICommonPacketListener listener() {
				return listener;
			}

			@Override
			public Player player() {
				return Minecraft.getInstance().player;
			}

			@Override
			public void reply(CustomPacketPayload payload) {
				// Replies go to the test's list, so the test can check their order.
				sent.add(payload);
			}
		});
	}
}
