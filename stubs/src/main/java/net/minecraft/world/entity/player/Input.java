// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.player.Input: only what TalriVo calls.
package net.minecraft.world.entity.player;

/** The movement keys a client last sent. */
public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean shift, boolean sprint) {
    public static final Input EMPTY = new Input(false, false, false, false, false, false, false);
}
