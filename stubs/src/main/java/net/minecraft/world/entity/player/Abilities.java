// Plain stand-in for the game's net.minecraft.world.entity.player.Abilities: what the player may do (flying...).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
}
