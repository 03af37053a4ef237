// Plain stand-in for the game's (or its loader's) net.minecraft.util.Brightness: only what TalriVo calls.
package net.minecraft.util;

public class Brightness {
}
