// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.object.armorstand.ArmorStandArmorModel: only what TalriVo calls.
package net.minecraft.client.model.object.armorstand;

public class ArmorStandArmorModel {
}
