// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.prediction.PredictiveAction: only what TalriVo calls.
package net.minecraft.client.multiplayer.prediction;

import net.minecraft.network.protocol.Packet;

public interface PredictiveAction {
    /** The packet for the action, carrying the prediction's sequence number. */
    Packet<?> predict(int sequence);
}
