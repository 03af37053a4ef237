/*
 * Shows a small dialog for one block position where the player types either a single coin price or
 * up to four clock intervals, then sends the result back to the server. The dialog opens from one
 * of two payloads. A LiczbaBlokuPayload gives the simple form, with a price or with clock
 * intervals all in minutes. A ZegarPayload gives the full clock, which adds a minutes/seconds
 * switch for each interval, mode and sound toggles, and immediate action buttons. On save,
 * digit-filtered text goes through liczba and clamping, is sent as the same payload type the
 * dialog came from, and the dialog closes. The server can push clock state through zegar, and the
 * footer then counts down locally from the moment that state arrived.
 */
package talrivo.client.mechanizmy;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import talrivo.client.gui.Napisy;
import talrivo.client.gui.Pigulki;
import talrivo.common.mechanizmy.CyklZegara;
import talrivo.common.network.mechanizmy.LiczbaBlokuPayload;
import talrivo.common.network.mechanizmy.ZegarPayload;

/**
 * Okienko z liczbami: cena płatnego przycisku albo odstępy zegara.
 * Jedyna kontrola po stronie klienta to filtr cyfr i przycięcie do zakresu.
 */
public final class LiczbaScreen extends Screen {

    /**
     * The clock dialog is wider to fit the two-column grid of intervals; its kolumna() works out
     * to (280 - 24 - 8) / 2 = 124.
     */
    private static final int SZER = 260;
    private static final int SZER_ZEGAR = 280;
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFD8D0C8;
    private static final int PRZYG = 0xFF9A9088;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int PRZYCISK_SZER = 52;
    private static final int PRZYCISK_WYS = 18;
    private static final int POLE_WYS = 16;
    private static final int WCIECIE = 5;
    /** Szerokość kafla z jednostką, z prawej krawędzi pola. */
    private static final int JEDNOSTKA = 24;

    /**
     * Either "zegar" or a price kind; every branch that picks a layout or a payload checks only
     * whether this equals "zegar".
     */
    private final String rodzaj;
    private final BlockPos pozycja;
    /**
     * True only when built from a ZegarPayload; enables the unit tiles, the mode and sound
     * toggles, the action buttons and the seconds-based save path.
     */
    private final boolean pelny;
    /**
     * Clamp bounds for the simple save path; the full clock fixes them at 1 and 7200 seconds.
     */
    private final int min;
    private final int maks;
    /** Wartości startowe pól. */
    private final List<Integer> wartosci;
    /** Bity jednostek: bit = sekundy, brak bitu = minuty. */
    private int jednostki;
    /** Czy tryb na zmianę zamiast impulsu. */
    private boolean naZmiane;
    /** Czy zegar dzwoni przy każdym sygnale. */
    private boolean dzwiek;
    /** Odstępy zapisane na bloku, w sekundach. */
    private final List<Integer> zapisane;
    /**
     * The saved unit bits and mode are kept apart from the editable copies so that an all-empty
     * save can resend them unchanged.
     */
    private final int zapisaneJednostki;
    private final boolean zapisanyNaZmiane;
    /** Stan bloku — serwer nadaje go z każdą aktualizacją. */
    private int krok;
    /**
     * Seconds left in the current step as of odebraneMs; the footer subtracts the time elapsed
     * since then.
     */
    private int pozostalo;
    /**
     * Server state bits: bit 1 means stopped, bit 2 feeds the signal-on/off calculation in stopka.
     */
    private int stan;
    /** Kiedy przyszedł ostatni stan od serwera. */
    private long odebraneMs = System.currentTimeMillis();
    /**
     * Rebuilt on every init; index i matches interval i and the unit bit 1 << i.
     */
    private final List<EditBox> pola = new ArrayList<>();

    /**
     * Simple form: jednostki stays 0, so every interval reads as minutes, and stan stays 0, so the
     * footer treats the clock as running.
     */
    public LiczbaScreen(LiczbaBlokuPayload p) {
        super(Component.literal(tytul(p.rodzaj())));
        this.rodzaj = p.rodzaj();
        this.pozycja = p.pozycja();
        this.pelny = false;
        this.min = p.min();
        this.maks = p.maks();
        this.wartosci = p.wartosci();
        // Stored minutes become seconds so the footer can use the same cycle arithmetic as the
        // full clock; for example, [10, 5] becomes [600, 300].
        this.zapisane = "zegar".equals(p.rodzaj())
                ? p.wartosci().stream().map(m -> m * 60).toList() : List.of();
        this.zapisaneJednostki = 0;
        this.zapisanyNaZmiane = false;
        this.krok = p.krok();
        // In this payload the remaining time arrives in its dodatkowa slot.
        this.pozostalo = p.dodatkowa();
    }

    public LiczbaScreen(ZegarPayload p) {
        super(Component.literal(tytul("zegar")));
        this.rodzaj = "zegar";
        this.pozycja = p.pozycja();
        this.pelny = true;
        this.min = 1;
        this.maks = 7200;
        // Must be set before the loop below, because wSekundach reads it.
        this.jednostki = p.jednostki();
        // w polach minuty albo sekundy, zależnie od bitu jednostki
        List<Integer> doPol = new ArrayList<>();
        for (int i = 0; i < p.kroki().size(); i++) {
            // Intervals marked as minutes are floored to whole minutes, but never below 1; for
            // example, 90 s shows as 1 and 30 s also shows as 1.
            doPol.add(wSekundach(i) ? p.kroki().get(i) : Math.max(1, p.kroki().get(i) / 60));
        }
        this.wartosci = doPol;
        this.naZmiane = p.naZmiane();
        this.dzwiek = p.dzwiek();
        this.zapisane = p.kroki();
        this.zapisaneJednostki = p.jednostki();
        this.zapisanyNaZmiane = p.naZmiane();
        odswiez(p);
    }

    public static void otworz(LiczbaBlokuPayload p) {
        Minecraft.getInstance().gui.setScreen(new LiczbaScreen(p));
    }

    /**
     * Routes a clock payload: an update either refreshes a matching open dialog or is dropped, and
     * any other action opens a fresh full dialog.
     */
    public static void zegar(ZegarPayload p) {
        Minecraft mc = Minecraft.getInstance();
        if (p.akcja() == 1) {
            // serwer z aktualizacją — odświeża stopkę, nie zrywa okienka
            if (mc.gui.screen() instanceof LiczbaScreen okno
                    && okno.pelny && okno.pozycja.equals(p.pozycja())) {
                okno.odswiez(p);
            }
            return;
        }
        // Every non-update clock payload replaces whatever screen is open.
        mc.gui.setScreen(new LiczbaScreen(p));
    }

    /**
     * Stamping the receipt time restarts the footer's local countdown from the server's numbers.
     */
    private void odswiez(ZegarPayload p) {
        this.krok = p.krok();
        this.pozostalo = p.pozostalo();
        this.stan = p.stan();
        this.odebraneMs = System.currentTimeMillis();
    }

    private static String tytul(String rodzaj) {
        return "zegar".equals(rodzaj) ? "Zegar" : "Płatny przycisk";
    }

    private boolean zegar() {
        return "zegar".equals(rodzaj);
    }

    /**
     * Shift binds tighter than &, so this tests bit i; with jednostki = 0b0100, only interval 2 is
     * in seconds.
     */
    private boolean wSekundach(int i) {
        return (jednostki & 1 << i) != 0;
    }

    private int szer() {
        return zegar() ? SZER_ZEGAR : SZER;
    }

    private int wys() {
        if (!zegar()) return 118;
        return pelny ? 184 : 146;
    }

    private int lewo() {
        return (width - szer()) / 2;
    }

    private int gora() {
        // Keeps the panel at least 4 px from the top when the window is shorter than the dialog.
        return Math.max(4, (height - wys()) / 2);
    }

    /** Y przycisków Zapisz/Anuluj, zależne od tego co jest nad nimi. */
    private int przyciskiY() {
        if (!zegar()) return 76;
        return pelny ? 142 : 105;
    }

    private int kolumna() {
        return (szer() - JEDNOSTKA - 8) / 2;
    }

    @Override
    protected void init() {
        int x = lewo();
        int y = gora();
        // init runs again on every resize, so the list is cleared first to keep exactly one box
        // per slot.
        pola.clear();
        if (zegar()) {
            int kolumna = kolumna();
            for (int i = 0; i < 4; i++) {
                // Two columns by two rows: slots 0 and 1 on the first row, 2 and 3 on the next, 20
                // px apart.
                int px = x + 12 + (i % 2) * (kolumna + 8);
                int py = y + 50 + (i / 2) * 20;
                int lewaRamka = px + 14;
                int prawaRamka = px + kolumna;
                String wartosc = i < wartosci.size() ? String.valueOf(wartosci.get(i)) : "";
                // The box sits inside the frame drawn in extractRenderState and stops 2 px short
                // of the unit tile; in the first column it starts at x + 31 and is 136 - 24 - 2 -
                // 31 = 79 px wide.
                pola.add(pole(lewaRamka + WCIECIE, py, prawaRamka - JEDNOSTKA - 2 - (lewaRamka + WCIECIE), cyfr(i), wartosc));
                // stary zegar ma wszystko w minutach — przełącznik jednostki tylko w pełnym
                if (pelny) {
                    addRenderableWidget(new Jednostka(prawaRamka - JEDNOSTKA, py, JEDNOSTKA, POLE_WYS, i));
                }
            }
        } else {
            int lewaRamka = x + 12;
            int prawaRamka = x + szer() - 12;
            int miejsce = font.width("monet") + 8;
            pola.add(pole(lewaRamka + WCIECIE, y + 50, prawaRamka - miejsce - 2 - (lewaRamka + WCIECIE), 4,
                    wartosci.isEmpty() ? "0" : String.valueOf(wartosci.getFirst())));
        }
        pola.forEach(this::addRenderableWidget);
        // pola is never empty here, since either four clock boxes or one price box were just
        // added.
        setInitialFocus(pola.getFirst());

        if (zegar() && pelny) {
            int ry = y + 105;
            addRenderableWidget(Button.builder(Component.literal(
                    naZmiane ? "Tryb: na zmianę" : "Tryb: impuls"), this::przelaczTryb)
                    .bounds(x + 12, ry, 110, PRZYCISK_WYS)
                    .tooltip(Tooltip.create(Component.literal("Impuls: krótki sygnał na końcu każdego odstępu. "
                            + "Na zmianę: koniec odstępu włącza albo wyłącza sygnał, pierwszy odstęp "
                            + "jest z sygnałem — np. 10 i 5 min to 10 min sygnału i 5 min przerwy.")))
                    .build());
            addRenderableWidget(Button.builder(Component.literal(
                    dzwiek ? "Dzyń: wł." : "Dzyń: wył."), this::przelaczDzwiek)
                    .bounds(x + 12 + 110 + 6, ry, 76, PRZYCISK_WYS)
                    .tooltip(Tooltip.create(Component.literal("Cichy dzyń przy każdym sygnale, "
                            + "słychać go tylko w pobliżu.")))
                    .build());
            int ay = y + 142;
            // akcja idzie od razu, nie czeka na Zapisz — to próba układu, nie zmiana ustawień
            addRenderableWidget(Button.builder(Component.literal("Sygnał teraz"),
                    b -> akcja(1))
                    .bounds(x + 12, ay, 76, PRZYCISK_WYS)
                    .tooltip(Tooltip.create(Component.literal("Próba układu: sygnał od razu, odliczanie idzie dalej.")))
                    .build());
            addRenderableWidget(Button.builder(Component.literal("Od nowa"),
                    b -> akcja(2))
                    .bounds(x + 12 + 76 + 6, ay, 52, PRZYCISK_WYS)
                    .tooltip(Tooltip.create(Component.literal("Cykl od 1. odstępu, pełny czas.")))
                    .build());
        }

        int py = y + przyciskiY();
        // Zapisz sits just left of Anuluj, both right-aligned with a 6 px gap.
        addRenderableWidget(Button.builder(Component.literal("Zapisz"), b -> zapisz())
                .bounds(x + szer() - 12 - PRZYCISK_SZER - 6 - PRZYCISK_SZER,
                        py, PRZYCISK_SZER, PRZYCISK_WYS)
                .build());
        addRenderableWidget(Button.builder(Component.literal("Anuluj"), b -> onClose())
                .bounds(x + szer() - 12 - PRZYCISK_SZER, py, PRZYCISK_SZER, PRZYCISK_WYS)
                .build());
    }

    /**
     * Changes only the local copy; nothing reaches the server until Zapisz.
     */
    private void przelaczTryb(Button przycisk) {
        naZmiane = !naZmiane;
        przycisk.setMessage(Component.literal(naZmiane ? "Tryb: na zmianę" : "Tryb: impuls"));
    }

    private void przelaczDzwiek(Button przycisk) {
        dzwiek = !dzwiek;
        przycisk.setMessage(Component.literal(dzwiek ? "Dzyń: wł." : "Dzyń: wył."));
    }

    /** Limit cyfr w polu: 4 dla ceny i sekund, 3 dla minut. */
    private int cyfr(int i) {
        if (!zegar()) return 4;
        return wSekundach(i) ? 4 : 3;
    }

    /**
     * Borderless box offset 4 px down, so the rounded frame drawn behind it acts as its visible
     * border.
     */
    private EditBox pole(int px, int py, int szer, int cyfr, String wartosc) {
        EditBox pole = new EditBox(font, px, py + 4, szer, 10, Component.literal("liczba"));
        pole.setBordered(false);
        pole.setMaxLength(cyfr);
        pole.setValue(wartosc);
        // Strips every non-digit after each edit; the setValue call re-enters this responder, but
        // with digits only, so it stops there.
        pole.setResponder(tekst -> {
            String cyfry = tekst.replaceAll("[^0-9]", "");
            if (!cyfry.equals(tekst)) {
                pole.setValue(cyfry);
            }
        });
        return pole;
    }

    /** Przełącza jednostkę pola i jego limit cyfr; wpisana liczba zostaje. */
    private void przelaczJednostke(int i) {
        // XOR flips only bit i; the digit limit then follows the new unit.
        jednostki ^= 1 << i;
        pola.get(i).setMaxLength(cyfr(i));
    }

    /**
     * Sent only when the server has registered the clock payload type; otherwise the click does
     * nothing.
     */
    private void akcja(int akcja) {
        if (ClientPlayNetworking.canSend(ZegarPayload.TYPE)) {
            ClientPlayNetworking.send(ZegarPayload.akcja(pozycja, akcja));
        }
    }

    /**
     * Collects the typed intervals, clamps them, sends them and closes the dialog.
     */
    private void zapisz() {
        if (zegar() && pelny) {
            // bity znaczą zapisane odstępy, które wpisano w sekundach
            List<Integer> sekundy = new ArrayList<>();
            int bity = 0;
            for (int i = 0; i < pola.size(); i++) {
                int n = liczba(pola.get(i));
                if (n <= 0) continue;
                if (wSekundach(i)) {
                    // Bits are indexed by position in the saved list, not by box, because empty
                    // boxes are skipped; for example, boxes "", "30 s", "5 min" give [30, 300]
                    // with bity = 1.
                    bity |= 1 << sekundy.size();
                    sekundy.add(Math.clamp(n, 1, 7200));
                } else {
                    // Minutes are capped at 120 before conversion, so the longest interval is 7200
                    // s either way.
                    sekundy.add(Math.clamp(n, 1, 120) * 60);
                }
            }
            // If every box is empty or zero, the previous intervals and unit bits are resent
            // instead of an empty cycle.
            if (sekundy.isEmpty()) {
                sekundy = zapisane;
                bity = zapisaneJednostki;
            }
            // Bit 1 is the alternating mode and bit 2 the chime, so both on gives 3.
            int tryb = (naZmiane ? 1 : 0) | (dzwiek ? 2 : 0);
            if (ClientPlayNetworking.canSend(ZegarPayload.TYPE)) {
                ClientPlayNetworking.send(new ZegarPayload(pozycja, 0,
                        List.copyOf(sekundy), bity, tryb, 0, 0, 0));
            }
            onClose();
            return;
        }
        List<Integer> nowe = new ArrayList<>();
        for (EditBox pole : pola) {
            int n = liczba(pole);
            // w zegarze zero nie jest odstępem, przy cenie znaczy za darmo
            if (n >= 0 && !(zegar() && n == 0)) {
                // A price of 0 passes through here and is kept.
                nowe.add(Math.clamp(n, min, maks));
            }
        }
        // An all-empty clock falls back to the starting values, and an empty price becomes 0.
        if (nowe.isEmpty()) {
            nowe = zegar() ? wartosci : List.of(0);
        }
        if (ClientPlayNetworking.canSend(LiczbaBlokuPayload.TYPE)) {
            ClientPlayNetworking.send(new LiczbaBlokuPayload(rodzaj, pozycja, List.copyOf(nowe), min, maks, 0, 0));
        }
        onClose();
    }

    /**
     * Returns -1 for an empty or unparseable box; both save paths skip anything below 0.
     */
    private static int liczba(EditBox pole) {
        String tekst = pole.getValue().trim();
        if (tekst.isEmpty()) return -1;
        try {
            return Integer.parseInt(tekst);
        } catch (NumberFormatException zle) {
            return -1;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int x = lewo();
        int y = gora();
        // Panel, texts and input frames are drawn first; the final super call draws the widgets on
        // top of them.
        Pigulki.okno(g, x, y, x + szer(), y + wys(), 5, TLO, RAMKA);
        g.text(font, title.copy().withStyle(ChatFormatting.BOLD), x + 12, y + 9, ZLOTO, false);

        if (zegar()) {
            g.text(font, pelny ? "Co ile dawać sygnał redstone?" : "Co ile minut dawać sygnał redstone?",
                    x + 12, y + 24, TEKST, false);
            g.text(font, pelny ? "Od 1 s do 120 min, do 4 odstępów po kolei."
                            : "Od 1 do 120 min, do 4 odstępów po kolei.",
                    x + 12, y + 35, PRZYG, false);
            int kolumna = kolumna();
            for (int i = 0; i < 4; i++) {
                int px = x + 12 + (i % 2) * (kolumna + 8);
                int py = y + 50 + (i / 2) * 20;
                g.text(font, (i + 1) + ".", px, py + 4, PRZYG, false);
                // This frame is the only visible border of the borderless EditBox inside it.
                Pigulki.okno(g, px + 14, py, px + kolumna, py + POLE_WYS, 2, POLE, POLE_RAMKA);
                if (!pelny) {
                    // stary zegar ma wszystko w minutach
                    g.text(font, "min", px + kolumna - JEDNOSTKA + (JEDNOSTKA - font.width("min")) / 2, py + 4, PRZYG, false);
                }
            }
            g.text(font, "Puste pole kończy cykl, potem znów od 1.",
                    x + 12, y + 91, PRZYG, false);
            if (pelny) {
                g.text(font, naZmiane ? "Koniec odstępu przełącza sygnał; 1. z sygnałem."
                        : "Krótki sygnał na końcu każdego odstępu.",
                        x + 12, y + 128, PRZYG, false);
            }
            // Trimmed to the inner width, so a long countdown never overflows the panel.
            g.text(font, Napisy.przytnij(font, stopka(), szer() - 24), x + 12, y + wys() - 17, PRZYG, false);
        } else {
            g.text(font, "Ile monet pobierać od gościa za naciśnięcie?", x + 12, y + 24, TEKST, false);
            g.text(font, "Od " + min + " do " + maks + "; 0 = za darmo. Swoi nie płacą.",
                    x + 12, y + 35, PRZYG, false);
            Pigulki.okno(g, x + 12, y + 50, x + szer() - 12, y + 50 + POLE_WYS, 2, POLE, POLE_RAMKA);
            g.text(font, "monet", x + szer() - 12 - 4 - font.width("monet"), y + 54, PRZYG, false);
            g.text(font, "Zmienisz cenę, klikając przycisk z kucnięciem.", x + 12, y + wys() - 20, PRZYG, false);
        }
        super.extractRenderState(g, mouseX, mouseY, delta);
    }

    /** Odliczanie do następnego sygnału, liczone lokalnie od ostatniego stanu z serwera. */
    String stopka() {
        int ile = zapisane.size();
        if (ile == 0) return "";
        // With the stop bit set, elapsed time is treated as 0, so the shown time stays where the
        // server left it.
        boolean zatrzymany = (stan & 1) != 0;
        // zatrzymany zegar nie odlicza
        long minelo = zatrzymany ? 0 : (System.currentTimeMillis() - odebraneMs) / 1000;
        // teraz[0] is used as the step index (shown 1-based), teraz[1] as the time to format, and
        // teraz[2] in the on/off check below.
        int[] teraz = CyklZegara.przewin(zapisane, krok, pozostalo, minelo);
        String czas = CyklZegara.odliczanie(teraz[1]);
        String glowa;
        if (zatrzymany) {
            glowa = "Stoi, ma prąd z zewnątrz · " + czas;
        } else if (zapisanyNaZmiane) {
            // Bit 2 of stan is flipped when teraz[2] equals 1, and the result picks the signal or
            // pause wording.
            boolean daje = ((stan & 2) != 0) ^ (teraz[2] == 1);
            glowa = (daje ? "Sygnał jeszcze " : "Przerwa jeszcze ") + czas;
        } else {
            glowa = "Sygnał za " + czas;
        }
        if (ile == 1) return glowa;
        glowa += " · krok " + (teraz[0] + 1) + "/" + ile;
        // Sum of the saved intervals in seconds; for example, [600, 300] gives a 900 s cycle.
        int cykl = zapisane.stream().mapToInt(Integer::intValue).sum();
        // długość cyklu tylko wtedy, gdy całość mieści się w okienku
        String pelna = glowa + " · cykl " + CyklZegara.dlugosc(cykl);
        return font.width(pelna) <= szer() - 24 ? pelna : glowa;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter z któregokolwiek pola — zapisanie bez sięgania do przycisków
        if (event.key() == 40 || event.key() == 88) {
            // Consumes the key so the focused box doesn't also receive it.
            zapisz();
            return true;
        }
        // Key 41 closes without sending anything.
        if (event.key() == 41) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running, so the server-driven countdown
        // keeps moving while the dialog is open.
        return false;
    }

    public static int maksCeny() {
        return 1_000;
    }

    /** Kafel z podpisem minut/sekund — klik przełącza jednostkę. */
    private final class Jednostka extends AbstractWidget {

        /**
         * Index of the interval, and so of the bit in jednostki, that this tile toggles.
         */
        private final int indeks;

        Jednostka(int x, int y, int szer, int wys, int indeks) {
            super(x, y, szer, wys, Component.literal("jednostka"));
            this.indeks = indeks;
            setTooltip(Tooltip.create(Component.literal("Kliknij: minuty albo sekundy.")));
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean podwojny) {
            // The box text is left as typed; only the unit bit and the digit limit change.
            przelaczJednostke(indeks);
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
            // A 1 px divider on the tile's left edge; the label is centred in the remaining width.
            g.fill(getX(), getY() + 3, getX() + 1, getY() + getHeight() - 3, POLE_RAMKA);
            String napis = wSekundach(indeks) ? "s" : "min";
            int kolor = isHovered() ? ZLOTO : PRZYG;
            // The label turns gold on hover as a hint that the tile is clickable.
            g.text(font, napis, getX() + 1 + (getWidth() - 1 - font.width(napis)) / 2,
                    getY() + 4, kolor, false);
            handleCursor(g);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narracja) {
            defaultButtonNarrationText(narracja);
        }
    }
}
