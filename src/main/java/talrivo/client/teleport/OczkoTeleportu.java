/*
 * Draws a HUD bubble above the chat bubbles for teleport requests, countdowns and their results,
 * and turns key presses and clicks on its buttons into server commands. Triggers write into the
 * shared StanOczka instance, and each render pass asks it for a frame, lays out the bubble and
 * head, and stores the drawn rectangles in volatile fields. klikniecie reads those rectangles from
 * the previous frame to route a click to klawisz, then odpowiedz, then komenda. wyczysc resets
 * both the state and the stored rectangles.
 */
package talrivo.client.teleport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.PlayerSkin;

import talrivo.client.gui.OkraglaGlowka;
import talrivo.client.gui.Pigulki;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.client.oczka.OczkaRozmow;
import talrivo.client.teleport.StanOczka.Faza;

/**
 * Oczko teleportu nad oczkami rozmów — dymek z prośbą o teleport, odliczaniem
 * i jego wynikiem.
 *
 * <p><b>STAN</b> żyje w {@link StanOczka} — czysty, bez Minecrafta. Tu siedzi tylko
 * rysowanie: dymek z treścią i przyciskami, głowa gracza i odliczający pierścień.
 * Komendy idą bez ukośnika, bo {@code sendCommand} dostaje samą treść.
 */
public final class OczkoTeleportu implements HudElement {

    /**
     * The single state shared by triggers, answers and drawing; StanOczka synchronizes its own
     * methods, so callers here add no locking.
     */
    private static final StanOczka STAN = new StanOczka();

    /** Jedna kategoria dla obu klawiszy. */
    public static final KeyMapping.Category KATEGORIA =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("talrivo", "talrivo"));

    /** Klawisze odpowiedzi na prośbę o teleport. */
    public static final KeyMapping TAK = new KeyMapping(
            "key.talrivo.tpa_tak", 28, KATEGORIA);
    public static final KeyMapping NIE = new KeyMapping(
            "key.talrivo.tpa_nie", 17, KATEGORIA);

    /** Średnica kropki z głową gracza. */
    private static final int SREDNICA = 26;

    private static final int LEWO = 4;

    private static final int GLOWA = 16;
    /**
     * Passed to Pigulki.pierscien as the ring size, derived from the head: 16 - 6 = 10.
     */
    private static final int PIERSCIEN = GLOWA - 6;
    /** Grubość odliczającego pierścienia. */
    private static final int GRUBOSC = 2;

    /**
     * MARGINES pads the top and bottom of the text block; LINIA is the vertical step from one
     * wrapped line to the next.
     */
    private static final int MARGINES = 6;
    private static final int LINIA = 10;
    /** Najwęższy dymek. */
    private static final int SZER_MIN = 130;

    /** Wysokość przycisku akcji w stopce dymku. */
    private static final int PRZYCISK_WYS = 11;

    /**
     * Accent colours, picked per phase in akcent; PRZYJETA and ODRZUCONA also colour the yes and
     * no buttons.
     */
    private static final int PRZYCHODZACA = 0xFFFFD37A;
    private static final int WYSLANA = 0xFF7FD3FF;
    public static final int PRZYJETA = 0xFF63D27F;
    public static final int ODRZUCONA = 0xFFE24B4A;
    private static final int PRZYGASZONY = 0xFF9A9088;

    private static final int TEKST = 0xFFC6C8D4;
    private static final int BIALY = 0xFFFFFFFF;
    private static final int PRZYCISK_TLO = 0xFF23242F;

    /** Gdzie siedziało oczko w poprzedniej klatce — HUD zapisuje, obsługa kliknięć czyta. */
    private static volatile int[] miejsce;

    /** Gdzie siedziały przyciski dymku w poprzedniej klatce. */
    private static volatile int[] miejsceTak;
    /**
     * Each rectangle is {x0, y0, x1, y1}, and it is null when no button of that kind was drawn in
     * the last frame.
     */
    private static volatile int[] miejsceNie;

    public static void zarejestrujKlawisze() {
        KeyMappingHelper.registerKeyMapping(TAK);
        KeyMappingHelper.registerKeyMapping(NIE);
    }

    // --- wyzwalacze ------------------------------------------------------------------

    public static void odliczanie(String nick, UUID gracz, int sekund) {
        // The time is given in seconds; StanOczka turns it into milliseconds, with a floor of 1
        // ms.
        STAN.ustaw(System.currentTimeMillis(), Faza.ODLICZANIE, gracz, nick, sekund);
    }

    public static void koniecOdliczania(boolean sukces) {
        long teraz = System.currentTimeMillis();
        // Success slides the bubble out with its current phase kept. Failure switches to
        // PRZERWANY, which stays up for StanOczka.WYNIK_MS before sliding out. The null player and
        // nick keep the previous ones, because phases other than ODLICZANIE overwrite them only
        // when they are given.
        if (sukces) {
            STAN.schowaj(teraz);
        } else {
            STAN.ustaw(teraz, Faza.PRZERWANY, null, null, 0);
        }
    }

    /** Czyści stan oczka i zapamiętane miejsca. */
    public static void wyczysc() {
        STAN.wyczysc();
        // Clearing the rectangles as well stops a later click from landing on an area that is no
        // longer drawn.
        miejsce = null;
        miejsceTak = null;
        miejsceNie = null;
    }

    // --- klawisz ---------------------------------------------------------------------

    /** Odpowiedź klawiszem albo kliknięciem przycisku. */
    static void klawisz(boolean tak) {
        odpowiedz(STAN, tak);
    }

    /**
     * For an incoming request both keys answer it, with accept or deny. For a sent request only
     * "no" does anything, and it cancels. Both checks take the current time, so once the request
     * has expired or been closed nothing is sent.
     */
    public static void odpowiedz(StanOczka stan, boolean tak) {
        long teraz = System.currentTimeMillis();
        if (stan.przychodzaca(teraz)) {
            komenda(tak ? "tpa accept" : "tpa deny");
        } else if (!tak && stan.wyslana(teraz)) {
            komenda("tpa cancel");
        }
    }

    private static void komenda(String tresc) {
        ClientPacketListener sciezka = Minecraft.getInstance().getConnection();
        // With no connection the command is dropped without notice.
        if (sciezka != null) {
            sciezka.sendCommand(tresc);
        }
    }

    // --- rysowanie -------------------------------------------------------------------

    /** Dolna krawędź oczka — tuż nad oczkami rozmów. */
    public static int dol(int guiHeight) {
        // Leaves a 6-pixel gap above the top edge of the chat bubbles.
        return OczkaRozmow.gornaKrawedz(guiHeight) - 6;
    }

    /** Górna krawędź oczka z poprzedniej klatki albo domyślna, gdy go nie ma. */
    public static int gornaKrawedz(int guiHeight) {
        int[] m = miejsce;
        // With no bubble drawn this is dol + 6, which equals the chat bubbles' own top edge, so no
        // space is reserved.
        return m != null ? m[1] : dol(guiHeight) + 6;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Screen ekran = Minecraft.getInstance().gui.screen();
        // Bez ekranu albo na zwykłym czacie; własny ekran czatu rysuje oczko sam.
        if (ekran != null && !(ekran instanceof ChatScreen)) {
            return;
        }
        // A custom chat screen that gets past the first check still returns here, because that
        // screen calls rysuj itself, and drawing here as well would draw the bubble twice.
        if (ekran instanceof talrivo.client.gui.ChatScreen) {
            return;
        }
        rysuj(graphics);
    }

    public static void rysuj(GuiGraphicsExtractor graphics) {
        Minecraft klient = Minecraft.getInstance();
        Font font = klient.font;
        if (font == null || klient.level == null) {
            // Only the bubble rectangle is cleared here, which is enough for gornaKrawedz to fall
            // back to its default.
            miejsce = null;
            return;
        }
        long teraz = System.currentTimeMillis();
        // Getting a frame can change the state, by expiring a request or starting the automatic
        // hide, so it is fetched once per render.
        StanOczka.Klatka klatka = STAN.klatka(teraz);
        if (!klatka.widoczna()) {
            miejsce = null;
            miejsceTak = null;
            miejsceNie = null;
            return;
        }

        int akcent = akcent(klatka.faza());

        // --- dymek: treść, potem przyciski ---
        String nazwaTak = nazwaKlawisza(TAK);
        String nazwaNie = nazwaKlawisza(NIE);

        List<FormattedCharSequence> linie = new ArrayList<>();
        int najszersza = KropelkaHud.najszerszyDymek(graphics.guiWidth());
        // Treść zawijana do najszerszego możliwego dymku, obok kropki z głową.
        int naTekst = najszersza - SREDNICA - 12;
        for (String wiersz : tresc(klatka)) {
            linie.addAll(font.split(Component.literal(wiersz), naTekst));
        }

        String[] przyciski = przyciski(klatka.faza(), nazwaTak, nazwaNie);
        int szerPrzyciskow = 0;
        for (String p : przyciski) {
            // Each button takes its text width plus 10 pixels of padding and a 4-pixel gap, which
            // matches the drawing loop below.
            szerPrzyciskow += font.width(p) + 10 + 4;
        }

        int tresc = Math.max(szerPrzyciskow, 0);
        for (FormattedCharSequence l : linie) {
            tresc = Math.max(tresc, font.width(l));
        }
        // A najszersza below SZER_MIN is the floor too, as Math.clamp throws on a floor above the
        // top. Example: 26 + 6 + 100 + 6 = 138 lies within [130, najszersza].
        int szer = Math.clamp(SREDNICA + 6 + tresc + 6, Math.min(SZER_MIN, najszersza), najszersza);
        // Two lines with buttons give 6 + 20 + 4 + 11 + 6 - 2 = 45. One line without buttons gives
        // 20, which is raised to the 26-pixel dot.
        int wys = Math.max(SREDNICA, MARGINES + linie.size() * LINIA + (przyciski.length > 0 ? 4 + PRZYCISK_WYS : 0) + MARGINES - GRUBOSC);

        // The vertical centre of the head dot, 13 pixels above the bubble's bottom limit.
        int cy = dol(graphics.guiHeight()) - SREDNICA / 2;
        int x0 = KropelkaHud.lewaKrawedz(LEWO, szer, klatka.wysuniecie());
        int x1 = x0 + szer;
        // Dół dymku nie schodzi niżej niż dół kropki; wyższy dymek rośnie w górę.
        int y1 = Math.min(cy - wys / 2 + wys, cy + SREDNICA / 2);
        // With wys = 45, the value cy - 22 + 45 is above cy + 13, so y1 = cy + 13 and y0 = cy -
        // 32.
        int y0 = y1 - wys;

        Pigulki.okno(graphics, x0, y0, x1, y1, 6, 0xF01B1C26, akcent);
        // Clips text and buttons to the inside of the 1-pixel border, including while the bubble
        // slides in or out.
        graphics.enableScissor(x0 + 1, y0 + 1, x1 - 1, y1 - 1);

        // Text starts to the right of the head dot, 26 + 5 pixels from the bubble's left edge.
        int tx = x0 + SREDNICA + 3 + 2;
        int ty = y0 + MARGINES;
        for (FormattedCharSequence l : linie) {
            graphics.text(font, l, tx, ty, TEKST, true);
            ty += LINIA;
        }
        int[] tak = null;
        int[] nie = null;
        if (przyciski.length > 0) {
            ty += 2;
            int px = tx;
            for (int i = 0; i < przyciski.length; i++) {
                // Only the first button of an incoming request counts as yes. The single cancel
                // button of a sent request is stored as nie, so a click on it goes through
                // klawisz(false).
                boolean pierwszyTak = klatka.faza() == Faza.PRZYCHODZACA && i == 0;
                int kolor = pierwszyTak ? PRZYJETA : ODRZUCONA;
                int w = font.width(przyciski[i]) + 10;
                Pigulki.okno(graphics, px, ty, px + w, ty + PRZYCISK_WYS, 5, PRZYCISK_TLO, kolor);
                graphics.text(font, przyciski[i], px + 5, ty + 2, kolor, false);
                int[] miejsceP = {px, ty, px + w, ty + PRZYCISK_WYS};
                if (pierwszyTak) {
                    tak = miejsceP;
                } else {
                    nie = miejsceP;
                }
                px += w + 4;
            }
        }
        graphics.disableScissor();

        // --- głowa gracza i pierścień wokół niej ---
        int cx = x0 + SREDNICA / 2;
        int kx = cx - GLOWA / 2;
        int ky = cy - GLOWA / 2;
        // Głowa drugiego gracza, a bez niego — własna.
        UUID glowa = klatka.gracz() != null ? klatka.gracz() : klient.player == null ? null : klient.player.getUUID();
        OkraglaGlowka.rysuj(graphics, skora(glowa), kx, ky, GLOWA);
        Pigulki.pierscien(graphics, cx, cy, PIERSCIEN, GRUBOSC, klatka.pierscien(),
                akcent, 0xFF2A2B36);

        // Stored only after drawing, so klikniecie always works from the rectangles of the frame
        // that was last drawn.
        miejsce = new int[]{x0, y0, x1, y1};
        miejsceTak = tak;
        miejsceNie = nie;
    }

    /**
     * Kliknięcie w oczko: przyciski działają jak klawisze TAK/NIE.
     *
     * @return czy kliknięcie trafiło w oczko
     */
    public static boolean klikniecie(double mx, double my) {
        // Yes is checked before no. A click on the bubble outside both buttons still returns true,
        // so it is consumed with no action taken.
        if (w(miejsceTak, mx, my)) {
            klawisz(true);
            return true;
        }
        if (w(miejsceNie, mx, my)) {
            klawisz(false);
            return true;
        }
        return w(miejsce, mx, my);
    }

    private static boolean w(int[] r, double mx, double my) {
        // The test is half-open: the right and bottom edges count as outside.
        return r != null && mx >= r[0] && mx < r[2] && my >= r[1] && my < r[3];
    }

    /** Treść dymku. */
    public static List<String> tresc(StanOczka.Klatka k) {
        String kto = k.nick() == null || k.nick().isEmpty() ? "Gracz" : k.nick();
        return switch (k.faza()) {
            case PRZYCHODZACA -> List.of(kto + " chce się do Ciebie teleportować.",
                    "Zostało " + k.sekund() + " s.");
            case WYSLANA -> List.of("Czekam, aż " + kto + " odpowie…",
                    "Zostało " + k.sekund() + " s.");
            case PRZYJETA -> List.of(kto + " przyjmuje — teleport za chwilę.");
            case PRZYJALEM -> List.of("Przyjęto — " + kto + " zaraz tu będzie.");
            case ODRZUCONA -> List.of(kto + " odrzuca prośbę.");
            case WYGASLA -> List.of("Prośba do " + kto + " wygasła.");
            case ANULOWANA -> List.of(kto + " anuluje prośbę.");
            // Three seconds left gives "Teleport X za 3 s.". When the frame is not active, sekund
            // is 0, so an ellipsis is shown instead.
            case ODLICZANIE -> List.of("Teleport" + (k.nick().isEmpty() ? "" : " " + k.nick())
                    + (k.sekund() > 0 ? " za " + k.sekund() + " s." : "…"),
                    "Stój w miejscu.");
            case PRZERWANY -> List.of("Ruszyłeś się — teleport przerwany.");
            case BRAK -> List.of();
        };
    }

    /** Przyciski dymku z nazwami przypisanych klawiszy. */
    public static String[] przyciski(Faza faza, String tak, String nie) {
        return switch (faza) {
            // The label order matters, because drawing treats index 0 of PRZYCHODZACA as the yes
            // button.
            case PRZYCHODZACA -> new String[]{tak + " · przyjmij", nie + " · odrzuć"};
            case WYSLANA -> new String[]{nie + " · anuluj"};
            default -> new String[0];
        };
    }

    /** Kolor akcentu dymku i pierścienia dla danej fazy. */
    public static int akcent(Faza f) {
        // The switch names every Faza with no default, so adding a phase will not compile until it
        // is handled here.
        return switch (f) {
            case PRZYCHODZACA -> PRZYCHODZACA;
            case WYSLANA -> WYSLANA;
            case PRZYJETA, PRZYJALEM -> PRZYJETA;
            case ODRZUCONA -> ODRZUCONA;
            case ODLICZANIE -> PRZYJETA;
            case WYGASLA, ANULOWANA -> PRZYGASZONY;
            case BRAK -> PRZYGASZONY;
            case PRZERWANY -> ODRZUCONA;
        };
    }

    public static String nazwaKlawisza(KeyMapping klawisz) {
        // Uses the key that is bound at the moment, so the labels follow any rebinding.
        return KeyMappingHelper.getBoundKeyOf(klawisz).getDisplayName().getString();
    }

    /** Skóra gracza z listy połączenia albo domyślna dla jego UUID. */
    private static PlayerSkin skora(UUID gracz) {
        Minecraft klient = Minecraft.getInstance();
        if (gracz == null) {
            return DefaultPlayerSkin.getDefaultSkin();
        }
        PlayerInfo info = klient.getConnection() == null ? null : klient.getConnection().getPlayerInfo(gracz);
        // A player missing from the connection's list gets the default skin chosen from their
        // UUID.
        return info == null ? DefaultPlayerSkin.get(gracz) : info.getSkin();
    }
}
