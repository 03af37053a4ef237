/*
 * Draws a fixed 256×128 panel entirely from a static JSON object that przyjmij or wyczysc replace
 * wholesale, so every open instance shows the last state received. Each frame, extractBackground
 * reads that object through tekst and liczba, which turn missing or ill-typed keys into an empty
 * string or zero. A row of deposit buttons, one per entry of KWOTY, sends numbered inventory
 * button clicks through the game mode. containerTick re-reads the same state every tick to switch
 * those buttons off while the state is "darmowa".
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Inventory;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.groby.OchronaGrobuMenu;

/** Ekran skarbonki ochrony grobu. Rysuje tylko stan przysłany przez serwer
 *  w {@link #przyjmij}; wpłaty idą jako kliknięcia przycisków menu. */
@IPNIgnore
public final class OchronaGrobuScreen extends AbstractContainerScreen<OchronaGrobuMenu> {

    /** Liczby z polskim separatorem tysięcy. */
    private static final NumberFormat FORMAT = NumberFormat.getIntegerInstance(Locale.forLanguageTag("pl-PL"));

    /**
     * Passed to the superclass as the image size, so leftPos and topPos centre this area; every
     * offset in extractBackground and the 240 px text width (8 px margin each side) assume these
     * values.
     */
    private static final int SZER = 256;
    private static final int WYS = 128;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int JASNY = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int ZIELONY = 0xFF6FCF7F;
    private static final int CZERWONY = 0xFFE0655A;

    /** Ostatni stan przysłany przez serwer. */
    private static JsonObject stan = new JsonObject();

    /** Przyciski wpłat, po jednym na każdą kwotę z {@link OchronaGrobuMenu#KWOTY}. */
    private final PrzyciskPigulki[] zKonta = new PrzyciskPigulki[OchronaGrobuMenu.KWOTY.length];

    public OchronaGrobuScreen(OchronaGrobuMenu menu, Inventory ekwipunek, Component tytul) {
        super(menu, ekwipunek, tytul, SZER, WYS);
    }

    /** Przyjmuje stan w JSON-ie; przy błędzie stan staje się pusty. */
    public static void przyjmij(String json) {
        // A malformed string (Gson throws a RuntimeException) and a valid non-object root such as
        // an array both reset the state to empty, so the previous state is not kept after a bad
        // update.
        try {
            JsonElement e = JsonParser.parseString(json);
            stan = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException wyjatek) {
            stan = new JsonObject();
        }
    }

    /**
     * An empty state renders as the red "Brak środków" status with zero balance, since every
     * lookup falls back to an empty string or zero.
     */
    public static void wyczysc() {
        stan = new JsonObject();
    }

    @Override
    protected void init() {
        super.init();
        // Button i sits at leftPos + 8 + 54·i and is 50 px wide, leaving 4 px gaps; the third
        // button, for example, starts at leftPos + 116.
        for (int i = 0; i < OchronaGrobuMenu.KWOTY.length; i++) {
            // Click ids start at 1, so the first amount sends 1, not 0; the copy is captured by
            // the lambda because the loop variable changes.
            int numer = 1 + i;
            zKonta[i] = addRenderableWidget(new PrzyciskPigulki(leftPos + 8 + i * 54, topPos + 91, 50, 14,
                    Component.literal("+" + FORMAT.format(OchronaGrobuMenu.KWOTY[i])),
                    PrzyciskPigulki.Styl.CICHY, b -> przycisk(numer)));
        }
    }

    /** Wysyła do serwera kliknięcie przycisku menu o danym numerze. */
    private void przycisk(int numer) {
        // Without a client or game mode the click is dropped silently.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, numer);
        }
    }

    /** Przy darmowej ochronie (ranga) przyciski wpłat są wyłączone. */
    @Override
    protected void containerTick() {
        super.containerTick();
        // Re-evaluated every tick, so the buttons change as soon as a new state arrives.
        boolean darmowa = "darmowa".equals(tekst("stan"));
        for (PrzyciskPigulki p : zKonta) {
            p.active = !darmowa;
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;

        Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);
        g.text(font, Component.literal("Ochrona grobu").withStyle(ChatFormatting.BOLD), x + 8, y + 7, ZLOTO, false);

        String rodzaj = tekst("stan");
        String napisStanu;
        int kolorStanu;
        // Any value other than the two known ones, including a missing key (empty string), falls
        // to the red default.
        switch (rodzaj) {
            case "aktywna" -> {
                napisStanu = "Aktywna dziś";
                kolorStanu = ZIELONY;
            }
            case "darmowa" -> {
                napisStanu = "Za darmo (ranga)";
                kolorStanu = ZIELONY;
            }
            default -> {
                napisStanu = "Brak środków";
                kolorStanu = CZERWONY;
            }
        }
        // Right-aligned so the text ends 8 px before the panel's right edge.
        g.text(font, napisStanu, x + SZER - 8 - font.width(napisStanu), y + 7, kolorStanu, false);

        long saldo = liczba("saldo");
        // Clamped to at least 1 so the division below cannot divide by zero; a missing price
        // counts as 1. With saldo 250 and cena 100 the line reads "starczy na 2 dni", because
        // integer division truncates.
        long cena = Math.max(1L, liczba("cena"));
        boolean darmowa = "darmowa".equals(rodzaj);
        if (darmowa) {
            g.text(font, "Twoja ranga ma ochronę bez opłat.", x + 8, y + 21, JASNY, false);
        } else {
            g.text(font, Component.literal("W skarbonce: ")
                            .withStyle(s -> s.withColor(PRZYGASZONY))
                            .append(Component.literal(FORMAT.format(saldo) + " monet")
                                    .withStyle(s -> s.withColor(ZLOTO))), x + 8, y + 21, JASNY, false);
            String oplata = "Opłata: " + FORMAT.format(cena) + " monet/dzień · starczy na "
                    + FORMAT.format(saldo / cena) + " dni";
            g.text(font, font.plainSubstrByWidth(oplata, 240), x + 8, y + 32, PRZYGASZONY, false);
        }

        // Read as a long and narrowed to int; only used in the no-graves sentence.
        int minut = (int) liczba("minut");
        String co = stan.has("exp") && stan.get("exp").getAsBoolean()
                ? "Ekwipunek idzie do grobu, poziomy zostają."
                : "Ekwipunek idzie do grobu, bez doświadczenia.";
        g.text(font, co, x + 8, y + 44, JASNY, false);

        /* Przerwa między ochronami; pozostały czas podany w sekundach. */
        String przerwa;
        if (stan.has("bezPrzerwy") && stan.get("bezPrzerwy").getAsBoolean()) {
            przerwa = "Bez przerwy między ochronami (ranga).";
        } else {
            // Remaining time is in seconds and shown as m:ss, so 125 gives "2:05"; zero or less
            // ends the sentence with a period instead.
            long zostalo = liczba("przerwa");
            przerwa = "Ochrona raz na " + liczba("przerwaMinut") + " min"
                    + (zostalo > 0 ? " — następna za " + zostalo / 60 + ":"
                    + String.format("%02d", zostalo % 60) : ".");
        }
        g.text(font, przerwa, x + 8, y + 55, PRZYGASZONY, false);

        String linia = groby(minut);
        g.text(font, font.plainSubstrByWidth(linia, 240), x + 8, y + 66, PRZYGASZONY, false);

        // The percentage is mentioned only when positive; the same value also controls the extra
        // tooltip line.
        int podatek = (int) liczba("podatek");
        g.text(font, "Wpłać do skarbonki" + (podatek > 0 ? " (+" + podatek + "% opłaty dla banku):" : ":"),
                x + 8, y + 81, JASNY, false);

        String komunikat = tekst("komunikat");
        if (!komunikat.isEmpty()) {
            // Only a boolean true marks the message red; anything else shows it green.
            boolean blad = stan.has("blad") && stan.get("blad").getAsBoolean();
            g.text(font, font.plainSubstrByWidth(komunikat, 240), x + 8, y + 113, blad ? CZERWONY : ZIELONY, false);
        }

        // The hover width spans all buttons but drops the trailing 4 px gap after the last one;
        // coordinates are relative to leftPos/topPos.
        if (isHovering(8, 91, OchronaGrobuMenu.KWOTY.length * 54 - 4, 14, mouseX, mouseY)) {
            List<Component> linie = new ArrayList<>();
            linie.add(Component.literal("Wpłata do skarbonki").withStyle(ChatFormatting.GOLD));
            if (podatek > 0) {
                linie.add(Component.literal("Bank dolicza " + podatek + "% opłaty.").withStyle(ChatFormatting.GRAY));
            }
            linie.add(Component.literal("Ze skarbonki nie da się wypłacić.").withStyle(ChatFormatting.GRAY));
            linie.add(Component.literal("Opłata schodzi za każdy dzień, także bez gry.").withStyle(ChatFormatting.GRAY));
            g.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
        }
    }

    /**
     * Only the first grave's fields are used; seconds round up to whole minutes, so 61 becomes 2
     * and 0 stays 0. With several graves the location is dropped and the count shown instead.
     */
    private static String groby(int minut) {
        JsonArray lista = stan.has("groby") && stan.get("groby").isJsonArray()
                ? stan.getAsJsonArray("groby") : new JsonArray();
        if (lista.isEmpty()) {
            return "Nie masz grobów. Grób czeka " + minut + " min.";
        }
        JsonObject pierwszy = lista.get(0).getAsJsonObject();
        int sekund = pierwszy.has("sekund") ? pierwszy.get("sekund").getAsInt() : 0;
        String gdzie = pierwszy.has("gdzie") ? pierwszy.get("gdzie").getAsString() : "";
        if (lista.size() > 1) {
            return "Groby: " + lista.size() + " · pierwszy na pocztę za " + (sekund + 59) / 60 + " min";
        }
        return "Grób" + (gdzie.isEmpty() ? "" : ": " + gdzie) + " · poczta za " + (sekund + 59) / 60 + " min";
    }

    /** Bez domyślnych podpisów ekranu. */
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key code 41 closes the screen and consumes the event; every other key goes to the
        // superclass.
        if (event.key() == 41) {
            this.onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * JSON numbers and booleans come back as their string form; objects, arrays and missing keys
     * give "".
     */
    private static String tekst(String klucz) {
        return stan.has(klucz) && stan.get(klucz).isJsonPrimitive() ? stan.get(klucz).getAsString() : "";
    }

    /**
     * Non-numeric strings and non-primitive values make Gson throw, which is turned into 0 like a
     * missing key.
     */
    private static long liczba(String klucz) {
        try {
            return stan.has(klucz) ? stan.get(klucz).getAsLong() : 0;
        } catch (RuntimeException wyjatek) {
            return 0;
        }
    }
}
