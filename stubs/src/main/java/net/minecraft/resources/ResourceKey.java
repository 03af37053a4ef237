// Plain stand-in for the game's (or its loader's) net.minecraft.resources.ResourceKey: only what TalriVo calls.
package net.minecraft.resources;

public class ResourceKey<T> {
}
