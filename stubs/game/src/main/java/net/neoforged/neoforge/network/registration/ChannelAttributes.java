// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.ChannelAttributes: only what this project calls.
package net.neoforged.neoforge.network.registration;

import io.netty.util.AttributeKey;
import net.minecraft.network.Connection;

public final class ChannelAttributes {
    public static final AttributeKey<PayloadSetup> PAYLOAD_SETUP = AttributeKey.valueOf("neoforge:payload_setup");

    private ChannelAttributes() {
    }

    public static PayloadSetup getPayloadSetup(Connection connection) {
        return connection.channel().attr(PAYLOAD_SETUP).get();
    }
}
