// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.CustomData: only what TalriVo calls.
package net.minecraft.world.item.component;

public class CustomData {
}
