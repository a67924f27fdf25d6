package dev.velvevia;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/**
 * VelveVia constructed once for all tests, as the host constructs it: its mod bus here, its game listeners on
 * NeoForge.EVENT_BUS. Constructing it again would add its game listeners twice.
 */
public final class TestGame {
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();

    static {
        new VelveVia(MOD_BUS, null);
    }

    private TestGame() {}
}
