/*
 * Draws and drives a jobs window: profession rows on the left, and on the right either tiles of
 * per-item rates with earning limits or a card of daily tasks. The server feeds it through odswiez
 * (profession entries), limity (limit JSON) and zadania (task JSON). Relative countdowns in each
 * packet are measured from that packet's arrival time. Layout rectangles are recomputed from
 * leftPos, topPos and the height set in init, so drawing and click handling share one geometry.
 * Choosing another profession opens a confirmation dialog that takes all clicks, scrolls and
 * escape until answered; only its confirm button sends the choice.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.client.szkolenie.Krok;
import talrivo.client.szkolenie.Szkolenie;
import talrivo.common.browar.Browar;
import talrivo.common.dzialki.Plony;
import talrivo.common.network.prace.PraceAkcjaPayload;
import talrivo.common.network.prace.PracePayload;
import talrivo.common.prace.ZadaniaOpis;
import talrivo.common.prace.ZarzadcaMenu;
import talrivo.common.prace.Zawod;
import talrivo.common.rynek.SzukanieNazw;
import talrivo.common.skup.Nasycenie;

/**
 * Ekran prac: lista zawodów, cennik z limitami zarobku i karta zadań dnia.
 */
@IPNIgnore
public final class ZarzadcaScreen extends AbstractContainerScreen<ZarzadcaMenu> {

    /**
     * Formats coin and xp amounts with Polish grouping, a decimal comma and at most one decimal
     * place; labels, tooltips and the limit thresholds all use it.
     */
    private static final DecimalFormat FORMAT =
            new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.forLanguageTag("pl-PL")));

    /**
     * Like FORMAT but keeps up to two decimals, so a rate of 12.5 shows as "12,5" and small
     * per-piece rates keep their second place; the thousands shorthand uses it too.
     */
    private static final DecimalFormat FORMAT_STAWKI =
            new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.forLanguageTag("pl-PL")));

    // Bez końcowych zer w mnożniku.
    private static final DecimalFormat FORMAT_MNOZNIKA =
            new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.forLanguageTag("pl-PL")));

    // Szerokość stała, wysokość to część wysokości ekranu, nie mniej niż WYS_MIN.
    private static final int SZER = 470;
    /**
     * Floor for the window height. With the 0.60 share below, a screen 400 high gives a window of
     * 240, while a screen 200 high still gets 160.
     */
    private static final int WYS_MIN = 160;
    private static final double UDZIAL_EKRANU = 0.60;

    /**
     * Profession list column: rows are 20 high but spaced 22 apart, leaving a 2-unit gap; the
     * tutorial frame for the list uses the same pitch minus that gap.
     */
    private static final int LISTA_X = 10;
    private static final int LISTA_SZER = 104;
    private static final int LISTA_Y = 20;
    private static final int WIERSZ_WYS = 20;
    private static final int WIERSZ_SKOK = 22;

    /**
     * Price panel position and width relative to the window corner; its height is CENNIK_WYS_MIN
     * plus the extra window height, so a taller screen shows more tile rows.
     */
    private static final int CENNIK_X = 122;
    private static final int CENNIK_Y = 20;
    private static final int CENNIK_SZER = 338;

    private static final int CENNIK_WYS_MIN = 130;

    /**
     * Offsets inside the right panel: the limit bar (or the task-card header) starts LIMIT_Y below
     * the panel top and tiles start at KAFLE_Y. Each 32-unit tile is followed by a 2-unit gap.
     */
    private static final int LIMIT_Y = 21;
    private static final int KAFLE_Y = 44;
    private static final int KAFEL = 32;
    private static final int ODSTEP = 2;

    /**
     * Widths of the search field, the scrollbar track and the select button; the search field sits
     * left of the select button, and the all-tasks button is right-aligned to the search field.
     */
    private static final int SZUKAJ_SZER = 88;
    private static final int SUWAK_SZER = 4;
    private static final int PRZYCISK_SZER = 56;

    /**
     * Label drawn in place of the select button when the viewed profession is already the
     * player's; its width also decides how much room is reserved right of the search field.
     */
    private static final String TWOJA_PRACA = "twoja praca";


    /**
     * Window height for a given screen height: 60 percent of it, truncated, but never below
     * WYS_MIN. A 400-high screen gives 240, which makes dodatkowe 80.
     */
    private static int wysokoscOkna(int ekran) {
        return Math.max(WYS_MIN, (int) (ekran * UDZIAL_EKRANU));
    }

    /**
     * Colours are ARGB ints; the background's 0xF0 alpha leaves it slightly translucent, and the
     * 0x22 alpha in KRESKA makes it a faint white wash.
     */
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int KARTA = 0xFF1C191E;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int KREW = 0xFF7A2E22;
    private static final int KREW_POD = 0xFF8A3A2C;
    private static final int ZIELEN = 0xFF2F6B3A;
    private static final int ZIELEN_POD = 0xFF3C8A4A;
    private static final int WIERSZ_POD = 0xFF3A343C;
    private static final int POZYCJA_POD = KRESKA;
    private static final int SUWAK_TOR = POLE;
    private static final int SUWAK = PRZYGASZONY;
    private static final int CIEMNY_NAPIS = 0xFF141216;

    // Czynności bez identyfikatora rejestru, opisane po polsku.
    private static final Map<String, String> CZYNNOSCI = Map.of(
            "rozmnozenie", "Rozmnożenie zwierzęcia",
            "strzyzenie", "Ostrzyżenie owcy",
            "dojenie", "Wydojenie krowy",
            "miod", "Zebranie miodu z ula",
            "leczenie", "Wyleczenie zombie-wieśniaka",
            "warka", "Warka z kotła albo kadzi");

    // O tyle okno jest wyższe od WYS_MIN; tyle samo zyskuje cennik.
    private int dodatkowe;

    /**
     * Size of the confirmation dialog, which is centred in the window, and the width of each of
     * its two buttons.
     */
    private static final int PYTANIE_SZER = 250;
    private static final int PYTANIE_WYS = 84;
    private static final int PYTANIE_PRZYCISK_SZER = 92;

    // Zawód czekający na potwierdzenie wyboru; null, gdy nie ma pytania.
    private PracePayload.Wpis potwierdzenie;
    /**
     * Last profession payload from the server. It starts with an empty list so drawing and clicks
     * work before the first packet, and that empty list also marks the first odswiez call.
     */
    private PracePayload stan = new PracePayload(List.of(), "", 0, "", false, 0);
    /**
     * Mirror of the payload's komenda flag; only a change is forwarded to the menu.
     */
    private boolean komenda;
    /**
     * Index into stan.wpisy of the profession whose price list is viewed, which may differ from
     * the player's own profession.
     */
    private int wybrany;
    /**
     * Price-list scroll offset in tile rows, clamped again on every draw.
     */
    private int przewiniecie;

    // Progi limitu zarobku (w setnych monety) i procent stawki w każdym przedziale.
    private long[] progi = new long[0];
    /**
     * Holds one more entry than progi, or both stay empty, which means no limit; limity keeps this
     * by giving up when the counts don't match.
     */
    private int[] procenty = new int[0];
    /**
     * Minutes after the last earning at which a counter resets; it is only shown as text and
     * defaults to 60 when the packet omits it.
     */
    private int resetMinut = 60;

    // Zarobione setne pod kluczem "zawod|klucz".
    private final Map<String, Long> zarobione = new HashMap<>();

    // Zarobek liczony z poprzedniej pracy: {setne, sekund do wygaśnięcia}.
    private final Map<String, long[]> zInnych = new HashMap<>();
    /**
     * Seconds until each "zawod|klucz" counter resets, counted from limityOd.
     */
    private final Map<String, Long> resetZa = new HashMap<>();
    // Chwila otrzymania limitów; od niej odlicza się czasy z paczki.
    private long limityOd;

    /**
     * Last daily-task JSON, or null when none arrived or it failed to parse. zadaniaOd marks its
     * arrival so the midnight countdown can subtract the elapsed time.
     */
    private JsonObject zadania;
    private long zadaniaOd;
    // Czy zamiast cennika pokazana jest karta zadań.
    private boolean kartaZadan;
    /**
     * Height of one task row including its 2-unit gap.
     */
    private static final int ZADANIE_WYS = 24;
    /**
     * Task-card scroll offset in rows.
     */
    private int przewiniecieZadan;

    private static final int ZIELEN_NAPIS = 0xFF7CD37C;

    /**
     * Search field, rebuilt in every init; wpisane keeps the typed text so it survives a rebuild
     * on resize.
     */
    private EditBox szukaj;
    private String wpisane = "";

    // Pamięć nazw i ikon pozycji cennika, liczonych raz na klucz.
    private final Map<String, String> nazwy = new HashMap<>();
    private final Map<String, ItemStack> ikony = new HashMap<>();
    /**
     * Tutorial overlay keyed "prace"; its steps are replaced on every odswiez.
     */
    private final Szkolenie szkolenie = new Szkolenie("prace");

    /**
     * Screen-space rectangle used both for drawing and for hit-testing; ramka gives the {x, y, w,
     * h} array form the tutorial steps use.
     */
    private record Prostokat(int x, int y, int w, int h) {
        int[] ramka() {
            return new int[] { x, y, w, h };
        }

        /**
         * Half-open test: the right and bottom edges are outside, so adjacent rectangles never
         * both claim a point.
         */
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Starts with the minimum height; init replaces it with the screen-dependent one.
     */
    public ZarzadcaScreen(ZarzadcaMenu menu, Inventory ekwipunek, Component tytul) {
        super(menu, ekwipunek, tytul, SZER, WYS_MIN);
    }

    @Override
    protected void init() {
        // Order matters here. SkalaOkna.dopasuj runs before height is read, imageHeight is set
        // before super.init centres the window with it, and the search field comes last because
        // its rectangle depends on leftPos and topPos.
        SkalaOkna.dopasuj(this, SZER, WYS_MIN);
        imageHeight = wysokoscOkna(height);
        dodatkowe = imageHeight - WYS_MIN;
        super.init();
        ZarzadcaScreen.Prostokat r = ramkaSzukania();
        // Placed inside the frame drawn by cennik(...), with a 5-unit inset; it has no border of
        // its own because that frame stands in for one.
        szukaj = new EditBox(font, r.x + 5, r.y + 3, r.w - 10, 10, Component.literal("Szukaj"));
        szukaj.setBordered(false);
        szukaj.setMaxLength(40);
        szukaj.setHint(Component.literal("Szukaj…").withStyle(ChatFormatting.DARK_GRAY));
        szukaj.setValue(wpisane);
        // Typing resets the scroll, since the filtered list can be shorter than the current
        // offset.
        szukaj.setResponder(tekst -> { wpisane = tekst; przewiniecie = 0; });
        addRenderableWidget(szukaj);
    }


    /** Limity z paczki — dowolnej liczby przedziałów, patrz progi/procenty. */
    public void limity(String json) {
        // Everything is cleared first, so malformed JSON, or a packet without progi and procenty,
        // leaves the screen with no limit and no counters.
        progi = new long[0];
        procenty = new int[0];
        zarobione.clear();
        zInnych.clear();
        resetZa.clear();
        // Countdowns in this packet are relative seconds; limityOd anchors them so uplynelo can
        // subtract the time passed since.
        limityOd = System.currentTimeMillis();
        JsonObject o;
        try {
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        // Bez progów cennik płaci pełną stawkę bez limitu.
        if (!o.has("progi") || !o.has("procenty")) return;
        JsonArray p = o.getAsJsonArray("progi");
        JsonArray pr = o.getAsJsonArray("procenty");
        // procenty needs one entry per bracket, one more than the thresholds: progi [50000,
        // 100000] needs three percentages.
        if (pr.size() != p.size() + 1) return;
        progi = new long[p.size()];
        for (int i = 0; i < progi.length; i++) progi[i] = p.get(i).getAsLong();
        procenty = new int[pr.size()];
        for (int i = 0; i < procenty.length; i++) procenty[i] = pr.get(i).getAsInt();
        // Only reached when the arrays were accepted; an early return above keeps the previous
        // value.
        resetMinut = o.has("reset_minut") ? o.get("reset_minut").getAsInt() : 60;
        if (o.has("zarobione")) {
            for (var e : o.getAsJsonObject("zarobione").entrySet()) {
                zarobione.put(e.getKey(), e.getValue().getAsLong());
            }
        }
        if (o.has("reset_za")) {
            for (var e : o.getAsJsonObject("reset_za").entrySet()) {
                resetZa.put(e.getKey(), e.getValue().getAsLong());
            }
        }
        if (o.has("z_innych")) {
            for (var e : o.getAsJsonObject("z_innych").entrySet()) {
                JsonObject w = e.getValue().getAsJsonObject();
                // Carried-over counter from the previous profession, keyed by profession only, so
                // it applies to every item of that profession: s is hundredths earned, za is
                // seconds until it expires.
                zInnych.put(e.getKey(), new long[] { w.get("s").getAsLong(), w.get("za").getAsLong() });
            }
        }
    }

    /** Zadania dnia z paczki; niepoprawny JSON czyści kartę. */
    public void zadania(String json) {
        // Any parse failure, including JSON that is not an object, drops the card to its "no
        // tasks" message; the arrival time is recorded either way.
        try {
            zadania = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            zadania = null;
        }
        zadaniaOd = System.currentTimeMillis();
    }

    /** Po ilu sekundach limit danej pozycji wygasa od teraz (0 = już wygasł). */
    private long resetZaSekund(String zawod, String klucz) {
        // When the carried-over counter is in force, its expiry is reported instead of the item's
        // own: za of 3600 received 100 seconds ago gives 3500.
        if (zInnejPracy(zawod, klucz)) {
            return Math.max(0, zInnych.get(zawod)[1] - uplynelo());
        }
        return wlasneSekundy(zawod, klucz);
    }

    /**
     * Whole seconds since the last limity packet.
     */
    private long uplynelo() {
        return (System.currentTimeMillis() - limityOd) / 1000L;
    }

    /**
     * Zero when the key is unknown or already expired; a value of 500 received 120 seconds ago
     * yields 380.
     */
    private long wlasneSekundy(String zawod, String klucz) {
        Long s = resetZa.get(zawod + "|" + klucz);
        return s == null ? 0 : Math.max(0, s - uplynelo());
    }

    /**
     * Own earnings count only while their reset timer still runs, so an expired counter reads as
     * zero even though the map still holds it.
     */
    private long wlasne(String zawod, String klucz) {
        return wlasneSekundy(zawod, klucz) > 0
                ? zarobione.getOrDefault(zawod + "|" + klucz, 0L)
                : 0;
    }

    /**
     * The carried-over counter is used only if it exists, has not expired and is larger than the
     * own counter; 80000 carried against 20000 own picks the carried one.
     */
    private boolean zInnejPracy(String zawod, String klucz) {
        long[] inny = zInnych.get(zawod);
        return inny != null && inny[1] > uplynelo() && inny[0] > wlasne(zawod, klucz);
    }

    /** Zarobek liczony do limitu: własny albo, gdy większy, z poprzedniej pracy. */
    private long zarobione(String zawod, String klucz) {
        return zInnejPracy(zawod, klucz) ? zInnych.get(zawod)[0] : wlasne(zawod, klucz);
    }

    /**
     * Index of the bracket holding the amount: the first threshold it is below, else progi.length.
     * With progi [50000, 100000], 70000 gives 1 and 120000 gives 2; with no thresholds every
     * amount is bracket 0.
     */
    private int przedzial(long setne) {
        for (int i = 0; i < progi.length; i++) {
            if (setne < progi[i]) return i;
        }
        return progi.length;
    }

    private int kolorProgu(int przedzial) {
        return KoloryLimitu.kolorPrzedzialu(procenty, przedzial);
    }

    /** Co jest pozycją cennika danej pracy, w bierniku. */
    private static String naCo(Zawod zawod) {
        // A null profession gets a generic word; the switch lists every constant and has no
        // default.
        if (zawod == null) return "pozycję";
        return switch (zawod) {
            case LOWCA -> "moba";
            case ROLNIK -> "plon";
            case PIWOWAR -> "trunek";
            case GORNIK, KOPACZ, DRWAL -> "blok";
        };
    }

    public void odswiez(PracePayload nowy) {
        // Read before stan is replaced. Only the first packet jumps the view to the player's own
        // profession; later packets keep the viewed index unless it fell out of range, when it
        // returns to 0.
        boolean pierwszy = stan.wpisy().isEmpty();
        stan = nowy;
        // Only a change of the command flag is pushed into the menu.
        if (komenda != nowy.komenda()) {
            komenda = nowy.komenda();
            menu.ustawKomende(komenda);
        }
        if (wybrany >= nowy.wpisy().size()) wybrany = 0;
        if (pierwszy) {
            // Na start cennik pokazuje pracę gracza, nie pierwszą z listy.
            for (int i = 0; i < nowy.wpisy().size(); i++) {
                // There is no break, so if a name repeats, the last match wins.
                if (nowy.wpisy().get(i).zawod().equals(nowy.wybrany())) {
                    wybrany = i;
                }
            }
        }
        // Steps are rebuilt because their frames and texts depend on the new state.
        szkolenie.ustaw(kroki());
    }

    /**
     * Frame suppliers are lambdas evaluated when the tutorial draws, so they follow the current
     * layout and font rather than the layout at build time.
     */
    private List<Krok> kroki() {
        List<Krok> lista = new ArrayList<>();
        lista.add(Krok.krok("prace.zawody", "Zawody", () -> {
            // Frame covers as many rows as are drawn, capped at the number of professions and at
            // least one; with 6 rows it is 6 * 22 - 2 = 130 high.
            int n = Math.max(1, Math.min(stan.wpisy().size(), Zawod.values().length));
            ZarzadcaScreen.Prostokat w = wiersz(0);
            return new int[] { w.x, w.y, w.w, n * WIERSZ_SKOK - 2 };
        }, "Lista zawodów z poziomem i mnożnikiem stawki. Masz jeden zawód naraz, złota kropka pokazuje twój. Zarobek z pracy wpływa sam."));
        lista.add(Krok.krok("prace.cennik", "Cennik", () -> cennik().ramka(),
                "Za co i ile płaci przeglądany zawód na twoim poziomie. Każdy blok i mob ma osobny limit: kolor stawki to próg, w którym jesteś, a pasek pod kaflem pokazuje, ile już na nim zarobiłeś. Po zmianie pracy limit z poprzedniej liczy się jeszcze przez godzinę. Dłuższy cennik przewijasz kółkiem myszy."));
        lista.add(Krok.krok("prace.zadania", "Zadania dnia", () -> pigulkaZadan().ramka(),
                "Codziennie dostajesz kilka zadań dla swojej pracy, np. „Wykop 500 × Kamień”. Wykonane od razu płaci i daje punkty rankingu. Nowe zadania o północy; zmiana pracy ich nie zmienia."));
        lista.add(Krok.krok("prace.wybierz", "Wybór pracy", this::ramkaWyboru,
                "„Wybierz” (albo „Zmień”) bierze przeglądany zawód, przy twoim stoi tu „twoja praca”. Zmiana zawodu kasuje zdobyty poziom, dlatego gra pyta o potwierdzenie."));
        return lista;
    }

    /**
     * Item drawn in each profession row; like naCo, the switch covers every constant without a
     * default.
     */
    private static Item ikonaZawodu(Zawod zawod) {
        return switch (zawod) {
            case GORNIK -> Items.IRON_PICKAXE;
            case KOPACZ -> Items.IRON_SHOVEL;
            case DRWAL -> Items.IRON_AXE;
            case PIWOWAR -> Browar.BUTELKA_PIWA;
            case ROLNIK -> Items.IRON_HOE;
            case LOWCA -> Items.BOW;
        };
    }

    /**
     * Names and icons are cached per key for the life of the screen, so the registry lookups run
     * once per key instead of for every tile on every frame.
     */
    private String nazwa(String klucz) {
        return nazwy.computeIfAbsent(klucz, ZarzadcaScreen::policzNazwe);
    }

    private ItemStack ikona(String klucz) {
        return ikony.computeIfAbsent(klucz, ZarzadcaScreen::policzIkone);
    }

    /**
     * Resolution order: fixed activity names, then the "rozmnozenie:" prefix resolved recursively
     * on the rest, then the key as a registry id tried as block, entity type and item. An
     * unparsable key is returned as is, and an unknown id gives its path.
     */
    static String policzNazwe(String klucz) {
        if (CZYNNOSCI.containsKey(klucz)) return CZYNNOSCI.get(klucz);
        // "rozmnozenie:<mob>" → "Rozmnożenie: " + nazwa moba.
        if (klucz.startsWith("rozmnozenie:")) {
            // For example "rozmnozenie:minecraft:cow" becomes "Rozmnożenie: " followed by the
            // cow's entity name.
            return "Rozmnożenie: " + policzNazwe(klucz.substring("rozmnozenie:".length()));
        }
        Identifier id = Identifier.tryParse(klucz);
        if (id == null) return klucz;
        Optional<Block> blok = BuiltInRegistries.BLOCK.getOptional(id);
        if (blok.isPresent()) return blok.get().getName().getString();
        Optional<EntityType<?>> encja = BuiltInRegistries.ENTITY_TYPE.getOptional(id);
        if (encja.isPresent()) return encja.get().getDescription().getString();
        Optional<Item> przedmiot = BuiltInRegistries.ITEM.getOptional(id);
        if (przedmiot.isPresent()) {
            return new ItemStack(przedmiot.get()).getHoverName().getString();
        }
        return id.getPath();
    }

    /** Bloki bez własnego przedmiotu albo z mylącą ikoną, podmienione na najbliższy przedmiot. */
    private static final Map<String, Item> ZAMIENNIKI_IKON = Map.ofEntries(
            Map.entry("minecraft:suspicious_sand", Items.SAND),
            Map.entry("minecraft:suspicious_gravel", Items.GRAVEL),
            Map.entry("minecraft:farmland", Items.DIRT),
            Map.entry("minecraft:dirt_path", Items.DIRT),
            Map.entry("minecraft:carrots", Items.CARROT),
            Map.entry("minecraft:potatoes", Items.POTATO),
            Map.entry("minecraft:beetroots", Items.BEETROOT),
            Map.entry("minecraft:cocoa", Items.COCOA_BEANS),
            Map.entry("minecraft:sweet_berry_bush", Items.SWEET_BERRIES),
            Map.entry("minecraft:cave_vines", Items.GLOW_BERRIES),
            Map.entry("minecraft:chorus_plant", Items.CHORUS_FRUIT),
            Map.entry("talrivo:chmiel", Browar.CHMIEL),
            Map.entry("talrivo:winorosl", Browar.WINOGRONA));

    private static final String WSZYSTKIE_ZADANIA = "Wszystkie zadania";

    /**
     * Fallback chain ending in a barrier icon: fixed activity icons, the breeding prefix, the
     * substitution table, the block's item, mod items that are not mobs, a spawn egg named after
     * the mob, and, for mod mobs, paper with a custom model when that model file exists.
     */
    static ItemStack policzIkone(String klucz) {
        // Czynności bez identyfikatora rejestru mają stałe ikony.
        ItemStack wprost = switch (klucz) {
            case "rozmnozenie" -> new ItemStack(Items.WHEAT);
            case "strzyzenie" -> new ItemStack(Items.SHEARS);
            case "dojenie" -> new ItemStack(Items.MILK_BUCKET);
            case "miod" -> new ItemStack(Items.HONEY_BOTTLE);
            case "leczenie" -> new ItemStack(Items.GOLDEN_APPLE);
            case "warka" -> new ItemStack(Browar.WIADRO_BRZECZKI);
            default -> null;
        };
        if (wprost != null) return wprost;
        if (klucz.startsWith("rozmnozenie:")) {
            return policzIkone(klucz.substring("rozmnozenie:".length()));
        }
        Identifier id = Identifier.tryParse(klucz);
        if (id == null) return new ItemStack(Items.BARRIER);
        // Matched on the raw key, so table entries only hit keys written in the same full
        // "namespace:path" form.
        Item zamiennik = ZAMIENNIKI_IKON.get(klucz);
        if (zamiennik != null) return new ItemStack(zamiennik);
        Optional<Block> blok = BuiltInRegistries.BLOCK.getOptional(id);
        if (blok.isPresent()) {
            Item przedmiot = blok.get().asItem();
            // Blok bez formy przedmiotu → przedmiot o tym samym identyfikatorze, jeśli jest.
            if (przedmiot == Items.AIR) {
                var tenSam = BuiltInRegistries.ITEM.getOptional(id);
                // Stone is the last resort when neither the block nor an item with the same id has
                // an item form.
                return new ItemStack(tenSam.orElse(Items.STONE));
            }
            return new ItemStack(przedmiot);
        }
        // Własne przedmioty moda, które nie są mobami.
        if ("talrivo".equals(id.getNamespace())
                && !BuiltInRegistries.ENTITY_TYPE.containsKey(id)
                && BuiltInRegistries.ITEM.containsKey(id)) {
            return new ItemStack(BuiltInRegistries.ITEM.getValue(id));
        }
        // Moby: jajko spawnu o nazwie "<mob>_spawn_egg".
        Optional<Item> jajko = BuiltInRegistries.ITEM.getOptional(
                Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath() + "_spawn_egg"));
        if (jajko.isPresent()) return new ItemStack(jajko.get());
        // Własne moby bez jajka: model "ikona/<mob>" na kartce, jeśli zasób istnieje.
        if ("talrivo".equals(id.getNamespace())
                && BuiltInRegistries.ENTITY_TYPE.containsKey(id)
                && Minecraft.getInstance().getResourceManager()
                        .getResource(Identifier.fromNamespaceAndPath("talrivo", "items/ikona/" + id.getPath() + ".json"))
                        .isPresent()) {
            // Paper only carries the icon. Its ITEM_MODEL component points at the "ikona/<mob>"
            // model, whose file under items/ikona was checked to exist just above.
            ItemStack ikona = new ItemStack(Items.PAPER);
            ikona.set(DataComponents.ITEM_MODEL,
                    Identifier.fromNamespaceAndPath("talrivo", "ikona/" + id.getPath()));
            return ikona;
        }
        return new ItemStack(Items.BARRIER);
    }

    /**
     * Row i of the profession list, 22 units below row i - 1.
     */
    private ZarzadcaScreen.Prostokat wiersz(int i) {
        return new ZarzadcaScreen.Prostokat(leftPos + LISTA_X, topPos + LISTA_Y + WIERSZ_SKOK * i, LISTA_SZER, WIERSZ_WYS);
    }


    /** Cennik rośnie razem z oknem. */
    private int cennikWys() {
        // With dodatkowe 80 the panel is 210 high.
        return CENNIK_WYS_MIN + dodatkowe;
    }
    /**
     * Rectangle of the right-hand panel, shared by the price list and the task card.
     */
    private ZarzadcaScreen.Prostokat cennik() {
        return new ZarzadcaScreen.Prostokat(leftPos + CENNIK_X, topPos + CENNIK_Y, CENNIK_SZER, cennikWys());
    }

    /** Przycisk w prawym rogu paska tytułowego cennika. */
    private ZarzadcaScreen.Prostokat przyciskWyboru() {
        ZarzadcaScreen.Prostokat c = cennik();
        // Inset 3 units from the panel's top and right edges and 14 high.
        return new ZarzadcaScreen.Prostokat(c.x + c.w - 3 - PRZYCISK_SZER, c.y + 3, PRZYCISK_SZER, 14);
    }

    /** Ramka przycisku wyboru albo napisu „twoja praca”, gdy przeglądany zawód jest twój. */
    private int[] ramkaWyboru() {
        // Frame for the tutorial step: the narrower text label when the viewed profession is the
        // player's, otherwise the button.
        ZarzadcaScreen.Prostokat p = przyciskWyboru();
        PracePayload.Wpis wpis = przegladany();
        if (wpis != null && wpis.zawod().equals(stan.wybrany())) {
            int w = font.width(TWOJA_PRACA);
            return new int[] { p.x + p.w - w - 1, p.y + 1, w + 2, 11 };
        }
        return p.ramka();
    }

    /** Pole szukania na lewo od przycisku wyboru. */
    private ZarzadcaScreen.Prostokat ramkaSzukania() {
        ZarzadcaScreen.Prostokat c = cennik();
        // Reserves the wider of the button and the "twoja praca" label, plus a 6-unit gap; before
        // a font exists it falls back to the button width.
        int prawy = Math.max(PRZYCISK_SZER, font == null ? PRZYCISK_SZER : font.width(TWOJA_PRACA));
        return new ZarzadcaScreen.Prostokat(c.x + c.w - 3 - prawy - 6 - SZUKAJ_SZER, c.y + 3, SZUKAJ_SZER, 14);
    }

    /**
     * Title text for the panel. pigulkaZadan measures it in bold to place the task pill, and
     * cennik(...) builds the same string to draw, so the pill lines up only while both match.
     */
    private String tytulCennika() {
        PracePayload.Wpis wpis = przegladany();
        if (wpis == null) return "…";
        Zawod zawod = Zawod.poNazwie(wpis.zawod());
        return (zawod == null ? wpis.zawod() : zawod.podpis()) + " · lvl " + wpis.poziom();
    }

    /** Pigułka licznika zadań obok tytułu cennika. */
    private ZarzadcaScreen.Prostokat pigulkaZadan() {
        ZarzadcaScreen.Prostokat c = cennik();
        // The pill starts 8 units after the bold title and is as wide as its label plus 10.
        int x = c.x + 4 + font.width(Component.literal(tytulCennika()).withStyle(ChatFormatting.BOLD)) + 8;
        return new ZarzadcaScreen.Prostokat(x, c.y + 3, font.width(napisPigulkiZadan()) + 10, 14);
    }

    /** Przycisk w karcie zadań, który odsyła do komendy /quests. */
    private ZarzadcaScreen.Prostokat pigulkaWszystkich() {
        var r = ramkaSzukania();
        // Right-aligned to the search frame, which is hidden while the task card shows, so the two
        // never appear together.
        int w = (font == null ? 80 : font.width(WSZYSTKIE_ZADANIA)) + 10;
        return new ZarzadcaScreen.Prostokat(r.x + r.w - w, r.y, w, 14);
    }

    /** Na pigułce tylko liczba wykonanych zadań. */
    private String napisPigulkiZadan() {
        // Counts items whose wykonane is true, giving for example "Zadania 2/3"; without a list
        // only the word is shown.
        if (zadania != null && zadania.has("lista")) {
            int wykonanych = 0;
            for (var e : zadania.getAsJsonArray("lista")) if (e.getAsJsonObject().get("wykonane").getAsBoolean()) wykonanych++;
            return "Zadania " + wykonanych + "/" + zadania.getAsJsonArray("lista").size();
        }
        return "Zadania";
    }

    /**
     * Tile columns that fit: (338 - 8 + 2) / 34 = 9. The added gap accounts for the last tile
     * having none after it.
     */
    private int kolumny() {
        return Math.max(1, (CENNIK_SZER - 8 + ODSTEP) / (KAFEL + ODSTEP));
    }

    /**
     * Tile rows that fit below the header: for the 130-high panel (130 - 44 - 3 + 2) / 34 = 2, for
     * 210 it is 4; never less than one.
     */
    private int rzedowNaStrone() {
        return Math.max(1, (cennikWys() - KAFLE_Y - 3 + ODSTEP) / (KAFEL + ODSTEP));
    }

    /**
     * Tile position from its index on the current page, filled row by row; index 10 with nine
     * columns lands in the second row, second column.
     */
    private ZarzadcaScreen.Prostokat kafel(int numerNaStronie) {
        ZarzadcaScreen.Prostokat c = cennik();
        return new ZarzadcaScreen.Prostokat(
                c.x + 4 + (numerNaStronie % kolumny()) * (KAFEL + ODSTEP),
                c.y + KAFLE_Y + (numerNaStronie / kolumny()) * (KAFEL + ODSTEP),
                KAFEL, KAFEL);
    }

    /** Stawki pasujące do wpisanego tekstu, po nazwie albo kluczu. */
    private List<PracePayload.Stawka> widoczne(PracePayload.Wpis wpis) {
        // The query and the name-plus-key text both go through SzukanieNazw.uprosc before the
        // substring test, so a match in either part counts; an empty query returns the full list
        // unfiltered.
        String szukane = SzukanieNazw.uprosc(wpisane);
        if (szukane.isEmpty()) return wpis.stawki();
        List<PracePayload.Stawka> wynik = new ArrayList<>();
        for (PracePayload.Stawka stawka : wpis.stawki()) {
            if (SzukanieNazw
                    .uprosc(nazwa(stawka.klucz()) + " " + stawka.klucz()).contains(szukane)) {
                wynik.add(stawka);
            }
        }
        return wynik;
    }

    /**
     * Rows needed, rounded up, minus rows per page: 25 rates in nine columns need 3 rows, so with
     * 2 rows per page the maximum offset is 1.
     */
    private int maksPrzewiniecie(PracePayload.Wpis wpis) {
        int rzedow = (widoczne(wpis).size() + kolumny() - 1) / kolumny();
        return Math.max(0, rzedow - rzedowNaStrone());
    }

    /**
     * Centred in the window using its current height.
     */
    private ZarzadcaScreen.Prostokat pytanie() {
        return new ZarzadcaScreen.Prostokat(leftPos + (SZER - PYTANIE_SZER) / 2,
                topPos + (imageHeight - PYTANIE_WYS) / 2, PYTANIE_SZER, PYTANIE_WYS);
    }

    /**
     * Sits 26 units above the dialog's bottom edge, inset 14 from its left edge; przyciskNie
     * mirrors it on the right.
     */
    private ZarzadcaScreen.Prostokat przyciskTak() {
        ZarzadcaScreen.Prostokat o = pytanie();
        return new ZarzadcaScreen.Prostokat(o.x + 14, o.y + o.h - 26, PYTANIE_PRZYCISK_SZER, 16);
    }

    private ZarzadcaScreen.Prostokat przyciskNie() {
        ZarzadcaScreen.Prostokat o = pytanie();
        return new ZarzadcaScreen.Prostokat(o.x + o.w - 14 - PYTANIE_PRZYCISK_SZER, o.y + o.h - 26,
                PYTANIE_PRZYCISK_SZER, 16);
    }

    /**
     * Null when the list is empty or the index is past its end.
     */
    private PracePayload.Wpis przegladany() {
        return wybrany < stan.wpisy().size() ? stan.wpisy().get(wybrany) : null;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Hover is suppressed by moving the mouse off-screen for the rest of the method while the
        // dialog or the tutorial is on top.
        if (potwierdzenie != null || szkolenie.aktywne()) {
            mouseX = -1; mouseY = -1; // żeby nic nie podświetlało się pod pytaniem ani szkoleniem
        }
        int x = leftPos;
        int y = topPos;
        int wys = imageHeight;

        Pigulki.okno(graphics, x, y, x + SZER, y + wys, 5, TLO, RAMKA);
        Component tytul = Component.literal("Prace").withStyle(ChatFormatting.BOLD);
        graphics.text(font, tytul, x + 10, y + 6, ZLOTO, false);
        // Komunikat z serwera obok tytułu, przycięty przed przyciskiem pomocy.
        if (stan.komunikat() != null && !stan.komunikat().isBlank()) {
            int kx = x + 10 + font.width(tytul) + 10;
            // The message space ends 6 units before the 14-wide help icon, which is drawn 10 units
            // from the right edge.
            int miejsce = (x + SZER - 10 - 14 - 6) - kx;
            graphics.text(font, przytnij(stan.komunikat(), miejsce), kx, y + 6, TEKST, false);
        }
        szkolenie.rysujPomoc(graphics, font, x + SZER - 10 - 14, y + 5, mouseX, mouseY);

        List<PracePayload.Wpis> wpisy = stan.wpisy();
        PracePayload.Wpis podKursorem = null;
        // At most one row per profession constant. An entry whose name is not a known profession
        // is skipped, but its row slot stays empty, so row indexes still match click indexes.
        for (int i = 0; i < wpisy.size() && i < Zawod.values().length; i++) {
            PracePayload.Wpis wpis = wpisy.get(i);
            Zawod zawod = Zawod.poNazwie(wpis.zawod());
            if (zawod == null) continue;

            ZarzadcaScreen.Prostokat w = wiersz(i);
            boolean przegladanyWiersz = i == wybrany;
            boolean twoj = wpis.zawod().equals(stan.wybrany());
            boolean pod = w.pod(mouseX, mouseY);
            if (pod) podKursorem = wpis;

            // The viewed row gets the dark red fill; both the viewed row and the player's own row
            // get a gold border.
            Pigulki.okno(graphics, w.x, w.y, w.x + w.w, w.y + w.h, 5,
                    przegladanyWiersz ? KREW : (pod ? WIERSZ_POD : KARTA),
                    przegladanyWiersz || twoj ? ZLOTO : RAMKA);

            graphics.fakeItem(new ItemStack(ikonaZawodu(zawod)), w.x + 3, w.y + 2);
            graphics.text(font, zawod.podpis(), w.x + 23, w.y + 2,
                    przegladanyWiersz || twoj ? ZLOTO : TEKST, false);
            graphics.text(font,
                    "lvl " + wpis.poziom() + " · ×" + FORMAT_MNOZNIKA.format(wpis.mnoznik()),
                    w.x + 23, w.y + 11, przegladanyWiersz ? TEKST : PRZYGASZONY, false);

            if (twoj) {
                // Złota kropka oznacza pracę gracza.
                graphics.fill(w.x + w.w - 6, w.y + 3, w.x + w.w - 3, w.y + 6, ZLOTO);
            }
        }

        cennik(graphics, mouseX, mouseY);

        // Dymek wiersza: postęp do kolejnego poziomu.
        if (podKursorem != null) {
            // xp 123.7 of 200 at level 4 shows "123 / 200 xp do lvl 5"; when the next threshold is
            // not above the current xp, the row counts as maxed.
            String xp = podKursorem.xpNastepny() > podKursorem.xp()
                    ? FORMAT.format(Math.floor(podKursorem.xp())) + " / " + FORMAT.format(Math.ceil(podKursorem.xpNastepny()))
                    + " xp do lvl " + (podKursorem.poziom() + 1)
                    : "najwyższy poziom";
            boolean twoj = podKursorem.zawod().equals(stan.wybrany());
            graphics.setComponentTooltipForNextFrame(font, List.of(
                    Component.literal(twoj ? "Twoja praca" : "Kliknij, żeby zobaczyć cennik")
                            .withStyle(twoj ? ChatFormatting.GOLD : ChatFormatting.GRAY),
                    Component.literal(xp).withStyle(ChatFormatting.GRAY)),
                    mouseX, mouseY);
        }
    }

    /**
     * Draws the panel frame, title, task pill, then either the search frame or the all-tasks
     * button, then the select button. It then hands the body to the price list or the task card
     * and shows whichever tooltip they return.
     */
    private void cennik(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        ZarzadcaScreen.Prostokat c = cennik();
        Pigulki.okno(graphics, c.x, c.y, c.x + c.w, c.y + c.h, 5, KARTA, RAMKA);
        PracePayload.Wpis wpis = przegladany();
        if (wpis == null) {
            graphics.text(font, "…", c.x + 4, c.y + 4, PRZYGASZONY, false);
            return;
        }
        Zawod zawod = Zawod.poNazwie(wpis.zawod());
        String tytul = (zawod == null ? wpis.zawod() : zawod.podpis()) + " · lvl " + wpis.poziom();
        graphics.text(font, Component.literal(tytul).withStyle(ChatFormatting.BOLD),
                c.x + 4, c.y + 6, ZLOTO, false);

        // Pigułka licznika zadań przełącza między cennikiem a kartą zadań.
        ZarzadcaScreen.Prostokat z = pigulkaZadan();
        boolean podZ = z.pod(mouseX, mouseY);
        Pigulki.okno(graphics, z.x, z.y, z.x + z.w, z.y + z.h, 5, kartaZadan ? KREW : (podZ ? WIERSZ_POD : POLE),
                !kartaZadan && !podZ ? POLE_RAMKA : ZLOTO);
        graphics.text(font, napisPigulkiZadan(), z.x + 5, z.y + 3, kartaZadan ? ZLOTO : TEKST, false);
        // Visibility of the search widget is reasserted every frame, so it always matches the
        // current card.
        if (szukaj != null) szukaj.visible = !kartaZadan;
        if (!kartaZadan) {
            ZarzadcaScreen.Prostokat r = ramkaSzukania();
            Pigulki.okno(graphics, r.x, r.y, r.x + r.w, r.y + r.h, 5, POLE, szukaj != null && szukaj.isFocused() ? ZLOTO : POLE_RAMKA);
        } else {
            var w = pigulkaWszystkich();
            boolean podW = w.pod(mouseX, mouseY);
            Pigulki.okno(graphics, w.x, w.y, w.x + w.w, w.y + w.h, 5, podW ? WIERSZ_POD : POLE, podW ? ZLOTO : POLE_RAMKA);
            graphics.text(font, WSZYSTKIE_ZADANIA, w.x + 5, w.y + 3, podW ? ZLOTO : TEKST, false);
        }

        ZarzadcaScreen.Prostokat p = przyciskWyboru();
        boolean twoj = wpis.zawod().equals(stan.wybrany());
        if (twoj) {
            graphics.text(font, TWOJA_PRACA, p.x + p.w - font.width(TWOJA_PRACA), p.y + 3, ZLOTO, false);
        } else {
            boolean pod = p.pod(mouseX, mouseY);
            // Bez pracy przycisk jest zielony, przy zmianie pracy czerwony.
            boolean bezZawodu = stan.wybrany() == null || stan.wybrany().isBlank();
            int tlo = bezZawodu ? (pod ? ZIELEN_POD : ZIELEN) : (pod ? KREW_POD : KREW);
            Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5, tlo, pod ? ZLOTO : RAMKA);
            graphics.centeredText(font, bezZawodu ? "Wybierz" : "Zmień",
                    p.x + p.w / 2, p.y + 3, TEKST);
        }

        List<Component> dymek = kartaZadan ? rysujZadania(graphics, c, mouseX, mouseY)
                : rysujCennik(graphics, c, wpis, zawod, mouseX, mouseY);
        if (dymek != null) {
            graphics.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
        }
    }

    /** Pasek limitu i kafle stawek. Zwraca dymek kafla albo paska pod kursorem. */
    private List<Component> rysujCennik(GuiGraphicsExtractor graphics, ZarzadcaScreen.Prostokat c,
                                        PracePayload.Wpis wpis, Zawod zawod, int mouseX, int mouseY) {
        // The bar tooltip comes first; a hovered tile below replaces it.
        List<Component> dymek = rysujLimit(graphics, c, zawod, mouseX, mouseY);
        List<PracePayload.Stawka> stawki = widoczne(wpis);
        // Clamped on each draw because typing or a resize can shrink the maximum below the current
        // offset.
        przewiniecie = Math.clamp(przewiniecie, 0, maksPrzewiniecie(wpis));

        int naStrone = rzedowNaStrone() * kolumny();
        // First visible rate index is the offset in rows times the columns, so offset 1 starts at
        // the tenth rate.
        int od = przewiniecie * kolumny();
        if (stawki.isEmpty()) {
            graphics.text(font, wpisane.isBlank() ? "Ten zawód za nic nie płaci." : "Nic nie pasuje.",
                    c.x + 6, c.y + KAFLE_Y + 4, PRZYGASZONY, false);
        }
        for (int i = od; i < stawki.size() && i < od + naStrone; i++) {
            PracePayload.Stawka stawka = stawki.get(i);
            ZarzadcaScreen.Prostokat k = kafel(i - od);
            boolean pod = k.pod(mouseX, mouseY);

            Pigulki.okno(graphics, k.x, k.y, k.x + k.w, k.y + k.h, 5,
                    pod ? WIERSZ_POD : POLE, pod ? ZLOTO : POLE_RAMKA);

            graphics.fakeItem(ikona(stawka.klucz()), k.x + 8, k.y + 2);

            // The counter is own or carried-over earnings, whichever is in force, in hundredths;
            // its bracket picks the colour of the amount.
            long setne = zarobione(wpis.zawod(), stawka.klucz());
            int przedzial = przedzial(setne);
            // Kwota w kolorze progu, w którym gracz teraz jest.
            String kwota = krotko(stawka.kwota());
            graphics.text(font, kwota, k.x + (KAFEL - font.width(kwota)) / 2, k.y + 20,
                    progi.length == 0 ? ZLOTO : kolorProgu(przedzial), false);

            if (setne > 0 && progi.length > 0) {
                // The counter bar appears only when something is earned and limits exist;
                // pasekLicznika indexes the last threshold, so it needs progi to be non-empty.
                pasekLicznika(graphics, k.x + 4, k.y + KAFEL - 4, KAFEL - 8, setne);
            }

            if (pod) dymek = dymekKafla(wpis, stawka, setne, przedzial);
        }

        int maks = maksPrzewiniecie(wpis);
        if (maks > 0) {
            int torX = c.x + c.w - ODSTEP - SUWAK_SZER;
            int torY = c.y + KAFLE_Y;
            int torWys = rzedowNaStrone() * (KAFEL + ODSTEP) - ODSTEP;
            graphics.fill(torX, torY, torX + SUWAK_SZER, torY + torWys, SUWAK_TOR);
            int rzedy = rzedowNaStrone();
            // Thumb size is proportional to the visible share, at least 6: a 66-high track showing
            // 2 of 3 rows gives 44, and at offset 1 of 1 the thumb sits 22 lower.
            int suwakWys = Math.max(6, torWys * rzedy / (rzedy + maks));
            int suwakY = torY + (torWys - suwakWys) * przewiniecie / maks;
            graphics.fill(torX, suwakY, torX + SUWAK_SZER, suwakY + suwakWys, SUWAK);
        }
        return dymek;
    }

    /** Karta zadań dnia. Zwraca dymek wiersza pod kursorem. */
    private List<Component> rysujZadania(GuiGraphicsExtractor g, ZarzadcaScreen.Prostokat c, int mouseX, int mouseY) {
        // Expects a "lista" of objects with klucz, ile, postep, nagroda and wykonane, plus a
        // top-level zawod; ile_dziennie, praca, klucz, klucze, punkty and do_polnocy are optional.
        int y = c.y + LIMIT_Y;
        if (zadania == null) {
            g.text(font, "Serwer nie przysłał zadań.", c.x + 4, y + 1, PRZYGASZONY, false);
            return null;
        }
        int ileDziennie = zadania.has("ile_dziennie") ? zadania.get("ile_dziennie").getAsInt() : 3;
        if (!zadania.has("lista")) {
            g.text(font, "Wybierz pracę — codziennie dostaniesz " + ileDziennie
                    + " " + ZadaniaOpis.odmiana(ileDziennie, "zadanie", "zadania", "zadań") + ".",
                    c.x + 4, y + 1, PRZYGASZONY, false);
            g.text(font, "Wykonane od razu płaci i daje punkty rankingu.",
                    c.x + 4, y + 12, PRZYGASZONY, false);
            return null;
        }
        // An unknown profession name falls back to the raw string in the header, and each task
        // shows its key as its text.
        Zawod zawod = Zawod.poNazwie(zadania.get("zawod").getAsString());
        String nazwa = zawod == null ? zadania.get("zawod").getAsString() : zawod.podpis();
        // Zadania są z innej pracy niż obecna: liczą się tylko w tamtej.
        boolean innaPraca = zadania.has("praca")
                && !zadania.get("praca").getAsString().equals(zadania.get("zawod").getAsString());
        g.text(font, innaPraca
                        ? "Zadania dnia · " + nazwa + " (tylko w tej pracy)"
                        : "Zadania dnia · " + nazwa,
                c.x + 4, y + 1, innaPraca ? ZLOTO : PRZYGASZONY, false);
        String nowe = "nowe za " + czasDoPolnocy();
        g.text(font, nowe, c.x + CENNIK_SZER - 4 - font.width(nowe), y + 1, PRZYGASZONY, false);

        JsonArray lista = zadania.getAsJsonArray("lista");
        if (lista.isEmpty()) {
            g.text(font, "Dziś nic — cennik tej pracy nie ma z czego losować.", c.x + 4, y + 13, PRZYGASZONY, false);
            return null;
        }

        List<Component> dymek = null;
        // Scroll is clamped here as well as in mouseScrolled because a new packet can shorten the
        // list.
        int miesci = miescisieZadan(c);
        int maks = Math.max(0, lista.size() - miesci);
        przewiniecieZadan = Math.clamp(przewiniecieZadan, 0, maks);
        // Przy suwaku wiersze są węższe o jego szerokość z odstępem.
        int szer = CENNIK_SZER - 8 - (maks > 0 ? SUWAK_SZER + 3 : 0);
        int ry = y + 13;
        // When the packet names a key item, its icon is drawn on every row just left of the reward
        // text and narrows the description.
        ItemStack ikonaKlucza = zadania.has("klucz") ? KluczZadania.ikona(zadania.get("klucz").getAsString()) : null;
        for (int i = przewiniecieZadan; i < lista.size() && i < przewiniecieZadan + miesci; i++) {
            var e = lista.get(i);
            JsonObject z = e.getAsJsonObject();
            String klucz = z.get("klucz").getAsString();
            int ile = z.get("ile").getAsInt();
            int postep = z.get("postep").getAsInt();
            long nagroda = z.get("nagroda").getAsLong();
            boolean wykonane = z.get("wykonane").getAsBoolean();

            ZarzadcaScreen.Prostokat w = new ZarzadcaScreen.Prostokat(c.x + 4, ry, szer, ZADANIE_WYS - ODSTEP);
            boolean pod = w.pod(mouseX, mouseY);
            Pigulki.okno(g, w.x, w.y, w.x + w.w, w.y + w.h, 5,
                    pod ? WIERSZ_POD : POLE, wykonane ? ZIELEN_POD : (pod ? ZLOTO : POLE_RAMKA));
            g.fakeItem(ikona(klucz), w.x + 3, w.y + 3);

            Component opis = zawod == null
                    ? Component.literal(klucz)
                    : ZadaniaOpis.opis(zawod, klucz, ile);
            String prawy = wykonane
                    ? "wykonane · +" + FORMAT.format(nagroda)
                    : "+" + FORMAT.format(nagroda);
            int prawyX = w.x + w.w - 4 - font.width(prawy);
            int opisDo = prawyX; // do tego miejsca przycinam opis
            if (ikonaKlucza != null) {
                opisDo = prawyX - 12;
                KluczZadania.rysuj(g, ikonaKlucza, opisDo, w.y + 2);
            }
            // The description starts after the 24-unit icon column and is trimmed to end 6 units
            // before the reward text or key icon.
            g.text(font, przytnij(opis.getString(), opisDo - 6 - (w.x + 24)), w.x + 24, w.y + 3, wykonane ? ZIELEN_NAPIS : TEKST, false);
            g.text(font, prawy, prawyX, w.y + 3, wykonane ? ZIELEN_NAPIS : ZLOTO, false);

            String licznik = FORMAT.format(postep) + " / " + FORMAT.format(ile);
            int lx = w.x + w.w - 4 - font.width(licznik);
            g.text(font, licznik, lx, w.y + 13, wykonane ? ZIELEN_NAPIS : PRZYGASZONY, false);

            int px0 = w.x + 24;
            int px1 = lx - 6;
            g.fill(px0, w.y + 15, px1, w.y + 19, POLE);
            // The fill fraction is capped at 1 and guarded against ile of zero: postep 125 of 500
            // on a 200-wide bar fills 50.
            int pelne = (int) ((px1 - px0) * Math.min(1.0, (double) postep / Math.max(1, ile)));
            if (pelne > 0) g.fill(px0, w.y + 15, px0 + pelne, w.y + 19, wykonane ? ZIELEN_POD : ZLOTO);

            if (pod) dymek = dymekZadania(zawod, opis, klucz, ile, postep, nagroda, wykonane, innaPraca);
            ry += ZADANIE_WYS;
        }

        if (maks > 0) {
            int torX = c.x + CENNIK_SZER - 4 - SUWAK_SZER;
            int torY = y + 13;
            int torWys = miesci * ZADANIE_WYS - ODSTEP;
            g.fill(torX, torY, torX + SUWAK_SZER, torY + torWys, SUWAK_TOR);
            // Thumb height is the visible share of the list, at least 8: 3 of 6 rows on a 70-high
            // track gives 35.
            int kciuk = Math.max(8, torWys * miesci / lista.size());
            int kciukY = torY + (torWys - kciuk) * przewiniecieZadan / maks;
            g.fill(torX, kciukY, torX + SUWAK_SZER, kciukY + kciuk, SUWAK);
        }
        return dymek;
    }

    /** Ile wierszy zadań mieści się pod nagłówkiem karty. */
    private static int miescisieZadan(ZarzadcaScreen.Prostokat c) {
        // For the 130-high panel (130 - 3 - 21 - 13 + 2) / 24 = 3 rows; at least one.
        return Math.max(1, (c.h - 3 - LIMIT_Y - 13 + ODSTEP) / ZADANIE_WYS);
    }

    private List<Component> dymekZadania(Zawod zawod, Component opis, String klucz,
                                         int ile, int postep, long nagroda, boolean wykonane, boolean innaPraca) {
        // Points default to zero when the packet has none.
        int punkty = zadania != null && zadania.has("punkty") ? zadania.get("punkty").getAsInt() : 0;
        List<Component> linie = new ArrayList<>();
        linie.add(opis.copy().withStyle(ChatFormatting.GOLD));
        linie.add(wykonane
                ? Component.literal("Wykonane — nagroda już wpadła.").withStyle(ChatFormatting.GREEN)
                : Component.literal("Postęp: " + FORMAT.format(postep) + " / " + FORMAT.format(ile))
                        .withStyle(ChatFormatting.WHITE));
        // Klucze nagrody tylko wtedy, gdy paczka ma i klucz, i ich liczbę.
        String klucze = zadania != null && zadania.has("klucz") && zadania.has("klucze")
                ? zadania.get("klucze").getAsString() : null;
        linie.add(Component.literal(KluczZadania.nagroda(nagroda, klucze, punkty, FORMAT.format(nagroda)))
                .withStyle(ChatFormatting.GRAY));
        String uwaga = uwagaZadania(zawod, klucz);
        if (uwaga != null) linie.add(Component.literal(uwaga).withStyle(ChatFormatting.GRAY));
        if (innaPraca && zawod != null) {
            linie.add(Component.literal("Liczy się tylko w pracy " + zawod.podpis()
                            + " — wróć do niej albo poczekaj do północy.")
                    .withStyle(ChatFormatting.YELLOW));
        }
        linie.add(Component.literal("Nowe zadania o północy. Zmiana pracy ich nie zmienia.")
                .withStyle(ChatFormatting.DARK_GRAY));
        return linie;
    }

    /** Uwaga o tym, co liczy się do zadania danego zawodu i klucza; null, gdy nie ma. */
    static String uwagaZadania(Zawod zawod, String klucz) {
        if (zawod == Zawod.LOWCA) {
            return "Liczą się tylko dzikie moby — nie ze spawnera.";
        }
        if (zawod == Zawod.PIWOWAR) {
            return "warka".equals(klucz)
                    ? "Wiadro z kotła albo kadzi, z każdą liczbą gwiazdek."
                    : "Każda butelka nalana z beczki albo chłodnicy, z każdą liczbą gwiazdek.";
        }
        if ("rozmnozenie".equals(klucz)) return "Dowolne zwierzęta.";
        if (zawod == Zawod.ROLNIK && plonUprawny(klucz)) {
            return "Dojrzałe plony; to, co sam postawisz, się nie liczy.";
        }
        if (klucz.contains(":")) {
            return "Bloki postawione przez graczy się nie liczą.";
        }
        return null;
    }

    /** Czy klucz to blok uprawny (plon). */
    private static boolean plonUprawny(String klucz) {
        // Unparsable or unregistered ids are not crops; otherwise Plony.plon decides from the
        // block's default state.
        Identifier id = Identifier.tryParse(klucz);
        if (id == null) return false;
        return BuiltInRegistries.BLOCK.getOptional(id)
                .map(blok -> Plony.plon(blok.defaultBlockState()))
                .orElse(false);
    }

    /** Ile do północy, wedle odliczania przysłanego z paczką. */
    private String czasDoPolnocy() {
        // Seconds left are the packet value minus whole seconds since arrival, floored at 60 so
        // the text never reaches zero. 4900 left gives "1 h 21 min", and 300 gives "5 min".
        long s = (zadania != null && zadania.has("do_polnocy") ? zadania.get("do_polnocy").getAsLong() : 0)
                - (System.currentTimeMillis() - zadaniaOd) / 1000L;
        s = Math.max(60, s);
        long h = s / 3600;
        long m = (s % 3600) / 60;
        return h > 0 ? h + " h " + m + " min" : m + " min";
    }

    /**
     * Pasek przedziałów limitu z progami pod spodem. Zwraca dymek z opisem,
     * gdy kursor jest nad paskiem.
     */
    private List<Component> rysujLimit(GuiGraphicsExtractor g, ZarzadcaScreen.Prostokat c, Zawod zawod, int mouseX, int mouseY) {
        int y = c.y + LIMIT_Y;
        // With no thresholds only a note is drawn and the bar has no tooltip.
        if (progi.length == 0) {
            g.text(font, "Praca płaci teraz pełną stawkę bez limitu.", c.x + 4, y + 1, PRZYGASZONY, false);
            return null;
        }
        String etykieta = "Limit na " + naCo(zawod) + ":";
        g.text(font, etykieta, c.x + 4, y + 1, PRZYGASZONY, false);

        // Opis zerowania w dwóch liniach po prawej stronie paska.
        String zerowanie1 = "zeruje się " + Nasycenie.poCzasie(resetMinut);
        String zerowanie2 = "po ostatnim zarobku";
        int prawy = Math.max(font.width(zerowanie1), font.width(zerowanie2));

        // The bar runs from after the label to before the two-line reset text on the right,
        // leaving room for the scrollbar width and an 8-unit gap.
        int px0 = c.x + 4 + font.width(etykieta) + 5;
        int px1 = c.x + CENNIK_SZER - 4 - SUWAK_SZER - prawy - 8;

        g.text(font, zerowanie1, px1 + 8, y + 1, TEKST, false);
        g.text(font, zerowanie2, px1 + 8, y + 11, TEKST, false);
        int przedzialow = procenty.length;
        int szer = px1 - px0;
        for (int i = 0; i < przedzialow; i++) {
            // Segments are equal in width whatever the threshold values, and each but the last
            // ends one unit early to leave a divider. Three brackets on a 150-wide bar start at 0,
            // 50 and 100.
            int a = px0 + szer * i / przedzialow;
            int b = px0 + szer * (i + 1) / przedzialow - (i == przedzialow - 1 ? 0 : 1);
            g.fill(a, y, b, y + 10, kolorProgu(i));
            // Procent tylko wtedy, gdy mieści się w przedziale.
            String napis = procenty[i] + "%";
            if (font.width(napis) + 2 <= b - a) {
                g.text(font, napis, a + (b - a - font.width(napis)) / 2, y + 1, CIEMNY_NAPIS, false);
            }
        }

        // Gdy pełne liczby progów nachodzą na siebie, piszę je w tysiącach.
        boolean krotko = false;
        // odstep is the width of one segment and pol the mean width of two neighbouring threshold
        // labels; if any neighbouring pair is closer than that plus 6, every label switches to the
        // thousands form.
        for (int i = 0; i + 1 < progi.length; i++) {
            int odstep = szer / przedzialow;
            // Thresholds are in hundredths, so integer division by 100 gives whole coins.
            int pol = (font.width(FORMAT.format(progi[i] / 100)) + font.width(FORMAT.format(progi[i + 1] / 100))) / 2;
            krotko |= odstep < pol + 6;
        }
        for (int i = 0; i < progi.length; i++) {
            // Threshold i sits at the boundary after segment i.
            int gx = px0 + szer * (i + 1) / przedzialow;
            String wartosc = krotko ? tysiace(progi[i] / 100) : FORMAT.format(progi[i] / 100);
            g.fill(gx - 1, y + 10, gx, y + 12, PRZYGASZONY);
            g.text(font, wartosc, gx - font.width(wartosc) / 2, y + 13, PRZYGASZONY, false);
        }

        // The hover area covers the bar and the threshold labels under it, across the panel width.
        boolean podPaskiem = mouseX >= c.x + 4 && mouseX < c.x + CENNIK_SZER - 4
                && mouseY >= y - 1 && mouseY < y + 22;
        if (!podPaskiem) return null;

        List<Component> linie = new ArrayList<>();
        linie.add(Component.literal("Limit prac").withStyle(ChatFormatting.GOLD));
        linie.add(Component.literal(zawod == Zawod.LOWCA ? "Każdy mob liczy się osobno:"
                        : zawod == Zawod.ROLNIK ? "Każdy plon i każda czynność liczy się osobno:"
                        : zawod == Zawod.PIWOWAR ? "Warki i każdy trunek liczą się osobno:"
                        : "Każdy blok liczy się osobno:")
                .withStyle(ChatFormatting.GRAY));
        for (int i = 0; i < przedzialow; i++) {
            // With progi [50000, 100000] the ranges read "do 500 monet", "500 – 1 000" and "ponad
            // 1 000".
            String zakres = i == 0 ? "do " + FORMAT.format(progi[0] / 100) + " monet"
                    : i < progi.length ? FORMAT.format(progi[i - 1] / 100) + " – " + FORMAT.format(progi[i] / 100)
                    : "ponad " + FORMAT.format(progi[progi.length - 1] / 100);
            String ile = procenty[i] >= 100 ? "pełna stawka" : procenty[i] + "% stawki";
            linie.add(Component.literal(zakres + ": ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(ile).withColor(kolorProgu(i) & 0xFFFFFF)));
        }
        linie.add(Component.literal("Licznik wraca do zera " + Nasycenie.poCzasie(resetMinut))
                .withStyle(ChatFormatting.GRAY));
        linie.add(Component.literal("po ostatnim zarobku z tej pozycji; każdy")
                .withStyle(ChatFormatting.GRAY));
        linie.add(Component.literal("kolejny zarobek liczy czas od nowa.")
                .withStyle(ChatFormatting.GRAY));
        return linie;
    }
    /**
     * Mały pasek pod kaflem: każdy przedział napełnia się od lewej w obrębie
     * swojego odcinka; ostatni liczy się do podwójnego ostatniego progu.
     */
    private void pasekLicznika(GuiGraphicsExtractor g, int x, int y, int szer, long setne) {
        // Needs at least one threshold. With progi [50000, 100000] and 70000 earned, the first
        // segment is full, the second is 40% filled ((70000 - 50000) / 50000), and the third,
        // running to 200000, stays empty.
        int przedzialow = progi.length + 1;
        for (int i = 0; i < przedzialow; i++) {
            int a = x + szer * i / przedzialow;
            int b = x + szer * (i + 1) / przedzialow - (i == przedzialow - 1 ? 0 : 1);
            int kolor = kolorProgu(i);
            g.fill(a, y, b, y + 2, przyciemnij(kolor));
            long od = i == 0 ? 0 : progi[i - 1];
            long dok = i < progi.length ? progi[i] : progi[progi.length - 1] * 2;
            if (setne > od && b > a) {
                int koniec = a + (int) Math.min(b - a, (b - a) * (setne - od) / Math.max(1, dok - od));
                // At least one unit is drawn whenever the amount passes the segment start.
                g.fill(a, y, Math.max(a + 1, koniec), y + 2, kolor);
            }
        }
    }

    private static int przyciemnij(int kolor) {
        return KoloryLimitu.przyciemniony(kolor);
    }

    /** Kwoty od tysiąca wzwyż jako "1,5k". */
    private static String tysiace(long monety) {
        // 1500 gives "1,5k", and 999 stays "999".
        if (monety < 1000) return Long.toString(monety);
        return FORMAT_STAWKI.format(monety / 1000.0) + "k";
    }

    /** Krótki zapis stawki na kaflu: tysiące od 10 000, bez groszy od 100. */
    private static String krotko(double monety) {
        // 12345.6 gives "12 tys.", 250.7 gives "250", and 12.5 keeps its decimals as "12,5".
        if (monety >= 10000) return FORMAT.format(Math.floor(monety / 1000.0)) + " tys.";
        return monety >= 100
                ? FORMAT.format(Math.floor(monety))
                : FORMAT_STAWKI.format(monety);
    }

    /**
     * Tooltip for a tile: name and rate, then, when limits exist, either the current counter,
     * bracket and reset time, or the full-rate ceiling if nothing is earned yet.
     */
    private List<Component> dymekKafla(PracePayload.Wpis wpis, PracePayload.Stawka stawka, long setne, int przedzial) {
        List<Component> linie = new ArrayList<>();
        linie.add(Component.literal(nazwa(stawka.klucz())).withStyle(ChatFormatting.GOLD));

        // Piwowar dostaje stawkę za każdą gwiazdkę trunku.
        if (wpis.zawod().equals(Zawod.PIWOWAR.nazwa())) {
            linie.add(Component.literal(FORMAT_STAWKI.format(stawka.kwota())
                            + " monet za każdą gwiazdkę")
                    .withStyle(ChatFormatting.WHITE));
        } else {
            linie.add(Component.literal(FORMAT_STAWKI.format(stawka.kwota()) + " monet za sztukę")
                    .withStyle(ChatFormatting.WHITE));
        }

        if (progi.length > 0) {
            if (setne > 0) {
                boolean zInnej = zInnejPracy(wpis.zawod(), stawka.klucz());
                linie.add(Component.literal((zInnej ? "Z innej pracy liczy się już " : "Liczy się już ")
                                + FORMAT.format(setne / 100) + " monet zarobku.")
                        .withStyle(ChatFormatting.GRAY));
                // The bracket index is capped at the last percentage.
                int procent = procenty[Math.min(przedzial, procenty.length - 1)];
                linie.add(Component.literal(procent >= 100
                                        ? "Wciąż pełna stawka."
                                        : "Teraz płaci " + procent + "% stawki.")
                                .withColor(kolorProgu(przedzial) & 0xFFFFFF));
                // Time left comes from whichever counter is in force, own or carried over.
                String kiedy = Nasycenie.za(resetZaSekund(wpis.zawod(), stawka.klucz()));
                if (zInnej) {
                    linie.add(Component.literal("Limit z tamtej pracy minie " + kiedy + ".")
                            .withStyle(ChatFormatting.GRAY));
                } else {
                    linie.add(Component.literal("Licznik wróci do zera " + kiedy + ",")
                            .withStyle(ChatFormatting.GRAY));
                    linie.add(Component.literal("jeśli do tego czasu nie zarobisz na tym znowu.")
                            .withStyle(ChatFormatting.GRAY));
                }
            } else {
                linie.add(Component.literal("Pełna stawka do " + FORMAT.format(progi[0] / 100) + " monet zarobku.")
                        .withColor(kolorProgu(0) & 0xFFFFFF));
            }
        }
        return linie;
    }

    /** Bez domyślnych etykiet: tytuł rysuje extractBackground. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn after super so the dialog and the tutorial sit above the widgets; the tutorial is
        // drawn only when no dialog is open.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        ZarzadcaScreen.Prostokat o;
        Zawod nowy;
        PracePayload.Wpis stary;
        Zawod porzucany;

        PracePayload.Wpis oczekujaca = potwierdzenie;
        if (oczekujaca == null) {
            szkolenie.rysuj(graphics, font, mouseX, mouseY, width, height);
            return;
        }

        nowy = Zawod.poNazwie(oczekujaca.zawod());
        // The player's current entry decides the wording: without one the dialog is a first
        // choice, with one it warns that the level is lost.
        stary = wpisZawodu(stan.wybrany());
        porzucany = stary == null ? null : Zawod.poNazwie(stary.zawod());

        // Przyciemnienie okna pod pytaniem o potwierdzenie.
        graphics.fill(leftPos, topPos, leftPos + SZER, topPos + imageHeight, 0xCC000000);
        o = pytanie();
        Pigulki.okno(graphics, o.x, o.y, o.x + o.w, o.y + o.h, 5, TLO, ZLOTO);

        String tytul = porzucany == null ? "Wybór pracy" : "Zmiana pracy";
        graphics.centeredText(font, Component.literal(tytul).withStyle(ChatFormatting.BOLD),
                o.x + o.w / 2, o.y + 8, ZLOTO);
        graphics.centeredText(font, porzucany == null
                ? "Zostajesz: " + (nowy == null ? oczekujaca.zawod() : nowy.podpis())
                : porzucany.podpis() + " lvl " + stary.poziom()
                        + " → " + (nowy == null ? oczekujaca.zawod() : nowy.podpis()),
                o.x + o.w / 2, o.y + 24, TEKST);
        graphics.centeredText(font, porzucany == null
                ? "Późniejsza zmiana skasuje zdobyty poziom."
                : "Poziom " + porzucany.podpis() + " przepada bezpowrotnie.",
                o.x + o.w / 2, o.y + 36, PRZYGASZONY);
        graphics.centeredText(font, porzucany == null
                ? "Pieniądze zostają."
                : "Pieniądze i dzisiejsze zadania zostają.",
                o.x + o.w / 2, o.y + 46, PRZYGASZONY);

        ZarzadcaScreen.Prostokat tak = przyciskTak();
        boolean podTak = tak.pod(mouseX, mouseY);
        Pigulki.okno(graphics, tak.x, tak.y, tak.x + tak.w, tak.y + tak.h, 5,
                podTak ? KREW_POD : KREW, podTak ? ZLOTO : RAMKA);
        graphics.centeredText(font, porzucany == null ? "Wybieram" : "Zmieniam",
                tak.x + tak.w / 2, tak.y + 4, TEKST);

        ZarzadcaScreen.Prostokat nie = przyciskNie();
        boolean podNie = nie.pod(mouseX, mouseY);
        Pigulki.okno(graphics, nie.x, nie.y, nie.x + nie.w, nie.y + nie.h, 5,
                podNie ? WIERSZ_POD : POLE, podNie ? ZLOTO : POLE_RAMKA);
        graphics.centeredText(font, "Anuluj", nie.x + nie.w / 2, nie.y + 4, 0xFFD8D0C4);
    }

    /**
     * The open dialog takes escape first, closing only the dialog and not the screen.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Kod 41 to Esc, 40 to Enter.
        if (potwierdzenie != null && event.key() == 41) { potwierdzenie = null; return true; }
        // While the search field has focus every other key is consumed, so typing never triggers
        // the screen's shortcuts.
        if (szukaj != null && szukaj.isFocused()) {
            // Esc albo Enter puszcza pole, resztę klawiszy dostaje pole.
            if (event.key() != 41 && event.key() != 40) { szukaj.keyPressed(event); return true; }
            szukaj.setFocused(false); setFocused(null); return true;
        }
        return super.keyPressed(event);
    }

    @Override
    protected void setInitialFocus() {
        // Pole szukania dostaje fokus dopiero po kliknięciu w nie.
    }

    /**
     * Null for a null or blank name, or for a name not in the current list.
     */
    private PracePayload.Wpis wpisZawodu(String nazwa) {
        if (nazwa == null || nazwa.isBlank()) return null;
        for (PracePayload.Wpis wpis : stan.wpisy()) {
            if (wpis.zawod().equals(nazwa)) return wpis;
        }
        return null;
    }

    /**
     * The ellipsis width is subtracted before cutting and clamped at zero, so a very narrow space
     * leaves only the ellipsis.
     */
    private String przytnij(String tekst, int szerokosc) {
        if (font.width(tekst) <= szerokosc) {
            return tekst;
        }
        // Bez spacji przed wielokropkiem.
        String krotszy = font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…")));
        return krotszy.stripTrailing() + "…";
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Modal: every click is consumed while the dialog shows. Only the confirm button sends the
        // choice to the server, and either button closes the dialog.
        if (potwierdzenie != null) {
            if (event.button() == 1 && przyciskTak().pod(event.x(), event.y())) {
                ClientPlayNetworking.send(PraceAkcjaPayload.wybierz(potwierdzenie.zawod()));
                potwierdzenie = null;
            } else if (event.button() == 1 && przyciskNie().pod(event.x(), event.y())) {
                potwierdzenie = null;
            }
            return true;
        }
        // Focus is dropped, but the same click is still handled below.
        if (szukaj != null && !ramkaSzukania().pod(event.x(), event.y()) && szukaj.isFocused()) {
            // Klik obok pola szukania zdejmuje z niego fokus.
            szukaj.setFocused(false); setFocused(null);
        }
        // Only button value 1 reaches the screen's own actions; other buttons go straight to
        // super.
        if (event.button() == 1) {
            // The tutorial gets the click first.
            if (szkolenie.klik(event.x(), event.y())) return true;
            // Pigułka licznika przełącza cennik i kartę zadań.
            if (pigulkaZadan().pod(event.x(), event.y())) { kartaZadan = !kartaZadan; if (szukaj != null) { szukaj.visible = !kartaZadan; szukaj.setFocused(false); setFocused(null); } return true; }
            // The container is closed before the quests command is sent.
            if (kartaZadan && pigulkaWszystkich().pod(event.x(), event.y()) && minecraft != null && minecraft.player != null) { minecraft.player.closeContainer(); minecraft.player.connection.sendCommand("quests"); return true; }
            if (!kartaZadan && szukaj != null && ramkaSzukania().pod(event.x(), event.y())) { szukaj.setFocused(true); setFocused(szukaj); return true; }
            for (int i = 0; i < stan.wpisy().size() && i < Zawod.values().length; i++) {
                if (wiersz(i).pod(event.x(), event.y())) {
                    // Switching the viewed profession resets the price-list scroll.
                    wybrany = i;
                    przewiniecie = 0;
                    return true;
                }
            }
            PracePayload.Wpis wpis = przegladany();
            // The select button reacts only when the viewed profession is not already the
            // player's.
            if (wpis != null && !wpis.zawod().equals(stan.wybrany()) && przyciskWyboru().pod(event.x(), event.y())) {
                // Zmiana pracy kasuje poziom, więc najpierw pytanie.
                potwierdzenie = wpis;
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Scrolling is ignored while the dialog is open.
        if (potwierdzenie != null) return true;
        PracePayload.Wpis wpis = przegladany();
        // Over the task card the scroll is consumed even when there is nothing to move. One notch
        // moves one row, and scrolling up lowers the offset.
        if (kartaZadan && cennik().pod(mx, my)) {
            if (zadania != null && zadania.has("lista")) {
                int maks = Math.max(0, zadania.getAsJsonArray("lista").size() - miescisieZadan(cennik()));
                przewiniecieZadan = Math.clamp(przewiniecieZadan - (int) Math.signum(dy), 0, maks);
            }
            return true;
        }
        // The price list consumes the scroll only when it can actually move; other scrolls pass to
        // super.
        if (cennik().pod(mx, my) && wpis != null) {
            int maks = maksPrzewiniecie(wpis);
            if (maks > 0) {
                przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy), 0, maks);
                return true;
            }
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    @Override
    public void removed() {
        // Undoes the scaling that init applied, before the screen is removed.
        SkalaOkna.przywroc(this);
        super.removed();
    }
}
