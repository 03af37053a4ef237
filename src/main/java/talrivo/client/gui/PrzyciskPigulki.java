/*
 * Draws a Button as a rounded pill in one of two colour schemes chosen at construction. The style
 * picks the fill, border and text colours; hover or keyboard focus lightens the fill and turns the
 * border gold; and an inactive button uses its own muted colours whatever its style. The label is
 * centred over the pill.
 */
package talrivo.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Pigułkowy przycisk w kolorystyce GUI: krwistoczerwony (GLOWNY) albo ciemny
 * (CICHY) z wąską ramką.
 */
public final class PrzyciskPigulki extends Button {
    public enum Styl { GLOWNY, CICHY }

    private static final int KREW = 0xFF7A2E22;
    private static final int KREW_POD = 0xFF8A3A2C;
    private static final int RAMKA = 0xFF4A4048;
    private static final int RAMKA_POD = 0xFFE0B25A;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_POD = 0xFF3A343C;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int TEKST_CICHY = 0xFFD8D0C4;
    private static final int NIECZYNNY_TLO = 0xFF211E24;
    private static final int NIECZYNNY_TEKST = 0xFF6A6268;

    /**
     * Fixed at construction; the active flag, not the style, decides the disabled look.
     */
    private final Styl styl;

    public PrzyciskPigulki(int x, int y, int szer, int wys, Component napis, Styl styl,
            Button.OnPress akcja) {
        super(x, y, szer, wys, napis, akcja, DEFAULT_NARRATION);
        this.styl = styl;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY,
            float partialTick) {
        // The hover highlight applies only to an active button and also follows keyboard focus.
        boolean pod = active && (isHovered() || isFocused());
        int tlo;
        int ramka;
        int tekst;
        if (!active) {
            tlo = NIECZYNNY_TLO;
            ramka = POLE_RAMKA;
            tekst = NIECZYNNY_TEKST;
        } else if (styl == Styl.GLOWNY) {
            tlo = pod ? KREW_POD : KREW;
            ramka = pod ? RAMKA_POD : RAMKA;
            tekst = TEKST;
        } else {
            tlo = pod ? POLE_POD : POLE;
            ramka = pod ? RAMKA_POD : POLE_RAMKA;
            tekst = TEKST_CICHY;
        }
        Pigulki.okno(g, getX(), getY(), getX() + getWidth(), getY() + getHeight(), 5, tlo, ramka);
        Font font = Minecraft.getInstance().font;
        // The label is centred in both directions, treating text as 8 pixels tall; a 20-pixel-high
        // button puts it at y + 6.
        g.centeredText(font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, tekst);
    }
}
