// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.prediction.PredictiveAction: only what TalriVo calls.
package net.minecraft.client.multiplayer.prediction;

public class PredictiveAction {
}
