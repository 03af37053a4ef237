// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.state.gui.GuiElementRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.state.gui;

public interface GuiElementRenderState {
}
