// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.BonemealSource: only what TalriVo calls.
package net.minecraft.world.level.block;

/** Where bone meal comes from. */
public enum BonemealSource {
    ITEM, DISPENSER
}
