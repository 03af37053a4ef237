/*
 * Shows what a crate holds and lets the player open it. The constructor sorts reward indices once,
 * `init` sizes the grid through `uloz` and places the buttons, and `extractRenderState` draws the
 * grid, the hover tooltip and the per-rarity totals. All of these read `komorka` and `kolumn`, so
 * sizes only change when `init` reruns. A button press sends a `SkrzynkaAkcjaPayload` carrying the
 * action name and `dane.id()`, then closes the screen.
 */
package talrivo.client.skrzynki;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.client.Sterowanie;
import talrivo.client.gui.Pigulki;
import talrivo.common.network.skrzynki.SkrzynkaAkcjaPayload;
import talrivo.common.skrzynki.Rzadkosc;
import talrivo.common.skrzynki.Szanse;

/**
 * Podgląd zawartości skrzyni: siatka nagród posortowana po rzadkości, wartości i szansie,
 * pod nią suma szans dla każdej rzadkości, a na dole przyciski otwierania.
 */
public final class PodgladSkrzynkiScreen extends Screen {

    /**
     * Cell sizes in pixels. `uloz` tries the large one first and falls back to the small one.
     */
    private static final int KOMORKA = 26;
    private static final int MALA_KOMORKA = 20;
    private static final int KOLUMN = 9;

    /**
     * Set again by `uloz` on every `init`, so a resized window gets a fresh layout.
     */
    private int komorka = KOMORKA;
    private int kolumn = KOLUMN;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KARTA = 0xFF1C191E;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int TEKST = 0xFFE8E0D8;
    /** Najwięcej skrzyń otwieranych naraz. */
    private static final int NARAZ = 10;

    private final DaneLosowania dane;

    /** Kolejność nagród w siatce. */
    private final List<Integer> kolejnosc = new ArrayList<>();

    public PodgladSkrzynkiScreen(DaneLosowania dane) {
        super(Component.literal(dane.nazwa()));
        this.dane = dane;
        // The list holds indices into `dane.nagrody()`, not stacks. The comparator negates rarity
        // ordinal and amount, so the highest ordinal and the largest amount come first, while the
        // chance stays ascending.
        for (int i = 0; i < dane.nagrody().size(); i++) kolejnosc.add(i);
        // Najpierw rzadkość, potem wartość, potem szansa.
        kolejnosc.sort(Comparator
                .comparingInt((Integer n) -> -dane.rzadkosc(n).ordinal())
                .thenComparingLong(n -> -EkranLosowania.kwota(dane.nagrody().get(n)))
                .thenComparingDouble(n -> dane.szanse()[n]));
    }

    /**
     * A barrier stack marks an empty reward.
     */
    private static boolean pusto(ItemStack stos) { return stos.is(Items.BARRIER); }

    /** Łączna szansa, że wypadnie coś innego niż pusta nagroda. */
    private double szansaNagrody() {
        double puste = 0;
        for (int i = 0; i < dane.nagrody().size(); i++) {
            if (pusto(dane.nagrody().get(i))) puste += dane.szanse()[i];
        }
        // Chances are treated as percentages. If empty entries sum to 25, the result is 75. If
        // they exceed 100, the result clamps to 0.
        return Math.max(0, 100 - puste);
    }

    /**
     * 12 px of padding on each side, matching the grid origin `l + 12`.
     */
    private int szerokosc() { return kolumn * komorka + 24; }
    /**
     * Ceiling division: 20 rewards in 9 columns gives (20+8)/9 = 3 rows. An empty list still
     * reserves one row.
     */
    private int rzedow() { return Math.max(1, (kolejnosc.size() + kolumn - 1) / kolumn); }
    // Siatka, szanse, przyciski
    private int wysokosc() { return 64 + rzedow() * komorka + 50; }

    /**
     * Dobiera rozmiar komórki i liczbę kolumn tak, by okno zmieściło się na ekranie: najpierw
     * duże komórki, potem małe, zawsze co najmniej dziewięć kolumn.
     */
    private void uloz() {
        // If neither size fits, the loop ends with the small cell and the widest column count
        // tried.
        for (int kratka : new int[] { KOMORKA, MALA_KOMORKA }) {
            komorka = kratka;
            // Never fewer than nine columns, even when the screen is narrower than that grid.
            int najwiecejKolumn = Math.max(KOLUMN, (width - 36) / komorka);
            kolumn = KOLUMN;
            while (kolumn < najwiecejKolumn && wysokosc() > height - 12) kolumn++;
            // Returning here keeps the first size that fits.
            if (wysokosc() <= height - 12) return;
        }
    }

    private int lewo() { return (width - szerokosc()) / 2; }
    /**
     * Clamped so the top edge stays on screen. A window taller than the screen overflows downward
     * instead.
     */
    private int gora() { return Math.max(6, (height - wysokosc()) / 2); }

    @Override
    protected void init() {
        // Must run before `lewo`, `gora` and `wysokosc`, because they read the sizes it sets.
        uloz();
        // The 18 px buttons sit 8 px above the window's bottom edge.
        int dol = gora() + wysokosc() - 26;

        boolean kilka = dane.klucze() > 1;
        // With several keys this button shrinks to 90 px to make room for the second one, which
        // starts at `lewo() + 12 + 90 + 4`.
        Button otworz = Button.builder(
                Component.literal(dane.klucze() <= 0 ? "Nie masz klucza"
                        : kilka ? "Otwórz (" + dane.klucze() + ")" : "Otwórz kluczem (1)"),
                b -> wyslij("otworz")).bounds(lewo() + 12, dol, kilka ? 90 : 140, 18).build();
        // Disabled without a key or without a crate position.
        otworz.active = dane.klucze() > 0 && dane.pos() != null;
        addRenderableWidget(otworz);

        if (kilka) {
            Button wiele = Button.builder(
                    Component.literal("Otwórz ×" + Math.min(NARAZ, dane.klucze())),
                    b -> wyslij("otworz_wiele")).bounds(lewo() + 12 + 90 + 4, dol, 68, 18).build();
            // `kilka` already guarantees more than one key, so only the position is checked.
            wiele.active = dane.pos() != null;
            addRenderableWidget(wiele);
        }

        // Right-aligned with the same 12 px inner margin.
        addRenderableWidget(Button.builder(Component.literal("Zamknij"), b -> onClose())
                .bounds(lewo() + szerokosc() - 12 - 70, dol, 70, 18).build());
    }

    /**
     * The payload is sent only if the server accepts its type, but the screen closes either way.
     */
    private void wyslij(String akcja) {
        if (ClientPlayNetworking.canSend(SkrzynkaAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new SkrzynkaAkcjaPayload(akcja, dane.id()));
        }
        minecraft.gui.setScreen(null);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // `p` is the window's right edge, used later to wrap the rarity totals.
        int l = lewo(), gora = gora(), p = l + szerokosc();
        Pigulki.okno(g, l, gora, p, gora + wysokosc(), 6, TLO, RAMKA);

        g.centeredText(font, dane.nazwa(), width / 2, gora + 9, 0xFF000000 | dane.kolor());
        // The key count is declined by `kluczy`. The "at once" hint appears only with more than
        // one key, capped at `NARAZ`.
        String klucze = dane.klucze() <= 0 ? "Nie masz klucza do tej skrzyni"
                : "Masz " + dane.klucze() + " " + kluczy(dane.klucze())
                + (dane.klucze() > 1 ? " · {Shift + PPM} na skrzyni: " + Math.min(NARAZ, dane.klucze()) + " naraz" : "");
        int kolorKluczy = dane.klucze() > 0 ? PRZYGASZONY : 0xFFE08A6A;
        g.centeredText(font, Sterowanie.tekst(klucze, kolorKluczy), width / 2, gora + 21, kolorKluczy);

        // Komunikat od serwera, jeśli jest.
        if (!dane.komunikat().isEmpty()) {
            g.centeredText(font, dane.komunikat(), width / 2, gora + 33, 0xFFFFD37A);
        }

        // Row 48 leaves room above for the title, key line and server message.
        int x0 = l + 12;
        int y0 = gora + 48;
        List<Component> dymek = null;

        for (int k = 0; k < kolejnosc.size(); k++) {
            int nr = kolejnosc.get(k);
            // Cells fill row by row: with 9 columns, entry k = 10 lands in column 1 of row 1.
            int x = x0 + (k % kolumn) * komorka;
            int y = y0 + (k / kolumn) * komorka;
            Rzadkosc r = dane.rzadkosc(nr);
            // Half-open bounds, so at most one cell matches the cursor.
            boolean pod = mouseX >= x && mouseX < x + komorka && mouseY >= y && mouseY < y + komorka;

            // Ramka w kolorze rzadkości, wyraźniejsza pod kursorem.
            Pigulki.okno(g, x + 1, y + 1, x + komorka - 1, y + komorka - 1, 3,
                    pod ? Pigulki.mieszaj(KARTA, 0xFF000000 | r.kolor(), 0.25) : KARTA,
                    Pigulki.mieszaj(KARTA, 0xFF000000 | r.kolor(), pod ? 1.0 : 0.7));

            ItemStack stos = dane.nagrody().get(nr);
            // Centres the 16 px item: the margin is 5 for 26 px cells and 2 for 20 px cells.
            int margines = (komorka - 16) / 2;
            g.item(stos, x + margines, y + margines);
            // Nagrody z kwotą dostają własny podpis zamiast liczby przedmiotów.
            if (EkranLosowania.kwota(stos) > 0) {
                // The label is limited to the cell width minus 4 and right-aligned 3 px from the
                // edge.
                String ile = EkranLosowania.podpis(font, stos, komorka - 4);
                g.text(font, ile, x + komorka - 3 - font.width(ile), y + komorka - 11, 0xFFFFFFFF, true);
            } else {
                g.itemDecorations(font, stos, x + margines, y + margines);
            }

            // The tooltip is kept in `dymek` and handed over after the widgets are drawn.
            if (pod) {
                Style kolor = Style.EMPTY.withColor(TextColor.fromRgb(r.kolor() & 0xFFFFFF));
                List<Component> linie = new ArrayList<>(EkranLosowania.nazwaWDymku(stos, kolor));
                linie.add(Component.literal("Szansa: " + Szanse.procent(dane.szanse()[nr])).withStyle(ChatFormatting.GRAY));
                // Szansa liczona tylko wśród wyników, w których coś wypada.
                double nagroda = szansaNagrody();
                // Conditional chance: 15 with 75 non-empty gives 20. It is skipped at 100, where
                // it would repeat the plain chance, and at 0 to avoid dividing by zero.
                if (!pusto(stos) && nagroda > 0 && nagroda < 100) {
                    linie.add(Component.literal("Gdy coś wypadnie: " + Szanse.procent(dane.szanse()[nr] * 100 / nagroda))
                            .withStyle(ChatFormatting.DARK_GRAY));
                }
                linie.add(Component.literal("Rzadkość: " + r.nazwa()).withStyle(kolor));
                dymek = linie;
            }
        }

        // Suma szans dla każdej rzadkości; gdy są puste nagrody, liczona tylko wśród niepustych.
        double nagroda = szansaNagrody();
        // True only when some, but not all, chance goes to empty rewards.
        boolean zPustymi = nagroda > 0 && nagroda < 100;
        double[] suma = new double[Rzadkosc.values().length];
        for (int i = 0; i < dane.nagrody().size(); i++) {
            if (zPustymi && pusto(dane.nagrody().get(i))) continue;
            // Normalised, the rarity totals add up to about 100 across non-empty rewards.
            suma[dane.rzadkosc(i).ordinal()] += zPustymi ? dane.szanse()[i] * 100.0 / nagroda : dane.szanse()[i];
        }

        // Totals start 6 px below the last grid row.
        int y = y0 + rzedow() * komorka + 6;
        int x = x0;
        if (zPustymi) {
            String tekst = "Coś wypada: " + Szanse.procent(nagroda) + "  ·  z tego:";
            g.text(font, tekst, x, y, TEKST, false);
            x += font.width(tekst) + 8;
        }

        // Najrzadsze najpierw.
        for (int i = Rzadkosc.values().length - 1; i >= 0; i--) {
            if (suma[i] <= 0) continue;
            Rzadkosc r = Rzadkosc.values()[i];
            String tekst = r.nazwa() + " " + Szanse.procent(suma[i]);
            if (x + font.width(tekst) > p - 12) { x = x0; y += 11; }
            g.text(font, tekst, x, y, 0xFF000000 | r.kolor(), false);
            x += font.width(tekst) + 10;
        }

        // Widgets are drawn over the grid, and the tooltip is queued last so it sits above
        // everything.
        super.extractRenderState(g, mouseX, mouseY, delta);
        if (dymek != null) g.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
    }

    /** Odmiana słowa „klucz” dla liczby n. */
    static String kluczy(int n) {
        int r = n % 10, s = n % 100;
        // Polish plural: 1 → "klucz"; 2–4, 22–24, 32–34 and so on → "klucze"; everything else,
        // including 0, 5, 12–14 and 21, → "kluczy".
        return n == 1 ? "klucz" : r >= 2 && r <= 4 && (s < 12 || s > 14) ? "klucze" : "kluczy";
    }

    /**
     * Returning false keeps a single-player game running while the screen is open.
     */
    public boolean isPauseScreen() { return false; }
}
