// Stand-in for Mojang's authlib com.mojang.authlib.GameProfile: only what this project calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
