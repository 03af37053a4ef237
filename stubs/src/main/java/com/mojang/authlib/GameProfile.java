// Plain stand-in for the game's account library GameProfile: a player's id and name.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
