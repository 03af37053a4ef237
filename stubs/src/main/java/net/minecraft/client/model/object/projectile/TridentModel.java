// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.object.projectile.TridentModel: only what TalriVo calls.
package net.minecraft.client.model.object.projectile;

public class TridentModel {
}
