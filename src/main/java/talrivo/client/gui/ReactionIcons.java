/*
 * Maps reaction names to 8x8 textures under the talrivo namespace and draws them with an optional
 * opacity. ORDER lists the same six names that TEXTURES holds, and known and draw both look names
 * up in that map.
 */
package talrivo.client.gui;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** Ikony reakcji: tekstury 8x8 z zasobów talrivo, rysowane z przezroczystością. */
public final class ReactionIcons {
    public static final int SIZE = 8;

    /** Kolejność, w jakiej reakcje są wyświetlane. */
    public static final List<String> ORDER = List.of("serce", "smiech", "kciuk", "ogien", "wykrzyknik", "pytanie");

    /**
     * Keys match ORDER; a name outside this map is reported unknown by known and skipped by draw.
     */
    private static final Map<String, Identifier> TEXTURES = Map.of(
        "serce", texture("serce"),
        "smiech", texture("smiech"),
        "kciuk", texture("kciuk"),
        "ogien", texture("ogien"),
        "wykrzyknik", texture("wykrzyknik"),
        "pytanie", texture("pytanie")
    );

    private ReactionIcons() {}

    private static Identifier texture(String name) {
        return Identifier.fromNamespaceAndPath("talrivo", "textures/gui/reakcje/" + name + ".png");
    }

    public static boolean known(String name) {
        return TEXTURES.containsKey(name);
    }

    public static void draw(GuiGraphicsExtractor graphics, String name, int x, int y) {
        draw(graphics, name, x, y, 1.0F);
    }

    public static void draw(GuiGraphicsExtractor graphics, String name, int x, int y, float alpha) {
        Identifier tex = TEXTURES.get(name);
        // Unknown names and near-invisible alphas below 0.05 draw nothing.
        if (tex == null || alpha < 0.05F) return;
        // The alpha goes into the top byte of a white tint, so the texture colours are kept. For
        // example, alpha 0.5 gives 127, and the tint is 0x7FFFFFFF.
        int tint = ((int) (alpha * 255) << 24) | 0x00FFFFFF;
        // cały arkusz 8x8 rysowany jako jedna ikona
        graphics.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, 0.0F, 0.0F,
            SIZE, SIZE, SIZE, SIZE, tint);
    }
}
