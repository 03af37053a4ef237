// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.properties.EnumProperty: only what TalriVo calls.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T> {
}
