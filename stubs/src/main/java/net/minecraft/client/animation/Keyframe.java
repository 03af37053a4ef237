// Plain stand-in for the game's (or its loader's) net.minecraft.client.animation.Keyframe: only what TalriVo calls.
package net.minecraft.client.animation;

public record Keyframe(float timestamp, org.joml.Vector3fc target, AnimationChannel.Interpolation interpolation) {
}
