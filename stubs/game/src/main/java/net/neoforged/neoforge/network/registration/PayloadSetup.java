// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadSetup: only what this project calls; the
// payload channels both sides agreed on for a connection.
package net.neoforged.neoforge.network.registration;

import java.util.Set;
import net.minecraft.resources.Identifier;

public record PayloadSetup(Set<Identifier> channels) {
    public static final PayloadSetup EMPTY = new PayloadSetup(Set.of());
}
