// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.components.PlayerTabOverlay: only what TalriVo calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

public class PlayerTabOverlay {
    private final Minecraft minecraft;

    public PlayerTabOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The players the connection knows, one name a line, centred (the drawn text is kept). */
    public void extractRenderState(GuiGraphicsExtractor graphics, int width, Scoreboard scoreboard, Objective objective) {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) return;
        int y = 10;
        // The scoreboard and objective are ignored here, and the names come unsorted in one column
        // with no heads or pings, unlike the game's list.
        for (PlayerInfo info : connection.getOnlinePlayers()) {
            graphics.text(minecraft.font, info.getProfile().name(), width / 2 - 40, y, 0xFFFFFFFF, true);
            y += 9;
        }
    }
}
