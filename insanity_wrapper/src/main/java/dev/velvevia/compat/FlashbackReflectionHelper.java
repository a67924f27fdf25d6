package dev.velvevia.compat;

import io.netty.buffer.ByteBuf;
import io.netty.util.AttributeKey;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reflection proxy utilities for Flashback integration.
 * Uses reflection to avoid compile-time dependencies on Flashback/Minecraft internals.
 */
public final class FlashbackReflectionHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/FlashbackHelper");

    // Cached reflection for DebugScreenEntries
    private static Method debugScreenEntriesRegister = null;
    /**
     * The flag, not the null Method, records that the lookup has run. A failed lookup leaves the
     * Method null and is never retried, so later calls go straight to the fallback.
     */
    private static boolean debugScreenEntriesInitialized = false;

    // Cached reflection for RenderPipelines (may not exist in other MC versions)
    private static Method renderPipelinesRegister = null;
    private static boolean renderPipelinesInitialized = false;

    // Cached reflection for ServerLevel.sendParticles
    private static Method serverLevelSendParticles = null;
    private static boolean sendParticlesInitialized = false;

    // Matches a legacy section-sign formatting code
    private static final Pattern SECTION_PATTERN = Pattern.compile("\u00a7.");

    private FlashbackReflectionHelper() {}

    /**
     * Register a debug screen entry via reflection.
     * This wraps Flashback's call to DebugScreenEntries.register().
     *
     * The key is taken as Object so that either net.minecraft.resources.Identifier
     * or net.minecraft.resources.ResourceLocation can be passed.
     */
    public static Object registerDebugScreenEntry(Object resourceLocation, Object debugScreenEntry) {
        // Exceptions from the lookup or the call are logged and swallowed. When register cannot be
        // resolved or fails, the key passed in is returned in place of register's result.
        try {
            initDebugScreenEntriesRegisterMethod();
            if (debugScreenEntriesRegister != null) {
                // register is static, so the receiver is null; its return value is handed back
                // unchanged.
                return debugScreenEntriesRegister.invoke(null, resourceLocation, debugScreenEntry);
            }
            LOGGER.warn("DebugScreenEntries.register method not found, skipping registration");
            return resourceLocation;
        } catch (Exception e) {
            LOGGER.error("Failed to call DebugScreenEntries.register via reflection: {}", e.getMessage(), e);
            return resourceLocation;
        }
    }

    /**
     * Register a render pipeline via reflection.
     * This wraps Flashback's call to RenderPipelines.register().
     */
    public static Object registerRenderPipeline(Object renderPipeline) {
        try {
            initRenderPipelinesRegisterMethod();
            if (renderPipelinesRegister != null) {
                // The contract is the same here: on a missing method or a failed call, the
                // pipeline comes back unchanged.
                return renderPipelinesRegister.invoke(null, renderPipeline);
            }
            LOGGER.warn("RenderPipelines.register method not found, returning pipeline as-is");
            return renderPipeline;
        } catch (Exception e) {
            LOGGER.error("Failed to call RenderPipelines.register via reflection: {}", e.getMessage(), e);
            return renderPipeline;
        }
    }

    private static synchronized void initDebugScreenEntriesRegisterMethod() {
        if (debugScreenEntriesInitialized) return;
        // The flag is set before the lookup so a failure is not retried on every call. The method
        // is synchronized so concurrent first callers resolve it only once.
        debugScreenEntriesInitialized = true;

        try {
            Class<?> debugScreenEntriesClass = Class.forName("net.minecraft.client.gui.components.debug.DebugScreenEntries");

            // Try Identifier first, then ResourceLocation
            Class<?> identifierClass = null;
            try {
                // Identifier is tried first. ResourceLocation becomes the key type of register
                // only when Identifier cannot be loaded.
                identifierClass = Class.forName("net.minecraft.resources.Identifier");
                LOGGER.info("Found Identifier class");
            } catch (ClassNotFoundException e) {
                // Fall back to ResourceLocation
                try {
                    identifierClass = Class.forName("net.minecraft.resources.ResourceLocation");
                    LOGGER.info("Found ResourceLocation class");
                } catch (ClassNotFoundException e2) {
                    LOGGER.error("Could not find Identifier or ResourceLocation class");
                    // The flag is already set, so returning here leaves registration skipped for
                    // the rest of the run.
                    return;
                }
            }

            Class<?> debugScreenEntryClass = Class.forName("net.minecraft.client.gui.components.debug.DebugScreenEntry");

            // getDeclaredMethod searches DebugScreenEntries only, not its superclasses.
            // setAccessible allows a non-public register to be called.
            debugScreenEntriesRegister = debugScreenEntriesClass.getDeclaredMethod("register", identifierClass, debugScreenEntryClass);
            debugScreenEntriesRegister.setAccessible(true);
            LOGGER.info("✅ Successfully initialized DebugScreenEntries.register reflection helper");
        } catch (ClassNotFoundException e) {
            LOGGER.warn("DebugScreenEntries class not found (might be a different MC version): {}", e.getMessage());
        } catch (NoSuchMethodException e) {
            LOGGER.warn("DebugScreenEntries.register method not found: {}", e.getMessage());
        } catch (Exception e) {
            LOGGER.error("Failed to initialize DebugScreenEntries reflection: {}", e.getMessage());
        }
    }

    private static synchronized void initRenderPipelinesRegisterMethod() {
        if (renderPipelinesInitialized) return;
        renderPipelinesInitialized = true;

        try {
            Class<?> renderPipelinesClass = Class.forName("net.minecraft.client.renderer.RenderPipelines");
            // Both classes must load. If either is missing, the ClassNotFoundException branch logs
            // it and callers get the pipeline back as-is.
            Class<?> renderPipelineClass = Class.forName("com.mojang.blaze3d.pipeline.RenderPipeline");

            // Try to find register(RenderPipeline) method
            renderPipelinesRegister = renderPipelinesClass.getDeclaredMethod("register", renderPipelineClass);
            renderPipelinesRegister.setAccessible(true);
            LOGGER.info("✅ Successfully initialized RenderPipelines.register reflection helper");
        } catch (ClassNotFoundException e) {
            LOGGER.warn("RenderPipelines class not found (might be a different MC version): {}", e.getMessage());
        } catch (NoSuchMethodException e) {
            LOGGER.warn("RenderPipelines.register method not found: {}", e.getMessage());
        } catch (Exception e) {
            LOGGER.error("Failed to initialize RenderPipelines reflection: {}", e.getMessage());
        }
    }

    /**
     * Send particles to a player via reflection.
     * This wraps Flashback's call to ServerLevel.sendParticles().
     */
    public static boolean sendParticles(Object serverLevel, Object serverPlayer, boolean overrideLimiter, double x, double y, double z, Object packet) {
        try {
            initSendParticlesMethod();
            if (serverLevelSendParticles != null) {
                // invoke unboxes the boxed boolean and doubles to the matched parameter types.
                Object result = serverLevelSendParticles.invoke(serverLevel, serverPlayer, overrideLimiter, x, y, z, packet);
                // A null or non-Boolean result counts as false.
                return result instanceof Boolean ? (Boolean) result : false;
            }
            LOGGER.warn("ServerLevel.sendParticles method not found, skipping particle send");
            return false;
        } catch (Exception e) {
            LOGGER.error("Failed to call ServerLevel.sendParticles via reflection: {}", e.getMessage(), e);
            return false;
        }
    }

    private static synchronized void initSendParticlesMethod() {
        if (sendParticlesInitialized) return;
        sendParticlesInitialized = true;

        try {
            Class<?> serverLevelClass = Class.forName("net.minecraft.server.level.ServerLevel");
            Class<?> serverPlayerClass = Class.forName("net.minecraft.server.level.ServerPlayer");
            Class<?> packetClass = Class.forName("net.minecraft.network.protocol.Packet");

            // Look for sendParticles(ServerPlayer, boolean, double, double, double, Packet)
            // by examining all declared sendParticles methods
            for (Method m : serverLevelClass.getDeclaredMethods()) {
                if (m.getName().equals("sendParticles")) {
                    Class<?>[] params = m.getParameterTypes();
                    // Parameter 0 must be ServerPlayer or a subclass, 1 boolean or Boolean, 2 to 4
                    // primitive double, and 5 Packet or a subclass. getDeclaredMethods returns no
                    // fixed order, so if two overloads fit, which one is kept is not fixed.
                    if (params.length == 6) {
                        // Check if parameters match Flashback's call
                        if (serverPlayerClass.isAssignableFrom(params[0]) &&
                            (params[1] == boolean.class || params[1] == Boolean.class) &&
                            params[2] == double.class &&
                            params[3] == double.class &&
                            params[4] == double.class &&
                            packetClass.isAssignableFrom(params[5])) {

                            serverLevelSendParticles = m;
                            serverLevelSendParticles.setAccessible(true);
                            LOGGER.info("✅ Found ServerLevel.sendParticles with signature: {}", Arrays.toString(params));
                            return;
                        }
                    }
                }
            }

            // This is reached only when no overload fits. The existing sendParticles signatures
            // are listed so the mismatch can be seen in the log.
            LOGGER.warn("Could not find expected sendParticles signature. Available sendParticles methods:");
            for (Method m : serverLevelClass.getDeclaredMethods()) {
                if (m.getName().equals("sendParticles")) {
                    LOGGER.warn("  - {} with params: {}", m.getName(), Arrays.toString(m.getParameterTypes()));
                }
            }
        } catch (ClassNotFoundException e) {
            LOGGER.warn("ServerLevel or related class not found: {}", e.getMessage());
        } catch (Exception e) {
            LOGGER.error("Failed to initialize ServerLevel.sendParticles reflection: {}", e.getMessage());
        }
    }

    /**
     * Safely call PlayerList.placeNewPlayer at runtime using reflection.
     * An NPE thrown by the call (as with fake connections) is only logged at debug level.
     */
    public static void placeNewPlayerSafe(Object playerList, Object connection, Object serverPlayer, Object cookie) {
        // The channel attribute is prepared first so it is in place before placeNewPlayer runs. No
        // checked or runtime exception leaves this method; every failure is logged.
        try {
            // Pre-setup NeoForge channel attributes if missing
            setupNeoForgeChannelAttributes(connection);

            // The search starts at the runtime class, so a PlayerList subclass works.
            // getDeclaredMethod sees one class at a time, including non-public methods, so the
            // loop climbs superclasses until it finds a match or passes Object.
            Class<?> playerListClass = playerList.getClass();
            Class<?> connectionClass = Class.forName("net.minecraft.network.Connection");
            Class<?> serverPlayerClass = Class.forName("net.minecraft.server.level.ServerPlayer");
            Class<?> cookieClass = Class.forName("net.minecraft.server.network.CommonListenerCookie");

            // Use reflection to find placeNewPlayer on the actual runtime class hierarchy
            Method placeNewPlayer = null;

            // Try to find the method in the class hierarchy
            Class<?> searchClass = playerListClass;
            while (searchClass != null && placeNewPlayer == null) {
                try {
                    placeNewPlayer = searchClass.getDeclaredMethod("placeNewPlayer", connectionClass, serverPlayerClass, cookieClass);
                } catch (NoSuchMethodException e) {
                    searchClass = searchClass.getSuperclass();
                }
            }

            // No class in the hierarchy declares the method, so nothing is invoked.
            if (placeNewPlayer == null) {
                LOGGER.error("Could not find placeNewPlayer method in PlayerList hierarchy");
                return;
            }

            placeNewPlayer.setAccessible(true);
            placeNewPlayer.invoke(playerList, connection, serverPlayer, cookie);
        } catch (InvocationTargetException e) {
            // The actual exception is wrapped in the cause
            Throwable cause = e.getCause();
            // invoke wraps whatever the target throws. An NPE cause is logged at debug only; any
            // other cause is logged at warn with its message.
            if (cause instanceof NullPointerException) {
                LOGGER.debug("placeNewPlayer threw NPE (expected for fake connections): {}", cause.getMessage());
            } else {
                LOGGER.warn("placeNewPlayer failed: {}", cause != null ? cause.getMessage() : e.getMessage());
            }
        } catch (Exception e) {
            LOGGER.warn("placeNewPlayerSafe reflection failed: {}", e.getMessage());
            LOGGER.debug("Full exception:", e);
        }
    }

    /**
     * Set the NeoForge PAYLOAD_SETUP channel attribute to PayloadSetup.EMPTY if it is not set yet.
     */
    private static void setupNeoForgeChannelAttributes(Object connection) {
        // This step is best-effort. Every failure, including a missing channel() method or a
        // missing attribute key, is logged at debug, and the caller still goes on to
        // placeNewPlayer.
        try {
            // Get the channel from the connection
            Method channelMethod = connection.getClass().getMethod("channel");
            Object channel = channelMethod.invoke(connection);

            if (channel == null) {
                LOGGER.debug("Connection has no channel, skipping attribute setup");
                return;
            }

            // Find ChannelAttributes class
            try {
                // A missing ChannelAttributes class means NeoForge is absent, so nothing is set.
                Class<?> channelAttributesClass = Class.forName("net.neoforged.neoforge.network.registration.ChannelAttributes");

                // Get the PAYLOAD_SETUP attribute key
                Field payloadSetupField = channelAttributesClass.getDeclaredField("PAYLOAD_SETUP");
                payloadSetupField.setAccessible(true);
                Object payloadSetupKey = payloadSetupField.get(null);

                // Get the channel's attribute and check if it's already set
                Method attrMethod = channel.getClass().getMethod("attr", AttributeKey.class);
                // attr is resolved by Netty's AttributeKey parameter type. The key object itself
                // comes from the static PAYLOAD_SETUP field.
                Object attribute = attrMethod.invoke(channel, payloadSetupKey);

                Method getMethod = attribute.getClass().getMethod("get");
                Object currentValue = getMethod.invoke(attribute);

                // Only an unset attribute is filled; a PayloadSetup already on the channel is
                // kept.
                if (currentValue == null) {
                    // Set the EMPTY PayloadSetup
                    Class<?> payloadSetupClass = Class.forName("net.neoforged.neoforge.network.registration.PayloadSetup");
                    try {
                        Field emptyField = payloadSetupClass.getDeclaredField("EMPTY");
                        emptyField.setAccessible(true);
                        Object emptySetup = emptyField.get(null);

                        // Netty's Attribute<T>.set(T) erases to set(Object), so that is the
                        // signature looked up.
                        Method setMethod = attribute.getClass().getMethod("set", Object.class);
                        setMethod.invoke(attribute, emptySetup);
                        LOGGER.debug("Set up empty PayloadSetup on channel");
                    } catch (NoSuchFieldException e) {
                        LOGGER.debug("PayloadSetup.EMPTY not found, channel attributes may not be fully set up");
                    }
                }
            } catch (ClassNotFoundException e) {
                // NeoForge ChannelAttributes not present, skip
                LOGGER.debug("NeoForge ChannelAttributes not found, skipping setup");
            }
        } catch (Exception e) {
            LOGGER.debug("Failed to set up NeoForge channel attributes: {}", e.getMessage());
            // Don't throw - this is best-effort
        }
    }

    // Track if we've already logged that packets with section signs are skipped
    private static boolean loggedSectionSkip = false;

    // Cached reflection for packet encoding fallback
    private static Class<?> playerInfoUpdatePacketClass = null;
    private static Class<?> componentClass = null;
    private static Method componentGetString = null;
    private static Method componentLiteral = null;
    private static boolean packetEncodingInitialized = false;

    /**
     * Encode a packet through the codec's encode method.
     * Packets failing because of legacy formatting codes are skipped; other failures are re-thrown.
     */
    public static void safeEncodePacket(Object codec, Object buffer, Object packet) {
        initPacketEncodingReflection();
        int start = buffer instanceof ByteBuf buf ? buf.writerIndex() : 0;

        try {
            // Try to find and call the encode method
            Method encode = findEncodeMethod(codec.getClass());
            // If the codec has no matching encode, nothing is written for this packet and only a
            // warning is logged.
            if (encode != null) {
                encode.invoke(codec, buffer, packet);
            } else {
                LOGGER.warn("Could not find encode method on codec: {}", codec.getClass().getName());
            }
        } catch (Exception e) {
            // Unwrap exception
            Throwable cause = unwrapException(e);

            // Check if it's a formatting code error - just skip the packet
            String msg = cause.getMessage();
            // A message containing the section sign or "Disallowed chat character" drops the
            // packet. The bytes its failed encode wrote are dropped too, and no exception reaches
            // the caller. The static flag limits the info line to the first such packet.
            if (msg != null && (msg.contains("§") || msg.contains("Disallowed chat character"))) {
                if (buffer instanceof ByteBuf buf) {
                    buf.writerIndex(start);
                }
                if (!loggedSectionSkip) {
                    LOGGER.info("🔧 Skipping packets with legacy formatting codes (§) - Hypixel compatibility mode");
                    loggedSectionSkip = true;
                }
                LOGGER.debug("Skipping packet with § in style: {}", packet.getClass().getSimpleName());
                return; // Just skip the packet, don't throw
            }

            // For other exceptions, re-throw
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else {
                throw new RuntimeException(cause);
            }
        }
    }

    private static Method findEncodeMethod(Class<?> codecClass) {
        // getMethods includes inherited public methods. The first encode with two parameters wins
        // whatever its parameter types, and the array has no fixed order.
        for (Method m : codecClass.getMethods()) {
            if (m.getName().equals("encode") && m.getParameterCount() == 2) {
                return m;
            }
        }
        return null;
    }

    private static Throwable unwrapException(Throwable t) {
        // This strips nested InvocationTargetException layers, stopping at one with no cause, so a
        // non-null input never yields null.
        while (t instanceof InvocationTargetException && t.getCause() != null) {
            t = t.getCause();
        }
        return t;
    }

    private static synchronized void initPacketEncodingReflection() {
        if (packetEncodingInitialized) return;
        // This uses the same once-only flag as the other initializers; a failure leaves the cached
        // fields null.
        packetEncodingInitialized = true;

        try {
            playerInfoUpdatePacketClass = Class.forName("net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket");
            componentClass = Class.forName("net.minecraft.network.chat.Component");
            componentGetString = componentClass.getMethod("getString");
            componentLiteral = componentClass.getMethod("literal", String.class);
            LOGGER.debug("✅ Initialized packet encoding reflection helpers");
        } catch (Exception e) {
            LOGGER.warn("Failed to initialize packet encoding reflection: {}", e.getMessage());
        }
    }
}
