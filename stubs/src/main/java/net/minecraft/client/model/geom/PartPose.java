// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.geom.PartPose: only what TalriVo calls.
package net.minecraft.client.model.geom;

public class PartPose {
}
