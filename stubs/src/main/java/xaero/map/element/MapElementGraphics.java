// Plain stand-in for the map mods' xaero.map.element.MapElementGraphics: only what TalriVo calls.
package xaero.map.element;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** The world map's draw object: draws nothing, keeps the drawn text. */
public class MapElementGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawnText = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /**
     * This stub's fill has an empty body, so nothing is painted, while the world map's own class
     * fills the rectangle.
     */
    public void fill(int x0, int y0, int x1, int y1, int argb) {
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawnText.add(text.getString());
    }
}
