// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.ConfirmLinkScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens;

import java.net.URI;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Asks whether to open a link: "Open" answers true, "Cancel" (or Esc) false. */
public class ConfirmLinkScreen extends Screen {
    private final BooleanConsumer callback;
    private final URI uri;

    /**
     * trusted is ignored and there is no copy button here, unlike the game, which warns about
     * untrusted links and offers to copy the link.
     */
    public ConfirmLinkScreen(BooleanConsumer callback, URI uri, boolean trusted) {
        super(Component.literal("Open this link?"));
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Open"), b -> callback.accept(true))
                .bounds(width / 2 - 105, height / 2 + 20, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> callback.accept(false))
                .bounds(width / 2 + 5, height / 2 + 20, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, height / 2 - 20, 0xFFFFFFFF);
        graphics.centeredText(font, String.valueOf(uri), width / 2, height / 2, 0xFFA0A0A0);
    }

    @Override
    public void onClose() {
        callback.accept(false);
    }
}
