// Plain stand-in for the game's (or its loader's) net.minecraft.core.component.DataComponents: only what TalriVo calls.
package net.minecraft.core.component;

public class DataComponents {
}
