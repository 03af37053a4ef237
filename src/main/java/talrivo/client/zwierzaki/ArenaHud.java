/*
 * Draws three independent arena HUD elements each frame from client state in ArenaKlienta,
 * WalkiKlienta and KameraWyscigu. The first is a countdown panel while seconds remain, the second
 * a camera hint while the race camera is over a ring, and the third a pill under the crosshair
 * naming the ring being aimed at. Nothing is drawn off TalriVo or without a player.
 */
package talrivo.client.zwierzaki;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import talrivo.TalriVoClient;
import talrivo.client.Sterowanie;
import talrivo.client.gui.Napisy;
import talrivo.client.gui.Pigulki;
import talrivo.client.wyscigi.KameraWyscigu;

/**
 * HUD areny: odliczanie do walki, podpowiedź kamery i ring pod celownikiem.
 */
public final class ArenaHud implements HudElement {
    /**
     * Colours are ARGB ints passed to Pigulki.okno and the text calls.
     */
    private static final int TLO = 0xE0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int SZARY = 0xFF9A9088;

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
        var mc = Minecraft.getInstance();
        // Draws nothing outside TalriVo or before a player exists.
        if (!TalriVoClient.onTalriVo() || mc.player == null) {
            return;
        }
        var font = mc.font;
        int cx = g.guiWidth() / 2;

        // sekundDoWalki also clears an expired countdown, so polling it every frame is what makes
        // the panel disappear.
        int sekund = ArenaKlienta.sekundDoWalki();
        if (sekund > 0) {
            g.nextStratum();
            // Ring indices are zero-based and shown one higher, so ring 2 reads "Ring 3".
            var ring = ArenaKlienta.odliczanieRing();
            // ring 6 to ring grupowy
            String nazwa = ring == 6
                ? "Ring grupowy"
                : "Ring " + (ring + 1);
            // Description is clipped to the smaller of 320 px or screen width minus 40. Panel
            // width is at least 160, otherwise text plus 24 px; a 200 px description gives 224.
            String opis = Napisy.przytnij(font, ArenaKlienta.odliczanieOpis(),
                Math.min(320, g.guiWidth() - 40));
            int szer = Math.max(160, font.width(opis) + 24);
            // The panel sits at a quarter of screen height and is 54 px tall: title at +7, big
            // number at +20, description at +42.
            int y = g.guiHeight() / 4;
            Pigulki.okno(g, cx - szer / 2, y, cx + szer / 2, y + 54, 8, TLO, ZLOTO);
            g.centeredText(font, Component.literal(nazwa + " — walka za").withStyle(
                ChatFormatting.BOLD), cx, y + 7, ZLOTO);

            var pose = g.pose();
            // The matrix push/pop keeps the 2.5x scale on the number only; drawing at 0,0 after
            // the translate centres it on cx.
            pose.pushMatrix();
            pose.translate(cx, y + 20);
            pose.scale(2.5f, 2.5f);
            g.centeredText(font, String.valueOf(sekund), 0, 0, TEKST);
            pose.popMatrix();
            g.centeredText(font, opis, cx, y + 42, SZARY);
        }

        if (KameraWyscigu.nadRingiem()) {
            g.centeredText(font, "Kamera: " + KameraWyscigu.ujecieRingu()
                + " · LPM/PPM — zmień", cx, g.guiHeight() - 14, SZARY);
        }

        // Negative means no ring is targeted, so the crosshair pill is skipped.
        int ring = ArenaKlienta.ringPodCelownikiem(mc);
        if (ring < 0) {
            return;
        }
        boolean grupowy = ring == 6;
        // A running fight adds " · trwa walka" to the label and switches the pill border from
        // ZLOTO to RAMKA.
        boolean trwa = WalkiKlienta.trwaPrzy(ArenaKlienta.srodekRingu(ring));
        Component tekst = Sterowanie.tekst(
            (grupowy ? "Ring grupowy" : "Ring " + (ring + 1))
                + (trwa ? " · trwa walka" : "")
                + " · {PPM} " + (grupowy ? "zapisy" : "walka"),
            TEKST
        );
        // Pill is text width plus 12 px, text inset 6 px from the left edge, 13 px tall, placed 14
        // px below screen centre.
        int w = font.width(tekst) + 12;
        int y = g.guiHeight() / 2 + 14;
        Pigulki.okno(g, cx - w / 2, y, cx + w / 2, y + 13, 5, TLO, trwa ? RAMKA : ZLOTO);
        g.text(font, tekst, cx - w / 2 + 6, y + 3, TEKST, true);
    }
}
