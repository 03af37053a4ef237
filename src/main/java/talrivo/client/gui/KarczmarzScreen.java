/*
 * Shows the tavern keeper's panel, where the player buys offers, sells starred bottles and buys a
 * round for people nearby. The JSON state arrives through przyjmij, which either opens a new
 * screen or refreshes the open one. wczytaj copies that state into the fields, and init builds
 * buttons from those fields. Drawing and the tooltip hit test read the same fields and the same
 * row layout, and every click is sent back as an action string.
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

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.browar.Browar;
import talrivo.common.network.browar.KarczmarzAkcjaPayload;

/**
 * Karczmarz: postaw kolejkę osobom w pobliżu, kup oferty i sprzedaj butelki.
 */
@IPNIgnore
public final class KarczmarzScreen extends Screen {

    /**
     * Formats integers with Polish digit grouping, used for every coin amount shown.
     */
    private static final NumberFormat FORMAT = NumberFormat.getIntegerInstance(Locale.forLanguageTag("pl-PL"));

    private static final int SZER = 250;
    /**
     * Height of each offer row and of the sale row; init, extractBackground and the tooltip hit
     * test all step by this value, so they must agree.
     */
    private static final int RZAD = 26;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int TEKST = 0xFFD8D0C4;

    /**
     * The id is sent back unchanged as the buy action when this offer's button is clicked.
     */
    private record Oferta(String id, ItemStack ikona, String nazwa, long cena) {
    }

    private final List<Oferta> oferty = new ArrayList<>();
    private final List<PrzyciskPigulki> przyciski = new ArrayList<>();
    private PrzyciskPigulki kolejka;
    private long saldo;
    private long kolejkaCena;
    private int osob;
    /**
     * Seconds left before another round can be bought; any positive value disables the round
     * button and replaces its label.
     */
    private int kolejkaZaSekund;

    private int skupSztuk;
    private long skupKwota;
    /**
     * Tooltip lines for the sale row, rebuilt from the skup object on every load.
     */
    private final List<Component> skupDymek = new ArrayList<>();

    private KarczmarzScreen() {
        super(Component.literal("Karczmarz"));
    }

    /**
     * Otwiera nowe okno albo odświeża otwarte z najnowszego pakietu.
     */
    public static void przyjmij(String json, boolean otworz) {
        Minecraft mc = Minecraft.getInstance();
        // An open screen is reused only if it is this screen type; otherwise a new one may be
        // created.
        KarczmarzScreen okno = mc.gui.screen() instanceof KarczmarzScreen otwarte ? otwarte : null;
        if (okno == null) {
            // A refresh packet that arrives while the screen is closed is dropped, so it never
            // reopens the screen.
            if (!otworz) {
                return;
            }
            okno = new KarczmarzScreen();
            okno.wczytaj(json);
            mc.gui.setScreen(okno);
            return;
        }
        okno.wczytaj(json);
        // Rebuilding the widgets reruns init, so button states and labels match the new balance
        // and offers; a new screen gets init through setScreen instead.
        okno.rebuildWidgets();
    }

    private void wczytaj(String json) {
        // Expects every key read below; with Gson a missing member makes get return null, and the
        // following call then throws.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        saldo = o.get("saldo").getAsLong();
        kolejkaCena = o.get("kolejkaCena").getAsLong();
        osob = o.get("osob").getAsInt();
        kolejkaZaSekund = o.get("kolejkaZaSekund").getAsInt();
        // Cleared before refilling, so a refresh replaces the offers instead of appending to them.
        oferty.clear();
        JsonArray lista = o.getAsJsonArray("oferty");
        for (JsonElement e : lista) {
            JsonObject w = e.getAsJsonObject();
            ItemStack ikona = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(w.get("przedmiot").getAsString())));
            oferty.add(new Oferta(
                    w.get("id").getAsString(), ikona, w.get("nazwa").getAsString(), w.get("cena").getAsLong()));
        }
        JsonObject skup = o.getAsJsonObject("skup");
        skupSztuk = skup.get("sztuk").getAsInt();
        skupKwota = skup.get("kwota").getAsLong();
        skupDymek.clear();
        skupDymek.add(Component.literal("Karczmarz kupuje butelki z gwiazdkami").withStyle(ChatFormatting.GOLD));
        for (JsonElement e : skup.getAsJsonArray("masz")) {
            skupDymek.add(Component.literal(e.getAsString()).withStyle(ChatFormatting.WHITE));
        }
        skupDymek.add(Component.literal("Monety za butelkę, od ★ do ★★★★★:").withStyle(ChatFormatting.GRAY));
        for (JsonElement e : skup.getAsJsonArray("cennik")) {
            skupDymek.add(Component.literal(e.getAsString()).withStyle(ChatFormatting.GRAY));
        }
    }

    private int wysokosc() {
        // A 34 px header, one row per offer plus the sale row, an 8 px gap and a 44 px footer;
        // with 3 offers that is 34+4*26+8+44=190.
        return 34 + (oferty.size() + 1) * RZAD + 8 + 44;
    }

    private int lewo() {
        // Centres the panel horizontally; with a width of 427 this gives (427-250)/2=88 by integer
        // division.
        return (width - SZER) / 2;
    }

    private int gora() {
        return (height - wysokosc()) / 2;
    }

    @Override
    protected void init() {
        przyciski.clear();
        int y = gora() + 34;
        for (Oferta oferta : oferty) {
            PrzyciskPigulki kup = new PrzyciskPigulki(lewo() + SZER - 58, y + 4, 48, 16,
                    Component.literal("Kup"), PrzyciskPigulki.Styl.CICHY,
                    b -> klik(oferta.id()));
            // Buy is greyed out whenever the balance is below the offer's price.
            kup.active = saldo >= oferta.cena();
            przyciski.add(addRenderableWidget(kup));
            y += RZAD;
        }
        // After the loop, y points at the sale row, which is always present.
        PrzyciskPigulki sprzedaj = new PrzyciskPigulki(lewo() + SZER - 72, y + 4, 62, 16,
                Component.literal("Sprzedaj"), PrzyciskPigulki.Styl.CICHY,
                b -> klik("sprzedaj"));
        sprzedaj.active = skupSztuk > 0;
        przyciski.add(addRenderableWidget(sprzedaj));

        // The label shows the total cost, the price per person times the number of people; for
        // example 50 times 3 shows 150 monet.
        kolejka = addRenderableWidget(new PrzyciskPigulki(lewo() + 10, gora() + wysokosc() - 26, SZER - 20,
                16, Component.literal(kolejkaZaSekund > 0
                ? "Następna kolejka za " + kolejkaZaSekund + " s"
                : "Postaw kolejkę: " + FORMAT.format(kolejkaCena * osob) + " monet"),
                PrzyciskPigulki.Styl.GLOWNY, b -> klik("kolejka")));
        // Active only when the cooldown is over and the balance covers the full total.
        kolejka.active = kolejkaZaSekund <= 0 && saldo >= kolejkaCena * osob;
    }

    private void klik(String akcja) {
        // The action is an offer id, "sprzedaj" or "kolejka".
        ClientPlayNetworking.send(new KarczmarzAkcjaPayload(akcja));
    }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = lewo();
        int y = gora();
        Pigulki.okno(g, x, y, x + SZER, y + wysokosc(), 5, TLO, RAMKA);

        g.text(font, "Karczmarz", x + 10, y + 9, ZLOTO, false);
        String konto = FORMAT.format(saldo) + " monet";
        // Right-aligned by subtracting the measured text width from the inner right edge.
        g.text(font, konto, x + SZER - 10 - font.width(konto), y + 9, TEKST, false);

        int wiersz = y + 34;
        for (Oferta oferta : oferty) {
            g.item(oferta.ikona(), x + 10, wiersz + 4);
            g.text(font, Napisy.przytnij(font, oferta.nazwa(), 150), x + 32, wiersz + 3, TEKST, false);
            g.text(font, FORMAT.format(oferta.cena()) + " monet", x + 32, wiersz + 13, PRZYGASZONY, false);
            wiersz += RZAD;
        }
        // zawsze obecny wiersz skupu, także bez butelek
        g.item(new ItemStack(Browar.BUTELKA_WINA), x + 10, wiersz + 4);
        g.text(font, "Skup trunków", x + 32, wiersz + 3, TEKST, false);
        g.text(font, Napisy.przytnij(font, skupSztuk > 0
                ? "Masz butelek: " + skupSztuk + ", dostaniesz " + FORMAT.format(skupKwota) + " monet"
                : "Nie masz nic na sprzedaż", 138), x + 32, wiersz + 13, PRZYGASZONY, false);

        // With one person only the player is nearby, so a different sentence is used.
        String opis = osob == 1
                ? "Postaw piwo osobom w pobliżu (teraz tylko Ty)."
                : "Postaw piwo " + osob + " osobom w pobliżu, z Tobą.";
        // Placed 40 px above the bottom, just over the round button, which sits 26 px above the
        // bottom.
        g.text(font, Napisy.przytnij(font, opis, SZER - 20), x + 10, y + wysokosc() - 40, PRZYGASZONY, false);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        // Hovering the sale row shows the tooltip, but the area stops at SZER-76, left of the Sell
        // button, which spans SZER-72 to SZER-10.
        int wiersz = gora() + 34 + oferty.size() * RZAD;
        if (mouseX >= lewo() + 10 && mouseX < lewo() + SZER - 76 && mouseY >= wiersz && mouseY < wiersz + RZAD) {
            g.setComponentTooltipForNextFrame(font, skupDymek, mouseX, mouseY);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
