// Plain stand-in for the game's (or its loader's) com.mojang.math.Transformation: only what TalriVo calls.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Null parts stay null here, whereas Minecraft's Transformation replaces them with zero
 * translation, identity rotations and unit scale.
 */
public record Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {

}
