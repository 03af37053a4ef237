package talrivo.client.top;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.client.hologramy.PanelSwiata;
import talrivo.common.network.top.TablicePayload;

/**
 * Hologramy tablic wyników „Top".
 *
 * Tablica pokazuje jedną stronę naraz. Gdy ma ich więcej, co kilka sekund przechodzi na następną,
 * zapętlając kolejność. Na tablicy celuj i <b>kliknij</b>, żeby obrócić na następną stronę
 * (z kucnięciem — na poprzednią).
 *
 * Pętla stron jest odliczana w tikach po stronie klienta, więc przewijanie działa bez ruchu myszy
 * i bez wysyłania czegokolwiek do serwera.
 */
public final class HologramTablic {
    /** Skala całego hologramu w świecie. */
    private static final float SKALA = 0.6f;

    /** Bok piksela panelu w blokach. */
    private static final float PX = 0.015000001F;

    /** Proporcja tytułu do pozostałego tekstu. */
    private static final float SKALA_TYTULU = 1.5f;

    /** Wysokość znaku czcionki. */
    private static final int WYSOKOSC_ZNAKU = 9;

    /** Wysokość wiersza listy. */
    private static final int ROZSTAW_WIERSZY = WYSOKOSC_ZNAKU + 2;

    private static final int MARGINES = 9;
    private static final int ODSTEP_KOLUMN = 10;
    /** Najwęższa kolumna z nazwą (na bardzo krótkim nicku). */
    private static final int MIN_NICK = 60;

    /**
     * Colours for rectangles carry an alpha byte. Text colours are plain RGB passed to withColor.
     */
    private static final int KRESKA = 0xA0E0B25A;
    private static final int TOR_PASKA = 0x60857B70;
    private static final int PASEK = 0xFFE0B25A;
    private static final int KROPKA = 0xFF5A5148;
    private static final int KROPKA_TERAZ = 0xFFE0B25A;
    private static final int MIEDZ = 0xE07B45;
    private static final int ZLOTO = 0xE0B25A;
    private static final int SREBRO = 0xD8D2CB;
    private static final int BRAZ = 0xCD8B5A;
    private static final int TEKST = 0xF0E8DC;
    private static final int PRZYGASZONY = 0xA89F91;
    private static final int NAGLOWEK = 0x857B70;

    /** Podpowiedź na dole panelu, gdy tablica ma kilka stron. */
    private static final String PODPOWIEDZ = "kliknij: dalej · z kucnięciem: wstecz";

    /** Bok kropki strony. */
    private static final int ROZMIAR_KROPKI = 3;
    /** Odstęp między kropkami. */
    private static final int ODSTEP_KROPEK = 4;
    /** Wysokość paska odliczającego do następnej strony. */
    private static final int WYSOKOSC_PASKA = 2;
    /** Najkrótszy czas strony (w tikach) po ręcznym przewinięciu. */
    private static final int TIKI_PO_KLIKU = 30 * 20;

    /** Co ile sekund strona, gdyby serwer nie podał swojego tempa. */
    private static final int DOMYSLNE_SEKUNDY = 10;

    /** Najdalsza odległość, z której celownik wskazuje tablicę. */
    private static final double ZASIEG_KLIKU = 12.0;
    /** Dalej od gracza pętla stron tablicy stoi. */
    private static final double ZASIEG_RUCHU = 4.0 * 16.0;
    /** Poza tym hologramów nie ma sensu rysować. */
    private static final double ZASIEG_WIDOKU = 6.0 * 16.0;

    /** Amplituda unoszenia w blokach. */
    private static final double UNOSZENIE = 0.035;
    /** Okres unoszenia w milisekundach. */
    private static final double OKRES_UNOSZENIA_MS = 5000.0;

    /** Wymiary i położenia elementów panelu; {@code dol*} to dolne krawędzie liczone od góry panelu, 0 = brak elementu. */
    private record Rama(int wnetrze, int szerokosc, int wysokosc, int wierszy, boolean stopka,
            boolean wieleStron, int dolTytulu, int dolPodtytulu, int dolNaglowka, int kreskaGorna,
            int pierwszyWiersz, int kreskaDolna, int dolStopki, int dolPodpowiedzi, int dolKropek,
            int dolPaska) {}

    /**
     * Stan jednej tablicy: {@code zmianaTik} to tik, w którym nastąpi przejście na następną stronę,
     * a {@code okresTik} — ile tików trwa bieżąca strona.
     */
    private static final class Stan {
        final TablicePayload.Tablica t;
        Rama rama;
        PanelSwiata.Rysunek strona;
        int numerStrony;
        int okresTik;
        long zmianaTik;

        Stan(TablicePayload.Tablica t) {
            this.t = t;
        }

        /** Wszystko razem z Y — dwie tablice o tych samych współrzędnych poziomych to dwa hologramy. */
        String klucz() {
            return t.x() + "/" + t.y() + "/" + t.z();
        }
    }

    /**
     * These boards are valid only for the level held in poziom. Every entry point checks that
     * level first.
     */
    private static final List<Stan> TABLICE = new ArrayList<>();
    private static TablicePayload ostatnia;
    private static ClientLevel poziom;

    /** Licznik tików klienta — napędza pętlę stron, działa nawet stojąc w miejscu. */
    private static long tik;

    /** Kiedy ostatnio pokazaliśmy podpowiedź celownika (w tikach), żeby nie spamować paska akcji. */
    private static long ostatniaPodpowiedz = -1000L;

    private HologramTablic() {}

    /** Przyjmuje od serwera listę tablic; tablice, które już były, zachowują bieżącą stronę. */
    public static void przyjmij(TablicePayload payload) {
        ClientLevel teraz = Minecraft.getInstance().level;
        if (teraz == null) {
            return;
        }
        // A new level discards all boards and the last payload, because their states belong to the
        // old level.
        if (teraz != poziom) {
            TABLICE.clear();
            ostatnia = null;
            poziom = teraz;
        }
        // An identical payload is ignored, so page states and cached drawings survive unchanged.
        if (payload.equals(ostatnia)) {
            return;
        }

        Map<String, Stan> stare = new HashMap<>();
        for (Stan s : TABLICE) {
            stare.put(s.klucz(), s);
        }
        TABLICE.clear();
        ostatnia = payload;

        Font font = Minecraft.getInstance().font;
        for (TablicePayload.Tablica t : payload.tablice()) {
            // Boards with no pages are dropped. Every kept board has at least one page, so the
            // page index and floorMod in przewin always have a nonzero page count.
            if (t.strony().isEmpty()) {
                continue;
            }
            Stan s = new Stan(t);
            s.rama = rama(font, t);

            Stan poprzedni = stare.get(s.klucz());
            // State is kept only while the old change tick is still ahead. The page number is
            // clamped to the new page count, and the drawing stays null, so the page is rebuilt
            // from the new data.
            if (poprzedni != null && poprzedni.zmianaTik > tik) {
                // Zwykła aktualizacja: nie zabieraj graczowi strony, na której stanął.
                s.numerStrony = Math.min(poprzedni.numerStrony, t.strony().size() - 1);
                s.okresTik = poprzedni.okresTik;
                s.zmianaTik = poprzedni.zmianaTik;
            } else {
                s.okresTik = okres(t);
                s.zmianaTik = tik + s.okresTik;
            }
            TABLICE.add(s);
        }
    }

    /** Zapomina wszystkie tablice. */
    public static void wyczysc() {
        TABLICE.clear();
        ostatnia = null;
        poziom = null;
    }

    /** Zegar pętli stron — bez ruchu gracza i bez wysyłania czegokolwiek do serwera. Tablice daleko
     * od gracza nie przewijają się, póki nikt nie jest blisko. */
    public static void tik(Minecraft mc) {
        // The counter advances even with no boards, so change ticks stay comparable across
        // payloads.
        tik++;
        if (TABLICE.isEmpty() || mc.level == null || mc.level != poziom || mc.player == null) {
            return;
        }
        for (Stan s : TABLICE) {
            TablicePayload.Tablica t = s.t;
            // A board farther than ZASIEG_RUCHU pushes its change tick forward by one each tick,
            // so its countdown and progress bar stay frozen and resume where they stopped once a
            // player comes near.
            if (mc.player.distanceToSqr(t.x(), t.y(), t.z()) > ZASIEG_RUCHU * ZASIEG_RUCHU) {
                s.zmianaTik++;
                continue;
            }
            // Boards with a single page never rotate.
            if (t.strony().size() < 2 || tik < s.zmianaTik) {
                continue;
            }
            przewin(s, 1, false);
        }

        // Podpowiedź nad paskiem, nie częściej niż co dwie sekundy.
        Stan cel = mc.gui.screen() == null ? naCelowniku(mc, mc.player) : null;
        // The hint repeats at most every 40 ticks. The starting value of -1000 lets the first one
        // show immediately.
        if (cel == null || cel.t.strony().size() <= 1 || tik - ostatniaPodpowiedz < 2 * 20) {
            return;
        }
        ostatniaPodpowiedz = tik;
        mc.player.sendOverlayMessage(Component.literal("Tablica wyników · strona " + (cel.numerStrony + 1)
            + "/" + cel.t.strony().size() + " — kliknij, żeby przewinąć").withStyle(ChatFormatting.GOLD));
    }

    /** Obrót na następną stronę po kliknięciu (kucnięcie = obrót wstecz). @return {@code true}, jeśli
     * celownik wskazuje tablicę. */
    public static boolean klik(Minecraft mc, LocalPlayer gracz, int klikniec) {
        // Returns true whenever a board is targeted, even with one page or a non-positive click
        // count, so the click is consumed either way.
        if (TABLICE.isEmpty() || mc.level == null || mc.level != poziom || mc.gui.screen() != null) {
            return false;
        }
        Stan cel = naCelowniku(mc, gracz);
        if (cel == null) {
            return false;
        }
        if (klikniec > 0 && cel.t.strony().size() > 1) {
            przewin(cel, gracz.isShiftKeyDown() ? -1 : 1, true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0f, 0.7f));
            // This holds back the periodic hint for two seconds so it does not overwrite the page
            // message straight away.
            ostatniaPodpowiedz = tik;
            gracz.sendOverlayMessage(Component.literal("Strona " + (cel.numerStrony + 1) + "/"
                + cel.t.strony().size()).withStyle(ChatFormatting.GOLD));
        }
        return true;
    }

    private static void przewin(Stan s, int kierunek, boolean reczne) {
        int stron = s.t.strony().size();
        s.numerStrony = Math.floorMod(s.numerStrony + kierunek, stron);
        // Po ręcznym obrocie strona zostaje co najmniej TIKI_PO_KLIKU.
        s.okresTik = reczne ? Math.max(TIKI_PO_KLIKU, okres(s.t)) : okres(s.t);
        s.zmianaTik = tik + s.okresTik;
        // Clearing the drawing makes rysuj rebuild it for the new page.
        s.strona = null; // zmieniła się strona — zbuduj od nowa
    }

    private static int okres(TablicePayload.Tablica t) {
        // A value of 0 or less means the default of 10 s, which is 200 ticks. Other values are
        // held to 3..120 s, so 2 becomes 60 ticks and 500 becomes 2400 ticks.
        int sekund = t.sekundNaStrone() <= 0 ? DOMYSLNE_SEKUNDY : Math.clamp(t.sekundNaStrone(), 3, 120);
        return sekund * 20;
    }

    /**
     * Tablica, na którą celuje gracz, lub {@code null}. Promień spojrzenia rzutujemy samemu i
     * sprawdzamy trafienie w prostokąt panelu zwróconego do gracza.
     */
    private static Stan naCelowniku(Minecraft mc, LocalPlayer gracz) {
        Vec3 oko = gracz.getEyePosition();
        Vec3 wzrok = gracz.getViewVector(1.0f);
        // Długość poziomej składowej spojrzenia; pionowe spojrzenie nie trafia w żadną tablicę.
        double poziomo = Math.sqrt(wzrok.x * wzrok.x + wzrok.z * wzrok.z);
        // When the view is nearly vertical the horizontal direction is undefined, so nothing is
        // targeted.
        if (poziomo < 1.0e-3) {
            return null;
        }
        double nx = wzrok.x / poziomo;
        double nz = wzrok.z / poziomo;

        // Trafienie w blok zasłania tablice stojące za nim.
        double zaslona = Double.MAX_VALUE;
        if (mc.hitResult != null && mc.hitResult.getType() != HitResult.Type.MISS) {
            zaslona = mc.hitResult.getLocation().distanceTo(oko);
        }

        Stan najblizsza = null;
        double najblizej = ZASIEG_KLIKU;
        for (Stan s : TABLICE) {
            double dx = s.t.x() - oko.x;
            double dz = s.t.z() - oko.z;
            // Rzut środka tablicy na promień; ujemny = tablica jest za plecami.
            double odleglosc = (dx * nx + dz * nz) / poziomo;
            // Boards closer than 0.2, farther than the best hit so far, or behind the targeted
            // block are skipped, so the nearest visible board wins.
            if (odleglosc <= 0.2 || odleglosc >= najblizej || odleglosc > zaslona) {
                continue;
            }

            double px = oko.x + wzrok.x * odleglosc - s.t.x();
            double py = oko.y + wzrok.y * odleglosc - s.t.y();
            double pz = oko.z + wzrok.z * odleglosc - s.t.z();
            // Odchylenie w bok od środka panelu, prostopadle do kierunku patrzenia.
            double wBok = px * nz - pz * nx;

            boolean wSzerokosci = Math.abs(wBok) <= s.rama.szerokosc() * PX / 2;
            double marginesY = 0.05;
            // The hit box spans from the anchor up by the frame height in blocks, with 0.05 block
            // of slack above and below.
            boolean wWysokosci = py >= -marginesY && py <= s.rama.wysokosc() * PX + marginesY;

            if (wSzerokosci && wWysokosci) {
                najblizej = odleglosc;
                najblizsza = s;
            }
        }
        return najblizsza;
    }

    public static void rysuj(LevelRenderContext kontekst) {
        Minecraft mc = Minecraft.getInstance();
        if (TABLICE.isEmpty() || mc.level == null || mc.level != poziom) {
            return;
        }

        // Wspólne, żeby tablice nie pływały w różnych fazach.
        double unoszenie = Math.sin(System.currentTimeMillis() / OKRES_UNOSZENIA_MS * Math.PI * 2.0) * UNOSZENIE;

        for (Stan s : TABLICE) {
            TablicePayload.Tablica t = s.t;
            float alfa = PanelSwiata.zOdleglosci(kontekst, t.x(), t.y(), t.z(), ZASIEG_WIDOKU);
            if (alfa <= 0f) {
                continue;
            }
            if (s.strona == null) {
                s.strona = zbuduj(mc, s);
            }

            PanelSwiata.Rysunek r = s.strona;
            if (s.rama.wieleStron() && s.okresTik > 0) {
                // Progress is the elapsed share of the current page. With okresTik 200 and 50
                // ticks left it is 0.75, so the bar covers three quarters of the interior.
                float postep = Math.clamp(1f - (float) (s.zmianaTik - tik) / s.okresTik, 0f, 1f);
                // The bar is drawn on a copy so the cached page does not gain another bar every
                // frame.
                r = kopia(s.strona);
                float lewa = MARGINES - s.rama.szerokosc() / 2f;
                float dol = -s.rama.wysokosc() + s.rama.dolPaska();
                // At least half a pixel is drawn so the bar is visible right after a page change.
                // Layer 3 puts it over the track, which is on layer 2.
                r.prostokat(lewa, dol - WYSOKOSC_PASKA, lewa + Math.max(0.5f, s.rama.wnetrze() * postep),
                    dol, PASEK, 3);
            }

            PanelSwiata.rysuj(kontekst, t.x(), t.y() + unoszenie, t.z(), r, SKALA,
                PanelSwiata.pionowo(PanelSwiata.kamera(kontekst)), alfa);
        }
    }

    private static PanelSwiata.Rysunek kopia(PanelSwiata.Rysunek r) {
        PanelSwiata.Rysunek k = new PanelSwiata.Rysunek();
        k.tla.addAll(r.tla);
        k.napisy.addAll(r.napisy);
        k.szerokosc = r.szerokosc;
        k.wysokosc = r.wysokosc;
        return k;
    }

    /**
     * The frame is sized over all pages at once, so the panel keeps its size when paging. With
     * several pages, the interior is at least as wide as the hint text.
     */
    private static Rama rama(Font font, TablicePayload.Tablica t) {
        boolean wiele = t.strony().size() > 1;
        int wnetrze = wiele ? font.width(PODPOWIEDZ) : 0;
        int wierszy = 1;
        boolean stopka = false;
        for (TablicePayload.Strona s : t.strony()) {
            int[] kolumny = kolumny(font, s);
            int szer = (kolumny.length - 1) * ODSTEP_KOLUMN;
            for (int k : kolumny) {
                szer += k;
            }
            wnetrze = Math.max(wnetrze, szer);
            // The title is measured at its 1.5 scale, rounded up, plus 2 pixels.
            wnetrze = Math.max(wnetrze, (int) Math.ceil(font.width(s.tytul()) * SKALA_TYTULU) + 2);
            wnetrze = Math.max(wnetrze, Math.max(font.width(s.podtytul()), font.width(s.stopka())));
            wierszy = Math.max(wierszy, s.wiersze().size());
            stopka |= !s.stopka().isBlank();
        }
        int szerokosc = wnetrze + MARGINES * 2;

        // Worked example: dolTytulu = 9 + round(13.5) = 23, then 34, 49, 52 and pierwszyWiersz 64.
        // Ten rows put kreskaDolna at 64 + 99 + 4 = 167.
        int dolTytulu = MARGINES + Math.round(WYSOKOSC_ZNAKU * SKALA_TYTULU);
        int dolPodtytulu = dolTytulu + ROZSTAW_WIERSZY;
        int dolNaglowka = dolPodtytulu + ROZSTAW_WIERSZY + 4;
        int kreskaGorna = dolNaglowka + 3;
        int pierwszyWiersz = kreskaGorna + 3 + WYSOKOSC_ZNAKU;
        int kreskaDolna = pierwszyWiersz + (wierszy - 1) * ROZSTAW_WIERSZY + 4;

        int y = kreskaDolna;
        int dolStopki = 0;
        if (stopka) {
            y += ROZSTAW_WIERSZY + 1;
            dolStopki = y;
        }
        int dolPodpowiedzi = 0;
        int dolKropek = 0;
        int dolPaska = 0;
        if (wiele) {
            y += ROZSTAW_WIERSZY + 1;
            dolPodpowiedzi = y;
            y += 6;
            dolKropek = y;
            y += ROZMIAR_KROPKI + WYSOKOSC_PASKA;
            dolPaska = y;
        }
        // The total height adds the bottom margin but subtracts the bar height once.
        int wysokosc = y + MARGINES - WYSOKOSC_PASKA;

        return new Rama(wnetrze, szerokosc, wysokosc, wierszy, stopka, wiele, dolTytulu, dolPodtytulu,
            dolNaglowka, kreskaGorna, pierwszyWiersz, kreskaDolna, dolStopki, dolPodpowiedzi,
            dolKropek, dolPaska);
    }

    private static int[] kolumny(Font font, TablicePayload.Strona s) {
        // There is always at least one column. With no headers, only the first cell of each row is
        // measured and drawn, and extra cells are ignored.
        int kolumn = Math.max(1, s.naglowki().size());
        int[] kolumny = new int[kolumn];
        for (int k = 0; k < kolumn && k < s.naglowki().size(); k++) {
            kolumny[k] = font.width(s.naglowki().get(k));
        }
        for (List<String> wiersz : s.wiersze()) {
            for (int k = 0; k < kolumn && k < wiersz.size(); k++) {
                kolumny[k] = Math.max(kolumny[k], font.width(wiersz.get(k)));
            }
        }
        // W układzie klasycznym kolumna z nickiem ma minimalną szerokość.
        if (s.uklad() == 0 && kolumn > 1) {
            kolumny[1] = Math.max(kolumny[1], MIN_NICK);
        }
        return kolumny;
    }

    /** Czy kolumna jest wyrównana do lewej (reszta do prawej). */
    private static boolean doLewej(int uklad, int kolumna) {
        // Layout 1 puts columns 0-3 on the left, layout 2 only column 0, and any other value only
        // column 1.
        return switch (uklad) {
            case 1 -> kolumna <= 3;
            case 2 -> kolumna == 0;
            default -> kolumna == 1;
        };
    }

    /**
     * Kolor komórki zależnie od układu, kolumny i miejsca; własny nick gracza wyróżniony miedzią.
     */
    private static int kolor(int uklad, int kolumna, int wiersz, String tresc, String ja) {
        // Własny nick rozpoznajemy też na początku treści, gdy po nim jest spacja.
        boolean moje = !ja.isEmpty()
            && (tresc.equalsIgnoreCase(ja) || tresc.regionMatches(true, 0, ja + " ", 0, ja.length() + 1));
        return switch (uklad) {
            case 1 -> kolumna == 0
                ? (tresc.startsWith("★") ? ZLOTO : TEKST)
                : (moje ? MIEDZ : kolumna == 1 ? ZLOTO : kolumna == 2 ? SREBRO : kolumna == 3 ? BRAZ : PRZYGASZONY);
            case 2 -> kolumna == 0 ? TEKST : (kolumna == 1 ? ZLOTO : PRZYGASZONY);
            // In the default layout, column 0 is coloured by row position. The first three rows
            // are gold, silver and bronze whatever their text says.
            default -> kolumna == 0 ? kolorMiejsca(wiersz + 1) : (kolumna == 1 ? (moje ? MIEDZ : TEKST) : (kolumna == 2 ? ZLOTO : PRZYGASZONY));
        };
    }

    private static PanelSwiata.Rysunek zbuduj(Minecraft mc, Stan s) {
        Font font = mc.font;
        // With no player, the name is empty, so no cell is highlighted.
        String ja = mc.player == null ? "" : mc.player.getGameProfile().name();
        Rama r = s.rama;
        TablicePayload.Strona strona = s.t.strony().get(s.numerStrony);
        int uklad = strona.uklad();
        int[] kolumny = kolumny(font, strona);
        int kolumn = kolumny.length;

        Plotno p = new Plotno(new PanelSwiata.Rysunek(), r);
        p.rys.szerokosc = r.szerokosc();
        p.rys.wysokosc = r.wysokosc();

        float srodek = r.szerokosc() / 2f;

        // Tło z konturem pod całą tablicą.
        p.rys.panel(-r.szerokosc() / 2f, -r.wysokosc(), r.szerokosc() / 2f, 0f,
            PanelSwiata.TLO, PanelSwiata.KONTUR, 7);

        p.prostokat(srodek, r.kreskaGorna(), r.wnetrze(), 1f, KRESKA, 2);
        p.prostokat(srodek, r.kreskaDolna(), r.wnetrze(), 1f, KRESKA, 2);

        p.komorka(font, Component.literal(strona.tytul()).withStyle(styl -> styl.withColor(ZLOTO).withBold(true)),
            SKALA_TYTULU, srodek, r.dolTytulu());
        p.komorka(font, tekst(strona.podtytul(), PRZYGASZONY), 1f, srodek, r.dolPodtytulu());

        // Kolumny razem z odstępami, wyśrodkowane we wnętrzu panelu.
        int szerokoscKolumn = (kolumn - 1) * ODSTEP_KOLUMN;
        for (int k : kolumny) {
            szerokoscKolumn += k;
        }
        int[] lewe = new int[kolumn];
        // The columns are centred in the interior, which may be wider than this page needs because
        // it is sized for the widest page.
        int x = MARGINES + (r.wnetrze() - szerokoscKolumn) / 2;
        for (int k = 0; k < kolumn; k++) {
            lewe[k] = x;
            x += kolumny[k] + ODSTEP_KOLUMN;
        }

        for (int k = 0; k < kolumn && k < strona.naglowki().size(); k++) {
            p.wKolumnie(font, tekst(strona.naglowki().get(k), NAGLOWEK), doLewej(uklad, k), lewe[k], kolumny[k], r.dolNaglowka());
        }

        for (int i = 0; i < strona.wiersze().size(); i++) {
            List<String> wiersz = strona.wiersze().get(i);
            for (int k = 0; k < kolumn; k++) {
                // Rows shorter than the column count leave trailing cells blank, and empty cells
                // are not drawn.
                String tresc = k < wiersz.size() ? wiersz.get(k) : "";
                if (tresc.isEmpty()) {
                    continue;
                }
                p.wKolumnie(font, tekst(tresc, kolor(uklad, k, i, tresc, ja)), doLewej(uklad, k), lewe[k], kolumny[k], r.pierwszyWiersz() + i * ROZSTAW_WIERSZY);
            }
        }
        // An empty page shows a placeholder in the first row slot, which always exists because the
        // frame has at least one row.
        if (strona.wiersze().isEmpty()) {
            p.komorka(font, tekst("Jeszcze nic tu nie ma", PRZYGASZONY), 1f, srodek, r.pierwszyWiersz());
        }

        // The footer slot exists when any page has a footer. A page with a blank footer leaves the
        // slot empty.
        if (r.stopka() && !strona.stopka().isBlank()) {
            p.komorka(font, tekst(strona.stopka(), PRZYGASZONY), 1f, srodek, r.dolStopki());
        }

        if (r.wieleStron()) {
            p.komorka(font, tekst(PODPOWIEDZ, NAGLOWEK), 1f, srodek, r.dolPodpowiedzi());

            // Kropki stron — bieżąca w jaśniejszym kolorze i na wyższej warstwie.
            int stron = s.t.strony().size();
            // Three pages give 3*3 + 2*4 = 17 pixels. Each dot is placed by its centre, hence the
            // half-size offset.
            float calosc = stron * ROZMIAR_KROPKI + (stron - 1) * ODSTEP_KROPEK;
            float lewa = srodek - calosc / 2f;
            for (int i = 0; i < stron; i++) {
                p.prostokat(lewa + i * (ROZMIAR_KROPKI + ODSTEP_KROPEK) + ROZMIAR_KROPKI / 2f,
                    r.dolKropek(), ROZMIAR_KROPKI, ROZMIAR_KROPKI, i == s.numerStrony ? KROPKA_TERAZ : KROPKA,
                    i == s.numerStrony ? 3 : 2);
            }

            p.prostokat(srodek, r.dolPaska(), r.wnetrze(), WYSOKOSC_PASKA, TOR_PASKA, 2);
        }
        return p.rys;
    }

    /** Rysuje w układzie ramy, w którym położenia liczy się od lewego górnego rogu panelu. */
    private record Plotno(PanelSwiata.Rysunek rys, Rama r) {
        /** Tekst w kolumnie, przy jej lewej albo prawej krawędzi. */
        void wKolumnie(Font font, Component tekst, boolean doLewej, int lewa, int szerokosc, int dol) {
            float polowa = font.width(tekst) / 2f;
            // Right-aligned text is centred half its width in from the column's right edge.
            komorka(font, tekst, 1f, doLewej ? lewa + polowa : lewa + szerokosc - polowa, dol);
        }

        void komorka(Font font, Component tekst, float skala, float srodekX, int dol) {
            // Frame x is measured from the panel's left edge. Subtracting half the panel width
            // shifts it into panel coordinates centred on 0, and subtracting half the scaled text
            // width centres the text.
            float x = srodekX - r.szerokosc() / 2f - font.width(tekst) * skala / 2f;
            // dol to dolna krawędź napisu liczona od góry panelu; górę wyznacza wysokość znaku w skali.
            float dolEkranu = -r.wysokosc() + dol;
            float gora = dolEkranu - WYSOKOSC_ZNAKU * skala + 1;
            rys.napis(tekst.getVisualOrderText(), x, gora, 0xFFFFFFFF, skala);
        }

        void prostokat(float srodekX, int dol, float szerokosc, float wysokosc, int kolor, int warstwa) {
            float x0 = srodekX - r.szerokosc() / 2f - szerokosc / 2f;
            // Frame y is measured from the top. Panel y runs from -wysokosc at the top to 0 at the
            // bottom.
            float y1 = -r.wysokosc() + dol;
            rys.prostokat(x0, y1 - wysokosc, x0 + szerokosc, y1, kolor, warstwa);
        }
    }

    private static MutableComponent tekst(String tekst, int kolorRgb) {
        return Component.literal(tekst).withStyle(styl -> styl.withColor(kolorRgb));
    }

    private static int kolorMiejsca(int miejsce) {
        return switch (miejsce) {
            case 1 -> ZLOTO;
            case 2 -> SREBRO;
            case 3 -> BRAZ;
            default -> PRZYGASZONY;
        };
    }
}
