// Plain stand-in for the game's (or its loader's) net.minecraft.util.Prediction: only what TalriVo calls.
package net.minecraft.util;

public class Prediction {
}
