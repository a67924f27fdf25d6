package dev.velvevia.compat;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.AttributeKey;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper for creating fake connections that work with both Fabric and NeoForge.
 */
public final class FakeConnectionHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/FakeConnectionHelper");

    /**
     * Static-only utility; the private constructor keeps it from being instantiated.
     */
    private FakeConnectionHelper() {
    }

    /**
     * Creates a fake Connection suitable for use in placeNewPlayer calls.
     * The Connection is bound to an EmbeddedChannel; when NeoForge is present,
     * the channel's payload setup attribute is initialized as well.
     * 
     * @return A Connection object backed by an EmbeddedChannel
     */
    public static Connection createFakeConnection() {
        // Create a connection whose send does nothing
        Connection connection = new Connection(PacketFlow.SERVERBOUND) {
            // Packets sent through this connection never reach the channel, and the listener is
            // never called, so nothing is flushed or completed.
            @Override
            public void send(Packet<?> packet, @Nullable ChannelFutureListener listener, boolean flush) {
                // No-op - we don't need to send packets for fake players
            }
        };
        
        // Create an EmbeddedChannel - this is mostly a no-op channel
        EmbeddedChannel channel = new EmbeddedChannel(connection);
        
        // Set up NeoForge-specific attributes on the channel
        setupNeoForgeAttributes(channel);
        
        LOGGER.debug("Created fake connection with NeoForge-compatible channel");
        return connection;
    }

    /**
     * Sets the NeoForge PAYLOAD_SETUP attribute on the channel, if NeoForge is present.
     * It is initialized with an empty setup, since fake players don't need custom payloads.
     */
    @SuppressWarnings("unchecked")
    public static void setupNeoForgeAttributes(EmbeddedChannel channel) {
        // Only a missing ChannelAttributes class counts as the expected case. Any other reflective
        // failure is logged as a warning and swallowed, so the caller goes on with the channel,
        // just without the attribute.
        try {
            // Get the ChannelAttributes class
            Class<?> channelAttributesClass = Class.forName("net.neoforged.neoforge.network.registration.ChannelAttributes");
            
            // Get the PAYLOAD_SETUP AttributeKey
            Field payloadSetupField = channelAttributesClass.getDeclaredField("PAYLOAD_SETUP");
            payloadSetupField.setAccessible(true);
            // The field is static, so it is read with a null receiver. The key's value type is
            // unknown here, so it is cast unchecked to Object.
            AttributeKey<Object> payloadSetupKey = (AttributeKey<Object>) payloadSetupField.get(null);
            
            // Get PayloadSetup class - try different approaches to obtain an empty instance
            Class<?> payloadSetupClass = Class.forName("net.neoforged.neoforge.network.registration.PayloadSetup");
            
            // Try to get the EMPTY field first, then try other approaches
            Object emptySetup = null;
            
            // Only NoSuchFieldException falls through to the method search below. Other failures,
            // such as IllegalAccessException, go to the outer catch and skip the attribute
            // entirely.
            try {
                // Approach 1: Try EMPTY field
                Field emptyField = payloadSetupClass.getDeclaredField("EMPTY");
                emptyField.setAccessible(true);
                emptySetup = emptyField.get(null);
            } catch (NoSuchFieldException e) {
                // Approach 2: Try to find a no-arg method that returns a PayloadSetup
                try {
                    for (Method method : payloadSetupClass.getDeclaredMethods()) {
                        // Takes the first declared no-arg method returning PayloadSetup or a
                        // subtype. getDeclaredMethods has no fixed order, so if several match,
                        // which one wins is not defined. If invoking it throws, no other candidate
                        // is tried.
                        if (method.getParameterCount() == 0 && 
                            payloadSetupClass.isAssignableFrom(method.getReturnType())) {
                            method.setAccessible(true);
                            emptySetup = method.invoke(null);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    LOGGER.debug("Could not create PayloadSetup instance: {}", ex.getMessage());
                }
            }
            
            // When no empty instance was found, the attribute stays unset and this is only logged.
            if (emptySetup != null) {
                channel.attr(payloadSetupKey).set(emptySetup);
                LOGGER.debug("Set up PAYLOAD_SETUP attribute on channel");
            } else {
                LOGGER.debug("Could not find empty PayloadSetup, channel may not be fully configured");
            }
            
        } catch (ClassNotFoundException e) {
            // NeoForge not present (Fabric), which is fine
            LOGGER.debug("NeoForge ChannelAttributes not found (expected on Fabric): {}", e.getMessage());
        } catch (Exception e) {
            LOGGER.warn("Failed to set up NeoForge channel attributes: {}", e.getMessage());
        }
    }

    /**
     * Sets up the NeoForge attributes on an existing Connection's channel
     * if that channel is an EmbeddedChannel.
     * 
     * @param connection The connection to set up
     */
    public static void setupConnectionChannel(Connection connection) {
        try {
            // The channel may still be null at this point. Only EmbeddedChannel instances are
            // touched; real channels are left alone.
            Channel channel = connection.channel();
            if (channel instanceof EmbeddedChannel embeddedChannel) {
                setupNeoForgeAttributes(embeddedChannel);
            } else if (channel != null) {
                // Real channel exists, nothing to do
                LOGGER.debug("Connection channel is not an EmbeddedChannel: {}", channel.getClass().getName());
            }
            // A null channel is left as is
        } catch (Exception e) {
            // Setup failures never propagate from here; they are only logged at debug level.
            LOGGER.debug("Failed to set up connection channel: {}", e.getMessage());
        }
    }

    /**
     * Calls placeNewPlayer on the player list via reflection, after setting up
     * the connection's channel.
     */
    public static void placeNewPlayerWithSetup(Object playerList, Object connection, Object serverPlayer, Object cookie) {
        // The arguments are Object-typed. A connection that is not a Connection skips channel
        // setup but is still passed to invoke, where a type mismatch will fail.
        try {
            // Set up the connection's channel if needed
            if (connection instanceof Connection conn) {
                setupConnectionChannel(conn);
            }
            
            // If any of these classes is missing, the generic catch below turns it into a
            // RuntimeException.
            Class<?> connectionClass = Class.forName("net.minecraft.network.Connection");
            Class<?> serverPlayerClass = Class.forName("net.minecraft.server.level.ServerPlayer");
            Class<?> cookieClass = Class.forName("net.minecraft.server.network.CommonListenerCookie");
            
            // Find the placeNewPlayer method - search superclasses too
            Method placeNewPlayer = null;
            Class<?> searchClass = playerList.getClass();
            // getDeclaredMethod sees only methods declared on that exact class, so the search
            // walks up the hierarchy. It stops when the superclass becomes null after Object.
            while (searchClass != null && placeNewPlayer == null) {
                try {
                    placeNewPlayer = searchClass.getDeclaredMethod("placeNewPlayer",
                            connectionClass, serverPlayerClass, cookieClass);
                } catch (NoSuchMethodException e) {
                    // Not in this class, try parent
                    searchClass = searchClass.getSuperclass();
                }
            }
            
            // A missing method fails like any other failure below: logged and rethrown.
            if (placeNewPlayer != null) {
                placeNewPlayer.setAccessible(true);
                placeNewPlayer.invoke(playerList, connection, serverPlayer, cookie);
            } else {
                throw new NoSuchMethodException("Could not find placeNewPlayer method");
            }
        } catch (InvocationTargetException e) {
            // Unwrap the InvocationTargetException to get the real exception
            Throwable cause = e.getCause();
            // Unwrapping lets callers see the exception thrown inside placeNewPlayer rather than
            // the reflection wrapper. Errors and checked causes are wrapped in a RuntimeException.
            if (cause instanceof RuntimeException re) {
                throw re;
            } else if (cause != null) {
                throw new RuntimeException(cause);
            }
            throw new RuntimeException(e);
        } catch (Exception e) {
            // Every other failure is logged and rethrown unchecked, so callers never get a silent
            // failure from this path.
            LOGGER.error("placeNewPlayerWithSetup failed: {}", e.getMessage());
            throw new RuntimeException(e);
        }
    }
}
