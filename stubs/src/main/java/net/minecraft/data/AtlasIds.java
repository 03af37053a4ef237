// Plain stand-in for the game's (or its loader's) net.minecraft.data.AtlasIds: only what TalriVo calls.
package net.minecraft.data;

public class AtlasIds {
}
