/*
 * Tooltip component that lays out the preview's item stacks in rows of nine 18-pixel slots. Each
 * slot gets a translucent background, the item and its decorations. zarejestruj hooks the
 * component into the Fabric tooltip callback for PodgladWorka data.
 */
package talrivo.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.item.ItemStack;

import talrivo.common.worki.PodgladWorka;

/** Dymek z zawartością worka: siatka po 9 pól z przedmiotami i ich dopiskami. */
public final class PodgladWorkaDymek implements ClientTooltipComponent {

    private static final int POLE = 18;
    private static final int KOLUMNY = 9;
    private static final int TLO_POLA = 0x55000000;

    private final PodgladWorka podglad;

    public PodgladWorkaDymek(PodgladWorka podglad) {
        this.podglad = podglad;
    }

    private int rzedow() {
        // Ceiling division: 10 items give 2 rows, and no items give 0.
        return (podglad.przedmioty().size() + KOLUMNY - 1) / KOLUMNY;
    }

    @Override
    public int getHeight(Font font) {
        // Two extra pixels below the last row.
        return rzedow() * POLE + 2;
    }

    @Override
    public int getWidth(Font font) {
        // Width is capped at one row of 9 slots; 4 items give 72.
        return Math.min(KOLUMNY, podglad.przedmioty().size()) * POLE;
    }

    @Override
    public void extractImage(Font font, int x, int y, int w, int h, GuiGraphicsExtractor graphics) {
        for (int i = 0; i < podglad.przedmioty().size(); i++) {
            ItemStack stos = podglad.przedmioty().get(i);
            int px = x + (i % KOLUMNY) * POLE;
            int py = y + (i / KOLUMNY) * POLE;
            // The fill stops one pixel short of the slot size, leaving a gap between slots.
            graphics.fill(px, py, px + POLE - 1, py + POLE - 1, TLO_POLA);
            graphics.item(stos, px + 1, py + 1);
            graphics.itemDecorations(font, stos, px + 1, py + 1);
        }
    }

    /** Rejestruje dymek dla {@link PodgladWorka}. */
    public static void zarejestruj() {
        // Any other tooltip data returns null, so this callback yields no component for it.
        ClientTooltipComponentCallback.EVENT.register(dane ->
                dane instanceof PodgladWorka podglad ? new PodgladWorkaDymek(podglad) : null);
    }
}
