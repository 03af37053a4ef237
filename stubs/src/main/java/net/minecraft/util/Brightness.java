// Plain stand-in for the game's (or its loader's) net.minecraft.util.Brightness: only what TalriVo calls.
package net.minecraft.util;

public record Brightness(int block, int sky) {

}
