// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.DisconnectedScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    private final Screen parent;
    private final Component reason;
    private final Component buttonText;

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        this(parent, title, reason, Component.translatable("gui.toMenu"));
    }

    public DisconnectedScreen(Screen parent, Component title, Component reason, Component buttonText) {
        super(title);
        this.parent = parent;
        this.reason = reason;
        this.buttonText = buttonText;
    }

    public DisconnectedScreen(Screen parent, Component title, DisconnectionDetails details) {
        this(parent, title, details.reason());
    }

    /** The title and, under it, the reason (wrapped to the screen's width), above the button. */
    @Override
    public void extractRenderState(net.minecraft.client.gui.GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int y = height / 2 - 30;
        graphics.centeredText(font, title, width / 2, y, 0xFFAAAAAA);
        for (net.minecraft.util.FormattedCharSequence linia : font.split(reason, width - 50)) {
            y += font.lineHeight;
            graphics.centeredText(font, linia, width / 2, y, 0xFFFFFFFF);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** One button, back to the screen the player came from. */
    @Override
    protected void init() {
        addRenderableWidget(Button.builder(buttonText, b -> minecraft.gui.setScreen(parent))
                .bounds(width / 2 - 100, height / 2 + 20, 200, 20).build());
    }
}
