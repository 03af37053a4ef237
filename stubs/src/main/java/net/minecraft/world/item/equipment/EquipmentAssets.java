// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.equipment.EquipmentAssets: only what TalriVo calls.
package net.minecraft.world.item.equipment;

public class EquipmentAssets {
}
