package dev.velvevia.mixin.flashback;

import io.netty.buffer.ByteBuf;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Mixin for Flashback Mod's AsyncReplaySaver to handle packets that fail to
 * serialize because they contain legacy formatting codes (§).
 * 
 * Each codec.encode call is wrapped in a try-catch. If encoding fails with a
 * formatting-code error, the packet is sanitized and encoded again; if that
 * isn't possible, the packet is skipped. Other errors are rethrown.
 */
@Pseudo
@Mixin(targets = "com.moulberry.flashback.io.AsyncReplaySaver", remap = false)
public class MixinAsyncReplaySaver {
    private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/AsyncReplaySaver");
    
    // Pattern to match Minecraft formatting codes (§ followed by any character)
    @Unique
    private static final Pattern SECTION_PATTERN = Pattern.compile("§.");
    
    @Unique
    private static boolean loggedOnce = false;
    
    /**
     * Redirect the codec.encode() call inside writeGamePackets.
     * On a legacy formatting code error, sanitizes the packet and retries,
     * skipping it if that fails.
     */
    @Redirect(
        method = "lambda$writeGamePackets$1",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/network/codec/StreamCodec;encode(Ljava/lang/Object;Ljava/lang/Object;)V"
        ),
        require = 0  // Don't fail if the target isn't found
    )
    @SuppressWarnings("unchecked")
    private void velveVia$safeEncode(StreamCodec codec, Object buffer, Object packet) {
        // Because require = 0, the mod still loads when the target lambda is absent; the redirect
        // then simply never applies.
        int start = buffer instanceof ByteBuf buf ? buf.writerIndex() : 0;
        try {
            // Try normal encoding first
            codec.encode(buffer, packet);
        } catch (Exception e) {
            // An exception with a null message fails the check below and is rethrown, like any
            // other non-matching error.
            String msg = e.getMessage();
            
            // Check if this is a legacy formatting code error
            if (msg != null && (msg.contains("§") || msg.contains("Disallowed chat character"))) {
                if (!loggedOnce) {
                    LOGGER.info("🔧 Stripping legacy formatting codes (§) from packets - Hypixel compatibility mode");
                    loggedOnce = true;
                }
                
                // Try to sanitize and retry
                try {
                    // Sanitizing edits the packet object in place through reflection, so the
                    // original packet is changed as well; a record packet is copied instead.
                    Object sanitized = velveVia$sanitizePacket(packet);
                    // Setting writerIndex back to where this packet began drops only the bytes the
                    // failed encode wrote before the retry writes.
                    if (sanitized != null) {
                        // Reset the buffer before retry
                        if (buffer instanceof ByteBuf buf) {
                            buf.writerIndex(start);
                        }
                        // If this second encode throws, it is caught below and the packet is
                        // skipped instead of thrown.
                        codec.encode(buffer, sanitized);
                        return;
                    }
                } catch (Exception e2) {
                    // Sanitization failed too, skip this packet
                    LOGGER.debug("Failed to sanitize packet: {}", e2.getMessage());
                }
            } else {
                // Different error type, pass it on
                throw e;
            }
            // If we get here, packet was skipped, and so are the bytes its failed encodes wrote
            if (buffer instanceof ByteBuf buf) {
                buf.writerIndex(start);
            }
            LOGGER.debug("Skipping unsanitizable packet: {}", packet.getClass().getSimpleName());
        }
    }
    
    /**
     * Sanitize a packet by removing legacy formatting codes from text components.
     * Returns the sanitized packet, or null if sanitization isn't possible.
     */
    @Unique
    private Object velveVia$sanitizePacket(Object packet) {
        if (packet == null) return null;
        
        try {
            // Player info entries are rebuilt through their constructor rather than edited field
            // by field.
            if (packet instanceof ClientboundPlayerInfoUpdatePacket infoPacket) {
                return velveVia$sanitizePlayerInfoPacket(infoPacket);
            }
            
            // For other packets, sanitize their String and Component fields in place (a record,
            // whose fields cannot be set, in a copy). Only the packet's own declared String and
            // Component fields are touched. Nested objects and superclass fields keep their §.
            return velveVia$sanitizeFields(packet);
            
        } catch (Exception e) {
            LOGGER.debug("Failed to sanitize {}: {}", packet.getClass().getSimpleName(), e.getMessage());
            return null;
        }
    }
    
    /**
     * Sanitize PlayerInfoUpdatePacket by replacing its entries with cleaned ones.
     */
    @Unique
    private ClientboundPlayerInfoUpdatePacket velveVia$sanitizePlayerInfoPacket(
            ClientboundPlayerInfoUpdatePacket packet) {
        try {
            // Get the entries field
            Field entriesField = null;
            // The first declared field of a List type is taken to be the entries list.
            for (Field f : ClientboundPlayerInfoUpdatePacket.class.getDeclaredFields()) {
                if (List.class.isAssignableFrom(f.getType())) {
                    entriesField = f;
                    break;
                }
            }
            
            if (entriesField == null) {
                return packet;
            }
            
            entriesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<ClientboundPlayerInfoUpdatePacket.Entry> entries = 
                (List<ClientboundPlayerInfoUpdatePacket.Entry>) entriesField.get(packet);
            
            if (entries == null || entries.isEmpty()) {
                return packet;
            }
            
            // Create new list with sanitized entries
            List<ClientboundPlayerInfoUpdatePacket.Entry> sanitizedEntries = 
                new ArrayList<>();
            
            // A new list is built and assigned, so the old list is never modified and may be
            // immutable.
            for (ClientboundPlayerInfoUpdatePacket.Entry entry : entries) {
                sanitizedEntries.add(velveVia$sanitizeEntry(entry));
            }
            
            // Replace the entries
            entriesField.set(packet, sanitizedEntries);
            return packet;
            
        } catch (Exception e) {
            LOGGER.debug("Failed to sanitize PlayerInfoUpdatePacket: {}", e.getMessage());
            return packet;
        }
    }
    
    /**
     * Sanitize a PlayerInfoUpdatePacket.Entry by creating a new one with cleaned text.
     */
    @Unique
    private ClientboundPlayerInfoUpdatePacket.Entry velveVia$sanitizeEntry(
            ClientboundPlayerInfoUpdatePacket.Entry entry) {
        try {
            // Get the display name and sanitize it
            Component displayName = entry.displayName();
            // Only displayName is cleaned. The profile and every other entry value are copied as
            // they are.
            Component sanitizedName = displayName != null ? 
                velveVia$sanitizeComponent(displayName) : null;
            
            // Create new entry with sanitized name
            return new ClientboundPlayerInfoUpdatePacket.Entry(
                entry.profileId(),
                entry.profile(),
                entry.listed(),
                entry.latency(),
                entry.gameMode(),
                sanitizedName,
                entry.showHat(),
                entry.listOrder(),
                entry.chatSession()
            );
        } catch (Exception e) {
            // If we can't sanitize, return original
            return entry;
        }
    }
    
    /**
     * Sanitize a Component by removing § codes from its text content.
     * Uses the style: getString().replaceAll("§.", "")
     */
    @Unique
    private Component velveVia$sanitizeComponent(Component component) {
        if (component == null) return null;
        
        try {
            // getString flattens the component and its children to plain text. Styles, events and
            // structure are lost, and only the visible text is kept.
            String text = component.getString();
            // The pattern removes § together with the next char, so "§aHi §lyou" becomes "Hi you".
            // A trailing lone §, or § before a line break, is kept because "." needs a following
            // non-newline char.
            String sanitized = SECTION_PATTERN.matcher(text).replaceAll("");
            
            // Create a simple literal component with sanitized text (all styling is dropped)
            return Component.literal(sanitized);
        } catch (Exception e) {
            // If flattening fails, the original component is returned, still containing its §.
            return component;
        }
    }
    
    /**
     * Generic field sanitization using reflection.
     */
    @Unique
    @SuppressWarnings("unchecked")
    private Object velveVia$sanitizeFields(Object obj) throws Exception {
        if (obj == null) return null;
        
        // A record's fields are final and cannot be set, so its component values are gathered
        // and a new record is built from them.
        RecordComponent[] parts = obj.getClass().getRecordComponents();
        Object[] args = parts == null ? null : new Object[parts.length];
        Class<?>[] types = parts == null ? null : new Class<?>[parts.length];
        // getDeclaredFields lists only this class's own fields. A field whose set throws aborts
        // the loop, and the caller then returns null so the packet is skipped.
        for (Field field : obj.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(obj);
            
            if (value instanceof String str) {
                if (str.contains("§")) {
                    value = SECTION_PATTERN.matcher(str).replaceAll("");
                    if (args == null) field.set(obj, value);
                }
            } else if (value instanceof Component comp) {
                // getString includes children, so a § in any child causes the whole component to
                // be flattened.
                if (comp.getString().contains("§")) {
                    value = velveVia$sanitizeComponent(comp);
                    if (args == null) field.set(obj, value);
                }
            }
            for (int i = 0; args != null && i < parts.length; i++) {
                if (parts[i].getName().equals(field.getName())) {
                    args[i] = value;
                    types[i] = field.getType();
                }
            }
        }
        if (args == null) return obj;
        Constructor<?> canonical = obj.getClass().getDeclaredConstructor(types);
        canonical.setAccessible(true);
        return canonical.newInstance(args);
    }
}
