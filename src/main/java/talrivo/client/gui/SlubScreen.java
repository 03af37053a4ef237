/*
 * A client-side wedding window that shows one of three layouts, chosen by the "stan" field of a
 * JSON state sent by the server: marriage, engagement, or nothing yet. przyjmij parses each
 * incoming packet. It either swaps the state into the open window or opens a new window when the
 * packet carries "otworz". Every frame clears the button list, draws the panel and the chosen
 * layout, and each drawn button registers itself. mouseClicked then hit-tests those buttons and
 * sends the button's action string to the server. The anniversary countdown subtracts the time
 * since the last packet from the server's doRocznicyMs.
 */
package talrivo.client.gui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import talrivo.client.oczka.Glowki;
import talrivo.common.network.sluby.SlubAkcjaPayload;
import talrivo.common.sluby.PrzedmiotySlubu;
import talrivo.common.zadania.RodzajMisji;

/**
 * Okno ślubu. Wygląd zależy od stanu: małżeństwo (głowy, serce, dni razem, pasek do
 * rocznicy, przełącznik skoku bez pytania i rozwód), zaręczyny (pierścionek, data,
 * zerwanie) albo brak (jak zacząć).
 *
 * <p>Dane przychodzą paczkami ({@link #przyjmij}); odliczanie do rocznicy biegnie
 * zegarem od chwili odebrania ostatniej paczki.
 */
public final class SlubScreen extends Screen {
    /**
     * Fixed panel width; the height varies by layout and comes from wys().
     */
    private static final int SZER = 236;
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int SZARY = 0xFF9A9088;
    private static final int ROZ = 0xFFFF86B4;
    private static final int KARTA = 0xFF2C1A24;
    private static final int KARTA_RAMKA = 0xFF7A3456;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int PRZYCISK = 0xFF23242F;
    private static final int PRZYCISK_POD = 0xFF2E3040;
    private static final int ZIELONY_TLO = 0xFF1E3C2A;
    private static final int ZIELONY = 0xFF9EF0B4;
    private static final int CZERWONY_TLO = 0xFF3C1E22;
    private static final int CZERWONY = 0xFFF09A8E;

    /**
     * Milliseconds in a day, used to turn the anniversary interval in days into the denominator of
     * the progress bar.
     */
    private static final long DOBA = 86_400_000L;
    /**
     * Formats in the machine's default time zone, so the shown date follows the local clock's
     * zone.
     */
    private static final DateTimeFormatter DATA =
            DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());

    /**
     * Replaced whole on every packet; all reads go through tekst, liczba and tak, which return "",
     * 0 or false when a field is absent.
     */
    private JsonObject stan;
    /** Kiedy paczka dotarła &mdash; licznik między paczkami jedzie zegarem. */
    private long odebrano;

    /**
     * Hit rectangle is half-open: with x=10 and w=54, mouse x from 10 up to but not including 64
     * counts as inside.
     */
    private record Przycisk(int x, int y, int w, int h, String akcja, boolean zamyka) {
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }
    /**
     * Rebuilt on every frame, so clicks are tested against the buttons of the most recently drawn
     * layout.
     */
    private final List<Przycisk> przyciski = new ArrayList<>();

    private SlubScreen(JsonObject stan) {
        super(Component.literal("Ślub"));
        this.stan = stan;
        // Starts the countdown clock at the moment the opening packet arrived.
        this.odebrano = System.currentTimeMillis();
    }

    /**
     * Odebrana paczka: otwarte okno ślubu dostaje nowy stan, a gdy okno nie jest
     * otwarte, paczka z polem {@code otworz} je otwiera.
     */
    public static void przyjmij(String json) {
        JsonObject o;
        try {
            // Input that is not valid JSON or not an object throws a RuntimeException, and the
            // packet is dropped without effect.
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException zly) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.gui.screen() instanceof SlubScreen okno) {
            okno.stan = o;
            okno.odebrano = System.currentTimeMillis();
        } else if (o.has("otworz")) {
            mc.gui.setScreen(new SlubScreen(o));
        }
        // Inna paczka przy zamkniętym oknie gubi się po cichu.
    }

    private String tekst(String pole) {
        return stan.has(pole) ? stan.get(pole).getAsString() : "";
    }

    private long liczba(String pole) {
        return stan.has(pole) ? stan.get(pole).getAsLong() : 0L;
    }

    private boolean tak(String pole) {
        return stan.has(pole) && stan.get(pole).getAsBoolean();
    }

    /**
     * Any "stan" other than the two named values, including a missing one, gets the shortest
     * height; this must match the default branch in extractRenderState, which draws brak.
     */
    private int wys() {
        return switch (tekst("stan")) {
            case "malzenstwo" -> 166;
            case "zareczyny" -> 128;
            default -> 104;
        };
    }

    private int lewo() {
        // Centres the panel horizontally; with a screen width of 400 the left edge is (400-236)/2
        // = 82.
        return (width - SZER) / 2;
    }

    private int gora() {
        return (height - wys()) / 2;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this window is open.
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float czesc) {
        super.extractRenderState(g, mx, my, czesc);
        // Cleared before drawing so that buttons from a previous layout stop being clickable once
        // the state changes.
        przyciski.clear();
        int x = lewo();
        int y = gora();
        Pigulki.okno(g, x, y, x + SZER, y + wys(), 5, TLO, RAMKA);

        List<Component> dymek = switch (tekst("stan")) {
            case "malzenstwo" -> malzenstwo(g, x, y, mx, my);
            case "zareczyny" -> zareczyny(g, x, y, mx, my);
            default -> brak(g, x, y);
        };
        // A layout returns null when no button is hovered, and brak always returns null.
        if (dymek != null) {
            g.setComponentTooltipForNextFrame(font, dymek, mx, my);
        }
    }

    private void tytul(GuiGraphicsExtractor g, int x, int y, String napis) {
        g.text(font, Component.literal(napis).withStyle(ChatFormatting.BOLD), x + 10, y + 8, ZLOTO, false);
    }

    /** Głowa gracza ze skórką z modułu oczek. */
    private void glowa(GuiGraphicsExtractor g, String nick, String uuid, int x, int y) {
        UUID u;
        try {
            // An empty or unparsable UUID string becomes null, and the skin lookup is given the
            // nick with a null UUID.
            u = uuid.isEmpty() ? null : UUID.fromString(uuid);
        } catch (IllegalArgumentException zly) {
            u = null;
        }
        PlayerFaceExtractor.extractRenderState(g, Glowki.skora(nick, u), x, y, 24);
    }

    private void serce(GuiGraphicsExtractor g, int cx, int cy, float skala) {
        // Push and pop keep the translate and scale from affecting later drawing; the glyph is
        // offset by -4 so scaling happens around roughly its middle.
        g.pose().pushMatrix();
        g.pose().translate(cx, cy);
        g.pose().scale(skala, skala);
        g.text(font, "❤", -4, -4, 0xFFFFFFFF, false);
        g.pose().popMatrix();
    }

    private List<Component> malzenstwo(GuiGraphicsExtractor g, int x, int y, int mx, int my) {
        List<Component> dymek = null;
        tytul(g, x, y, "Małżeństwo");
        Pigulki.okno(g, x + 10, y + 22, x + 226, y + 76, 5, KARTA, KARTA_RAMKA);

        String ja = tekst("ja");
        String partner = tekst("partner");
        Minecraft mc = Minecraft.getInstance();
        // The local player's own UUID is used for the left head; with no player the empty string
        // makes glowa pass null.
        glowa(g, ja, mc.player == null ? "" : mc.player.getUUID().toString(), x + 40, y + 28);
        glowa(g, partner, tekst("partnerUuid"), x + 172, y + 28);
        serce(g, x + 118, y + 40, 1.6f);
        g.centeredText(font, ja, x + 52, y + 56, TEKST);
        g.centeredText(font, partner, x + 184, y + 56, TEKST);

        long dni = liczba("dni");
        // Uses the singular form only when dni is exactly 1.
        g.centeredText(font, "razem od " + DATA.format(Instant.ofEpochMilli(liczba("odMs")))
                + " · " + dni + " " + (dni == 1 ? "dzień" : "dni"),
                x + 118, y + 66, SZARY);
        // Clamped to at least 1 so the progress division below never divides by zero.
        long co = Math.max(1, liczba("rocznicaCo"));
        g.text(font, "Rocznica co " + co + " dni: klucz do Losowej", x + 10, y + 84, SZARY, false);
        g.text(font, "skrzyni dla was obojga (w poczcie).", x + 10, y + 94, SZARY, false);

        // Odliczanie do rocznicy z paskiem postępu.
        long doRocznicy = Math.max(0, liczba("doRocznicyMs") - (System.currentTimeMillis() - odebrano));
        // Example: with co=30 and 15 days left, postep = 1 - 0.5 = 0.5 and the fill is
        // round(216*0.5) = 108 px. Remaining time above the full interval caps at postep 0. Once
        // the countdown reaches its clamp at 0 between packets, the bar shows full.
        float postep = 1f - Math.min(1f, doRocznicy / (float) (co * DOBA));
        int bx0 = x + 10, bx1 = x + 226;
        Pigulki.okno(g, bx0, y + 107, bx1, y + 112, 2, POLE, POLE_RAMKA);
        int pw = Math.round((bx1 - bx0) * postep);
        // A fill of 3 px or less is skipped; across 216 px that means progress below about 1.6%
        // shows an empty bar.
        if (pw > 3) {
            Pigulki.okno(g, bx0, y + 107, bx0 + pw, y + 112, 2, ROZ, ROZ);
        }
        g.text(font, "Następna rocznica za " + czas(doRocznicy), x + 10, y + 116, TEKST, false);

        // Zgoda na skok bez pytania &mdash; przełącznik.
        boolean zgoda = tak("zgoda");
        // Sends "zgoda" and keeps the window open. The label comes from the server state, so it
        // flips only after the next packet arrives.
        if (przycisk(g, x + 10, y + 136, 158,
                zgoda ? "Skok bez pytania: tak" : "Skok bez pytania: nie",
                zgoda ? ZIELONY_TLO : PRZYCISK, zgoda ? ZIELONY : SZARY, zgoda ? 0xFF6ED28A : 0xFF5A545E,
                "zgoda", false, mx, my)) {
            dymek = List.of(
                    Component.literal("/tpa " + partner + " — skok do ciebie").withStyle(ChatFormatting.GOLD),
                    Component.literal(zgoda ? partner + " skacze od razu, bez pytania i odliczania."
                            : partner + " musi prosić, jak każdy (/tpa accept / deny).")
                            .withStyle(ChatFormatting.GRAY),
                    Component.literal("Ty do " + partner + ": /tpa " + partner + " — jeśli " + partner
                            + " ma „tak”.").withStyle(ChatFormatting.DARK_GRAY),
                    Component.literal("Klik przełącza.").withStyle(ChatFormatting.DARK_GRAY));
        }

        // The only button here that closes the window after sending its action.
        if (przycisk(g, x + 172, y + 136, 54, "Rozwód…", CZERWONY_TLO, CZERWONY, 0xFFE06A5A,
                "rozwod", true, mx, my)) {
            dymek = List.of(
                    Component.literal("Rozwód").withColor(0xF09A8E),
                    Component.literal("Kosztuje " + kwota(liczba("cenaRozwodu")) + " monet — Psotka zapyta, "
                            + "czy na pewno.").withStyle(ChatFormatting.GRAY),
                    Component.literal("Obrączka znika, nowe zaręczyny po kilku dniach.")
                            .withStyle(ChatFormatting.DARK_GRAY));
        }
        return dymek;
    }

    private List<Component> zareczyny(GuiGraphicsExtractor g, int x, int y, int mx, int my) {
        List<Component> dymek = null;
        tytul(g, x, y, "Zaręczyny");
        Pigulki.okno(g, x + 10, y + 22, x + 226, y + 64, 5, KARTA, KARTA_RAMKA);
        String ja = tekst("ja");
        String partner = tekst("partner");
        Minecraft mc = Minecraft.getInstance();
        glowa(g, ja, mc.player == null ? "" : mc.player.getUUID().toString(), x + 40, y + 28);
        glowa(g, partner, tekst("partnerUuid"), x + 172, y + 28);
        g.item(PrzedmiotySlubu.pierscionek(), x + 110, y + 32);
        g.centeredText(font, "od " + DATA.format(Instant.ofEpochMilli(liczba("odMs"))), x + 118, y + 52, SZARY);
        g.text(font, "Ślub weźmiecie u Urzędniczki na placu —", x + 10, y + 72, TEKST, false);
        g.text(font, "stańcie przy niej razem i kliknijcie ją.", x + 10, y + 82, TEKST, false);
        g.text(font, "Ślub: " + kwota(liczba("cenaSlubu")) + " monet (płaci klikający).", x + 10, y + 92, SZARY, false);
        // Sends "zerwij" without closing the window.
        if (przycisk(g, x + 10, y + 106, 110, "Zerwij zaręczyny", CZERWONY_TLO, CZERWONY, 0xFFE06A5A,
                "zerwij", false, mx, my)) {
            dymek = List.of(
                    Component.literal("Zerwij zaręczyny").withColor(0xF09A8E),
                    Component.literal("Bez opłaty. Pierścionek nie wraca.").withStyle(ChatFormatting.GRAY));
        }
        return dymek;
    }

    private List<Component> brak(GuiGraphicsExtractor g, int x, int y) {
        tytul(g, x, y, "Ślub");
        g.item(PrzedmiotySlubu.pierscionek(), x + 10, y + 24);
        g.text(font, "Zrób pierścionek: diament nad trzema", x + 32, y + 24, TEKST, false);
        g.text(font, "sztabkami złota (stół rzemieślniczy).", x + 32, y + 34, SZARY, false);
        g.text(font, "Kliknij nim prawym ukochaną osobę —", x + 10, y + 52, TEKST, false);
        g.text(font, "Psotka zapyta ją, czy się zgadza.", x + 10, y + 62, SZARY, false);
        g.text(font, "Potem razem do Urzędniczki na placu:", x + 10, y + 78, TEKST, false);
        g.text(font, "ślub " + kwota(liczba("cenaSlubu")) + " monet.", x + 10, y + 88, SZARY, false);
        return null;
    }

    /**
     * Przycisk-akcja: klik wysyła akcję do serwera, a gdy {@code zamyka}, zamyka okno.
     * Zwraca, czy jest pod kursorem &mdash; dymek rysuje wtedy wywołujący.
     */
    private boolean przycisk(GuiGraphicsExtractor g, int x, int y, int w, String napis, int tlo,
            int kolor, int ramka, String akcja, boolean zamyka, int mx, int my) {
        // All action buttons share a fixed height of 16 px.
        Przycisk p = new Przycisk(x, y, w, 16, akcja, zamyka);
        boolean pod = p.pod(mx, my);
        // The hover highlight applies only to the neutral PRZYCISK background; coloured buttons
        // keep their colour under the cursor.
        Pigulki.okno(g, x, y, x + w, y + 16, 5,
                pod && tlo == PRZYCISK ? PRZYCISK_POD : tlo, ramka);
        g.centeredText(font, napis, x + w / 2, y + 4, kolor);
        przyciski.add(p);
        return pod;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent zdarzenie, boolean podwojny) {
        // The first button under the cursor wins, and the click is consumed even if nothing could
        // be sent.
        for (Przycisk p : przyciski) {
            if (p.akcja() != null && p.pod(zdarzenie.x(), zdarzenie.y())) {
                // When the server cannot receive this payload, nothing is sent, but a closing
                // button still closes the window.
                if (ClientPlayNetworking.canSend(SlubAkcjaPayload.TYPE)) {
                    ClientPlayNetworking.send(new SlubAkcjaPayload(p.akcja()));
                }
                if (p.zamyka()) {
                    onClose();
                }
                return true;
            }
        }
        return super.mouseClicked(zdarzenie, podwojny);
    }

    /**
     * Picks the largest whole unit and truncates. For example, 90,000,000 ms is 1500 minutes,
     * which gives "1 dzień". 7,200,000 ms is 120 minutes, which gives "2 godz.". Anything under a
     * minute shows seconds with a floor of 1, so 0 ms reads "1 s".
     */
    private static String czas(long ms) {
        long minut = ms / 60_000L;
        if (minut >= 1440) {
            long dni = minut / 1440;
            return dni + " " + (dni == 1 ? "dzień" : "dni");
        }
        if (minut >= 60) {
            return (minut / 60) + " godz.";
        }
        if (minut >= 1) {
            return minut + " min";
        }
        return Math.max(1, ms / 1000) + " s";
    }

    private static String kwota(long ile) {
        // Coin amounts are formatted the same way as elsewhere via RodzajMisji.liczba.
        return RodzajMisji.liczba(ile);
    }
}
