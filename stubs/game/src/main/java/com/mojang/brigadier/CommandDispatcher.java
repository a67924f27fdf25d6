// Stand-in for Mojang's Brigadier com.mojang.brigadier.CommandDispatcher: only what this project calls.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
