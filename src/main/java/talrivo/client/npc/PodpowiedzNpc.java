/*
 * Draws a pill-shaped hint below the crosshair while the player aims at a recognised NPC. It is
 * registered as a HUD element right after the crosshair; each frame it asks NpcKlienta for the
 * targeted entity, its kind and its appearance, measures the text widths, then draws the outer
 * pill, the key box and the name, dash and description. It is drawn lower when PchniecieKlienta
 * reports its lines as visible.
 */
package talrivo.client.npc;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

import talrivo.client.gui.Pigulki;
import talrivo.client.pchniecie.PchniecieKlienta;
import talrivo.common.npc.RodzajNpc;

/**
 * Podpowiedź pod celownikiem, gdy gracz celuje w NPC:
 * <br>
 * `[PPM]   Nazwa — opis`
 */
public final class PodpowiedzNpc implements HudElement {

    /**
     * The pill is 17 px tall, and the key box is inset 3 px top and bottom, leaving it 11 px tall.
     */
    private static final int WYSOKOSC = 17;
    private static final int KLAWISZ_TLO = 0xFF343644;
    private static final int KLAWISZ_RAMKA = 0xFF6E7084;
    /** Odstęp pod celownikiem; większy, gdy widać kreski pchnięcia. */
    private static final int POD_CELOWNIKIEM = 13;
    private static final int POD_KRESKAMI = 30;
    private static final int BIALY = 0xFFFFFFFF;
    private static final int SZARY = 0xFFB9BAC6;

    private PodpowiedzNpc() {}

    public static void zarejestruj() {
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.CROSSHAIR,
                Identifier.fromNamespaceAndPath("talrivo", "podpowiedz_npc"),
                new PodpowiedzNpc());
    }

    /** Klawisz interakcji — „PPM” przy domyślnym, inaczej nazwa przypisanego klawisza. */
    static String klawisz(KeyMapping uzyj) {
        return uzyj.isDefault() ? "PPM" : uzyj.getTranslatedKeyMessage().getString();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // No hint is shown while any screen is open or for a spectator.
        if (mc.player == null || mc.gui.screen() != null || mc.player.isSpectator()) {
            return;
        }
        Entity cel = NpcKlienta.wycelowany(mc);
        if (cel == null) {
            return;
        }
        // The kind is not null here because wycelowany returns an entity only when rodzaj gives a
        // kind for it.
        RodzajNpc rodzaj = NpcKlienta.rodzaj(cel);
        NpcKlienta.Wyglad wyglad = NpcKlienta.wyglad(rodzaj);

        Font font = mc.font;
        String klawisz = klawisz(mc.options.keyUse);
        String nazwa = rodzaj.podpisTekst();
        String opis = wyglad.opis();
        // Klawisz w osobnym okienku, potem: Nazwa — opis.
        int szerKlawisza = 3 + font.width(klawisz) + 2;
        // The total width adds up the 4 px margin, the key box, a 5 px gap, the name, 4 px, the
        // dash, 4 px, the description and a 6 px right margin; for example, with a key 15 wide
        // (box 20), a name 40, a dash 8 and a description 60, the width is 151.
        int szer = 4 + szerKlawisza + 5 + font.width(nazwa) + 4 + font.width("—") + 4 + font.width(opis) + 6;
        // Centred horizontally with integer division: a 427-wide GUI and a width of 151 give x0 =
        // 138.
        int x0 = (g.guiWidth() - szer) / 2;
        int y0 = g.guiHeight() / 2
                + (PchniecieKlienta.kreskiWidac() ? POD_KRESKAMI : POD_CELOWNIKIEM);

        Pigulki.okno(g, x0, y0, x0 + szer, y0 + WYSOKOSC, 8, 0xFF1B1C26, 0xFF4C4E60);
        Pigulki.okno(g, x0 + 4, y0 + 3, x0 + 4 + szerKlawisza, y0 + WYSOKOSC - 3, 3, KLAWISZ_TLO, KLAWISZ_RAMKA);
        g.text(font, klawisz, x0 + 4 + 3, y0 + 5, BIALY, false);

        // x walks through the same terms as szer, so the texts land exactly where the width was
        // measured.
        int x = x0 + 4 + szerKlawisza + 5;
        g.text(font, nazwa, x, y0 + 5, wyglad.kolor(), true);
        x += font.width(nazwa) + 4;
        g.text(font, "—", x, y0 + 5, SZARY, true);
        x += font.width("—") + 4;
        g.text(font, opis, x, y0 + 5, SZARY, true);
    }
}
