/*
 * Keeps the latest per-mille level received by the client in one volatile int, and reads it in two
 * places. kolysz tilts the camera pose around the Z and X axes using angles from Promile, but only
 * when the level is at least 10 and the client option is on. rysuj draws a pill-shaped counter
 * beside the hotbar whenever the level is positive. przyjmij and wyczysc are the only writers, and
 * each reader copies the field once so the whole call works with a single value.
 */
package talrivo.client.browar;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Util;

import talrivo.client.gui.Pigulki;
import talrivo.client.opcje.OpcjeKlienta;
import talrivo.common.browar.Promile;

/** Kolysanie widoku zalezne od promili (wlaczane opcja) + licznik promili w HUD-zie. */
public final class PromileKlient {
    private static final int WYS = 15, KOLOR = -874632;
    private static volatile int setne;

    private PromileKlient() { }

    public static void przyjmij(int nowe) {
        // Negative input is stored as 0, so rysuj's ile <= 0 check hides the counter instead of
        // showing a negative value.
        setne = Math.max(0, nowe);
    }

    public static void wyczysc() {
        setne = 0;
    }

    public static void kolysz(PoseStack poza) {
        int ile = setne;
        if (ile < 10 || !OpcjeKlienta.kolysaniePoTrunkach()) {
            return;
        }
        double sekundy = Util.getMillis() / 1000.0;
        poza.rotateDegrees(Axis.ZP, Promile.przechyl(ile, sekundy));
        poza.rotateDegrees(Axis.XP, Promile.kiwanie(ile, sekundy));
    }

    public static void rysuj(GuiGraphicsExtractor g) {
        int ile = setne;
        Minecraft mc = Minecraft.getInstance();
        if (ile <= 0 || mc.player == null || mc.gui.hud.isHidden()) {
            return;
        }
        Font f = mc.font;
        String tekst = Promile.tekst(ile);
        int szer = f.width(tekst) + 12;
        // The box starts 91 + 8 pixels right of the screen centre, and its bottom sits 3 pixels
        // above the bottom edge. The text is inset 6 pixels and the width adds 12, which leaves
        // equal padding on both sides.
        int x = g.guiWidth() / 2 + 91 + 8;
        int y = g.guiHeight() - WYS - 3;
        Pigulki.okno(g, x, y, x + szer, y + WYS, 11, -266658778, -11776416);
        g.text(f, tekst, x + 6, y + 4, KOLOR, false);
    }
}
