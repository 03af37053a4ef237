// Plain stand-in for the game's (or its loader's) net.minecraft.core.registries.BuiltInRegistries: only what TalriVo calls.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
