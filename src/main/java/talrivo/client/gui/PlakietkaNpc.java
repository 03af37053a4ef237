/*
 * Draws badges above NPC and pet entities in two phases. zbierz writes this entity's pet entry,
 * NPC kind, id and crosshair targeting into the render state, cast to StanZwierzaka and StanNpc.
 * rysuj later reads those fields back and picks the NPC badge or the pet badge, or returns false
 * to keep the ordinary label. Each badge gathers background rectangles and text runs into lists,
 * then submits them twice: a faint see-through pass and an opaque normal pass above it. All calls
 * share the zepsute flag, which a RuntimeException in either phase sets to stop all drawing, and
 * the PELNE map, which remembers each NPC's last mode.
 */
package talrivo.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import talrivo.TalriVoClient;
import talrivo.client.npc.NpcKlienta;
import talrivo.client.npc.StanNpc;
import talrivo.client.zwierzaki.StanZwierzaka;
import talrivo.client.zwierzaki.WalkiKlienta;
import talrivo.client.zwierzaki.ZwierzakiKlienta;
import talrivo.common.network.zwierzaki.ZwierzakiWidokPayload;
import talrivo.common.npc.RodzajNpc;
import talrivo.common.zwierzaki.RangaZwierzaka;

/**
 * Plakietki nad głowami NPC i zwierzaków. NPC z bliska (lub wycelowany) dostaje
 * pigułkę z ikoną i nazwą, z daleka samą ikonę; zwierzak dostaje imię, poziom,
 * pasek życia z napisami walki i dymek snu.
 *
 * <p>Prostokąty tła liczy {@link PlakietkaGracza} — tu dobieramy, co i gdzie.
 * Po pierwszym błędzie plakietki są wyłączone do końca sesji.</p>
 */
public final class PlakietkaNpc {

    /**
     * Packed light passed to every submit, so badges render at full brightness whatever the world
     * lighting.
     */
    private static final int PELNE_SWIATLO = 0x00F000F0;

    /**
     * Badge height in local units; with dol = 10 every badge spans y from -4 to 10.
     */
    private static final int WYSOKOSC = 14;
    private static final int PROMIEN = 7;
    private static final int IKONA = 8;
    /**
     * Background rectangles use layers 0 and 1; text goes on order pierwszaWarstwa + WARSTW so it
     * always sits above them.
     */
    private static final int WARSTW = 2;
    /** Maksymalne powiększenie ikony z oddali. */
    static final double MAKS_POWIEKSZENIA = 2.5;
    /** Dodatkowe powiększenie samej ikony w trybie {@link Tryb#IKONA}. */
    static final float KOLKO = 1.4f;
    private static final int BIALY = 0xFFFFFFFF;

    /** Ustawiane po pierwszym błędzie — od tej chwili nic nie rysujemy. */
    private static boolean zepsute;

    enum Tryb { PELNA, IKONA }

    /**
     * Text run in badge-local coordinates; cien asks for a shadow, which wyslij honours only in
     * NORMAL mode.
     */
    private record Napis(float x, float y, FormattedCharSequence tekst, int kolor, boolean cien) {}

    /** Ostatni tryb każdego NPC — do histerezy w {@link #tryb}. */
    private static final Map<Integer, Boolean> PELNE = new HashMap<>();

    /** Odległość, do której zwierzak ma pełną plakietkę. */
    static final double BLISKO_ZWIERZAKA = 10;

    private PlakietkaNpc() {
    }

    /** Tryb z odległości; granica jest większa, jeśli plakietka była już pełna. */
    static Tryb tryb(double odlegloscKw, boolean wycelowany, boolean bylaPelna) {
        // Squared distances are compared, so a full badge stays full up to 14 blocks but an icon
        // only turns full within 12. At 13 blocks (169) the mode is kept: 169 <= 196 stays PELNA,
        // 169 > 144 stays IKONA, so there is no flicker.
        double granica = bylaPelna ? 14.0 : 12.0;
        return wycelowany || odlegloscKw <= granica * granica ? Tryb.PELNA : Tryb.IKONA;
    }

    /** Powiększenie rosnące z odległością, od 1 do {@link #MAKS_POWIEKSZENIA}. */
    static float powiekszenie(double odlegloscKw) {
        // Negative input is clamped to 0. The scale is distance / 12, clamped to [1, 2.5]. At 6
        // blocks it gives 1.0, at 24 it gives 2.0, and at 40 it gives 3.33, which is clamped to
        // 2.5.
        double odleglosc = Math.sqrt(Math.max(0, odlegloscKw));
        return (float) Math.clamp(odleglosc / 12.0, 1.0, MAKS_POWIEKSZENIA);
    }

    /**
     * Entry point of the collection phase. Any RuntimeException sets zepsute instead of
     * propagating, so one bad entity disables badges for the session.
     */
    public static void zbierz(Entity byt, EntityRenderState stan) {
        try {
            zbierzStan(byt, stan);
        } catch (RuntimeException blad) {
            zepsute = true;
            System.err.println("[TalriVo] Plakietki NPC wyłączone do końca sesji (zbieranie stanu): " + blad);
        }
    }

    /**
     * Numer bytu w świecie albo -1, gdy {@code getId()} rzuca
     * {@link IllegalStateException}.
     */
    public static int numer(Entity byt) {
        try {
            return byt.getId();
        } catch (IllegalStateException bezNumeru) {
            return -1;
        }
    }

    /**
     * Both the pet field and the NPC fields are written on every call, as null when disabled or
     * not applicable, so rysuj sees only this entity's data.
     */
    private static void zbierzStan(Entity byt, EntityRenderState stan) {
        ((StanZwierzaka) stan).talrivo$ustawZwierzaka(
                zepsute ? null : ZwierzakiKlienta.wpis(byt));

        StanNpc npc = (StanNpc) stan;
        // Poza SebaCraftem NPC-ów nie oznaczamy.
        RodzajNpc rodzaj = zepsute ? null : NpcKlienta.rodzaj(byt);
        if (rodzaj != null && !TalriVoClient.onTalriVo()) rodzaj = null;
        // Targeting compares identity with the client's crosshair entity, and only for entities
        // that kept an NPC kind.
        boolean wycelowany = rodzaj != null
                && Minecraft.getInstance().crosshairPickEntity == byt;
        npc.talrivo$ustawNpc(rodzaj, numer(byt), wycelowany);

        // Wycelowany NPC dostaje kontur w swoim kolorze, o ile nie ma już innego.
        if (wycelowany && stan.outlineColor == 0) {
            // The alpha byte is cleared so only the RGB of the NPC colour is stored as the
            // outline.
            stan.outlineColor = NpcKlienta.wyglad(rodzaj).kolor() & 0x00FFFFFF;
        }
    }

    /** Zwraca {@code true}, gdy plakietka zastąpiła zwykłą etykietę. */
    public static boolean rysuj(EntityRenderState stan, PoseStack poza,
                                SubmitNodeCollector kolektor, CameraRenderState kamera) {
        RodzajNpc rodzaj = ((StanNpc) stan).talrivo$rodzajNpc();
        var zwierzak = ((StanZwierzaka) stan).talrivo$zwierzak();
        // Returning false leaves the ordinary name tag to the caller; without a nameTagAttachment
        // there is no anchor point for a badge.
        if (zepsute || (rodzaj == null && zwierzak == null) || stan.nameTagAttachment == null) return false;
        try {
            // An NPC kind takes precedence; the pet badge is drawn only when no kind is set.
            if (rodzaj == null) {
                narysujZwierzaka(stan, zwierzak, poza, kolektor, kamera);
                return true;
            }
            narysuj(stan, rodzaj, poza, kolektor, kamera);
            return true;
        } catch (RuntimeException blad) {
            zepsute = true;
            System.err.println("[TalriVo] Oznaczenia NPC wyłączone do końca sesji: " + blad);
            // Niech rysuje się zwykła etykieta.
            return false;
        }
    }

    private static void narysuj(EntityRenderState stan, RodzajNpc rodzaj,
                                PoseStack poza, SubmitNodeCollector kolektor, CameraRenderState kamera) {
        StanNpc npc = (StanNpc) stan;
        NpcKlienta.Wyglad wyglad = NpcKlienta.wyglad(rodzaj);
        Font czcionka = Minecraft.getInstance().font;

        // A missing PELNE entry counts as not full, so the first frame for an NPC uses the
        // 12-block threshold.
        Tryb ktory = tryb(
                stan.distanceToCameraSq,
                npc.talrivo$wycelowanyNpc(),
                Boolean.TRUE.equals(PELNE.get(npc.talrivo$idNpc())));
        // The map is emptied wholesale past 256 entries to bound its size. NPCs dropped this way
        // lose their hysteresis once and fall back to the 12-block threshold.
        if (PELNE.size() > 256) PELNE.clear();
        PELNE.put(npc.talrivo$idNpc(), ktory == Tryb.PELNA);

        int kontur = przyciemnij(wyglad.kolor(), 0.8f);  // ramka NPC przygaszona
        int dol = 10;
        int gora = dol - WYSOKOSC;
        List<PlakietkaGracza.Prostokat> tla = new ArrayList<>();
        List<Napis> napisy = new ArrayList<>();

        FormattedCharSequence ikona = NpcKlienta.ikona(rodzaj).getVisualOrderText();
        float skala = 1.0f;
        if (ktory == Tryb.PELNA) {
            String nazwa = rodzaj.podpisTekst();
            // Width is two icon widths plus the name plus PROMIEN - 2. A 30-wide name gives 16 +
            // 30 + 5 = 51, so x0 = -25.5 centres it.
            int szer = IKONA * 2 + czcionka.width(nazwa) + PROMIEN - 2;
            float x0 = -szer / 2f;
            pigulka(tla, x0, gora, x0 + szer, dol, kontur);
            // The icon sits 5 units in from the left edge, and the name starts IKONA + 3 after it.
            napisy.add(new Napis(x0 + PROMIEN - 2, gora + 3, ikona, BIALY, false));
            napisy.add(new Napis(x0 + PROMIEN - 2 + IKONA + 3, gora + 3,
                    FormattedCharSequence.forward(nazwa, Style.EMPTY), wyglad.kolor(), true));
        } else {
            // Icon mode is a 14x14 square from -7 to 7; with corner radius 7 the pill becomes a
            // circle.
            float x0 = -PROMIEN;
            pigulka(tla, x0, gora, x0 + WYSOKOSC, dol, kontur);
            napisy.add(new Napis(x0 + 3, gora + 3, ikona, BIALY, false));
            // Only icon mode scales, from 1.4 up to 1.4 * 2.5 = 3.5.
            skala = KOLKO * powiekszenie(stan.distanceToCameraSq);
        }

        Vec3 punkt = stan.nameTagAttachment;
        poza.pushPose();
        try {
            // Lifted half a block above the attachment point, turned to face the camera, and
            // flipped on Y because text y grows downward.
            poza.translate(punkt.x, punkt.y + 0.5, punkt.z);
            poza.rotate(kamera.orientation);
            poza.scale(0.025f, -0.025f, 0.025f);
            if (skala != 1.0f) {
                // Środek skalowania na dolnej krawędzi plakietki.
                poza.translate(0, dol, 0);
                poza.scale(skala, skala, 1.0f);
                poza.translate(0, -dol, 0);
            }
            // The see-through pass at orders 0..2, faint, keeps the badge visible through walls.
            // The normal pass at orders 3..5, opaque, draws over it where nothing is in the way.
            wyslij(kolektor, poza, tla, napisy, Font.DisplayMode.SEE_THROUGH, 0, 0.3f, 0.45f);
            wyslij(kolektor, poza, tla, napisy, Font.DisplayMode.NORMAL, 3, 1.0f, 1.0f);
        } finally {
            // popPose sits in finally so the pose stack stays balanced even when submission throws
            // and rysuj swallows the exception.
            poza.popPose();
        }
    }

    // § Plakietka zwierzaka ---------------------------------------------------------

    /** Klatki dymka snu, zmieniane co pół sekundy. */
    private static final String[] SEN = {"z", "z z", "z z Z", "z z Z"};
    private static final int KOLOR_SNU = -5650187;

    /**
     * Plakietka zwierzaka: z bliska pigułka z imieniem i poziomem w kolorze rangi,
     * z daleka samo imię; nad nią pasek życia i napisy walki oraz dymek snu.
     */
    private static void narysujZwierzaka(EntityRenderState stan, ZwierzakiWidokPayload.Wpis w, PoseStack poza,
                                         SubmitNodeCollector kolektor, CameraRenderState kamera) {
        Font czcionka = Minecraft.getInstance().font;
        int kolor = RangaZwierzaka.kolor(w.rzadkosc());
        // 100 is a squared distance, so the pet counts as close within 10 blocks.
        boolean blisko = stan.distanceToCameraSq <= 100;
        int dol = 10;
        int gora = dol - WYSOKOSC;
        List<PlakietkaGracza.Prostokat> tla = new ArrayList<>();
        List<Napis> napisy = new ArrayList<>();

        if (blisko) {
            String poziom = " · " + w.poziom();
            // Five units of padding on each side of the name plus the level text.
            int szer = 5 + czcionka.width(w.imie()) + czcionka.width(poziom) + 5;
            float x0 = -szer / 2f;
            pigulka(tla, x0, gora, x0 + szer, dol, przyciemnij(kolor, 0.85f));
            napisy.add(new Napis(x0 + 5, gora + 3, FormattedCharSequence.forward(w.imie(), Style.EMPTY), BIALY, true));
            napisy.add(new Napis(x0 + 5 + czcionka.width(w.imie()), gora + 3,
                    FormattedCharSequence.forward(poziom, Style.EMPTY), kolor, true));
        } else {
            // Far away there is no background, only the centred name in a slightly darkened rank
            // colour.
            napisy.add(new Napis(-czcionka.width(w.imie()) / 2f, gora + 3,
                    FormattedCharSequence.forward(w.imie(), Style.EMPTY), przyciemnij(kolor, 0.95f), true));
        }

        // Pasek życia i napisy walki nad plakietką.
        WalkiKlienta.Nad nad = WalkiKlienta.nad(((StanNpc) stan).talrivo$idNpc());
        // A null result means there is no bar or combat text for this id; WalkiKlienta.nad is
        // keyed by the id stored during collection.
        if (nad != null) {
            // The bar is 44 units wide and centred. Its backdrop is 1 unit larger on each side on
            // layer 0, and the 3-unit-high fill goes on layer 1.
            float pw = WYSOKOSC * 2 + 16;
            float px0 = -pw / 2f;
            float py0 = gora - 6f;
            tla.add(new PlakietkaGracza.Prostokat(px0 - 1, py0 - 1, px0 + pw + 1, py0 + 4, -15000538, 0));
            // Stun overrides health. Otherwise health above 0.5 picks the first colour, above 0.25
            // the second, and anything lower the last, so 0.3 gives the middle colour.
            int kolorPaska = nad.ogluszony() ? -663414
                    : nad.zycie() > 0.5f ? -7609717
                    : nad.zycie() > 0.25f ? -999350 : -2069926;
            // Fill width is linear in health: 0.5 gives 22 units. At zero health the fill
            // rectangle is skipped.
            if (nad.zycie() > 0) {
                tla.add(new PlakietkaGracza.Prostokat(px0, py0, px0 + pw * nad.zycie(), py0 + 3, kolorPaska, 1));
            }
            List<WalkiKlienta.Napis> lista = nad.napisy();
            for (int i = 0; i < lista.size(); i++) {
                WalkiKlienta.Napis n = lista.get(i);
                int wiek = nad.teraz() - n.od();
                // Napisy unoszą się z wiekiem, starsze wyżej.
                float y = py0 - 11f - wiek * 0.5f - (lista.size() - 1 - i) * 3f;
                napisy.add(new Napis(-czcionka.width(n.tekst()) / 2f, y,
                        FormattedCharSequence.forward(n.tekst(), Style.EMPTY), n.kolor(), true));
            }
        }
        if (w.spi()) {
            // The frame comes from the wall clock, 500 ms per frame over a 2-second cycle. The
            // repeated last frame holds the full bubble for a second.
            String zzz = SEN[(int) (System.currentTimeMillis() / 500 % SEN.length)];
            // Centring on the widest frame fixes a common left edge, so the bubble grows in place
            // instead of jumping.
            napisy.add(new Napis(-czcionka.width(SEN[SEN.length - 1]) / 2f, gora - 8,
                    FormattedCharSequence.forward(zzz, Style.EMPTY), KOLOR_SNU, true));
        }

        Vec3 punkt = stan.nameTagAttachment;
        poza.pushPose();
        try {
            // The pet badge sits lower than the NPC badge and is drawn smaller when not close.
            poza.translate(punkt.x, punkt.y + 0.3, punkt.z);
            poza.rotate(kamera.orientation);
            float skala = blisko ? 0.025f : 0.02f;
            poza.scale(skala, -skala, skala);
            wyslij(kolektor, poza, tla, napisy, Font.DisplayMode.SEE_THROUGH, 0, 0.3f, 0.45f);
            wyslij(kolektor, poza, tla, napisy, Font.DisplayMode.NORMAL, 3, 1.0f, 1.0f);
        } finally {
            poza.popPose();
        }
    }

    private static void wyslij(SubmitNodeCollector kolektor, PoseStack poza,
                               List<PlakietkaGracza.Prostokat> tla, List<Napis> napisy,
                               Font.DisplayMode tryb, int pierwszaWarstwa, float alfaTla, float alfaTekstu) {
        for (PlakietkaGracza.Prostokat p : tla) {
            poza.pushPose();
            // Layer 0 is pushed back by 1.0 and layer 1 by 0.5, while text stays at 0, so layers
            // never share a depth.
            poza.translate(0, 0, -(WARSTW - p.warstwa()) * 0.5F);  // bez Z-fightingu między warstwami
            kolektor.order(pierwszaWarstwa + p.warstwa())
                    .submitTextBackground(poza, p.x0(), p.y0(), p.x1(), p.y1(),
                            PlakietkaGracza.zAlfa(p.kolor(), alfaTla), tryb, PELNE_SWIATLO);
            poza.popPose();
        }
        OrderedSubmitNodeCollector tekst = kolektor.order(pierwszaWarstwa + WARSTW);
        // Cień tylko na NORMAL.
        boolean zCieniem = tryb != Font.DisplayMode.SEE_THROUGH;
        for (Napis n : napisy) {
            tekst.submitText(poza, n.x(), n.y(), n.tekst(), n.cien() && zCieniem, tryb,
                    PELNE_SWIATLO, PlakietkaGracza.zAlfa(n.kolor(), alfaTekstu), 0, 0);
        }
    }

    // § Geometria (czyste funkcje) ----------------------------------------------------

    /**
     * Pigułka: pierścień ramki w kolorze {@code kontur} i ciemne wypełnienie
     * o promieniu mniejszym o 1.
     */
    static void pigulka(List<PlakietkaGracza.Prostokat> tla, float x0, float y0, float x1, float y1, int kontur) {
        // The ring goes on layer 0 and the fill, inset by 1, on layer 1, so the fill lies inside
        // the ring.
        pierscien(tla, x0, y0, x1, y1, PROMIEN, kontur, 0);
        PlakietkaGracza.zaokraglony(tla, x0 + 1, y0 + 1, x1 - 1, y1 - 1, PROMIEN - 1, -15000538, 1);
    }

    static void pierscien(List<PlakietkaGracza.Prostokat> tla, float x0, float y0, float x1, float y1,
                          int promien, int kolor, int warstwa) {
        int wys = Math.round(y1 - y0);
        // The radius is capped at half the shorter side; ri, one smaller, shapes the inside edge
        // of the ring.
        int r = Math.max(0, Math.min(promien, (int) Math.min(x1 - x0, y1 - y0) / 2));
        int ri = Math.max(0, r - 1);
        int[] zew = Pigulki.wciecia(r);
        int[] wew = Pigulki.wciecia(ri);
        // One 1-unit-high rectangle per row; each row's indent follows the indent tables from
        // Pigulki.wciecia.
        for (int i = 0; i < wys; i++) {
            int wz = wciecie(zew, r, i, wys);
            float y = y0 + i;
            if (i == 0 || i == wys - 1) {  // góra i dół pigułki — pełna szerokość
                tla.add(new PlakietkaGracza.Prostokat(x0 + wz, y, x1 - wz, y + 1, kolor, warstwa));
                continue;
            }
            // The inner indent is taken over rows 1..wys-2, the fill's own height, shifted down by
            // one row.
            int ww = wciecie(wew, ri, i - 1, wys - 2);
            float lewyDo = x0 + 1 + ww;
            float prawyOd = x1 - 1 - ww;
            // Side pieces are added only where the ring has visible width in that row.
            if (lewyDo > x0 + wz) {  // boki ramki po obu stronach wnętrza
                tla.add(new PlakietkaGracza.Prostokat(x0 + wz, y, lewyDo, y + 1, kolor, warstwa));
                tla.add(new PlakietkaGracza.Prostokat(prawyOd, y, x1 - wz, y + 1, kolor, warstwa));
            }
        }
    }

    /**
     * The first r rows read the table from the top, and the last r rows read it mirrored; middle
     * rows get 0. For wys 14 and r 7, rows 0-6 use entries 0-6 and rows 7-13 use entries 6-0.
     */
    private static int wciecie(int[] wciecia, int r, int i, int wys) {
        if (i < r) return wciecia[i];  // górny łuk
        if (i >= wys - r) return wciecia[wys - 1 - i];  // dolny — lustrzany
        return 0;
    }

    /** Przyciemnienie RGB; wynik ma zawsze pełną alfę. */
    static int przyciemnij(int argb, float ile) {
        // Each channel is scaled and rounded, and the input alpha is discarded. 0xFF8040 at 0.8
        // gives 204, 102 and 51.
        int r = Math.round(((argb >> 16) & 0xFF) * ile);
        int g = Math.round(((argb >> 8) & 0xFF) * ile);
        int b = Math.round((argb & 0xFF) * ile);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
