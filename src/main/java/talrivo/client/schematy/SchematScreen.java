/*
 * Shows a schematic window whose whole content comes from server packets. przyjmij handles
 * SchematOknoPayload on the client thread: a "zamknij" flag closes the window. Otherwise it reuses
 * the displayed instance or creates one, stores the JSON state and item list, turns "brak:N" codes
 * into readable text, then opens or rebuilds the screen. przedmioty holds the result at index 0
 * and ingredients after it, and the "mam" counts follow the ingredient order without the result.
 * Buttons send SchematAkcjaPayload with the action and the schematic "id", and the server answers
 * with a new window packet.
 */
package talrivo.client.schematy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import talrivo.client.gui.Pigulki;
import talrivo.common.network.schematy.SchematAkcjaPayload;
import talrivo.common.network.schematy.SchematOknoPayload;
import talrivo.common.schematy.SchematItem;
import talrivo.common.skrzynki.Rzadkosc;

/**
 * Okno schematu: wynik, lista składników z liczbą posiadanych według serwera
 * i przyciski wykonania.
 */
public final class SchematScreen extends Screen {
    private static final int SZEROKOSC = 260;
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KARTA = 0xFF1C191E;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFE8E0D8;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int ZIELONY = 0xFF7BD88F;
    private static final int CZERWONY = 0xFFE07070;
    private static final int WIERSZ = 20;
    private static final long KOMUNIKAT_MS = 4000;

    /** Otwarte okno; kolejne pakiety odświeżają je w miejscu. */
    private static SchematScreen otwarte;

    /**
     * Keys read here: id, razy, schematow, poziom, mam, komunikat and zamknij; absent numeric keys
     * count as 0.
     */
    private JsonObject stan = new JsonObject();
    private List<ItemStack> przedmioty = List.of();
    private String komunikat = "";
    /**
     * Moment the message was set; extractRenderState hides it KOMUNIKAT_MS later.
     */
    private long komunikatOd;

    private SchematScreen() {
        super(Component.literal("Schemat"));
    }

    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(SchematOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() -> przyjmij(payload)));
    }

    private static void przyjmij(SchematOknoPayload payload) {
        final JsonObject json;
        try {
            json = JsonParser.parseString(payload.json()).getAsJsonObject();
        } catch (RuntimeException zepsute) {
            return; // zepsuty pakiet pomijamy
        }
        Minecraft mc = Minecraft.getInstance();
        if (json.has("zamknij") && json.get("zamknij").getAsBoolean()) {
            // Only closes the screen if it is still this instance, so a screen the player has
            // since switched to stays open.
            if (otwarte != null && mc.gui.screen() == otwarte) {
                mc.gui.setScreen(null);
            }
            otwarte = null;
            return;
        }
        // A stale otwarte that is no longer displayed is discarded and a fresh screen is built.
        SchematScreen ekran = otwarte != null && mc.gui.screen() == otwarte ? otwarte : new SchematScreen();
        ekran.stan = json;
        ekran.przedmioty = List.copyOf(payload.przedmioty());
        String tekst = json.has("komunikat") ? json.get("komunikat").getAsString() : "";
        if (tekst.startsWith("brak:")) {
            try {
                // N counts ingredients from zero, so +1 skips the result. "brak:0" names
                // przedmioty[1]; an index at or past the list end falls back to the generic text.
                int nr = Integer.parseInt(tekst.substring("brak:".length())) + 1;
                ItemStack skladnik = nr < payload.przedmioty().size()
                        ? payload.przedmioty().get(nr) : ItemStack.EMPTY;
                tekst = skladnik.isEmpty() ? "Brakuje składników."
                        : "Brakuje: " + (skladnik.getCount() > 1 ? skladnik.getCount() + "× " : "")
                        + skladnik.getHoverName().getString() + ".";
            } catch (NumberFormatException zly) {
                tekst = "Brakuje składników.";
            }
        }
        // An empty message keeps the previous one and its timer running.
        if (!tekst.isEmpty()) {
            ekran.komunikat = tekst;
            ekran.komunikatOd = System.currentTimeMillis();
        }
        // A new screen must be set to be shown. The reused one only rebuilds widgets, so init
        // recomputes button states and the "Wszystkie" label from the new razy.
        if (otwarte != ekran) {
            otwarte = ekran;
            mc.gui.setScreen(ekran);
        } else {
            ekran.rebuildWidgets();
        }
    }

    /**
     * Excludes the result stack, and stays 0 for an empty list.
     */
    private int skladnikow() {
        return Math.max(0, przedmioty.size() - 1);
    }

    private int wysokosc() {
        // Header 96 px, one WIERSZ per ingredient, footer 40 px; three ingredients give 96 + 60 +
        // 40 = 196.
        return 96 + skladnikow() * WIERSZ + 40;
    }

    private int lewo() {
        return (width - SZEROKOSC) / 2;
    }

    private int gora() {
        // Keeps at least 6 px from the top when the window is taller than the screen.
        return Math.max(6, (height - wysokosc()) / 2);
    }

    private int liczba(String klucz) {
        return stan.has(klucz) ? stan.get(klucz).getAsInt() : 0;
    }

    /** Ile sztuk i-tego składnika masz według serwera. */
    private int mam(int i) {
        // Indexed by ingredient position without the result, so the caller passes i - 1; missing
        // entries read as 0.
        JsonArray mam = stan.has("mam") ? stan.getAsJsonArray("mam") : new JsonArray();
        return i < mam.size() ? mam.get(i).getAsInt() : 0;
    }

    private void wyslij(String akcja) {
        // If the server has not registered the action channel, the click does nothing.
        if (ClientPlayNetworking.canSend(SchematAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new SchematAkcjaPayload(akcja,
                    stan.has("id") ? stan.get("id").getAsString() : ""));
        }
    }

    @Override
    protected void init() {
        // Buttons sit 26 px above the bottom edge, below the message line drawn at 40 px above it.
        int dol = gora() + wysokosc() - 26;
        int razy = liczba("razy");
        Button wykonaj = Button.builder(Component.literal("Wykonaj"), b -> wyslij("wykonaj"))
                .bounds(lewo() + 12, dol, 80, 18).build();
        // razy is how many times the server says the schematic can run; "Wszystkie" needs at least
        // two.
        wykonaj.active = razy > 0;
        addRenderableWidget(wykonaj);
        Button wszystkie = Button.builder(
                Component.literal(razy > 1 ? "Wszystkie (" + razy + ")" : "Wszystkie"),
                b -> wyslij("wszystkie")).bounds(lewo() + 96, dol, 86, 18).build();
        wszystkie.active = razy > 1;
        addRenderableWidget(wszystkie);
        addRenderableWidget(Button.builder(Component.literal("Zamknij"), b -> onClose())
                .bounds(lewo() + SZEROKOSC - 12 - 62, dol, 62, 18).build());
    }

    @Override
    public void onClose() {
        // Cleared so the next window packet creates a fresh screen instead of rebuilding a closed
        // one.
        otwarte = null;
        super.onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int l = lewo();
        int t = gora();
        int p = l + SZEROKOSC;
        Pigulki.okno(g, l, t, p, t + wysokosc(), 6, TLO, RAMKA);
        g.text(font, "Schemat", l + 12, t + 9, ZLOTO, false);
        int schematow = liczba("schematow");
        if (schematow > 1) {
            String masz = "masz " + schematow;
            g.text(font, masz, p - 12 - font.width(masz), t + 9, PRZYGASZONY, false);
        }

        List<Component> dymek = null;
        if (przedmioty.isEmpty()) {
            g.text(font, "Weź do ręki odkryty schemat.", l + 12, t + 30, PRZYGASZONY, false);
        } else {
            ItemStack wynik = przedmioty.get(0);
            Rzadkosc poziom = Rzadkosc.z(stan.has("poziom") ? stan.get("poziom").getAsString() : "");
            // Forces full opacity on the rarity colour.
            int kolor = 0xFF000000 | poziom.kolor();
            Pigulki.okno(g, l + 12, t + 26, l + 40, t + 54, 3, KARTA, kolor);
            g.pose().pushMatrix();
            g.pose().translate(l + 18, t + 32);
            g.item(wynik, 0, 0);
            g.pose().popMatrix();
            String nazwa = (wynik.getCount() > 1 ? wynik.getCount() + "× " : "") + wynik.getHoverName().getString();
            g.text(font, font.plainSubstrByWidth(nazwa, SZEROKOSC - 64), l + 48, t + 30, kolor, false);
            g.text(font, "schemat " + poziom.meski() + " · jednorazowy", l + 48, t + 42, PRZYGASZONY, false);
            // Hovering the result card shows its tooltip, which is drawn after the widgets.
            if (mouseX >= l + 12 && mouseX < l + 40 && mouseY >= t + 26 && mouseY < t + 54) {
                dymek = wynik.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player,
                        TooltipFlag.NORMAL);
            }

            g.text(font, "Składniki:", l + 12, t + 64, TEKST, false);
            int y = t + 78;
            for (int i = 1; i < przedmioty.size(); i++) {
                ItemStack skladnik = przedmioty.get(i);
                int ma = mam(i - 1);
                // A row turns green once the held amount reaches the required stack count.
                boolean jest = ma >= skladnik.getCount();
                Pigulki.okno(g, l + 12, y, l + 30, y + 18, 3, KARTA, jest ? ZIELONY : CZERWONY);
                g.item(skladnik, l + 13, y + 1);
                Component zaklecia = SchematItem.zaklecia(skladnik);
                // Zaklęcia składnika dopisujemy w nawiasie po nazwie.
                String opis = skladnik.getHoverName().getString()
                        + (zaklecia == null ? "" : " (" + zaklecia.getString() + ")");
                g.text(font, font.plainSubstrByWidth(opis, 140), l + 36, y + 5, TEKST, false);
                String liczby = ma + " / " + skladnik.getCount();
                g.text(font, liczby, p - 12 - font.width(liczby), y + 5, jest ? ZIELONY : CZERWONY, false);
                if (mouseX >= l + 12 && mouseX < l + 30 && mouseY >= y && mouseY < y + 18) {
                    dymek = skladnik.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player,
                            TooltipFlag.NORMAL);
                }
                y += WIERSZ;
            }

            boolean mozna = liczba("razy") > 0;
            g.text(font,
                    mozna ? "Masz wszystko, wykonanie zużyje składniki." : "Brakuje składników — czerwone wiersze.",
                    l + 12, y + 4, mozna ? ZIELONY : PRZYGASZONY, false);
        }

        // The message disappears after KOMUNIKAT_MS, four seconds, without clearing komunikat.
        if (!komunikat.isEmpty() && System.currentTimeMillis() - komunikatOd < KOMUNIKAT_MS) {
            g.text(font, font.plainSubstrByWidth(komunikat, SZEROKOSC - 24), l + 12, t + wysokosc() - 40, 0xFFFFD37A, false);
        }

        // Called after the panel so the buttons are drawn over it.
        super.extractRenderState(g, mouseX, mouseY, delta);
        if (dymek != null) {
            List<Component> linie = new ArrayList<>(dymek);
            g.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The window does not pause the game.
        return false;
    }
}
