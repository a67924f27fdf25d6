package net.fabricmc.fabric.impl.event.interaction;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.AttributeKey;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import dev.velvevia.compat.FakeConnectionHelper;

import net.fabricmc.fabric.impl.networking.UntrackedNetworkHandler;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.jspecify.annotations.Nullable;
import org.slf4j.LoggerFactory;

/**
 * A network handler for fake players that discards all outgoing packets.
 */
public final class FakePlayerNetworkHandler extends ServerGamePacketListenerImpl implements UntrackedNetworkHandler {
	/**
	 * The player has no connection of its own, so it gets FakeConnectionHelper's fake one, whose
	 * channel carries NeoForge's (empty) payload setup.
	 */
	public FakePlayerNetworkHandler(ServerPlayer player) {
		super(player.level().getServer(), FakeConnectionHelper.createFakeConnection(), player, CommonListenerCookie.createInitial(player.getGameProfile(), false));
	}

	/**
	 * Packets given to this overload are dropped.
	 */
	public void send(Packet<?> packet, @Nullable ChannelFutureListener callbacks) {
		// No-op - don't actually send packets
	}

	/**
	 * This connection has its Channel field filled reflectively with an EmbeddedChannel, so code
	 * that reads the connection's channel gets a real object.
	 */
	private static final class FakeClientConnection extends Connection {
		private FakeClientConnection() {
			super(PacketFlow.CLIENTBOUND);
			setupFakeChannel();
		}

		/**
		 * Sets up the embedded channel and NeoForge attributes.
		 */
		private void setupFakeChannel() {
			try {
				// Create an embedded channel
				EmbeddedChannel channel = new EmbeddedChannel();

				// Find the channel field in Connection
				Field channelField = null;
				// The first declared field of Channel type is used. If there is none, nothing is
				// set and no error is raised.
				for (Field field : Connection.class.getDeclaredFields()) {
					if (Channel.class.isAssignableFrom(field.getType())) {
						channelField = field;
						break;
					}
				}

				if (channelField != null) {
					channelField.setAccessible(true);
					// Set the field through a VarHandle first
					try {
						// The VarHandle needs a private lookup into Connection. If that fails,
						// Field.set is used instead, which relies on the setAccessible call above.
						MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(Connection.class, MethodHandles.lookup());
						VarHandle varHandle = lookup.findVarHandle(Connection.class, channelField.getName(), channelField.getType());
						varHandle.set(this, channel);
					} catch (Exception e) {
						// Fallback: plain reflective set
						channelField.set(this, channel);
					}

					// Set up NeoForge's ChannelAttributes.PAYLOAD_SETUP attribute
					setupNeoForgeAttributes(channel);
				}
			} catch (Exception e) {
				// Log but don't crash
				LoggerFactory.getLogger("VelveVia/FakeConnection").debug("Failed to set up fake channel: {}", e.getMessage());
			}
		}

		/**
		 * Sets up NeoForge-specific channel attributes.
		 */
		private void setupNeoForgeAttributes(Channel channel) {
			// NeoForge classes are loaded by name so this class still links without them. Missing
			// classes are ignored silently; other failures are only logged at debug level.
			try {
				// Try to find NeoForge's ChannelAttributes class and set up PAYLOAD_SETUP
				Class<?> channelAttributesClass = Class.forName("net.neoforged.neoforge.network.registration.ChannelAttributes");
				Field payloadSetupField = channelAttributesClass.getDeclaredField("PAYLOAD_SETUP");
				payloadSetupField.setAccessible(true);
				@SuppressWarnings("unchecked")
				AttributeKey<Object> payloadSetupKey = (AttributeKey<Object>) payloadSetupField.get(null);

				Class<?> payloadSetupClass = Class.forName("net.neoforged.neoforge.network.registration.PayloadSetup");

				// Look up or build an empty PayloadSetup
				Object emptySetup = createEmptyPayloadSetup(payloadSetupClass);
				// The attribute is left unset when no PayloadSetup could be obtained.
				if (emptySetup != null) {
					channel.attr(payloadSetupKey).set(emptySetup);
				}
			} catch (ClassNotFoundException e) {
				// NeoForge network classes not available - fine for non-NeoForge environments
			} catch (Exception e) {
				LoggerFactory.getLogger("VelveVia/FakeConnection")
						.debug("Failed to set up NeoForge attributes: {}", e.getMessage());
			}
		}

		/**
		 * Creates an empty PayloadSetup instance for NeoForge.
		 */
		private Object createEmptyPayloadSetup(Class<?> payloadSetupClass) {
			try {
				// Try static EMPTY field
				Field emptyField = payloadSetupClass.getDeclaredField("EMPTY");
				emptyField.setAccessible(true);
				return emptyField.get(null);
			} catch (NoSuchFieldException e) {
				// Field doesn't exist, try constructor
			} catch (Exception e) {
				// Failed to get EMPTY field
			}

			try {
				// Try to find a no-arg or empty constructor
				for (Constructor<?> constructor : payloadSetupClass.getDeclaredConstructors()) {
					constructor.setAccessible(true);
					Class<?>[] paramTypes = constructor.getParameterTypes();
					if (paramTypes.length == 0) {
						return constructor.newInstance();
					}
					// Try to create with empty maps/collections
					Object[] args = new Object[paramTypes.length];
					boolean canCreate = true;
					// Map, Set, List and Optional parameters get empty values, and other object
					// types get null. For example, (Map, String) becomes (emptyMap, null). Any
					// primitive parameter skips the constructor.
					for (int i = 0; i < paramTypes.length; i++) {
						if (paramTypes[i] == Map.class) {
							args[i] = Collections.emptyMap();
						} else if (paramTypes[i] == Set.class) {
							args[i] = Collections.emptySet();
						} else if (paramTypes[i] == List.class) {
							args[i] = Collections.emptyList();
						} else if (paramTypes[i] == Optional.class) {
							args[i] = Optional.empty();
						} else if (paramTypes[i].isPrimitive()) {
							canCreate = false;
							break;
						} else {
							args[i] = null;
						}
					}
					if (canCreate) {
						try {
							// A constructor that throws is skipped, and the loop moves on to the
							// next.
							return constructor.newInstance(args);
						} catch (Exception ignored) {
							// Try next constructor
						}
					}
				}
			} catch (Exception e) {
				// The caller treats null as "leave the attribute unset".
				return null;
			}

			return null;
		}
	}
}
