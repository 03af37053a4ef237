// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.narration.NarrationElementOutput: only what TalriVo calls.
package net.minecraft.client.gui.narration;

/** Receives a widget's narration (no screen reader here: it only keeps the last text). */
public class NarrationElementOutput {
    /**
     * A plain field here, unlike the game's, which is an interface that takes typed narration
     * parts.
     */
    public String tekst = "";
}
