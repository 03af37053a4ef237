/*
 * Shows and edits warps and their categories from JSON state that the server pushes over the
 * network, and sends each edit back as an action payload. Each frame rebuilds the clickable button
 * list from the current state while drawing, and clicks are matched against the list from the last
 * frame. Actions that start with "~" are handled here: they toggle editing or read text fields
 * before sending. Other actions go to the server unchanged. Buttons that can cause damage need a
 * second click within a time limit. The warp list scrolls inside a clipped area, and an edited row
 * expands into an inline editor.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.client.dzialki.BlokiKopalni;
import talrivo.common.network.dzialki.AwarpOknoPayload;
import talrivo.common.network.dzialki.DzialkiAkcjaPayload;

/** Okno /awarp: edycja warpów. */
public final class AwarpScreen extends Screen {
    private static final int LINE = 12;
    private static final int MARGINES = 8;
    private static final int LEWA = 176;        // szerokość lewej listy ekranów
    /**
     * Height of a collapsed list row; a row being edited adds extra height for its editor.
     */
    private static final int WIERSZ = 30;
    /**
     * A second click within this many milliseconds of the first confirms a button that needs
     * confirmation.
     */
    private static final long POTWIERDZENIE_MS = 4000;

    // Paleta Pigułek.
    private static final int TLO = 0xFF15151A;
    private static final int KARTA = 0xFF1C1D22;
    private static final int KARTA_WYBRANA = 0xFF262229;
    /**
     * Alpha 0x40 makes this a faint, semi-transparent white outline.
     */
    private static final int RAMKA = 0x40FFFFFF;
    private static final int ZLOTY = 0xFFFFD37A;
    private static final int ZIELONY = 0xFF63D27F;
    private static final int CZERWONY = 0xFFFF5A5A;
    private static final int TEKST = 0xFFFFFFFF;
    private static final int SZARY = 0xFFAAAAAA;
    private static final int CIEMNY = 0xFF6A6A72;
    private static final int MARKA = 0xFFE07B45;
    private static final int PRZYCISK = 0xFF1C1D22;
    private static final int PRZYCISK_WLACZONY = 0xFF1F3A26;
    private static final int PRZYCISK_ZLOTY = 0xFFFFD37A;
    private static final int PRZYCISK_GROZNY = 0xFF3A1C1C;
    private static final int CIEMNY_NAPIS = 0xFF1A1206;

    /**
     * Chooses a button's fill, outline and text colour in rysujPrzycisk.
     */
    private enum Styl { ZWYKLY, WLACZONY, ZLOTY, GROZNY }
    /**
     * An empty etykieta marks an invisible hit area that is not drawn and has a taller click zone.
     * An akcja starting with "~" is handled locally. When potwierdz is true, the action runs only
     * on a second click.
     */
    private record Przycisk(int x, int y, int szer, String etykieta, String akcja, String argument,
            Styl styl, boolean potwierdz) {}

    /**
     * Replaced as a whole by each server message; all drawing reads from it.
     */
    private JsonObject stan = new JsonObject();
    /**
     * Cleared and refilled on every frame, so mouseClicked hit-tests exactly the buttons of the
     * last drawn frame.
     */
    private final List<Przycisk> przyciski = new ArrayList<>();
    // Pola edycji, potwierdzane Enterem.
    private EditBox poleNowego, poleKategorii, poleNazwy, poleUprawnienia;
    private String edytowany = "";           // klucz warpu rozwiniętego w edycję
    /**
     * Holds "akcja|argument" of the button waiting for its second click; empty when none is
     * pending.
     */
    private String potwierdzany = "";
    private long potwierdzanyOd;
    /**
     * Scroll offset of the list in pixels, kept within 0 and wysokoscListy minus the visible
     * height by mouseScrolled.
     */
    private int przewiniecie;
    /**
     * Total content height measured by the last rysujListe call; used as the scroll limit.
     */
    private int wysokoscListy;

    /**
     * Only odbierz creates instances.
     */
    private AwarpScreen() {
        super(Component.literal("Edycja warpów"));
    }

    /**
     * The handler runs odbierz through the client's execute, so screen state and the GUI are
     * changed on the client thread.
     */
    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(AwarpOknoPayload.TYPE, (payload, context) ->
            context.client().execute(() -> odbierz(payload.json())));
    }

    /**
     * Reuses an open AwarpScreen, so scroll, edit state, pending confirmation and field contents
     * survive a refresh. setScreen runs only for a new screen, and ustaw runs before it, which is
     * why ustaw checks poleNowego for null.
     */
    public static void odbierz(String json) {
        Minecraft mc = Minecraft.getInstance();
        AwarpScreen okno = mc.gui.screen() instanceof AwarpScreen otwarte ? otwarte : new AwarpScreen();
        okno.ustaw(JsonParser.parseString(json).getAsJsonObject());
        if (mc.gui.screen() != okno) mc.gui.setScreen(okno);
    }

    private void ustaw(JsonObject nowy) {
        // A change of the selected screen resets the scroll offset and closes any open editor.
        String poprzednia = napis(stan, "wybrana");
        stan = nowy;
        if (!poprzednia.equals(napis(nowy, "wybrana"))) {
            przewiniecie = 0;
            // Zmiana ekranu zamyka edycję — klucz mógł zniknąć z listy.
            edytowany = "";
        }
        // Po zmianie nazwy klucz się zmienia razem z nazwą — trzymamy edycję za nim.
        if (!edytowany.isEmpty() && edytowany.equals(napis(nowy, "przemianowany")))
            edytowany = napis(nowy, "na");
        // Editing also ends when the edited key is missing from the new list. For example, after
        // w_usun on the row being edited, no element matches and edytowany becomes "".
        boolean jest = false;
        for (JsonElement e : elementy())
            jest |= napis(e.getAsJsonObject(), "klucz").equals(edytowany);
        if (!jest) edytowany = "";
        // Po udanej akcji czyścimy pola nowego warpu i nowej kategorii.
        if (nowy.has("komunikat") && nowy.get("udane").getAsBoolean() && poleNowego != null) {
            poleNowego.setValue("");
            poleKategorii.setValue("");
        }
    }

    @Override
    protected void init() {
        // All four fields start at 0,0; the drawing methods move them to their place on every
        // frame.
        poleNowego = pole(150, 32, "nazwa nowego warpu");
        poleKategorii = pole(160, 32, "nazwa kategorii");
        poleNazwy = pole(150, 32, "nazwa (pusta — z ikony)");
        poleUprawnienia = pole(150, 64, "uprawnienie (puste — każdy)");
    }

    /**
     * Every field is 14 px high, and its hint text is the same as its label.
     */
    private EditBox pole(int szer, int maks, String podpowiedz) {
        EditBox p = new EditBox(font, 0, 0, szer, 14, Component.literal(podpowiedz));
        p.setMaxLength(maks);
        p.setHint(Component.literal(podpowiedz));
        addRenderableWidget(p);
        return p;
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Every server action uses this one payload type, with the action name, a string argument and
     * a fixed third value of 0.
     */
    private void wyslij(String akcja, String argument) {
        ClientPlayNetworking.send(new DzialkiAkcjaPayload(akcja, argument, 0));
    }

    /**
     * Returns an empty array when the key is missing, so loops work on any state.
     */
    private JsonArray elementy() {
        return stan.has("elementy") ? stan.getAsJsonArray("elementy") : new JsonArray();
    }

    // --- Geometria ---

    private int listaX0() { return MARGINES + LEWA + MARGINES; }
    /**
     * The list area runs from x = 8+176+8 = 192 to width-8, and from y = 34 to height-58. The
     * strip below it holds rysujDol.
     */
    private int listaX1() { return width - MARGINES; }
    private int listaY0() { return MARGINES + 26; }
    private int listaY1() { return height - MARGINES - 24 - 26; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Buttons are added during drawing and painted after all three sections, outside any
        // scissor. The widget fields are painted last by super, on top of everything.
        przyciski.clear();
        g.fill(0, 0, width, height, TLO);

        int y = MARGINES + 2;
        g.text(font, "Edycja warpów (/awarp)", MARGINES, y + 1, MARKA);
        // The mine suffix appears only when tuKopalnia is non-empty; the text is right-aligned
        // against the margin.
        String tu = "Stoisz: " + napis(stan, "tu")
                + (napis(stan, "tuKopalnia").isEmpty() ? "" : " · w kopalni " + napis(stan, "tuKopalnia"));
        g.text(font, tu, width - MARGINES - font.width(tu), y + 1, SZARY);

        rysujLewa(g);
        rysujListe(g);
        rysujDol(g);

        for (Przycisk p : przyciski) rysujPrzycisk(g, p, mouseX, mouseY);
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    /**
     * Draws the main-screen entry first, with id "", selected when wybrana is empty. Then it draws
     * one card per category, the new-category field with its button, and a wrapped help text.
     */
    private void rysujLewa(GuiGraphicsExtractor g) {
        int x = MARGINES;
        int y = listaY0();
        String wybrana = napis(stan, "wybrana");

        y = pozycjaLewa(g, x, y, "Główny ekran", new ItemStack(Items.COMPASS),
                liczba(stan, "naGlownym", 0) + " luzem", wybrana.isEmpty(), "");
        JsonArray kategorie = stan.has("kategorie") ? stan.getAsJsonArray("kategorie") : new JsonArray();
        for (JsonElement e : kategorie) {
            JsonObject k = e.getAsJsonObject();
            y = pozycjaLewa(g, x, y, napis(k, "nazwa"),
                    ikona(napis(k, "ikona"), Items.CHEST),
                    String.valueOf(liczba(k, "ile", 0)), napis(k, "id").equals(wybrana), napis(k, "id"));
        }

        y += 8;
        g.text(font, "NOWA KATEGORIA", x, y + 1, SZARY);
        y += LINE + 2;
        poleKategorii.setX(x);
        // Fields sit 2 px above y, so they line up with buttons, whose drawn box spans y-2 to
        // y+11.
        poleKategorii.setY(y - 2);
        y += 18;
        przycisk(x, y, "Dodaj (ikona z ręki)", "~kat_dodaj", "", Styl.ZWYKLY, false);
        y += LINE + 10;
        for (String linia : zawin("Kolejność tu i w /warp to ta sama kolejność. "
                + "Kategorie stoją na głównym ekranie — przesuwa się je tam, razem z warpami luzem.", LEWA - 16)) {
            g.text(font, linia, x, y, CIEMNY);
            y += 10;
        }
    }

    /**
     * Draws a 22 px card and registers it as an unlabelled w_okno button covering the card width.
     * Returns y+26, where the next card starts.
     */
    private int pozycjaLewa(GuiGraphicsExtractor g, int x, int y, String nazwa, ItemStack ikona,
            String prawy, boolean wybrana, String id) {
        int x1 = x + LEWA - 16;
        Pigulki.okno(g, x, y, x1, y + 22, 5, wybrana ? KARTA_WYBRANA : KARTA, wybrana ? ZLOTY : RAMKA);
        g.item(ikona, x + 4, y + 3);
        g.text(font, przytnij(nazwa, 110), x + 24, y + 7, wybrana ? ZLOTY : TEKST);
        g.text(font, prawy, x1 - 6 - font.width(prawy), y + 7, SZARY);
        przyciski.add(new Przycisk(x, y + 2, x1 - x, "", "w_okno", id, Styl.ZWYKLY, false));
        return y + 22 + 4;
    }

    /**
     * Both edit fields are hidden first; edycja shows them again only for the edited row and only
     * while it is in view.
     */
    private void rysujListe(GuiGraphicsExtractor g) {
        int x0 = listaX0(), x1 = listaX1(), y0 = listaY0(), y1 = listaY1();
        boolean naGlownym = napis(stan, "wybrana").isEmpty();

        poleNazwy.visible = false;
        poleUprawnienia.visible = false;
        g.enableScissor(x0, y0, x1, y1);
        // Rows start above y0 by the scroll offset; the scissor clips what falls outside the area.
        int y = y0 - przewiniecie;
        JsonArray lista = elementy();
        if (lista.isEmpty()) {
            g.text(font, naGlownym ? "Pusto — dodaj warp albo kategorię." : "Pusto — dodaj pierwszy warp tej kategorii.",
                    x0 + 4, y + 4, SZARY);
        }
        for (int n = 0; n < lista.size(); n++) {
            JsonObject e = lista.get(n).getAsJsonObject();
            y = wiersz(g, e, x0, x1, y, y0, y1, n == 0, n == lista.size() - 1);
        }
        // Adding przewiniecie back and subtracting y0 gives the sum of row heights. For example,
        // three collapsed rows give 90.
        wysokoscListy = y + przewiniecie - y0;
        g.disableScissor();
    }

    /**
     * Row height is 30 when collapsed, 30+12*2+6 = 60 for a category being edited, and 30+12*7+8 =
     * 122 for a warp being edited. The card stops 4 px short, which leaves a gap.
     */
    private int wiersz(GuiGraphicsExtractor g, JsonObject e, int x0, int x1, int y,
            int widokOd, int widokDo, boolean pierwszy, boolean ostatni) {
        boolean kat = "kat".equals(napis(e, "typ"));
        String klucz = napis(e, "klucz");
        boolean edycja = klucz.equals(edytowany);
        int wys = WIERSZ + (edycja ? (kat ? LINE * 2 + 6 : LINE * 7 + 8) : 0);

        Pigulki.okno(g, x0, y, x1, y + wys - 4, 5, kat ? KARTA_WYBRANA : KARTA, edycja ? ZLOTY : RAMKA);
        ItemStack ikona = ikona(napis(e, "ikona"), kat ? Items.CHEST : Items.ENDER_PEARL);
        g.item(ikona, x0 + 6, y + 6);
        // An empty name falls back to the icon's display name.
        String nazwa = napis(e, "nazwa").isEmpty() ? ikona.getHoverName().getString() : napis(e, "nazwa");
        String uprawnienie = napis(e, "uprawnienie");
        // 300 px are kept free for the buttons; when the width is not positive, przytnij returns
        // "".
        g.text(font, przytnij(nazwa + (uprawnienie.isEmpty() ? "" : " · " + uprawnienie), x1 - x0 - 300),
                x0 + 28, y + 4, kat ? ZLOTY : TEKST);
        g.text(font, przytnij(napis(e, "opis"), x1 - x0 - 300), x0 + 28, y + 15, SZARY);

        // Przyciski układane od prawej krawędzi wiersza.
        boolean widac = y + 4 >= widokOd && y + 18 <= widokDo;
        // Buttons are laid out leftward from the right edge: Usuń, then Edytuj/Zwiń, then Otwórz
        // for a category or Tutaj and Skocz for a warp. After a 4 px gap come ↓ and ↑, each left
        // out at the end of the list where it would point outward. A row that is not fully in view
        // adds none.
        int bx = x1 - 6;
        bx = przyciskOdPrawej(widac, bx, y + 9, "Usuń", "w_usun", klucz, Styl.GROZNY, true);
        bx = przyciskOdPrawej(widac, bx, y + 9, edycja ? "Zwiń" : "Edytuj", "~edytuj", klucz,
                edycja ? Styl.WLACZONY : Styl.ZWYKLY, false);
        if (kat) {
            bx = przyciskOdPrawej(widac, bx, y + 9, "Otwórz", "w_okno", napis(e, "id"), Styl.ZWYKLY, false);
        } else {
            bx = przyciskOdPrawej(widac, bx, y + 9, "Tutaj", "w_tutaj", klucz, Styl.GROZNY, true);
            bx = przyciskOdPrawej(widac, bx, y + 9, "Skocz", "w_skocz", klucz, Styl.ZWYKLY, false);
        }
        bx -= 4;
        if (!ostatni) bx = przyciskOdPrawej(widac, bx, y + 9, "↓", "w_dol", klucz, Styl.ZWYKLY, false);
        if (!pierwszy) przyciskOdPrawej(widac, bx, y + 9, "↑", "w_gora", klucz, Styl.ZWYKLY, false);

        // The editor starts at x0+28 and 2 px above the bottom of the collapsed row.
        if (edycja) edycja(g, e, kat, x0 + 28, x1, y + WIERSZ - 2, widokOd, widokDo);
        return y + wys;
    }

    private void edycja(GuiGraphicsExtractor g, JsonObject e, boolean kat, int x, int x1, int y,
            int widokOd, int widokDo) {
        String klucz = napis(e, "klucz");
        boolean widac = y >= widokOd && y + 14 <= widokDo;

        poleNazwy.visible = widac;
        poleNazwy.setX(x);
        poleNazwy.setY(y - 2);
        // Buttons start 6 px to the right of the 150 px name field.
        int bx = x + poleNazwy.getWidth() + 6;
        bx = przyciskW(widac, bx, y, "Zapisz nazwę", "~nazwa", klucz, Styl.ZLOTY) + 6;
        przyciskW(widac, bx, y, "Ikona z ręki", "w_ikona", klucz, Styl.ZWYKLY);
        if (kat) return;

        y += LINE + 8;
        widac = y >= widokOd && y + 14 <= widokDo;
        poleUprawnienia.visible = widac;
        poleUprawnienia.setX(x);
        poleUprawnienia.setY(y - 2);
        przyciskW(widac, x + poleUprawnienia.getWidth() + 6, y, "Zapisz wstęp", "~uprawnienie", klucz, Styl.ZWYKLY);

        // Przenoszenie na główny ekran albo do kategorii.
        y += LINE + 8;
        widac = y >= widokOd && y + 14 <= widokDo;
        if (widac) g.text(font, "Gdzie:", x, y + 1, SZARY);
        bx = x + font.width("Gdzie:") + 6;
        String wybrana = napis(stan, "wybrana");
        // The argument "klucz|" with an empty id moves the warp to the main screen, and "klucz|id"
        // moves it into that category. The current screen's button is highlighted.
        bx = przyciskW(widac, bx, y, "Główny ekran", "w_przenies", klucz + "|",
                wybrana.isEmpty() ? Styl.WLACZONY : Styl.ZWYKLY) + 4;
        JsonArray kategorie = stan.has("kategorie") ? stan.getAsJsonArray("kategorie") : new JsonArray();
        for (JsonElement k : kategorie) {
            String id = napis(k.getAsJsonObject(), "id");
            String etykieta = napis(k.getAsJsonObject(), "nazwa");
            // Categories whose button would cross x1-6 are not shown; the estimate uses the same
            // width+12 as przycisk.
            if (bx + font.width(etykieta) + 12 > x1 - 6) break;
            bx = przyciskW(widac, bx, y, etykieta, "w_przenies", klucz + "|" + id,
                    id.equals(wybrana) ? Styl.WLACZONY : Styl.ZWYKLY) + 4;
        }

        // Połączenie warpu z kopalnią.
        y += LINE + 8;
        widac = y >= widokOd && y + 14 <= widokDo;
        String kopalnia = napis(e, "kopalnia");
        if (widac) g.text(font, "Kopalnia:", x, y + 1, SZARY);
        bx = x + font.width("Kopalnia:") + 6;
        // With no mine linked, each known mine becomes a button that sends "klucz|name". With a
        // link, the mine name shows as an inert ~nic button, and Odłącz sends an empty mine name.
        if (kopalnia.isEmpty()) {
            JsonArray kopalnie = stan.has("kopalnie") ? stan.getAsJsonArray("kopalnie") : new JsonArray();
            if (kopalnie.isEmpty()) {
                if (widac) g.text(font, "brak (w /plotadmin nie ma kopalni)", bx, y + 1, CIEMNY);
            }
            for (JsonElement k : kopalnie) {
                String nazwa = k.getAsString();
                if (bx + font.width(nazwa) + 12 > x1 - 6) break;
                bx = przyciskW(widac, bx, y, nazwa, "w_kopalnia", klucz + "|" + nazwa, Styl.ZWYKLY) + 4;
            }
        } else {
            bx = przyciskW(widac, bx, y, kopalnia, "~nic", "", Styl.WLACZONY) + 4;
            przyciskW(widac, bx, y, "Odłącz", "w_kopalnia", klucz + "|", Styl.ZWYKLY);
        }
    }

    /**
     * Draws below the list: the new-warp field with its button, a wrapped hint, and the last
     * server message, green when udane is true and red otherwise.
     */
    private void rysujDol(GuiGraphicsExtractor g) {
        int x = listaX0();
        int y = listaY1() + 8;
        boolean naGlownym = napis(stan, "wybrana").isEmpty();

        String gdzie = naGlownym ? "na główny ekran" : "do kategorii";
        g.text(font, "Nowy warp " + gdzie + ":", x, y + 1, SZARY);
        int bx = x + font.width("Nowy warp " + gdzie + ":") + 6;
        poleNowego.setX(bx);
        poleNowego.setY(y - 2);
        bx += poleNowego.getWidth() + 6;
        przycisk(bx, y, "Dodaj tutaj", "~dodaj", "", Styl.ZLOTY, false);

        y += LINE + 4;
        for (String linia : zawin("Ikona z przedmiotu w ręce; stojąc w kopalni z /plotadmin — warp połączy się z nią.",
                width - x - MARGINES)) {
            g.text(font, linia, x, y + 1, CIEMNY);
            y += 10;
        }
        y += 4;
        if (stan.has("komunikat")) {
            boolean udane = stan.get("udane").getAsBoolean();
            g.text(font, przytnij(stan.get("komunikat").getAsString(), width - x - MARGINES), x, y + 1,
                    udane ? ZIELONY : CZERWONY);
        }
    }

    // Dodaje przycisk do listy i zwraca x jego prawej krawędzi.
    private int przycisk(int x, int y, String etykieta, String akcja, String argument, Styl styl, boolean potwierdz) {
        // While a confirmation is pending, the label becomes "Na pewno?" and the width follows the
        // shown text, so the button can change size.
        String napis = potwierdz && czeka(akcja, argument) ? "Na pewno?" : etykieta;
        int szer = font.width(napis) + 12;
        przyciski.add(new Przycisk(x, y, szer, napis, akcja, argument, styl, potwierdz));
        return x + szer;
    }

    // Przycisk z warunkiem: gdy jest przewinięty poza widok listy,
    // nie zostaje na liście przycisków.
    private int przyciskW(boolean widac, int x, int y, String etykieta, String akcja, String argument, Styl styl) {
        int koniec = przycisk(x, y, etykieta, akcja, argument, styl, false);
        // The x returned still counts the removed button, so later buttons on the line keep their
        // places whether or not it shows.
        if (!widac) przyciski.removeLast();
        return koniec;
    }

    // Przycisk przyklejony prawą krawędzią do x; zwraca x dla następnego przycisku na lewo.
    private int przyciskOdPrawej(boolean widac, int prawo, int y, String etykieta, String akcja, String argument,
            Styl styl, boolean potwierdz) {
        // The width is computed from the shown label. The returned x moves left even when the
        // button is not added, so hidden rows keep the same layout.
        String napis = potwierdz && czeka(akcja, argument) ? "Na pewno?" : etykieta;
        int szer = font.width(napis) + 12;
        if (widac) przyciski.add(new Przycisk(prawo - szer, y, szer, napis, akcja, argument, styl, potwierdz));
        return prawo - szer - 4;
    }

    /**
     * Both the exact "akcja|argument" key and the age matter: Usuń on another row, or a click
     * after 4000 ms, starts a new confirmation. Labels revert by themselves once the time has
     * passed, because they are recomputed on each frame.
     */
    private boolean czeka(String akcja, String argument) {
        return potwierdzany.equals(akcja + "|" + argument)
                && System.currentTimeMillis() - potwierdzanyOd < POTWIERDZENIE_MS;
    }

    /**
     * Unlabelled hit areas are not drawn. The box spans y-2 to y+11, matching the 13 px click
     * zone, and hovering replaces the style outline with a fixed colour.
     */
    private void rysujPrzycisk(GuiGraphicsExtractor g, Przycisk p, int mouseX, int mouseY) {
        if (p.etykieta().isEmpty()) return;
        int x0 = p.x(), y0 = p.y() - 2, x1 = x0 + p.szer(), y1 = p.y() + 11;
        boolean pod = mouseX >= x0 && mouseX < x1 && mouseY >= y0 && mouseY < y1;
        int tlo = switch (p.styl()) {
            case WLACZONY -> PRZYCISK_WLACZONY;
            case ZLOTY -> PRZYCISK_ZLOTY;
            case GROZNY -> PRZYCISK_GROZNY;
            case ZWYKLY -> PRZYCISK;
        };
        int kontur = pod ? 0xFFE0B25A : switch (p.styl()) {
            case WLACZONY -> ZIELONY;
            case ZLOTY -> ZLOTY;
            case GROZNY -> CZERWONY;
            case ZWYKLY -> RAMKA;
        };
        Pigulki.okno(g, x0, y0, x1, y1, 5, tlo, kontur);
        int kolor = p.styl() == Styl.WLACZONY ? ZIELONY
                : p.styl() == Styl.ZLOTY ? CIEMNY_NAPIS : p.styl() == Styl.GROZNY ? CZERWONY : TEKST;
        g.text(font, p.etykieta(), x0 + (p.szer() - font.width(p.etykieta())) / 2, p.y() + 1,
                kolor, p.styl() != Styl.ZLOTY);
    }

    // --- Wejście: przyciski reagują na prawy przycisk myszy ---

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 1) {
            // Walks from the last button added, so a button drawn on top wins where areas overlap.
            for (Przycisk p : przyciski.reversed()) {
                // Unlabelled areas, the left-column cards, get a 20 px zone; drawn buttons get 13
                // px.
                int wys = p.etykieta().isEmpty() ? 20 : 13;
                if (event.x() >= p.x() && event.x() < p.x() + p.szer()
                        && event.y() >= p.y() - 2 && event.y() < p.y() - 2 + wys) {
                    klik(p);
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * A first click on a confirm button only records it and returns. A matching second click
     * clears the record and falls through to run the action. For example: a click at t shows "Na
     * pewno?", a click at t+2000 sends w_usun, and a click at t+5000 starts over.
     */
    private void klik(Przycisk p) {
        if (p.potwierdz()) {
            if (!czeka(p.akcja(), p.argument())) {
                potwierdzany = p.akcja() + "|" + p.argument();
                potwierdzanyOd = System.currentTimeMillis();
                return;
            }
            potwierdzany = "";
        }
        switch (p.akcja()) {
            case "~nic" -> {}
            // Toggles the editor for that key. On opening, the shared name and permission fields
            // are filled from that element, because one pair of fields serves every row.
            case "~edytuj" -> {
                edytowany = edytowany.equals(p.argument()) ? "" : p.argument();
                if (!edytowany.isEmpty()) for (JsonElement e : elementy()) {
                    JsonObject o = e.getAsJsonObject();
                    if (napis(o, "klucz").equals(edytowany)) {
                        poleNazwy.setValue(napis(o, "nazwa"));
                        poleUprawnienia.setValue(napis(o, "uprawnienie"));
                    }
                }
            }
            // Values are sent as "key|value" with the text trimmed.
            case "~nazwa" -> wyslij("w_nazwa", p.argument() + "|" + poleNazwy.getValue().trim());
            case "~uprawnienie" -> wyslij("w_uprawnienie", p.argument() + "|" + poleUprawnienia.getValue().trim());
            case "~dodaj" -> wyslij("w_dodaj", poleNowego.getValue().trim());
            case "~kat_dodaj" -> wyslij("w_kat_dodaj", poleKategorii.getValue().trim());
            // Skocz sends the action and then closes the screen.
            case "w_skocz" -> {
                wyslij(p.akcja(), p.argument());
                onClose();
            }
            default -> wyslij(p.akcja(), p.argument());
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key code 40 or 88 counts as Enter. Each focused field then sends the same action as its
        // button, with name and permission sent only while a row is open and keyed by edytowany.
        boolean enter = event.key() == 40 || event.key() == 88;
        if (enter && poleNowego.isFocused()) {
            wyslij("w_dodaj", poleNowego.getValue().trim());
            return true;
        }
        if (enter && poleKategorii.isFocused()) {
            wyslij("w_kat_dodaj", poleKategorii.getValue().trim());
            return true;
        }
        if (enter && poleNazwy.isFocused() && !edytowany.isEmpty()) {
            wyslij("w_nazwa", edytowany + "|" + poleNazwy.getValue().trim());
            return true;
        }
        if (enter && poleUprawnienia.isFocused() && !edytowany.isEmpty()) {
            wyslij("w_uprawnienie", edytowany + "|" + poleUprawnienia.getValue().trim());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolls only over the list area. For example, content of 300 px in a 200 px view gives a
        // limit of 100, and one notch with scrollY=1 moves 24 px.
        if (mouseX >= listaX0() && mouseX < listaX1() && mouseY >= listaY0() && mouseY < listaY1()) {
            int maks = Math.max(0, wysokoscListy - (listaY1() - listaY0()));
            przewiniecie = (int) Math.clamp(przewiniecie - scrollY * (WIERSZ - 6), 0, maks);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // --- Pomocnicze ---

    private static ItemStack ikona(String id, Item domyslna) {
        // Falls back to the default item when the id is empty or BlokiKopalni gives an empty
        // stack.
        ItemStack stos = id == null || id.isEmpty() ? ItemStack.EMPTY : BlokiKopalni.ikona(id);
        return stos.isEmpty() ? new ItemStack(domyslna) : stos;
    }

    private static int liczba(JsonObject o, String klucz, int domyslna) {
        // A missing key or a JSON null gives the default.
        return o.has(klucz) && !o.get(klucz).isJsonNull() ? o.get(klucz).getAsInt() : domyslna;
    }

    private static String napis(JsonObject o, String klucz) {
        // A missing key or a JSON null gives "".
        return o.has(klucz) && !o.get(klucz).isJsonNull() ? o.get(klucz).getAsString() : "";
    }

    private String przytnij(String tekst, int szerokosc) {
        // A width of zero or less gives "", and text that fits is returned as is. Otherwise
        // characters are cut from the end until text plus "…" fits, which can leave "…" alone.
        if (szerokosc <= 0 || font.width(tekst) <= szerokosc) return szerokosc <= 0 ? "" : tekst;
        String s = tekst;
        while (!s.isEmpty() && font.width(s + "…") > szerokosc) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    /**
     * Splits on single spaces and starts a new line when adding the next word would exceed the
     * width. A word wider than the width stays whole on its own line.
     */
    private List<String> zawin(String tekst, int szerokosc) {
        List<String> linie = new ArrayList<>();
        StringBuilder linia = new StringBuilder();
        for (String slowo : tekst.split(" ")) {
            String proba = linia.isEmpty() ? slowo : linia + " " + slowo;
            if (font.width(proba) > szerokosc && !linia.isEmpty()) {
                linie.add(linia.toString());
                linia = new StringBuilder(slowo);
            } else {
                linia = new StringBuilder(proba);
            }
        }
        if (!linia.isEmpty()) linie.add(linia.toString());
        return linie;
    }
}
