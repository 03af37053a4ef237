// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.components.PlayerFaceExtractor: only what TalriVo calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.PlayerSkin;

/** Draws a player's face from a skin (no textures here, so nothing is drawn). */
public final class PlayerFaceExtractor {
    private PlayerFaceExtractor() {
    }

    /**
     * Draws nothing here, unlike the game, which draws the face and hat layers.
     */
    public static void extractRenderState(GuiGraphicsExtractor graphics, PlayerSkin skin, int x, int y, int size) {
    }
}
