package dev.velvevia.mixin;

import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.AttributeKey;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.PlayerList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to PlayerList that gives fake player connections (with a null channel)
 * a minimal channel before the player is placed, and sets NeoForge's
 * PAYLOAD_SETUP attribute on it when available.
 */
@Mixin(PlayerList.class)
public class PlayerListMixin {
    private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/PlayerListMixin");
    
    static {
        LOGGER.info("🤪 PlayerListMixin class loaded!");
    }
    
    /**
     * Inject at the START of placeNewPlayer to set up a fake channel if null.
     */
    @Inject(
        method = "placeNewPlayer",
        at = @At("HEAD")
    )
    private void velveVia$setupFakeChannel(Connection connection, 
                                                   ServerPlayer player,
                                                   CommonListenerCookie cookie,
                                                   CallbackInfo ci) {
        // This is logged on every placement, not only for connections without a channel.
        LOGGER.info("placeNewPlayer called for player {}, channel is {}", 
            player.getName().getString(), 
            connection.channel() == null ? "NULL" : "present");
            
        // Only connections with no Netty channel are patched. The injector is not cancellable, so
        // placeNewPlayer always continues afterwards.
        if (connection.channel() == null) {
            LOGGER.info("Detected fake connection with null channel for player {}, setting up attributes", player.getName().getString());
            
            // Failures are logged and swallowed so placement still proceeds, though the channel
            // may stay null.
            try {
                setupFakeChannelAttributes(connection);
            } catch (Exception e) {
                LOGGER.error("Failed to set up fake channel attributes: {}", e.getMessage(), e);
            }
        }
    }
    
    /**
     * Set up a minimal fake Channel on the Connection object.
     */
    private void setupFakeChannelAttributes(Connection connection) {
        try {
            // Create a real but minimal EmbeddedChannel
            EmbeddedChannel channel = new EmbeddedChannel();
            
            // Find the channel field in Connection class
            Field channelField = null;
            // The field is found by type rather than by name, so the mapped field name is not
            // needed. The first declared field assignable to Channel is used.
            for (Field field : Connection.class.getDeclaredFields()) {
                if (Channel.class.isAssignableFrom(field.getType())) {
                    channelField = field;
                    LOGGER.info("Found channel field: {} of type {}", field.getName(), field.getType().getName());
                    break;
                }
            }
            
            // With no such field, nothing changes and the connection keeps its null channel. The
            // field dump below shows the actual layout.
            if (channelField == null) {
                LOGGER.error("Could not find channel field in Connection class!");
                // Debug: list all fields
                for (Field field : Connection.class.getDeclaredFields()) {
                    LOGGER.info("  Field: {} : {}", field.getName(), field.getType().getName());
                }
                return;
            }
            
            // Make it accessible and try to set it
            channelField.setAccessible(true);
            
            // Check if field is final
            // If the VarHandle write is refused, the catch falls back to Field.set. After
            // setAccessible(true), that is permitted for non-static final fields outside records
            // and hidden classes.
            if (Modifier.isFinal(channelField.getModifiers())) {
                LOGGER.info("Channel field is final, attempting to modify...");
                
                // Try using VarHandle
                try {
                    // privateLookupIn needs module access to Connection's package. If that access
                    // is denied it throws, and the catch below takes over.
                    MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(
                        Connection.class, 
                        MethodHandles.lookup()
                    );
                    VarHandle varHandle = lookup.findVarHandle(
                        Connection.class,
                        channelField.getName(),
                        channelField.getType()
                    );
                    varHandle.set(connection, channel);
                    LOGGER.info("Set channel field using VarHandle");
                } catch (Exception e) {
                    LOGGER.warn("VarHandle approach failed: {}, trying direct reflection", e.getMessage());
                    // Fallback: try direct set (might work)
                    channelField.set(connection, channel);
                }
            } else {
                // Field is not final, direct set should work
                channelField.set(connection, channel);
            }
            
            // Verify it was set
            if (connection.channel() == null) {
                // Reading back through channel() confirms the write took effect before any
                // attribute is attached.
                LOGGER.error("Channel is still null after setting!");
                return;
            }
            
            LOGGER.info("Channel set successfully, now setting up NeoForge attributes");
            // Attributes go on the local EmbeddedChannel, which is the same object the connection
            // now holds.
            setupNeoForgePayloadSetup(channel);
            LOGGER.info("Successfully set up fake channel with NeoForge attributes");
            
        } catch (Exception e) {
            LOGGER.error("Failed to set up fake channel: {}", e.getMessage(), e);
        }
    }
    
    /**
     * Set up NeoForge's PAYLOAD_SETUP attribute on the fake channel.
     */
    private void setupNeoForgePayloadSetup(Channel channel) {
        try {
            // Get ChannelAttributes.PAYLOAD_SETUP using reflection
            Class<?> channelAttributesClass = Class.forName("net.neoforged.neoforge.network.registration.ChannelAttributes");
            // PAYLOAD_SETUP is static, hence get(null).
            Field payloadSetupField = channelAttributesClass.getDeclaredField("PAYLOAD_SETUP");
            payloadSetupField.setAccessible(true);
            @SuppressWarnings("unchecked")
            AttributeKey<Object> payloadSetupKey = (AttributeKey<Object>) payloadSetupField.get(null);
            
            // Get or create an empty PayloadSetup
            Class<?> payloadSetupClass = Class.forName("net.neoforged.neoforge.network.registration.PayloadSetup");
            Object emptySetup = createEmptyPayloadSetup(payloadSetupClass);
            
            // If no instance could be made, the attribute is left unset.
            if (emptySetup != null) {
                channel.attr(payloadSetupKey).set(emptySetup);
                LOGGER.debug("Set PAYLOAD_SETUP attribute on fake channel");
            }
            
        } catch (ClassNotFoundException e) {
            LOGGER.debug("NeoForge ChannelAttributes not found: {}", e.getMessage());
        } catch (Exception e) {
            LOGGER.debug("Failed to set up PAYLOAD_SETUP: {}", e.getMessage());
        }
    }
    
    /**
     * Get or create an empty PayloadSetup instance.
     */
    private Object createEmptyPayloadSetup(Class<?> payloadSetupClass) {
        try {
            // Try to find EMPTY constant
            Field emptyField = payloadSetupClass.getDeclaredField("EMPTY");
            emptyField.setAccessible(true);
            return emptyField.get(null);
        } catch (NoSuchFieldException e) {
            // No EMPTY field, need to construct
        } catch (Exception e) {
            LOGGER.debug("Failed to get EMPTY field: {}", e.getMessage());
        }
        
        // Try to construct with empty collections
        try {
            Constructor<?>[] constructors = payloadSetupClass.getDeclaredConstructors();
            // Constructors are tried in declaration order, and the first one that succeeds wins.
            for (Constructor<?> constructor : constructors) {
                constructor.setAccessible(true);
                Class<?>[] paramTypes = constructor.getParameterTypes();
                
                if (paramTypes.length == 0) {
                    // No-arg constructor
                    return constructor.newInstance();
                }
                
                // Try to find a way to construct with empty collections
                Object[] args = new Object[paramTypes.length];
                boolean canCreate = true;
                for (int i = 0; i < paramTypes.length; i++) {
                    // Only exact types are matched. A parameter declared as HashMap or Collection
                    // gets null, not an empty collection.
                    if (paramTypes[i] == Map.class) {
                        args[i] = Collections.emptyMap();
                    } else if (paramTypes[i] == Set.class) {
                        args[i] = Collections.emptySet();
                    } else if (paramTypes[i] == List.class) {
                        args[i] = Collections.emptyList();
                    } else if (paramTypes[i] == Optional.class) {
                        args[i] = Optional.empty();
                    } else if (paramTypes[i].isPrimitive()) {
                        // A primitive cannot take null, so any constructor with one is skipped
                        // entirely.
                        canCreate = false;
                        break;
                    } else {
                        // Other reference types get null. If the constructor rejects that, the
                        // failure is caught and the next constructor is tried.
                        args[i] = null;
                    }
                }
                
                if (canCreate) {
                    try {
                        return constructor.newInstance(args);
                    } catch (Exception ex) {
                        LOGGER.debug("Constructor failed: {}", ex.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.debug("Failed to create PayloadSetup: {}", e.getMessage());
        }
        
        // Returning null tells the caller to leave the attribute unset.
        return null;
    }
}
