package talrivo.client.gui;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2f;

/**
 * Ramki SebaCrafta - "pigułki": okna z zaokrąglonymi rogami rysowane ze sprite'ów
 * `talrivo:pigulki/` (tło, kontur, pierścień) o promieniach 2..14 px; dla mniejszych
 * promieni zwykłe prostokąty.
 */
public final class Pigulki {

    // --- paleta ekranowa (0xAARRGGBB) ---
    public static final int TLO = 0xf01b1c26;
    public static final int KONTUR = 0xff4c4e60;
    public static final int PUSTE = 0xff2a2b36;
    // promienie zaokrąglenia: okna, pigułki, pola
    public static final int OKNO = 6;
    public static final int PIGULKA = 11;
    public static final int POLE = 3;
    // kolory przycisków: spoczynek i wciśnięcie
    public static final int PRZYCISK = 0xff2b272e;
    public static final int PRZYCISK_POD = 0xff3a343c;
    public static final int PRZYCISK_RAMKA = 0xff5a545e;
    public static final int RAMKA_POD = 0xffe0b25a;

    static final int MIN_TEKSTURY = 2;
    static final int MAKS_TEKSTURY = 14;
    /**
     * Each array is indexed directly by radius, so slots 0 and 1 stay null and only radii 2..14
     * have an identifier.
     */
    private static final Identifier[] TLO_TEKSTURA = new Identifier[MAKS_TEKSTURY + 1];
    private static final Identifier[] KONTUR_TEKSTURA = new Identifier[MAKS_TEKSTURY + 1];
    private static final Identifier[] PIERSCIEN_TEKSTURA = new Identifier[MAKS_TEKSTURY + 1];
    static {
        for (int r = MIN_TEKSTURY; r <= MAKS_TEKSTURY; r++) {
            TLO_TEKSTURA[r] = Identifier.fromNamespaceAndPath("talrivo", "pigulki/tlo_" + r);
            KONTUR_TEKSTURA[r] = Identifier.fromNamespaceAndPath("talrivo", "pigulki/kontur_" + r);
            PIERSCIEN_TEKSTURA[r] = Identifier.fromNamespaceAndPath("talrivo", "pigulki/pierscien_" + r);
        }
    }
    private Pigulki() {
    }

    // --- geometria: wzór wcięć ---

    /**
     * Wcięcie rogu w każdym z {@code r} wierszy (wiersz 0 = skrajny):
     * {@code w[i] = r - floor(sqrt(r^2 - dy^2) + 0.5)}, gdzie {@code dy = r - 0.5 - i}.
     */
    static int[] wciecia(int r) {
        // A negative radius gives an empty array instead of a NegativeArraySizeException.
        int[] w = new int[Math.max(0, r)];
        for (int i = 0; i < r; i++) {
            // Rows are sampled at pixel centres. For r = 2: row 0 has dy = 1.5 and sqrt(1.75) +
            // 0.5 ≈ 1.82, so the inset is 1. Row 1 has dy = 0.5 and sqrt(3.75) + 0.5 ≈ 2.44, so
            // the inset is 0. The result is [1, 0].
            double dy = (r - 0.5) - i;
            w[i] = r - (int) Math.floor(Math.sqrt(r * r - dy * dy) + 0.5);
        }
        return w;
    }

    /**
     * Rysuje pigułkę w prostokącie (x0,y0)-(x1,y1). Promień jest przycinany do połowy
     * krótszego boku i do największej tekstury; poniżej najmniejszej tekstury rysuje
     * zwykły prostokąt z konturem.
     */
    public static void okno(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int promien, int tlo, int kontur) {
        int szer = x1 - x0;
        int wys = y1 - y0;
        if (szer <= 0 || wys <= 0) return;
        // A 30×10 box asked for radius 11 gets r = 5, so the two opposite corners meet exactly.
        // The next line turns a negative radius into 0.
        int r = Math.min(promien, Math.min(szer, wys) / 2);
        r = Math.max(0, r);
        ScreenRectangle nozyce = g.scissorStack.peek();
        // The element is drawn later, so it keeps a copy of the pose as it was at this call.
        Matrix3x2f poza = new Matrix3x2f(g.pose());
        ScreenRectangle granice = granice(x0, y0, szer, wys, poza, nozyce);
        // If the box lies wholly outside the scissor area, nothing is queued.
        if (granice == null) return;
        if (r < MIN_TEKSTURY) {
            // za mały promień na teksturę: zwykły prostokąt
            g.guiRenderState.addGuiElement(new ElementProstokatow(poza, pudelko(x0, y0, x1, y1, tlo, kontur), nozyce, granice));
            return;
        }
        // Radii above 14 reuse the largest sprite.
        int id = Math.min(r, MAKS_TEKSTURY);
        TextureAtlasSprite t = g.guiSprites.getSprite(TLO_TEKSTURA[id]);
        TextureAtlasSprite k = g.guiSprites.getSprite(KONTUR_TEKSTURA[id]);
        g.guiRenderState.addGuiElement(new ElementOkna(RenderPipelines.GUI_TEXTURED, tekstura(t), poza,
                x0, y0, x1, y1, id, t, tlo, k, kontur, nozyce, granice));
    }

    /** Prostokąt z konturem jako lista piątek {@link Prostokaty}. */
    static int[] pudelko(int x0, int y0, int x1, int y1, int tlo, int kontur) {
        return new Prostokaty().pudelko(x0, y0, x1, y1, tlo, kontur).piatki();
    }

    /** Przycisk = okno o promieniu 5 w kolorach spoczynku lub wciśnięcia. */
    public static void przycisk(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, boolean pod) {
        okno(g, x0, y0, x1, y1, 5, pod ? PRZYCISK_POD : PRZYCISK, pod ? RAMKA_POD : PRZYCISK_RAMKA);
    }

    /**
     * Prostokąty (x0,y0,x1,y1,kolor) jako jeden element renderu; nic nie rysuje,
     * gdy obrys jest pusty lub poza nożycami.
     */
    public static void prostokaty(GuiGraphicsExtractor g, int[] piatki) {
        int[] obrys = ElementProstokatow.obrys(piatki);
        if (obrys == null) return;
        ScreenRectangle nozyce = g.scissorStack.peek();
        Matrix3x2f poza = new Matrix3x2f(g.pose());
        ScreenRectangle granice = granice(obrys[0], obrys[1],
                obrys[2] - obrys[0], obrys[3] - obrys[1], poza, nozyce);
        if (granice == null) return;
        g.guiRenderState.addGuiElement(new ElementProstokatow(poza, piatki, nozyce, granice));
    }

    /**
     * Wiele okien ([x0,y0,x1,y1,promien,tlo,kontur]) jako jeden element renderu;
     * sprite'y tła i konturu pobierane raz na promień.
     */
    public static void okienka(GuiGraphicsExtractor g, int[] siodemki) {
        int[] obrys = ElementOkien.obrys(siodemki);
        if (obrys == null) return;
        ScreenRectangle nozyce = g.scissorStack.peek();
        Matrix3x2f poza = new Matrix3x2f(g.pose());
        ScreenRectangle granice = granice(obrys[0], obrys[1],
                obrys[2] - obrys[0], obrys[3] - obrys[1], poza, nozyce);
        if (granice == null) return;
        TextureAtlasSprite[] tla = new TextureAtlasSprite[MAKS_TEKSTURY + 1];
        TextureAtlasSprite[] kontury = new TextureAtlasSprite[MAKS_TEKSTURY + 1];
        // Index 4 of each group of seven is the radius. It must be 0..14, because it indexes
        // arrays of that size directly.
        for (int i = 4; i < siodemki.length; i += 7) {
            int r = siodemki[i];
            if (tla[r] == null) {
                tla[r] = g.guiSprites.getSprite(TLO_TEKSTURA[r]);
                kontury[r] = g.guiSprites.getSprite(KONTUR_TEKSTURA[r]);
            }
        }
        // wszystkie sprite'y leżą w jednym atlasie, więc wystarczy dowolny z nich
        TextureAtlasSprite jakis = null;
        // All windows share one atlas texture, so it is taken from the first sprite found.
        for (TextureAtlasSprite t : tla) {
            if (t != null) {
                jakis = t;
                break;
            }
        }
        if (jakis == null) return;
        g.guiRenderState.addGuiElement(new ElementOkien(tekstura(jakis), poza,
                siodemki, tla, kontury, nozyce, granice));
    }

    /**
     * Granice prostokąta po przekształceniu macierzą pozy, przycięte do nożyc;
     * {@code null}, gdy nie ma części wspólnej.
     */
    static ScreenRectangle granice(int x, int y, int szer, int wys, Matrix3x2f poza, ScreenRectangle nozyce) {
        // This is the axis-aligned box around the transformed rectangle, so rotation or scaling
        // can only enlarge it.
        ScreenRectangle g = new ScreenRectangle(x, y, szer, wys).transformMaxBounds(poza);
        return nozyce == null ? g : g.intersection(nozyce);
    }

    /** Tekstura atlasu, w którym leży sprite. */
    private static TextureSetup tekstura(TextureAtlasSprite sprite) {
        AbstractTexture t = Minecraft.getInstance().getTextureManager().getTexture(sprite.atlasLocation());
        return TextureSetup.singleTexture(t.getTextureView(), t.getSampler());
    }

    // --- pierścień postępu ---

    /**
     * Pierścień o środku (cx,cy) i promieniu {@code r}, wypełniony od góry zgodnie z
     * ruchem wskazówek zegara do {@code postep}. Pełny pierścień o grubości 1 rysowany
     * jest z tekstury, pozostałe piksel po pikselu.
     */
    public static void pierscien(GuiGraphicsExtractor g, int cx, int cy, int r, int grubosc, double postep, int kolor,
            int puste) {
        if (r <= 0) return;
        // The sprite covers only a full ring one pixel thick with a radius of 2..14. Every other
        // case is built pixel by pixel.
        if (postep >= 1.0 && grubosc == 1 && r >= MIN_TEKSTURY && r <= MAKS_TEKSTURY) {
            g.blitSprite(RenderPipelines.GUI_TEXTURED, PIERSCIEN_TEKSTURA[r], cx - r, cy - r, 2 * r, 2 * r, kolor);
            return;
        }
        prostokaty(g, pikselePierscienia(cx, cy, r, grubosc, postep, kolor, puste));
    }

    /**
     * Piksele pierścienia jako piątki {@code [x, y, x+1, y+1, kolor]}; piksele w
     * całkowicie przezroczystym kolorze są pomijane.
     */
    static int[] pikselePierscienia(int cx, int cy, int r, int grubosc, double postep, int kolor, int puste) {
        // Room for every pixel of the 2r×2r square at 5 ints each: r = 10 gives 400 pixels and
        // 2000 ints. The array is trimmed to the used length at the end.
        int[] wynik = new int[4 * r * r * 5];
        int n = 0;
        double zewn = r;
        // A thickness of r or more clamps the inner edge to 0, which gives a full disc.
        double wewn = Math.max(0, r - grubosc);
        for (int py = cy - r; py < cy + r; py++) {
            for (int px = cx - r; px < cx + r; px++) {
                // Distances are measured from pixel centres.
                double dx = px + 0.5 - cx;
                double dy = py + 0.5 - cy;
                double d = Math.sqrt(dx * dx + dy * dy);
                // The ring is half-open: inner edge included, outer edge excluded.
                if (d >= zewn || d < wewn) continue;              // poza pierścieniem
                double kat = Math.atan2(dx, -dy);                // 0 = góra, rośnie zgodnie z zegarem
                if (kat < 0) kat += Math.PI * 2;
                // A progress of 0.25 fills the top-right quarter. A value of 0 or less fills
                // nothing, and 1 or more fills everything.
                int k = kat / (Math.PI * 2) < postep ? kolor : puste;
                // A fully transparent `puste` leaves only the filled arc.
                if (k >>> 24 == 0) continue;
                wynik[n++] = px;
                wynik[n++] = py;
                wynik[n++] = px + 1;
                wynik[n++] = py + 1;
                wynik[n++] = k;
            }
        }
        return Arrays.copyOf(wynik, n);
    }

    /**
     * Liniowe mieszanie dwóch kolorów ARGB kanał po kanale.
     *
     * @param t udział koloru {@code b}, przycinany do [0..1]
     */
    public static int mieszaj(int a, int b, double t) {
        double u = Math.clamp(t, 0, 1);
        int wynik = 0;
        for (int przesuniecie = 0; przesuniecie < 32; przesuniecie += 8) {
            int ka = a >>> przesuniecie & 0xff;
            int kb = b >>> przesuniecie & 0xff;
            // Mixing 0xff000000 with 0xffffffff at t = 0.5 takes each colour channel from 0 to
            // 127.5, rounded to 128, which gives 0xff808080.
            int k = (int) Math.round(ka + (kb - ka) * u);
            wynik |= (k & 0xff) << przesuniecie;
        }
        return wynik;
    }

    /** Liniowa interpolacja między liczbami całkowitymi, {@code t} przycinane do [0..1]. */
    public static int miedzy(int a, int b, double t) {
        // miedzy(0, 10, 0.25) gives round(2.5) = 3.
        return (int) Math.round(a + (b - a) * Math.clamp(t, 0, 1));
    }

}
