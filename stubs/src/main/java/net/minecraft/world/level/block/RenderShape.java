// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.RenderShape: only what TalriVo calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
