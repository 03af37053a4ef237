// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.control.BodyRotationControl: only what TalriVo calls.
package net.minecraft.world.entity.ai.control;

public class BodyRotationControl {
}
