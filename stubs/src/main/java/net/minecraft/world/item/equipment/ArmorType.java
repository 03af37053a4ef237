// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.equipment.ArmorType: only what TalriVo calls.
package net.minecraft.world.item.equipment;

public class ArmorType {
}
