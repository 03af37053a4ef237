// Plain stand-in for the game's debug overlay (F3): shown or not.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {
    private boolean shown;

    /**
     * Always false here, unlike the game, where F3 toggles it.
     */
    public boolean showDebugScreen() {
        return shown;
    }
}
