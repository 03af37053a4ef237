package talrivo.client.gui;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.common.legendy.WojownikGwiazdor;
import talrivo.common.pojemniki.Kategoria;

/**
 * Wspolne przedstawienie wpisu listy filtra: przedmiotu albo kategorii.
 *
 * <p>Zamienia lancuch wpisu na ikone, nazwe i dymek w jednym miejscu.
 * Zawartosc kategorii liczona jest z rejestru przedmiotow przy pierwszym
 * uzyciu i zapamietywana do wywolania {@link #odswiez()}.
 */
public final class WpisListy {

    private static final int ZNACZEK = 0xFFE0B25A;
    private static final int PRZYKLADOW = 8;

    /**
     * Per-category cache, filled lazily by zawartosc and emptied only by odswiez.
     */
    private static final Map<Kategoria, List<ItemStack>> ZAWARTOSC = new EnumMap<>(Kategoria.class);

    private WpisListy() {
    }

    /** Wpisy wszystkich kategorii. */
    public static List<String> kategorie() {
        List<String> wpisy = new ArrayList<>();
        for (Kategoria kategoria : Kategoria.values()) {
            wpisy.add(kategoria.wpis());
        }
        return wpisy;
    }

    /** Czysci zapamietana zawartosc kategorii; kolejne uzycie liczy ja od nowa. */
    public static void odswiez() {
        ZAWARTOSC.clear();
    }

    private static List<ItemStack> zawartosc(Kategoria kategoria) {
        // Scans the whole item registry once per category, until the next odswiez.
        return ZAWARTOSC.computeIfAbsent(kategoria, k -> {
            List<ItemStack> stosy = new ArrayList<>();
            for (Item przedmiot : BuiltInRegistries.ITEM) {
                ItemStack stos = new ItemStack(przedmiot);
                // Przedmioty z zestawu gwiazdora sa pomijane.
                if (przedmiot != Items.AIR && k.zawiera(stos) && !WojownikGwiazdor.zZestawu(przedmiot)) {
                    stosy.add(stos);
                }
            }
            return stosy;
        });
    }

    /** Ikona wpisu; dla kategorii — jej wlasna ikona. */
    public static ItemStack ikona(String wpis) {
        // Categories are checked first, so a category entry never resolves as an item.
        Kategoria kategoria = Kategoria.zWpisu(wpis);
        if (kategoria != null) {
            return new ItemStack(kategoria.ikona());
        }
        Item przedmiot = WyborPrzedmiotuScreen.przedmiot(wpis);
        // An unrecognised entry gives EMPTY, which nazwa and rysuj both treat as nothing to show.
        return przedmiot == null ? ItemStack.EMPTY : new ItemStack(przedmiot);
    }

    /** Nazwa wpisu: kategorii albo przedmiotu; pusta, gdy wpisu nie da sie rozpoznac. */
    public static Component nazwa(String wpis) {
        Kategoria kategoria = Kategoria.zWpisu(wpis);
        if (kategoria != null) {
            return Component.literal(kategoria.nazwa());
        }
        ItemStack stos = ikona(wpis);
        return stos.isEmpty() ? Component.empty() : stos.getHoverName();
    }

    /** Fraza wyszukiwania kategorii: jej nazwa i identyfikator. */
    public static String szukane(Kategoria kategoria) {
        return kategoria.nazwa() + " kategoria " + kategoria.id();
    }

    /** Dymek wpisu. Dla zwyklego przedmiotu — nazwa; dla kategorii — liczba i przyklady zawartosci. */
    public static List<Component> dymek(String wpis, String wskazowka) {
        List<Component> linie = new ArrayList<>();
        Kategoria kategoria = Kategoria.zWpisu(wpis);
        if (kategoria != null) {
            List<ItemStack> stosy = zawartosc(kategoria);
            linie.add(Component.literal(kategoria.nazwa()).withStyle(ChatFormatting.GOLD));
            linie.add(Component.literal("Kategoria — przedmiotów: " + stosy.size())
                .withStyle(ChatFormatting.GRAY));
            StringBuilder przyklady = new StringBuilder();
            // Shows at most 8 names. For example, 12 items give 8 names followed by "…", and an
            // empty category gets no example line.
            for (int i = 0; i < Math.min(PRZYKLADOW, stosy.size()); i++) {
                przyklady.append(i == 0 ? "" : ", ").append(stosy.get(i).getHoverName().getString());
            }
            if (stosy.size() > PRZYKLADOW) {
                przyklady.append("…");
            }
            if (!przyklady.isEmpty()) {
                linie.add(Component.literal(przyklady.toString()).withStyle(ChatFormatting.DARK_GRAY));
            }
        } else {
            linie.add(nazwa(wpis));
        }
        // A null or empty hint adds no line.
        if (wskazowka != null && !wskazowka.isEmpty()) {
            linie.add(Component.literal(wskazowka).withStyle(ChatFormatting.DARK_GRAY));
        }
        return linie;
    }

    /** Rysuje wpis w komorce 18×18: ikona oraz malutki znaczek kategorii w prawym gornym rogu. */
    public static void rysuj(GuiGraphicsExtractor grafika, Font font, String wpis, int x, int y) {
        ItemStack stos = ikona(wpis);
        // An unrecognised entry draws nothing, not even the badge.
        if (stos.isEmpty()) {
            return;
        }
        grafika.fakeItem(stos, x + 1, y + 1);
        if (Kategoria.toKategoria(wpis)) {
            // The badge is a corner: a 6 px line along the top (x 11–16) and a 6 px line down the
            // right edge (y 1–6).
            grafika.fill(x + 11, y + 1, x + 17, y + 2, ZNACZEK);
            grafika.fill(x + 16, y + 1, x + 17, y + 7, ZNACZEK);
        }
    }
}
