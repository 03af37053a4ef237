// Plain stand-in for the game's (or its loader's) net.minecraft.resources.RegistryOps: only what TalriVo calls.
package net.minecraft.resources;

public class RegistryOps<T> {
}
