// Plain stand-in for the game's (or its loader's) net.minecraft.util.Prediction: only what TalriVo calls.
package net.minecraft.util;

/** Whether a client predicts an action or only the server does it. */
public enum Prediction {
    SERVER_ONLY, PREDICTED
}
