// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.state.StateDefinition (Mojang names): only what this project calls.
package net.minecraft.world.level.block.state;

import java.util.List;

public final class StateDefinition<O, S> {
    private final List<S> states;

    public StateDefinition(List<S> states) {
        this.states = List.copyOf(states);
    }

    public List<S> getPossibleStates() {
        return states;
    }
}
