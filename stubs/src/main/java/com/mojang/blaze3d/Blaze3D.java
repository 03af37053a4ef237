// Plain stand-in for the game's (or its loader's) com.mojang.blaze3d.Blaze3D: only what TalriVo calls.
package com.mojang.blaze3d;

public class Blaze3D {
}
