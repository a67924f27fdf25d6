// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadSetup: only what this project calls.
package net.neoforged.neoforge.network.registration;

public final class PayloadSetup {
    public static final PayloadSetup EMPTY = new PayloadSetup();

    private PayloadSetup() {
    }
}
