/*
 * Keeps the container state that the server sends to the client and adds buttons around chest,
 * hopper and furnace screens. When one of those screens opens and the server accepts container
 * actions (or the autotest is on), the stored state is cleared, the screen is remembered as the
 * one that asked, a "stan" request is sent, and a per-frame draw hook is attached. The server's
 * reply is parsed in przyjmij on the client thread. That bumps the version, may replace the
 * message, and rebuilds this class's buttons if the asking screen is still open. The readers
 * tekst, tak, liczba and lista serve the other container screens.
 */
package talrivo.client.pojemniki;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.network.chat.Component;

import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.pojemniki.PojemnikAkcjaPayload;
import talrivo.common.network.pojemniki.PojemnikStanPayload;
import talrivo.mixin.client.EkranKonteneraAccessor;

/** Magazyn stanu pojemników + pozycjonowanie przycisków wokół ekranów w kliencie. */
public final class PrzyciskiPojemnikow {

    /** Jak długo komunikat z serwera jest pokazywany pod pojemnikiem. */
    private static final long KOMUNIKAT_MS = 5_000L;

    /**
     * Replaced whole by each reply, never merged, and emptied when a new screen opens, so keys
     * from an earlier screen cannot leak into it.
     */
    private static JsonObject stan = new JsonObject();
    private static long stanOd;
    /**
     * Never reset, so a reader can tell whether a newer state arrived by comparing it with a value
     * it saved earlier.
     */
    private static int wersja;
    /**
     * Replies rebuild buttons, and rysuj draws, only while this exact screen object is the one
     * shown.
     */
    private static Screen pytajace;
    private static String komunikat = "";
    /** Przyciski doklejone do bieżącego ekranu — żeby sprzątnąć je przy następnym stanie. */
    private static final List<Button> DODANE = new ArrayList<>();
    /**
     * Time at which komunikat was set; komunikat() compares it with KOMUNIKAT_MS.
     */
    private static long komunikatOd;

    private PrzyciskiPojemnikow() {
    }

    public static void zarejestruj() {
        AutotestLeja.zarejestruj();
        // The lambda runs on the network thread; execute moves parsing to the client thread,
        // because parsing touches screen widgets.
        ClientPlayNetworking.registerGlobalReceiver(PojemnikStanPayload.TYPE,
                (payload, context) -> context.client().execute(() -> przyjmij(payload.json())));
        ScreenEvents.AFTER_INIT.register((klient, ekran, szerokosc, wysokosc) -> {
            // All three accepted types are AbstractContainerScreen subclasses, which keeps the
            // cast in the draw hook valid.
            if (!(ekran instanceof ContainerScreen) && !(ekran instanceof HopperScreen)
                    && !(ekran instanceof AbstractFurnaceScreen)) {
                return;
            }
            // Stan ma sens tylko, gdy serwer przyjmuje akcje pojemników (albo działa autotest).
            if (!ClientPlayNetworking.canSend(PojemnikAkcjaPayload.TYPE) && !AutotestLeja.WLACZONY) {
                return;
            }
            // The screen is marked and the state cleared before the request goes out, so the reply
            // is matched to this screen.
            pytajace = ekran;
            stan = new JsonObject();
            DODANE.clear();
            wyslij("stan", "");
            // The hook is registered on this screen only and calls rysuj every frame.
            ScreenEvents.afterExtract(ekran).register((e, grafika, mx, my, delta) ->
                    rysuj((AbstractContainerScreen<?>) e, grafika));
        });
    }

    /** Wysyła akcję z danymi na serwer, o ile serwer ją przyjmuje. */
    static void wyslij(String akcja, String dane) {
        // When the server does not accept the payload, the action is silently dropped; this
        // happens, for example, under the autotest without server support.
        if (ClientPlayNetworking.canSend(PojemnikAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new PojemnikAkcjaPayload(akcja, dane));
        }
    }

    /** Ile znaków danych może nieść jedna wiadomość. */
    private static final int LIMIT_DANYCH = 15_900;

    /** Wysyła listę po przecinku, pociętą na kawałki mieszczące się w jednej wiadomości:
     *  pierwszy kawałek idzie akcją {@code ustaw}, kolejne akcją {@code dodaj}. */
    static void wyslijListe(String ustaw, String dodaj, java.util.List<String> wpisy) {
        // The +1 counts a comma even before the first entry. Example with 10-character entries:
        // after n entries the chunk is 11n−1 long, so the 1446th entry would make 11·1445+10 >
        // 15900. The first chunk therefore holds 1445 entries (15894 characters). An entry that
        // does not fit triggers a send of the current chunk, even an empty one.
        StringBuilder kawalek = new StringBuilder();
        boolean pierwszy = true;
        for (String wpis : wpisy) {
            if (kawalek.length() + wpis.length() + 1 > LIMIT_DANYCH) {
                wyslij(pierwszy ? ustaw : dodaj, kawalek.toString());
                kawalek.setLength(0);
                pierwszy = false;
            }
            if (!kawalek.isEmpty()) {
                kawalek.append(',');
            }
            kawalek.append(wpis);
        }
        // When nothing has gone out yet, the setting action is sent even with "", so an empty list
        // still reaches the server as an empty set.
        if (pierwszy || !kawalek.isEmpty()) {
            // pusta lista też jest wysyłana
            wyslij(pierwszy ? ustaw : dodaj, kawalek.toString());
        }
    }

    // --- odczyt ze stanu ---

    /** Niepuste wpisy tablicy spod klucza; brak klucza albo nie-tablica daje pustą listę. */
    static List<String> lista(String klucz) {
        List<String> wynik = new ArrayList<>();
        if (stan.has(klucz) && stan.get(klucz).isJsonArray()) {
            for (JsonElement wpis : stan.getAsJsonArray(klucz)) {
                String w = wpis.getAsString();
                // Empty strings are skipped, so an array such as ["", "a"] yields only "a".
                if (!w.isEmpty()) {
                    wynik.add(w);
                }
            }
        }
        return wynik;
    }

    static JsonObject stan() {
        return stan;
    }

    /** Numer stanu — rośnie po każdej poprawnie odczytanej wiadomości z serwera. */
    static int wersja() {
        return wersja;
    }

    /** Kiedy przyszedł bieżący stan. */
    static long stanOd() {
        return stanOd;
    }

    // --- pomoce czytania pól stanu — wspólne dla wszystkich ekranów pojemników ---

    /** Ostatni komunikat z serwera — pokazywany przez KOMUNIKAT_MS. */
    static String komunikat() {
        // Example: a message set at t=1000 ms is returned until t=5999 ms and gives "" from 6000
        // ms on.
        return !komunikat.isEmpty() && System.currentTimeMillis() - komunikatOd < KOMUNIKAT_MS
                ? komunikat : "";
    }

    static String tekst(String klucz) {
        // A missing key gives "" here, false in tak and 0 in liczba, so callers treat absent
        // fields as off or zero.
        return stan.has(klucz) ? stan.get(klucz).getAsString() : "";
    }

    static boolean tak(String klucz) {
        return stan.has(klucz) && stan.get(klucz).getAsBoolean();
    }

    static long liczba(String klucz) {
        return stan.has(klucz) ? stan.get(klucz).getAsLong() : 0L;
    }

    static String kwota(long ile) {
        return KwotaHandlu.format(ile);
    }

    /** Tylko autotest: wstrzykuje stan pojemnika jak z serwera. */
    static void przyjmijDoTestu(String json) {
        if (AutotestLeja.WLACZONY) {
            przyjmij(json);
        }
    }

    /**
     * On a parse failure the state, version and timestamp all stay as they were.
     */
    private static void przyjmij(String json) {
        try {
            stan = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException zepsuty) {
            // Zła wiadomość — loguj i trzymaj stary stan, zamiast wybuchać.
            System.err.println("[TalriVo] Pojemniki: nie odczytałem stanu: " + zepsuty.getMessage());
            return;
        }
        // The version rises only after a successful parse, so a broken message never looks like a
        // new state.
        wersja++;
        stanOd = System.currentTimeMillis();
        // stan bez komunikatu zostawia poprzedni komunikat
        String tekst = tekst("komunikat");
        // A state without "komunikat" (or with it empty) leaves the earlier message and its timer
        // running.
        if (!tekst.isEmpty()) {
            komunikat = tekst;
            komunikatOd = System.currentTimeMillis();
        }
        Minecraft mc = Minecraft.getInstance();
        // A reply that arrives after the screen was closed or switched only updates the stored
        // state; no buttons are added elsewhere.
        if (mc.gui.screen() != null && mc.gui.screen() == pytajace
                && mc.gui.screen() instanceof AbstractContainerScreen<?> okno) {
            dodajPrzycisk(okno);
        }
    }

    private static void dodajPrzycisk(AbstractContainerScreen<?> okno) {
        // stare przyciski tego ekranu sprzątnij — stan mógł przyjść drugi raz w życiu ekranu.
        Screens.getWidgets(okno).removeAll(DODANE);
        DODANE.clear();
        String rodzaj = tekst("rodzaj");
        Button przycisk = null;
        Button drugi = null;
        // The chest-settings button appears for a sale-type chest that may be used and is not
        // already a shop.
        if ("sprzedaz".equals(rodzaj) && tak("mozna") && !tak("sklep")) {
            drugi = Button.builder(Component.literal(tak("sortownik") ? "Sortownik…" : "Skrzynia…"),
                            b -> Minecraft.getInstance().gui.setScreen(new SkrzyniaScreen(okno)))
                    .size(66, 16)
                    .tooltip(Tooltip.create(Component.literal(tak("sortownik")
                            ? "Ustawienia magicznego sortownika i etykieta." : "Etykieta — co ta skrzynia przyjmuje.")))
                    .build();
        }
        // Only one of the three main buttons can exist, picked by rodzaj; the old sale chest can
        // only be switched off from here.
        if ("sprzedaz".equals(rodzaj) && tak("mozna") && tak("wlaczona") && !tak("sprzedaz_blok")) {
            przycisk = Button.builder(Component.literal("Sprzedaż: wł."), b -> wyslij("sprzedaz_wyl", ""))
                    .size(96, 16)
                    .tooltip(Tooltip.create(Component.literal("Stara skrzynia sprzedaży. Kliknij, żeby ją wyłączyć "
                            + "— włączyć z powrotem się nie da, bo sprzedaje teraz osobny blok: magiczna skrzynia.")))
                    .build();
        } else if ("piec".equals(rodzaj) && tak("mozna")) {
            przycisk = Button.builder(Component.literal("Etykieta…"),
                            b -> Minecraft.getInstance().gui.setScreen(new SkrzyniaScreen(okno)))
                    .size(62, 16)
                    .tooltip(Tooltip.create(Component.literal("Co magiczny sortownik ma wkładać do tego pieca. Gotowe zabiera sam.")))
                    .build();
        } else if ("lejek".equals(rodzaj) && magiczny() && okno instanceof HopperScreen lej) {
            przycisk = Button.builder(Component.literal("Magia…"),
                            b -> Minecraft.getInstance().gui.setScreen(new MagiaLejkaScreen(lej)))
                    .size(66, 16)
                    .tooltip(Tooltip.create(Component.literal("Filtr, wysyłanie, magnes i połączenia tego leja.")))
                    .build();
        }
        // „Sklep…" / „Zrób sklep" — ustawienia sklepu otwiera serwer.
        Button sklep = null;
        // The shop button is offered only for a plain chest: not an enabled sale chest, sale
        // block, sort block or sorter.
        if ("sprzedaz".equals(rodzaj) && tak("mozna") && !tak("wlaczona")
                && !tak("sprzedaz_blok") && !tak("sort_blok") && !tak("sortownik")) {
            boolean jest = tak("sklep");
            sklep = Button.builder(Component.literal(jest ? "Sklep…" : "Zrób sklep"),
                            b -> wyslij("sklep_ustawienia", ""))
                    .size(jest ? 50 : 66, 16)
                    .tooltip(Tooltip.create(Component.literal(jest ? "Ustawienia sklepu: towar, ceny, zarobek i ostatnie transakcje."
                            : "Zrób z tej skrzyni sklep dla innych graczy — ustawisz towar, paczkę i cenę.")))
                    .build();
        }
        // własny wyłącznik maszyny; stan po kliknięciu przychodzi w następnej wiadomości z serwera.
        Button wlacznik = null;
        if (tak("mozna")) {
            if ("lejek".equals(rodzaj) && magiczny()) {
                wlacznik = wlacznik(tak("pobieracz") ? "Pobieracz" : "Lej", tak("wylaczony"),
                        () -> wyslij("wlacznik", ""));
            } else if ("sprzedaz".equals(rodzaj) && tak("sprzedaz_blok")) {
                wlacznik = wlacznik("Sprzedaż", tak("wylaczony"), () -> wyslij("wlacznik", ""));
            } else if ("sprzedaz".equals(rodzaj) && tak("sort_blok")) {
                // sortownik dostaje wprost stan docelowy zamiast przełączenia
                boolean dziala = tak("sort_wl");
                // The label shows the state before the click; the new state arrives with the next
                // server message.
                wlacznik = wlacznik("Sortownik", !dziala,
                        () -> wyslij("sort_wl", dziala ? "wyl" : "wl"));
            } else if ("piec".equals(rodzaj) && tak("magiczny")) {
                wlacznik = wlacznik("Piec", tak("wylaczony"), () -> wyslij("wlacznik", ""));
            }
        }
        // Array order sets placement: the first non-null button sits rightmost in the row, or at
        // the top of the stack.
        for (Button kolejny : new Button[]{przycisk, drugi, sklep, wlacznik}) {
            if (kolejny != null) {
                Screens.getWidgets(okno).add(kolejny);
                DODANE.add(kolejny);
            }
        }
        ustawPrzyciski(okno);
    }

    /** Przycisk-wyłącznik z napisem stanu; szerokość dopasowana do napisu. */
    public static Button wlacznik(String co, boolean wylaczony, Runnable klik) {
        // The width is the label's font width plus 14 pixels of padding, so "Lej: wł." and
        // "Pobieracz: wył." get different widths.
        String napis = co + ": " + (wylaczony ? "wył." : "wł.");
        return Button.builder(Component.literal(napis), b -> klik.run())
                .size(Minecraft.getInstance().font.width(napis) + 14, 16)
                .tooltip(Tooltip.create(Component.literal(wylaczony
                        ? "Wyłączony — nic nie robi. Kliknij, żeby włączyć." :
                     "Działa. Kliknij, żeby wyłączyć — stanie, dopóki go nie włączysz.")))
                .build();
    }

    /**
     * Reads the window's left, top and width through the mixin accessor, because the container
     * screen keeps those fields private.
     */
    private static void ustawPrzyciski(AbstractContainerScreen<?> okno) {
        EkranKonteneraAccessor miary = (EkranKonteneraAccessor) okno;
        int lewo = miary.talrivo$lewo();
        int gora = miary.talrivo$gora();
        int prawo = lewo + miary.talrivo$szerokosc();
        // jest miejsce nad oknem: rząd od prawej krawędzi w lewo; inaczej stos z prawej strony okna.
        int x = prawo;
        int obok = gora;
        for (Button kolejny : DODANE) {
            // Needs at least 20 pixels above the window. Example: prawo=300 with widths 96 and 66
            // gives x=204, then x=204−2−66=136, both at y=gora−18. Otherwise the buttons stack at
            // x=prawo+4, y=gora, gora+18 and so on.
            if (gora >= 20) {
                x -= kolejny.getWidth();
                kolejny.setPosition(x, gora - 18);
                x -= 2;
            } else {
                kolejny.setPosition(prawo + 4, obok);
                obok += 18;
            }
        }
    }

    static boolean magiczny() {
        return tak("magiczny");
    }

    private static void rysuj(AbstractContainerScreen<?> okno, GuiGraphicsExtractor grafika) {
        // Hooks from earlier screens keep firing but do nothing once another screen has asked.
        if (okno != pytajace) {
            return;
        }
        // pozycje ustawiane co klatkę, bo okno może zmienić miary
        ustawPrzyciski(okno);
        EkranKonteneraAccessor miary = (EkranKonteneraAccessor) okno;
        int lewo = miary.talrivo$lewo();
        int gora = miary.talrivo$gora();
        Font font = Minecraft.getInstance().font;
        String tekst = komunikat();
        if (!tekst.isEmpty()) {
            // tuż pod dolnym brzegiem okna
            int dol = gora + miary.talrivo$wysokosc() + 4;
            grafika.text(font, tekst, lewo, dol, 0xFFFFFFFF, true);
        }
    }
}
