// Plain stand-in for the game's net.minecraft.world.entity.player.PlayerModelType: slim or wide arms.
package net.minecraft.world.entity.player;

public enum PlayerModelType {
    SLIM, WIDE
}
