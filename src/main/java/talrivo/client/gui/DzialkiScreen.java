package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

import talrivo.client.chat.NickiGraczy;
import talrivo.client.dzialki.BlokiKopalni;
import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.GrupyChunkow;
import talrivo.client.dzialki.MapaOkna;
import talrivo.client.dzialki.WpisKopalni;
import talrivo.client.dzialki.ZasadyAreny;
import talrivo.client.gateway.ConnectionTarget;
import talrivo.client.mapa.MapaKlienta;
import talrivo.client.rynek.NazwyPrzedmiotow;
import talrivo.client.szkolenie.Krok;
import talrivo.client.szkolenie.Szkolenie;
import talrivo.client.xaero.KolkoZnaku;
import talrivo.client.xaero.ZnakMapy;
import talrivo.common.dzialki.Biomy;
import talrivo.common.dzialki.CenaDzialki;
import talrivo.common.dzialki.Flaga;
import talrivo.common.dzialki.Granica;
import talrivo.common.dzialki.Pola;
import talrivo.common.dzialki.Siatka;
import talrivo.common.dzialki.TerenWspolny;
import talrivo.common.network.dzialki.DzialkiAkcjaPayload;
import talrivo.common.network.mapa.MapaGraczePayload;
import talrivo.common.rynek.SzukanieNazw;

/**
 * Only pokaz creates instances, since the constructor is private. One window is reused across
 * server refreshes, while the static komorka outlives the window itself. Fields are declared
 * throughout the class, next to the code that uses them.
 */
public final class DzialkiScreen extends Screen {

    /** Dostępne rozmiary komórki mapy w pikselach, od najmniejszego. */
    private static final int[] ZOOMY = {3, 4, 5, 6, 8, 10, 12, 16, 20, 24, 32, 40, 48, 64};

    /**
     * Latest state object from the server, null only until the first ustaw. Nearly every getter
     * reads it without a null check, so drawing and input code may run only after pokaz has set
     * it. pokaz ensures this by calling ustaw before setScreen.
     */
    private JsonObject stan;
    /**
     * Map marker nearest the cursor. rysujZnakiMapy resets and refills it every frame, and it is
     * shown as a tooltip unless a button is under the cursor.
     */
    private ZnakMapy znakPodMysza;

    /** Klucz chunka -> jego wpis. */
    private Map<Long, JsonObject> wpisy = new HashMap<>();
    /** Klucz chunka -> kopalnia. */
    private Map<Long, JsonObject> kopalnie = new HashMap<>();
    /**
     * One shared field holds both the name of a new mine and the edited value of an existing one.
     * pokazPoleKopalni refills its text only when the context string changes, so typed text
     * survives redraws.
     */
    private EditBox poleKopalni;
    /**
     * Which mine setting is being edited. Empty means none, "bloki" opens the per-block percentage
     * editor, and any other value names the setting edited through poleKopalni (nazwa, odnowa,
     * wysokosc or uprawnienie, as kartaKopalni offers them).
     */
    private String edycjaKopalni = "";

    /**
     * One row of the block editor. procent is a live EditBox registered with the screen, so each
     * row owns a widget that must be removed with removeWidget when the row goes.
     */
    private record WierszBloku(String id, ItemStack ikona, String nazwa, EditBox procent) {}

    /**
     * Rows of the open block editor. zaladujWiersze or wybierzBlok build them and wyczyscWiersze
     * tears them down; the picker adds rows only while there are fewer than 32.
     */
    private final List<WierszBloku> wierszeBlokow = new ArrayList<>();

    /**
     * True while the item grid picker is open. The picker is modal and takes every click, scroll
     * and key; wyborIkony decides whether it picks blocks for the mine or a single icon item.
     */
    private boolean wyborBloku;
    private boolean wyborIkony;
    /**
     * Search box of the picker; its responder refilters the grid on every edit.
     */
    private EditBox szukajBloku;
    /**
     * Price field for listing a field for sale. cenaZPola reads it when a "wystaw" or "a_wystaw"
     * button is clicked, not when the field is drawn.
     */
    private EditBox poleCeny;
    /**
     * Nick field shared by the add/block lists, admin grants and admin transfers. Which action
     * Enter sends is decided by akcjaNicku from the card in view.
     */
    private EditBox poleNicku;
    /**
     * Suggestion list attached to poleNicku. It is drawn, and gets clicks and keys, only when
     * nickiPodPolem is set for the frame.
     */
    private ListaNickow listaNickow;
    /**
     * Set during a frame only by the card branches that want the suggestion list under the nick
     * field; extractRenderState clears it first.
     */
    private boolean nickiPodPolem;
    /**
     * Admin drawer filter: owners whose lower-cased nick does not contain the typed text are left
     * out of the owner list.
     */
    private EditBox poleFiltr;
    /**
     * Buttons of the frame being drawn. extractRenderState empties the list at the start and
     * drawing code appends to it; mouseClicked, rysujDymek and ramkaPrzycisku test the entries of
     * the last completed frame.
     */
    private final List<Przycisk> przyciski = new ArrayList<>();
    /** Chunk mapy pod środkiem okna (ułamkowy). */
    private double srodekMapyX;
    private double srodekMapyZ;
    /** Rozmiar komórki mapy w pikselach, zapamiętany między otwarciami. */
    private static int komorka;
    /**
     * Target state of the sliding drawer; otwarcie animates towards it, starting from
     * zmianaSzuflady.
     */
    private boolean szufladaOtwarta;
    /**
     * Millisecond timestamp of the last drawer toggle, the start of the 150 ms slide.
     */
    private long zmianaSzuflady;
    /** Ramka karty [x, y, szerokość, wysokość] albo null. */
    private int[] karta;
    /**
     * Right edge of the money and plot-count chips from the last frame. The tutorial uses it to
     * size the chips frame and to place its help button.
     */
    private int koniecZetonow;
    /**
     * Tutorial keyed by "dzialki". Only for non-admins is it updated, drawn and given button-1
     * clicks.
     */
    private final Szkolenie szkolenie = new Szkolenie("dzialki");

    /**
     * Collapsible card sections. At most one is open, and ZADNA means all are closed. The names
     * also serve as button arguments and are parsed back with Sekcja.valueOf.
     */
    private enum Sekcja { ZADNA, GRACZE, USTAWIENIA, LACZENIE, SPRZEDAZ, PVP, NARZEDZIA, DIAGNOSTYKA }

    /**
     * Immutable description of a clickable button. akcja names a server action, or a local one
     * when it starts with "~". argument and liczba travel in the packet. czynny false draws the
     * button greyed out and swallows its click.
     */
    private record Przycisk(int x, int y, int szerokosc, String etykieta, String akcja, String argument, long liczba,
            boolean czynny, Styl styl) {
    }

    /** Wersja {@link DzialkiKlienta}, z której złożono {@link #wpisy}; -1 = jeszcze nie złożono. */
    private int wersjaWpisow = -1;

    /**
     * Private: only pokaz makes windows.
     */
    private DzialkiScreen() {
        super(Component.literal("Działki"));
        // Tells MapaKlienta which server the map tiles belong to, using the current connection
        // address.
        MapaKlienta.ustawSerwer(ConnectionTarget.address());
    }

    /** Otwiera menedżer działek (albo odświeża otwarty) stanem od serwera. */
    public static void pokaz(String stanJson) {
        // Whether reused or new, the window gets the state before it is shown, so init and the
        // first frame never see a null stan.
        Minecraft mc = Minecraft.getInstance();
        // The open window is reused, so zoom, panning, selection and the open section survive
        // each refresh from the server; setScreen (and init) runs only for a new window.
        DzialkiScreen okno = mc.gui.screen() instanceof DzialkiScreen otwarte ? otwarte : new DzialkiScreen();
        // Gson throws here if the text is not a JSON object; the window is then left as it was.
        okno.ustaw(JsonParser.parseString(stanJson).getAsJsonObject());
        // setScreen runs only for a newly created window; a refreshed open window keeps its
        // widgets and focus.
        if (mc.gui.screen() != okno) {
            mc.gui.setScreen(okno);
        }
    }

    /** Co tick klienta: otwarte okno składa mapę wpisów na nowo, gdy lista działek się zmieniła. */
    public static void tik() {
        // Rebuilds only when the version differs from the one wpisy was built from, so an idle
        // tick costs one comparison.
        if (Minecraft.getInstance().gui.screen() instanceof DzialkiScreen okno
                && okno.stan != null && okno.wersjaWpisow != DzialkiKlienta.wersja()) {
            okno.zlozWpisy();
        }
    }

    /**
     * Installs a new server state. It records when a message arrived, chooses the world shown on
     * the map, rebuilds the per-chunk mine index and the entry map, and for the first state
     * centres the map on the player or on chunk 0,0.
     */
    private void ustaw(JsonObject nowy) {
        boolean pierwszy = stan == null;
        // Read before stan is replaced, so the old plot world can be compared with the new one.
        String poprzedniSwiat = stan == null ? null : swiatDzialek();
        stan = nowy;
        // Starts the 6-second display of the message chip in rysujZetony; a state without a
        // message keeps the old timestamp.
        if (nowy.has("komunikat")) {
            komunikatOd = System.currentTimeMillis();
        }
        // Inny świat działek = inna mapa; widok innego świata wraca do świata działek.
        if (swiatMapy == null || !swiatDzialek().equals(poprzedniSwiat) && swiatMapy.equals(poprzedniSwiat)) {
            swiatMapy = swiatDzialek();
        }
        // Built from scratch, so mines that vanished from the state also vanish from the index.
        kopalnie = new HashMap<>();
        // A state without "kopalnie" gives an empty index.
        JsonArray lista = nowy.has("kopalnie") ? nowy.getAsJsonArray("kopalnie") : new JsonArray();
        for (JsonElement e : lista) {
            JsonObject kopalnia = e.getAsJsonObject();
            // Every chunk of a mine points at the same object, which kopalniaWDzialce compares by
            // reference.
            for (JsonElement c : kopalnia.getAsJsonArray("chunki")) {
                // Each chunk is a two-element [x, z] array, packed into the same long key that
                // wpisy uses.
                JsonArray xz = c.getAsJsonArray();
                kopalnie.put(Pola.klucz(xz.get(0).getAsInt(), xz.get(1).getAsInt()), kopalnia);
            }
        }
        // Entries are rebuilt after the mines; both are needed before the first frame.
        zlozWpisy();
        // Only the first state centres the map, so refreshes keep the user's panning.
        if (pierwszy) {
            Player gracz = Minecraft.getInstance().player;
            // The map centres on the player only when the player stands in the world the map
            // shows; otherwise it centres on chunk 0,0.
            if (gracz != null && graczNaMapie()) {
                // Blocks to chunks by floor: x = -1.5 gives floor(-0.09375) = -1, where an int
                // cast would give 0.
                wysrodkuj((int) Math.floor(gracz.getX() / 16.0), (int) Math.floor(gracz.getZ() / 16.0));
            } else {
                wysrodkuj(0, 0);
            }
        }
    }

    /** Wpisy z listy działek z nałożonymi wpisami od serwera („wpisy”: własne i szczegółowe). */
    private void zlozWpisy() {
        // The version is stored before building, so a change that arrives meanwhile only triggers
        // one more rebuild on the next tick.
        wersjaWpisow = DzialkiKlienta.wersja();
        // MapaOkna.zloz merges the shared plot list with the state's "wpisy" array (own and
        // detailed entries), or with null when the state has none.
        wpisy = MapaOkna.zloz(DzialkiKlienta.wszystkie(), stan.has("wpisy") ? stan.getAsJsonArray("wpisy") : null);
    }

    /**
     * Runs when the window is first shown and again on resize. The text fields are created anew
     * each time.
     */
    @Override
    protected void init() {
        // The zoom is kept between openings; the first opening picks one that fits the window.
        if (komorka == 0) {
            komorka = domyslnaKomorka();
        }
        // Raises the kept zoom if the window grew: najmniejszaKomorka lets the longer side show at
        // most 320 chunks.
        komorka = Math.max(komorka, najmniejszaKomorka());
        // Block rows lost their widgets with the old layout; the editor rebuilds them.
        wierszeBlokow.clear();
        // An empty name makes edytorBlokow reload the rows from the mine on its next draw.
        wierszeDla = "";
        // Width 144 leaves room for the 52-pixel "Wystaw" button and a 4-pixel gap on the
        // 200-pixel card; the field takes at most 12 characters.
        poleCeny = pole(200 - 52 - 4, 12, "cena");
        // The field's width shares the 200-pixel card line with the Dodaj and Blokuj buttons and
        // their gaps.
        poleNicku = pole(200 - szerBlokuj() - szerDodaj() - 8, 16, "nick gracza");
        // Suggestion list bound to the nick field and fed with the known nicks from the state.
        listaNickow = new ListaNickow(poleNicku, this::znaneNicki, List::of, true, 4);
        // Filter width: the 214-pixel drawer minus margins and the 18-pixel clear button.
        poleFiltr = pole(214 - 16 - 18 - 4, 16, "szukaj właściciela");
        // Mine name/value field; the mine card sets its width before showing it.
        poleKopalni = pole(200, 32, "nazwa kopalni");
        szukajBloku = pole(200, 32, "szukaj bloku");
        // Filters on every keystroke; the item lists themselves are built once, on first use.
        szukajBloku.setResponder(tekst -> filtrujBloki());
        // Keeps the search box visible if the picker was open when init ran, e.g. on resize.
        szukajBloku.visible = wyborBloku;
    }

    /** Ukryte pole tekstowe; położenie i widoczność nadaje rysowanie karty lub szuflady. */
    private EditBox pole(int szerokosc, int maks, String podpowiedz) {
        // Every field starts hidden at 0,0 and appears only in frames where drawing code moves it
        // and sets visible.
        EditBox pole = new EditBox(font, 0, 0, szerokosc, 12, Component.literal(podpowiedz));
        pole.setMaxLength(maks);
        pole.setHint(Component.literal(podpowiedz));
        pole.visible = false;
        // Registering the field makes super.extractRenderState draw it and route mouse and key
        // events to it.
        return addRenderableWidget(pole);
    }

    /** Czy moduł działek serwera działa (bez „gotowe” w stanie — tak). */
    private boolean gotowe() {
        // A state without "gotowe" counts as ready. When the module is not ready, the card shows
        // an error and map clicks select nothing.
        return !stan.has("gotowe") || stan.get("gotowe").getAsBoolean();
    }

    /**
     * Coins from the state, 0 when absent, so only free purchases pass the coin check.
     */
    private long monety() {
        return stan.has("monety") ? stan.get("monety").getAsLong() : 0L;
    }

    /**
     * Plot limit from the state, 0 when absent, so the room check fails for any purchase of at
     * least one plot.
     */
    private int limit() {
        return stan.has("limit") ? stan.get("limit").getAsInt() : 0;
    }

    /** Ile działek ma gracz: suma „dzialek” jego pól (pole bez tej liczby to jedna działka). */
    private int posiadane() {
        // Adds up the per-field counts: moje = [{dzialek: 3}, {}] gives 3 + 1 = 4.
        int suma = 0;
        if (stan.has("moje")) {
            for (JsonElement e : stan.getAsJsonArray("moje")) {
                JsonObject pole = e.getAsJsonObject();
                suma += pole.has("dzialek") ? pole.get("dzialek").getAsInt() : 1;
            }
        }
        return suma;
    }

    /** Granica świata działek (promień w chunkach, bez niej — brak granicy). */
    private Granica granica() {
        // A negative radius is clamped to 0. Without a "granica" key the result is Granica.BRAK,
        // which the map treats as having no border.
        return stan.has("granica") ? new Granica(Math.max(0, stan.get("granica").getAsInt())) : Granica.BRAK;
    }

    /** Id świata działek. */
    private String swiatDzialek() {
        // Empty string when the state names no world; it then never equals the player's dimension
        // id.
        return stan.has("wymiar") ? stan.get("wymiar").getAsString() : "";
    }

    /** Id świata pokazywanego na mapie. */
    private String wymiar() {
        // Falls back to the plot world while swiatMapy is still null.
        return swiatMapy != null ? swiatMapy : swiatDzialek();
    }

    /** Czy mapa pokazuje inny świat niż świat działek. */
    private boolean innySwiat() {
        // True while an admin views a world other than the plot world. The map then hides all plot
        // overlays, and the world card replaces the chunk card.
        return !wymiar().equals(swiatDzialek());
    }

    /**
     * Worlds the map can switch to; switch buttons appear only when there are two or more.
     */
    private JsonArray swiatyMapy() {
        return stan.has("swiaty") ? stan.getAsJsonArray("swiaty") : new JsonArray();
    }

    /**
     * Display name for a world id; an id not in the list is returned unchanged.
     */
    private String nazwaSwiata(String id) {
        for (JsonElement e : swiatyMapy()) {
            JsonObject swiat = e.getAsJsonObject();
            if (swiat.get("id").getAsString().equals(id)) {
                return swiat.get("nazwa").getAsString();
            }
        }
        return id;
    }

    /**
     * Switches the map to another world and drops everything selected in the old one. Picking the
     * world already shown does nothing, so the selection survives a repeated click.
     */
    private void przelaczSwiat(String id) {
        if (id.equals(wymiar())) {
            return;
        }
        swiatMapy = id;
        // Wybór z poprzedniego świata nie dotyczy nowego.
        wybranyWSwiecie = null;
        wybranyX = null;
        wybranyZ = null;
        zaznaczone.clear();
        koszykWolnych = false;
        przewiniecieKarty = 0;
        // Unfocuses the fields so keys do not go to one that is hidden in the new view.
        setFocused(null);
    }

    /** Id wymiaru, w którym jest gracz, albo null. */
    private static String wymiarGracza() {
        // Dimension id of the client level as a string. It is null without a level, which makes
        // every comparison with a world id false.
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? null : mc.level.dimension().identifier().toString();
    }

    /** Czy gracz jest w świecie działek. */
    private boolean wWymiarze() {
        // False when there is no level, because equals(null) is false.
        return swiatDzialek().equals(wymiarGracza());
    }

    /** Czy gracz jest w świecie pokazywanym na mapie. */
    private boolean graczNaMapie() {
        // Decides whether the map centres on the player and whether the player arrow is drawn.
        return wymiar().equals(wymiarGracza());
    }

    /**
     * Floor rather than a cast, so a centre of -0.5 reports chunk -1.
     */
    private int srodekX() {
        return (int) Math.floor(srodekMapyX);
    }

    private int srodekZ() {
        return (int) Math.floor(srodekMapyZ);
    }

    /** Ustawia środek mapy na środku chunka. */
    private void wysrodkuj(int x, int z) {
        // Adds 0.5 so chunk x,z itself sits in the middle of the window, not its corner.
        srodekMapyX = x + 0.5;
        srodekMapyZ = z + 0.5;
    }

    /** Klik nagłówka rozwija sekcję i zwija resztę; klik rozwiniętej ją zwija. */
    private void przelaczSekcje(Sekcja ktora) {
        // Clicking the open section closes it; clicking another section opens that one and closes
        // the rest.
        sekcja = sekcja == ktora ? Sekcja.ZADNA : ktora;
        // Drops focus, because the section holding the focused field may just have closed.
        setFocused(null);
    }

    /** Chunk, którego kartę pokazuje okno, albo null. */
    private int[] kartaChunk() {
        // Returns a fresh array on each call, or null unless both coordinates are set.
        return wybranyX == null || wybranyZ == null ? null : new int[]{wybranyX, wybranyZ};
    }

    /**
     * Entry for one chunk, or null for a chunk without an entry (free land, the plaza or a road).
     */
    private JsonObject wpis(int x, int z) {
        return wpisy.get(Pola.klucz(x, z));
    }

    /** Czy chunk z karty jest gracza. */
    private boolean wybranaMoja() {
        // Relies on every entry carrying a boolean "moja".
        int[] chunk = kartaChunk();
        JsonObject wpis = chunk == null ? null : wpis(chunk[0], chunk[1]);
        return wpis != null && wpis.get("moja").getAsBoolean();
    }

    /** Kto posiada wpis; wpisy bez właściciela dzielą pusty klucz. */
    private static String kluczWlasciciela(JsonObject wpis) {
        // Owner key used to group chunks. All ownerless entries share "", so they group together.
        return wpis.has("wlasciciel") ? wpis.get("wlasciciel").getAsString() : "";
    }

    /** Klucz chunka -> właściciel, dla {@link Pola#pole}. */
    private Map<Long, String> wlasciciele() {
        // Built afresh on every call by walking all entries, so each call to pole costs one full
        // pass over wpisy.
        Map<Long, String> wynik = new HashMap<>();
        for (Map.Entry<Long, JsonObject> e : wpisy.entrySet()) {
            wynik.put(e.getKey(), kluczWlasciciela(e.getValue()));
        }
        return wynik;
    }

    /** Spójne pole tego samego właściciela co chunk (puste dla wolnego chunka). */
    private Set<Long> pole(int x, int z) {
        // Connected area with the same owner around x,z, as computed by Pola.pole from the owner
        // map; a free chunk gives an empty set.
        return Pola.pole(wlasciciele(), Pola.klucz(x, z));
    }

    /**
     * Oferta, do której należy wystawiony chunk: chunki tego właściciela z tym samym numerem
     * „pakiet”, a bez numeru — spójne wystawione pole. Pusty dla chunka, który nie jest na sprzedaż.
     */
    private Set<Long> pakiet(int x, int z) {
        // A chunk with no entry, or whose entry is not for sale, gives an empty set.
        JsonObject wpis = wpis(x, z);
        if (wpis == null || !wpis.has("naSprzedaz")) {
            return Set.of();
        }
        String kto = kluczWlasciciela(wpis);
        // Chunks with and without a "pakiet" number never mix: Objects.equals treats two missing
        // numbers as equal, and a missing number and a present one as different.
        Long numer = wpis.has("pakiet") ? wpis.get("pakiet").getAsLong() : null;
        Map<Long, String> wystawione = new HashMap<>();
        for (Map.Entry<Long, JsonObject> e : wpisy.entrySet()) {
            JsonObject d = e.getValue();
            Long jego = d.has("pakiet") ? d.get("pakiet").getAsLong() : null;
            // Collects this owner's listed chunks that share the number, or the lack of one.
            if (d.has("naSprzedaz") && kto.equals(kluczWlasciciela(d)) && Objects.equals(numer, jego)) {
                wystawione.put(e.getKey(), kto);
            }
        }
        // With a number, every such chunk belongs to the offer even if it does not touch the
        // others. Without one, only the listed chunks connected to x,z belong to it.
        return numer != null ? new LinkedHashSet<>(wystawione.keySet()) : Pola.pole(wystawione, Pola.klucz(x, z));
    }

    /**
     * Keys of all chunks of one plot, in the order Siatka.chunki returns them.
     */
    private static Set<Long> chunkiDzialki(int[] dzialka) {
        Set<Long> wynik = new LinkedHashSet<>();
        for (int[] chunk : Siatka.chunki(dzialka[0], dzialka[1])) {
            wynik.add(Pola.klucz(chunk[0], chunk[1]));
        }
        return wynik;
    }

    /** Klucze działek, do których należą podane chunki, bez powtórzeń. */
    private static Set<Long> dzialkiZ(Set<Long> chunki) {
        // Maps chunks to their plots, dropping duplicates and chunks outside any plot: nine chunks
        // of one plot plus an absorbed road chunk give one plot key.
        Set<Long> wynik = new LinkedHashSet<>();
        for (Long l : chunki) {
            long klucz = l;
            int[] dzialka = Siatka.dzialka(Pola.x(klucz), Pola.z(klucz));
            if (dzialka != null) {
                wynik.add(Pola.klucz(dzialka[0], dzialka[1]));
            }
        }
        return wynik;
    }

    /** true, gdy chunk jest środkowym chunkiem swojej działki. */
    private static boolean srodekDzialki(long klucz) {
        // Used to put one selection cross per plot rather than one per chunk.
        int[] dzialka = Siatka.dzialka(Pola.x(klucz), Pola.z(klucz));
        return dzialka != null && Siatka.srodekChunkX(dzialka[0]) == Pola.x(klucz)
                && Siatka.srodekChunkZ(dzialka[1]) == Pola.z(klucz);
    }

    /**
     * True only if every chunk of the plot has an entry marked as the player's own; a chunk
     * without an entry fails the test.
     */
    private boolean calaMoja(int[] dzialka) {
        for (Long l : chunkiDzialki(dzialka)) {
            long klucz = l;
            JsonObject w = wpisy.get(klucz);
            if (w != null && w.get("moja").getAsBoolean()) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * The road strip between two plots counts as own only if every chunk of it has an own entry;
     * an empty strip counts as not connected.
     */
    private boolean drogaMoja(int[] a, int[] b) {
        List<int[]> pas = Siatka.drogaMiedzy(a[0], a[1], b[0], b[1]);
        if (pas.isEmpty()) {
            return false;
        }
        for (int[] chunk : pas) {
            JsonObject w = wpisy.get(Pola.klucz(chunk[0], chunk[1]));
            if (w != null && w.get("moja").getAsBoolean()) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Checks only the four edge neighbours (east, west, south, north); diagonal plots do not
     * count.
     */
    private boolean wlasnaSasiadka(int dzialkaX, int dzialkaZ) {
        for (int[] krok : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            if (calaMoja(new int[]{dzialkaX + krok[0], dzialkaZ + krok[1]})) {
                return true;
            }
        }
        return false;
    }

    /** Środki działek z podanych chunków jako "x,z;x,z;...". */
    private static String listaDzialek(Set<Long> chunki) {
        // Each plot is written once, as its centre chunk: chunks from two different plots give two
        // "x,z" pairs of centre-chunk coordinates joined by ';'. Road chunks are dropped.
        StringBuilder lista = new StringBuilder();
        Set<Long> ujete = new LinkedHashSet<>();
        for (Long l : chunki) {
            long klucz = l;
            int[] dzialka = Siatka.dzialka(Pola.x(klucz), Pola.z(klucz));
            if (dzialka != null && ujete.add(Pola.klucz(dzialka[0], dzialka[1]))) {
                if (!lista.isEmpty()) {
                    lista.append(';');
                }
                lista.append(Siatka.srodekChunkX(dzialka[0])).append(',').append(Siatka.srodekChunkZ(dzialka[1]));
            }
        }
        return lista.toString();
    }

    /**
     * Price of one more plot for a player who already owns posiadaneWtedy. Without "wzrostCeny"
     * the state's fixed "cenaNastepnej" is used; otherwise CenaDzialki.za computes the price from
     * the base price, percent growth, step growth and cap. kartaWolnego calls this with rising
     * counts to price a basket of several plots.
     */
    private long cenaZa(int posiadaneWtedy) {
        if (!stan.has("wzrostCeny")) {
            return stan.get("cenaNastepnej").getAsLong();
        }
        long podstawowa = stan.get("cenaPodstawowa").getAsLong();
        long wzrost = stan.get("wzrostCeny").getAsLong();
        int procent = stan.has("wzrostProcent") ? stan.get("wzrostProcent").getAsInt() : 0;
        long maks = stan.get("cenaMaksymalna").getAsLong();
        return CenaDzialki.za(podstawowa, procent, wzrost, maks, posiadaneWtedy);
    }

    /**
     * Price typed in poleCeny. Blank, non-numeric or out-of-range text reads as 0, which the
     * "wystaw" tooltip treats as no price entered.
     */
    private long cenaZPola() {
        String tekst = poleCeny == null ? "" : poleCeny.getValue().trim();
        if (tekst.isBlank()) {
            return 0L;
        }
        try {
            return Long.parseLong(tekst);
        } catch (NumberFormatException wyjatek) {
            return 0L;
        }
    }

    /**
     * Sends akcja with "nick;cel" as its argument. An empty nick focuses the field instead of
     * sending, and the field is cleared only after a send.
     */
    private void zNicku(String akcja, String cel) {
        String nick = poleNicku == null ? "" : poleNicku.getValue().trim();
        if (nick.isEmpty()) {
            setFocused(poleNicku);
            return;
        }
        wyslij(akcja, nick + ";" + cel, 0L);
        poleNicku.setValue("");
    }

    /**
     * Every server action goes through this one packet, made of an action name, a text argument
     * and a number.
     */
    private void wyslij(String akcja, String argument, long liczba) {
        ClientPlayNetworking.send(new DzialkiAkcjaPayload(akcja, argument, liczba));
    }

    /** Stopień otwarcia szuflady od 0 do 1, animowany liniowo przez 150 ms. */
    private double otwarcie() {
        // Example: 75 ms after opening gives 0.5; 75 ms after closing also gives 0.5, but it is
        // heading towards 0.
        double postep = Math.min(1.0, (System.currentTimeMillis() - zmianaSzuflady) / 150.0);
        return szufladaOtwarta ? postep : 1.0 - postep;
    }

    /**
     * Left edge of the drawer: -218 when closed, which puts the 214-pixel panel fully off-screen,
     * 0 when open, and -109 halfway.
     */
    private int lewoSzuflady() {
        return -(int) Math.round((1.0 - otwarcie()) * 218.0);
    }

    /**
     * The slide restarts from the end it is leaving, so toggling mid-slide first jumps to that
     * end.
     */
    private void przelaczSzuflade() {
        szufladaOtwarta = !szufladaOtwarta;
        zmianaSzuflady = System.currentTimeMillis();
        setFocused(null);
    }

    /**
     * Counts only while some part of the drawer is showing; the hit area follows the sliding left
     * edge.
     */
    private boolean wSzufladzie(double mouseX, double mouseY) {
        return otwarcie() > 0.0 && mouseX >= lewoSzuflady() && mouseX < lewoSzuflady() + 214 && mouseY >= 0.0
                && mouseY < height;
    }

    /**
     * Hit test against the card frame of the last frame.
     */
    private boolean wKarcie(double mouseX, double mouseY) {
        return karta != null && mouseX >= karta[0] && mouseX < karta[0] + karta[2] && mouseY >= karta[1]
                && mouseY < karta[1] + karta[3];
    }

    /**
     * Top strip of chips: y from 4 to 20, on the left half of the window.
     */
    private boolean wZetonach(double mouseX, double mouseY) {
        return mouseY >= 4.0 && mouseY < 20.0 && mouseX < width / 2;
    }

    /**
     * Bottom status bar: the last 17 pixels of the window, across its full width.
     */
    private boolean wPasku(double mouseY) {
        return mouseY >= height - 12 - 5;
    }

    /**
     * Snapshot of the current view; build a new one after changing the zoom or the centre.
     */
    private Uklad uklad() {
        return new Uklad(width, height, komorka, srodekMapyX, srodekMapyZ);
    }

    /** Największy zoom, przy którym mapa mieści około 25 komórek obok panelu. */
    private int domyslnaKomorka() {
        // Example: an 854×480 window gives min(630, 464) / 25 = 18, so the chosen zoom is 16. The
        // 200 and 24 reserve space for the card and margins.
        int miejsce = Math.min(width - 200 - 24, height - 16) / 25;
        int wynik = ZOOMY[0];
        for (int zoom : ZOOMY) {
            if (zoom <= miejsce) {
                wynik = zoom;
            }
        }
        return Math.max(wynik, najmniejszaKomorka());
    }

    /** Najmniejsza komórka, przy której dłuższy bok okna obejmuje najwyżej 320 chunków. */
    private int najmniejszaKomorka() {
        // Example: a 1920-pixel side gives ceil(6.0) = 6 and a 2100-pixel side gives ceil(6.56) =
        // 7; the result never goes below the smallest table entry, 3.
        int bok = Math.max(width, height);
        int minimum = (int) Math.ceil(bok / 320.0);
        return Math.max(ZOOMY[0], minimum);
    }

    /**
     * Small static helpers, so that static drawing methods can convert coordinates with a given
     * Uklad.
     */
    private static double pikselX(Uklad uklad, double chunkX) {
        return uklad.pikselX(chunkX);
    }

    private static double pikselZ(Uklad uklad, double chunkZ) {
        return uklad.pikselZ(chunkZ);
    }

    /** Czy kursor leży na samej mapie, a nie na szufladzie, karcie, żetonach ani pasku. */
    private boolean wMapie(Uklad uklad, double mouseX, double mouseY) {
        // The bar test uses only y, so the whole width of the bottom strip is excluded from the
        // map.
        return mouseX >= 0.0 && mouseX < uklad.szerokosc() && mouseY >= 0.0 && mouseY < uklad.wysokosc()
                && !wSzufladzie(mouseX, mouseY) && !wKarcie(mouseX, mouseY) && !wZetonach(mouseX, mouseY)
                && !wPasku(mouseY);
    }

    /**
     * Floors the fractional chunk, so pixels left of or above chunk 0 map to negative chunks.
     */
    private int[] chunkPod(Uklad uklad, double mouseX, double mouseY) {
        if (!wMapie(uklad, mouseX, mouseY)) {
            return null;
        }
        return new int[]{(int) Math.floor(uklad.chunkX(mouseX)), (int) Math.floor(uklad.chunkZ(mouseY))};
    }

    /**
     * Per-frame draw: it resets buttons, fields and flags, draws the map layers, then the panels
     * and buttons on top, then the widgets, the picker, tooltips and the tutorial. The order
     * matters: later layers cover earlier ones, and hit tests use the buttons added in this pass.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Buttons are rebuilt from scratch; any button not re-added this frame stops being
        // clickable.
        przyciski.clear();
        // Every text field starts the frame hidden; the card and drawer branches show again only
        // the fields they place.
        if (poleCeny != null) {
            poleCeny.visible = false;
        }
        if (poleNicku != null) {
            poleNicku.visible = false;
        }
        nickiPodPolem = false;
        if (poleFiltr != null) {
            poleFiltr.visible = false;
        }
        if (poleKopalni != null) {
            poleKopalni.visible = false;
        }
        if (szukajBloku != null) {
            // The search box is the exception: its visibility follows the picker state.
            szukajBloku.visible = wyborBloku;
        }
        // Leaving the block editor tears down its rows. wyczyscWiersze also closes the picker, but
        // an open icon picker (wyborIkony) is left alone.
        if (!"bloki".equals(edycjaKopalni) && (!wierszeBlokow.isEmpty() || wyborBloku && !wyborIkony)) {
            wyczyscWiersze();
        }
        // Percent fields are hidden here and shown again only where edytorBlokow places them.
        for (WierszBloku wiersz : wierszeBlokow) {
            wiersz.procent().visible = false;
        }
        // The real cursor is kept for the tutorial, which must still respond while the map and
        // buttons see the cursor at -1,-1.
        int realnyX = mouseX;
        int realnyY = mouseY;
        /* Podczas szkolenia mapa i przyciski nie reagują na kursor. */
        if (szkolenie.aktywne()) {
            mouseX = -1;
            mouseY = -1;
        }
        Uklad uklad = uklad();
        // Null when the cursor is over a panel or outside the map.
        int[] podKursorem = chunkPod(uklad, mouseX, mouseY);
        // Opaque base colour under the terrain, so missing regions show as a flat background.
        graphics.fill(0, 0, width, height, 0xFF15151A);
        rysujTeren(graphics, uklad);
        // In another world only the terrain and the picked chunk's frame are drawn; plot overlays
        // belong to the plot world.
        if (innySwiat()) {
            rysujWybranyWSwiecie(graphics, uklad);
        } else {
            // Layer order: roads, out-of-border shading, plots, mines, admin marks, the border
            // line, and the selection on top.
            rysujDrogi(graphics, uklad);
            rysujPozaGranica(graphics, uklad);
            rysujDzialki(graphics, uklad, podKursorem);
            rysujKopalnie(graphics, uklad, podKursorem);
            rysujAdmina(graphics, uklad);
            rysujGranice(graphics, uklad);
            rysujZaznaczenie(graphics, uklad);
        }
        // Markers pick a hovered one only when the cursor is over the map.
        rysujZnakiMapy(graphics, uklad, mouseX, mouseY, podKursorem != null);
        rysujInnychGraczy(graphics, uklad);
        rysujGracza(graphics, uklad);
        // Panels come after the map layers so they cover them; the drawer comes after the card so
        // it overlays the card.
        rysujPasek(graphics, uklad, podKursorem);
        rysujSwiaty();
        if (innySwiat()) {
            rysujKarteSwiata(graphics);
        } else {
            rysujKarte(graphics);
        }
        rysujSzuflade(graphics);
        rysujZetony(graphics);
        // Tutorial help button, anchored right after the chips.
        if (!admin()) {
            szkolenie.rysujPomoc(graphics, font, koniecZetonow, 6, realnyX, realnyY);
        }
        // Buttons are drawn only now, after every panel has added its entries.
        for (Przycisk przycisk : przyciski) {
            rysujPrzycisk(graphics, przycisk, mouseX, mouseY);
        }
        // The picker background goes under the widgets, so the search box drawn by super appears
        // on top of it.
        if (wyborBloku) {
            tloWyboruBloku(graphics, mouseX, mouseY);
        }
        // Draws every visible registered widget: the text fields and the percent boxes.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (wyborBloku) {
            // The picker grid is drawn after the widgets. While the picker is open, button
            // tooltips, the nick list and the marker tooltip are skipped.
            rysujWyborBloku(graphics, mouseX, mouseY);
        } else {
            if (nickiPodPolem && listaNickow != null) {
                listaNickow.rysuj(graphics, font, mouseX, mouseY);
            }
            rysujDymek(graphics, mouseX, mouseY);
            // The marker tooltip gives way to a button tooltip when both would appear.
            if (znakPodMysza != null && !nadPrzyciskiem(mouseX, mouseY)) {
                graphics.setComponentTooltipForNextFrame(font, znakPodMysza.dymek(), mouseX, mouseY);
            }
        }
        // Tutorial steps are rebuilt after the buttons exist, because several step frames look up
        // buttons by action.
        if (!admin()) {
            szkolenie.aktualizuj(kroki());
            szkolenie.rysuj(graphics, font, realnyX, realnyY, width, height);
        }
    }

    /** Lista kroków szkolenia, zależna od tego, co pokazuje karta. */
    private List<Krok> kroki() {
        // The steps depend on the card. General steps come always, the card step only when a chunk
        // is picked, and then steps for a free plot, an own plot or another player's listed plot.
        // A mine chunk stops after the card step.
        List<Krok> lista = new ArrayList<>();
        // Step frames are suppliers that the tutorial calls when it draws, so they follow the
        // current layout.
        lista.add(Krok.krok("dzialki.mapa", "Mapa dzia\u0142ek", this::ramkaMapy,
                "To mapa \u015bwiata dzia\u0142ek. Ci\u0105gnij j\u0105 myszk\u0105, k\u00f3\u0142kiem przybli\u017casz. Jasne pasy to drogi, piaskowy plac to spawn, a kolorowe obw\u00f3dki to dzia\u0142ki graczy."));
        lista.add(Krok.krok("dzialki.zetony", "Pieni\u0105dze i limit",
                () -> new int[]{26, 6, koniecZetonow - 6 - 26, 13},
                "Z\u0142ota liczba to twoje pieni\u0105dze. Obok: ile dzia\u0142ek masz i ile mo\u017cesz mie\u0107; limit zale\u017cy od rangi."));
        // ramkaPrzycisku returns null if the button is not on screen this frame.
        lista.add(Krok.krok("dzialki.szuflada", "Listy", () -> ramkaPrzycisku("~szuflada", null),
                "Pod \u201e\u2630\u201d (albo klawiszem Tab) s\u0105 listy: twoje dzia\u0142ki z \u201ePoka\u017c\u201d i \u201eSkocz\u201d, to, co wystawi\u0142e\u015b na sprzeda\u017c, i targ \u2014 dzia\u0142ki innych graczy na sprzeda\u017c."));
        // Frame covering the status bar line.
        lista.add(Krok.krok("dzialki.pasek", "Pasek", () -> new int[]{4, height - 12 - 4, width - 8, 12},
                "Na dole wida\u0107, nad czym jest kursor: kt\u00f3ra dzia\u0142ka, kt\u00f3ry chunk i czyja."));
        int[] chunk = kartaChunk();
        if (karta != null && chunk != null) {
            lista.add(Krok.krok("dzialki.karta", "Karta", () -> karta,
                    "Karta po prawej m\u00f3wi, co mo\u017cesz zrobi\u0107 z tym, w co klikniesz na mapie: woln\u0105 dzia\u0142k\u0119 kupi\u0107, swoj\u0105 ustawi\u0107, a cudz\u0105 wystawion\u0105 na sprzeda\u017c odkupi\u0107."));
            if (kopalnie.containsKey(Pola.klucz(chunk[0], chunk[1]))) {
                return lista;
            }
            JsonObject wpis = wpis(chunk[0], chunk[1]);
            int[] dzialka = Siatka.dzialka(chunk[0], chunk[1]);
            if (wpis == null) {
                /* Wolna działka poza placem spawnu i w granicy świata. */
                if (dzialka != null && !Siatka.plac(dzialka[0], dzialka[1]) && granica().chunk(chunk[0], chunk[1])) {
                    lista.add(Krok.krok("dzialki.kupno", "Wolna dzia\u0142ka", () -> karta,
                            "Wolna dzia\u0142ka to 48\u00d748 blok\u00f3w mi\u0119dzy drogami. Kupujesz j\u0105 przyciskiem \u201eKup\u201d. Klikaj kolejne wolne dzia\u0142ki, \u017ceby kupi\u0107 kilka naraz \u2014 ka\u017cda nast\u0119pna jest troch\u0119 dro\u017csza."));
                }
                return lista;
            }
            if (wpis.get("moja").getAsBoolean()) {
                lista.add(Krok.krok("dzialki.wlasna", "Twoja dzia\u0142ka",
                        () -> new int[]{karta[0] + 2, karta[1] + 3, karta[2] - 4, 28},
                        "\u201eSkocz\u201d przenosi ci\u0119 na dzia\u0142k\u0119. Ni\u017cej s\u0105 zwijane sekcje \u2014 klik w nag\u0142\u00f3wek rozwija jedn\u0105 i zwija reszt\u0119."));
                lista.add(Krok.krok("dzialki.gracze", "Gracze", () -> ramkaPrzycisku("~sekcja", Sekcja.GRACZE.name()),
                        "Wpisz nick i kliknij \u201eDodaj\u201d, a ten gracz b\u0119dzie m\u00f3g\u0142 u ciebie budowa\u0107. \u201eBlokuj\u201d sprawia, \u017ce nie wejdzie na dzia\u0142k\u0119."));
                lista.add(Krok.krok("dzialki.ustawienia", "Ustawienia dzia\u0142ki",
                        () -> ramkaPrzycisku("~sekcja", Sekcja.USTAWIENIA.name()),
                        "Co wolno go\u015bciom (drzwi, skrzynie, zbiory\u2026), co dzieje si\u0119 z terenem i jaki jest biom. Pigu\u0142ka pokazuje stan, klik j\u0105 prze\u0142\u0105cza, a dymek m\u00f3wi, co robi."));
                lista.add(Krok.krok("dzialki.laczenie", "\u0141\u0105czenie",
                        () -> ramkaPrzycisku("~sekcja", Sekcja.LACZENIE.name()),
                        "Dwie twoje s\u0105siednie dzia\u0142ki mo\u017cesz po\u0142\u0105czy\u0107: droga mi\u0119dzy nimi staje si\u0119 twoja, a ca\u0142o\u015b\u0107 ma wsp\u00f3lne ustawienia i list\u0119 graczy. \u201eRoz\u0142\u0105cz\u201d oddaje drog\u0119 \u015bwiatu."));
                lista.add(Krok.krok("dzialki.sprzedaz", "Sprzeda\u017c",
                        () -> ramkaPrzycisku("~sekcja", Sekcja.SPRZEDAZ.name()),
                        "Serwer odkupi dzia\u0142k\u0119 od razu za cz\u0119\u015b\u0107 ceny zakupu. Mo\u017cesz te\u017c wystawi\u0107 j\u0105 graczom za w\u0142asn\u0105 cen\u0119 \u2014 trafi wtedy na targ."));
            } else if (wpis.has("naSprzedaz")) {
                lista.add(Krok.krok("dzialki.odkup", "Dzia\u0142ka na sprzeda\u017c", () -> karta,
                        "Ten gracz wystawi\u0142 dzia\u0142k\u0119 na sprzeda\u017c. \u201eKup\u201d p\u0142aci cen\u0119, kt\u00f3r\u0105 ustali\u0142, a dzia\u0142ka przechodzi na ciebie."));
            }
            return lista;
        }
        return lista;
    }

    /** Kwadrat na środku widocznej mapy, na lewo od karty. */
    private int[] ramkaMapy() {
        // Example: card at x 420 in a window 360 pixels tall. The side is max(40, min(420, 360) /
        // 3) = 120, centred at 210,180, giving {150, 120, 120, 120}.
        int prawo = karta != null ? karta[0] : width;
        int bok = Math.max(40, Math.min(prawo, height) / 3);
        int srodekX = prawo / 2;
        int srodekY = height / 2;
        return new int[]{srodekX - bok / 2, srodekY - bok / 2, bok, bok};
    }

    /** Przeliczenia chunk <-> piksel dla danej komórki i środka mapy. */
    private record Uklad(int szerokosc, int wysokosc, int komorka, double srodekX, double srodekZ) {

        /**
         * Chunk to pixel: the window centre plus the offset from the map centre times the cell
         * size. Width 800, cell 16, centre 10.5: chunk 10 begins at 400 + (10 − 10.5) × 16 = 392.
         */
        double pikselX(double chunkX) {
            return szerokosc / 2.0 + (chunkX - srodekX) * komorka;
        }

        double pikselZ(double chunkZ) {
            return wysokosc / 2.0 + (chunkZ - srodekZ) * komorka;
        }

        /**
         * Inverse of pikselX; callers floor the result to get a whole chunk.
         */
        double chunkX(double pikselX) {
            return srodekX + (pikselX - szerokosc / 2.0) / komorka;
        }

        double chunkZ(double pikselZ) {
            return srodekZ + (pikselZ - wysokosc / 2.0) / komorka;
        }

        /**
         * Visible chunk range: ci0/cj0 floor the top-left corner and ci1/cj1 ceil the bottom-right
         * corner. Callers treat the upper bounds as exclusive.
         */
        int ci0() {
            return (int) Math.floor(chunkX(0));
        }

        int cj0() {
            return (int) Math.floor(chunkZ(0));
        }

        int ci1() {
            return (int) Math.ceil(chunkX(szerokosc));
        }

        int cj1() {
            return (int) Math.ceil(chunkZ(wysokosc));
        }
    }

    /**
     * Shared accent colours, also used as fills by the ZIELONY and ZLOTY button styles.
     */
    private static final int ZIELONY = 0xFF63D27F;
    private static final int ZLOTY = 0xFFFFD37A;
    /**
     * Cached weather sentence for flag tooltips. Being static, it is computed once per game
     * session, from the first level that is present.
     */
    private static String oOpadach;
    // Ramka wskazanego przycisku (x, y, szerokość, wysokość) albo null, gdy go nie ma.
    private int[] ramkaPrzycisku(String akcja, String argument) {
        // Frame of the first button with this action (and this argument, if given), padded by 1
        // pixel on each side and 14 tall from y − 3. Used for tutorial highlights.
        for (Przycisk przycisk : przyciski) {
            if (przycisk.akcja().equals(akcja)
                    && (argument == null || argument.equals(przycisk.argument()))) {
                return new int[]{przycisk.x() - 1, przycisk.y() - 3, przycisk.szerokosc() + 2, 14};
            }
        }
        return null;
    }

    // Dymek z opisem przycisku pod kursorem, przesunięty tak, żeby nie wyszedł poza ekran.
    private void rysujDymek(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The last matching button wins, so a button added later, and drawn on top, gets the
        // tooltip. The hit box, y − 2 to y + 11, matches rysujPrzycisk and mouseClicked.
        Przycisk pod = null;
        for (Przycisk przycisk : przyciski) {
            if (mouseX >= przycisk.x() && mouseX < przycisk.x() + przycisk.szerokosc()
                    && mouseY >= przycisk.y() - 2 && mouseY < przycisk.y() + 11) {
                pod = przycisk;
            }
        }
        if (pod == null) {
            return;
        }
        String tresc = dymek(pod);
        if (tresc.isEmpty()) {
            return;
        }
        // Wrapped to 190 pixels; the box width is that of the widest line.
        List<String> linie = zawin(tresc, 190);
        int szerokosc = 0;
        for (String linia : linie) {
            szerokosc = Math.max(szerokosc, font.width(linia));
        }
        int wysokosc = linie.size() * 12 + 5;
        int x = mouseX + 10;
        int y = mouseY + 10;
        // Flips to the left of or above the cursor when the box would run off-screen, but never
        // closer than 2 pixels to the window edge.
        if (x + szerokosc + 8 > width) {
            x = Math.max(2, mouseX - szerokosc - 12);
        }
        if (y + wysokosc > height) {
            y = Math.max(2, mouseY - wysokosc - 4);
        }
        Pigulki.okno(graphics, x - 4, y - 3, x + szerokosc + 4, y + wysokosc - 2, 6,
                0xE60B0C11, 0x40FFFFFF);
        for (int i = 0; i < linie.size(); i++) {
            graphics.text(font, linie.get(i), x, y + i * 12, 0xFFFFFFFF);
        }
    }

    /**
     * Greedy wrap on single spaces. A word starts a new line only if it would push a non-empty
     * line past the width, so one overlong word gets its own line, wider than the limit.
     */
    private List<String> zawin(String tekst, int szerokosc) {
        List<String> wynik = new ArrayList<>();
        StringBuilder biezaca = new StringBuilder();
        for (String slowo : tekst.split(" ")) {
            String probna = biezaca.isEmpty() ? slowo : biezaca + " " + slowo;
            if (!biezaca.isEmpty() && font.width(probna) > szerokosc) {
                wynik.add(biezaca.toString());
                biezaca = new StringBuilder(slowo);
            } else {
                biezaca = new StringBuilder(probna);
            }
        }
        if (!biezaca.isEmpty()) {
            wynik.add(biezaca.toString());
        }
        return wynik;
    }

    // Opis działania przycisku do dymka; pusty, gdy przycisk go nie ma.
    private String dymek(Przycisk przycisk) {
        String argument = przycisk.argument();
        // Flag actions carry "flagId;target". pierwszy is the part before the first ';', or the
        // whole argument when there is none.
        String pierwszy = argument.contains(";") ? argument.substring(0, argument.indexOf(';')) : argument;
        return switch (przycisk.akcja()) {
            case "flaga" -> {
                Flaga flaga = Flaga.poId(pierwszy);
                if (flaga == null) {
                    yield "";
                }
                // Only the always-rain and storm flags get the biome note from oOpadach.
                String opad = flaga == Flaga.ZAWSZE_DESZCZ || flaga == Flaga.BURZA
                        ? " " + oOpadach() : "";
                yield flaga.opis() + "." + opad
                        + (flaga.przeciwne().isEmpty()
                        ? ""
                        : " Takie niebo widzi każdy, kto stoi na tej działce — u sąsiadów zostaje zwykłe.");
            }
            case "a_wspolne" -> {
                Flaga flaga = Flaga.poId(pierwszy);
                if (flaga == null) {
                    yield "";
                }
                // The argument ends with the id of the common area, so ";plac" selects the plaza
                // wording and anything else the roads wording.
                String gdzie = argument.endsWith(";plac")
                        ? "Dotyczy całego placu." : "Dotyczy wszystkich dróg.";
                // Rules for common ground reuse the guest flag descriptions, swapping the guests
                // wording for "every player".
                yield flaga.opis().replaceFirst("^Goście mogą", "Każdy gracz może") + ". " + gdzie;
            }
            case "dodaj_gracza" -> "Wpisz nick obok i kliknij. Dopuszczony buduje i otwiera jak Ty, ale ustawień działki nie tyka.";
            case "zablokuj" -> "Wpisany nick nie wejdzie na teren i nic na nim nie ruszy — nawet jeśli uprawnienia gości są otwarte. Zobaczy białą ścianę na granicy.";
            case "usun_gracza" -> "Odbiera dostęp — od tej chwili jest tu zwykłym gościem.";
            case "odblokuj" -> "Zdejmuje blokadę; gracz znowu może wejść na normalnych zasadach.";
            case "polacz" -> "Scala tę działkę z sąsiednią w jedno pole: droga między nimi staje się Twoja, a ustawienia i lista graczy robią się wspólne. Teren przerabia się po kawałku.";
            case "rozlacz" -> "Rozcina połączenie — droga wraca na swoje miejsce, a to, co na niej stoi, znika. Rozłącz przed sprzedażą jednej działki z pola.";
            case "sprzedaj_serwerowi" -> "Serwer odkupuje CAŁE pole za ułamek ceny zakupu, a teren wraca do stanu dziewiczego — wszystko, co na nim stoi, przepada.";
            // The text depends on whether a price is set: liczba 0 together with an empty or
            // invalid price field gives the hint to enter a price.
            case "wystaw" -> przycisk.liczba() == 0 && cenaZPola() <= 0
                    ? "Wpisz cenę w polu obok. Kupujący bierze całe pole razem, z budowlami i z połączeniami."
                    : "Wystawia całe pole na sprzedaż graczom, z budowlami i połączeniami.";
            case "zdejmij" -> "Zdejmuje ze sprzedaży.";
            case "kup" -> "Kupuje zaznaczone działki. Wolne bierzesz od serwera po cenie z mapy, wystawione od właściciela — razem z tym, co na nich stoi.";
            case "pvp" -> przycisk.liczba() == 1
                    ? "Zamienia zaznaczone chunki w arenę: walka jest tam dozwolona, a zasady obowiązują każdego, kto w niej stoi — Ciebie też."
                    : "Zdejmuje arenę z zaznaczonych chunków.";
            case "a_pvp" -> przycisk.liczba() == 1
                    ? "Strefa PvP serwera na zaznaczonych chunkach placu i dróg — ze wspólnymi zasadami niżej."
                    : "Zdejmuje strefę PvP serwera z zaznaczonych chunków.";
            case "a_arena" -> "Zasada wszystkich stref PvP serwera naraz.";
            // liczba 0 is the "up to the build limit" setting; any other value is the Y level the
            // button would set.
            case "a_wysokosc_stref" -> przycisk.liczba() == 0
                    ? "Strefy PvP sięgają granicy budowania — nad nią elytra przelatuje, z góry się nie wejdzie."
                    : "Najwyższa kratka wszystkich stref PvP (serwera i działek): Y " + przycisk.liczba()
                    + ". Wyżej elytra przelatuje, a do strefy z góry się nie wejdzie — leży tam szklany sufit.";
            case "tp" -> "Przenosi na tę działkę — w miejsce ustawione komendą /plot sethome, a bez niego na środek.";
            case "idz" -> "Przenosi do świata działek: na Twoją pierwszą działkę albo na wspólny plac.";
            case "~nick" -> "Wstawia ten nick do pola obok.";
            case "~sekcja" -> switch (przycisk.argument()) {
                case "GRACZE" -> "Kto poza Tobą może tu budować, a kto nie wejdzie w ogóle.";
                case "USTAWIENIA" -> "Co wolno gościom, co dzieje się na terenie samo z siebie i w jakim biomie stoi działka.";
                case "LACZENIE" -> "Scalanie z sąsiednimi działkami w jedno pole.";
                case "SPRZEDAZ" -> "Oddanie pola serwerowi za część ceny albo wystawienie go graczom.";
                case "PVP" -> "Arena na wybranych działkach.";
                case "NARZEDZIA" -> "Teren działki i drogi wokół — bez zmiany właściciela.";
                case "DIAGNOSTYKA" -> "Surowe dane wpisu z bazy i problemy tego pola.";
                default -> "";
            };
            case "a_flaga" -> {
                Flaga flaga = Flaga.poId(pierwszy);
                yield flaga == null ? "" : flaga.opis() + ". Zmiana w imieniu właściciela.";
            }
            case "a_dodaj" -> "Dopuszcza wpisany nick do tej działki tak, jakby zrobił to właściciel.";
            case "a_zablokuj" -> "Blokuje wpisany nick na tej działce w imieniu właściciela.";
            case "a_usun" -> "Odbiera dostęp w imieniu właściciela.";
            case "a_odblokuj" -> "Zdejmuje blokadę w imieniu właściciela.";
            case "a_polacz" -> "Łączy dwie działki tego gracza w jedno pole — droga między nimi staje się jego.";
            case "a_rozlacz" -> "Rozcina połączenie — droga wraca, a to, co na niej stoi, znika.";
            case "a_wystaw" -> "Wystawia całe pole na sprzedaż w imieniu właściciela za cenę z pola obok. Pieniądze z zakupu trafią do niego.";
            case "a_zdejmij" -> "Zdejmuje pole ze sprzedaży w imieniu właściciela.";
            case "a_przepisz" -> "Przepisuje całe pole na wpisany nick, bez pieniędzy. Ustawienia i listy gości zerują się, biom i cena zakupu zostają.";
            case "a_odkup" -> "Zabiera całe pole jak przy sprzedaży serwerowi: właściciel dostaje ułamek ceny zakupu, teren wraca do dziewiczego — wszystko na nim przepada.";
            case "a_zabierz" -> "Zabiera całe pole BEZ zwrotu monet. Teren wraca do dziewiczego — wszystko na nim przepada.";
            case "a_nadaj" -> "Nadaje zaznaczone wolne działki wpisanemu nickowi bez opłaty. Odkup przez serwer da za nie 0. Limit rangi tylko ostrzega.";
            case "a_zeruj" -> "Zrównuje teren tej działki do stanu dziewiczego — kolumna po kolumnie, w tle. Właściciel zostaje, budowle znikają.";
            case "a_reset" -> "Zrównuje zaznaczone wolne działki do stanu dziewiczego (trawa, biom z generatora) i kładzie od nowa drogę dookoła — wzorcem, jeśli jakiś jest w użyciu. Idzie w tle. Działki kupione w międzyczasie, kopalnie i pasy zajęte przez graczy zostają.";
            case "a_plac" -> "Kładzie bruk na całym placu (3×3 działki), także na dawnych drogach między nimi. Z wolnych działek i tych dróg znika wszystko, co na nich stało; na dawnym placu zmienia się tylko stare obrzeże. Działki z właścicielem i kopalnie zostają.";
            case "a_drogi" -> "Przerabia wzorcem 16 chunków drogi wokół tej działki.";
            case "a_zwroc_droge" -> "Ten chunk drogi jest zapisany na gracza. Oddaje go światu: wpis znika, nawierzchnia wraca.";
            // The problem code before ';' picks the text; unknown codes get a generic one.
            case "a_napraw" -> pierwszy.equals("sierota")
                    ? "Oddaje osieroconą drogę światu."
                    : pierwszy.equals("niepelna")
                    ? "Dopisuje brakujące chunki działki jej właścicielowi, po cenie 0."
                    : "Naprawa tego problemu.";
            case "a_tp" -> "Przenosi na tę działkę albo chunk — administracja może wszędzie.";
            case "~kop_tryb" -> "Przełącza zaznaczanie: całe działki (dziewięć chunków naraz) albo pojedyncze chunki, także drogi. Działa przy zakładaniu kopalni i przy odpinaniu.";
            case "~kop_utworz" -> "Zakłada kopalnię z zaznaczonego wolnego terenu, także z chunków placu. Startuje z naszym kamieniem, odnową co 30 min i złożem 41–64 (24 warstwy od powierzchni) — resztę ustawisz, klikając w nią. Istniejąca nazwa dołącza chunki.";
            case "a_kop_odnow" -> "Przelosowuje całe złoże od nowa, od razu. Gracze stojący w złożu lądują nad nim.";
            case "a_kop_spawn" -> "Ustawia punkt /warp tam, gdzie teraz stoisz w świecie działek. To samo robi /setspawn <nazwa>.";
            case "a_kop_odepnij" -> "Zdejmuje te chunki z kopalni. Teren zostaje, jaki jest; ostatni chunk usuwa kopalnię.";
            case "a_kop_usun" -> "Usuwa kopalnię: chunki wracają do wolnego terenu, bloki zostają. Działki da się wtedy kupić.";
            // An argument containing "|lot|" is the flying toggle; every other a_kop_ustaw button
            // gets the rewards text.
            case "a_kop_ustaw" -> pierwszy.contains("|lot|")
                    ? "Latanie dla każdego, kto stoi w chunku kopalni."
                    : "Czy kopanie tutaj płaci w pracach i liczy się do rankingów.";
            case "~kop_blok_dodaj" -> "Otwiera listę bloków z ikonami. Klikaj kolejne, żeby dodać kilka naraz — ponowny klik zdejmuje blok. Nowy blok dostaje wolne procenty; zmienisz je w polu obok.";
            case "~kop_po_rowno" -> "Dzieli 100% po równo między wszystkie bloki — potem popraw, co trzeba.";
            case "~kop_blok_usun" -> "Zdejmuje ten blok z kopalni; jego procenty wracają do wolnych.";
            case "~swiat" -> "Mapa świata " + przycisk.etykieta() + ". Widzi ją tylko administracja — na stronę idą same działki.";
            case "a_tp_swiat" -> "Skok na ten chunk, na pierwsze miejsce, gdzie da się stać.";
            case "~wlasciciel" -> przycisk.argument().isEmpty()
                    ? "Zdejmuje podświetlenie."
                    : "Podświetla działki tego gracza na mapie i przesuwa ją na pierwszą z nich.";
            default -> "";
        };
    }

    // Rysuje przycisk w jego stylu; nieczynny jest wyszarzony, pod kursorem zmienia obwódkę.
    private void rysujPrzycisk(GuiGraphicsExtractor graphics, Przycisk przycisk, int mouseX, int mouseY) {
        // The hit box here must match rysujDymek, nadPrzyciskiem and mouseClicked: x to x + width,
        // y − 2 to y + 11.
        int x0 = przycisk.x();
        int y0 = przycisk.y() - 2;
        int x1 = x0 + przycisk.szerokosc();
        int y1 = przycisk.y() + 11;
        boolean pod = mouseX >= x0 && mouseX < x1 && mouseY >= y0 && mouseY < y1;

        // Inactive buttons share one grey look whatever their style; mouseClicked swallows their
        // clicks.
        if (!przycisk.czynny()) {
            Pigulki.okno(graphics, x0, y0, x1, y1, 5, 0xFF1A1A1A, 0x40FFFFFF);
            napis(graphics, przycisk, 0xFFAAAAAA, false);
            return;
        }
        switch (przycisk.styl()) {
            case WLACZONY -> {
                Pigulki.okno(graphics, x0, y0, x1, y1, 5, 0xFF1F3A26, pod ? 0xFFE0B25A : ZIELONY);
                napis(graphics, przycisk, ZIELONY, true);
            }
            case ZLOTY -> {
                Pigulki.okno(graphics, x0, y0, x1, y1, 5, ZLOTY, pod ? 0xFFFFFFFF : ZLOTY);
                napis(graphics, przycisk, 0xFF1A1206, false);
            }
            case ZIELONY -> {
                Pigulki.okno(graphics, x0, y0, x1, y1, 5, ZIELONY, pod ? 0xFFFFFFFF : ZIELONY);
                napis(graphics, przycisk, 0xFF1A1206, false);
            }
            case GROZNY -> {
                Pigulki.okno(graphics, x0, y0, x1, y1, 5, 0xFF3A1416, pod ? 0xFFE0B25A : 0xFFE04A4A);
                napis(graphics, przycisk, 0xFFFF5A5A, true);
            }
            // TEKSTOWY draws only its label, aligned left, with no frame.
            case TEKSTOWY -> graphics.text(font, przycisk.etykieta(), x0, przycisk.y() + 1, 0xFFAAAAAA);
            case NAGLOWEK -> {
                // naglowekSekcji marks open sections with a leading "▾", which is what this tests.
                boolean otwarty = przycisk.etykieta().startsWith("▾");
                graphics.text(font, przycisk.etykieta(), x0, przycisk.y() + 1,
                        otwarty ? 0xFFFFD37A : 0xFFD8D8D8);
                if (otwarty) {
                    // Kreska pod nagłówkiem otwartej sekcji
                    graphics.fill(x0, y1, x1, y1 + 1, 0x30FFFFFF);
                }
            }
            // ZWYKLY, and any other style, falls back to the standard button look.
            default -> {
                Pigulki.przycisk(graphics, x0, y0, x1, y1, pod);
                napis(graphics, przycisk, 0xFFFFFFFF, true);
            }
        }
    }

    // Etykieta zawsze na środku szerokości przycisku.
    private void napis(GuiGraphicsExtractor graphics, Przycisk przycisk, int kolor, boolean cien) {
        // Integer division centres the label; a label wider than the button gets a negative offset
        // and spills over both sides.
        int x = przycisk.x() + (przycisk.szerokosc() - font.width(przycisk.etykieta())) / 2;
        graphics.text(font, przycisk.etykieta(), x, przycisk.y() + 1, kolor, cien);
    }

    /**
     * One-pixel outline of the rectangle x0..x1, y0..y1, with exclusive right and bottom edges.
     */
    private static void ramka(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int kolor) {
        graphics.fill(x0, y0, x1, y0 + 1, kolor);
        graphics.fill(x0, y1 - 1, x1, y1, kolor);
        graphics.fill(x0, y0, x0 + 1, y1, kolor);
        graphics.fill(x1 - 1, y0, x1, y1, kolor);
    }

    /** Środki stref (w chunkach) z ostatniego przeliczenia; trzecia wartość: 0 = pvp, 1 = sprzedaż. */
    private List<double[]> srodkiStref = List.of();
    /** Mapa wpisów, z której policzono {@link #srodkiStref}. */
    private Map<Long, JsonObject> srodkiZWpisow;
    /** Zbiór aren, z którego policzono {@link #srodkiStref}. */
    private Set<Long> srodkiZAren;

    /**
     * Renderuje teren w widocznym wycinku regionami po 32x32 chunki; blit jest przycięty do granicy
     * świata, a brakujące regiony są zamawiane w {@link MapaKlienta}.
     */
    private void rysujTeren(GuiGraphicsExtractor graphics, Uklad uklad) {
        // Uses zoom level 0 of MapaKlienta's regions. A region covers 32×32 chunks on a 512-pixel
        // texture, 16 texels per chunk, and is scaled to 32 cells on screen.
        final int zoom = 0;
        int bokRegionu = 32 * uklad.komorka();
        // floorDiv puts chunk -1 in region -1, and the exclusive upper bound ci1 is reduced by one
        // first. Example: ci0 = -5 and ci1 = 40 give regions -1 to 1.
        int rx0 = Math.floorDiv(uklad.ci0(), 32);
        int rx1 = Math.floorDiv(uklad.ci1() - 1, 32);
        int rz0 = Math.floorDiv(uklad.cj0(), 32);
        int rz1 = Math.floorDiv(uklad.cj1() - 1, 32);
        Granica granica = granica();
        // Terrain is clipped to the border only in the plot world, and only when a border exists.
        boolean przyciete = !innySwiat() && !granica.bezGranicy();
        if (przyciete) {
            // Scissor rectangle from the border's first chunk to one past its last, clamped to the
            // window so a distant border does not produce an out-of-range rectangle.
            graphics.enableScissor(
                    Math.max(0, Math.min(uklad.szerokosc(), (int) Math.round(pikselX(uklad, granica.minChunk())))),
                    Math.max(0, Math.min(uklad.wysokosc(), (int) Math.round(pikselZ(uklad, granica.minChunk())))),
                    Math.max(0, Math.min(uklad.szerokosc(), (int) Math.round(pikselX(uklad, granica.maksChunk() + 1)))),
                    Math.max(0, Math.min(uklad.wysokosc(), (int) Math.round(pikselZ(uklad, granica.maksChunk() + 1)))));
        }
        List<MapaKlienta.Region> widoczne = new ArrayList<>();
        for (int rz = rz0; rz <= rz1; rz++) {
            for (int rx = rx0; rx <= rx1; rx++) {
                // Every visible region is collected, drawn or not, so MapaKlienta can tell which
                // ones are missing.
                MapaKlienta.Region r = MapaKlienta.region(wymiar(), zoom, rx, rz);
                widoczne.add(r);
                // Only regions holding any data are prepared and drawn.
                if (r.cokolwiek()) {
                    MapaKlienta.przygotuj(r);
                    int x = (int) Math.round(uklad.pikselX(rx * 32));
                    int y = (int) Math.round(uklad.pikselZ(rz * 32));
                    // The whole 512×512 texture is stretched to bokRegionu pixels, starting at the
                    // region's top-left corner.
                    graphics.blit(RenderPipelines.GUI_TEXTURED, r.id(), x, y,
                            0.0F, 0.0F, bokRegionu, bokRegionu, 512, 512,
                            512, 512);
                }
            }
        }
        if (przyciete) {
            graphics.disableScissor();
        }
        // The visible area passed to MapaKlienta is in blocks: chunks × 16.
        int[] widok = {uklad.ci0() * 16, uklad.cj0() * 16, uklad.ci1() * 16, uklad.cj1() * 16};
        MapaKlienta.poprosOBraki(wymiar(), zoom, widoczne, widok);
    }

    /**
     * Draws the road strips as one batch. Road chunks that have entries (roads absorbed into
     * players' fields) and the plaza strips are skipped, and the plaza is then filled on top.
     */
    private void rysujDrogi(GuiGraphicsExtractor graphics, Uklad uklad) {
        Prostokaty partia = new Prostokaty();
        Map<Integer, Set<Integer>> wchlonietePionowo = new HashMap<>();
        Map<Integer, Set<Integer>> wchlonietePoziomo = new HashMap<>();
        // Road chunks with entries are collected per strip: vertical strips by x, horizontal
        // strips by z.
        for (long klucz : wpisy.keySet()) {
            int cx = Pola.x(klucz), cz = Pola.z(klucz);
            if (Siatka.pasDrogi(cx)) {
                wchlonietePionowo.computeIfAbsent(cx, k -> new HashSet<>()).add(cz);
            }
            if (Siatka.pasDrogi(cz)) {
                wchlonietePoziomo.computeIfAbsent(cz, k -> new HashSet<>()).add(cx);
            }
        }
        // pasy dróg w obrębie placu (-5..5) nie są rysowane jako drogi
        for (int p = -5; p <= 5; p++) {
            if (Siatka.pasDrogi(p)) {
                for (int c = -5; c <= 5; c++) {
                    wchlonietePionowo.computeIfAbsent(p, k -> new HashSet<>()).add(c);
                    wchlonietePoziomo.computeIfAbsent(p, k -> new HashSet<>()).add(c);
                }
            }
        }
        // Only strips crossing the visible range are drawn; a strip with no skipped chunks becomes
        // one long rectangle.
        for (int cx = uklad.ci0(); cx < uklad.ci1(); cx++) {
            if (Siatka.pasDrogi(cx)) {
                pasDrogi(partia, uklad, cx, true, wchlonietePionowo.get(cx));
            }
        }
        for (int cz = uklad.cj0(); cz < uklad.cj1(); cz++) {
            if (Siatka.pasDrogi(cz)) {
                pasDrogi(partia, uklad, cz, false, wchlonietePoziomo.get(cz));
            }
        }
        // plac startowy
        int px0 = (int) Math.round(pikselX(uklad, -5)), px1 = (int) Math.round(pikselX(uklad, 6));
        int pz0 = (int) Math.round(pikselZ(uklad, -5)), pz1 = (int) Math.round(pikselZ(uklad, 6));
        // The plaza spans chunks -5 to 5, so its far pixel edge lies at chunk 6. It is drawn only
        // if it overlaps the window, clamped to the window edges.
        if (px1 > 0 && px0 < uklad.szerokosc() && pz1 > 0 && pz0 < uklad.wysokosc()) {
            partia.dodaj(Math.max(0, px0), Math.max(0, pz0), Math.min(uklad.szerokosc(), px1),
                    Math.min(uklad.wysokosc(), pz1), 0x38D8C088);
        }
        partia.rysuj(graphics);
    }

    /**
     * Pas drogi: bez pomijanych chunków jeden długi prostokąt, w przeciwnym razie osobny prostokąt
     * dla każdego chunka spoza {@code pomijane}.
     */
    private void pasDrogi(Prostokaty partia, Uklad uklad, int pas, boolean pionowy, Set<Integer> pomijane) {
        // a0/a1 are the strip's pixel edges across it, b0/b1 each chunk's edges along it.
        int a0 = (int) Math.round(pionowy ? pikselX(uklad, pas) : pikselZ(uklad, pas));
        int a1 = (int) Math.round(pionowy ? pikselX(uklad, pas + 1) : pikselZ(uklad, pas + 1));
        int wPoprzek = pionowy ? uklad.szerokosc() : uklad.wysokosc();
        a0 = Math.max(0, a0);
        // Forces a width of at least one pixel so a strip never vanishes at small zoom: if both
        // edges round to 10, a1 becomes 11.
        a1 = Math.min(wPoprzek, Math.max(a1, a0 + 1));
        if (a1 <= a0) {
            return;
        }
        int wzdluz = pionowy ? uklad.wysokosc() : uklad.szerokosc();
        // A strip without skipped chunks (a null set) is one rectangle along the whole window.
        if (pomijane == null) {
            if (pionowy) {
                partia.dodaj(a0, 0, a1, wzdluz, 0x2CB4B4BC);
            } else {
                partia.dodaj(0, a0, wzdluz, a1, 0x2CB4B4BC);
            }
            return;
        }
        int od = pionowy ? uklad.cj0() : uklad.ci0();
        int po = pionowy ? uklad.cj1() : uklad.ci1();
        // Otherwise each visible chunk of the strip is drawn separately, leaving gaps where chunks
        // are skipped.
        for (int c = od; c < po; c++) {
            if (pomijane.contains(c)) {
                continue;
            }
            int b0 = (int) Math.round(pionowy ? pikselZ(uklad, c) : pikselX(uklad, c));
            int b1 = (int) Math.round(pionowy ? pikselZ(uklad, c + 1) : pikselX(uklad, c + 1));
            b0 = Math.max(0, b0);
            b1 = Math.min(wzdluz, Math.max(b1, b0 + 1));
            if (b1 <= b0) {
                continue;
            }
            if (pionowy) {
                partia.dodaj(a0, b0, a1, b1, 0x2CB4B4BC);
            } else {
                partia.dodaj(b0, a0, b1, a1, 0x2CB4B4BC);
            }
        }
    }

    /** Przyciemnienie wszystkiego poza granicą świata. */
    private void rysujPozaGranica(GuiGraphicsExtractor graphics, Uklad uklad) {
        // Shades four bands around the border: the full-width top and bottom, then left and right
        // between them. All values are clamped to the window, so when the border lies off one
        // side, that whole side is shaded.
        Granica granica = granica();
        if (granica.bezGranicy()) {
            return;
        }
        int prawo = uklad.szerokosc(), dol = uklad.wysokosc();
        int gx0 = (int) Math.round(pikselX(uklad, granica.minChunk()));
        int gx1 = (int) Math.round(pikselX(uklad, granica.maksChunk() + 1));
        int gz0 = (int) Math.round(pikselZ(uklad, granica.minChunk()));
        int gz1 = (int) Math.round(pikselZ(uklad, granica.maksChunk() + 1));
        graphics.fill(0, 0, prawo, Math.max(0, Math.min(dol, gz0)), 0x60000000);
        graphics.fill(0, Math.max(0, Math.min(dol, gz1)), prawo, dol, 0x60000000);
        int wewGora = Math.max(0, Math.min(dol, gz0));
        int wewDol = Math.max(0, Math.min(dol, gz1));
        graphics.fill(0, wewGora, Math.max(0, Math.min(prawo, gx0)), wewDol, 0x60000000);
        graphics.fill(Math.max(0, Math.min(prawo, gx1)), wewGora, prawo, wewDol, 0x60000000);
    }

    /**
     * Draws each visible entry: sale and PvP fills, plus an outline on sides facing a different
     * owner. Arenas get a fill and their own outline, zone symbols go at group centres, and the
     * plot (or the whole plaza) under the cursor gets a white overlay.
     */
    private void rysujDzialki(GuiGraphicsExtractor graphics, Uklad uklad, int[] podKursorem) {
        Prostokaty partia = new Prostokaty();
        int cx0 = uklad.ci0(), cx1 = uklad.ci1(), cz0 = uklad.cj0(), cz1 = uklad.cj1();
        for (Map.Entry<Long, JsonObject> wpis : wpisy.entrySet()) {
            JsonObject dzialka = wpis.getValue();
            // The position comes from the entry's own x/z fields, not from its key.
            int x = dzialka.get("x").getAsInt();
            int z = dzialka.get("z").getAsInt();
            if (x < cx0 || x >= cx1 || z < cz0 || z >= cz1) {
                continue;
            }
            // A chunk that is both for sale and PvP gets both fills, stacked.
            if (dzialka.has("naSprzedaz")) {
                wypelnijChunk(partia, uklad, x, z, 0x38FFB000);
            }
            if (dzialka.has("pvp")) {
                wypelnijChunk(partia, uklad, x, z, 0x38FF3030);
            }
            obwodka(partia, uklad, x, z, kolorDzialki(dzialka), wpis.getKey());
        }
        // areny: wypełnienie pvp i wspólny obrys
        Set<Long> areny = DzialkiKlienta.areny();
        for (long klucz : areny) {
            int x = Pola.x(klucz), z = Pola.z(klucz);
            if (x >= cx0 && x < cx1 && z >= cz0 && z < cz1) {
                wypelnijChunk(partia, uklad, x, z, 0x38FF3030);
                obrysAreny(partia, uklad, x, z, areny);
            }
        }
        // Plots and arenas are flushed before the symbols, so text lands on top of the fills.
        partia.rysuj(graphics);
        // symbol strefy: ⚔ czerwony dla pvp, $ złoty dla sprzedaży
        for (double[] s : srodkiStref()) {
            if (s[0] >= cx0 && s[0] < cx1 && s[1] >= cz0 && s[1] < cz1) {
                boolean pvp = s[2] == 0;
                znak(graphics, uklad, s[0], s[1], pvp ? "\u2694" : "$", pvp ? 0xFFFF5A5A : 0xFFFFD37A);
            }
        }
        // Hover overlay: the plaza lights up as one 11×11-chunk area, any other plot as its 3×3
        // chunks; roads get no overlay.
        if (podKursorem != null) {
            int[] podDzialka = Siatka.dzialka(podKursorem[0], podKursorem[1]);
            if (podDzialka != null && Siatka.plac(podDzialka[0], podDzialka[1])) {
                graphics.fill((int) Math.round(pikselX(uklad, -5)),
                        (int) Math.round(pikselZ(uklad, -5)),
                        (int) Math.round(pikselX(uklad, 6)),
                        (int) Math.round(pikselZ(uklad, 6)),
                        0x48FFFFFF);
            } else if (podDzialka != null) {
                int odX = Siatka.pierwszyChunkX(podDzialka[0]);
                int odZ = Siatka.pierwszyChunkZ(podDzialka[1]);
                for (int dz = 0; dz < 3; dz++) {
                    for (int dx = 0; dx < 3; dx++) {
                        wypelnijChunk(partia, uklad, odX + dx, odZ + dz, 0x48FFFFFF);
                    }
                }
                partia.rysuj(graphics);
            }
        }
    }

    /** Symbol strefy; przy małym powiększeniu zamiast tekstu rysowany jest kwadracik. */
    private void znak(GuiGraphicsExtractor graphics, Uklad uklad, double x, double z, String znak, int kolor) {
        // At 10 or more pixels per chunk the symbol is text. Smaller cells get a square, 4 pixels
        // wide from cell size 6 upward, otherwise 2 pixels.
        int cx = (int) Math.round(pikselX(uklad, x));
        int cz = (int) Math.round(pikselZ(uklad, z));
        if (uklad.komorka() >= 10) {
            graphics.centeredText(font, znak, cx, cz - 4, kolor);
        } else {
            int polowa = uklad.komorka() >= 6 ? 2 : 1;
            graphics.fill(cx - polowa, cz - polowa, cx + polowa, cz + polowa, kolor);
        }
    }

    /** Obrys areny = boki, których sąsiad nie jest areną. */
    private static void obrysAreny(Prostokaty partia, Uklad uklad, int x, int z, Set<Long> areny) {
        // Draws one-pixel edges only on sides whose neighbour is not an arena chunk, so
        // neighbouring arena chunks share one outline.
        int x0 = (int) Math.round(pikselX(uklad, x)), x1 = (int) Math.round(pikselX(uklad, x + 1));
        int z0 = (int) Math.round(pikselZ(uklad, z)), z1 = (int) Math.round(pikselZ(uklad, z + 1));
        if (!areny.contains(Pola.klucz(x, z - 1))) {
            partia.dodaj(x0, z0, x1, z0 + 1, 0xE6FF3030);
        }
        if (!areny.contains(Pola.klucz(x, z + 1))) {
            partia.dodaj(x0, z1 - 1, x1, z1, 0xE6FF3030);
        }
        if (!areny.contains(Pola.klucz(x - 1, z))) {
            partia.dodaj(x0, z0, x0 + 1, z1, 0xE6FF3030);
        }
        if (!areny.contains(Pola.klucz(x + 1, z))) {
            partia.dodaj(x1 - 1, z0, x1, z1, 0xE6FF3030);
        }
    }

    /**
     * Środki stref (w chunkach): grupy pvp per właściciel i areny (0) oraz sprzedaż per właściciel (1).
     * Wynik jest przeliczany tylko przy zmianie mapy wpisów albo zbioru aren.
     */
    private List<double[]> srodkiStref() {
        // A cache hit needs the very same map and set objects (==). A new map from zlozWpisy, or a
        // new set from DzialkiKlienta.areny(), forces a recount.
        Set<Long> areny = DzialkiKlienta.areny();
        if (wpisy == srodkiZWpisow && areny == srodkiZAren) {
            return srodkiStref;
        }
        List<double[]> wynik = new ArrayList<>();
        Map<String, Set<Long>> pvp = new HashMap<>();
        Map<String, Set<Long>> sprzedaz = new HashMap<>();
        for (Map.Entry<Long, JsonObject> e : wpisy.entrySet()) {
            JsonObject d = e.getValue();
            // Entries are grouped by owner key, so touching zones of two owners get separate
            // symbols.
            String kto = d.has("wlasciciel") ? d.get("wlasciciel").getAsString() : "";
            if (d.has("pvp")) {
                pvp.computeIfAbsent(kto, k -> new HashSet<>()).add(e.getKey());
            }
            if (d.has("naSprzedaz")) {
                sprzedaz.computeIfAbsent(kto, k -> new HashSet<>()).add(e.getKey());
            }
        }
        List<Set<Long>> grupyPvp = new ArrayList<>(pvp.values());
        // All arenas form one extra PvP group; GrupyChunkow.srodki gives the points to mark within
        // each group.
        grupyPvp.add(areny);
        for (Set<Long> grupa : grupyPvp) {
            for (double[] s : GrupyChunkow.srodki(grupa)) {
                wynik.add(new double[] {s[0], s[1], 0});
            }
        }
        for (Set<Long> grupa : sprzedaz.values()) {
            for (double[] s : GrupyChunkow.srodki(grupa)) {
                wynik.add(new double[] {s[0], s[1], 1});
            }
        }
        // Remembers the inputs by reference for the next call.
        srodkiZWpisow = wpisy;
        srodkiZAren = areny;
        srodkiStref = wynik;
        return wynik;
    }

    /** Znaczniki mapy (Xaero) bieżącego wymiaru; zapamiętuje znacznik najbliższy kursorowi. */
    private void rysujZnakiMapy(GuiGraphicsExtractor graphics, Uklad uklad, int mouseX, int mouseY, boolean nadMapa) {
        // The pick radius is 8.75 pixels, compared squared (76.5625) to avoid square roots; each
        // closer marker replaces the previous pick.
        znakPodMysza = null;
        Identifier id = Identifier.tryParse(wymiar());
        if (id == null) {
            return;
        }
        // Markers are fetched for the world shown on the map; an id that does not parse draws
        // none.
        List<ZnakMapy> znaki = ZnakMapy.wymiaru(ResourceKey.create(Registries.DIMENSION, id));
        double najblizej = 8.75;
        najblizej *= najblizej;
        for (ZnakMapy znak : znaki) {
            double px = pikselX(uklad, znak.x() / 16.0);
            double pz = pikselZ(uklad, znak.z() / 16.0);
            // Markers up to 10 pixels outside the window are still drawn, so partly visible ones
            // are not cut off.
            if (px < -10 || pz < -10 || px > uklad.szerokosc() + 10 || pz > uklad.wysokosc() + 10) {
                continue;
            }
            graphics.pose().pushMatrix();
            graphics.pose().translate(Math.round(px), Math.round(pz));
            // Markers are drawn 1.25× larger around their pixel position, and the pose is restored
            // after each one.
            graphics.pose().scale(1.25F, 1.25F);
            // The sprite callback draws the marker's icon as text instead of a texture.
            KolkoZnaku.rysuj(znak, graphics::fill, (sprite, x, y, szer, wys)
                    -> graphics.text(font, znak.ikona(), x, y, 0xFFFFFFFF, false));
            graphics.pose().popMatrix();
            // The hover distance is measured from the marker's unscaled centre.
            double d = (mouseX - px) * (mouseX - px) + (mouseY - pz) * (mouseY - pz);
            if (nadMapa && d < najblizej) {
                najblizej = d;
                znakPodMysza = znak;
            }
        }
    }

    /**
     * Same hit box as rysujPrzycisk; used to suppress the marker tooltip over buttons.
     */
    private boolean nadPrzyciskiem(int mouseX, int mouseY) {
        for (Przycisk przycisk : przyciski) {
            if (mouseX >= przycisk.x() && mouseX < przycisk.x() + przycisk.szerokosc()
                    && mouseY >= przycisk.y() - 2 && mouseY < przycisk.y() + 11) {
                return true;
            }
        }
        return false;
    }

    /** Obwódka działki = boki, których sąsiad nie należy do tego samego właściciela. */
    private void obwodka(Prostokaty partia, Uklad uklad, int x, int z, int kolor, long klucz) {
        // Draws one-pixel edges only on sides where tenSamWlasciciel fails, so one owner's field
        // gets a single outer outline and free neighbours count as different.
        int x0 = (int) Math.round(pikselX(uklad, x));
        int x1 = (int) Math.round(pikselX(uklad, x + 1));
        int z0 = (int) Math.round(pikselZ(uklad, z));
        int z1 = (int) Math.round(pikselZ(uklad, z + 1));
        if (!tenSamWlasciciel(klucz, Pola.klucz(x, z - 1))) {
            partia.dodaj(x0, z0, x1, z0 + 1, kolor);
        }
        if (!tenSamWlasciciel(klucz, Pola.klucz(x, z + 1))) {
            partia.dodaj(x0, z1 - 1, x1, z1, kolor);
        }
        if (!tenSamWlasciciel(klucz, Pola.klucz(x - 1, z))) {
            partia.dodaj(x0, z0, x0 + 1, z1, kolor);
        }
        if (!tenSamWlasciciel(klucz, Pola.klucz(x + 1, z))) {
            partia.dodaj(x1 - 1, z0, x1, z1, kolor);
        }
    }

    /**
     * False if either chunk has no entry. Two ownerless entries count as the same owner, because
     * both keys are "".
     */
    private boolean tenSamWlasciciel(long klucz, long sasiad) {
        JsonObject a = wpisy.get(klucz);
        JsonObject b = wpisy.get(sasiad);
        return a != null && b != null && kluczWlasciciela(a).equals(kluczWlasciciela(b));
    }

    /**
     * Expects "#rrggbb": the first character is dropped and the rest parsed as hex and made
     * opaque. Anything unparsable, including a too-short string, gets the default colour.
     */
    private static int kolorDzialki(JsonObject dzialka) {
        if (dzialka.has("kolor")) {
            try {
                return 0xFF000000 | Integer.parseInt(dzialka.get("kolor").getAsString().substring(1), 16);
            } catch (RuntimeException e) {
                return 0xFF9A2E2E; // niepoprawny kolor — kolor domyślny
            }
        }
        return 0xFF9A2E2E;
    }

    /**
     * Fills one chunk with at least 1×1 pixel, so tiny cells stay visible.
     */
    private void wypelnijChunk(Prostokaty partia, Uklad uklad, int chunkX, int chunkZ, int kolor) {
        int x0 = (int) Math.round(pikselX(uklad, chunkX));
        int x1 = (int) Math.round(pikselX(uklad, chunkX + 1));
        int z0 = (int) Math.round(pikselZ(uklad, chunkZ));
        int z1 = (int) Math.round(pikselZ(uklad, chunkZ + 1));
        partia.dodaj(x0, z0, Math.max(x1, x0 + 1), Math.max(z1, z0 + 1), kolor);
    }

    /**
     * 16×16 player arrow, drawn centred on the player's position.
     */
    private static final Identifier STRZALKA =
            Identifier.fromNamespaceAndPath("talrivo", "textures/gui/mapa/strzalka.png");

    /** Tryb pojedynczych chunkow zamiast calych dzialek. */
    private boolean pojedynczeChunki;
    /** Nick podswietlanego gracza (admin). "" = brak. */
    private String filtrNick = "";

    /** Zaznaczona pozycja; null gdy nic nie wybrano. */
    private Integer wybranyX;
    /** Id swiata pokazywanego na mapie. */
    private String swiatMapy;
    /** Chunk wybrany w innym swiecie. */
    private int[] wybranyWSwiecie;
    /** Chunki zaznaczone do wykonania akcji. */
    private final Set<Long> zaznaczone = new LinkedHashSet<>();
    /**
     * Open card section, kept across refreshes and across chunk picks.
     */
    private Sekcja sekcja = Sekcja.ZADNA;
    /**
     * When the current message arrived; messages show for 6 seconds from this time.
     */
    private long komunikatOd;

    /**
     * Button looks. NAGLOWEK is used by section headers and draws text only.
     */
    private enum Styl { ZWYKLY, WLACZONY, ZLOTY, ZIELONY, GROZNY, TEKSTOWY, NAGLOWEK }

    /**
     * Red one-pixel outline of the border square, from its first chunk to one past its last.
     */
    private void rysujGranice(GuiGraphicsExtractor graphics, Uklad uklad) {
        Granica granica = granica();
        if (granica.bezGranicy()) return;
        int x0 = (int) Math.round(pikselX(uklad, granica.minChunk()));
        int x1 = (int) Math.round(pikselX(uklad, granica.maksChunk() + 1));
        int z0 = (int) Math.round(pikselZ(uklad, granica.minChunk()));
        int z1 = (int) Math.round(pikselZ(uklad, granica.maksChunk() + 1));

        int k = 0xFFE04A4A;
        graphics.fill(x0, z0, x1, z0 + 1, k);
        graphics.fill(x0, z1 - 1, x1, z1, k);
        graphics.fill(x0, z0, x0 + 1, z1, k);
        graphics.fill(x1 - 1, z0, x1, z1, k);
    }

    /**
     * Other players appear only when the map shows another world or the player is in the plot
     * world. Their positions come from MapaKlienta in blocks and are divided by 16.
     */
    private void rysujInnychGraczy(GuiGraphicsExtractor graphics, Uklad uklad) {
        if (!innySwiat() && !wWymiarze()) return;
        for (MapaGraczePayload.Gracz g : MapaKlienta.gracze(wymiar())) {
            int x = (int) Math.round(pikselX(uklad, g.x() / 16.0));
            int z = (int) Math.round(pikselZ(uklad, g.z() / 16.0));
            // Players more than 12 pixels outside the window are skipped.
            if (x < -12 || x > uklad.szerokosc() + 12 || z < -12 || z > uklad.wysokosc() + 12) continue;

            Identifier twarz = skorka(g.id());
            // Without a skin, a small dot is drawn instead of the face.
            if (twarz == null) {
                graphics.fill(x - 2, z - 2, x + 3, z + 3, 0xFF000000);
                graphics.fill(x - 1, z - 1, x + 2, z + 2, 0xFF7AD4FF);
            } else {
                // twarz to piksele 8-15 glowy, warstwa 40-47 to nakladka
                int p = 6;
                graphics.fill(x - p - 1, z - p - 1, x + p + 1, z + p + 1, 0xFF000000);
                // The face and then the hat layer, each an 8×8 area of the 64×64 skin scaled to
                // 12×12.
                graphics.blit(RenderPipelines.GUI_TEXTURED, twarz, x - p, z - p, 8.0F, 8.0F, 12, 12, 8, 8, 64, 64);
                graphics.blit(RenderPipelines.GUI_TEXTURED, twarz, x - p, z - p, 40.0F, 8.0F, 12, 12, 8, 8, 64, 64);
            }

            graphics.centeredText(font, g.nick(), x, z - 12, 0xFF7AD4FF);
        }
    }

    /** Skin gracza z listy graczy polaczenia. Null gdy nie ma go wcale. */
    private static Identifier skorka(UUID gracz) {
        // Looks the player up in the connection's player list; null without a connection or
        // without a listing.
        ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
        PlayerInfo info = polaczenie == null ? null : polaczenie.getPlayerInfo(gracz);
        return info == null ? null : info.getSkin().body().texturePath();
    }

    private void rysujGracza(GuiGraphicsExtractor graphics, Uklad uklad) {
        Player gracz = Minecraft.getInstance().player;
        // strzalka tylko gdy gracz jest na pokazywanej mapie
        if (!graczNaMapie() || gracz == null) return;
        // Fractional chunk position, so the arrow moves smoothly within a chunk.
        float x = (float) pikselX(uklad, gracz.getX() / 16.0);
        float z = (float) pikselZ(uklad, gracz.getZ() / 16.0);

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(x, z);
        // obrot strzalki wedlug kierunku patrzenia gracza, przesuniety o 180 stopni
        pose.rotate((float) Math.toRadians(gracz.getYRot() + 180.0f));
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                STRZALKA, -8, -8, 0.0f, 0.0f, 16, 16, 16, 16);
        pose.popMatrix();
    }

    /**
     * Fills are flushed before the crosses, so the crosses sit on top.
     */
    private void rysujZaznaczenie(GuiGraphicsExtractor graphics, Uklad uklad) {
        Prostokaty partia = new Prostokaty();
        List<int[]> krzyzyki = new ArrayList<>();

        zaznaczenie(partia, krzyzyki, uklad);

        partia.rysuj(graphics);
        for (int[] k : krzyzyki) krzyzyk(graphics, uklad, k[0], k[1]);
    }

    /** Zbiera wypelnienia i wspolrzedne krzyzykow; krzyzyki rysowane sa po wypelnieniach. */
    private void zaznaczenie(Prostokaty partia, List<int[]> krzyzyki, Uklad uklad) {
        // Own field, or for admins any claimed field: the field is white, with gold for the whole
        // field in the sales section and for listed offers among the selection, gold on the
        // selection, and crosses on plot centres. Otherwise the highlight is a mine's scope, the
        // basket of free plots, or another owner's field with its offer in gold.
        int[] chunk = kartaChunk();
        if (chunk == null) return;
        int x = chunk[0], z = chunk[1];
        JsonObject wpis = wpis(x, z);

        boolean moja = wpis != null && wpis.get("moja").getAsBoolean();
        // admin na cudzej dzialce widzi to samo co wlasciciel
        if (moja || (admin() && wpis != null)) {
            // The field fill comes first; the gold layers and the selection are stacked over it.
            for (long k : pole(x, z)) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x38FFFFFF);

            Set<Long> zlote = new HashSet<>();
            // w sekcji sprzedazy cale pole jest zlote
            if (sekcja == Sekcja.SPRZEDAZ)
                zlote.addAll(pole(x, z));
            for (long k : zaznaczone) {
                JsonObject w = wpisy.get(k);
                // Each selected listed chunk pulls in its whole offer through pakiet.
                if (w != null && w.has("naSprzedaz")) zlote.addAll(pakiet(Pola.x(k), Pola.z(k)));
            }
            for (long k : zlote) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x58FFD37A);

            for (long k : zaznaczone) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x40FFD37A);
            // krzyzyk tylko na srodkowym chunku dzialki
            for (long k : zaznaczone)
                if (srodekDzialki(k)) krzyzyki.add(new int[]{Pola.x(k), Pola.z(k)});
        } else {
            if (wybranyX == null) return;
            JsonObject kliknietaKopalnia = kopalnie.get(Pola.klucz(x, z));
            if (kliknietaKopalnia != null) {
                // An admin in single-chunk mode sees only a cross on the clicked mine chunk.
                if (admin() && pojedynczeChunki) {
                    krzyzyki.add(new int[]{x, z});
                    return;
                }
                // Otherwise the mine's chunks inside the clicked plot are highlighted.
                for (long k : kopalniaWDzialce(x, z, kliknietaKopalnia)) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x38FFFFFF);
                return;
            }
            // Free basket: crosses on every chunk in single-chunk mode, otherwise one per plot
            // centre.
            if (wpis == null && !zaznaczone.isEmpty()) {
                // zaznaczone wolne chunki
                for (long k : zaznaczone) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x40FFD37A);
                for (long k : zaznaczone)
                    if (pojedynczeChunki || srodekDzialki(k)) krzyzyki.add(new int[]{Pola.x(k), Pola.z(k)});
                return;
            }
            if (wpis == null) return;
            for (long k : pole(x, z)) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x38FFFFFF);
            if (wpis.has("naSprzedaz")) {
                for (long k : pakiet(x, z)) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x58FFD37A);
            }
        }
    }

    private void krzyzyk(GuiGraphicsExtractor graphics, Uklad uklad, int chunkX, int chunkZ) {
        // Cross centred on the chunk, with arms sized from the cell: cell 16 gives a half-length
        // of (16 − 3) / 2 = 6, never less than 3.
        float srodekX = (float) pikselX(uklad, chunkX + 0.5);
        float srodekZ = (float) pikselZ(uklad, chunkZ + 0.5);
        int polowa = Math.max(3, (uklad.komorka() - 3) / 2);
        Matrix3x2fStack pose = graphics.pose();
        // Two passes, rotated 45° and 135°, each drawing a black bar with a gold bar inside.
        for (int obrot = 0; obrot < 2; obrot++) {
            pose.pushMatrix();
            pose.translate(srodekX, srodekZ);
            pose.rotate((float) Math.toRadians(45.0 + 90.0 * obrot));
            graphics.fill(-polowa - 1, -2, polowa + 1, 2, 0xFF000000);
            graphics.fill(-polowa, -1, polowa, 1, 0xFFFFD37A);
            pose.popMatrix();
        }
    }

    private void rysujPasek(GuiGraphicsExtractor graphics, Uklad uklad, int[] podKursorem) {
        // The bar text sits 14 pixels above the bottom; the dark strip starts 3 pixels higher.
        int y = height - 12 - 2;
        graphics.fill(0, y - 3, width, height, 0xA0000000);

        // The left text starts to the right of the drawer's current edge: closed (-218) gives 8,
        // open (0) gives 226.
        int lewo = 8 + Math.max(0, lewoSzuflady() + 214 + 4);
        // Over the map it describes the hovered chunk; elsewhere it shows the centre chunk.
        String lewy = podKursorem != null
                ? innySwiat()
                        ? nazwaSwiata(swiatMapy) + " · chunk " + podKursorem[0] + ", " + podKursorem[1]
                                + " (bloki " + podKursorem[0] * 16 + ", " + podKursorem[1] * 16 + ")"
                        : opisChunka(podKursorem[0], podKursorem[1])
                : (innySwiat() ? nazwaSwiata(swiatMapy) + " · " : "") + "Środek: chunk " + srodekX() + ", " + srodekZ();
        // Zoom factor relative to 16 pixels per chunk, so cell 8 shows "0.5x"; Locale.ROOT keeps a
        // decimal point.
        String prawy = "klik: wybierz · kółko: zoom · "
                + String.format(Locale.ROOT, "%.1fx", uklad.komorka() / 16.0);
        int prawo = uklad.szerokosc() - 8 - font.width(prawy);
        // tekst przycinany, zeby nie wchodzil na prawy napis
        graphics.text(font, przytnij(lewy, Math.max(40, prawo - lewo - 12)), lewo, y, 0xFFAAAAAA);
        // On very narrow windows the right text never starts before the left one.
        graphics.text(font, prawy, Math.max(lewo, prawo), y, 0xFFAAAAAA);
    }

    /**
     * Checks in order: outside the border, mine, free (road, plaza or plot), owned. The first
     * match ends the text.
     */
    private String opisChunka(int x, int z) {
        String chunk = "chunk " + x + ", " + z + " (bloki " + x * 16 + ", " + z * 16 + ")";
        int[] dzialka = Siatka.dzialka(x, z);
        boolean plac = dzialka != null && Siatka.plac(dzialka[0], dzialka[1]);
        // Road chunks show their coordinates only when someone has absorbed them.
        String gdzie = dzialka == null
                ? "Droga" + (wpis(x, z) == null ? "" : " · " + chunk)
                : (plac ? "Plac · " : "Działka " + dzialka[0] + ", " + dzialka[1] + " · ") + chunk;
        if (!granica().chunk(x, z)) return gdzie + " — poza granicą świata";
        JsonObject kopalnia = kopalnie.get(Pola.klucz(x, z));
        if (kopalnia != null) return gdzie + " — kopalnia " + etykietaKopalni(kopalnia);
        JsonObject wpis = wpis(x, z);
        if (wpis == null)
            return gdzie + (dzialka == null ? " — wspólna" : plac ? " — wspólny" : " — wolna");
        // Counts the plots in the owner's connected field, so merged plots read as "N połączone".
        int dzialek = dzialkiZ(Pola.pole(wlasciciele(), Pola.klucz(x, z))).size();
        String kto = wpis.get("moja").getAsBoolean() ? "Twoja" : wpis.get("wlasciciel").getAsString();
        String sprzedaz = wpis.has("naSprzedaz") ? ", na sprzedaż za " + wpis.get("naSprzedaz").getAsLong() : "";
        return gdzie + " — " + kto
                + (dzialek > 1 ? ", " + dzialek + " połączone" : "") + sprzedaz;
    }

    /** Przycina tekst do szerokosci, konczac go wielokropkiem. */
    private String przytnij(String tekst, int szerokosc) {
        // Cuts the text to the width minus the ellipsis, strips trailing spaces and appends the
        // ellipsis.
        if (font.width(tekst) <= szerokosc) return tekst;
        return font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…"))).stripTrailing() + "…";
    }

    /** Gorny rzad: szuflada, monety, dzialki, przyciski admina i komunikat. */
    private void rysujZetony(GuiGraphicsExtractor graphics) {
        // The button and chips are added left to right; each chip returns the x after it.
        int y = 8;

        przyciski.add(new Przycisk(4, y - 2, 16, "☰", "~szuflada", "", 0, true, Styl.ZWYKLY));

        int x = 26;
        x = zeton(graphics, x, y, monety() + " monet", 0xFFFFD37A);
        x = zeton(graphics, x, y, "działki " + posiadane() + " / " + limit(), 0xFFFFFFFF);

        // Taken before the admin chips, so the tutorial frame covers only the coins and the plot
        // count.
        koniecZetonow = x;
        if (admin()) {
            x = zeton(graphics, x, y, "TRYB ADMINA · /plotadmin", 0xFFE07B45);
            x = lezka(x, y, "Place", "b_okno", "plac");
            x = lezka(x, y, "Drogi", "b_okno", "drogi");
            x = lezka(x, y, "Labirynt", "l_okno", "");
            x = lezka(x, y, "Warpy", "w_okno", "");
            // Extra 2 pixels before the optional filter chip.
            x = lezka(x, y, "Hologramy", "h_okno", "") + 2;
            if (!filtrNick.isEmpty()) zeton(graphics, x, y, "podświetlone: " + filtrNick, 0xFFFFD37A);
        }

        // The message box is capped at half the window width, and its text is cut to fit.
        if (stan.has("komunikat") && System.currentTimeMillis() - komunikatOd < 6000L) {
            String tekst = stan.get("komunikat").getAsString();
            int szer = Math.min(width / 2, font.width(tekst) + 10);
            Pigulki.okno(graphics, 4, y + 14, 4 + szer, y + 14 + 12 + 2, 5,
                    0xE60B0C11,
                    0xFF63D27F);
            graphics.text(font, przytnij(tekst, szer - 10), 9, y + 17, 0xFF63D27F);
        }
    }

    /**
     * Convenience overload using the standard style.
     */
    private int lezka(int x, int y, String etykieta, String akcja, String argument) {
        return lezka(x, y, etykieta, akcja, argument, Styl.ZWYKLY);
    }

    /** Dodaje przycisk z etykieta i zwraca x tuz za nim. */
    private int lezka(int x, int y, String etykieta, String akcja, String argument, Styl styl) {
        // Width is the label plus 12 pixels of padding; the next item starts 4 pixels after it.
        int szer = font.width(etykieta) + 12;
        przyciski.add(new Przycisk(x, y, szer, etykieta, akcja, argument, 0, true, styl));
        return x + szer + 4;
    }

    /** Przyciski swiatow mapy tuz nad paskiem statusu. */
    private void rysujSwiaty() {
        // World buttons sit one row above the status bar, starting where the bar text starts; the
        // world shown is marked WLACZONY.
        JsonArray swiaty = swiatyMapy();
        // przy jednym swiecie nie ma czego wybierac
        if (swiaty.size() < 2) return;

        // Follows the drawer's sliding edge, like the status bar.
        int x = 8 + Math.max(0, lewoSzuflady() + 214 + 4);
        int y = height - 12 - 2 - 17;
        for (JsonElement e : swiaty) {
            JsonObject swiat = e.getAsJsonObject();
            String id = swiat.get("id").getAsString();
            x = lezka(x, y, swiat.get("nazwa").getAsString(), "~swiat", id,
                    id.equals(wymiar()) ? Styl.WLACZONY : Styl.ZWYKLY);
        }
    }

    /**
     * Gold outline of the chunk picked in another world, at least 2 pixels wide so it stays
     * visible when zoomed out.
     */
    private void rysujWybranyWSwiecie(GuiGraphicsExtractor graphics, Uklad uklad) {
        if (wybranyWSwiecie == null) return;

        int x0 = (int) Math.round(pikselX(uklad, wybranyWSwiecie[0]));
        int z0 = (int) Math.round(pikselZ(uklad, wybranyWSwiecie[1]));
        int x1 = (int) Math.round(pikselX(uklad, wybranyWSwiecie[0] + 1));
        int z1 = (int) Math.round(pikselZ(uklad, wybranyWSwiecie[1] + 1));
        ramka(graphics, x0, z0, Math.max(x0 + 2, x1), Math.max(z0 + 2, z1), 0xFFFFD37A);
    }

    /** Karta chunka wybranego w innym swiecie, z przyciskiem skoku. */
    private void rysujKarteSwiata(GuiGraphicsExtractor graphics) {
        // Fixed-height card: title, chunk, block range and a jump button.
        if (wybranyWSwiecie == null) { karta = null; return; }

        int x = wybranyWSwiecie[0], z = wybranyWSwiecie[1];
        int lewo = width - 8 - 200, y = 10;
        // Bottom y after the three text lines and the button row.
        int dol = y + 14 + 12 + 16 + 11;
        karta = new int[]{lewo - 4, 4, 208, dol + 5 - 4};

        Pigulki.okno(graphics, karta[0], karta[1], karta[0] + karta[2], karta[1] + karta[3], 8,
                0xE60B0C11,
                0x40FFFFFF);

        graphics.text(font, nazwaSwiata(swiatMapy), lewo, y, 0xFFFFD37A);
        y += 14;
        graphics.text(font, "Chunk " + x + ", " + z, lewo, y, 0xFFFFFFFF);
        y += 12;
        // Block range of the chunk: chunk 2 spans blocks 32…47.
        graphics.text(font, "Bloki " + (x * 16) + "…" + (x * 16 + 15)
                + ", " + (z * 16) + "…" + (z * 16 + 15), lewo, y, 0xFFAAAAAA);
        y += 16;
        // The argument "world;x,z" tells the server which world to jump into.
        przyciski.add(new Przycisk(lewo, y, 44, "Skocz", "a_tp_swiat",
                swiatMapy + ";" + x + "," + z, 0, true, Styl.ZWYKLY));
    }

    /**
     * Chip: text with 5 pixels of padding on each side; returns the x of the next chip, 6 pixels
     * further on.
     */
    private int zeton(GuiGraphicsExtractor graphics, int x, int y, String tekst, int kolor) {
        int szer = font.width(tekst) + 10;
        Pigulki.okno(graphics, x, y - 2, x + szer, y + 11, 5, 0xE60B0C11, 0x40FFFFFF);
        graphics.text(font, tekst, x + 5, y + 1, kolor);
        return x + szer + 6;
    }
    /**
     * Last context shown in poleKopalni. Clearing it makes the next pokazPoleKopalni reload the
     * field's value and hint.
     */
    private String kontekstPolaKopalni = "";
    /**
     * True while zaznaczone holds a basket of free chunks (purchase, admin grant, new mine, server
     * PvP) rather than chunks of the player's own field picked for PvP.
     */
    private boolean koszykWolnych;
    /** Ile px karta jest przewinięta w górę. */
    private int przewiniecieKarty;

    /** Karta wybranego chunka po prawej stronie; przewija się, gdy nie mieści się w oknie. */
    private void rysujKarte(GuiGraphicsExtractor ctx) {
        // tresc runs twice: the first pass measures with rysuj false, skipping text and buttons;
        // the second draws at the scrolled position.
        int[] chunk = kartaChunk();
        if (chunk == null || !gotowe()) {
            karta = null;
            if (!gotowe()) {
                int kx = width - 8 - 200;
                // Module not ready: a fixed error box replaces the card, and karta stays null so
                // the map keeps its clicks.
                Pigulki.okno(ctx, kx - 4, 4, width - 8 + 4, 38, 6, -435483631, -2065595);
                ctx.text(font, "Moduł działek nie wstał —", kx, 10, -2065595);
                ctx.text(font, "baza nie odpowiada.", kx, 22, -2065595);
            }
            return;
        }
        int kx = width - 8 - 200;
        // Height measured from y 10; the card frame adds 10 more.
        int wysKarty = tresc(ctx, kx, 10, chunk[0], chunk[1], false) - 10;
        // Nie zmieści się w dół — przewiń.
        int maksPrzew = Math.max(0, wysKarty + 10 - (height - 8));
        // Clamped every frame, so a card that shrank pulls the scroll back.
        przewiniecieKarty = Math.clamp(przewiniecieKarty, 0, maksPrzew);
        int startY = 10 - przewiniecieKarty;
        // The frame moves up with the scroll; wKarcie uses it for hit tests.
        karta = new int[]{kx - 4, 4 - przewiniecieKarty, 208, wysKarty + 10};
        Pigulki.okno(ctx, karta[0], karta[1], karta[0] + karta[2], karta[1] + karta[3], 8, -435483631, 1090519039);
        tresc(ctx, kx, startY, chunk[0], chunk[1], true);
    }

    /** Treść karty. Zwraca y pod jej końcem; rysuj=false tylko liczy wysokość. */
    private int tresc(GuiGraphicsExtractor ctx, int kx, int y, int cx, int cz, boolean rysuj) {
        // Dispatch order: a mine comes first, then free chunks; for any claimed chunk admins get
        // their card, others get the own or other-player card.
        JsonObject kopalnia = kopalnie.get(Pola.klucz(cx, cz));
        if (kopalnia != null) return kartaKopalni(ctx, kx, y, cx, cz, kopalnia, rysuj);
        JsonObject wpis = wpis(cx, cz);
        if (wpis == null) return kartaWolnego(ctx, kx, y, cx, cz, rysuj);
        if (admin()) return kartaAdmina(ctx, kx, y, cx, cz, wpis, rysuj);
        if (wpis.get("moja").getAsBoolean()) return kartaWlasnej(ctx, kx, y, cx, cz, wpis, rysuj);
        return kartaCudzej(ctx, kx, y, cx, cz, wpis, rysuj);
    }

    /** Karta chunka bez właściciela: droga, plac, teren poza granicą albo działka do kupienia. */
    private int kartaWolnego(GuiGraphicsExtractor ctx, int kx, int y, int cx, int cz, boolean rysuj) {
        int[] dzialka = Siatka.dzialka(cx, cz);
        // Road without an entry: shared ground, with the common road rules, the admin server-zone
        // and new-mine blocks, and an admin jump.
        if (dzialka == null) {
            tekst(ctx, rysuj, "Droga", kx, y, -11398);
            y += 14;
            tekst(ctx, rysuj, "Wspólna dla wszystkich — nie da się", kx, y, -5592406);
            y += 12;
            tekst(ctx, rysuj, "jej kupić ani na niej budować.", kx, y, -5592406);
            y += 16;
            tekst(ctx, rysuj, "Dwie sąsiednie działki jednego", kx, y, -5592406);
            y += 12;
            tekst(ctx, rysuj, "gracza mogą ją wchłonąć — łączenie.", kx, y, -5592406);
            y += 16;
            y = zasadyWspolne(ctx, kx, y, TerenWspolny.DROGI, rysuj);
            y = strefaSerwera(ctx, kx, y, cx, cz, rysuj);
            y = nowaKopalnia(ctx, kx, y, cx, cz, rysuj);
            return skokAdmina(rysuj, kx, y, cx, cz);
        }
        // Plaza: the common plaza rules and, for admins, the plaza biome, rebuild and new-mine
        // blocks.
        if (Siatka.plac(dzialka[0], dzialka[1])) {
            tekst(ctx, rysuj, "Plac", kx, y, -11398);
            y += 14;
            tekst(ctx, rysuj, "Spawn świata działek — wspólny,", kx, y, -5592406);
            y += 12;
            tekst(ctx, rysuj, "nie do kupienia. 3×3 działki.", kx, y, -5592406);
            y += 16;
            y = zasadyWspolne(ctx, kx, y, TerenWspolny.PLAC, rysuj);
            y = strefaSerwera(ctx, kx, y, cx, cz, rysuj);
            if (admin()) {
                String placBiom = stan.has("biomPlacu") ? stan.get("biomPlacu").getAsString() : "";
                tekst(ctx, rysuj, "Biom placu: " + (placBiom.isEmpty() ? "jak świat działek" : nazwaBiomu(placBiom)),
                        kx, y, -5592406);
                y += 14;
                // Biome buttons send "a_biom_placu" with "biome;x,z".
                y = biomy(rysuj, kx, y, placBiom, cx + "," + cz, "a_biom_placu");
                y += 4;
                String napr = "Przebuduj plac 3×3";
                przycisk(rysuj, kx, y, font.width(napr) + 10, napr, "a_plac",
                        cx + "," + cz, 0, true, Styl.GROZNY);
                y += 18;
                y = nowaKopalnia(ctx, kx, y, cx, cz, rysuj);
            }
            return skokAdmina(rysuj, kx, y, cx, cz);
        }
        String nazwa = "Działka " + dzialka[0] + ", " + dzialka[1];
        // Plot outside the border: information only, no buttons.
        if (!granica().chunk(cx, cz)) {
            tekst(ctx, rysuj, nazwa + " · poza granicą", kx, y, -11398);
            y += 14;
            tekst(ctx, rysuj, "Poza granicą świata —", kx, y, -2065595);
            y += 12;
            tekst(ctx, rysuj, "tu nie da się nic zająć.", kx, y, -2065595);
            y += 12;
            return y;
        }
        // Pusty koszyk = cała klikniętą działka.
        Set<Long> koszyk = zaznaczone.isEmpty()
                ? chunkiDzialki(dzialka) : zaznaczone;
        // The basket may span several plots; only distinct plots are counted and priced.
        Set<Long> dzialki = dzialkiZ(koszyk);
        int ile = dzialki.size();
        long suma = 0;
        // Each extra plot is priced as if the ones before it were already bought: owning 2 with 3
        // in the basket sums cenaZa(2) + cenaZa(3) + cenaZa(4).
        for (int i = 0; i < ile; i++) suma += cenaZa(posiadane() + i);
        boolean stac = monety() >= suma;
        // The limit check covers the whole basket at once.
        boolean miejsce = posiadane() + ile <= limit();
        tekst(ctx, rysuj, ile == 1 ? nazwa + " · wolna" : "Wolne: " + ile + " dz.", kx, y, -11398);
        y += 14;
        tekst(ctx, rysuj, przytnij((ile == 1 ? "Cena " : "Razem ") + suma
                + " monet · masz " + monety(), 200), kx, y, -5592406);
        y += 16;
        // Podpowiedź: obok swojej działki da się połączyć.
        boolean obokSwojej = false;
        // Any basket plot touching an own plot brings up the merge hint.
        for (long d : dzialki) {
            obokSwojej |= wlasnaSasiadka(Pola.x(d), Pola.z(d));
        }
        tekst(ctx, rysuj, obokSwojej
                ? "Obok Twojej — da się połączyć."
                : "48×48 bloków między drogami.", kx, y + 1, -5592406);
        String kup = ile == 1 ? "Kup" : "Kup " + ile;
        int szer = font.width(kup) + 14;
        // Inactive unless both coins and room suffice; it sends every basket plot as its centre
        // chunk.
        przycisk(rysuj, kx + 200 - szer, y, szer, kup, "kup", listaDzialek(koszyk), 0, stac && miejsce, Styl.ZLOTY);
        y += 16;
        // The room message takes precedence over the coin message.
        if (!miejsce) {
            tekst(ctx, rysuj, "Brak miejsca: masz " + posiadane() + " z " + limit() + "." , kx, y, -2065595);
            y += 12;
        } else if (!stac) {
            tekst(ctx, rysuj, "Za mało monet.", kx, y, -2065595);
            y += 12;
        }
        if (ile == 1) {
            tekst(ctx, rysuj, "Klikaj kolejne wolne działki,", kx, y, -5592406);
            y += 12;
            tekst(ctx, rysuj, "żeby kupić kilka naraz.", kx, y, -5592406);
            y += 12;
        }
        if (admin()) {
            y += 4;
            if (rysuj) ctx.fill(kx, y, kx + 200, y + 1, 822083583);
            y += 4;
            tekst(ctx, rysuj, ile == 1 ? "Administracja: nadaj tę działkę"
                    : "Administracja: nadaj " + ile + " dz.", kx, y, -2065595);
            y += 14;
            // Shows the nick field with the suggestion list; Enter there sends a_nadaj through
            // akcjaNicku.
            if (rysuj && poleNicku != null) {
                poleNicku.setX(kx);
                poleNicku.setY(y - 2);
                poleNicku.visible = true;
                poleNicku.setSuggestion(null);
                nickiPodPolem = true;
            }
            int szer2 = font.width("Nadaj") + 12;
            // An admin grant ignores coins and the limit, so this button is always active.
            przycisk(rysuj, kx + 200 - szer2, y, szer2, "Nadaj", "a_nadaj", listaDzialek(koszyk), 0, true, Styl.GROZNY);
            y += 18;
            String reset = ile == 1 ? "Resetuj teren i drogi wokół"
                    : "Resetuj " + ile + " dz. i drogi wokół";
            przycisk(rysuj, kx, y, font.width(reset) + 10, reset, "a_reset", listaDzialek(koszyk), 0, true, Styl.GROZNY);
            y += 18;
            y = nowaKopalnia(ctx, kx, y, cx, cz, rysuj);
            przycisk(rysuj, kx, y, 44, "Skocz", "a_tp", cx + "," + cz, 0, true, Styl.ZWYKLY);
            y += 14;
        }
        return y + 2;
    }

    /** Kopalnie na mapie: obrys każdej kopalni, a przy większym powiększeniu ikona lub nazwa w jej środku. */
    private void rysujKopalnie(GuiGraphicsExtractor ctx, Uklad uklad, int[] podKursorem) {
        // Outlines each visible mine chunk on the sides facing another mine or none, lights up the
        // hovered mine, and from 6 pixels per chunk upward places one icon or name per mine.
        if (kopalnie.isEmpty()) return;
        JsonObject podMysza = podKursorem == null ? null
                : kopalnie.get(Pola.klucz(podKursorem[0], podKursorem[1]));
        Prostokaty partia = new Prostokaty();
        // Na kopalnię: suma x, suma z, liczba chunków, min x, max x, min z, max z.
        Map<JsonObject, long[]> suma = new HashMap<>();
        for (var wpis : kopalnie.entrySet()) {
            int cx = Pola.x(wpis.getKey());
            int cz = Pola.z(wpis.getKey());
            // Minimum and maximum start at the first chunk seen, so they track the mine's bounding
            // box.
            long[] s = suma.computeIfAbsent(wpis.getValue(), k -> new long[]{0, 0, 0, cx, cx, cz, cz});
            s[0] += cx;
            s[1] += cz;
            s[2]++;
            s[3] = Math.min(s[3], cx);
            s[4] = Math.max(s[4], cx);
            s[5] = Math.min(s[5], cz);
            s[6] = Math.max(s[6], cz);
            // Sums are updated before culling, so a mine's centre uses all its chunks even when
            // only part of it is visible.
            if (cx < uklad.ci0() || cx >= uklad.ci1() || cz < uklad.cj0() || cz >= uklad.cj1()) {
                continue;
            }
            if (wpis.getValue() == podMysza) wypelnijChunk(partia, uklad, cx, cz, 2048872360);
            // Mines that need a permission get a different outline colour from open ones.
            int kolor = wpis.getValue().get("uprawnienie").getAsString().isEmpty()
                    ? -12743681 : -8758017;
            int x0 = (int) Math.round(pikselX(uklad, cx)), x1 = (int) Math.round(pikselX(uklad, cx + 1));
            int z0 = (int) Math.round(pikselZ(uklad, cz)), z1 = (int) Math.round(pikselZ(uklad, cz + 1));
            // Krawędź tylko tam, gdzie sąsiedni chunk nie należy do tej samej kopalni.
            if (kopalnie.get(Pola.klucz(cx, cz - 1)) != wpis.getValue()) partia.dodaj(x0, z0, x1, z0 + 1, kolor);
            if (kopalnie.get(Pola.klucz(cx, cz + 1)) != wpis.getValue()) partia.dodaj(x0, z1 - 1, x1, z1, kolor);
            if (kopalnie.get(Pola.klucz(cx - 1, cz)) != wpis.getValue()) partia.dodaj(x0, z0, x0 + 1, z1, kolor);
            if (kopalnie.get(Pola.klucz(cx + 1, cz)) != wpis.getValue()) partia.dodaj(x1 - 1, z0, x1, z1, kolor);
        }
        partia.rysuj(ctx);
        if (uklad.komorka() < 6) return;
        // Jedna etykieta na kopalnię, w średnim położeniu jej chunków.
        for (var s : suma.entrySet()) {
            // The mean chunk plus 0.5 puts the label in the middle: chunks 10 and 11 average 10.5,
            // giving 11.0, the line between them.
            double fx = (double) s.getValue()[0] / s.getValue()[2] + 0.5;
            double fz = (double) s.getValue()[1] / s.getValue()[2] + 0.5;
            if (fx < uklad.ci0() || fx > uklad.ci1() || fz < uklad.cj0() || fz > uklad.cj1()) continue;
            int cx = (int) Math.round(pikselX(uklad, fx));
            int cy = (int) Math.round(pikselZ(uklad, fz));
            ItemStack ikona = ikonaKopalni(s.getKey());
            if (ikona.isEmpty()) {
                ctx.centeredText(font, s.getKey().get("nazwa").getAsString(), cx, cy - 4, 0xFFFFFFFF);
                continue;
            }
            // Ikona skaluje się z krótszym bokiem kopalni, od połowy do pełnego rozmiaru.
            long bok = Math.min(s.getValue()[4] - s.getValue()[3], s.getValue()[6] - s.getValue()[5]) + 1;
            float skala = Math.clamp(bok * uklad.komorka() / 16f, 0.5f, 1f);
            ctx.pose().pushMatrix();
            // Shifted by half of the scaled 16-pixel item, so the icon is centred.
            ctx.pose().translate(cx - 8f * skala, cy - 8f * skala);
            ctx.pose().scale(skala, skala);
            ctx.fakeItem(ikona, 0, 0);
            ctx.pose().popMatrix();
            // Admins also see the system name under the icon.
            if (admin()) ctx.centeredText(font, s.getKey().get("nazwa").getAsString(), cx, cy + (int) (8f * skala) + 1, -5592406);
        }
    }

    /**
     * Empty stack when the mine has no icon id.
     */
    private static ItemStack ikonaKopalni(JsonObject kopalnia) {
        String ikona = kopalnia.has("ikona") ? kopalnia.get("ikona").getAsString() : "";
        return ikona.isEmpty() ? ItemStack.EMPTY : BlokiKopalni.ikona(ikona);
    }

    /**
     * The item's display name when an icon is set, otherwise the stored name.
     */
    private static String etykietaKopalni(JsonObject kopalnia) {
        ItemStack ikona = ikonaKopalni(kopalnia);
        return ikona.isEmpty() ? kopalnia.get("nazwa").getAsString() : ikona.getHoverName().getString();
    }

    /** Chunki jako tekst „x,z;x,z;…”. */
    private static String listaChunkow(Iterable<Long> klucze) {
        // Unlike listaDzialek, writes every chunk as given instead of one per plot.
        StringBuilder lista = new StringBuilder();
        for (long c : klucze) {
            if (!lista.isEmpty()) lista.append(';');
            lista.append(Pola.x(c)).append(',').append(Pola.z(c));
        }
        return lista.toString();
    }

    /** Pokazuje pole kopalni w danym miejscu; treść i podpowiedź ustawia tylko przy zmianie kontekstu. */
    private void pokazPoleKopalni(int kx, int y, String kontekst, String wartosc, String etykieta) {
        // The value and hint are set only when the context changes, so the next frame does not
        // overwrite what the admin typed.
        if (poleKopalni == null) return;
        if (!kontekst.equals(kontekstPolaKopalni)) {
            kontekstPolaKopalni = kontekst;
            poleKopalni.setValue(wartosc);
            poleKopalni.setHint(Component.literal(etykieta));
        }
        poleKopalni.setX(kx);
        poleKopalni.setY(y - 2);
        poleKopalni.visible = true;
    }

    /** Obszar nowej kopalni: zaznaczony koszyk, a gdy go nie ma — wolne od kopalń chunki działki
     *  albo sam kliknięty chunk. */
    private Set<Long> koszykKopalni(int cx, int cz) {
        // The free basket comes first. Otherwise a road or single-chunk mode gives just the
        // clicked chunk, and a plot gives its chunks that are not already part of a mine.
        if (!zaznaczone.isEmpty() && koszykWolnych) return zaznaczone;
        int[] dzialka = Siatka.dzialka(cx, cz);
        return dzialka == null || pojedynczeChunki
                ? Set.of(Pola.klucz(cx, cz)) : bezKopalni(chunkiDzialki(dzialka));
    }

    /** Chunki bez tych, na których już stoi kopalnia. */
    private Set<Long> bezKopalni(Set<Long> chunki) {
        // Works on a copy, so the input set is left untouched.
        Set<Long> wynik = new LinkedHashSet<>(chunki);
        wynik.removeIf(kopalnie::containsKey);
        return wynik;
    }

    /** Istniejąca kopalnia: zasięg to jej chunki w działce albo chunk kliknięcia. */
    private Set<Long> kopalniaWDzialce(int cx, int cz, JsonObject kopalnia) {
        // Membership is tested by reference to the mine object; a road chunk, or single-chunk
        // mode, gives only the clicked chunk.
        Set<Long> wynik = new LinkedHashSet<>();
        int[] dzialka = Siatka.dzialka(cx, cz);
        if (dzialka != null && !pojedynczeChunki) {
            for (long c : chunkiDzialki(dzialka)) {
                if (kopalnie.get(c) == kopalnia) wynik.add(c);
            }
        } else {
            wynik.add(Pola.klucz(cx, cz));
        }
        return wynik;
    }

    /** Wolny chunk placu lub drogi wewnątrz granicy świata. */
    private boolean naStrefeSerwera(long chunk) {
        // A chunk can join a server zone if it is a plaza or road chunk with no entry, inside the
        // border.
        int cx = Pola.x(chunk);
        int cz = Pola.z(chunk);
        return (Siatka.placChunk(cx, cz) || Siatka.droga(cx, cz))
                && wpis(cx, cz) == null && granica().chunk(cx, cz);
    }

    /**
     * Everyone standing on an arena chunk sees its rules. Admins also get the server-zone controls
     * for the basket and, once any arena exists, the shared rule toggles; the height row follows.
     */
    private int strefaSerwera(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, boolean rysuj) {
        boolean tu = DzialkiKlienta.arena(x, z);
        long zasady = DzialkiKlienta.zasadyAren();
        if (tu) {
            tekst(graphics, rysuj, "⚔ Strefa PvP", lewo, y, 0xFFFF5A5A);
            y += 13;
            tekst(graphics, rysuj, "Tu można oberwać. W strefie i 5 kratek", lewo, y, 0xFFAAAAAA);
            y += 12;
            tekst(graphics, rysuj, "od niej bez teleportu i przepychania.", lewo, y, 0xFFAAAAAA);
            y += 12;
            // sufitStref is the first height outside the zone, so the highest level shown is one
            // below it.
            tekst(graphics, rysuj, "Strefa do Y " + (DzialkiKlienta.sufitStref() - 1) + ", wyżej się lata.", lewo, y, 0xFFAAAAAA);
            y += 14;
            if (!admin()) {
                tekst(graphics, rysuj, przytnij("Zasady: " + ZasadyAreny.lista(zasady), 200), lewo, y, 0xFFAAAAAA);
                return y + 12 + 4;
            }
        }
        if (!admin()) {
            return y;
        }
        java.util.Set<Long> koszyk = koszykKopalni(x, z);
        int naStrefe = 0;
        // Counts only the eligible basket chunks; the enable button stays inactive when there are
        // none.
        for (long klucz : koszyk) {
            if (naStrefeSerwera(klucz)) {
                naStrefe++;
            }
        }
        // Divider line, drawn directly rather than through tekst.
        graphics.fill(lewo, y, lewo + 200, y + 1, 0x30FFFFFF);
        y += 4;
        tekst(graphics, rysuj, "Administracja: strefa PvP (" + naStrefe + " ch.)", lewo, y, 0xFFE07B45);
        y += 14;
        String lista = listaChunkow(koszyk);
        String wlacz = "Włącz PvP";
        przycisk(rysuj, lewo, y, font.width(wlacz) + 10, wlacz, "a_pvp", lista, 1, naStrefe > 0, Styl.GROZNY);
        String zdejmij = "Zdejmij";
        int szerZdejmij = font.width(zdejmij) + 10;
        // Removal is always allowed and gets the same chunk list.
        przycisk(rysuj, lewo + 200 - szerZdejmij, y, szerZdejmij, zdejmij, "a_pvp", lista, 0, true, Styl.ZWYKLY);
        y += 16;
        if (!DzialkiKlienta.areny().isEmpty()) {
            // The current server-zone rules are turned into a flag object so the shared buttons
            // can show them.
            JsonObject flagi = new JsonObject();
            for (Flaga flaga : Flaga.areny()) {
                flagi.addProperty(flaga.id(), Flaga.wMasce(zasady, flaga));
            }
            tekst(graphics, rysuj, "Zasady stref serwera (wszystkich):", lewo, y, 0xFFAAAAAA);
            y += 15;
            for (Flaga.Grupa grupa : Flaga.Grupa.values()) {
                List<Flaga> zGrupy = new ArrayList<>();
                for (Flaga flaga : Flaga.areny()) {
                    if (flaga.grupa() == grupa) {
                        zGrupy.add(flaga);
                    }
                }
                // These buttons send "a_arena" with an empty target, since the rules apply to all
                // server zones.
                y = pigulki(rysuj, lewo, y, zGrupy, flagi, "", Styl.GROZNY, "a_arena") + 1;
            }
        }
        y = wysokoscStref(rysuj, graphics, lewo, y);
        tekst(graphics, rysuj, "Pojedyncze chunki: przełącznik niżej.", lewo, y, 0xFFAAAAAA);
        return y + 12 + 4;
    }

    /**
     * Wiersz ustawiania wysokości stref PvP: przyciski kroku, bieżąca wartość i powrót do granicy.
     */
    private int wysokoscStref(boolean rysuj, GuiGraphicsExtractor graphics, int lewo, int y) {
        // Each step button carries the absolute height it would set, never below 1: with a top of
        // 119, −10 sends 109 and +1 sends 120.
        int ustawiona = DzialkiKlienta.wysokoscStref();
        int najwyzsza = DzialkiKlienta.sufitStref() - 1;
        // 0 means the zones reach the build limit; the value text is dimmed then.
        boolean doGranicy = ustawiona == 0;
        tekst(graphics, rysuj, "Wysokość stref PvP (też działek):", lewo, y, 0xFFAAAAAA);
        y += 15;
        int x = lewo;
        for (int krok : new int[]{-10, -1, 0, 1, 10}) {
            if (krok == 0) {
                String wartosc = "Y " + najwyzsza;
                tekst(graphics, rysuj, wartosc, x + 4, y, doGranicy ? 0xFFAAAAAA : 0xFFE07B45);
                x += font.width(wartosc) + 8;
            } else {
                String napis = (krok < 0 ? "−" : "+") + Math.abs(krok);
                int szerokosc = font.width(napis) + 10;
                przycisk(rysuj, x, y, szerokosc, napis, "a_wysokosc_stref", "", Math.max(1, (long) najwyzsza + krok), true, Styl.ZWYKLY);
                x += szerokosc + 3;
            }
        }
        String granica = "Granica";
        int szerGranicy = font.width(granica) + 10;
        // Granica sends 0 and is inactive when the limit setting is already in force.
        przycisk(rysuj, lewo + 200 - szerGranicy, y, szerGranicy, granica, "a_wysokosc_stref", "", 0,
                !doGranicy, Styl.ZWYKLY);
        return y + 12 + 6;
    }

    /**
     * Admin-only new-mine block: mode toggle, name field and create button. Non-admins get y back
     * unchanged.
     */
    private int nowaKopalnia(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, boolean rysuj) {
        if (!admin()) {
            return y;
        }
        // The count in the heading is the number of chunks the create button would use.
        java.util.Set<Long> koszyk = koszykKopalni(x, z);
        graphics.fill(lewo, y, lewo + 200, y + 1, 0x30FFFFFF);
        y += 4;
        tekst(graphics, rysuj, "Administracja: kopalnia (" + koszyk.size() + " ch.)", lewo, y, 0xFFE07B45);
        y += 14;
        String tryb = pojedynczeChunki ? "Zaznaczam: pojedyncze chunki" : "Zaznaczam: całe działki";
        przycisk(rysuj, lewo, y, font.width(tryb) + 12, tryb, "~kop_tryb", "", 0, true,
                pojedynczeChunki ? Styl.WLACZONY : Styl.ZWYKLY);
        y += 18;
        int szerUtworz = font.width("Utwórz") + 12;
        if (rysuj && poleKopalni != null) {
            // The field's width leaves room for the create button and a gap.
            poleKopalni.setWidth(200 - szerUtworz - 6);
            // Every chunk shares the context "nowa", so a typed name survives switching chunks.
            pokazPoleKopalni(lewo, y, "nowa", "", "nazwa kopalni");
        }
        // Handled locally: utworzKopalnie reads the name and sends the basket.
        przycisk(rysuj, lewo + 200 - szerUtworz, y, szerUtworz, "Utwórz", "~kop_utworz", x + "," + z, 0, true, Styl.ZLOTY);
        y += 16;
        tekst(graphics, rysuj, "Nazwa istniejącej — dołącza chunki.", lewo, y, 0xFFAAAAAA);
        y += 18;
        return y;
    }

    /**
     * Mine card: icon and name, block shares, regrowth timing, deposit height, access and warp for
     * everyone. Admins then get the block editor, a single-value editor, or the settings menu with
     * actions.
     */
    private int kartaKopalni(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, JsonObject kopalnia, boolean rysuj) {
        String nazwa = kopalnia.get("nazwa").getAsString();
        String uprawnienie = kopalnia.get("uprawnienie").getAsString();
        boolean wstep = kopalnia.get("wstep").getAsBoolean();
        ItemStack ikonaKopalni = ikonaKopalni(kopalnia);
        String etykieta = etykietaKopalni(kopalnia);
        if (rysuj && !ikonaKopalni.isEmpty()) {
            graphics.fakeItem(ikonaKopalni, lewo, y - 4);
        }
        // Przy ikonie napis przesuwa się w prawo, żeby na nią nie wjechać.
        int wciecie = ikonaKopalni.isEmpty() ? 0 : 20;
        tekst(graphics, rysuj, przytnij("⛏ Kopalnia " + etykieta, 200 - wciecie - (admin() ? 48 : 0)), lewo + wciecie, y, 0xFFFFD37A);
        if (admin()) {
            przycisk(rysuj, lewo + 200 - 44, y, 44, "Skocz", "a_tp", x + "," + z, 0, true, Styl.ZWYKLY);
        }
        y += 14;
        // Przy ikonie admin widzi też nazwę systemową.
        if (admin() && !ikonaKopalni.isEmpty()) {
            tekst(graphics, rysuj, przytnij("Nazwa systemowa: " + nazwa, 200), lewo, y, 0xFFAAAAAA);
            y += 12;
        }
        // The block list is stored as one string and parsed by BlokiKopalni.czytaj.
        java.util.List<BlokiKopalni.Udzial> udzialy = BlokiKopalni.czytaj(kopalnia.get("bloki").getAsString());
        if (udzialy.isEmpty()) {
            tekst(graphics, rysuj, "Bloki: brak", lewo, y, 0xFFFFFFFF);
            y += 12;
        } else {
            tekst(graphics, rysuj, "Co tu odrasta", lewo, y, 0xFFAAAAAA);
            y += 12;
            for (BlokiKopalni.Udzial udzial : udzialy) {
                if (rysuj) {
                    if (!udzial.ikona().isEmpty()) {
                        graphics.fakeItem(udzial.ikona(), lewo, y);
                    }
                    String procent = udzial.procent() + "%";
                    int naProcent = font.width(procent);
                    graphics.text(font, przytnij(udzial.nazwa(), 200 - 20 - naProcent - 6), lewo + 20, y + 4, 0xFFFFFFFF);
                    graphics.text(font, procent, lewo + 200 - naProcent, y + 4, 0xFFFFD37A);
                }
                y += 18;
            }
        }
        y += 2;
        // A live entry from DzialkiKlienta wins over the state snapshot. Without one, a negative
        // "doOdnowy" means the mine is full and waiting.
        WpisKopalni wpis = DzialkiKlienta.kopalnia(x, z);
        long teraz = System.currentTimeMillis();
        long doOdnowy = wpis != null ? wpis.doOdnowySek(teraz) : kopalnia.get("doOdnowy").getAsLong();
        boolean pelna = wpis != null ? wpis.czeka() && !wpis.odnawia() : doOdnowy < 0;
        // Shows "full, waiting" or the time left; when the mine is not full and the time is 0 or
        // less, nothing is added.
        tekst(graphics, rysuj, przytnij("Odnowa " + WpisKopalni.okres(kopalnia.get("coMinut").getAsInt()) + " po 1. bloku"
                + (pelna ? " · pełna, czeka" : doOdnowy > 0 ? " · za " + WpisKopalni.czas(doOdnowy) : ""), 200), lewo, y, 0xFFAAAAAA);
        y += 12;
        // A mine that is being renewed shows as closed, with its progress.
        if (wpis != null && wpis.odnawia()) {
            tekst(graphics, rysuj, "Zamknięta: " + wpis.stan(teraz), lewo, y, 0xFFE07B45);
            y += 12;
        }
        tekst(graphics, rysuj, przytnij("Złoże: wysokość od " + kopalnia.get("odY").getAsInt()
                + " do " + kopalnia.get("doY").getAsInt()
                + (kopalnia.get("lot").getAsBoolean() ? " · latanie" : ""), 200), lewo, y, 0xFFAAAAAA);
        y += 12;
        tekst(graphics, rysuj, uprawnienie.isEmpty()
                ? "Wstęp wolny — każdy kopie, nie stawia."
                : wstep ? "Tylko dla uprawnionych — masz wstęp." : "Dla uprawnionych — nie masz wstępu.",
                lewo, y, uprawnienie.isEmpty() || wstep ? 0xFF63D27F : 0xFFE07B45);
        y += 14;
        if (ikonaKopalni.isEmpty()) {
            tekst(graphics, rysuj, przytnij("Teleport: /warp " + nazwa, 130), lewo, y + 1, 0xFFFFD37A);
        } else {
            tekst(graphics, rysuj, "Teleport: okno /warp", lewo, y + 1, 0xFFFFD37A);
        }
        // Warping needs open access or the player's permission; without either the button is
        // inactive.
        boolean wejdzie = uprawnienie.isEmpty() || wstep;
        przycisk(rysuj, lewo + 200 - 64, y, 64, "Przenieś mnie", "~kop_warp", nazwa, 0, wejdzie,
                wejdzie ? Styl.ZLOTY : Styl.ZWYKLY);
        y += 16;
        if (!admin()) {
            return y;
        }
        graphics.fill(lewo, y, lewo + 200, y + 1, 0x30FFFFFF);
        y += 4;
        tekst(graphics, rysuj, "Administracja", lewo, y, 0xFFE07B45);
        y += 14;
        // edycjaKopalni chooses one of three admin views.
        if (edycjaKopalni.equals("bloki")) {
            y = edytorBlokow(graphics, lewo, y, kopalnia, nazwa, rysuj);
        } else if (!edycjaKopalni.isEmpty()) {
            String opis = switch (edycjaKopalni) {
                case "nazwa" -> "Nowa nazwa (2–24 znaki):";
                case "odnowa" -> "Odnowa co ile minut:";
                case "wysokosc" -> "Wysokość złoża (trawa to 64), np. od 41 do 64:";
                default -> "Uprawnienie do wejścia (puste = każdy):";
            };
            tekst(graphics, rysuj, opis, lewo, y, 0xFFAAAAAA);
            y += 14;
            if (rysuj && poleKopalni != null) {
                poleKopalni.setWidth(200);
                // The context holds the mine name and the setting being edited, so switching
                // either one reloads the field with the current value.
                pokazPoleKopalni(lewo, y, "edycja|" + nazwa + "|" + edycjaKopalni,
                        switch (edycjaKopalni) {
                            case "nazwa" -> nazwa;
                            case "odnowa" -> String.valueOf(kopalnia.get("coMinut").getAsInt());
                            case "wysokosc" -> "od " + kopalnia.get("odY").getAsInt() + " do " + kopalnia.get("doY").getAsInt();
                            default -> uprawnienie;
                        }, "");
            }
            y += 18;
            przycisk(rysuj, lewo, y, 50, "Zapisz", "~kop_zapisz", nazwa, 0, true, Styl.ZLOTY);
            przycisk(rysuj, lewo + 56, y, 50, "Anuluj", "~kop_edycja", "", 0, true, Styl.ZWYKLY);
            y += 18;
        } else {
            // Menu rows pair a setting key with its label; each "zmień" opens that editor.
            String[][] wiersze = {
                    {"nazwa", "Nazwa"},
                    {"bloki", "Bloki i procenty"},
                    {"odnowa", "Czas odnowy"},
                    {"wysokosc", "Wysokość złoża"},
                    {"uprawnienie", uprawnienie.isEmpty() ? "Uprawnienie: brak" : "Uprawnienie: " + uprawnienie}
            };
            for (String[] wiersz : wiersze) {
                tekst(graphics, rysuj, przytnij(wiersz[1], 200 - 52), lewo, y + 1, 0xFFFFFFFF);
                przycisk(rysuj, lewo + 200 - 46, y, 46, "zmień", "~kop_edycja", wiersz[0], 0, true, Styl.ZWYKLY);
                y += 15;
            }
            if (rysuj && !ikonaKopalni.isEmpty()) {
                graphics.fakeItem(ikonaKopalni, lewo, y - 3);
            }
            tekst(graphics, rysuj, przytnij(ikonaKopalni.isEmpty()
                    ? "Ikona na mapie: brak (widać nazwę)"
                    : "Ikona na mapie: " + etykieta, 148 - wciecie), lewo + wciecie, y + 1, 0xFFFFFFFF);
            if (ikonaKopalni.isEmpty()) {
                przycisk(rysuj, lewo + 200 - 46, y, 46, "wybierz", "~kop_ikona", nazwa, 0, true, Styl.ZWYKLY);
            } else {
                przycisk(rysuj, lewo + 200 - 96, y, 46, "zmień", "~kop_ikona", nazwa, 0, true, Styl.ZWYKLY);
                // An empty value after "|ikona|" removes the icon.
                przycisk(rysuj, lewo + 200 - 46, y, 46, "usuń", "a_kop_ustaw", nazwa + "|ikona|", 0, true, Styl.ZWYKLY);
            }
            y += 15;
            y += 2;
            boolean lot = kopalnia.get("lot").getAsBoolean();
            boolean nagrody = kopalnia.get("nagrody").getAsBoolean();
            // Toggles send the opposite of the current value, as "tak" or "nie".
            przycisk(rysuj, lewo, y, 96, lot ? "Latanie: wł." : "Latanie: wył.",
                    "a_kop_ustaw", nazwa + "|lot|" + (lot ? "nie" : "tak"), 0, true,
                    lot ? Styl.WLACZONY : Styl.ZWYKLY);
            przycisk(rysuj, lewo + 102, y, 200 - 102, nagrody ? "Prace i top: wł." : "Prace i top: wył.",
                    "a_kop_ustaw", nazwa + "|nagrody|" + (nagrody ? "nie" : "tak"), 0, true,
                    nagrody ? Styl.WLACZONY : Styl.ZWYKLY);
            y += 18;
            przycisk(rysuj, lewo, y, 96, "Odnów teraz", "a_kop_odnow", nazwa, 0, true, Styl.ZIELONY);
            przycisk(rysuj, lewo + 102, y, 200 - 102,
                    kopalnia.get("spawn").getAsBoolean() ? "Spawn: przestaw" : "Spawn: ustaw tu", "a_kop_spawn", nazwa, 0, true, Styl.ZWYKLY);
            y += 18;
            // The detach scope follows the same rule as the mine highlight: the mine's chunks in
            // this plot, or one chunk.
            java.util.Set<Long> doOdpiecia = kopalniaWDzialce(x, z, kopalnia);
            String odepnij = doOdpiecia.size() == 1 ? "Odepnij ten chunk" : "Odepnij tę działkę";
            przycisk(rysuj, lewo, y, 96, odepnij,
                    "a_kop_odepnij", nazwa + "|" + listaChunkow(doOdpiecia), 0, true, Styl.GROZNY);
            przycisk(rysuj, lewo + 102, y, 200 - 102, "Usuń kopalnię", "a_kop_usun", nazwa, 0, true, Styl.GROZNY);
            y += 18;
            String tryb = pojedynczeChunki ? "Zaznaczam: pojedyncze chunki" : "Zaznaczam: całe działki";
            przycisk(rysuj, lewo, y, font.width(tryb) + 12, tryb, "~kop_tryb", "", 0, true,
                    pojedynczeChunki ? Styl.WLACZONY : Styl.ZWYKLY);
            y += 16;
        }
        return y + 2;
    }

    private void utworzKopalnie(int x, int z) {
        // Names containing "|" are refused, because "|" separates the fields of the packet
        // argument.
        String nazwa = poleKopalni == null ? "" : poleKopalni.getValue().trim();
        if (nazwa.isEmpty() || nazwa.contains("|")) {
            setFocused(poleKopalni);
            return;
        }
        // Koszyk idzie do serwera po 80 chunków naraz.
        java.util.List<Long> koszyk = new java.util.ArrayList<>(koszykKopalni(x, z));
        // Example: 200 chunks go out in three packets of 80, 80 and 40, each naming the mine.
        for (int od = 0; od < koszyk.size(); od += 80) {
            int dokad = Math.min(koszyk.size(), od + 80);
            wyslij("a_kop_utworz", nazwa + "|" + listaChunkow(koszyk.subList(od, dokad)), 0);
        }
        // The basket and the name are reset after sending, whatever the server answers.
        zaznaczone.clear();
        koszykWolnych = false;
        poleKopalni.setValue("");
        setFocused(null);
    }

    private void zapiszKopalnie(String nazwa) {
        // Block editing has its own save path, with the 100% check.
        if (edycjaKopalni.equals("bloki")) {
            zapiszBloki(nazwa);
            return;
        }
        if (poleKopalni == null || edycjaKopalni.isEmpty()) {
            return;
        }
        // Pipes in the value become spaces, so the value cannot split the argument.
        String wartosc = poleKopalni.getValue().trim().replace('|', ' ');
        wyslij("a_kop_ustaw", nazwa + "|" + edycjaKopalni + "|" + wartosc, 0);
        edycjaKopalni = "";
        kontekstPolaKopalni = "";
        setFocused(null);
    }
    /**
     * Name of the mine the editor rows were loaded for; "" forces a reload.
     */
    private String wierszeDla = "";
    private String ikonaDla = "";
    /**
     * Built lazily on the first filter and then reused, one entry per distinct id.
     */
    private List<NazwyPrzedmiotow.Wpis> blokiDoWyboru;
    private List<NazwyPrzedmiotow.Wpis> przedmiotyDoWyboru;
    private List<NazwyPrzedmiotow.Wpis> pasujaceBloki = List.of();
    /**
     * Picker scroll, counted in whole rows.
     */
    private int przewiniecieBlokow;

    /** Edytor bloków: procent każdego bloku wpisywany w osobne pole. */
    private int edytorBlokow(
            GuiGraphicsExtractor graphics, int lewo, int y, JsonObject kopalnia, String nazwa, boolean rysuj) {
        // Rows reload only when the edited mine changes, so typed percentages persist across
        // frames.
        if (!nazwa.equals(wierszeDla)) {
            zaladujWiersze(kopalnia, nazwa);
        }
        int suma = sumaProcentow();
        // Example: rows of 50 and 30 give 80 used and "Wolne: 20%"; rows of 60 and 50 give "Za
        // dużo o 10%".
        int wolne = 100 - suma;
        String stan = wolne == 0
            ? "Rozdzielone 100% — można zapisać."
            : wolne > 0
                ? "Wolne: " + wolne + "% (rozdzielone " + suma + "%)"
                : "Za dużo o " + (-wolne) + "% (rozdzielone " + suma + "%)";
        tekst(graphics, rysuj, stan, lewo, y, wolne == 0 ? 0xFF63D27F : wolne > 0 ? 0xFFFFD37A : 0xFFFF5A5A);
        y += 16;
        // pozycja pola procentu — jedna dla wszystkich wierszy, żeby ładnie stanęły w kolumnie
        int xPola = lewo + 200 - 16 - 10 - 30;
        for (WierszBloku wiersz : wierszeBlokow) {
            if (rysuj) {
                if (!wiersz.ikona().isEmpty()) {
                    graphics.fakeItem(wiersz.ikona(), lewo, y);
                }
                graphics.text(font, przytnij(wiersz.nazwa(), xPola - lewo - 24), lewo + 20, y + 4, 0xFFFFFFFF);
                wiersz.procent().setX(xPola);
                wiersz.procent().setY(y + 1);
                wiersz.procent().visible = true;
                graphics.text(font, "%", xPola + 30 + 2, y + 4, 0xFFAAAAAA);
            }
            przycisk(rysuj, lewo + 200 - 14, y + 3, 14, "×", "~kop_blok_usun", wiersz.id(), 0, true, Styl.ZWYKLY);
            y += 18;
        }
        if (wierszeBlokow.isEmpty()) {
            tekst(graphics, rysuj, "Brak bloków — dodaj choć jeden.", lewo, y, 0xFFAAAAAA);
            y += 14;
        }
        y += 2;
        String dodaj = "+ Dodaj bloki";
        int szerDodaj = font.width(dodaj) + 12;
        // Adding is disabled at 32 rows, the same cap wybierzBlok checks.
        przycisk(rysuj, lewo, y, szerDodaj, dodaj, "~kop_blok_dodaj", "", 0, wierszeBlokow.size() < 32, Styl.ZWYKLY);
        String rowno = "Po równo";
        przycisk(rysuj, lewo + szerDodaj + 6, y, font.width(rowno) + 12, rowno, "~kop_po_rowno", "", 0, wierszeBlokow.size() > 1, Styl.ZWYKLY);
        y += 18;
        // Save is active only at exactly 100% with at least one row.
        przycisk(rysuj, lewo, y, 50, "Zapisz", "~kop_zapisz", nazwa, 0, wolne == 0 && !wierszeBlokow.isEmpty(), Styl.ZLOTY);
        przycisk(rysuj, lewo + 56, y, 50, "Anuluj", "~kop_edycja", "", 0, true, Styl.ZWYKLY);
        return y + 12 + 6;
    }

    /** Wiersze edytora wg zapisanego stanu kopalni. */
    private void zaladujWiersze(JsonObject kopalnia, String nazwa) {
        // BlokiKopalni.doStu turns the stored values into whole percentages before they become
        // rows.
        wyczyscWiersze();
        wierszeDla = nazwa;
        List<BlokiKopalni.Udzial> udzialy = BlokiKopalni.czytaj(kopalnia.get("bloki").getAsString());
        double[] wartosci = new double[udzialy.size()];
        for (int i = 0; i < udzialy.size(); i++) {
            wartosci[i] = udzialy.get(i).wartosc();
        }
        int[] procenty = BlokiKopalni.doStu(wartosci);
        for (int i = 0; i < udzialy.size(); i++) {
            BlokiKopalni.Udzial udzial = udzialy.get(i);
            dodajWiersz(udzial.id(), udzial.ikona(), udzial.nazwa(), procenty[i]);
        }
    }

    /**
     * Each row gets a 30×14 box limited to three characters; the responder strips everything but
     * digits from typed text.
     */
    private WierszBloku dodajWiersz(String id, ItemStack ikona, String nazwa, int procent) {
        EditBox pole = new EditBox(font, 0, 0, 30, 14, Component.literal("procent"));
        pole.setMaxLength(3);
        pole.setValue(String.valueOf(procent));
        pole.setResponder(tekst -> {
            String cyfry = tekst.replaceAll("[^0-9]", "");
            if (!cyfry.equals(tekst)) {
                pole.setValue(cyfry);
            }
        });
        pole.visible = false;
        addRenderableWidget(pole);
        WierszBloku wiersz = new WierszBloku(id, ikona, nazwa, pole);
        wierszeBlokow.add(wiersz);
        return wiersz;
    }

    private void wyczyscWiersze() {
        // Widgets are removed from the screen as well as from the list.
        for (WierszBloku wiersz : wierszeBlokow) {
            removeWidget(wiersz.procent());
        }
        wierszeBlokow.clear();
        // Clearing the name forces a reload; the picker is closed as well.
        wierszeDla = "";
        zamknijWyborBloku();
    }

    private int sumaProcentow() {
        int suma = 0;
        for (WierszBloku wiersz : wierszeBlokow) {
            suma += procent(wiersz);
        }
        return suma;
    }

    /**
     * Empty text counts as 0.
     */
    private static int procent(WierszBloku wiersz) {
        String tekst = wiersz.procent().getValue();
        return tekst.isEmpty() ? 0 : Integer.parseInt(tekst);
    }

    /**
     * Nothing is sent unless the rows add up to exactly 100. Rows at 0% are dropped and the rest
     * sent as "short-id pct, short-id pct" after "|bloki|".
     */
    private void zapiszBloki(String nazwa) {
        if (wierszeBlokow.isEmpty() || sumaProcentow() != 100) {
            return;
        }
        StringBuilder bloki = new StringBuilder();
        for (WierszBloku wiersz : wierszeBlokow) {
            int procent = procent(wiersz);
            if (procent <= 0) {
                continue;
            }
            if (!bloki.isEmpty()) {
                bloki.append(", ");
            }
            bloki.append(BlokiKopalni.krotko(wiersz.id())).append(' ').append(procent);
        }
        wyslij("a_kop_ustaw", nazwa + "|bloki|" + bloki, 0);
        edycjaKopalni = "";
        kontekstPolaKopalni = "";
        wyczyscWiersze();
        // pola procentów zostały usunięte — zdejmij z nich fokus
        setFocused(null);
    }

    // --- wybór bloku z listy ---

    private void otworzWyborBloku() {
        // Block mode: clears any icon target, empties the search box, focuses it and shows every
        // matching block.
        wyborIkony = false;
        ikonaDla = "";
        wyborBloku = true;
        if (szukajBloku != null) {
            szukajBloku.setValue("");
            setFocused(szukajBloku);
        }
        filtrujBloki();
    }

    /** Wybór ikony kopalni — z listy wszystkich przedmiotów. */
    private void otworzWyborIkony(String nazwa) {
        // Icon mode remembers which mine the icon is for.
        wyborIkony = true;
        ikonaDla = nazwa;
        wyborBloku = true;
        if (szukajBloku != null) {
            szukajBloku.setValue("");
            setFocused(szukajBloku);
        }
        filtrujBloki();
    }

    /**
     * Does nothing when already closed; drops search focus so keys go back to the screen.
     */
    private void zamknijWyborBloku() {
        if (!wyborBloku) {
            return;
        }
        wyborBloku = false;
        wyborIkony = false;
        ikonaDla = "";
        if (szukajBloku != null) {
            szukajBloku.visible = false;
            if (getFocused() == szukajBloku) {
                setFocused(null);
            }
        }
    }

    private static String idPrzedmiotu(ItemStack stos) {
        // Registry id of the item, used to compare icons and to deduplicate the icon list.
        return BuiltInRegistries.ITEM.getKey(stos.getItem()).toString();
    }

    /** Buduje (raz) listy do wyboru, bez powtórzeń id, i zawęża je wg wpisanego tekstu. */
    private void filtrujBloki() {
        // The block list keeps entries that have a block id and that BlokiKopalni accepts, the
        // first one per id.
        if (blokiDoWyboru == null) {
            List<NazwyPrzedmiotow.Wpis> lista = new ArrayList<>();
            Set<String> byly = new HashSet<>();
            for (NazwyPrzedmiotow.Wpis wpis : NazwyPrzedmiotow.wpisy()) {
                String id = BlokiKopalni.idBloku(wpis.stos());
                if (id != null && BlokiKopalni.nadajeSie(wpis.stos()) && byly.add(id)) {
                    lista.add(wpis);
                }
            }
            blokiDoWyboru = List.copyOf(lista);
        }
        // The icon list is built only when an icon picker first needs it.
        if (wyborIkony && przedmiotyDoWyboru == null) {
            // ikoną może być dowolny przedmiot
            List<NazwyPrzedmiotow.Wpis> lista = new ArrayList<>();
            Set<String> byly = new HashSet<>();
            for (NazwyPrzedmiotow.Wpis wpis : NazwyPrzedmiotow.wpisy()) {
                if (!wpis.stos().isEmpty() && byly.add(idPrzedmiotu(wpis.stos()))) {
                    lista.add(wpis);
                }
            }
            przedmiotyDoWyboru = List.copyOf(lista);
        }
        // zawężanie wg słów, to samo wyszukiwanie co na rynku
        String[] slowa = SzukanieNazw.slowa(szukajBloku == null ? "" : szukajBloku.getValue());
        List<NazwyPrzedmiotow.Wpis> wynik = new ArrayList<>();
        // Same word filter as the market search; the scroll goes back to the top.
        for (NazwyPrzedmiotow.Wpis wpis : wyborIkony ? przedmiotyDoWyboru : blokiDoWyboru) {
            if (SzukanieNazw.pasuje(slowa, wpis.szukane())) {
                wynik.add(wpis);
            }
        }
        pasujaceBloki = wynik;
        przewiniecieBlokow = 0;
    }

    private void wybierzBlok(NazwyPrzedmiotow.Wpis wpis) {
        // Icon mode picks once: the picker closes and the icon is sent right away.
        if (wyborIkony) {
            String kopalnia = ikonaDla;
            zamknijWyborBloku();
            wyslij("a_kop_ustaw", kopalnia + "|ikona|" + idPrzedmiotu(wpis.stos()), 0);
            return;
        }
        String id = BlokiKopalni.idBloku(wpis.stos());
        if (id == null) {
            return;
        }
        // klik w blok, który już jest w kopalni, go zdejmuje
        for (WierszBloku wiersz : new ArrayList<>(wierszeBlokow)) {
            if (wiersz.id().equals(id)) {
                removeWidget(wiersz.procent());
                wierszeBlokow.remove(wiersz);
                wrocDoSzukania();
                return;
            }
        }
        // Adding stops at 32 rows, while removal above still works at the cap.
        if (wierszeBlokow.size() >= 32) {
            return;
        }
        // A one-item copy of the stack is the row's icon. The new row takes the unassigned
        // percent, never below 0: rows summing to 70 give 30, rows summing to 110 give 0.
        ItemStack ikona = wpis.stos().copyWithCount(1);
        dodajWiersz(id, ikona, BlokiKopalni.nazwa(ikona, BlokiKopalni.krotko(id)),
            Math.max(0, 100 - sumaProcentow()));
        wrocDoSzukania();
    }

    /** Czy blok z wpisu jest już w edytowanej kopalni. */
    private boolean wKopalni(NazwyPrzedmiotow.Wpis wpis) {
        // Compares block ids; Enter uses this so it does not toggle off a block already in the
        // mine.
        String id = BlokiKopalni.idBloku(wpis.stos());
        for (WierszBloku wiersz : wierszeBlokow) {
            if (wiersz.id().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private void wrocDoSzukania() {
        // Focuses the search box again, so the user can keep typing after a click.
        if (szukajBloku != null) {
            setFocused(szukajBloku);
            szukajBloku.setFocused(true);
        }
    }

    // --- geometria okna wyboru ---

    /** Guzik „Gotowe" w rogu okna — dla listy bloków (dla ikon wybór pojedynczy). */
    private int[] gotoweWyboru(int[] okno) {
        // Placed left of the close box, 16 + 4 pixels from the window's right edge.
        int szer = font.width("Gotowe") + 10;
        return new int[] {okno[0] + okno[2] - 16 - 4 - szer, okno[1] + 4, szer, 12};
    }

    private boolean naGotowe(int[] okno, double mouseX, double mouseY) {
        // Icon picking has no Gotowe button; a click picks directly.
        if (wyborIkony) {
            return false;
        }
        int[] g = gotoweWyboru(okno);
        return mouseX >= g[0] && mouseX < g[0] + g[2] && mouseY >= g[1] && mouseY < g[1] + g[3];
    }

    private int[] oknoWyboruBloku() {
        // The window sits left of the card, at most 310 wide and 240 tall. Example: width 854
        // gives 626 available and x = 8 + (626 − 310) / 2 = 166.
        int prawo = width - 8 - 200 - 12;
        int dostepne = Math.max(160, prawo - 8);
        int szerokosc = Math.min(dostepne, 310);
        int wysokosc = Math.min(height - 16 - 12 - 10, 240);
        int x = 8 + (dostepne - szerokosc) / 2;
        return new int[] {x, 14, szerokosc, wysokosc};
    }

    private int kolumnyBlokow(int[] okno) {
        // 18-pixel cells inside 8-pixel margins: a 310-wide window holds (310 − 16) / 18 = 16
        // columns.
        return Math.max(1, (okno[2] - 16) / 18);
    }

    private int rzedyBlokow(int[] okno) {
        // 44 pixels of title and search box on top and 16 for the footer: a 240-tall window holds
        // (240 − 60) / 18 = 10 rows.
        return Math.max(1, (okno[3] - 44 - 16) / 18);
    }

    private int blokPod(int[] okno, double mouseX, double mouseY) {
        // Index of the cell under the cursor, scroll included; -1 outside the grid or past the
        // last item.
        int kolumn = kolumnyBlokow(okno);
        int kx = (int) Math.floor((mouseX - (okno[0] + 8)) / 18.0);
        int ky = (int) Math.floor((mouseY - (okno[1] + 44)) / 18.0);
        if (mouseX < okno[0] + 8 || mouseY < okno[1] + 44 || kx >= kolumn || ky >= rzedyBlokow(okno)) {
            return -1;
        }
        int indeks = (przewiniecieBlokow + ky) * kolumn + kx;
        return indeks < pasujaceBloki.size() ? indeks : -1;
    }

    private int maksPrzewiniecieBlokow(int[] okno) {
        // Rows needed minus rows visible: 50 items in 10 columns need 5 rows, so with 3 visible
        // rows the grid scrolls by 2.
        int kolumn = kolumnyBlokow(okno);
        return Math.max(0, (pasujaceBloki.size() + kolumn - 1) / kolumn - rzedyBlokow(okno));
    }

    private static boolean wOknie(int[] okno, double mouseX, double mouseY) {
        // Rectangle test with exclusive right and bottom edges.
        return mouseX >= okno[0]
            && mouseX < okno[0] + okno[2]
            && mouseY >= okno[1]
            && mouseY < okno[1] + okno[3];
    }

    private boolean naZamknieciuWyboru(int[] okno, double mouseX, double mouseY) {
        // 12×12 close box in the top-right corner.
        int x = okno[0] + okno[2] - 16;
        int y = okno[1] + 4;
        return mouseX >= x && mouseX < x + 12 && mouseY >= y && mouseY < y + 12;
    }

    private void tloWyboruBloku(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Frame, title, Gotowe button and close box; it also places the search box on the second
        // line for super to draw.
        int[] o = oknoWyboruBloku();
        graphics.fill(o[0], o[1], o[0] + o[2], o[1] + o[3], 0xF20B0C11);
        ramka(graphics, o[0], o[1], o[0] + o[2], o[1] + o[3], 0xFFFFD37A);
        int szerTytulu = o[2] - 16 - 24 - (wyborIkony ? 0 : gotoweWyboru(o)[2] + 4);
        graphics.text(font, przytnij(wyborIkony ? "Wybierz ikonę kopalni" : "Wybierz bloki do kopalni", szerTytulu), o[0] + 8, o[1] + 6, 0xFFFFD37A);
        if (!wyborIkony) {
            int[] g = gotoweWyboru(o);
            boolean naG = naGotowe(o, mouseX, mouseY);
            graphics.fill(g[0], g[1], g[0] + g[2], g[1] + g[3], naG ? 0xFF2C2D35 : 0xFF1C1D22);
            ramka(graphics, g[0], g[1], g[0] + g[2], g[1] + g[3], 0xFF63D27F);
            graphics.centeredText(font, "Gotowe", g[0] + g[2] / 2, g[1] + 2, 0xFFFFFFFF);
        }
        boolean naX = naZamknieciuWyboru(o, mouseX, mouseY);
        graphics.fill(o[0] + o[2] - 16, o[1] + 4, o[0] + o[2] - 4, o[1] + 16, naX ? 0xFF3A1416 : 0xFF1C1D22);
        graphics.centeredText(font, "×", o[0] + o[2] - 10, o[1] + 6, 0xFFFFFFFF);
        // pasek szukania na drugiej linii okna
        if (szukajBloku != null) {
            szukajBloku.setX(o[0] + 8);
            szukajBloku.setY(o[1] + 22);
            szukajBloku.setWidth(o[2] - 16);
            szukajBloku.visible = true;
        }
    }

    private void rysujWyborBloku(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Grid of matching items, with the scroll clamped first. Blocks already added, or the
        // current icon, are outlined in green and the hovered cell in gold; a footer and a tooltip
        // for the hovered item follow.
        int[] o = oknoWyboruBloku();
        int kolumn = kolumnyBlokow(o);
        int rzedow = rzedyBlokow(o);
        przewiniecieBlokow = Math.clamp(przewiniecieBlokow, 0, maksPrzewiniecieBlokow(o));
        int pod = blokPod(o, mouseX, mouseY);
        Set<String> dodane = new HashSet<>();
        for (WierszBloku wiersz : wierszeBlokow) {
            dodane.add(wiersz.id());
        }
        // przy wyborze ikony zaznacz obecną ikonę tej kopalni
        if (wyborIkony) {
            // Mines go through a set first, since each one is mapped once per chunk.
            for (JsonObject kopalnia : new HashSet<>(kopalnie.values())) {
                if (kopalnia.get("nazwa").getAsString().equals(ikonaDla) && kopalnia.has("ikona")) {
                    dodane.add(kopalnia.get("ikona").getAsString());
                }
            }
        }
        // dwa przebiegi: najpierw tła komórek, potem przedmioty na nich
        Okienka tla = new Okienka();
        for (int przebieg = 0; przebieg < 2; przebieg++) {
            for (int rzad = 0; rzad < rzedow; rzad++) {
                for (int kolumna = 0; kolumna < kolumn; kolumna++) {
                    // Row-major index into the filtered list; break ends the row when the items
                    // run out.
                    int indeks = (przewiniecieBlokow + rzad) * kolumn + kolumna;
                    if (indeks >= pasujaceBloki.size()) {
                        break;
                    }
                    NazwyPrzedmiotow.Wpis wpis = pasujaceBloki.get(indeks);
                    int kx = o[0] + 8 + kolumna * 18;
                    int ky = o[1] + 44 + rzad * 18;
                    if (przebieg == 1) {
                        graphics.fakeItem(wpis.stos(), kx + 1, ky + 1);
                        continue;
                    }
                    // zielone = w kopalni (klik zdejmuje), złote = najechane
                    int ramkaKomorki = indeks == pod
                        ? 0xFFFFD37A
                        : dodane.contains(wyborIkony ? idPrzedmiotu(wpis.stos()) : BlokiKopalni.idBloku(wpis.stos())) ? 0xFF63D27F : 0xFF3A3B46;
                    // Each cell is 17×17, leaving a 1-pixel gap.
                    tla.dodaj(kx, ky, kx + 18 - 1, ky + 18 - 1, 5, indeks == pod ? 0xFF2C2D35 : 0xFF1C1D22, ramkaKomorki);
                }
            }
            tla.rysuj(graphics);
        }
        // stopka: stan listy i podpowiedzi
        String stopka = pasujaceBloki.isEmpty()
            ? (NazwyPrzedmiotow.wpisy().isEmpty() ? "Lista bloków niedostępna." : "Nic nie pasuje — spróbuj innym słowem.")
            : wyborIkony
                ? pasujaceBloki.size() + " przedmiotów · kółko przewija · Enter wybiera pierwszy"
                : "W kopalni: " + wierszeBlokow.size()
                    + (wierszeBlokow.size() >= 32 ? " (limit)" : "") + " · klik dodaje albo zdejmuje · Enter dodaje pierwszy";
        graphics.text(font, przytnij(stopka, o[2] - 16), o[0] + 8, o[1] + o[3] - 12, 0xFFAAAAAA);
        // tooltip nad najechanym blokiem
        if (pod >= 0) {
            NazwyPrzedmiotow.Wpis wpis = pasujaceBloki.get(pod);
            java.util.List<net.minecraft.network.chat.Component> linie = new java.util.ArrayList<>();
            linie.add(net.minecraft.network.chat.Component.literal(wpis.polska()).withStyle(net.minecraft.ChatFormatting.GOLD));
            if (!wpis.angielska().equals(wpis.polska())) {
                linie.add(net.minecraft.network.chat.Component.literal(wpis.angielska()).withStyle(net.minecraft.ChatFormatting.GRAY));
            }
            linie.add(net.minecraft.network.chat.Component.literal(wyborIkony
                    ? (dodane.contains(idPrzedmiotu(wpis.stos())) ? "To obecna ikona kopalni" : "Kliknij, żeby to była ikona kopalni")
                    : (dodane.contains(BlokiKopalni.idBloku(wpis.stos())) ? "Już w kopalni — kliknij, żeby zdjąć"
                        : wierszeBlokow.size() >= 32 ? "Limit 32 bloków — najpierw zdejmij któryś" : "Kliknij, żeby dodać")).withStyle(net.minecraft.ChatFormatting.DARK_GRAY));
            graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
        }
    }

	/** Karta własnej działki z rozwijanymi sekcjami. Zwraca y pod kartą. */
	private int kartaWlasnej(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, JsonObject wpis,
			boolean rysuj) {
		// Own-plot card: a header with jump, a location line, then five collapsible sections for
		// players, settings, merging, sale and PvP, each drawn only while open.
		String cel = x + "," + z;
		Set<Long> pole = pole(x, z);
		boolean strefa = wpis.has("pvp");
		// The number of plots in the connected field decides the header and sale texts.
		int dzialek = dzialkiZ(pole).size();
		String naglowekKarty = strefa ? "Twoja strefa PvP · " + pole.size() + " ch."
			: dzialek > 1 ? "Twoja działka · " + dzialek + " połączone" : "Twoja działka";
		tekst(graphics, rysuj, naglowekKarty, lewo, y, strefa ? 0xFFE07B45 : 0xFF63D27F);
		przycisk(rysuj, lewo + 200 - 44, y, 44, "Skocz", "tp", cel, 0L, true, Styl.ZWYKLY);
		y += 14;
		int[] ktora = Siatka.dzialka(x, z);
		String gdzie = ktora == null ? "wchłonięta droga · chunk " + x + ", " + z
			: "działka " + ktora[0] + ", " + ktora[1] + " · chunk " + x + ", " + z;
		tekst(graphics, rysuj, przytnij(gdzie + (wybranyX == null ? " · stoisz tutaj" : ""), 200), lewo, y,
			0xFFAAAAAA);
		y += 18;
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.GRACZE, "Gracze");
		if (sekcja == Sekcja.GRACZE) {
			List<String> podpowiedzi = podpowiedzi();
			if (rysuj && poleNicku != null) {
				poleNicku.setX(lewo);
				poleNicku.setY(y - 2);
				poleNicku.visible = true;
				String wpisane = poleNicku.getValue();
				String pierwsza = podpowiedzi.isEmpty() ? "" : podpowiedzi.get(0);
				// Podpowiedź dopisuje resztę nicku tylko, gdy wpisany początek pasuje
				boolean pasuje = !wpisane.isEmpty() && pierwsza.length() > wpisane.length()
					&& pierwsza.regionMatches(true, 0, wpisane, 0, wpisane.length());
				// The suggestion shows only the missing tail: typed "ab" with "abcd" suggested
				// shows "cd"; if the start does not match (ignoring case), nothing is shown.
				poleNicku.setSuggestion(pasuje ? pierwsza.substring(wpisane.length()) : null);
			}
			// Both buttons go through zNicku, sending "nick;x,z".
			przycisk(rysuj, lewo + 200 - szerBlokuj() - szerDodaj() - 4, y, szerDodaj(), "Dodaj", "dodaj_gracza", cel,
				0L, true, Styl.ZIELONY);
			przycisk(rysuj, lewo + 200 - szerBlokuj(), y, szerBlokuj(), "Blokuj", "zablokuj", cel, 0L, true,
				Styl.GROZNY);
			y += 18;
			for (String podpowiedz : podpowiedzi) {
				// Clicking a suggestion fills the field with it (local "~nick").
				przycisk(rysuj, lewo, y, 178, podpowiedz, "~nick", podpowiedz, 0L, true, Styl.ZWYKLY);
				y += 15;
			}
			JsonArray dopuszczeni = wpis.has("gracze") ? wpis.getAsJsonArray("gracze") : new JsonArray();
			y = lista(graphics, rysuj, lewo, y, "Dodani", dopuszczeni, "usun_gracza", cel, 0xFFFFFFFF);
			JsonArray zablokowani = wpis.has("zablokowani") ? wpis.getAsJsonArray("zablokowani") : new JsonArray();
			y = lista(graphics, rysuj, lewo, y, "Zablokowani", zablokowani, "odblokuj", cel, 0xFFFF5A5A);
			y += 3;
		}
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.USTAWIENIA, "Ustawienia działki");
		if (sekcja == Sekcja.USTAWIENIA) {
			JsonObject flagi = wpis.has("flagi") ? wpis.getAsJsonObject("flagi") : new JsonObject();
			tekst(graphics, rysuj, "Goście", lewo, y, 0xFFAAAAAA);
			y += 14;
			// Guest flags, then teleport bans, terrain and underground flags; each button toggles
			// through the "flaga" action.
			y = pigulki(rysuj, lewo, y, Flaga.gosci(), flagi, cel, Styl.WLACZONY);
			tekst(graphics, rysuj, "Teleporty gości — klik blokuje kolor", lewo, y, 0xFFAAAAAA);
			y += 14;
			y = pigulkiTeleportow(rysuj, lewo, y, flagi, cel, "flaga");
			tekst(graphics, rysuj, "Teren", lewo, y, 0xFFAAAAAA);
			y += 14;
			y = pigulki(rysuj, lewo, y, Flaga.rodzaju(Flaga.Rodzaj.TEREN), flagi, cel, Styl.WLACZONY);
			tekst(graphics, rysuj, "Pod drogą od sąsiada przechodzi:", lewo, y, 0xFFAAAAAA);
			y += 14;
			y = pigulki(rysuj, lewo, y, Flaga.rodzaju(Flaga.Rodzaj.PODZIEMIE), flagi, cel, Styl.WLACZONY);
			String biom = wpis.has("biom") ? wpis.get("biom").getAsString() : "";
			tekst(graphics, rysuj, "Biom: " + nazwaBiomu(biom), lewo, y, 0xFFAAAAAA);
			y += 14;
			y = biomy(rysuj, lewo, y, biom, cel);
			y += 4;
		}
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.LACZENIE, "Łączenie z sąsiednią");
		if (sekcja == Sekcja.LACZENIE) {
			if (ktora == null) {
				tekst(graphics, rysuj, "Stań na działce, nie na", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "wchłoniętej drodze.", lewo, y, 0xFFAAAAAA);
				y += 16;
			} else {
				String[] nazwy = { "Wschód", "Zachód", "Południe", "Północ" };
				// Steps on the plot grid: +x east, -x west, +z south, -z north.
				int[][] kierunki = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
				for (int i = 0; i < nazwy.length; i++) {
					int[] sasiadka = { ktora[0] + kierunki[i][0], ktora[1] + kierunki[i][1] };
					boolean moja = calaMoja(sasiadka);
					// Connected only when the neighbour is wholly own and so is the road strip
					// between the two.
					boolean polaczona = moja && drogaMoja(ktora, sasiadka);
					String stan;
					if (Siatka.plac(sasiadka[0], sasiadka[1])) {
						stan = "plac";
					} else if (moja) {
						stan = polaczona ? "połączona" : "Twoja";
					} else {
						// Other neighbours are labelled with the owner of their centre chunk, or
						// "wolna".
						JsonObject srodek = wpis(Siatka.srodekChunkX(sasiadka[0]), Siatka.srodekChunkZ(sasiadka[1]));
						stan = srodek == null ? "wolna" : srodek.get("wlasciciel").getAsString();
					}
					tekst(graphics, rysuj, przytnij(nazwy[i] + ": " + stan, 130), lewo, y + 1,
						moja ? 0xFFFFFFFF : 0xFFAAAAAA);
					if (moja) {
						// Argument "ax,az;bx,bz" in plot coordinates, the same for merging and
						// splitting.
						String para = ktora[0] + "," + ktora[1] + ";" + sasiadka[0] + "," + sasiadka[1];
						przycisk(rysuj, lewo + 200 - 62, y, 62, polaczona ? "Rozłącz" : "Połącz",
							polaczona ? "rozlacz" : "polacz", para, 0L, true,
							polaczona ? Styl.ZWYKLY : Styl.ZIELONY);
					}
					y += 15;
				}
				y += 4;
			}
		}
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.SPRZEDAZ, "Sprzedaż");
		if (sekcja == Sekcja.SPRZEDAZ) {
			// The server buyback is the sum of "odkup" over the field's entries.
			long odkupPola = 0L;
			for (long klucz : pole) {
				JsonObject czesc = wpisy.get(klucz);
				if (czesc != null && czesc.has("odkup")) {
					odkupPola += czesc.get("odkup").getAsLong();
				}
			}
			// The percentage shown comes from the state, 0 when absent.
			int procent = this.stan.has("odkupProcent") ? this.stan.get("odkupProcent").getAsInt() : 0;
			tekst(graphics, rysuj, dzialek == 1 ? "Ta działka" : "Całe pole: " + dzialek + " dz.", lewo, y,
				0xFFFFFFFF);
			y += 14;
			if (dzialek > 1) {
				tekst(graphics, rysuj, "Chcesz sprzedać jedną? Rozłącz ją", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "najpierw — inaczej idzie całość.", lewo, y, 0xFFAAAAAA);
				y += 16;
			}
			tekst(graphics, rysuj, "Serwerowi za " + procent + " % ceny zakupu:", lewo, y, 0xFFAAAAAA);
			y += 13;
			String odkupEtykieta = "Sprzedaj serwerowi za " + odkupPola;
			// Sells the whole field, listed by plot centres.
			przycisk(rysuj, lewo, y, font.width(odkupEtykieta) + 10, odkupEtykieta, "sprzedaj_serwerowi",
				listaDzialek(pole), 0L, true, Styl.GROZNY);
			y += 18;
			tekst(graphics, rysuj, "Graczom, cena za całość:", lewo, y, 0xFFAAAAAA);
			y += 13;
			if (rysuj && poleCeny != null) {
				poleCeny.setX(lewo);
				poleCeny.setY(y - 2);
				poleCeny.visible = true;
			}
			// The price comes from poleCeny at click time; the button is always active, and an
			// empty field sends 0.
			przycisk(rysuj, lewo + 200 - 52, y, 52, "Wystaw", "wystaw", listaDzialek(pole), 0L, true, Styl.ZIELONY);
			y += 18;
			JsonObject wystawiony = null;
			int wystawione = 0;
			for (long klucz : pole) {
				JsonObject czesc = wpisy.get(klucz);
				if (czesc != null && czesc.has("naSprzedaz")) {
					wystawione++;
					if (wystawiony == null) {
						wystawiony = czesc;
					}
				}
			}
			if (wystawiony != null) {
				Set<Long> pakiet = pakiet(wystawiony.get("x").getAsInt(), wystawiony.get("z").getAsInt());
				int wPakiecie = dzialkiZ(pakiet).size();
				// "(+)" marks a field with more listed chunks than this one offer holds.
				String opis = "Wystawione ($): " + wPakiecie + " dz. za " + wystawiony.get("naSprzedaz").getAsLong()
					+ (wystawione > pakiet.size() ? " (+)" : "");
				tekst(graphics, rysuj, przytnij(opis, 176), lewo, y + 1, 0xFFFFD37A);
				// ✕ is sent as a listing with price 0.
				przycisk(rysuj, lewo + 200 - 18, y, 18, "✕", "zdejmij",
					wystawiony.get("x").getAsInt() + "," + wystawiony.get("z").getAsInt(), 0L, true, Styl.ZWYKLY);
				y += 16;
			}
		}
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.PVP, "Strefa PvP");
		if (sekcja == Sekcja.PVP) {
			int wStrefie = 0;
			// Counts every own PvP chunk in all fields, not just this one.
			for (JsonObject czesc : wpisy.values()) {
				if (czesc.has("pvp") && czesc.get("moja").getAsBoolean()) {
					wStrefie++;
				}
			}
			tekst(graphics, rysuj, "Twoje chunki PvP: " + wStrefie, lewo, y, wStrefie > 0 ? 0xFFE07B45 : 0xFFAAAAAA);
			y += 14;
			if (zaznaczone.isEmpty()) {
				tekst(graphics, rysuj, "Kliknij w mapie chunki tego pola,", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "potem włącz albo wyłącz PvP.", lewo, y, 0xFFAAAAAA);
				y += 14;
			} else {
				String lista = listaChunkow(zaznaczone);
				String wlacz = "Włącz PvP (" + zaznaczone.size() + " ch.)";
				przycisk(rysuj, lewo, y, font.width(wlacz) + 10, wlacz, "pvp", lista, 1L, true, Styl.GROZNY);
				String wylacz = "Wyłącz";
				int szerWylacz = font.width(wylacz) + 10;
				przycisk(rysuj, lewo + 200 - szerWylacz, y, szerWylacz, wylacz, "pvp", lista, 0L, true, Styl.ZWYKLY);
				y += 16;
			}
			// Arena rules can be edited only on a chunk that is itself in a zone.
			if (strefa) {
				JsonObject flagi = wpis.has("flagi") ? wpis.getAsJsonObject("flagi") : new JsonObject();
				tekst(graphics, rysuj, "Zasady areny (dla każdego w środku):", lewo, y, 0xFFAAAAAA);
				y += 15;
				for (Flaga.Grupa grupa : Flaga.Grupa.values()) {
					List<Flaga> zasady = new ArrayList<>();
					for (Flaga flaga : Flaga.areny()) {
						if (flaga.grupa() == grupa) {
							zasady.add(flaga);
						}
					}
					String tytul = switch (grupa) {
						case PRZEDMIOTY -> "Przedmioty";
						case MIKSTURY -> "Mikstury";
						case OBRAZENIA -> "Obrażenia od otoczenia";
					};
					tekst(graphics, rysuj, tytul, lewo, y, 0xFFFFFFFF);
					y += 13;
					y = pigulki(rysuj, lewo, y, zasady, flagi, cel, Styl.GROZNY);
					y += 3;
				}
				tekst(graphics, rysuj, "Zmienisz je, gdy nikt nie stoi bliżej", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "niż 20 kratek od strefy.", lewo, y, 0xFFAAAAAA);
				y += 16;
			} else if (wStrefie > 0) {
				tekst(graphics, rysuj, "Zasady areny ustawisz, klikając", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "w działkę ze strefą.", lewo, y, 0xFFAAAAAA);
				y += 14;
			}
			tekst(graphics, rysuj, "Włączysz, gdy nikt obcy nie stoi", lewo, y, 0xFFAAAAAA);
			y += 12;
			tekst(graphics, rysuj, "na tych chunkach. W strefie i 5 kratek", lewo, y, 0xFFAAAAAA);
			y += 12;
			tekst(graphics, rysuj, "od niej: ostrzeżenie, bez teleportu", lewo, y, 0xFFAAAAAA);
			y += 12;
			tekst(graphics, rysuj, "i bez przepychania się.", lewo, y, 0xFFAAAAAA);
			y += 12;
		}
		return y + 2;
	}

	/** Nicki pasujące do wpisanego tekstu, bez tych, które już są na listach działki. */
	private List<String> podpowiedzi() {
		// Nicks already added to or blocked on the picked chunk are left out of the suggestions.
		String wpisane = poleNicku == null ? "" : poleNicku.getValue();
		List<String> juz = new ArrayList<>();
		int[] chunk = kartaChunk();
		JsonObject wpis = chunk == null ? null : wpis(chunk[0], chunk[1]);
		for (String lista : new String[] { "gracze", "zablokowani" }) {
			if (wpis != null && wpis.has(lista)) {
				for (JsonElement element : wpis.getAsJsonArray(lista)) {
					juz.add(element.getAsString());
				}
			}
		}
		return NickiGraczy.podpowiedzi(wpisane, znaneNicki(), juz, true, 4);
	}

	private List<String> znaneNicki() {
		// Known nicks from the state, empty when absent.
		List<String> wynik = new ArrayList<>();
		if (stan.has("nicki")) {
			for (JsonElement element : stan.getAsJsonArray("nicki")) {
				wynik.add(element.getAsString());
			}
		}
		return wynik;
	}

	private int pigulki(boolean rysuj, int lewo, int y, List<Flaga> lista, JsonObject flagi,
			String cel, Styl wlaczonyStyl) {
		// Default action "flaga", for the owner's own flags.
		return pigulki(rysuj, lewo, y, lista, flagi, cel, wlaczonyStyl, "flaga");
	}

	/** Pigułki flag teleportów; ustawiona flaga oznacza zakaz. */
	private int pigulkiTeleportow(boolean rysuj, int lewo, int y, JsonObject flagi, String cel, String akcja) {
		// A set flag means a ban. The button's number is the value to set, so a click flips it; a
		// new 16-pixel row starts when the next button would pass 200 pixels.
		int px = lewo;
		for (Flaga flaga : Flaga.TELEPORTOWE) {
			boolean zakaz = flagi.has(flaga.id()) && flagi.get(flaga.id()).getAsBoolean();
			String etykieta = flaga.nazwa() + (zakaz ? ": zakaz" : "");
			int szer = font.width(etykieta) + 10;
			if (px + szer > lewo + 200) { px = lewo; y += 16; }
			przycisk(rysuj, px, y, szer, etykieta, akcja, flaga.id() + ";" + cel,
				zakaz ? 0L : 1L, true, zakaz ? Styl.GROZNY : Styl.ZWYKLY);
			px += szer + 4;
		}
		return y + 12 + 4;
	}

	private int pigulki(boolean rysuj, int lewo, int y, List<Flaga> lista, JsonObject flagi,
			String cel, Styl wlaczonyStyl, String akcja) {
		// Each button shows the flag's name and state word and sends "flagId;target", with liczba
		// 0 to switch off an enabled flag and 1 to switch on a disabled one. Rows wrap at 200
		// pixels, 16 apart.
		int px = lewo;
		for (Flaga flaga : lista) {
			boolean wlaczona = flagi.has(flaga.id()) && flagi.get(flaga.id()).getAsBoolean();
			String etykieta = flaga.nazwa() + ": " + flaga.slowo(wlaczona);
			int szer = font.width(etykieta) + 10;
			if (px + szer > lewo + 200) { px = lewo; y += 16; }
			przycisk(rysuj, px, y, szer, etykieta, akcja, flaga.id() + ";" + cel,
				wlaczona ? 0L : 1L, true, wlaczona ? wlaczonyStyl : Styl.ZWYKLY);
			px += szer + 4;
		}
		return y + 12 + 4;
	}

	/** Zasady terenu wspólnego: admin je przełącza, pozostali widzą listę. Zwraca y pod blokiem. */
	private int zasadyWspolne(GuiGraphicsExtractor graphics, int lewo, int y,
			TerenWspolny teren, boolean rysuj) {
		// Admins get toggles ("a_wspolne" with the area id as target); others see a list of what
		// is allowed, or "only walking".
		JsonObject wspolne = stan.has("wspolne") ? stan.getAsJsonObject("wspolne") : new JsonObject();
		JsonObject flagi = wspolne.has(teren.id()) ? wspolne.getAsJsonObject(teren.id()) : new JsonObject();
		if (admin()) {
			tekst(graphics, rysuj, przytnij("Zasady " + teren.gdzie() + " — dla każdego gracza", 200),
				lewo, y, 0xFFE07B45);
			y += 14;
			return pigulki(rysuj, lewo, y, TerenWspolny.flagi(), flagi, teren.id(),
				Styl.WLACZONY, "a_wspolne") + 2;
		}
		List<String> wolno = new ArrayList<>();
		for (Flaga flaga : TerenWspolny.flagi()) {
			if (flagi.has(flaga.id()) && flagi.get(flaga.id()).getAsBoolean()) {
				wolno.add(flaga.nazwa().toLowerCase(Locale.ROOT));
			}
		}
		if (wolno.isEmpty()) {
			tekst(graphics, rysuj, "Tu wolno tylko chodzić.", lewo, y, 0xFFAAAAAA);
			return y + 12 + 4;
		}
		tekst(graphics, rysuj, "Wolno tu każdemu:", lewo, y, 0xFF63D27F);
		y += 12;
		// The allowed names are joined and wrapped to 200 pixels by the font splitter.
		for (FormattedCharSequence linia : font.split(Component.literal(String.join(", ", wolno) + "."), 200)) {
			if (rysuj) {
				graphics.text(font, linia, lewo, y, 0xFFFFFFFF);
			}
			y += 12;
		}
		return y + 4;
	}

	/**
	 * Button widths shared by both cards, so the nick field leaves room for them.
	 */
	private int szerDodaj() { return font.width("Dodaj") + 10; }
	private int szerBlokuj() { return font.width("Blokuj") + 10; }

	private int lista(GuiGraphicsExtractor graphics, boolean rysuj, int lewo, int y, String tytul, JsonArray nicki, String akcja, String cel, int kolor) {
		// Each nick gets a ✕ that sends "nick;target" with the given action; nicks are cut to 178
		// pixels.
		int linia = 15;
		tekst(graphics, rysuj, tytul + ": " + nicki.size(), lewo, y, 0xFFAAAAAA);
		y += 14;
		for (JsonElement e : nicki) {
			String nick = przytnij("· " + e.getAsString(), 178);
			tekst(graphics, rysuj, nick, lewo, y + 1, kolor);
			// Krzyżyk tuż za nickiem, ale nie dalej niż przy prawej krawędzi panelu.
			int krzyz = Math.min(lewo + 200 - 18, lewo + font.width(nick) + 4);
			przycisk(rysuj, krzyz, y, 18, "✕", akcja, e.getAsString() + ";" + cel, 0, true, Styl.ZWYKLY);
			y += linia;
		}
		return y;
	}

	/// Zdanie o biomach bez opadów i biomach ze śniegiem, liczone z rejestru biomów
	/// klienta i zapamiętywane po pierwszym policzeniu.
	private String oOpadach() {
		// Without a level it returns "" without caching, so a later call can still compute the
		// sentence.
		if (oOpadach != null) return oOpadach;
		var klient = Minecraft.getInstance();
		if (klient.level == null) return "";
		List<String> bez = new ArrayList<>();
		List<String> snieg = new ArrayList<>();
		var rejestr = klient.level.registryAccess().lookupOrThrow(Registries.BIOME);
		// Only biomes listed by Biomy and present in the client's registry are considered.
		for (Biomy.Biom biom : Biomy.wszystkie()) {
			var id = Identifier.tryParse(biom.id());
			if (id == null) continue;
			var ref = rejestr.get(ResourceKey.create(Registries.BIOME, id)).orElse(null);
			if (ref == null) continue;
			if (!ref.value().hasPrecipitation()) {
				bez.add(nazwaBiomu(biom.id()));
				continue;
			}
			// Poniżej 0.15 zamiast deszczu pada śnieg.
			if (ref.value().getBaseTemperature() < 0.15F) snieg.add(nazwaBiomu(biom.id()));
		}
		var zdanie = new StringBuilder();
		if (!bez.isEmpty()) zdanie.append("Nie widać ich w biomach bez opadów: ")
			.append(String.join(", ", bez)).append('.');
		if (!snieg.isEmpty()) {
			if (!zdanie.isEmpty()) zdanie.append(' ');
			zdanie.append("W zimnych zamiast deszczu sypie śnieg: ")
				.append(String.join(", ", snieg)).append('.');
		}
		oOpadach = zdanie.toString();
		return oOpadach;
	}

	private static String nazwaBiomu(String id) {
		String klucz = Biomy.kluczTlumaczenia(id);
		// Uses the game's translation; if the key comes back untranslated, Biomy.nazwa supplies
		// the name.
		String nazwa = Component.translatable(klucz).getString();
		return nazwa.equals(klucz) ? Biomy.nazwa(id) : nazwa;
	}

	/**
	 * Default action "biom", for the owner.
	 */
	private int biomy(boolean rysuj, int lewo, int y, String wybrany, String cel) {
		return biomy(rysuj, lewo, y, wybrany, cel, "biom");
	}

	/**
	 * Wybór biomu z podaną akcją. Pusty identyfikator oznacza biom naturalny.
	 */
	private int biomy(boolean rysuj, int lewo, int y, String wybrany, String cel, String akcja) {
		// Button list: "Naturalny" with an empty id first, then every biome, with the current one
		// marked WLACZONY. Each sends "biomeId;target".
		final int linia = 16;
		int px = lewo;
		var oba = new ArrayList<String[]>();
		oba.add(new String[] { "", "Naturalny" });
		for (var istota : Biomy.wszystkie()) oba.add(new String[] { istota.id(), nazwaBiomu(istota.id()) });
		for (var pozycja : oba) {
			boolean teraz = pozycja[0].equals(wybrany);
			int szer = font.width(pozycja[1]) + 10;
			if (px + szer > lewo + 200) {
				px = lewo;
				y += 16;
			}
			przycisk(rysuj, px, y, szer, pozycja[1], akcja, pozycja[0] + ";" + cel, 0, true,
				teraz ? Styl.WLACZONY : Styl.ZWYKLY);
			px += szer + 4;
		}
		return y + linia;
	}

	/**
	 * Nagłówek zwijanej partii — "▸ tytuł" zamknięta, "▾ tytuł" otwarta.
	 */
	private int naglowekSekcji(boolean rysuj, int lewo, int y, Sekcja ktora, String tytul) {
		// The header button spans the card width; an open header gets 6 pixels below it, a closed
		// one 3.
		boolean otwarta = sekcja == ktora;
		przycisk(rysuj, lewo, y, 200, (otwarta ? "▾ " : "▸ ") + tytul, "~sekcja", ktora.name(), 0, true, Styl.NAGLOWEK);
		return y + 12 + (otwarta ? 6 : 3);
	}

	/** Karta cudzej działki: właściciel, położenie i ewentualna oferta sprzedaży. */
	private int kartaCudzej(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, JsonObject wpis, boolean rysuj) {
		// Card for another player's chunk: owner and kind, location, and either "not for sale" or
		// a buy button for the whole offer.
		final int linia = 12;
		String wlasciciel = wpis.get("wlasciciel").getAsString();
		boolean sprzedaz = wpis.has("naSprzedaz");
		Set<Long> pakiet = sprzedaz ? pakiet(x, z) : Set.of();
		// Counts the plots in the offer when the chunk is listed, otherwise in the field.
		int szt = dzialkiZ(sprzedaz ? pakiet : pole(x, z)).size();
		String typ = sprzedaz && szt > 1 ? wlasciciel + " · pakiet " + szt + " dz."
			: wlasciciel + (wpis.has("pvp") ? " · strefa PvP"
				: szt > 1 ? " · " + szt + " połączone" : " · działka");
		tekst(graphics, rysuj, przytnij(typ, 200), lewo, y, 0xFFFFFFFF);
		y += 14;
		int[] ktora = Siatka.dzialka(x, z);
		tekst(graphics, rysuj, (ktora == null ? "wchłonięta droga" : "działka " + ktora[0] + ", " + ktora[1]) + " · chunk " + x + ", " + z, lewo, y, 0xFFAAAAAA);
		y += linia + 6;
		if (!sprzedaz) { tekst(graphics, rysuj, "Nie jest na sprzedaż.", lewo, y, 0xFFAAAAAA); return y + linia; }
		long cena = wpis.get("naSprzedaz").getAsLong();
		// Zakup wymaga monet i wolnego miejsca na wszystkie działki pakietu.
		boolean stac = monety() >= cena;
		boolean miejsce = posiadane() + szt <= limit();
		tekst(graphics, rysuj, przytnij("Na sprzedaż za " + cena, 120), lewo, y + 1, 0xFFFFD37A);
		String kup = szt > 1 ? "Kup pakiet" : "Kup";
		int szerKup = font.width(kup) + 12;
		// The argument is the clicked chunk; the server works out the offer from it.
		przycisk(rysuj, lewo + 200 - szerKup, y, szerKup, kup, "kup_od_gracza", x + "," + z, 0, stac && miejsce, Styl.ZLOTY);
		y += linia + 4;
		if (!miejsce)
			tekst(graphics, rysuj, "Brak miejsca: masz " + posiadane() + " z " + limit() + ".", lewo, y, 0xFFE07B45);
		else if (!stac)
			tekst(graphics, rysuj, "Za mało monet — masz " + monety() + ".", lewo, y, 0xFFE07B45);
		else
			tekst(graphics, rysuj, "Masz " + posiadane() + " z " + limit() + " — po zakupie " + (posiadane() + szt) + ".", lewo, y, 0xFFAAAAAA);
		return y + linia + 2;
	}

	/// Akcje, których argumentem jest nick gracza.
	private static final Set<String> Z_NICKU = Set.of("dodaj_gracza", "zablokuj", "a_dodaj", "a_zablokuj", "a_przepisz", "a_nadaj");

	/** Kolor obrysu i znaku problemu oraz kolor jego tła. */
	private static final int PROBLEM = 0xFFFF4A4A;
	/**
	 * Translucent background of a problem chunk, under the PROBLEM outline.
	 */
	private static final int PROBLEM_TLO = 0x48FF3030;

	private static final int MAKS_WLASCICIELI_W_SZUFLADZIE = 40;
	private static final int MAKS_PROBLEMOW_W_SZUFLADZIE = 40;
	/**
	 * Translucent fill for chunks owned by the filtered nick.
	 */
	private static final int FILTR_TLO = 0x66FFD37A;

	/**
	 * Admin flag from the state; absent means not an admin.
	 */
	private boolean admin() { return stan.has("admin") && stan.get("admin").getAsBoolean(); }

	/// Obiekt z wartością każdej flagi odczytaną z maski.
	private static JsonObject flagiZMaski(long maska) {
		// Every flag is read from the mask as true or false, so the admin buttons show the off
		// states too.
		var flagi = new JsonObject();
		for (Flaga flaga : Flaga.values()) flagi.addProperty(flaga.id(), Flaga.wMasce(maska, flaga));
		return flagi;
	}

	/// Czy wszystkie chunki działki należą do gracza nick.
	private boolean calaGracza(String nick, int[] dzialka) {
		// Like calaMoja, but for a named owner; the admin card uses it for other players' fields.
		for (long k : chunkiDzialki(dzialka)) {
			var wpis = wpisy.get(k);
			if (wpis == null || !nick.equals(wpis.get("wlasciciel").getAsString())) return false;
		}
		return true;
	}

	/// Czy cała droga między dwiema działkami należy do gracza nick.
	private boolean drogaGracza(String nick, int[] poczatek, int[] koniec) {
		List<int[]> pas = Siatka.drogaMiedzy(poczatek[0], poczatek[1], koniec[0], koniec[1]);
		if (pas.isEmpty()) return false;
		for (int[] c : pas) {
			var wpis = wpisy.get(Pola.klucz(c[0], c[1]));
			if (wpis == null || !nick.equals(wpis.get("wlasciciel").getAsString())) return false;
		}
		return true;
	}

	/** Akcja i argument dla wpisanego nicku, zależnie od uprawnień i wskazanego chunka. */
	private String[] akcjaNicku(int[] chunk) {
		// Non-admins always add a player. Admins grant the basket, or the plot under the chunk, on
		// a free chunk; on a claimed chunk they transfer it in the sales section and add a player
		// elsewhere.
		String cel = chunk[0] + "," + chunk[1];
		var wpis = wpis(chunk[0], chunk[1]);
		if (!admin()) return new String[] { "dodaj_gracza", cel };
		if (wpis == null) {
			var ktora = Siatka.dzialka(chunk[0], chunk[1]);
			// Bez zaznaczenia nadawana jest cała działka pod wskazanym chunkiem.
			Set<Long> zrebro = zaznaczone.isEmpty() && ktora != null
				? chunkiDzialki(ktora) : zaznaczone;
			return new String[] { "a_nadaj", listaDzialek(zrebro) };
		}
		return new String[] { sekcja == Sekcja.SPRZEDAZ ? "a_przepisz" : "a_dodaj", cel };
	}

	/** Przycisk teleportu do chunka, widoczny tylko dla admina. */
	private int skokAdmina(boolean rysuj, int lewo, int y, int x, int z) {
		// Returns y unchanged for non-admins.
		if (!admin()) return y;
		przycisk(rysuj, lewo, y, 44, "Skocz", "a_tp", x + "," + z, 0, true, Styl.ZWYKLY);
		return y + 12 + 4;
	}

	/**
	 * Problem list from the state, empty when absent.
	 */
	private JsonArray problemy() {
		return stan.has("problemy") ? stan.getAsJsonArray("problemy") : new JsonArray();
	}

	/**
	 * Admin overlay: the filtered owner's chunks are tinted, and problem chunks are filled,
	 * outlined and marked with "!".
	 */
	private void rysujAdmina(GuiGraphicsExtractor graphics, Uklad uklad) {
		if (!admin()) return;
		Prostokaty partia = new Prostokaty();
		List<int[]> wykrzykniki = new ArrayList<>();
		// Rysowane są tylko chunki w widocznym wycinku mapy.
		int ci0 = uklad.ci0(), ci1 = uklad.ci1(), cj0 = uklad.cj0(), cj1 = uklad.cj1();
		if (!filtrNick.isEmpty()) for (var wpis : wpisy.values()) {
			int cx = wpis.get("x").getAsInt(), cz = wpis.get("z").getAsInt();
			if (cx < ci0 || cx >= ci1 || cz < cj0 || cz >= cj1) continue;
			if (!filtrNick.equals(wpis.get("wlasciciel").getAsString())) continue;
			wypelnijChunk(partia, uklad, cx, cz, FILTR_TLO);
		}
		for (var element : problemy()) {
			var problem = element.getAsJsonObject();
			int x = problem.get("x").getAsInt(), z = problem.get("z").getAsInt();
			if (x < ci0 || x >= ci1 || z < cj0 || z >= cj1) continue;
			// Znacznik ma co najmniej 1 piksel tła i 2 piksele obrysu nawet przy małej skali.
			int x0 = (int) Math.round(pikselX(uklad, x)), x1 = (int) Math.round(pikselX(uklad, x + 1));
			int z0 = (int) Math.round(pikselZ(uklad, z)), z1 = (int) Math.round(pikselZ(uklad, z + 1));
			partia.dodaj(x0, z0, Math.max(x1, x0 + 1), Math.max(z1, z0 + 1), PROBLEM_TLO);
			// The outline is at least 2 pixels each way, so a problem stays visible when zoomed
			// out.
			partia.obrys(x0, z0, Math.max(x1, x0 + 2), Math.max(z1, z0 + 2), PROBLEM);
			wykrzykniki.add(new int[] { x, z });
		}
		partia.rysuj(graphics);
		for (var p : wykrzykniki) znak(graphics, uklad, p[0], p[1], "!", PROBLEM);
	}

    /**
     * Karta admina dla wybranego chunka: nagłówek z właścicielem i cenami, potem rozwijane sekcje.
     * Przy rysuj == false tylko liczy wysokość; zwraca y pod kartą.
     */
    private int kartaAdmina(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z,
                            JsonObject wpis, boolean rysuj) {
        // Admin card for any claimed chunk: owner title, location and money line, then sections
        // like the owner's plus terrain tools and diagnostics. All its server actions carry the a_
        // prefix.
        String cel = x + "," + z;
        String nick = wpis.get("wlasciciel").getAsString();
        boolean moja = wpis.get("moja").getAsBoolean();
        Set<Long> pole = pole(x, z);
        int dzialek = dzialkiZ(pole).size();
        int[] ktora = Siatka.dzialka(x, z);
        boolean strefa = wpis.has("pvp");
        String tytul = (moja ? "Twoja · " : nick + " · ")
                + (strefa ? "strefa PvP" : ktora == null ? "wchłonięta droga"
                : dzialek > 1 ? dzialek + " połączone" : "działka");
        tekst(graphics, rysuj, przytnij(tytul, 200 - 48), lewo, y, moja ? 0xFF63D27F : 0xFFE07B45);
        przycisk(rysuj, lewo + 200 - 44, y, 44, "Skocz", "a_tp", cel, 0, true, Styl.ZWYKLY);
        y += 14;
        String gdzie = (ktora == null ? "chunk " : "działka " + ktora[0] + ", " + ktora[1] + " · chunk ")
                + x + ", " + z;
        tekst(graphics, rysuj, przytnij(gdzie, 200), lewo, y, 0xFFAAAAAA);
        y += 13;
        // Short keys from the detailed entry; "id" shows whether the details have arrived yet.
        long cenaZakupu = wpis.has("c") ? wpis.get("c").getAsLong() : 0L;
        long odkup = wpis.has("o") ? wpis.get("o").getAsLong() : 0L;
        String pieniadze = (wpis.has("id")
                ? "zakup " + cenaZakupu + " · odkup " + odkup : "wczytuję szczegóły…")
                + (wpis.has("naSprzedaz") ? " · na sprzedaż za " + wpis.get("naSprzedaz").getAsLong() : "");
        tekst(graphics, rysuj, przytnij(pieniadze, 200), lewo, y,
                wpis.has("naSprzedaz") ? 0xFFFFD37A : 0xFFAAAAAA);
        y += 18;

        // ----- Gracze -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.GRACZE, "Gracze");
        if (sekcja == Sekcja.GRACZE) {
            List<String> podpowiedzi = podpowiedzi();
            if (rysuj && poleNicku != null) {
                poleNicku.setX(lewo);
                poleNicku.setY(y - 2);
                poleNicku.visible = true;
                String wpisane = poleNicku.getValue();
                String pierwsza = podpowiedzi.isEmpty() ? "" : podpowiedzi.get(0);
                boolean pasuje = !wpisane.isEmpty() && pierwsza.length() > wpisane.length()
                        && pierwsza.regionMatches(true, 0, wpisane, 0, wpisane.length());
                poleNicku.setSuggestion(pasuje ? pierwsza.substring(wpisane.length()) : null);
            }
            przycisk(rysuj, lewo + 200 - szerBlokuj() - szerDodaj() - 4, y, szerDodaj(), "Dodaj",
                    "a_dodaj", cel, 0, true, Styl.ZIELONY);
            przycisk(rysuj, lewo + 200 - szerBlokuj(), y, szerBlokuj(), "Blokuj", "a_zablokuj",
                    cel, 0, true, Styl.GROZNY);
            y += 18;
            for (String podpowiedz : podpowiedzi) {
                przycisk(rysuj, lewo, y, 178, podpowiedz, "~nick", podpowiedz, 0, true, Styl.ZWYKLY);
                y += 15;
            }
            JsonArray dopuszczeni = wpis.has("gracze") ? wpis.getAsJsonArray("gracze") : new JsonArray();
            y = lista(graphics, rysuj, lewo, y, "Dodani", dopuszczeni, "a_usun", cel, 0xFFFFFFFF);
            JsonArray zablokowani = wpis.has("zablokowani") ? wpis.getAsJsonArray("zablokowani") : new JsonArray();
            y = lista(graphics, rysuj, lewo, y, "Zablokowani", zablokowani, "a_odblokuj", cel, 0xFFFF5A5A);
            y += 3;
        }

        // ----- Ustawienia działki -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.USTAWIENIA, "Ustawienia działki");
        if (sekcja == Sekcja.USTAWIENIA) {
            // Flags come from the mask "m" first; "f2" entries then overwrite or add to them.
            JsonObject flagi = flagiZMaski(wpis.has("m") ? wpis.get("m").getAsLong() : 0L);
            if (wpis.has("f2")) {
                for (Map.Entry<String, JsonElement> f : wpis.getAsJsonObject("f2").entrySet()) {
                    flagi.add(f.getKey(), f.getValue());
                }
            }
            tekst(graphics, rysuj, "Goście", lewo, y, 0xFFAAAAAA);
            y += 14;
            y = pigulki(rysuj, lewo, y, Flaga.gosci(), flagi, cel, Styl.WLACZONY, "a_flaga");
            tekst(graphics, rysuj, "Teleporty gości — klik blokuje kolor", lewo, y, 0xFFAAAAAA);
            y += 14;
            y = pigulkiTeleportow(rysuj, lewo, y, flagi, cel, "a_flaga");
            tekst(graphics, rysuj, "Teren", lewo, y, 0xFFAAAAAA);
            y += 14;
            y = pigulki(rysuj, lewo, y, Flaga.rodzaju(Flaga.Rodzaj.TEREN), flagi, cel, Styl.WLACZONY, "a_flaga");
            tekst(graphics, rysuj, "Pod drogą od sąsiada przechodzi:", lewo, y, 0xFFAAAAAA);
            y += 14;
            y = pigulki(rysuj, lewo, y, Flaga.rodzaju(Flaga.Rodzaj.PODZIEMIE), flagi, cel, Styl.WLACZONY, "a_flaga");
            String biom = wpis.has("biom") ? wpis.get("biom").getAsString() : "";
            tekst(graphics, rysuj, "Biom: " + nazwaBiomu(biom), lewo, y, 0xFFAAAAAA);
            y += 14;
            y = biomy(rysuj, lewo, y, biom, cel, "a_biom");
            if (strefa) {
                tekst(graphics, rysuj, "Zasady areny (dla każdego w środku):", lewo, y, 0xFFAAAAAA);
                y += 15;
                for (Flaga.Grupa grupa : Flaga.Grupa.values()) {
                    List<Flaga> zasady = new ArrayList<>();
                    for (Flaga flaga : Flaga.areny()) {
                        if (flaga.grupa() == grupa) {
                            zasady.add(flaga);
                        }
                    }
                    tekst(graphics, rysuj, switch (grupa) {
                        case PRZEDMIOTY -> "Przedmioty";
                        case MIKSTURY -> "Mikstury";
                        case OBRAZENIA -> "Obrażenia od otoczenia";
                    }, lewo, y, 0xFFFFFFFF);
                    y += 13;
                    y = pigulki(rysuj, lewo, y, zasady, flagi, cel, Styl.GROZNY, "a_flaga");
                    y += 3;
                }
            }
            y += 4;
        }

        // ----- Łączenie -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.LACZENIE, "Łączenie z sąsiednią");
        if (sekcja == Sekcja.LACZENIE) {
            if (ktora == null) {
                tekst(graphics, rysuj, "To wchłonięta droga — łączenie", lewo, y, 0xFFAAAAAA);
                y += 12;
                tekst(graphics, rysuj, "robi się z działki obok.", lewo, y, 0xFFAAAAAA);
                y += 16;
            } else {
                String[] nazwy = {"Wschód", "Zachód", "Południe", "Północ"};
                int[][] kierunki = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
                for (int i = 0; i < nazwy.length; i++) {
                    int[] sasiadka = {ktora[0] + kierunki[i][0], ktora[1] + kierunki[i][1]};
                    boolean jego = calaGracza(nick, sasiadka);
                    // Ownership is compared by nick, since "moja" concerns the viewer.
                    boolean polaczona = jego && drogaGracza(nick, ktora, sasiadka);
                    String opis;
                    if (Siatka.plac(sasiadka[0], sasiadka[1])) {
                        opis = "plac";
                    } else if (jego) {
                        opis = polaczona ? "połączona" : "też " + nick;
                    } else {
                        JsonObject srodek = wpis(Siatka.srodekChunkX(sasiadka[0]), Siatka.srodekChunkZ(sasiadka[1]));
                        opis = srodek == null ? "wolna" : srodek.get("wlasciciel").getAsString();
                    }
                    tekst(graphics, rysuj, przytnij(nazwy[i] + ": " + opis, 200 - 70), lewo, y + 1,
                            jego ? 0xFFFFFFFF : 0xFFAAAAAA);
                    if (jego) {
                        String para = ktora[0] + "," + ktora[1] + ";" + sasiadka[0] + "," + sasiadka[1];
                        przycisk(rysuj, lewo + 200 - 62, y, 62, polaczona ? "Rozłącz" : "Połącz",
                                polaczona ? "a_rozlacz" : "a_polacz", para, 0,
                                true, polaczona ? Styl.ZWYKLY : Styl.ZIELONY);
                    }
                    y += 15;
                }
                y += 4;
            }
        }

        // ----- Sprzedaż i własność -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.SPRZEDAZ, "Sprzedaż i własność");
        if (sekcja == Sekcja.SPRZEDAZ) {
            JsonObject wystawiony = null;
            long odkupPola = 0;
            for (long klucz : pole) {
                JsonObject czesc = wpisy.get(klucz);
                if (czesc == null) {
                    continue;
                }
                if (czesc.has("o")) {
                    odkupPola += czesc.get("o").getAsLong();
                }
                if (wystawiony == null && czesc.has("naSprzedaz")) {
                    wystawiony = czesc;
                }
            }
            tekst(graphics, rysuj, dzialek <= 1 ? "Całe pole: 1 działka"
                    : "Całe pole: " + dzialek + " dz.", lewo, y, 0xFFFFFFFF);
            y += 14;
            // The listed offer gets its own ✕; mouseClicked sends that as a_wystaw with price 0.
            if (wystawiony != null) {
                Set<Long> pakiet = pakiet(wystawiony.get("x").getAsInt(), wystawiony.get("z").getAsInt());
                String opis = "Wystawione ($): " + dzialkiZ(pakiet).size() + " dz. za "
                        + wystawiony.get("naSprzedaz").getAsLong();
                tekst(graphics, rysuj, przytnij(opis, 200 - 24), lewo, y + 1, 0xFFFFD37A);
                przycisk(rysuj, lewo + 200 - 18, y, 18, "✕", "a_zdejmij",
                        wystawiony.get("x").getAsInt() + "," + wystawiony.get("z").getAsInt(),
                        0, true, Styl.ZWYKLY);
                y += 16;
            }
            // The admin's listing on the owner's behalf uses the typed price at click time.
            tekst(graphics, rysuj, "Wystaw za " + nick + ", cena za całość:", lewo, y, 0xFFAAAAAA);
            y += 13;
            if (rysuj && poleCeny != null) {
                poleCeny.setX(lewo);
                poleCeny.setY(y - 2);
                poleCeny.visible = true;
            }
            przycisk(rysuj, lewo + 200 - 52, y, 52, "Wystaw", "a_wystaw", cel, 0, true, Styl.ZIELONY);
            y += 20;
            tekst(graphics, rysuj, "Przepisz pole na gracza:", lewo, y, 0xFFAAAAAA);
            y += 13;
            // The nick field is reused for the transfer; Enter sends a_przepisz, because
            // akcjaNicku sees the sales section open.
            if (rysuj && poleNicku != null) {
                poleNicku.setX(lewo);
                poleNicku.setY(y - 2);
                poleNicku.visible = true;
                poleNicku.setSuggestion(null);
                nickiPodPolem = true;
            }
            int szerPrzepisz = font.width("Przepisz") + 12;
            przycisk(rysuj, lewo + 200 - szerPrzepisz, y, szerPrzepisz, "Przepisz", "a_przepisz",
                    cel, 0, true, Styl.GROZNY);
            y += 20;
            tekst(graphics, rysuj, "Zabierz pole — teren od nowa:", lewo, y, 0xFFAAAAAA);
            y += 13;
            String odkupEtykieta = "Odkup dla gracza (" + odkupPola + ")";
            przycisk(rysuj, lewo, y, font.width(odkupEtykieta) + 10, odkupEtykieta, "a_odkup",
                    cel, 0, true, Styl.GROZNY);
            y += 16;
            String bezEtykieta = "Zabierz bez zwrotu";
            przycisk(rysuj, lewo, y, font.width(bezEtykieta) + 10, bezEtykieta, "a_zabierz",
                    cel, 0, true, Styl.GROZNY);
            y += 18;
        }

        // ----- Narzędzia terenu -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.NARZEDZIA, "Narzędzia terenu");
        if (sekcja == Sekcja.NARZEDZIA) {
            // Plots get the terrain and road tools; an absorbed road chunk can only be given back.
            if (ktora != null) {
                String zeruj = "Zeruj teren działki";
                przycisk(rysuj, lewo, y, font.width(zeruj) + 10, zeruj, "a_zeruj", cel, 0, true, Styl.GROZNY);
                y += 16;
                String drogi = "Odśwież drogi wokół";
                przycisk(rysuj, lewo, y, font.width(drogi) + 10, drogi, "a_drogi", cel, 0, true, Styl.ZWYKLY);
                y += 16;
            } else {
                String zwroc = "Zwróć drogę światu";
                przycisk(rysuj, lewo, y, font.width(zwroc) + 10, zwroc, "a_zwroc_droge", cel, 0, true, Styl.GROZNY);
                y += 16;
            }
            y += 2;
        }

        // ----- Diagnostyka -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.DIAGNOSTYKA, "Diagnostyka");
        if (sekcja == Sekcja.DIAGNOSTYKA) {
            long maska = wpis.has("m") ? wpis.get("m").getAsLong() : 0L;
            List<String> linie = new ArrayList<>();
            linie.add("id wpisu: " + (wpis.has("id") ? wpis.get("id").getAsLong() : "?"));
            linie.add("uuid: " + (wpis.has("uuid") ? wpis.get("uuid").getAsString() : "brak"));
            // The mask in hex with its count of set bits: 0x5 reads "0x5 (2 wł.)".
            linie.add("flagi: 0x" + Long.toHexString(maska) + " (" + Long.bitCount(maska) + " wł.)");
            linie.add("biom: " + (wpis.has("biom") ? wpis.get("biom").getAsString() : "naturalny"));
            linie.add("pakiet: " + (wpis.has("obszar") ? wpis.get("obszar").getAsLong() : "—")
                    + " · kolor " + (wpis.has("kolor") ? wpis.get("kolor").getAsString() : "?"));
            linie.add("pole: " + pole.size() + " ch. · " + dzialek + " dz." + (strefa ? " · PvP" : ""));
            for (String linia : linie) {
                tekst(graphics, rysuj, przytnij(linia, 200), lewo, y, 0xFFAAAAAA);
                y += 12;
            }
            y += 2;
            int zgloszone = 0;
            for (JsonElement element : problemy()) {
                JsonObject problem = element.getAsJsonObject();
                long klucz = Pola.klucz(problem.get("x").getAsInt(), problem.get("z").getAsInt());
                int[] problemDzialka = Siatka.dzialka(Pola.x(klucz), Pola.z(klucz));
                // A problem belongs on this card if it is in the field or anywhere in the same
                // plot.
                boolean tuTaSama = ktora != null && problemDzialka != null
                        && problemDzialka[0] == ktora[0] && problemDzialka[1] == ktora[1];
                if (!pole.contains(klucz) && !tuTaSama) {
                    continue;
                }
                zgloszone++;
                for (String linia : zawin("! " + problem.get("opis").getAsString(), 200)) {
                    tekst(graphics, rysuj, linia, lewo, y, 0xFFE07B45);
                    y += 12;
                }
                if (problem.get("napraw").getAsBoolean()) {
                    przycisk(rysuj, lewo, y, 50, "Napraw", "a_napraw",
                            problem.get("kod").getAsString() + ";" + problem.get("x").getAsInt()
                                    + "," + problem.get("z").getAsInt(), 0, true, Styl.ZIELONY);
                    y += 16;
                }
                y += 2;
            }
            if (zgloszone == 0) {
                tekst(graphics, rysuj, "Wpis spójny — bez problemów.", lewo, y, 0xFF63D27F);
                y += 12;
            }
            y += 2;
        }
        return y + 2;
    }
	/**
	 * Drawer scroll in pixels, clamped at the end of each drawer draw.
	 */
	private int przewiniecieSzuflady;
	/**
	 * Height of the drawer's content at its last draw.
	 */
	private int wysokoscSzuflady;

	/**
	 * Admin part of the drawer: stats, spawn, diagnostics, owners with a filter, and problems.
	 * Returns the y below it.
	 */
	private int szufladaAdmina(GuiGraphicsExtractor g, int gora, int dol, int x, int y) {
		JsonObject s = stan.has("statystyki") ? stan.getAsJsonObject("statystyki") : new JsonObject();
		y = naglowekSzuflady(g, x, y, "TRYB ADMINA",
				s.has("wSwiecie") ? s.get("wSwiecie").getAsInt() + " w świecie" : "");
		String pierwsza = "chunków " + liczba(s, "chunkow") + " · działek " + liczba(s, "dzialek")
				+ " · właścicieli " + liczba(s, "wlascicieli");
		g.text(font, przytnij(pierwsza, 214 - 16), x, y + 1, 0xFFFFFFFF);
		y += 14;
		String druga = "wystawionych " + liczba(s, "wystawionych") + " · kolejka terenu " + liczba(s, "kolejka")
				+ " · wzorce " + (s.has("wzorce") && s.get("wzorce").getAsBoolean() ? "tak" : "nie");
		g.text(font, przytnij(druga, 214 - 16), x, y + 1, 0xFFAAAAAA);
		y += 18;

		y = naglowekSzuflady(g, x, y, "SPAWN ŚWIATA DZIAŁEK", "");
		for (String linia : zawin("Tu przenosi /plots spoza świata działek i tu staje nowy gracz.", 214 - 16)) {
			g.text(font, linia, x, y + 1, 0xFFAAAAAA);
			y += 12;
		}
		// Drawer buttons are added only when they fit fully inside the clipped area.
		przyciskSzuflady(gora, dol, x, y + 2, 140, "Ustaw tam, gdzie stoję",
				"a_setspawn", "", 0, true, Styl.GROZNY);
		y += 24;

		y = naglowekSzuflady(g, x, y, "DIAGNOSTYKA", "");
		przyciskSzuflady(gora, dol, x, y, 140, "Pomiar pojemników",
				"a_pomiar", "", 0, true, Styl.ZWYKLY);
		y += 18;
		if (stan.has("pomiar")) {
			// The measurement text is split into lines and each line wrapped.
			for (String wiersz : stan.get("pomiar").getAsString().split("\n")) {
				for (String linia : zawin(wiersz.strip(), 214 - 16)) {
					g.text(font, linia, x, y + 1, 0xFFAAAAAA);
					y += 12;
				}
			}
			y += 4;
		}

		// --- dzialki po wlascicielach ---
		y += 6;
		JsonArray wlasciciele = stan.has("wlasciciele") ? stan.getAsJsonArray("wlasciciele") : new JsonArray();
		y = naglowekSzuflady(g, x, y, "WŁAŚCICIELE", String.valueOf(wlasciciele.size()));
		if (poleFiltr != null) {
			poleFiltr.setX(x);
			poleFiltr.setY(y - 2);
			// The filter field is shown only when it fits inside the clipped area.
			poleFiltr.visible = (y - 2) >= gora && (y + 11) <= dol;
		}
		if (!filtrNick.isEmpty()) {
			przyciskSzuflady(gora, dol, x + 214 - 16 - 18, y, 18, "✕",
					"~wlasciciel", "", 0, true, Styl.ZWYKLY);
		}
		y += 18;
		String szukane = poleFiltr == null ? "" : poleFiltr.getValue().trim().toLowerCase(Locale.ROOT);
		int pokazane = 0;
		for (JsonElement el : wlasciciele) {
			JsonObject w = el.getAsJsonObject();
			String nick = w.get("nick").getAsString();
			if (!szukane.isEmpty() && !nick.toLowerCase(Locale.ROOT).contains(szukane)) continue;
			// The post-increment allows 40 rows; the 41st match prints the "narrow it down" line
			// instead.
			if (pokazane++ >= 40) {
				g.text(font, "… wpisz nick, żeby zawęzić.", x, y + 1, 0xFFAAAAAA);
				y += 15;
				break;
			}
			int dzialek = w.get("dzialek").getAsInt();
			int wystawione = w.has("wystawione") ? w.get("wystawione").getAsInt() : 0;
			boolean online = w.has("online") && w.get("online").getAsBoolean();
			String opis = nick + " · " + dzialek + " dz."
					+ (wystawione > 0 ? " · $" + wystawione : "")
					+ (online ? " · online" : "");
			// An owner row carries "nick|x,z", so Pokaż filters and centres in one click.
			String cel = w.get("x").getAsInt() + "," + w.get("z").getAsInt();
			g.text(font, przytnij(opis, 114), x, y + 1,
					filtrNick.equals(nick) ? 0xFFFFD37A : 0xFFFFFFFF);
			przyciskSzuflady(gora, dol, x + 214 - 100, y, 40, "Pokaż",
					"~wlasciciel", nick + "|" + cel, 0, true, Styl.ZWYKLY);
			przyciskSzuflady(gora, dol, x + 214 - 16 - 40, y, 40, "Skocz",
					"a_tp", cel, 0, true, Styl.ZWYKLY);
			y += 15;
		}
		if (pokazane == 0) {
			g.text(font, wlasciciele.isEmpty() ? "Nikt nie ma działki." : "Nikt nie pasuje.", x, y + 1, 0xFFAAAAAA);
			y += 15;
		}

		// --- problemy z wpisami dzialek ---
		JsonArray problemy = problemy();
		y += 4;
		y = naglowekSzuflady(g, x, y, "PROBLEMY", String.valueOf(problemy.size()));
		if (problemy.isEmpty()) {
			g.text(font, "Wpisy działek są spójne.", x, y + 1, 0xFF63D27F);
			y += 15;
		}
		int zgloszone = 0;
		for (JsonElement el : problemy) {
			// Problems are capped at 40 in the same way.
			if (zgloszone++ >= 40) {
				g.text(font, "… reszta po naprawie tych.", x, y + 1, 0xFFAAAAAA);
				y += 15;
				break;
			}
			JsonObject p = el.getAsJsonObject();
			String cel = p.get("x").getAsInt() + "," + p.get("z").getAsInt();
			for (String linia : zawin(p.get("kod").getAsString() + ": " + p.get("opis").getAsString(),
					214 - 16)) {
				g.text(font, linia, x, y + 1, 0xFFE07B45);
				y += 12;
			}
			przyciskSzuflady(gora, dol, x, y, 40, "Pokaż",
					"~wybierz", cel, 0, true, Styl.ZWYKLY);
			if (p.get("napraw").getAsBoolean()) {
				przyciskSzuflady(gora, dol, x + 40 + 4, y, 50, "Napraw",
						"a_napraw", p.get("kod").getAsString() + ";" + cel, 0, true, Styl.ZIELONY);
			}
			y += 18;
		}
		y += 4;
		g.fill(x, y, x + 214 - 16, y + 1, 0x30FFFFFF);
		return y + 6;
	}

	/**
	 * A statistic as text, "?" when missing.
	 */
	private static String liczba(JsonObject j, String klucz) {
		return j.has(klucz) ? j.get(klucz).getAsString() : "?";
	}

	/** Rysuje tekst tylko wtedy, gdy {@code tnie} jest prawdą. */
	private void tekst(GuiGraphicsExtractor g, boolean tnie, String t, int x, int y, int kolor) {
		if (tnie) g.text(font, t, x, y, kolor);
	}

	/** Jak {@link #tekst}, ale dla przycisku: dodaje go tylko wtedy, gdy {@code tnie} jest prawdą. */
	private void przycisk(boolean tnie, int x, int y, int w, String t, String a, String c, long len,
						  boolean on, Styl styl) {
		if (tnie) przyciski.add(new Przycisk(x, y, w, t, a, c, len, on, styl));
	}

	private void rysujSzuflade(GuiGraphicsExtractor g) {
		// Clipped to y 28 … height − 20; the content starts scrolled up by przewiniecieSzuflady.
		double o = otwarcie();
		if (o <= 0.0) return;
		int lewo = lewoSzuflady();
		g.fill(lewo, 0, lewo + 214, height, 0xE60B0C11);
		g.fill(lewo + 214 - 1, 0, lewo + 214, height, 0x40FFFFFF);
		int gora = 28;
		int dol = height - 12 - 8;
		int szer = 214;
		int x = lewo + 8;
		int y = gora - przewiniecieSzuflady;
		g.enableScissor(lewo, gora, lewo + szer, dol);

		if (admin()) y = szufladaAdmina(g, gora, dol, x, y);

		JsonArray dodane = stan.has("dodane") ? stan.getAsJsonArray("dodane") : new JsonArray();
		// The jump label depends on owning plots, being added to someone's plot, or neither.
		String skok = posiadane() > 0 ? "Do mnie (/plot)" : !dodane.isEmpty() ? "Na działkę (/plot)" : "Świat działek (/plot)";
		przyciskSzuflady(gora, dol, x, y, font.width(skok) + 12, skok, "idz", "", 0, true, Styl.ZWYKLY);
		y += 20;

		// --- twoje dzialki ---
		JsonArray moje = stan.getAsJsonArray("moje");
		int dzialek = 0;
		for (JsonElement el : moje) {
			JsonObject jp = el.getAsJsonObject();
			dzialek += jp.has("dzialek") ? jp.get("dzialek").getAsInt() : 1;
		}
		y = naglowekSzuflady(g, x, y, "TWOJE DZIAŁKI",
				dzialek + " dz." + (moje.size() < dzialek ? " · " + moje.size() + " pola" : ""));
		if (moje.isEmpty()) {
			g.text(font, "Żadnej — kliknij wolną działkę.", x, y + 1, 0xFFAAAAAA);
			y += 15;
		}
		// Numbering continues into the "added" list.
		int numer = 0;
		for (JsonElement el : moje) {
			JsonObject w = el.getAsJsonObject();
			int cx = w.get("x").getAsInt();
			int cz = w.get("z").getAsInt();
			int wPolu = w.has("dzialek") ? w.get("dzialek").getAsInt() : 1;
			int[] ktora = talrivo.common.dzialki.Siatka.dzialka(cx, cz);
			numer++;
			String nazwa = numer + ". " + (ktora == null ? cx + ", " + cz : ktora[0] + ", " + ktora[1])
					+ (wPolu > 1 ? " · " + wPolu + " połączone" : "");
			g.text(font, przytnij(nazwa, 114), x, y + 1, 0xFFFFFFFF);
			przyciskSzuflady(gora, dol, x + szer - 100, y, 40, "Pokaż", "~wybierz", cx + "," + cz, 0, true, Styl.ZWYKLY);
			przyciskSzuflady(gora, dol, x + szer - 16 - 40, y, 40, "Skocz", "tp", cx + "," + cz, 0, true, Styl.ZWYKLY);
			y += 15;
		}

		// --- dodano cie ---
		if (!dodane.isEmpty()) {
			y += 4;
			y = naglowekSzuflady(g, x, y, "DODANO CIĘ", String.valueOf(dodane.size()));
			for (JsonElement el : dodane) {
				JsonObject w = el.getAsJsonObject();
				int cx = w.get("x").getAsInt();
				int cz = w.get("z").getAsInt();
				int wPolu = w.has("dzialek") ? w.get("dzialek").getAsInt() : 1;
				numer++;
				String opis = numer + ". " + w.get("wlasciciel").getAsString()
						+ (wPolu > 1 ? " · " + wPolu + " dz." : "");
				g.text(font, przytnij(opis, 114), x, y + 1, 0xFFFFFFFF);
				przyciskSzuflady(gora, dol, x + szer - 100, y, 40, "Pokaż", "~wybierz", cx + "," + cz, 0, true, Styl.ZWYKLY);
				przyciskSzuflady(gora, dol, x + szer - 16 - 40, y, 40, "Skocz", "tp", cx + "," + cz, 0, true, Styl.ZWYKLY);
				y += 15;
			}
		}

		// --- wystawione ---
		record Wiersz(int x, int z, int ile, long cena) {}
		List<Wiersz> wystawione = new ArrayList<>();
		Set<Long> ujete = new HashSet<>();
		for (Map.Entry<Long, JsonObject> wpis : wpisy.entrySet()) {
			JsonObject w = wpis.getValue();
			if (!w.get("moja").getAsBoolean() || !w.has("naSprzedaz")) continue;
			if (ujete.contains(wpis.getKey())) continue;
			Set<Long> pakiet = pakiet(w.get("x").getAsInt(), w.get("z").getAsInt());
			ujete.addAll(pakiet);
			wystawione.add(new Wiersz(w.get("x").getAsInt(), w.get("z").getAsInt(),
					dzialkiZ(pakiet).size(), w.get("naSprzedaz").getAsLong()));
		}
		// Cheapest first; ties are broken by z, then x.
		wystawione.sort(Comparator.comparingLong(Wiersz::cena).thenComparingInt(Wiersz::z).thenComparingInt(Wiersz::x));
		if (!wystawione.isEmpty()) {
			y += 4;
			y = naglowekSzuflady(g, x, y, "WYSTAWIONE", String.valueOf(wystawione.size()));
			for (Wiersz w : wystawione) {
				int[] ktora = talrivo.common.dzialki.Siatka.dzialka(w.x(), w.z());
				String opis = (ktora == null ? w.x() + ", " + w.z() : ktora[0] + ", " + ktora[1])
						+ (w.ile() > 1 ? " · " + w.ile() + " dz." : "") + " · za " + w.cena();
				g.text(font, przytnij(opis, szer - 16 - 8 - 40 - 2 - 18), x, y + 1, 0xFFFFD37A);
				String cel = w.x() + "," + w.z();
				przyciskSzuflady(gora, dol, x + szer - 78, y, 40, "Pokaż", "~wybierz", cel, 0, true, Styl.ZWYKLY);
				przyciskSzuflady(gora, dol, x + szer - 16 - 18, y, 18, "✕", "zdejmij", cel, 0, true, Styl.ZWYKLY);
				y += 15;
			}
		}

		// --- targ ---
		JsonArray targ = stan.has("targ") ? stan.getAsJsonArray("targ") : new JsonArray();
		y += 4;
		y = naglowekSzuflady(g, x, y, "TARG", String.valueOf(targ.size()));
		if (targ.isEmpty()) {
			g.text(font, "Nikt nic nie wystawił.", x, y + 1, 0xFFAAAAAA);
			y += 15;
		}
		for (JsonElement el : targ) {
			JsonObject w = el.getAsJsonObject();
			int cx = w.get("x").getAsInt();
			int cz = w.get("z").getAsInt();
			long cena = w.get("cena").getAsLong();
			// The count is divided by nine, never below 1: 27 gives 3 plots, 5 gives 1.
			int ile = Math.max(1, (w.has("ile") ? w.get("ile").getAsInt() : 1) / 9);
			String opis = w.get("wlasciciel").getAsString()
					+ (ile > 1 ? " · " + ile + " dz." : "") + " · " + cena;
			g.text(font, przytnij(opis, 114), x, y + 1, 0xFFFFFFFF);
			przyciskSzuflady(gora, dol, x + szer - 100, y, 40, "Pokaż", "~wybierz", cx + "," + cz, 0, true, Styl.ZWYKLY);
			// Buy is active when the player's coins cover the price.
			przyciskSzuflady(gora, dol, x + szer - 16 - 40, y, 40, "Kup", "kup_od_gracza", cx + "," + cz, 0, monety() >= cena, Styl.ZLOTY);
			y += 15;
		}

		g.disableScissor();
		// Content height regardless of scroll: y has already moved up by the scroll, so the scroll
		// is added back.
		wysokoscSzuflady = (y + przewiniecieSzuflady) - gora;
		// Example: content 500 tall in a 300-pixel area allows 200 pixels of scroll.
		przewiniecieSzuflady = Math.clamp(przewiniecieSzuflady, 0, Math.max(0, wysokoscSzuflady - (dol - gora)));
	}

	/**
	 * Title on the left, counter aligned right within the drawer width; returns y 14 pixels lower.
	 */
	private int naglowekSzuflady(GuiGraphicsExtractor g, int x, int y, String tytul, String prawy) {
		g.text(font, tytul, x, y, 0xFFAAAAAA);
		g.text(font, prawy, x + 214 - 16 - font.width(prawy), y, 0xFFAAAAAA);
		return y + 12 + 2;
	}

	/** Przycisk szuflady — tylko jesli miesci sie w okienku. */
	private void przyciskSzuflady(int gora, int dol, int x, int y, int w, String etykieta, String akcja, String arg, long ile, boolean aktywny, Styl styl) {
		// Buttons partly outside the clipped area are skipped, so hidden buttons cannot be
		// clicked.
		if (!(y - 2 >= gora && y + 11 <= dol)) return;
		przyciski.add(new Przycisk(x, y, w, etykieta, akcja, arg, ile, aktywny, styl));
	}

	// ---- wybor ----

	private void kliknietoChunk(int x, int z) {
		// Handles a release that was not a drag: picks a chunk or toggles it in the basket,
		// depending on the world, mine, admin mode and ownership.
		if (innySwiat()) {
			wybranyWSwiecie = new int[]{x, z};
			przewiniecieKarty = 0;
			return;
		}
		// Klik w kopalnię wybiera ją i czyści zaznaczenie.
		if (kopalnie.containsKey(Pola.klucz(x, z))) {
			zaznaczone.clear();
			koszykWolnych = false;
			edycjaKopalni = "";
			kontekstPolaKopalni = "";
			wybranyX = x;
			wybranyZ = z;
			return;
		}
		// Admin w trybie pojedynczych chunków przełącza wolny chunk w koszyku.
		if (admin() && pojedynczeChunki && wpis(x, z) == null
				&& granica().chunk(x, z)) {
			// Starting a basket replaces a selection that was not a basket.
			if (!koszykWolnych) zaznaczone.clear();
			koszykWolnych = true;
			wybranyX = x;
			wybranyZ = z;
			long kk = Pola.klucz(x, z);
			// Toggles the chunk; emptying the basket ends basket mode.
			if (!zaznaczone.remove(kk)) {
				zaznaczone.add(kk);
			} else if (zaznaczone.isEmpty()) koszykWolnych = false;
			return;
		}
		int[] dzialka = Siatka.dzialka(x, z);
		// Road chunks not handled above select nothing.
		if (dzialka == null) return;
		JsonObject wpis = wpis(x, z);
		long klucz = Pola.klucz(x, z);
		boolean moja = wpis != null && wpis.get("moja").getAsBoolean();
		boolean wolnaDzialka = wpis == null && dzialka != null
				&& !Siatka.plac(dzialka[0], dzialka[1])
				&& granica().chunk(x, z);
		if (wolnaDzialka) {
			// Klik wolnej działki przełącza jej chunki (bez kopalni) w koszyku.
			if (!koszykWolnych) zaznaczone.clear();
			koszykWolnych = true;
			wybranyX = x;
			wybranyZ = z;
			// Mine chunks are left out; a plot that lies wholly under mines selects nothing.
			Set<Long> go = bezKopalni(chunkiDzialki(dzialka));
			if (go.isEmpty()) return;
			// Clicking a plot already wholly in the basket takes it out.
			if (zaznaczone.containsAll(go)) {
				zaznaczone.removeAll(go);
				if (zaznaczone.isEmpty()) koszykWolnych = false;
			} else {
				zaznaczone.addAll(go);
			}
			return;
		}
		if (moja && !admin()) {
			// W sekcji PvP klik chunka z tego samego pola przełącza go w zaznaczeniu.
			int[] biezacy = kartaChunk();
			// biezacy is non-null whenever wybranaMoja is true, thanks to the short-circuit.
			boolean toSamoPole = wybranaMoja() && pole(biezacy[0], biezacy[1]).contains(klucz);
			if (sekcja == Sekcja.PVP && toSamoPole) {
				if (!zaznaczone.remove(klucz)) zaznaczone.add(klucz);
				return;
			}
			// Inaczej klik własnej działki tylko ją wybiera.
			zaznaczone.clear();
			koszykWolnych = false;
			wybranyX = x;
			wybranyZ = z;
			return;
		}
		// Anything else (another owner's chunk, the plaza, an admin's own plot) becomes the single
		// picked chunk.
		zaznaczone.clear();
		koszykWolnych = false;
		wybranyX = x;
		wybranyZ = z;
	}
    private Integer wybranyZ;

    // Nacisk na mapie mógł zacząć się przeciąganiem albo kliknięciem —
    // o tym decyduje dopiero puszczenie.
    private boolean naciskNaMapie;
    /**
     * Press position, kept for the drag threshold.
     */
    private double naciskX;
    private double naciskY;
    /**
     * Set once the cursor moves more than 4 pixels from the press.
     */
    private boolean przeciagnieto;

    /** Akcje przycisków zaczynające się od „~”, obsługiwane po stronie klienta. */
    private void lokalna(Przycisk p) {
        // Runs "~" actions in the client. Some still end in a packet or command: saving and
        // creating mines, owner and chunk picks that ask for a refresh, and the warp command.
        switch (p.akcja()) {
            case "~szuflada" -> przelaczSzuflade();
            case "~swiat" -> przelaczSwiat(p.argument());
            case "~kop_tryb" -> {
                // Changing the mode clears the basket, since its chunks follow the old mode.
                pojedynczeChunki = !pojedynczeChunki;
                zaznaczone.clear();
                koszykWolnych = false;
            }
            case "~kop_edycja" -> {
                // An empty argument cancels editing. Leaving the block editor tears down its rows,
                // and a value editor gets focus.
                edycjaKopalni = p.argument();
                kontekstPolaKopalni = "";
                if (!edycjaKopalni.equals("bloki")) wyczyscWiersze();
                if (!edycjaKopalni.isEmpty() && !edycjaKopalni.equals("bloki")) {
                    if (poleKopalni != null) setFocused(poleKopalni);
                } else setFocused(null);
            }
            case "~kop_blok_dodaj" -> otworzWyborBloku();
            case "~kop_ikona" -> otworzWyborIkony(p.argument());
            case "~kop_warp" -> {
                ClientPacketListener con =
                        Minecraft.getInstance().getConnection();
                // Runs /warp for the mine as a chat command and closes the window.
                if (con != null) con.sendCommand("warp " + p.argument());
                onClose();
            }
            case "~kop_po_rowno" -> {
                // BlokiKopalni.poRowno gives one value per row.
                int[] rowno = BlokiKopalni.poRowno(wierszeBlokow.size());
                for (int i = 0; i < rowno.length; i++) wierszeBlokow.get(i).procent().setValue(String.valueOf(rowno[i]));
                setFocused(null);
            }
            case "~kop_blok_usun" -> {
                for (WierszBloku w : new ArrayList<>(wierszeBlokow)) {
                    if (w.id().equals(p.argument())) {
                        removeWidget(w.procent());
                        wierszeBlokow.remove(w);
                    }
                }
                setFocused(null);
            }
            case "~kop_zapisz" -> zapiszKopalnie(p.argument());
            case "~kop_utworz" -> {
                String[] c = p.argument().split(",");
                // The argument is "x,z" of the chunk the card shows.
                utworzKopalnie(Integer.parseInt(c[0].trim()), Integer.parseInt(c[1].trim()));
            }
            // valueOf reverses Sekcja.name() from naglowekSekcji.
            case "~sekcja" -> przelaczSekcje(Sekcja.valueOf(p.argument()));
            case "~nick" -> { // kafel listy → wpisz nick w polu
                if (poleNicku != null) {
                    poleNicku.setValue(p.argument());
                    setFocused(poleNicku);
                }
            }
            case "~wlasciciel" -> { // wiersz właściciela: filtruj po nicku + podgląd działki
                String w = p.argument();
                int pipe = w.indexOf('|');
                if (w.isEmpty()) {
                    filtrNick = ""; // pusty argument = bez filtra
                    return;
                }
                // The argument "nick|x,z" filters and centres; a plain "nick" only filters.
                filtrNick = pipe < 0 ? w : w.substring(0, pipe);
                if (pipe >= 0) {
                    String[] c = w.substring(pipe + 1).split(",");
                    int px = Integer.parseInt(c[0].trim());
                    int pz = Integer.parseInt(c[1].trim());
                    wybranyX = px;
                    wybranyZ = pz;
                    zaznaczone.clear();
                    koszykWolnych = false;
                    wysrodkuj(px, pz);
                    // Asks the server for fresh details of that chunk.
                    wyslij("odswiez", px + "," + pz, 0);
                }
                setFocused(null);
            }
            case "~wybierz" -> {
                String[] c = p.argument().split(",");
                int x = Integer.parseInt(c[0].trim());
                int z = Integer.parseInt(c[1].trim());
                wybranyX = x;
                wybranyZ = z;
                zaznaczone.clear();
                koszykWolnych = false;
                JsonObject e = wpis(x, z);
                // For an own listed chunk, opens the sales section and selects the whole offer.
                if (e != null && e.get("moja").getAsBoolean() && e.has("naSprzedaz")) {
                    sekcja = Sekcja.SPRZEDAZ;
                    zaznaczone.addAll(pakiet(x, z)); // zaznacz cały własny pakiet
                }
                setFocused(null);
                wysrodkuj(x, z);
                wyslij("odswiez", p.argument(), 0);
            }
            default -> {
            }
        }
    }

    /**
     * Click routing: tutorial, nick list and modal picker first, then panel buttons, then a press
     * on the map, then panel clicks that drop focus, else the widgets. The tutorial, nick list and
     * map react only to button code 1.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent mc, boolean doubleClick) {
        double mx = mc.x(), my = mc.y();
        if (mc.button() == 1 && !admin() && szkolenie.klik(mx, my)) return true;
        if (mc.button() == 1 && nickiPodPolem && listaNickow != null && listaNickow.klik(mx, my)) return true;
        if (wyborBloku) {
            int[] r = oknoWyboruBloku();
            // The close box, Gotowe, or a click anywhere outside closes the picker.
            if (!wOknie(r, mx, my) || naZamknieciuWyboru(r, mx, my) || naGotowe(r, mx, my)) {
                zamknijWyborBloku(); // krzyżyk / GOTOWE / kliknięcie poza oknem
                return true;
            }
            if (szukajBloku != null && szukajBloku.isMouseOver(mx, my)) {
                setFocused(szukajBloku);
                return true;
            }
            int idx = blokPod(r, mx, my);
            if (idx >= 0) wybierzBlok(pasujaceBloki.get(idx));
            // Everything else is swallowed while the picker is open.
            return true; // reszta ekranu zablokowana
        }
        // Przyciski paneli mają pierwszeństwo.
        for (Przycisk p : przyciski) {
            // Same hit box as drawing; here the first matching button wins, while the tooltip
            // takes the last.
            if (mx >= p.x() && mx < p.x() + p.szerokosc() && my >= p.y() - 2 && my < p.y() + 11) {
                if (!p.czynny()) return true;
                if (p.akcja().startsWith("~")) { lokalna(p); return true; }
                if (p.akcja().equals("zdejmij")) { // zdjęcie = wystawienie z ceną 0
                    wyslij("wystaw", p.argument(), 0);
                    return true;
                }
                if (p.akcja().equals("a_zdejmij")) { // jak wyżej, wersja admina
                    wyslij("a_wystaw", p.argument(), 0);
                    return true;
                }
                // Nick actions read the nick field and send nothing if it is empty.
                if (Z_NICKU.contains(p.akcja())) {
                    zNicku(p.akcja(), p.argument());
                    return true;
                }
                long liczba = p.akcja().equals("wystaw") || p.akcja().equals("a_wystaw") ? cenaZPola() : p.liczba();
                wyslij(p.akcja(), p.argument(), liczba); // „Wystaw" czyta cenę z pola, nie z przycisku
                // Teleports close the window.
                if (p.akcja().equals("tp") || p.akcja().equals("idz") || p.akcja().equals("a_tp") || p.akcja().equals("a_tp_swiat"))
                    onClose();
                return true;
            }
        }
        // Wciśnięcie na mapie = panoramowanie (przeciąganie); chunk
        // wybierany dopiero po puszczeniu bez ruchu.
        Uklad u = uklad();
        if (mc.button() == 1 && wMapie(u, mx, my)) {
            // The press is only recorded; mouseReleased decides between a drag and a click.
            naciskNaMapie = true;
            naciskX = mx;
            naciskY = my;
            przeciagnieto = false;
            setFocused(null);
            return true;
        }
        // Klik w interfejs poza polami tekstowymi zdejmuje fokus.
        if (wSzufladzie(mx, my) || wKarcie(mx, my) || wZetonach(mx, my) || wPasku(my)) {
            // A click on a visible text field passes through to the widget so it can take focus.
            boolean naPolu = poleCeny != null && poleCeny.visible && poleCeny.isMouseOver(mx, my)
                    || poleNicku != null && poleNicku.visible && poleNicku.isMouseOver(mx, my)
                    || poleFiltr != null && poleFiltr.visible && poleFiltr.isMouseOver(mx, my)
                    || poleKopalni != null && poleKopalni.visible && poleKopalni.isMouseOver(mx, my)
                    || wierszeBlokow.stream().anyMatch(w -> w.procent().visible && w.procent().isMouseOver(mx, my));
            if (!naPolu) {
                setFocused(null);
                return true;
            }
        }
        return super.mouseClicked(mc, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent mc, double dx, double dy) {
        // Pans only if the press started on the map.
        if (!naciskNaMapie) return super.mouseDragged(mc, dx, dy);
        // A Manhattan distance of more than 4 pixels marks the press as a drag.
        if (Math.abs(mc.x() - naciskX) + Math.abs(mc.y() - naciskY) > 4) przeciagnieto = true;
        // Example: at cell 16, a 32-pixel drag to the right lowers the centre's x by 2 chunks, so
        // the map follows the cursor.
        srodekMapyX -= dx / komorka; // mapa podąża za kursorem
        srodekMapyZ -= dy / komorka;
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent mc) {
        if (!naciskNaMapie) return super.mouseReleased(mc);
        // A release without a drag picks the chunk, and only while the module is ready.
        naciskNaMapie = false;
        if (!przeciagnieto && gotowe()) {
            int[] ch = chunkPod(uklad(), mc.x(), mc.y());
            if (ch != null) kliknietoChunk(ch[0], ch[1]);
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Scrolls with no vertical part are passed on.
        if (dy == 0) return super.mouseScrolled(mx, my, dx, dy);
        if (wyborBloku) {
            int[] r = oknoWyboruBloku();
            if (wOknie(r, mx, my)) {
                // One row per notch, clamped to the grid.
                przewiniecieBlokow = Math.clamp((long) przewiniecieBlokow - (long) Math.signum(dy), 0, maksPrzewiniecieBlokow(r));
            }
            return true; // otwarte okno wyboru przejmuje scroll
        }
        if (wSzufladzie(mx, my)) {
            // 30 pixels per notch; rysujSzuflade applies the upper bound.
            przewiniecieSzuflady = Math.max(0, przewiniecieSzuflady - (int) Math.signum(dy) * 15 * 2);
            return true;
        }
        if (wKarcie(mx, my)) {
            // rysujKarte applies the upper bound.
            przewiniecieKarty = Math.max(0, przewiniecieKarty - (int) Math.signum(dy) * 15 * 2);
            return true;
        }
        Uklad u = uklad();
        if (!wMapie(u, mx, my)) return super.mouseScrolled(mx, my, dx, dy);
        // One zoom step per scroll event, never below the window's minimum size.
        int nowa = sasiedniZoom(komorka, dy > 0 ? 1 : -1);
        nowa = Math.max(nowa, najmniejszaKomorka());
        if (nowa == komorka) return true; // graniczny — nic nie rób
        // Chunk pod kursorem zostaje w miejscu przy zmianie zoomu.
        double cx = u.chunkX(mx);
        double cz = u.chunkZ(my);
        komorka = nowa;
        // Keeps the chunk under the cursor: the new centre is the cursor's chunk minus the
        // cursor's pixel offset divided by the new cell size. Cursor 100 pixels right of centre
        // over chunk 20.0, zooming to 20: the centre becomes 20 − 100 / 20 = 15.
        srodekMapyX = cx - (mx - width / 2.0) / komorka;
        srodekMapyZ = cz - (my - height / 2.0) / komorka;
        return true;
    }

    /** Przeskok o szczebel zoomu w podanym kierunku. */
    private static int sasiedniZoom(int biezacy, int kierunek) {
        // Finds the last size not above biezacy: 7 maps to 6 (index 3), so stepping in gives 8 and
        // stepping out gives 5; the index is clamped at both ends.
        int i = 0;
        for (int j = 0; j < ZOOMY.length; j++) if (ZOOMY[j] <= biezacy) i = j;
        i = Math.clamp(i + kierunek, 0, ZOOMY.length - 1);
        return ZOOMY[i];
    }

    /** Ekran nie pauzuje gry. */
    public boolean isPauseScreen() {
        // The game keeps running while the window is open.
        return false;
    }

    @Override
    public void removed() {
        // Kafle mapy są potrzebne tylko przy otwartym oknie: zamykając je, mówię to serwerowi.
        if (!wymiar().isEmpty()) {
            // Only the world currently shown is closed in MapaKlienta.
            MapaKlienta.zamknij(wymiar());
        }
        super.removed();
    }

    @Override
    public boolean keyPressed(KeyEvent ke) {
        // Key codes 40 and 88 both count as Enter here.
        boolean enter = ke.key() == 40 || ke.key() == 88;
        if (wyborBloku) {
            // Key code 41 closes the picker.
            if (ke.key() == 41) { zamknijWyborBloku(); return true; }
            if (enter) { // Enter = wybierz PIERWSZĄ podpowiedź
                if (!pasujaceBloki.isEmpty()) {
                    NazwyPrzedmiotow.Wpis pierwszy = pasujaceBloki.getFirst();
                    // Blok już obecny w kopalni nie jest dodawany ponownie; ikonę można wybrać zawsze.
                    if (wyborIkony || !wKopalni(pierwszy)) wybierzBlok(pierwszy);
                    // Block mode clears the search so the next block can be found; icon mode has
                    // already closed the picker.
                    if (!wyborIkony && szukajBloku != null) {
                        szukajBloku.setValue(""); // fokus zostaje w polu → można szukać dalej
                        filtrujBloki();
                    }
                }
                return true;
            }
            return super.keyPressed(ke); // reszta (litery, spacja) do pola szukaj
        }
        // With a percent box focused, Enter saves the editor and other keys go to the box.
        for (WierszBloku w : wierszeBlokow) {
            if (w.procent().isFocused()) {
                if (enter && !wierszeDla.isEmpty()) { zapiszBloki(wierszeDla); return true; }
                return super.keyPressed(ke);
            }
        }
        // Autouzupełnianie nicku z listy podpowiedzi.
        if (nickiPodPolem && listaNickow != null && listaNickow.klawisz(ke)) return true;
        if (poleNicku != null && poleNicku.isFocused()) {
            // Key code 43 fills in the first suggestion.
            if (ke.key() == 43) {
                List<String> pp = podpowiedzi();
                if (!pp.isEmpty()) poleNicku.setValue(pp.get(0));
                return true;
            }
            if (ke.key() != 40 && ke.key() != 88)
                return super.keyPressed(ke);
            int[] ch = kartaChunk();
            // Enter sends the action akcjaNicku chooses for the chunk shown.
            if (ch != null) { var a = akcjaNicku(ch); zNicku(a[0], a[1]); }
            return true;
        }
        if (poleKopalni != null && poleKopalni.isFocused()) {
            if (ke.key() != 40 && ke.key() != 88)
                return super.keyPressed(ke);
            int[] ch = kartaChunk();
            // Enter in the mine field saves a value for an existing mine, or creates a mine on the
            // chunk shown.
            JsonObject k = ch == null ? null : kopalnie.get(Pola.klucz(ch[0], ch[1]));
            if (k != null) zapiszKopalnie(k.get("nazwa").getAsString());
            else if (ch != null) utworzKopalnie(ch[0], ch[1]); // brak kopalni na chunku = utwórz nową
            return true;
        }
        // The price and filter fields take every key, including 43.
        if (poleCeny != null && poleCeny.isFocused() || poleFiltr != null && poleFiltr.isFocused())
            return super.keyPressed(ke);
        // Elsewhere, key code 43 toggles the drawer.
        if (ke.key() == 43) {
            przelaczSzuflade();
            return true;
        }
        return super.keyPressed(ke);
    }

    /**
     * Draws nothing; extractRenderState paints its own background.
     */
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float delta) {}
}
