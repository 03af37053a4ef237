// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.object.equipment.ElytraModel: only what TalriVo calls.
package net.minecraft.client.model.object.equipment;

public class ElytraModel {
}
