// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.EquipmentSlot: only what TalriVo calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY, SADDLE
}
