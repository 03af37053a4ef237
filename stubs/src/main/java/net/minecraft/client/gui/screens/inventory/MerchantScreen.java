// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.inventory.MerchantScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MerchantScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    private static final Component TRADES_LABEL = Component.translatable("merchant.trades");

    public MerchantScreen(AbstractContainerMenu menu, Inventory inventory, Component title) {
        // No trade buttons or offer list here, unlike the game; only the labels are drawn.
        super(menu, inventory, title, 276, 166);
    }

    /** The trader's name over the slots, and the trades list's label. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, 107, 6, 0xFF404040, false);
        graphics.text(font, TRADES_LABEL, 5, 6, 0xFF404040, false);
    }
}
