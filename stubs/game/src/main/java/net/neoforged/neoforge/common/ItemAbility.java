// Stand-in for NeoForge's net.neoforged.neoforge.common.ItemAbility: only what this project calls.
package net.neoforged.neoforge.common;

public record ItemAbility(String name) {
}
