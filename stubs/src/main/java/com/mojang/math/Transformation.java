// Plain stand-in for the game's (or its loader's) com.mojang.math.Transformation: only what TalriVo calls.
package com.mojang.math;

public class Transformation {
}
