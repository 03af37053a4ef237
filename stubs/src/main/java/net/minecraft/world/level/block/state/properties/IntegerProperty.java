// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.properties.IntegerProperty: only what TalriVo calls.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty {
}
