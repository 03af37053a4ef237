// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.TitleScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** The game's main menu (the host's console connects to the server from here). */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title screen"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Only a centred title is drawn, unlike the game's menu with its logo and buttons.
        graphics.centeredText(font, title, width / 2, 40, 0xFFFFFFFF);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
