// Plain stand-in for the game's (or its loader's) net.minecraft.world.Clearable: only what TalriVo calls.
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
