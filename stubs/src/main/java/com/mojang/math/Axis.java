// Plain stand-in for the game's (or its loader's) com.mojang.math.Axis: only what TalriVo calls.
package com.mojang.math;

public class Axis {
}
