package talrivo.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import talrivo.common.network.LimityPayload;
import talrivo.common.skup.Nasycenie;
import talrivo.mixin.client.EkranKonteneraAccessor;

/**
 * Zakładka "Limity" w ekwipunku — pigułka nad oknem. Najechanie rozwija listę
 * wszystkich rzeczy, których stawka właśnie spada: surowce oddawane do skupu
 * i prace za zarobek — ikona, procent, pasek licznika i czas do wyzerowania.
 *
 * Otwarta zakładka odpytuje serwer co kilkanaście sekund, żeby "zeruje się za"
 * nie zamarzało.
 *
 * Maluje się wyłącznie na ekranie ekwipunku (przez afterExtract). Kliki w
 * pigułkę i w rozwiniętą listę nie trafiają do ekwipunku, a kółko nad listą
 * przewija tylko ją.
 */
public final class LimityEkwipunku {

    private static final String NAPIS = "Limity";
    private static final int SZER = 216;
    private static final int NAGLOWEK = 54;
    private static final int PASEK_Y = 17;
    private static final int PASEK_H = 10;
    private static final int SEKCJA = 13;
    private static final int WIERSZ = 23;
    private static final int MAKS_WIERSZY = 8;

    /** Najkrótszy odstęp między pytaniami o stan. */
    private static final long PYTAJ_NAJWYZEJ_CO_MS = 2_000L;

    /** Częstotliwość auto-odświeżania otwartej listy. */
    private static final long ODSWIEZ_CO_MS = 15_000L;

    private static final int TLO = 0xF5151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int MIEDZ_TLO = 0xFF5A2E1A;

    private static final int KRESKA = 0x33FFFFFF;
    private static final int CIEMNY_NAPIS = 0xFF141216;

    private static final NumberFormat FORMAT = NumberFormat.getIntegerInstance(Locale.forLanguageTag("pl-PL"));

    /** Otwarte okno ekwipunku, ustawiane przy jego tworzeniu. */
    private static Screen ekran;

    private static boolean otwarta;

    /** Wiersze listy: nagłówek sekcji (bez ikony) i rzeczy, w sekcji posortowane
     *  malejąco po zarobku. null = jeszcze nie przyszło. */
    private static List<Wpis> wpisy;
    /** Progi i procenty paska w nagłówku — z pierwszej sekcji, która je ma. */
    private static long[] progiNaglowka = new long[0];
    private static int[] procentyNaglowka = new int[0];
    /** Napis pod paskiem o tym, kiedy licznik się zeruje. */
    private static String zerowanie = "";
    /** Czy pigułka dostaje kropkę — coś przestało dawać pełną stawkę. */
    private static boolean cosNaDziesieciu;

    /** Kiedy stan przyszedł — żeby między odpowiedziami odliczać czas do zerowania. */
    private static long odebrano;
    /** Kiedy ostatnio pytaliśmy — auto-odświeżenie i granica pytań. */
    private static long zapytano;
    /** O ile wierszy w dół przewinięta lista (kółkiem myszy). */
    private static int przewiniecie;

    private LimityEkwipunku() {
    }

    public static void zarejestruj() {
        // The receiver does not run on the client thread, so the handler is handed to the client
        // with execute. All static state here is then read and written only on that thread, the
        // same one that draws.
        ClientPlayNetworking.registerGlobalReceiver(LimityPayload.TYPE,
                (payload, kontekst) -> kontekst.client().execute(() -> przyjmij(payload.json())));

        ScreenEvents.AFTER_INIT.register((klient, e, szer, wys) -> {
            // Only inventory screens get the tab, and only when the server accepts the request
            // payload. Otherwise nothing is registered and the tracked screen stays as it was.
            if (!(e instanceof InventoryScreen) || !ClientPlayNetworking.canSend(LimityPayload.Zadanie.TYPE)) {
                return;
            }

            // Each new inventory starts closed and unscrolled. The old rows stay visible until the
            // reply arrives.
            ekran = e;
            otwarta = false;
            przewiniecie = 0;

            // Nowy ekran ekwipunku od razu pyta o stan.
            zapytaj();

            ScreenEvents.afterExtract(e).register((s, g, mx, my, d) -> rysuj(s, g, mx, my));

            // Kliki w pigułkę i w listę nie przechodzą do ekwipunku.
            ScreenMouseEvents.allowMouseClick(e).register(
                    (s, zdarzenie) -> !zaslania(zdarzenie.x(), zdarzenie.y()));
            // Releases are blocked in the same area as clicks, so the inventory never gets a
            // release without its click.
            ScreenMouseEvents.allowMouseRelease(e).register(
                    (s, zdarzenie) -> !zaslania(zdarzenie.x(), zdarzenie.y()));
            // Kółko nad otwartą listą przewija ją zamiast ekranu.
            ScreenMouseEvents.allowMouseScroll(e).register(
                    (s, mx, my, dx, dy) -> {
                        // A positive dy (wheel up) lowers the offset, which moves the list up. The
                        // offset is kept within 0..maksPrzewiniecia(). Returning false stops the
                        // screen from scrolling too.
                        if (otwarta && wLiscie(mx, my)) {
                            przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy),
                                    0, maksPrzewiniecia());
                            return false;
                        }
                        return true;
                    });

            ScreenEvents.remove(e).register(s -> {
                // Clear the state only if the removed screen is still the tracked one. This keeps
                // a newer inventory's state intact.
                if (ekran == s) {
                    ekran = null;
                    otwarta = false;
                }
            });
        });
    }

    /**
     * Prawda nad pigułką i nad rozwiniętą listą, o ile ekwipunek jest
     * aktualnym ekranem.
     */
    public static boolean zaslania(double x, double y) {
        // With another screen opened over the inventory, clicks pass through untouched.
        if (ekran == null || Minecraft.getInstance().gui.screen() != ekran) {
            return false;
        }
        return pod(pigulka(), x, y) || (otwarta && wLiscie(x, y));
    }

    /** Pyta stan po tyle, ile potrzeba — co najwyżej raz na {@link #PYTAJ_NAJWYZEJ_CO_MS}. */
    private static void zapytaj() {
        long teraz = System.currentTimeMillis();
        // The first call always passes because zapytano starts at 0. The timestamp is set before
        // sending and no reply is awaited, so a lost reply only delays the next request.
        if (teraz - zapytano < PYTAJ_NAJWYZEJ_CO_MS
                || !ClientPlayNetworking.canSend(LimityPayload.Zadanie.TYPE)) {
            return;
        }
        zapytano = teraz;
        ClientPlayNetworking.send(new LimityPayload.Zadanie());
    }

    private static void przyjmij(String json) {
        JsonObject o;
        try {
            // Text that is not a JSON object is ignored, and the previous state stays.
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }

        List<Wpis> lista = new ArrayList<>();
        // Header fields are cleared before the sections are read, so the first section with valid
        // thresholds fills them.
        progiNaglowka = new long[0];
        procentyNaglowka = new int[0];
        zerowanie = "";
        cosNaDziesieciu = false;

        // Skup is read before Prace, so its thresholds win the header when both are present.
        sekcja(lista, "Skup", o.has("skup") ? o.getAsJsonObject("skup") : new JsonObject(),
                "sprzedane", true);
        sekcja(lista, "Prace", o.has("prace") ? o.getAsJsonObject("prace") : new JsonObject(),
                "zarobione", false);

        wpisy = lista;
        odebrano = System.currentTimeMillis();
        // A shorter list could leave the offset past its end.
        przewiniecie = Math.min(przewiniecie, maksPrzewiniecia());
    }

    private static void sekcja(List<Wpis> lista, String tytul, JsonObject o, String pole, boolean skup) {
        // A section without thresholds, or with an empty threshold list, adds no rows.
        if (!o.has("progi") || !o.has("procenty") || o.getAsJsonArray("progi").isEmpty()) {
            return;
        }

        long[] progi = new long[o.getAsJsonArray("progi").size()];
        for (int i = 0; i < progi.length; i++) {
            progi[i] = o.getAsJsonArray("progi").get(i).getAsLong();
        }

        int[] procenty = new int[o.getAsJsonArray("procenty").size()];
        for (int i = 0; i < procenty.length; i++) {
            procenty[i] = o.getAsJsonArray("procenty").get(i).getAsInt();
        }

        // n thresholds split the counter into n+1 ranges, each with its own percent. For example,
        // thresholds [1000, 5000] need three percents.
        if (procenty.length != progi.length + 1) {
            return;
        }

        // Default reset time is 60 minutes.
        int resetMinut = o.has("reset_minut") ? o.get("reset_minut").getAsInt() : 60;
        if (progiNaglowka.length == 0) {
            progiNaglowka = progi;
            procentyNaglowka = procenty;
            zerowanie = "Zeruje się " + Nasycenie.poCzasie(resetMinut) + " po ostatnim zarobku.";
        }

        JsonObject resetZa = o.has("reset_za") ? o.getAsJsonObject("reset_za") : new JsonObject();
        List<Wpis> pozycje = new ArrayList<>();

        if (o.has(pole)) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject(pole).entrySet()) {
                // Counters are in hundredths. The display divides by 100 and truncates, so 12345
                // shows as 123.
                long setne = e.getValue().getAsLong();
                long za = resetZa.has(e.getKey()) ? resetZa.get(e.getKey()).getAsLong() : 0L;
                // Zero or negative counters, and entries without a positive reset time, are
                // skipped.
                if (setne <= 0 || za <= 0) {
                    continue;
                }

                ItemStack ikona;
                String nazwa;
                if (skup) {
                    // tryParse gives null for a malformed id. getOptional is empty for an
                    // unregistered one.
                    Identifier id = Identifier.tryParse(e.getKey());
                    Item przedmiot = id == null ? null
                            : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
                    if (przedmiot == null) {
                        // Wiersz bez ikony i nazwy nic nie mówi — wypada z listy.
                        continue;
                    }
                    ikona = new ItemStack(przedmiot);
                    JsonObject nazwy = o.has("nazwy") ? o.getAsJsonObject("nazwy") : new JsonObject();
                    nazwa = nazwy.has(e.getKey())
                            ? nazwy.get(e.getKey()).getAsString()
                            : ikona.getHoverName().getString();
                } else {
                    // Klucz prac ma przedrostek przed '|' — liczy się część za nim.
                    String klucz = e.getKey().substring(e.getKey().indexOf('|') + 1);
                    ikona = ZarzadcaScreen.policzIkone(klucz);
                    nazwa = ZarzadcaScreen.policzNazwe(klucz);
                }

                int procent = Nasycenie.procent(setne, progi, procenty);
                // Any item below 100% lights the dot. Header rows are never counted here.
                cosNaDziesieciu |= procent < 100;
                pozycje.add(new Wpis(tytul, ikona, nazwa, setne, progi, procenty, procent, za));
            }
        }

        // Sorted by counter, highest first.
        pozycje.sort(Comparator.comparingLong(Wpis::setne).reversed());
        // A section with no remaining items gets no header row either.
        if (pozycje.isEmpty()) {
            return;
        }

        // The null icon marks this row as a header. Its percent and counter are never shown.
        lista.add(new Wpis(tytul, null, tytul, 0, progi, procenty, 100, 0));
        lista.addAll(pozycje);
    }

    /** Sekundy do wyzerowania, pomniejszone o czas od odebrania stanu. */
    private static long zostalo(Wpis w) {
        // resetZa is the number of seconds at the moment of receipt. Elapsed whole seconds are
        // subtracted, and the result may go to zero or below.
        return w.resetZa() - (System.currentTimeMillis() - odebrano) / 1000;
    }

    /** Prostokąt pigułki {x, y, szer, wys} nad oknem ekwipunku. */
    private static int[] pigulka() {
        if (ekran instanceof EkranKonteneraAccessor okno) {
            Font font = Minecraft.getInstance().font;
            int w = font.width(NAPIS) + 17;
            // The pill sits 95 px right of the container's left edge and 16 px above its top, but
            // never above y = 2. The extra 17 px of width holds the arrow.
            return new int[]{okno.talrivo$lewo() + 95, Math.max(2, okno.talrivo$gora() - 16), w, SEKCJA};
        }
        // An empty rectangle has zero width, so pod() never matches it.
        return new int[]{0, 0, 0, 0};
    }

    private static int[] lista() {
        int[] p = pigulka();
        // Keeps the list 4 px inside the screen edges. The outer max keeps the clamp bounds
        // ordered on screens narrower than the list.
        int x = Math.clamp(p[0], 4, Math.max(4, ekran.width - SZER - 4));
        int y = p[1] + p[3] + 2;
        return new int[]{x, y, SZER, wysokosc(y)};
    }

    /**
     * Wysokość listy: nagłówek i tyle wierszy od przewinięcia, ile zmieści się
     * na ekranie.
     */
    private static int wysokosc(int y) {
        // The height limit is at least 77 px even on short screens, and at most SZER + 48 = 264
        // px.
        int maks = Math.max(77, Math.min(ekran.height - y - 6, SZER + 48));
        if (wpisy == null || wpisy.isEmpty()) {
            // Fixed room for the two-line loading or empty message: 54 + 24 = 78 px.
            return NAGLOWEK + 24;
        }

        int h = NAGLOWEK;
        for (int i = przewiniecie; i < wpisy.size(); i++) {
            int wiersz = wpisy.get(i).naglowek() ? SEKCJA : WIERSZ;
            if (h + wiersz > maks) {
                break;
            }
            h += wiersz;
        }
        // 3 px of bottom padding. rysujListe subtracts the same 3 px to find where rows stop.
        return h + 3;
    }

    private static int maksPrzewiniecia() {
        // The limit is the last row index, not the total minus the visible rows, so the last row
        // alone can be scrolled to the top.
        return wpisy == null ? 0 : Math.max(0, wpisy.size() - 1);
    }

    /** Lista razem z pasem między pigułką a listą. */
    private static boolean wLiscie(double x, double y) {
        if (ekran == null) {
            return false;
        }
        int[] p = pigulka();
        int[] l = lista();
        // The 2 px strip under the pill, as wide as the pill, also counts. Without it, moving the
        // mouse from the pill down to the list would close the list.
        return pod(l, x, y) || (x >= p[0] && x < p[0] + p[2] && y >= p[1] && y < l[1]);
    }

    private static boolean pod(int[] r, double x, double y) {
        return x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3];
    }

    private static void rysuj(Screen s, GuiGraphicsExtractor g, int mx, int my) {
        // Ignores drawing for any screen other than the tracked one.
        if (s != ekran) {
            return;
        }

        int[] p = pigulka();
        boolean naPigulce = pod(p, mx, my);

        // Zawisa — rozwija; zjeżdża z listy — zwija.
        if (!otwarta && naPigulce) {
            otwarta = true;
            przewiniecie = 0;
            zapytaj();
        } else if (otwarta && !naPigulce && !wLiscie(mx, my)) {
            otwarta = false;
        }

        // Auto-odświeżanie — otwarta lista co jakiś czas pyta o świeży stan.
        if (otwarta && System.currentTimeMillis() - zapytano > ODSWIEZ_CO_MS) {
            zapytaj();
        }

        Font font = Minecraft.getInstance().font;
        g.nextStratum();

        Pigulki.okno(g, p[0], p[1], p[0] + p[2], p[1] + p[3], 5, otwarta ? MIEDZ_TLO : POLE,
                otwarta || naPigulce ? ZLOTO : POLE_RAMKA);
        g.text(font, NAPIS, p[0] + 5, p[1] + 3, otwarta ? ZLOTO : TEKST, false);
        // Strzałka w dół.
        int tx = p[0] + p[2] - 9;
        int ty = p[1] + 5;
        // Three rows 5, 3 and 1 px wide make a downward triangle.
        for (int i = 0; i < 3; i++) {
            g.fill(tx + i, ty + i, tx + 5 - i, ty + i + 1, otwarta ? ZLOTO : PRZYGASZONY);
        }

        // Kropka na rogu pigułki — coś nie daje pełnej stawki.
        if (cosNaDziesieciu) {
            // A 4×4 px dot that sticks out over the pill's top-right corner.
            g.fill(p[0] + p[2] - 3, p[1] - 1, p[0] + p[2] + 1, p[1] + 3, 0xFFC8503C);
        }

        if (otwarta) {
            rysujListe(g, font);
        }
    }

    private static void rysujListe(GuiGraphicsExtractor g, Font font) {
        int[] l = lista();
        int x = l[0];
        int y = l[1];

        Pigulki.okno(g, x, y, x + l[2], y + l[3], 5, TLO, ZLOTO);

        g.text(font, "Limity zarobku", x + 6, y + 5, ZLOTO, false);

        if (progiNaglowka.length > 0) {
            rysujPasek(g, font, x + 6, y + PASEK_Y, SZER - 12);
            g.text(font, przytnij(font, zerowanie, SZER - 12), x + 6, y + PASEK_Y + PASEK_H + 15, TEKST, false);
        }

        if (wpisy == null) {
            g.text(font, "Wczytuję…", x + 6, y + NAGLOWEK + 4, PRZYGASZONY, false);
            return;
        }

        if (wpisy.isEmpty()) {
            g.text(font, "Nic się teraz nie liczy —", x + 6, y + NAGLOWEK + 2, TEKST, false);
            g.text(font, "wszędzie pełna stawka.", x + 6, y + NAGLOWEK + 12, TEKST, false);
            return;
        }

        int dol = y + l[3] - 3;
        int wy = y + NAGLOWEK;
        int narysowane = 0;
        for (int i = przewiniecie; i < wpisy.size(); i++) {
            Wpis w = wpisy.get(i);
            int h = w.naglowek() ? SEKCJA : WIERSZ;
            // Niepełnego wiersza nie rysujemy — urywamy przed nim.
            if (wy + h > dol) {
                break;
            }

            if (w.naglowek()) {
                g.fill(x + 6, wy + 1, x + SZER - 6, wy + 2, KRESKA);
                g.text(font, w.nazwa(), x + 6, wy + 3, ZLOTO, false);
            } else {
                rysujWiersz(g, font, w, x, wy);
            }
            narysowane++;
            wy += h;
        }

        int maks = maksPrzewiniecia();
        // Pasek przewijania — tylko gdy lista się nie mieści.
        if (przewiniecie > 0 || narysowane < wpisy.size() - przewiniecie) {
            int torY = y + NAGLOWEK;
            int torH = l[3] - NAGLOWEK - 4;
            g.fill(x + SZER - 3, torY, x + SZER - 2, torY + torH, POLE);
            // Thumb length is visible rows over all rows, at least 6 px. Position scales the
            // offset over maksPrzewiniecia(), which is never zero in the divisor.
            int suwak = Math.max(6, torH * narysowane / Math.max(1, wpisy.size()));
            int sy = torY + (torH - suwak) * przewiniecie / Math.max(1, maks);
            g.fill(x + SZER - 3, sy, x + SZER - 2, sy + suwak, PRZYGASZONY);
        }
    }

    /**
     * Pasek przedziałów z nagłówka: każdy przedział w swoim kolorze, z procentem
     * pośrodku, o ile się zmieści, a wartości progów wiszą pod granicami.
     */
    private static void rysujPasek(GuiGraphicsExtractor g, Font font, int x, int y, int szer) {
        int przedzialow = procentyNaglowka.length;
        for (int i = 0; i < przedzialow; i++) {
            // Ranges share the width equally, whatever their threshold values. All but the last
            // lose 1 px as a gap. For szer = 204 and three ranges this gives 0–67, 68–135 and
            // 136–204.
            int a = x + szer * i / przedzialow;
            int b = x + szer * (i + 1) / przedzialow - (i == przedzialow - 1 ? 0 : 1);
            g.fill(a, y, b, y + PASEK_H, KoloryLimitu.kolorPrzedzialu(procentyNaglowka, i));

            String napis = procentyNaglowka[i] + "%";
            // The label is drawn only if it fits with 2 px to spare.
            if (font.width(napis) + 2 <= b - a) {
                g.text(font, napis, a + (b - a - font.width(napis)) / 2, y + 1, CIEMNY_NAPIS, false);
            }
        }

        for (int i = 0; i < progiNaglowka.length; i++) {
            // Threshold i sits at the right edge of range i.
            int gx = x + szer * (i + 1) / przedzialow;
            String wartosc = FORMAT.format(progiNaglowka[i] / 100);
            g.fill(gx - 1, y + PASEK_H, gx, y + PASEK_H + 2, PRZYGASZONY);
            g.text(font, wartosc, gx - font.width(wartosc) / 2, y + PASEK_H + 3, PRZYGASZONY, false);
        }
    }

    private static void rysujWiersz(GuiGraphicsExtractor g, Font font, Wpis w, int x, int y) {
        int kolor = KoloryLimitu.kolor(w.procent());

        g.fakeItem(w.ikona(), x + 5, y + 3);

        // Prawa strona zawsze zajęta procentem i czasem, lewa dostaje tyle, ile
        // się zmieści.
        String procent = w.procent() + "%";
        // The name gets what is left after the icon column and the percent, plus a 10 px gap.
        g.text(font, przytnij(font, w.nazwa(), SZER - 26 - font.width(procent) - 10),
                x + 25, y + 2, TEKST, false);
        g.text(font, procent, x + SZER - 6 - font.width(procent), y + 2, kolor, false);

        String ile = FORMAT.format(w.setne() / 100) + " / "
                + FORMAT.format(w.progi()[w.progi().length - 1] / 100);
        long s = zostalo(w);
        // Po upływie odliczanego czasu licznik jest już wyzerowany.
        String za = s > 0 ? Nasycenie.za(s) : "wyzerowany";

        g.text(font, ile, x + 25, y + 11, PRZYGASZONY, false);
        g.text(font, za, x + SZER - 6 - font.width(za), y + 11, PRZYGASZONY, false);

        // Pasek licznika pod liczbami, od lewego brzegu nazwy do prawego marginesu.
        KoloryLimitu.pasekLicznika(g, x + 25, y + 20, SZER - 25 - 6,
                1, w.setne(), w.progi(), w.procenty());
    }

    /** Przycina tekst do podanej szerokości, kończąc go wielokropkiem. */
    private static String przytnij(Font font, String tekst, int szer) {
        if (font.width(tekst) <= szer) {
            return tekst;
        }
        // On very narrow widths the cut is 0, leaving just the ellipsis. Trailing spaces are
        // removed so the ellipsis follows the text directly.
        return font.plainSubstrByWidth(tekst, Math.max(0, szer - font.width("…"))).stripTrailing() + "…";
    }

    /** Wiersz listy; bez ikony = nagłówek sekcji. */
    private record Wpis(String sekcja, ItemStack ikona, String nazwa, long setne,
                        long[] progi, int[] procenty, int procent, long resetZa) {

        boolean naglowek() {
            return ikona == null;
        }
    }
}
