// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.equipment.Equippable: only what TalriVo calls.
package net.minecraft.world.item.equipment;

public class Equippable {
}
