// Stand-in for Minecraft 1.21.11's net.minecraft.world.InteractionResult (Mojang names): only what this project calls.
package net.minecraft.world;

public interface InteractionResult {
    InteractionResult SUCCESS = new Success();
    InteractionResult FAIL = new Fail();
    InteractionResult PASS = new Pass();

    record Success() implements InteractionResult {
    }

    record Fail() implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }
}
