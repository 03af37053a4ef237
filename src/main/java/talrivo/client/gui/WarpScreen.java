package talrivo.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.client.dzialki.BlokiKopalni;
import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.WpisKopalni;
import talrivo.common.network.dzialki.WarpOknoPayload;

/**
 * Okno z listą warpów, otwierane na polecenie serwera ({@link WarpOknoPayload}).
 *
 * <p>Widok główny pokazuje kafelki kategorii i luźnych warpów. Najazd myszy na kategorię
 * rozwija pod nią okienko z jej warpami (zamyka się z opóźnieniem, gdy mysz z niego zjedzie),
 * a klik w kategorię przełącza na jej siatkę. Klik w warp wysyła komendę {@code /warp <id>}
 * i zamyka okno, o ile gracz ma wstęp.
 */
public final class WarpScreen extends Screen {
    /** Szerokość kafla w px. */
    private static final int KAFEL = 64;
    /** Wysokość kafla w px. */
    private static final int KAFEL_WYS = 62;
    /** Odstęp między kaflami. */
    private static final int ODSTEP = 6;
    /** Maksymalna liczba kafli w rzędzie siatki głównej. */
    private static final int MAKS_KOLUMN = 6;
    /** Maksymalna liczba kafli w rzędzie rozwiniętego okienka kategorii. */
    private static final int KOLUMN_OKIENKA = 5;
    /** Margines karty od krawędzi. */
    private static final int MARGINES = 12;
    /** Margines karty, gdy zwykły nie mieści się na ekranie. */
    private static final int MARGINES_CIASNY = 6;
    /** Po ilu ms od zjechania myszy zamyka się rozwinięte okienko kategorii. */
    private static final long SKROCONE_MS = 260;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KARTA = 0xFF1C191E;
    /** Karta pod myszką. */
    private static final int KARTA_POD = 0xFF262229;
    private static final int KARTA_KATEGORII = 0xFF221E25;
    private static final int OKIENKO = 0xFA19161B;
    private static final int RAMKA_ZAMKNIETEJ = 0xFF3A3438; // ramka warpu bez wstępu
    /** Warp, którego kopalnia się odnawia. */
    private static final int RAMKA_ODNOWY = 0xFF8C6A2A;
    /** Nagłówki i wyróżnienia. */
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFE8E0D8;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int CZERWONY = 0xFFE07070;
    /** Kolory kłódki na kaflu zamkniętego warpu. */
    private static final int KLODKA_PALAK = 0xFFB8B0A4;
    private static final int KLODKA_KORPUS = 0xFF8C6A2A;
    private static final int KLODKA_DZIURKA = 0xFF2B1F10;
    /** Notka o brakującym wstępie wygaszana po kilku sekundach. */
    private static final long KOMUNIKAT_MS = 3000;

    /** Elementy widoku głównego: kategoria albo luźny warp. */
    private final List<Element> glowne = new ArrayList<>();
    private final boolean admin;
    /** Otwarta kategoria (null = widok główny); na starcie ta wskazana przez serwer. */
    private Kategoria wybrana;
    /** Indeks rozwiniętej kategorii w {@link #glowne} (-1 = żadna). */
    private int otwarta = -1;
    /** Chwila zjechania myszy z rozwiniętej kategorii (0 = mysz wciąż nad nią). */
    private long zamykanieOd;

    /** Notka o braku wstępu pokazana w stopce — znika po {@link #KOMUNIKAT_MS}. */
    private String komunikat = "";
    private long komunikatOd;

    private static final String WSTECZ = "← Wszystkie warpy";

    private WarpScreen(final JsonObject stan) {
        super(Component.literal("Warpy"));
        // A missing "admin" key means no admin.
        this.admin = stan.has("admin") && stan.get("admin").getAsBoolean();
        // A missing key gives an empty id. wybrana stays null unless some category has that id.
        final String kategoria = stan.has("kategoria") ? stan.get("kategoria").getAsString() : "";
        // "glowne" and the fields read below are required. A missing one makes Gson return null
        // and the read throws.
        for (final JsonElement e : stan.getAsJsonArray("glowne")) {
            final JsonObject o = e.getAsJsonObject();
            if (o.has("kat")) {
                final JsonObject k = o.getAsJsonObject("kat");
                final List<Warp> warpy = new ArrayList<>();
                for (final JsonElement w : k.getAsJsonArray("warpy")) warpy.add(warp(w.getAsJsonObject()));
                final Kategoria kat = new Kategoria(
                        k.get("id").getAsString(), k.get("nazwa").getAsString(),
                        ikona(k.get("ikona").getAsString(), Items.COMPASS), warpy);
                this.glowne.add(new Element(kat, null));
                // If several categories share the id, the last one wins.
                if (kat.id().equals(kategoria)) this.wybrana = kat;
            } else {
                this.glowne.add(new Element(null, warp(o.getAsJsonObject("warp"))));
            }
        }
    }

    private static Warp warp(final JsonObject o) {
        return new Warp(o.get("id").getAsString(), o.get("nazwa").getAsString(),
                ikona(o.get("ikona").getAsString(), Items.ENDER_PEARL),
                o.get("kopalnia").getAsString(), o.get("wstep").getAsBoolean());
    }

    private static net.minecraft.world.item.ItemStack ikona(final String id, final net.minecraft.world.item.Item domyslna) {
        // A null or empty id, or a lookup that yields an empty stack, falls back to the given
        // default item.
        final net.minecraft.world.item.ItemStack stos = id != null && !id.isEmpty() ? BlokiKopalni.ikona(id) : net.minecraft.world.item.ItemStack.EMPTY;
        return stos.isEmpty() ? new net.minecraft.world.item.ItemStack(domyslna) : stos;
    }

    public static void zarejestruj() {
        // Serwer przysyła stan okna jako JSON; ekran otwiera się w wątku klienta.
        ClientPlayNetworking.registerGlobalReceiver(WarpOknoPayload.TYPE, (payload, context) ->
                context.client().execute(() -> Minecraft.getInstance().gui.setScreen(
                        new WarpScreen(JsonParser.parseString(payload.json()).getAsJsonObject()))));
    }

    /** Ile kafli pokazać na bieżącym poziomie. */
    private int ile() {
        return wybrana != null ? wybrana.warpy().size() : glowne.size();
    }

    /** Ile kafli w rzędzie. */
    private int kolumn() {
        // Never 0 columns, so i / kolumn() and the row count don't divide by zero when the list is
        // empty.
        return Math.clamp(ile(), 1, MAKS_KOLUMN);
    }

    private int rzedow() {
        // Ceiling division: 7 tiles in 6 columns make 2 rows. An empty level still reserves one
        // row of height.
        return Math.max(1, (ile() + kolumn() - 1) / kolumn());
    }

    /** Szerokość karty wyliczona z siatki kafli, nie mniejsza niż 260. */
    private int szerokosc() {
        return Math.max(260, 2 * margines() + kafle());
    }

    /** Szerokość samej siatki kafli bez marginesów. */
    private int kafle() {
        // With 6 columns: 6·64 + 5·6 = 414 px.
        return kolumn() * KAFEL + (kolumn() - 1) * ODSTEP;
    }

    /** Standardowe marginesy dopóki mieszczą się na ekranie, inaczej ciasne. */
    private int margines() {
        // Only the grid width is compared with the screen width, so the card may still be wider
        // than 260.
        return width >= MARGINES * 2 + kafle() ? MARGINES : MARGINES_CIASNY;
    }

    /** Odstęp siatki od górnej krawędzi karty (miejsce na tytuł). */
    private static final int GORA = 30;

    /** Przesunięcie ikony w kaflu. */
    private static final int LINIA_IKONY = 4;

    /** Przesunięcie nazwy w kaflu. */
    private static final int LINIA_NAZWY = 39;

    /** Przesunięcie linii statusu w kaflu. */
    private static final int LINIA_STATUSU = 50;

    private int wysokosc() {
        final int rzedow = rzedow();
        // Tytuł, siatka i pasek stopki z przyciskami.
        return GORA + rzedow * (KAFEL_WYS + 6) + 38;
    }

    private int lewo() {
        return (width - szerokosc()) / 2;
    }

    private int gora() {
        // Centred vertically, lifted by 24 px, but never closer than 6 px to the top.
        return Math.max(6, (height - wysokosc()) / 2 - 24);
    }

    /** [x,y] lewego-górnego rogu kafla o indeksie {@code i}; siatka wyśrodkowana w karcie. */
    private int[] kafel(final int i) {
        final int kolumna = i % kolumn();
        final int rzad = i / kolumn();
        // Same width as kafle(). When the card is widened to 260 the grid is centred in it. One
        // column gives (260 − 64) / 2 = 98 px from the card edge.
        final int lewoKafli = lewo() + (szerokosc() - (kolumn() * KAFEL + (kolumn() - 1) * ODSTEP)) / 2;
        return new int[]{lewoKafli + kolumna * (KAFEL + ODSTEP), gora() + GORA + rzad * (KAFEL_WYS + 6)};
    }

    /** Indeks kafla pod kursorem myszy (albo -1). */
    private int kafelPod(final double mouseX, final double mouseY) {
        for (int i = 0; i < ile(); i++) {
            final int[] k = kafel(i);
            if (mouseX >= k[0] && mouseX < k[0] + KAFEL && mouseY >= k[1] && mouseY < k[1] + KAFEL_WYS)
                return i;
        }
        return -1;
    }

    // --- rozwinięcie kategorii (najazd myszy rozwija jej warpy tuż pod nią) ---

    /**
     * [x, y, szer, wys, kolumn] okienka rozwiniętej kategorii {@code i}: siatka do
     * {@link #KOLUMN_OKIENKA} kolumn pod kafelkiem kategorii (albo nad nim, gdy pod nim brak
     * miejsca), przycięta do ekranu.
     */
    private int[] okienko(final int i) {
        final Kategoria k = glowne.get(i).kategoria();
        final int n = k.warpy().size();
        final int kol = Math.clamp(n, 1, KOLUMN_OKIENKA);
        final int rz = Math.max(1, (n + kol - 1) / kol);
        // An empty category gets a fixed 170×42 box. For 7 warps: 5 columns and 2 rows, w = 16 +
        // 5·64 + 4·6 = 360 and h = 26 + 2·68 − 6 + 8 = 164. The 26 header and 8 side padding must
        // match kafelOkienka.
        final int w = n == 0 ? 170 : 16 + kol * KAFEL + (kol - 1) * ODSTEP;
        final int h = n == 0 ? 42 : 26 + rz * (KAFEL_WYS + 6) - 6 + 8;
        final int[] kf = kafel(i);
        // Centres the popup under the tile and keeps it 4 px from both screen edges. The Math.max
        // stops the upper bound dropping below 4 when the window is narrower than the popup,
        // because Math.clamp throws if min > max. In that case the popup sticks to the left edge.
        final int x = Math.clamp(kf[0] + KAFEL / 2 - w / 2, 4, Math.max(4, width - w - 4));
        int y = kf[1] + KAFEL_WYS + 4;
        // If the popup fits neither below nor above the tile, y is pinned to 4 and the popup
        // covers the tile.
        if (y + h > height - 4) y = Math.max(4, kf[1] - h - 4); // nie ma miejsca pod — idź nad
        return new int[]{x, y, w, h, kol};
    }

    /** [x, y] lewego-górnego rogu kafla o indeksie {@code n} wewnątrz okienka {@code ok}. */
    private int[] kafelOkienka(final int[] ok, final int n) {
        // Offsets 8 and 26 are the popup's side padding and title height, the same ones okienko
        // uses for its size.
        return new int[]{ok[0] + 8 + (n % ok[4]) * (KAFEL + ODSTEP),
                ok[1] + 26 + (n / ok[4]) * (KAFEL_WYS + 6)};
    }

    /** Czy mysz leży nad okienkiem rozwiniętej kategorii? */
    private boolean wOkienku(final int[] ok, final double mx, final double my) {
        return mx >= ok[0] && mx < ok[0] + ok[2] && my >= ok[1] && my < ok[1] + ok[3];
    }

    /** Indeks kafla warpu w okienku {@code ok} pod kursorem (albo -1). */
    private int warpOkienkaPod(final int[] ok, final Kategoria k, final double mx, final double my) {
        for (int n = 0; n < k.warpy().size(); n++) {
            final int[] kf = kafelOkienka(ok, n);
            if (mx >= kf[0] && mx < kf[0] + KAFEL && my >= kf[1] && my < kf[1] + KAFEL_WYS) return n;
        }
        return -1;
    }

    @Override
    protected void init() {
        SkalaOkna.dopasuj(this, Math.max(260, MARGINES + kafle()), wysokosc() + 6);

        final int przyciskY = gora() + wysokosc() - 26;
        addRenderableWidget(Button.builder(Component.literal("Zamknij"), b -> onClose())
                .bounds(lewo() + szerokosc() - margines() - 70, przyciskY, 70, 18).build());
        if (admin)
            addRenderableWidget(Button.builder(Component.literal("Edytuj"), b -> {
                onClose();
                final ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
                if (polaczenie != null) polaczenie.sendCommand("awarp");
            }).bounds(lewo() + szerokosc() - margines() - 70 - 6 - 56, przyciskY, 56, 18).build());
    }

    private void przelacz(final Kategoria k) {
        this.wybrana = k;
        this.otwarta = -1;
        // Card size and button positions depend on the tile count, so widgets are rebuilt for the
        // new level. otwarta is reset because it refers only to glowne.
        this.clearWidgets();
        this.init();
    }

    @Override
    public void removed() {
        SkalaOkna.przywroc(this);
        super.removed();
    }

    /**
     * Obsługuje prawy przycisk myszy: warp w rozwiniętym okienku, link powrotu w nagłówku
     * kategorii oraz kafle siatki (warp = wejście, kategoria = przełączenie widoku).
     */
    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        // Only button 1 is handled here. Every other button, and any click that hits nothing, goes
        // to super.
        if (event.button() == 1) {
            final double mx = event.x();
            final double my = event.y();

            // Klik w rozwiniętym okienku kategorii: warp pod kursorem albo nic.
            if (wybrana == null && otwarta >= 0) {
                final int[] ok = okienko(otwarta);
                if (wOkienku(ok, mx, my)) {
                    final Kategoria k = glowne.get(otwarta).kategoria();
                    final int n = warpOkienkaPod(ok, k, mx, my);
                    if (n >= 0) wejdz(k.warpy().get(n));
                    return true;
                }
            }

            // Link WSTECZ w nagłówku otwartej kategorii = powrót do widoku głównego.
            if (wybrana != null) {
                // This hit box must stay equal to the rectangle where WSTECZ is drawn in
                // extractRenderState.
                final int wx = lewo() + szerokosc() - margines() - font.width(WSTECZ);
                if (mx >= wx && mx < lewo() + szerokosc() - margines()
                        && my >= gora() + 6 && my < gora() + 20) {
                    przelacz(null);
                    return true;
                }
            }

            // Klik w kafel siatki.
            final int i = kafelPod(mx, my);
            if (i >= 0) {
                // i indexes the list of the current level: the category's warps inside a category,
                // glowne otherwise.
                if (wybrana != null) wejdz(wybrana.warpy().get(i));
                else if (glowne.get(i).kategoria() != null) przelacz(glowne.get(i).kategoria());
                else wejdz(glowne.get(i).warp());
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /** Przenosi do warpu, jeśli gracz ma wstęp; inaczej pokazuje notkę w stopce. */
    private void wejdz(final Warp w) {
        final WpisKopalni k = kopalnia(w);
        // Entry needs both the server's flag and the matching mine entry's flag. A warp with no
        // mine found is judged by its own flag alone. The same rule decides the tile colour and
        // the tooltip line.
        if (w.wstep() && (k == null || k.wstep())) {
            final ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
            if (polaczenie != null) polaczenie.sendCommand("warp " + w.id());
            // The window closes after sending the command, even when there is no connection.
            onClose();
            return;
        }
        this.komunikat = "„" + w.podpis() + "” jest tylko dla uprawnionych.";
        // The timestamp starts the KOMUNIKAT_MS window during which the footer shows this text in
        // red.
        this.komunikatOd = System.currentTimeMillis();
    }

    private static WpisKopalni kopalnia(final Warp w) {
        // Mines are matched by name, ignoring case. The first match wins, and an empty name skips
        // the search.
        if (w.kopalnia().isEmpty()) return null;
        for (final WpisKopalni k : DzialkiKlienta.kopalnie())
            if (k.nazwa().equalsIgnoreCase(w.kopalnia())) return k;
        return null;
    }

    /** Rysuje kartę, kafle, stopkę i — w osobnej warstwie — rozwinięte okienko kategorii. */
    @Override
    public void extractRenderState(final GuiGraphicsExtractor g, final int mouseX, final int mouseY, final float delta) {
        final int l = lewo();
        final int t = gora();
        final long teraz = System.currentTimeMillis();

        Pigulki.okno(g, l, t, l + szerokosc(), t + wysokosc(), 6, TLO, RAMKA);
        if (wybrana == null)
            g.text(font, "Warpy", l + margines(), t + 10, ZLOTO, false);
        else {
            // Nagłówek kategorii: ikona, nazwa i link powrotu.
            g.pose().pushMatrix();
            g.pose().translate(l + margines(), t + 5f);
            g.item(wybrana.ikona(), 0, 0);
            g.pose().popMatrix();
            g.text(font, wybrana.nazwa(), l + margines() + 20, t + 10, ZLOTO, false);

            final boolean pod = mouseX >= l + szerokosc() - margines() - font.width(WSTECZ)
                    && mouseX < l + szerokosc() - margines() && mouseY >= t + 6 && mouseY < t + 20;
            g.text(font, WSTECZ, l + szerokosc() - margines() - font.width(WSTECZ), t + 10,
                    pod ? ZLOTO : PRZYGASZONY, false);
        }

        // Najazd na kategorię rozwija jej okienko; po zjechaniu myszą zamyka się z opóźnieniem.
        final int pod = kafelPod(mouseX, mouseY);
        if (wybrana == null) {
            final boolean nadKategoria = pod >= 0 && glowne.get(pod).kategoria() != null;
            // Hover state changes during drawing, not on mouse events. Moving straight onto
            // another category switches the popup at once. zamykanieOd is 0 while the mouse is
            // over the tile or popup.
            if (nadKategoria) { this.otwarta = pod; this.zamykanieOd = 0L; }
            else if (otwarta >= 0 && wOkienku(okienko(otwarta), mouseX, mouseY)) { this.zamykanieOd = 0L; }
            else if (otwarta >= 0) {
                // The first frame off the popup records the time, and a later frame closes it
                // after SKROCONE_MS. Moving back in before then resets the timer.
                if (zamykanieOd == 0L) zamykanieOd = teraz;
                else if (teraz - zamykanieOd > SKROCONE_MS) this.otwarta = -1;
            }
        }
        // While the mouse is over the popup, the grid tile beneath it is not highlighted and gives
        // no tooltip.
        final boolean okienkoMaMysz = wybrana == null && otwarta >= 0 && wOkienku(okienko(otwarta), mouseX, mouseY);

        List<Component> dymek = null;
        // Kłódki zbierane podczas rysowania kafli i rysowane razem po nich.
        final Prostokaty klodki = new Prostokaty();

        if (ile() == 0)
            g.text(font, wybrana == null ? "Nie ma jeszcze żadnego warpu."
                            : "W tej kategorii nie ma jeszcze warpów.",
                    l + margines(), t + GORA + 4, PRZYGASZONY, false);

        for (int i = 0; i < ile(); i++) {
            final int[] k = kafel(i);
            final boolean nad = i == pod && !okienkoMaMysz;
            if (wybrana == null && glowne.get(i).kategoria() != null) {
                rysujKategorie(g, glowne.get(i).kategoria(), k[0], k[1], nad || i == otwarta, teraz);
            } else {
                final Warp w = wybrana != null ? wybrana.warpy().get(i) : glowne.get(i).warp();
                rysujWarp(g, klodki, w, k[0], k[1], nad, teraz);
                if (nad) dymek = dymek(w, teraz);
            }
        }

        klodki.rysuj(g);

        // Stopka mówi, co zrobi klik. Notka o blokadzie wstępu ma chwilowo pierwszeństwo nad podpowiedzią.
        String stopka = wybrana == null ? "Najedź na kategorię, żeby zobaczyć jej warpy; klik w warp przenosi."
                : "Kliknij warp, żeby się przenieść.";
        final boolean blad = !komunikat.isEmpty() && teraz - komunikatOd < KOMUNIKAT_MS;
        if (blad) stopka = komunikat;
        // Room is reserved on the right for the buttons: 76 px for Close alone, 140 px when the
        // admin Edit button is also present.
        g.text(font, font.plainSubstrByWidth(stopka, szerokosc() - 2 * margines() - (admin ? 140 : 76)),
                l + margines(), t + wysokosc() - 21, blad ? CZERWONY : PRZYGASZONY, false);

        // Buttons are drawn here, before the popup layer, so an open popup covers them.
        super.extractRenderState(g, mouseX, mouseY, delta);

        // Rozwinięte okienko kategorii w osobnej warstwie, nad resztą okna.
        if (wybrana == null && otwarta >= 0) {
            g.nextStratum();
            dymek = rysujOkienko(g, otwarta, mouseX, mouseY, teraz, dymek);
        }

        // Only one tooltip is shown. The popup's result replaces the grid's, or clears it when the
        // mouse is over empty popup space.
        if (dymek != null) g.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
    }

    /**
     * Kafelek KATEGORII: obrys (najazd — złoto), ikona 2×, nazwa i liczba warpów
     * (albo ile z nich się odnawia).
     */
    private void rysujKategorie(final GuiGraphicsExtractor g, final Kategoria k, final int x, final int y,
                                            final boolean nad, final long teraz) {
        Pigulki.okno(g, x, y, x + KAFEL, y + KAFEL_WYS, 3, nad ? KARTA_POD : KARTA_KATEGORII, nad ? ZLOTO : RAMKA);
        // (64 − 32) / 2 = 16 centres the 16 px item drawn at double size.
        ikona2x(g, k.ikona(), x + (KAFEL - 32) / 2f, y + LINIA_IKONY);
        napisWKaflu(g, k.nazwa(), x + KAFEL / 2, y + LINIA_NAZWY, nad ? ZLOTO : TEKST);
        // Ile warpów kategorii prowadzi do kopalń w trakcie odnowy.
        int odnowa = 0;
        for (final Warp w : k.warpy()) {
            final WpisKopalni kop = kopalnia(w);
            if (kop != null && kop.odnawia()) odnowa++;
        }
        final int n = k.warpy().size();
        // Polish plural rule: 1 gives "warp"; a last digit of 2–4 gives "warpy" unless the number
        // ends in 12–14; everything else gives "warpów". For example, 3 and 22 give "warpy", while
        // 12, 25 and 0 give "warpów". When any warp in the category is regenerating, that count
        // replaces the noun.
        final String pod = odnowa > 0 ? n + " · " + odnowa + " w odn."
                : n + " " + (n == 1 ? "warp"
                        : n % 10 >= 2 && n % 10 <= 4 && (n % 100 < 10 || n % 100 >= 20) ? "warpy" : "warpów");
        g.centeredText(font, font.plainSubstrByWidth(pod, KAFEL - 4), x + KAFEL / 2, y + LINIA_STATUSU,
                odnowa > 0 ? ZLOTO : PRZYGASZONY);
    }

    /**
     * Kafelek WARPU: obrys (złoto przy najeździe, osobne kolory dla zamkniętego i odnawianego),
     * ikona, nazwa i status kopalni. Kłódka trafia do {@code klodki}, rysowanych później razem.
     */
    private void rysujWarp(final GuiGraphicsExtractor g, final Prostokaty klodki, final Warp w, final int x, final int y,
                                        final boolean nad, final long teraz) {
        final WpisKopalni k = kopalnia(w);
        final boolean zamkniety = !w.wstep() || (k != null && !k.wstep());
        // Frame priority: hover gold, then locked, then regenerating mine, then plain.
        final int ramka = nad ? ZLOTO : zamkniety ? RAMKA_ZAMKNIETEJ : k != null && k.odnawia() ? RAMKA_ODNOWY : RAMKA;
        Pigulki.okno(g, x, y, x + KAFEL, y + KAFEL_WYS, 3, nad ? KARTA_POD : KARTA, ramka);

        ikona2x(g, w.ikona(), x + (KAFEL - 32) / 2f, y + LINIA_IKONY);
        napisWKaflu(g, w.podpis(), x + KAFEL / 2, y + LINIA_NAZWY, zamkniety ? PRZYGASZONY : TEKST);

        String podpis = "";
        int kolor = PRZYGASZONY;
        // The status line has the same priority as the frame: locked, regenerating, full, then the
        // clock. A warp without a mine shows no status.
        if (zamkniety) {
            klodki(klodki, x + KAFEL - 20, y + 22);
            podpis = "zamknięty";
        } else if (k != null && k.odnawia()) {
            final long sek = k.doOtwarciaSek(teraz);
            // Shows an ellipsis instead of a time once the remaining seconds reach 0 or less.
            podpis = sek > 0 ? "odnowa " + WpisKopalni.czas(sek) : "odnowa…";
            kolor = ZLOTO;
        } else if (k != null && k.czeka()) {
            podpis = "pełna";
        } else if (k != null) {
            podpis = "za " + k.zegar(teraz);
        }
        if (!podpis.isEmpty())
            g.centeredText(font, font.plainSubstrByWidth(podpis, KAFEL - 4), x + KAFEL / 2, y + LINIA_STATUSU, kolor);
    }

    /**
     * Nazwa wyśrodkowana w kafelku. Zbyt długa jest pomniejszana (najwyżej do 0,6×),
     * a gdy i to nie wystarcza — obcinana z wielokropkiem.
     */
    private void napisWKaflu(final GuiGraphicsExtractor g, final String tekst, final int srodekX, final int y, final int kolor) {
        final int maks = KAFEL - 4;
        final int szer = font.width(tekst);
        if (szer <= maks) {
            g.centeredText(font, tekst, srodekX, y, kolor);
            return;
        }
        // Najpierw skala, potem obcięcie tego, co mimo skali się nie mieści.
        final float skala = Math.max(0.6f, (float) maks / szer);
        String napis = tekst;
        if (szer * skala > maks) {
            final int miejsce = (int) (maks / skala);
            napis = font.plainSubstrByWidth(tekst, miejsce - font.width("…")) + "…";
        }
        g.pose().pushMatrix();
        // The shift is 4·(1 − scale) px, 1.6 px at 0.6.
        g.pose().translate(srodekX, y + 4f * (1f - skala)); // pomniejszony napis opada ku środkowi linii
        g.pose().scale(skala, skala);
        g.centeredText(font, napis, 0, 0, kolor);
        g.pose().popMatrix();
    }

    /** Przedmiot rysowany w skali 2×. */
    private void ikona2x(final GuiGraphicsExtractor g, final net.minecraft.world.item.ItemStack ikona, final float x, final float y) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(2f, 2f);
        g.item(ikona, 0, 0);
        g.pose().popMatrix();
    }

    /**
     * Rozwinięte okienko kategorii: półprzezroczysta karta z nazwą i warpami kategorii.
     * Zwraca dymek warpu pod kursorem; nad pustym miejscem okienka — brak dymka; poza
     * okienkiem — dymek przekazany przez wołającego.
     */
    private List<Component> rysujOkienko(final GuiGraphicsExtractor g, final int i, final int mouseX, final int mouseY,
                                                      final long teraz, List<Component> dymek) {
        final Kategoria k = glowne.get(i).kategoria();
        final int[] ok = okienko(i);
        Pigulki.okno(g, ok[0], ok[1], ok[0] + ok[2], ok[1] + ok[3], MARGINES_CIASNY, OKIENKO, ZLOTO);

        g.text(font, font.plainSubstrByWidth(k.nazwa(), ok[2] - 16),
                ok[0] + 8, ok[1] + 9, ZLOTO, false);

        if (k.warpy().isEmpty()) {
            g.text(font, "Pusto — nie ma tu warpów.", ok[0] + 8, ok[1] + 24,
                    PRZYGASZONY, false);
            return dymek;
        }
        final Prostokaty klodki = new Prostokaty();
        // The hovered index is computed once per frame so the highlight and the returned tooltip
        // agree.
        final int pod = wOkienku(ok, mouseX, mouseY) ? warpOkienkaPod(ok, k, mouseX, mouseY) : -1;
        for (int n = 0; n < k.warpy().size(); n++) {
            final int[] kf = kafelOkienka(ok, n);
            rysujWarp(g, klodki, k.warpy().get(n), kf[0], kf[1], n == pod, teraz);
        }
        klodki.rysuj(g);
        return pod >= 0 ? dymek(k.warpy().get(pod), teraz) : wOkienku(ok, mouseX, mouseY) ? null : dymek;
    }

    /** Dymek kafla warpu; administrator widzi dodatkowo komendę i nazwę kopalni. */
    private List<Component> dymek(final Warp w, final long teraz) {
        final List<Component> linie = new ArrayList<>();
        linie.add(Component.literal(w.podpis()).withStyle(ChatFormatting.GOLD));
        if (admin)
            linie.add(Component.literal("/warp " + w.id() + (w.kopalnia().isEmpty() ? "" : " · kopalnia " + w.kopalnia()))
                    .withStyle(ChatFormatting.DARK_GRAY));
        final WpisKopalni k = kopalnia(w);
        if (k != null) {
            final List<BlokiKopalni.Udzial> udzialy = BlokiKopalni.czytaj(k.bloki());
            if (!udzialy.isEmpty()) {
                linie.add(Component.literal("Co tu odrasta:").withStyle(ChatFormatting.GRAY));
                for (final BlokiKopalni.Udzial u : udzialy)
                    linie.add(Component.literal(" • " + u.nazwa() + " " + u.procent() + "%").withStyle(ChatFormatting.WHITE));
            }
            linie.add(Component.literal("Odnowa " + WpisKopalni.okres(k.coMinut()) + " po pierwszym wykopanym bloku · " + k.stan(teraz))
                    .withStyle(ChatFormatting.GRAY));
            linie.add(Component.literal("Złoże: wysokość od " + k.odY() + " do " + k.doY()
                    + (k.lot() ? " · latanie" : "")).withStyle(ChatFormatting.GRAY));
        }
        // Must match the access rule in wejdz.
        if (w.wstep() && (k == null || k.wstep())) {
            linie.add(Component.literal(k != null && k.odnawia()
                    ? "Odnawia się — kliknij, żeby czekać przy wejściu."
                    : "Kliknij, żeby się przenieść.").withStyle(k != null && k.odnawia() ? ChatFormatting.YELLOW : ChatFormatting.GREEN));
        } else linie.add(Component.literal("Tylko dla uprawnionych — nie masz wstępu.").withStyle(ChatFormatting.RED));
        return linie;
    }

    /** Kłódka z prostokątów: pałąk, korpus i dziurka od klucza. */
    private static void klodki(Prostokaty klodki, int px, int py) {
        // The lock fits a 16×16 box at px, py. Placed at x + KAFEL − 20, y + 22, it stays inside
        // the tile.
        klodki.dodaj(px + 5, py + 2, px + 11, py + 3, KLODKA_PALAK);   // górny łuk pałąka
        klodki.dodaj(px + 4, py + 3, px + 6, py + 8, KLODKA_PALAK);    // lewa noga
        klodki.dodaj(px + 10, py + 3, px + 12, py + 8, KLODKA_PALAK);  // prawa noga
        klodki.dodaj(px + 3, py + 7, px + 13, py + 14, KLODKA_KORPUS);
        klodki.dodaj(px + 7, py + 9, px + 9, py + 12, KLODKA_DZIURKA);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Jeden warp w siatce/okienku. {@code kopalnia} = nazwa powiązanej kopalni (puste = brak),
     * {@code wstep} = czy gracz ma wstęp według serwera.
     */
    record Warp(String id, String nazwa, ItemStack ikona, String kopalnia, boolean wstep) {
        /**
         * An empty name shows the icon item's display name instead.
         */
        String podpis() {
            return nazwa.isEmpty() ? ikona.getHoverName().getString() : nazwa;
        }
    }

    /** Kategoria warpów z ikoną i listą jej warpów. */
    record Kategoria(String id, String nazwa, ItemStack ikona, List<Warp> warpy) {}

    /** Element widoku głównego — kategoria albo luźny warp. */
    record Element(Kategoria kategoria, Warp warp) {}
}
