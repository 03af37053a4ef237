package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;

import talrivo.client.rangi.Krolowie;
import talrivo.client.sluby.SlubyKlienta;
import talrivo.common.network.tab.TabPayload;
import talrivo.common.tab.IkonyTab;

/**
 * Lista graczy (Tab) pogrupowana według rang.
 *
 * <p>Układ góra–dół: nagłówek ({@link #naglowek}), pigułki z rangami, kolumny z głowami graczy
 * ({@link #gracz}) i legenda pod spodem. Kolumn jest najwyżej {@link #MAKS_KOLUMN}.</p>
 *
 * <p>Pigułki, które nie mieszczą się w rzędzie o szerokości treści, zawijane są do kolejnego rzędu.</p>
 */
public final class TabEkran {

    private TabEkran() { }

    /** Obrączka (znak z prywatnego obszaru Unicode). */
    private static final String OBRACZKA = "\ue023";

    // ---- geometria (piksele GUI) -----------------------------------------------------------

    /** Wysokość wiersza gracza (głowa 8 + odstęp). */
    private static final int WIERSZ = 14;
    /** Bok głowy gracza. */
    private static final int GLOWKA = 8;
    /** Promień pierścienia świata. */
    private static final int PIERSCIEN = 6;
    /** Promień pierścienia legendy. */
    private static final int PO_PIERSCIENIU = 4;
    /** Szerokość ikony w legendzie. */
    private static final int SZER_IKONY = PIERSCIEN + 4;
    /** Prawa rezerwa na ping. */
    private static final int SZER_PINGU = 20;
    /** Odstęp między kolumnami. */
    private static final int ODSTEP_KOLUMN = 6;
    /** Wewnętrzny margines okna. */
    private static final int MARGINES = 8;
    /** Wysokość nagłówka + linia. */
    private static final int NAGLOWEK_WYS = 30;
    /** Wysokość pigułek rang i legendy. */
    private static final int PIGULKA_WYS = 11;
    /** Skok wierszy pigułek (wraz z odstępem). */
    private static final int RZAD_PIGULEK = 15;
    /** Odstęp między pigułkami. */
    private static final int ODSTEP_PIGULEK = 4;
    /** Po tylu wierszach kolumna się dzieli. */
    static final int WIERSZY_W_KOLUMNIE = 8;
    /** Górna granica liczby kolumn. */
    static final int MAKS_KOLUMN = 6;
    /** Liczba znaków nicku, na którą liczona jest szerokość komórki. */
    private static final int ZNAKOW_NICKU = 16;

    // ---- palety ------------------------------------------------------------------------------

    private static final int TLO = 0xD0120E10;
    private static final int RAMKA = 0x5AE07B45;
    private static final int MARKA = 0xFFE07B45;
    private static final int TEKST = 0xFFE8E2DA;
    private static final int PRZYGASZONY = 0xFF8A8079;
    private static final int PIGULKA_TLO = 0xFF1E202C;
    private static final int PIGULKA_KONTUR = 0xFF4C4E60;
    private static final int PING_DOBRY = 0xFF63D27F;
    private static final int PING_SREDNI = 0xFFEF9F27;
    private static final int PING_ZLY = 0xFFE24B4A;
    private static final int KROPKA_WALKA = 0xFFE24B4A;
    private static final int KROPKA_AFK = 0xFFF0B232;
    private static final int KROPKA_OBWODKA = 0xFF120E10;
    /** Kolory ikon świata: dzialka — zielony, nether — pomarańczowy, end — fiolet, surowce — niebieski. */
    static final int SWIAT_DZIALKI = 0xFF63D27F;
    static final int SWIAT_NETHER = 0xFFF06E3C;
    static final int SWIAT_END = 0xFFAA78E6;
    static final int SWIAT_SUROWCE = 0xFF6EB4FF;
    static final int SWIAT_INNY = 0xFF8A8079;

    // ---- czysta logika ------------------------------------------------------------------------

    private record Pozycja(TabPayload.Wpis wpis, int kolor) { }
    private record Legenda(boolean pierscien, int kolor, String opis) { }

    /** Legenda: 4 pierścienie świata + 2 kropki stanu. */
    private static final List<Legenda> LEGENDA = List.of(
            new Legenda(true, SWIAT_DZIALKI, IkonyTab.opis(0)),
            new Legenda(true, SWIAT_NETHER, IkonyTab.opis(1)),
            new Legenda(true, SWIAT_END, IkonyTab.opis(2)),
            new Legenda(true, SWIAT_SUROWCE, IkonyTab.opis(3)),
            new Legenda(false, KROPKA_WALKA, "walka"),
            new Legenda(false, KROPKA_AFK, "AFK"));

    // ---- rysowanie -------------------------------------------------------------------------

    public static void rysuj(GuiGraphicsExtractor g, TabPayload stan, int ekranSz, int ekranWys) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;

        // Flattens the groups in order, so players are listed group by group.
        List<Pozycja> gracze = new ArrayList<>();
        for (TabPayload.Grupa grupa : stan.grupy()) {
            for (TabPayload.Wpis w : grupa.gracze()) {
                // Forces full alpha onto the group colour so the nick is opaque whatever alpha
                // bits the group colour carries.
                gracze.add(new Pozycja(w, 0xFF000000 | grupa.kolor()));
            }
        }

        // Najpierw granice wynikające z wymiarów ekranu, potem faktyczny podział na kolumny.
        int szerKom = szerokoscKomorki(font);
        // Counts how many cells fit across the screen, clamped to 1..MAKS_KOLUMN. With a cell of
        // 136 and a 480-wide screen: (480 − 16) / 142 = 3.
        int maksKolumn = Math.max(1, Math.min(MAKS_KOLUMN,
                (ekranSz - 2 * MARGINES) / (szerKom + ODSTEP_KOLUMN)));
        // Reserves the header, one rank row, one legend row and 8 px of slack, and never goes
        // below 3 rows. Extra wrapped pill rows are not counted here.
        int maksWierszy = Math.max(3,
                (ekranWys - 2 * MARGINES - NAGLOWEK_WYS - RZAD_PIGULEK - RZAD_PIGULEK - 8) / WIERSZ);
        int kolumny = kolumny(gracze.size(), maksKolumn, maksWierszy);
        // The row count is capped by the screen height. Players beyond kolumny × wiersze are
        // dropped.
        int wiersze = Math.min(maksWierszy, wierszy(gracze.size(), kolumny));

        int szerKolumn = kolumny * szerKom + (kolumny - 1) * ODSTEP_KOLUMN;
        // The header text can widen the window past the columns, but never past the screen minus
        // margins minus 4.
        szerKolumn = Math.max(szerKolumn, szerokoscNaglowka(font, stan));
        szerKolumn = Math.min(szerKolumn, ekranSz - 2 * MARGINES - 4);

        // Pigułki rang/legendy zawijają się w rzędy.
        List<List<Integer>> rzedyRang = zawin(font, szerokosciPigulekRang(font, stan), szerKolumn);
        List<List<Integer>> rzedyLegendy = zawin(font, szerokosciLegendy(font), szerKolumn);

        int szerOkna = szerKolumn + 2 * MARGINES;
        // The trailing gap of the last legend row is removed. The 6 matches the step taken before
        // the legend.
        int wysOkna = MARGINES + NAGLOWEK_WYS + rzedyRang.size() * RZAD_PIGULEK + wiersze * WIERSZ
                + 6 + rzedyLegendy.size() * RZAD_PIGULEK - ODSTEP_PIGULEK + MARGINES;
        // szerKolumn ≤ ekranSz − 20 keeps szerOkna ≤ ekranSz − 4, so lewo is at least 2.
        int lewo = (ekranSz - szerOkna) / 2;
        // The window sits at a sixth of the free height, not centred, and at least 4 px from the
        // top.
        int gora = Math.max(4, (ekranWys - wysOkna) / 6);
        int prawo = lewo + szerOkna;
        int dol = gora + wysOkna;

        Pigulki.okno(g, lewo, gora, prawo, dol, MARGINES, TLO, RAMKA);

        int x = lewo + MARGINES;
        int y = gora + MARGINES;

        naglowek(g, font, stan, x, y, szerKolumn);
        y += NAGLOWEK_WYS;

        // Pigułki rang.
        List<TabPayload.Grupa> grupy = stan.grupy();
        for (List<Integer> rzad : rzedyRang) {
            int px = x;
            for (int idx : rzad) {
                TabPayload.Grupa grupa = grupy.get(idx);
                // This text must stay identical to the one measured in szerokosciPigulekRang, or
                // the wrapping will not match what is drawn.
                String napis = grupa.nazwa() + " " + grupa.gracze().size();
                px += pigulka(g, font, px, y, napis, 0xFF000000 | grupa.kolor(),
                        PIGULKA_TLO) + ODSTEP_PIGULEK;
            }
            y += RZAD_PIGULEK;
        }

        // Kolumny graczy, wypełniane z góry na dół; nadmiar ponad kolumny × wiersze jest pomijany.
        for (int i = 0; i < gracze.size() && i < kolumny * wiersze; i++) {
            int kolumna = i / wiersze;
            int rzad = i % wiersze;
            int cx = x + kolumna * (szerKom + ODSTEP_KOLUMN);
            int cy = y + rzad * WIERSZ;
            gracz(g, font, gracze.get(i), cx, cy, szerKom);
        }

        // Legenda (również zawijana w rzędy).
        y += wiersze * WIERSZ + 6;
        for (List<Integer> rzad : rzedyLegendy) {
            int px = x;
            for (int idx : rzad) {
                Legenda wpis = LEGENDA.get(idx);
                px += legenda(g, font, px, y, wpis) + ODSTEP_PIGULEK;
            }
            y += RZAD_PIGULEK;
        }
    }

    // ---- rysowanie części ---------------------------------------------------------------------

    /** Okno „wczytuję listę graczy…". */
    public static void rysujWczytywanie(GuiGraphicsExtractor g, int ekranSz, int ekranWys) {
        Font font = Minecraft.getInstance().font;
        String linia = "wczytuj\u0119 list\u0119 graczy\u2026";
        // The loading window is never narrower than one player cell.
        int szerKom = Math.max(szerokoscKomorki(font), font.width(linia) + 8);
        int wysOkna = 60;
        int szerOkna = szerKom + 2 * MARGINES;

        int lewo = (ekranSz - szerOkna) / 2;
        int gora = Math.max(4, (ekranWys - wysOkna) / 6);
        Pigulki.okno(g, lewo, gora, lewo + szerOkna, gora + wysOkna, MARGINES, TLO, RAMKA);

        int x = lewo + MARGINES;
        int y = gora + MARGINES;
        g.text(font, "TalriVo", x, y + 2, MARKA);
        g.fill(x, y + NAGLOWEK_WYS - 5, x + szerKom, y + NAGLOWEK_WYS - 4, 0x30FFFFFF);
        Pigulki.pierscien(g, x + PIERSCIEN, y + NAGLOWEK_WYS + PIERSCIEN, PIERSCIEN, 1, 1.0,
                PRZYGASZONY, 0);
        g.text(font, linia, x + PIERSCIEN * 2 + 4, y + NAGLOWEK_WYS + 2, PRZYGASZONY);
    }

    private static void naglowek(GuiGraphicsExtractor g, Font font, TabPayload stan, int x, int y,
                                 int szer) {
        g.text(font, "TalriVo", x, y + 2, MARKA);

        // Liczby po prawej (pigułka), niżej dyskretna linia topek.
        String liczby = liczbyNaglowka(stan);
        // The +8 matches the width pigulka computes, so the pill ends exactly at x + szer.
        int liczbySzer = font.width(liczby) + 8;
        pigulka(g, font, x + szer - liczbySzer, y, liczby, TEKST, PIGULKA_TLO, PIGULKA_KONTUR);

        g.text(font, topkiNaglowka(stan), x, y + 15, PRZYGASZONY);

        g.fill(x, y + NAGLOWEK_WYS - 5, x + szer, y + NAGLOWEK_WYS - 4, 0x30FFFFFF);
    }

    private static void gracz(GuiGraphicsExtractor g, Font font, Pozycja poz, int x, int y, int szer) {
        TabPayload.Wpis wpis = poz.wpis();

        // Pierścień świata wokół głowy.
        Pigulki.pierscien(g, x + PIERSCIEN, y + PIERSCIEN, PIERSCIEN, 1, 1.0,
                kolorSwiata(wpis.ikonaSwiata()), 0);

        // Centres the 8 px head in the 12 px ring: its top-left is x + 2, y + 2.
        PlayerFaceExtractor.extractRenderState(g, skora(wpis.uuid()),
                x + PIERSCIEN - GLOWKA / 2, y + PIERSCIEN - GLOWKA / 2, GLOWKA);

        // Kropka stanu w prawym dolnym rogu głowy.
        int kropka = kropkaStanu(wpis.ikonaStanu());
        if (kropka != 0) {
            // The 5×5 dot with a 1 px outline sits at x + 8, overlapping the bottom-right of the
            // head, which spans x + 2 to x + 10.
            int kx = x + GLOWKA;
            int ky = y + GLOWKA;
            g.fill(kx, ky, kx + 5, ky + 5, KROPKA_OBWODKA);
            g.fill(kx + 1, ky + 1, kx + 4, ky + 4, kropka);
        }

        // Mała korona nad głową króla.
        if (Krolowie.krol(wpis.nick())) {
            // The crown is drawn 2 px above the top edge of the head.
            FeedRenderer.drawKorona(g, x + PIERSCIEN - GLOWKA / 2, y + PIERSCIEN - GLOWKA / 2 - 2, 1.0f);
        }

        // The nick starts after the ring diameter plus 4, that is at x + 16.
        int nx = x + PIERSCIEN * 2 + 4;
        g.text(font, wpis.nick(), nx, y + 2, poz.kolor());

        // Obrączka po nicku (jeśli gracz ma partnera); chowa się, gdy brak miejsca przed pingiem.
        int ox = nx + font.width(wpis.nick()) + 3;
        // The ring is shown only with a partner and only if it ends before the ping reserve.
        if (SlubyKlienta.partner(wpis.uuid()) != null && ox + font.width(OBRACZKA) <= x + szer - SZER_PINGU) {
            g.text(font, OBRACZKA, ox, y + 2, 0xFFFFFFFF);
        }

        int ping = ping(wpis.uuid());
        // −1 means no PlayerInfo, so no ping is drawn. The text is capped at 999, but the colour
        // uses the raw value.
        if (ping >= 0) {
            String p = String.valueOf(Math.min(999, ping));
            g.text(font, p, x + szer - font.width(p), y + 2, kolorPingu(ping));
        }
    }

    /** Pigułka: zwraca jej szerokość (do zawijania rzędów i układu). */
    private static int pigulka(GuiGraphicsExtractor g, Font font, int x, int y, String napis,
                               int kolorTekstu, int tlo) {
        // The outline takes the text colour.
        return pigulka(g, font, x, y, napis, kolorTekstu, tlo, kolorTekstu);
    }

    private static int pigulka(GuiGraphicsExtractor g, Font font, int x, int y, String napis,
                               int kolorTekstu, int tlo, int kontur) {
        // 4 px padding on each side. The +8 is repeated in szerokosciPigulekRang and naglowek.
        int szer = font.width(napis) + 8;
        Pigulki.okno(g, x, y, x + szer, y + PIGULKA_WYS, PIGULKA_WYS / 2, tlo, kontur);
        g.text(font, napis, x + 4, y + 2, kolorTekstu, false);
        return szer;
    }

    /** Wpis legendy; zwraca szerokość (do zawijania rzędów i układu). */
    private static int legenda(GuiGraphicsExtractor g, Font font, int x, int y, Legenda w) {
        int szer = szerokoscLegendy(font, w);
        Pigulki.okno(g, x, y, x + szer, y + PIGULKA_WYS, PIGULKA_WYS / 2, PIGULKA_TLO, PIGULKA_KONTUR);
        if (w.pierscien()) {
            // The ring centre sits at x + 8, y + 5 inside the pill.
            Pigulki.pierscien(g, x + PO_PIERSCIENIU * 2, y + PO_PIERSCIENIU + 1, PO_PIERSCIENIU, 1, 1.0,
                    w.kolor(), 0);
        } else {
            g.fill(x + PO_PIERSCIENIU + 2, y + PIERSCIEN - 2, x + PO_PIERSCIENIU + 6,
                    y + PIERSCIEN + 2, w.kolor());
        }
        // The text starts at x + 14, and szerokoscLegendy adds 4 px after it.
        g.text(font, w.opis(), x + PO_PIERSCIENIU + SZER_IKONY, y + 2, PRZYGASZONY, false);
        return szer;
    }

    // ---- układ tekstów / geometria ------------------------------------------------------------

    /**
     * Szerokość pojedynczej komórki gracza: ikona z odstępem, nick liczony dla pełnych
     * {@link #ZNAKOW_NICKU} znaków, mały zapas i rezerwa na ping.
     */
    private static int szerokoscKomorki(Font font) {
        // Assumes every character is as wide as "a". With a width of 6 that gives 12 + 4 + 96 + 4
        // + 20 = 136.
        return PIERSCIEN * 2 + 4 + ZNAKOW_NICKU * font.width("a") + 4 + SZER_PINGU;
    }

    private static int szerokoscNaglowka(Font font, TabPayload stan) {
        // The brand, a 12 px gap, then the number pill (text + 8).
        int liczby = font.width("TalriVo") + 12 + font.width(liczbyNaglowka(stan)) + 8;
        int topki = font.width(topkiNaglowka(stan));
        return Math.max(liczby, topki);
    }

    private static List<Integer> szerokosciPigulekRang(Font font, TabPayload stan) {
        List<Integer> szer = new ArrayList<>();
        for (TabPayload.Grupa grupa : stan.grupy()) {
            // Empty groups get width 0, so zawin skips them while each index still matches its
            // position in stan.grupy().
            szer.add(grupa.gracze().isEmpty() ? 0
                    : font.width(grupa.nazwa() + " " + grupa.gracze().size()) + 8);
        }
        return szer;
    }

    private static List<Integer> szerokosciLegendy(Font font) {
        List<Integer> szer = new ArrayList<>();
        for (Legenda w : LEGENDA) {
            szer.add(szerokoscLegendy(font, w));
        }
        return szer;
    }

    private static int szerokoscLegendy(Font font, Legenda w) {
        return PO_PIERSCIENIU + SZER_IKONY + font.width(w.opis()) + 4;
    }

    /**
     * Zawija elementy (szerokość 0 = pomiń) w rzędy nie szersze niż {@code limit}.
     * Rzut zachłanny; element samotnie szerszy niż limit zostaje sam w swoim rzędzie.
     */
    static List<List<Integer>> zawin(Font font, List<Integer> szerokosci, int limit) {
        // Returns indices into the input list, not widths. An empty or all-zero input gives no
        // rows.
        List<List<Integer>> rzedy = new ArrayList<>();
        List<Integer> biezacy = new ArrayList<>();
        int uzyte = 0;
        for (int i = 0; i < szerokosci.size(); i++) {
            int szer = szerokosci.get(i);
            if (szer <= 0) {
                continue;
            }
            // The first element of a row is always taken, even when it is wider than the limit on
            // its own.
            if (!biezacy.isEmpty() && uzyte + szer > limit) {
                rzedy.add(biezacy);
                biezacy = new ArrayList<>();
                uzyte = 0;
            }
            biezacy.add(i);
            // The gap counts after every element. With limit 100 and widths 40, 40, 30, the first
            // two fit (84 ≤ 100, then used is 88). The third gives 118, so it starts a new row.
            uzyte += szer + ODSTEP_PIGULEK;
        }
        if (!biezacy.isEmpty()) {
            rzedy.add(biezacy);
        }
        return rzedy;
    }

    /** Ile kolumn potrzeba: zaczyna od "co ósmy w kolumnie", rośnie dopóki wiersze > {@code maksWierszy}. */
    static int kolumny(int graczy, int maksKolumn, int maksWierszy) {
        // No players still gives one column.
        if (graczy <= 0) {
            return 1;
        }
        // ceil(graczy / 8), for example 20 players give 3.
        int start = Math.max(1, (graczy + WIERSZY_W_KOLUMNIE - 1) / WIERSZY_W_KOLUMNIE);
        int kolumny = Math.max(1, Math.min(Math.max(1, maksKolumn), start));
        // Dokładaj kolumny, dopóki wiersze się nie mieszczą albo nie wyczerpiemy limitu.
        while (kolumny < maksKolumn && wierszy(graczy, kolumny) > Math.max(1, maksWierszy)) {
            kolumny++;
        }
        return kolumny;
    }

    /** Wiersze potrzebne przy danej liczbie kolumn. */
    static int wierszy(int graczy, int kolumny) {
        // Ceiling division, never less than 1 row, even for 0 players.
        return Math.max(1, (graczy + kolumny - 1) / Math.max(1, kolumny));
    }

    /** 5 = walka, 6 = AFK; pozostałe stany bez kropki (0). */
    static int kropkaStanu(int ikonaStanu) {
        if (ikonaStanu == 5) {
            return KROPKA_WALKA;
        }
        if (ikonaStanu == 6) {
            return KROPKA_AFK;
        }
        return 0;
    }

    /** Kolor pierścienia świata: dzialka zielony, nether pomarańczowy, end fiolet, surowce niebieski. */
    static int kolorSwiata(int ikonaSwiata) {
        // Codes 0–3 follow the same order as the LEGENDA entries built from IkonyTab.opis(0..3).
        if (ikonaSwiata == 0) {
            return SWIAT_DZIALKI;
        }
        if (ikonaSwiata == 1) {
            return SWIAT_NETHER;
        }
        if (ikonaSwiata == 2) {
            return SWIAT_END;
        }
        if (ikonaSwiata == 3) {
            return SWIAT_SUROWCE;
        }
        return SWIAT_INNY;
    }

    static String liczbyNaglowka(TabPayload stan) {
        return stan.online() + "/" + stan.miejsca() + " \u00b7 " + tps(stan.tps10()) + " TPS";
    }

    /** Odliczanie do topki dnia i tygodnia. */
    static String topkiNaglowka(TabPayload stan) {
        // Zero or negative seconds to the daily top means only the weekly one is shown.
        if (stan.sekundDoDnia() <= 0) {
            return "dzi\u015b tylko topka tygodniowa \u2014 za " + czas(stan.sekundDoTygodnia());
        }
        return "topka dnia za " + czas(stan.sekundDoDnia())
                + "  \u00b7  tygodniowa za " + czas(stan.sekundDoTygodnia());
    }

    // ---- świat klienta --------------------------------------------------------------------

    private static PlayerSkin skora(UUID uuid) {
        PlayerInfo info = info(uuid);
        // Without PlayerInfo, the skin falls back to the default one picked by UUID.
        return info == null ? DefaultPlayerSkin.get(uuid) : info.getSkin();
    }

    private static int ping(UUID uuid) {
        PlayerInfo info = info(uuid);
        return info == null ? -1 : info.getLatency();
    }

    private static PlayerInfo info(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        // With no connection there is no PlayerInfo.
        return mc.getConnection() == null ? null : mc.getConnection().getPlayerInfo(uuid);
    }

    private static int kolorPingu(int ping) {
        // Under 80 is good, 80–199 is medium, 200 and above is bad.
        if (ping < 80) {
            return PING_DOBRY;
        }
        return ping < 200 ? PING_SREDNI : PING_ZLY;
    }

    /** 195 (czyli 19.5) → "19.5". */
    static String tps(int tps10) {
        return (tps10 / 10) + "." + (tps10 % 10);
    }

    /** Najważniejsze dwie jednostki, najwyższa dominuje. */
    static String czas(int sekund) {
        // Zero or negative time prints "chwilę".
        if (sekund <= 0) {
            return "chwil\u0119";
        }
        int min = sekund / 60;
        int h = min / 60;
        int d = h / 24;
        if (d > 0) {
            // Only two units are shown: 90061 s gives 1501 min, 25 h, 1 day, so "1 dzień 1 h" with
            // the minutes dropped.
            return d + " " + odmiana(d, "dzie\u0144", "dni", "dni") + (h % 24 > 0 ? " " + (h % 24) + " h" : "");
        }
        if (h > 0) {
            return h + " h" + (min % 60 > 0 ? " " + (min % 60) + " min" : "");
        }
        // Anything under 60 s shows as "1 min".
        return Math.max(1, min) + " min";
    }

    private static String odmiana(int n, String jeden, String kilka, String wiele) {
        if (n == 1) {
            return jeden;
        }
        int h = n % 100;
        int j = n % 10;
        // Forms for 2–4 are used unless the last two digits are 12–14. So 22 takes kilka, while 12
        // and 5 take wiele.
        return (j >= 2 && j <= 4 && (h < 12 || h > 14)) ? kilka : wiele;
    }
}
