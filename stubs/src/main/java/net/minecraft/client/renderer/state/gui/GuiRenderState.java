// Plain stand-in for the game's net.minecraft.client.renderer.state.gui.GuiRenderState: the GUI elements queued in a frame.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;

/** Keeps the queued elements in order (nothing is drawn). */
public class GuiRenderState {
    private final List<GuiElementRenderState> elements = new ArrayList<>();

    public void addGuiElement(GuiElementRenderState element) {
        elements.add(element);
    }

    public List<GuiElementRenderState> elements() {
        return elements;
    }
}
