// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.EquipmentSlotGroup: only what TalriVo calls.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY
}
