/*
 * Draws the race HUD each frame, only on the TalriVo server: letterbox bars under the race camera,
 * then the race panel, then a white fade on top. Everything comes from WyscigiKlienta, where
 * `teraz()` gives the clock and `tikTeraz` turns it into race ticks, negative before the start.
 * `rysuj` builds the panel top-down: header, one row per runner in `kolejnosc` order, the own
 * runner's strength, sprint and trap lines, then centred overlays. Overlays are the countdown,
 * event and commentary pills, results and key hints. Times are read at 20 ticks per second, so a
 * tick count times 50 gives milliseconds.
 */
package talrivo.client.wyscigi;

import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Matrix3x2fStack;

import talrivo.TalriVoClient;
import talrivo.client.gui.Pigulki;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.common.network.wyscigi.WyscigStartPayload;
import talrivo.common.wyscigi.FizykaBiegu;
import talrivo.common.wyscigi.StanBiegacza;
import talrivo.common.wyscigi.UkladToru;
import talrivo.common.zwierzaki.RangaZwierzaka;

/**
 * HUD wyścigu: tabela zawodników, pasek sił, odliczanie startu, komunikaty,
 * wyniki i podpowiedzi sterowania. Stan bierze z {@link WyscigiKlienta}.
 */
public final class WyscigHud implements HudElement {

    /**
     * Colours are ARGB: the top byte is opacity, so TLO is a slightly translucent background and
     * the rest are opaque.
     */
    private static final int TLO = 0xE0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int SZARY = 0xFF9A9088;
    private static final int ZIELONY = 0xFF8BE28B;
    private static final int ZOLTY = 0xFFF0C04A;
    private static final int CZERWONY = 0xFFE06A5A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int MIEDZ = 0xFFE07B45;

    /**
     * Panel width and row height in GUI pixels; the panel height and every row position are
     * derived from these.
     */
    private static final int SZER = 150;
    private static final int WIERSZ = 11;

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // Na innych serwerach nic nie rysuje.
        if (!TalriVoClient.onTalriVo()) {
            return;
        }
        // Read before any drawing so the fade below uses the same value for this whole frame.
        float biel = KameraWyscigu.biel();
        if (KameraWyscigu.aktywna() && !KameraWyscigu.nadArena()) {
            // pasy u góry i u dołu ekranu
            g.fill(0, 0, g.guiWidth(), 18, 0x50000000);
            g.fill(0, g.guiHeight() - 18, g.guiWidth(), g.guiHeight(), 0x50000000);
        }
        WyscigiKlienta.Bieg b = WyscigiKlienta.dlaPaska();
        if (b != null) {
            // Each HUD layer gets its own stratum, so the later white fade covers the panel
            // instead of mixing with it.
            g.nextStratum();
            rysuj(g, mc.font, b);
        }
        if (biel > 0.01f) {
            g.nextStratum();
            // Fade strength becomes the alpha byte: biel 0.5 gives a = 128 and colour 0x80F4F6FA.
            // Values at or below 0.01 skip the fill entirely.
            int a = Math.round(biel * 255);
            g.fill(0, 0, g.guiWidth(), g.guiHeight(), (a << 24) | 0xF4F6FA);
        }
    }

    private static void rysuj(GuiGraphicsExtractor g, Font font,
                              WyscigiKlienta.Bieg b) {
        int teraz = WyscigiKlienta.teraz();
        int t = b.tikTeraz(teraz);
        int[] kol = WyscigiKlienta.kolejnosc(b);

        // Panel sits on the right edge with a 6 px margin.
        int x = g.guiWidth() - SZER - 6;
        int y = 30;
        boolean steruje = b.moje != null;

        // Miejsce pod tabelą: pasek sił, a przy sterowaniu także zryw i pułapka.
        int zal = b.moj >= 0 ? (steruje ? 37 : 14) : 2;
        // Height is a 16 px header, plus 11 px per runner, plus the space below. For example, 6
        // runners while steering give 16 + 66 + 37 = 119.
        int wys = 16 + b.ile * WIERSZ + zal;
        Pigulki.okno(g, x, y, x + SZER, y + wys, 5, TLO, RAMKA);

        String naglowek;
        int okr = b.start.okrazenia();
        if (b.koniec) {
            naglowek = b.przerwana ? "Gonitwa przerwana" : "Wyniki";
        } else if (t < 0) {
            // Ticks left are rounded up to whole seconds: t = -21 gives (21 + 19) / 20 = 2. The
            // max keeps the header from ever showing 0.
            naglowek = (okr <= 1 ? "Sprint" : okr + " okrążenia") + " · start za "
                    + Math.max(1, ((-t) + 19) / 20) + " s";
        } else {
            int prowadzi = kol[0];
            double d = b.dystans(prowadzi);
            // The lap comes from the leader's distance over the lap length, plus one. With a lap
            // of 100 and 3 laps, distance 250 shows lap 3, and 350 is clamped to 3 as well.
            int ktore = Math.clamp((int) Math.floor(d / b.tor.okrazenie()) + 1, 1, okr);
            naglowek = (okr <= 1 ? "Sprint" : "Okr. " + ktore + "/" + okr) + " · " + czas(t * 50);
        }
        g.text(font, "⚑ " + naglowek, x + 5, y + 4, MIEDZ, false);

        int wy = y + 16;
        int pierwszy = kol[0];
        for (int m = 0; m < b.ile; m++) {
            int i = kol[m];
            WyscigStartPayload.Zawodnik z = b.start.zawodnicy().get(i);
            StanBiegacza st = b.stanPokazany(i);
            boolean moj = i == b.moj;
            if (moj) {
                g.fill(x + 2, wy - 1, x + SZER - 2, wy + WIERSZ - 1, 0x40E0B25A);
            }
            // miejsce w kolejności
            g.text(font, String.valueOf(m + 1), x + 5, wy, moj ? ZLOTO : SZARY, false);

            // kolor imienia według rzadkości zwierzaka
            int kolor = 0xFF000000 | RangaZwierzaka.kolor(z.rzadkosc());
            String imie = przytnij(font, z.imie(), 74);
            g.text(font, imie, x + 15, wy, kolor, false);

            String prawo;
            int kolorPrawo = SZARY;
            // Right column takes the first match in this order: finish time, no driver, stun, web,
            // slime, blank for the leader or before the start, otherwise the gap.
            if (b.czasMs[i] >= 0) {
                prawo = czas(b.czasMs[i]);
                kolorPrawo = m == 0 ? ZLOTO : TEKST;
            } else if (!z.kierowca()) {
                prawo = "bez kierowcy";
            } else if (st.stun > 0) {
                prawo = "potknięcie!";
                kolorPrawo = CZERWONY;
            } else if (st.siec > 0) {
                prawo = "pajęczyna!";
                kolorPrawo = CZERWONY;
            } else if (st.sluz > 0) {
                prawo = "ślizga się!";
                kolorPrawo = CZERWONY;
            } else if (m == 0 || t < 0) {
                prawo = "";
            } else {
                // strata do prowadzącego w sekundach przy obecnej prędkości
                double strata = b.dystans(pierwszy) - b.dystans(i);
                // Speed is floored at 3 so a stopped runner does not produce a huge or infinite
                // gap. For example, 12 behind at speed 4 shows "+3,0 s".
                double v = Math.max(3, st.v);
                prawo = "+" + String.format(Locale.ROOT, "%.1f s", strata / v).replace('.', ',');
            }
            // An active sprint prefixes the text and turns it yellow, but only for runners still
            // racing.
            if (st.zryw > 0 && b.czasMs[i] < 0) {
                prawo = "⚡ " + prawo;
                kolorPrawo = ZOLTY;
            }
            g.text(font, prawo, x + SZER - 5 - font.width(prawo), wy, kolorPrawo, false);
            wy += WIERSZ;
        }

        Minecraft mc = Minecraft.getInstance();
        if (b.moj >= 0) {
            StanBiegacza st = b.stanPokazany(b.moj);
            FizykaBiegu.Parametry p = b.parametry[b.moj];

            // pasek sił własnego zawodnika
            int sily = (int) Math.round(Math.clamp(st.sily / p.zapas(), 0, 1) * 100);
            g.text(font, "Siły", x + 5, wy + 2, SZARY, false);
            int px = x + 30, pw = 114;
            g.fill(px, wy + 4, px + pw, wy + 8, 0xFF2B272E);
            g.fill(px, wy + 4, px + pw * sily / 100, wy + 8,
                    sily > 50 ? ZIELONY : sily > 20 ? ZOLTY : CZERWONY);

            if (steruje) {
                String zryw;
                int kolRz;
                // The sprint line shows the first match: finished, sprint running, sprints left
                // (with a count when more than one), or used up.
                if (b.czasMs[b.moj] >= 0) {
                    zryw = "Na mecie";
                    kolRz = SZARY;
                } else if (st.zryw > 0) {
                    zryw = "Zryw trwa!";
                    kolRz = ZOLTY;
                } else if (st.zrywy > 0) {
                    zryw = "[" + klawisz(mc.options.keySprint) + "] Zryw" + (st.zrywy > 1 ? " ×" + st.zrywy : "");
                    kolRz = ZOLTY;
                } else {
                    zryw = "Zryw użyty";
                    kolRz = SZARY;
                }
                g.text(font, zryw, x + 5, wy + 13, kolRz, false);

                // A null kind means nothing is held; otherwise the drop key and trap name are
                // shown, trimmed to the panel width.
                UkladToru.Rodzaj trzyma = UkladToru.Rodzaj.z(st.trzyma);
                String reka = trzyma == null ? "Bez pułapki"
                        : "[" + klawisz(mc.options.keyDrop) + "] Rzuć: " + trzyma.nazwa();
                g.text(font, przytnij(font, reka, SZER - 10), x + 5, wy + 24,
                        trzyma == null ? SZARY : ZIELONY, false);
            }
        }

        int cx = g.guiWidth() / 2;
        // The big number runs from 60 ticks before the start (3 s) to 19 ticks after, so "START!"
        // stays for one second.
        if (!b.koniec && t >= -60 && t < 20) {
            // duże odliczanie na środku ekranu
            String n = t < 0 ? String.valueOf(((-t) + 19) / 20) : "START!";
            int skala = 3;
            int szer = font.width(n) * skala;
            Matrix3x2fStack poza = g.pose();
            poza.pushMatrix();
            // Translation happens before scaling, so the text is centred using its width already
            // multiplied by 3.
            poza.translate(cx - szer / 2f, g.guiHeight() / 2f - 30);
            poza.scale(skala, skala);
            g.text(font, n, 0, 0, t < 0 ? TEKST : ZLOTO, true);
            poza.popMatrix();
        }

        if (steruje && !b.koniec && t < 0) {
            g.centeredText(font, "Trzymaj [" + klawisz(mc.options.keyUp) + "], żeby ruszyć ze startu!",
                    cx, g.guiHeight() / 2 + 2, ZOLTY);
        }

        // Each overlay shows only for a fixed span after its own timestamp on the `teraz()` clock:
        // 50 for events, 70 for commentary and 240 for results.
        if (!b.mojeZdarzenie.isEmpty() && teraz - b.mojeZdarzenieOd < 50 && !b.koniec) {
            int szer = font.width(b.mojeZdarzenie) + 12;
            int yz = g.guiHeight() / 2 + 18;
            Pigulki.okno(g, cx - szer / 2, yz, cx + szer / 2, yz + 14, 5, TLO, RAMKA);
            g.centeredText(font, b.mojeZdarzenie, cx, yz + 3, TEKST);
        }

        if (!b.komentarz.isEmpty() && teraz - b.komentarzOd < 70) {
            String k = "Psotka: " + b.komentarz;
            int szer = font.width(k) + 12;
            Pigulki.okno(g, cx - szer / 2, 6, cx + szer / 2, 22, 5, TLO, ZLOTO);
            g.centeredText(font, k, cx, 10, TEKST);
        }

        if (b.koniec && !b.przerwana && teraz - b.koniecOd < 240) {
            // wyniki przez chwilę po mecie, najwyżej trzy pierwsze miejsca
            int ile = Math.min(3, b.ile);
            // Results height is an 18 px title, plus one row per place (at most 3), plus 14 px
            // when there is a result line.
            int wysW = 18 + ile * WIERSZ + (b.wynik.isEmpty() ? 0 : 14);
            int sz = 200;
            int wy0 = g.guiHeight() / 2 + 10;
            Pigulki.okno(g, cx - sz / 2, wy0, cx + sz / 2, wy0 + wysW, 5, TLO, ZLOTO);
            g.centeredText(font, "Meta!", cx, wy0 + 5, ZLOTO);
            for (int m = 0; m < ile; m++) {
                int i = kol[m];
                WyscigStartPayload.Zawodnik z = b.start.zawodnicy().get(i);
                String l = (m + 1) + ". " + z.imie() + " (" + z.nick() + ")"
                        + (b.czasMs[i] >= 0 ? " " + czas(b.czasMs[i]) : "");
                g.centeredText(font, l, cx, wy0 + 18 + m * WIERSZ, m == 0 ? ZLOTO : TEKST);
            }
            if (!b.wynik.isEmpty()) {
                g.centeredText(font, przytnij(font, b.wynik, sz - 10),
                        cx, wy0 + 18 + ile * WIERSZ + 3, ZIELONY);
            }
        }

        if (KameraWyscigu.nadArena()) {
            String u = "Kamera: " + KameraWyscigu.ujecie() + " · LPM/PPM — zmień";
            g.centeredText(font, u, cx, g.guiHeight() - 14, SZARY);

            // podpowiedź sterowania, dopóki własny zawodnik nie dojechał
            if (steruje && !b.koniec && b.czasMs[b.moj] < 0) {
                Options o = mc.options;
                String ster = "[" + klawisz(o.keyUp) + "] gaz · [" + klawisz(o.keyDown)
                        + "] hamulec · [" + klawisz(o.keyLeft) + "]/[" + klawisz(o.keyRight)
                        + "] skręt · [" + klawisz(o.keyJump) + "] skok · [" + klawisz(o.keySprint)
                        + "] zryw · [" + klawisz(o.keyDrop) + "] rzut";
                g.centeredText(font, przytnij(font, ster, g.guiWidth() - 10), cx, g.guiHeight() - 26, ZOLTY);
            }
        }
    }

    private static String klawisz(KeyMapping k) {
        return OczkoTeleportu.nazwaKlawisza(k);
    }

    /**
     * Milliseconds become seconds with one decimal and a comma; negatives show as 0. For example,
     * 12340 gives "12,3 s".
     */
    static String czas(int ms) {
        return String.format(Locale.ROOT, "%.1f s", Math.max(0, ms) / 1000.0).replace('.', ',');
    }

    /**
     * Drops characters from the end until the text plus "…" fits the width. If nothing fits, only
     * "…" is returned.
     */
    private static String przytnij(Font font, String tekst, int szer) {
        if (font.width(tekst) <= szer) {
            return tekst;
        }
        String t = tekst;
        while (!t.isEmpty() && font.width(t + "…") > szer) {
            t = t.substring(0, t.length() - 1);
        }
        return t + "…";
    }
}
