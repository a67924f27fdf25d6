package dev.velvevia.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import dev.velvevia.TestJars;
import dev.velvevia.service.InsanityMixinBootstrap;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.HolderSet;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.network.registration.ChannelAttributes;
import net.neoforged.neoforge.network.registration.PayloadSetup;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.launch.MixinBootstrap;

/**
 * VelveVia's own mixins, registered as the early loader registers them and applied by the real
 * Mixin, through the host's "mixin" launch plugin, to the game classes they target.
 */
class VelveViaMixinsTest {
    @BeforeAll
    static void register() {
        MixinBootstrap.init();
        InsanityMixinBootstrap.registerMixinConfig("insanity_wrapper.mixins.json", "insanity_wrapper");
    }

    @Test
    void sectionSignIsAnAllowedChatCharacter() throws Exception {
        Class<?> stringUtil = TestJars.mixedIn("net.minecraft.util.StringUtil");

        assertEquals(true, stringUtil.getMethod("isAllowedChatCharacter", char.class).invoke(null, '\u00a7'));
        assertEquals(false, stringUtil.getMethod("isAllowedChatCharacter", char.class).invoke(null, (char) 127));
    }

    @Test
    void componentCodecAcceptsSectionSigns() throws Exception {
        Codec<?> codec = (Codec<?>) TestJars.mixedIn("net.minecraft.network.chat.ComponentSerialization").getField("CODEC").get(null);

        assertTrue(codec.parse("\u00a7aHello") instanceof DataResult.Success);
        assertTrue(codec.parse("bell\u0007") instanceof DataResult.Error, "other disallowed characters still fail");
    }

    @Test
    void errorNamingTheSectionSignGivesNullOthersThrow() throws Exception {
        Class<?> error = TestJars.mixedIn("com.mojang.serialization.DataResult$Error");
        Object named = error.getConstructor(String.class).newInstance("Disallowed chat character in: \u00a7a");
        Object other = error.getConstructor(String.class).newInstance("Missing key");
        Object signed = error.getConstructor(String.class).newInstance("Unknown colour: \u00a7z");

        Function<String, IllegalStateException> toException = IllegalStateException::new;
        assertNull(error.getMethod("getOrThrow", Function.class).invoke(named, toException));
        Throwable thrown = org.junit.jupiter.api.Assertions.assertThrows(java.lang.reflect.InvocationTargetException.class,
                () -> error.getMethod("getOrThrow", Function.class).invoke(other, toException)).getCause();
        assertEquals("Missing key", thrown.getMessage());
        org.junit.jupiter.api.Assertions.assertThrows(java.lang.reflect.InvocationTargetException.class,
                () -> error.getMethod("getOrThrow", Function.class).invoke(signed, toException));
    }

    public record Chat(Component text) {}

    @Test
    void replaySaverCleansARecordPacketAndDropsTheBytesOfOneItSkips() throws Exception {
        Class<?> saver = TestJars.mixedIn("com.moulberry.flashback.io.AsyncReplaySaver");
        Method write = saver.getMethod("lambda$writeGamePackets$1", StreamCodec.class, Object.class, Object.class);
        StreamCodec<ByteBuf, Chat> codec = new StreamCodec<>() {
            public Chat decode(ByteBuf in) {
                return new Chat(Component.literal(in.toString(StandardCharsets.UTF_8)));
            }

            public void encode(ByteBuf out, Chat chat) {
                out.writeCharSequence(chat.text().getString(), StandardCharsets.UTF_8);
                if (chat.text().getString().contains("\u00a7")) throw new IllegalStateException("Disallowed chat character in: " + chat.text().getString());
            }
        };
        ByteBuf buffer = Unpooled.buffer().writeBytes("kept ".getBytes(StandardCharsets.UTF_8));

        write.invoke(saver.getConstructor().newInstance(), codec, buffer, new Chat(Component.literal("\u00a7aHi")));
        write.invoke(saver.getConstructor().newInstance(), codec, buffer, new Chat(Component.literal(" lone \u00a7")));
        assertEquals("kept Hi", buffer.toString(StandardCharsets.UTF_8));
    }

    @Test
    void placingAPlayerWithoutChannelGivesTheConnectionOneWithPayloadSetup() throws Exception {
        Class<?> playerList = TestJars.mixedIn("net.minecraft.server.players.PlayerList");
        MinecraftServer server = new MinecraftServer();
        Object list = playerList.getConstructor(MinecraftServer.class, int.class).newInstance(server, 10);
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        ServerPlayer player = new ServerPlayer(EntityType.PLAYER, new ServerLevel(server), new GameProfile(UUID.randomUUID(), "P"));

        playerList.getMethod("placeNewPlayer", Connection.class, ServerPlayer.class, CommonListenerCookie.class)
                .invoke(list, connection, player, CommonListenerCookie.createInitial(player.getGameProfile(), false));
        assertNotNull(connection.channel());
        assertSame(PayloadSetup.EMPTY, connection.channel().attr(ChannelAttributes.PAYLOAD_SETUP).get());
    }

    @Test
    void timelineRegistriesFreezeWithUnboundTagsBoundEmpty() throws Exception {
        Class<?> registry = TestJars.mixedIn("net.minecraft.core.MappedRegistry");
        ResourceKey<?> key = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("timeline"));
        Object timelines = registry.getConstructor(ResourceKey.class).newInstance(key);
        HolderSet.Named<?> tag = (HolderSet.Named<?>) registry.getMethod("getOrCreateTagForRegistration", TagKey.class)
                .invoke(timelines, TagKey.create((ResourceKey) key, Identifier.withDefaultNamespace("in_overworld")));

        registry.getMethod("freeze").invoke(timelines);
        assertEquals(0, tag.size());
    }
}
