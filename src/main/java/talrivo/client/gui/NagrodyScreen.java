/*
 * Shows a window of vote lists sent by the server as JSON. Each row has a button that opens the
 * list's page and, when the list allows it, a claim button that sends NagrodyOdbierzPayload.
 * przyjmij handles two payload shapes: a full one opens a new screen, and one with "wynik" only
 * updates the result line of an open screen. Claim locks live in the static WOLNE_OD map keyed by
 * list name, so they outlast reopening the window. Every frame, extractRenderState turns them into
 * button activity and a countdown label.
 */
package talrivo.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import talrivo.client.Linki;
import talrivo.common.network.glosy.NagrodyOdbierzPayload;

/**
 * Okno wyboru list głosowań za nagrodę. Listy i linki przysyła serwer; blokada odbioru jest lokalna.
 */
public final class NagrodyScreen extends Screen {

    /**
     * Layout in pixels: window width, header height above the rows, row height, footer height, and
     * the widths of the vote and claim buttons. MAKS_WIERSZY caps how many lists are accepted.
     */
    private static final int SZER = 300;
    private static final int GORA = 52;
    private static final int WIERSZ = 22;
    private static final int STOPKA = 16;
    private static final int GLOSUJ = 58;
    private static final int ODBIERZ = 70;
    private static final int MAKS_WIERSZY = 8;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;

    /** Jedna lista do głosowania przysłana przez serwer. */
    record Lista(String nazwa, String strona, boolean odbior) {
    }

    private final String nagroda;
    private final List<Lista> listy;
    /**
     * Claim buttons by list name, rebuilt in every init and updated every frame from WOLNE_OD.
     */
    private final Map<String, PrzyciskPigulki> przyciski = new HashMap<>();
    /** Lokalne blokady "Odbierz" (nazwa → czas odblokowania w ms). */
    private static final java.util.Map<String, Long> WOLNE_OD = new java.util.HashMap<>();
    private String wynik = "";
    private int kolorWyniku = PRZYGASZONY;

    private NagrodyScreen(String nagroda, List<Lista> listy) {
        super(Component.literal("Nagrody za głosy"));
        this.nagroda = nagroda;
        this.listy = listy;
    }

    /**
     * Obsługuje oba pakiety: pełne okno albo wynik próby odbioru pod otwartym ekranem.
     */
    public static void przyjmij(String json) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            if (o.has("wynik")) {
                if (Minecraft.getInstance().gui.screen()
                        instanceof NagrodyScreen okno) {
                    JsonObject w = o.getAsJsonObject("wynik");
                    okno.pokazWynik(w.get("tekst").getAsString(),
                            w.get("udane").getAsBoolean());
                }
                return;
            }
            Minecraft.getInstance().gui.setScreen(new NagrodyScreen(
                    o.has("nagroda") ? o.get("nagroda").getAsString() : "",
                    listy(o)));
        } catch (RuntimeException zly) {
            System.err.println("[TalriVo] Okno nagród: zły pakiet: " + zly);
        }
    }

    /**
     * Skips entries that lack "nazwa" or "strona", whose page Linki.stronaWWW rejects, or that
     * arrive after eight have been accepted. A missing "odbierz" means no claim button. A
     * non-object element throws into przyjmij.
     */
    static List<Lista> listy(JsonObject o) {
        List<Lista> wynik = new ArrayList<>();
        if (!o.has("listy") || !o.get("listy").isJsonArray()) {
            return wynik;
        }
        for (JsonElement e : o.getAsJsonArray("listy")) {
            JsonObject w = e.getAsJsonObject();
            if (!w.has("nazwa") || !w.has("strona")
                    || !Linki.stronaWWW(w.get("strona").getAsString())
                    || wynik.size() >= MAKS_WIERSZY) {
                continue;
            }
            wynik.add(new Lista(w.get("nazwa").getAsString(),
                    w.get("strona").getAsString(),
                    w.has("odbierz") && w.get("odbierz").getAsBoolean()));
        }
        return wynik;
    }

    /** Etykieta przycisku odbioru z odliczaniem lokalnej blokady w sekundach. */
    static String napisOdbierz(long zostaloMs) {
        return zostaloMs <= 0L ? "Odbierz"
                : "Odbierz (" + (zostaloMs + 999L) / 1000L + ")";
    }

    /**
     * The lock is stored before sending, so the button is inactive on the next frame whatever the
     * server answers. The actual result arrives later through przyjmij.
     */
    private void odbierz(Lista lista) {
        WOLNE_OD.put(lista.nazwa(), System.currentTimeMillis() + 10_000L);
        pokazWynik("Sprawdzam głos na " + lista.nazwa() + "…", false);
        ClientPlayNetworking.send(new NagrodyOdbierzPayload(lista.nazwa()));
    }

    private void pokazWynik(String tekst, boolean udane) {
        wynik = tekst;
        kolorWyniku = udane ? ZLOTO : PRZYGASZONY;
    }

    /**
     * At least one row is reserved so the empty-list placeholder fits. For example, 3 lists give
     * 52 + 66 + 16 = 134.
     */
    private int wys() {
        return GORA + Math.max(1, listy.size()) * WIERSZ + STOPKA;
    }

    private int lewo() {
        return (width - SZER) / 2;
    }

    private int gora() {
        return (height - wys()) / 2;
    }

    /**
     * init runs again on every resize, so the map is cleared and refilled with the new buttons.
     * The vote button sits 4 px left of the claim column, which stays empty on rows without a
     * claim.
     */
    @Override
    protected void init() {
        przyciski.clear();
        int y = gora() + GORA;
        int odbierzX = lewo() + SZER - 12 - ODBIERZ;
        for (Lista lista : listy) {
            addRenderableWidget(new PrzyciskPigulki(odbierzX - 4 - GLOSUJ, y + 2, GLOSUJ, 16,
                    Component.literal("Zagłosuj"), PrzyciskPigulki.Styl.GLOWNY,
                    b -> Linki.otworz(lista.strona())));
            if (lista.odbior()) {
                przyciski.put(lista.nazwa(), addRenderableWidget(new PrzyciskPigulki(odbierzX, y + 2, ODBIERZ, 16,
                        Component.literal(napisOdbierz(0L)), PrzyciskPigulki.Styl.CICHY,
                        b -> odbierz(lista))));
            }
            y += WIERSZ;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int x = lewo(), y = gora();
        int tresc = SZER - 24;
        // The panel and texts are drawn before super, so the widgets land on top of them.
        Pigulki.okno(g, x, y, x + SZER, y + wys(), 5, TLO, RAMKA);

        g.text(font, title.copy().withStyle(ChatFormatting.BOLD), x + 12, y + 9, ZLOTO, false);
        g.text(font, Napisy.przytnij(font, "Za każdy głos: " + nagroda, tresc),
                x + 12, y + 23, TEKST, false);

        g.text(font, Napisy.przytnij(font, "Na stronie wpisz swój nick: " + nick(), tresc),
                x + 12, y + 35, PRZYGASZONY, false);

        int wiersz = y + GORA;
        if (listy.isEmpty()) {
            g.text(font, "Nie ma jeszcze żadnej listy.", x + 12, wiersz + 6, PRZYGASZONY, false);
        }
        for (Lista lista : listy) {
            Pigulki.okno(g, x + 8, wiersz, x + SZER - 8, wiersz + WIERSZ - 2, 5, POLE, POLE_RAMKA);
            g.text(font, Napisy.przytnij(font, lista.nazwa(), 140), x + 14, wiersz + 6, TEKST, false);
            wiersz += WIERSZ;
        }

        g.text(font, Napisy.przytnij(font, wynik, tresc),
                x + 12, y + wys() - STOPKA + 2, kolorWyniku, false);
        long teraz = System.currentTimeMillis();
        // Button state is refreshed before super draws the buttons. A name with no lock gives 0 -
        // teraz, which is negative, so the button is active.
        przyciski.forEach((nazwa, przycisk) -> {
            long zostalo = WOLNE_OD.getOrDefault(nazwa, 0L) - teraz;
            przycisk.active = zostalo <= 0L;
            przycisk.setMessage(Component.literal(napisOdbierz(zostalo)));
        });
        super.extractRenderState(g, mouseX, mouseY, delta);
    }

    /**
     * Returns an empty nick when no player exists yet.
     */
    private String nick() {
        return minecraft != null && minecraft.player != null
                ? minecraft.player.getGameProfile().name() : "";
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
