package talrivo.client.gui;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;
import talrivo.client.szkolenie.Krok;
import talrivo.client.szkolenie.Szkolenie;
import talrivo.client.xaero.ZnakMapy;
import talrivo.common.dzialki.CenaDzialki;
import talrivo.common.dzialki.Pola;
import talrivo.common.dzialki.Siatka;
import talrivo.common.network.dzialki.DzialkiAkcjaPayload;

public final class DzialkiScreen extends Screen {

    /** Dostępne rozmiary komórki mapy w pikselach, od najmniejszego. */
    private static final int[] ZOOMY = {3, 4, 5, 6, 8, 10, 12, 16, 20, 24, 32, 40, 48, 64};

    private JsonObject stan;
    private ZnakMapy znakPodMysza;

    /** Klucz chunka -> jego wpis. */
    private Map<Long, JsonObject> wpisy = new HashMap<>();
    /** Klucz chunka -> kopalnia. */
    private Map<Long, JsonObject> kopalnie = new HashMap<>();
    private EditBox poleKopalni;
    private String edycjaKopalni = "";

    private record WierszBloku(String id, ItemStack ikona, String nazwa, EditBox procent) {}

    private final List<WierszBloku> wierszeBlokow = new ArrayList<>();

    private boolean wyborBloku;
    private boolean wyborIkony;
    private EditBox szukajBloku;
    private EditBox poleCeny;
    private EditBox poleNicku;
    private ListaNickow listaNickow;
    private boolean nickiPodPolem;
    private EditBox poleFiltr;
    private final List<Przycisk> przyciski = new ArrayList<>();
    /** Chunk mapy pod środkiem okna (ułamkowy). */
    private double srodekMapyX;
    private double srodekMapyZ;
    /** Rozmiar komórki mapy w pikselach, zapamiętany między otwarciami. */
    private static int komorka;
    private boolean szufladaOtwarta;
    private long zmianaSzuflady;
    /** Ramka karty [x, y, szerokość, wysokość] albo null. */
    private int[] karta;
    private int koniecZetonow;
    private final Szkolenie szkolenie = new Szkolenie("dzialki");

    private enum Sekcja { ZADNA, GRACZE, USTAWIENIA, LACZENIE, SPRZEDAZ, PVP, NARZEDZIA, DIAGNOSTYKA }

    private record Przycisk(int x, int y, int szerokosc, String etykieta, String akcja, String argument, long liczba,
            boolean czynny, Styl styl) {
    }

    private static Set<Long> chunkiDzialki(int[] dzialka) {
        Set<Long> wynik = new LinkedHashSet<>();
        for (int[] chunk : Siatka.chunki(dzialka[0], dzialka[1])) {
            wynik.add(Pola.klucz(chunk[0], chunk[1]));
        }
        return wynik;
    }

    /** Klucze działek, do których należą podane chunki, bez powtórzeń. */
    private static Set<Long> dzialkiZ(Set<Long> chunki) {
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
        int[] dzialka = Siatka.dzialka(Pola.x(klucz), Pola.z(klucz));
        // Both coordinates must equal the plot's middle chunk. A chunk outside any plot is never a
        // centre.
        return dzialka != null && Siatka.srodekChunkX(dzialka[0]) == Pola.x(klucz)
                && Siatka.srodekChunkZ(dzialka[1]) == Pola.z(klucz);
    }

    private boolean calaMoja(int[] dzialka) {
        // Every chunk of the plot needs an entry marked "moja". A chunk with no entry counts as
        // not owned.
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

    private boolean drogaMoja(int[] a, int[] b) {
        List<int[]> pas = Siatka.drogaMiedzy(a[0], a[1], b[0], b[1]);
        // An empty road strip counts as not owned, so plots with no road between them are never
        // treated as joinable.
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

    private boolean wlasnaSasiadka(int dzialkaX, int dzialkaZ) {
        // Only the four edge neighbours are checked; diagonal plots do not count.
        for (int[] krok : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            if (calaMoja(new int[]{dzialkaX + krok[0], dzialkaZ + krok[1]})) {
                return true;
            }
        }
        return false;
    }

    /** Środki działek z podanych chunków jako "x,z;x,z;...". */
    private static String listaDzialek(Set<Long> chunki) {
        StringBuilder lista = new StringBuilder();
        Set<Long> ujete = new LinkedHashSet<>();
        for (Long l : chunki) {
            long klucz = l;
            int[] dzialka = Siatka.dzialka(Pola.x(klucz), Pola.z(klucz));
            // add() returns false for a plot already listed, so each plot appears once. Chunks
            // outside any plot are skipped.
            if (dzialka != null && ujete.add(Pola.klucz(dzialka[0], dzialka[1]))) {
                if (!lista.isEmpty()) {
                    lista.append(';');
                }
                lista.append(Siatka.srodekChunkX(dzialka[0])).append(',').append(Siatka.srodekChunkZ(dzialka[1]));
            }
        }
        return lista.toString();
    }

    private long cenaZa(int posiadaneWtedy) {
        // Without "wzrostCeny" the server's single next price is used whatever count is passed. A
        // missing "wzrostProcent" counts as 0.
        if (!stan.has("wzrostCeny")) {
            return stan.get("cenaNastepnej").getAsLong();
        }
        long podstawowa = stan.get("cenaPodstawowa").getAsLong();
        long wzrost = stan.get("wzrostCeny").getAsLong();
        int procent = stan.has("wzrostProcent") ? stan.get("wzrostProcent").getAsInt() : 0;
        long maks = stan.get("cenaMaksymalna").getAsLong();
        return CenaDzialki.za(podstawowa, procent, wzrost, maks, posiadaneWtedy);
    }

    private long cenaZPola() {
        // An empty, blank or non-numeric entry gives 0. A negative number is returned as typed.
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

    private void zNicku(String akcja, String cel) {
        String nick = poleNicku == null ? "" : poleNicku.getValue().trim();
        // With no nick nothing is sent and the field gets focus. The argument sent is
        // "nick;target", and the field is cleared only after sending.
        if (nick.isEmpty()) {
            setFocused(poleNicku);
            return;
        }
        wyslij(akcja, nick + ";" + cel, 0L);
        poleNicku.setValue("");
    }

    private void wyslij(String akcja, String argument, long liczba) {
        ClientPlayNetworking.send(new DzialkiAkcjaPayload(akcja, argument, liczba));
    }

    /** Stopień otwarcia szuflady od 0 do 1, animowany liniowo przez 150 ms. */
    private double otwarcie() {
        // Progress is measured from the last toggle. For example, 75 ms after a toggle it is 0.5
        // both when opening and when closing, and it is clamped at 1 after 150 ms.
        double postep = Math.min(1.0, (System.currentTimeMillis() - zmianaSzuflady) / 150.0);
        return szufladaOtwarta ? postep : 1.0 - postep;
    }

    private int lewoSzuflady() {
        // Fully closed gives -218 and fully open gives 0, so the drawer slides in from the left
        // edge.
        return -(int) Math.round((1.0 - otwarcie()) * 218.0);
    }

    private void przelaczSzuflade() {
        szufladaOtwarta = !szufladaOtwarta;
        zmianaSzuflady = System.currentTimeMillis();
        // Dropping focus stops a field inside the drawer from taking keys after the drawer has
        // moved.
        setFocused(null);
    }

    private boolean wSzufladzie(double mouseX, double mouseY) {
        // The hit area is 214 px wide, starting at the drawer's current left edge, and is only
        // active while any part of it is open.
        return otwarcie() > 0.0 && mouseX >= lewoSzuflady() && mouseX < lewoSzuflady() + 214 && mouseY >= 0.0
                && mouseY < height;
    }

    private boolean wKarcie(double mouseX, double mouseY) {
        return karta != null && mouseX >= karta[0] && mouseX < karta[0] + karta[2] && mouseY >= karta[1]
                && mouseY < karta[1] + karta[3];
    }

    private boolean wZetonach(double mouseX, double mouseY) {
        // The token row is the top-left half of the screen, from 4 to 20 px down.
        return mouseY >= 4.0 && mouseY < 20.0 && mouseX < width / 2;
    }

    private boolean wPasku(double mouseY) {
        // The bottom 17 px (12 px bar plus 5 px margin) belong to the status bar.
        return mouseY >= height - 12 - 5;
    }

    private Uklad uklad() {
        return new Uklad(width, height, komorka, srodekMapyX, srodekMapyZ);
    }

    /** Największy zoom, przy którym mapa mieści około 25 komórek obok panelu. */
    private int domyslnaKomorka() {
        // Width keeps 224 px free for the card. For example, a 1000x600 window gives min(776, 584)
        // / 25 = 23, so the largest zoom not above it is 20.
        int miejsce = Math.min(width - 200 - 24, height - 16) / 25;
        int wynik = ZOOMY[0];
        for (int zoom : ZOOMY) {
            if (zoom <= miejsce) {
                wynik = zoom;
            }
        }
        // The result is never smaller than the cell that keeps at most 320 chunks on the longer
        // side.
        return Math.max(wynik, najmniejszaKomorka());
    }

    /** Najmniejsza komórka, przy której dłuższy bok okna obejmuje najwyżej 320 chunków. */
    private int najmniejszaKomorka() {
        int bok = Math.max(width, height);
        // For example, a 1920 px wide window gives ceil(6.0) = 6, and anything below 960 px falls
        // back to the smallest zoom, 3.
        int minimum = (int) Math.ceil(bok / 320.0);
        return Math.max(ZOOMY[0], minimum);
    }

    private static double pikselX(Uklad uklad, double chunkX) {
        return uklad.pikselX(chunkX);
    }

    private static double pikselZ(Uklad uklad, double chunkZ) {
        return uklad.pikselZ(chunkZ);
    }

    /** Czy kursor leży na samej mapie, a nie na szufladzie, karcie, żetonach ani pasku. */
    private boolean wMapie(Uklad uklad, double mouseX, double mouseY) {
        // The map only counts where no drawer, card, token row or status bar lies over it, so
        // clicks there never select a chunk.
        return mouseX >= 0.0 && mouseX < uklad.szerokosc() && mouseY >= 0.0 && mouseY < uklad.wysokosc()
                && !wSzufladzie(mouseX, mouseY) && !wKarcie(mouseX, mouseY) && !wZetonach(mouseX, mouseY)
                && !wPasku(mouseY);
    }

    private int[] chunkPod(Uklad uklad, double mouseX, double mouseY) {
        if (!wMapie(uklad, mouseX, mouseY)) {
            return null;
        }
        // Floor, not a cast, so negative positions land in the right chunk: -0.5 gives -1, not 0.
        return new int[]{(int) Math.floor(uklad.chunkX(mouseX)), (int) Math.floor(uklad.chunkZ(mouseY))};
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The button list is rebuilt every frame and all text fields start hidden. Each draw step
        // below re-adds or re-shows only what the current card and drawer need.
        przyciski.clear();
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
            szukajBloku.visible = wyborBloku;
        }
        // Block rows are dropped whenever the "bloki" editor is not open: either rows are still
        // left over, or the block picker is shown without the icon picker.
        if (!"bloki".equals(edycjaKopalni) && (!wierszeBlokow.isEmpty() || wyborBloku && !wyborIkony)) {
            wyczyscWiersze();
        }
        for (WierszBloku wiersz : wierszeBlokow) {
            wiersz.procent().visible = false;
        }
        int realnyX = mouseX;
        int realnyY = mouseY;
        /* Podczas szkolenia mapa i przyciski nie reagują na kursor. */
        if (szkolenie.aktywne()) {
            mouseX = -1;
            mouseY = -1;
        }
        Uklad uklad = uklad();
        int[] podKursorem = chunkPod(uklad, mouseX, mouseY);
        graphics.fill(0, 0, width, height, 0xFF15151A);
        rysujTeren(graphics, uklad);
        // In another world only the selected spot is drawn; plot, road, mine and border layers are
        // skipped.
        if (innySwiat()) {
            rysujWybranyWSwiecie(graphics, uklad);
        } else {
            rysujDrogi(graphics, uklad);
            rysujPozaGranica(graphics, uklad);
            rysujDzialki(graphics, uklad, podKursorem);
            rysujKopalnie(graphics, uklad, podKursorem);
            rysujAdmina(graphics, uklad);
            rysujGranice(graphics, uklad);
            rysujZaznaczenie(graphics, uklad);
        }
        rysujZnakiMapy(graphics, uklad, mouseX, mouseY, podKursorem != null);
        rysujInnychGraczy(graphics, uklad);
        rysujGracza(graphics, uklad);
        rysujPasek(graphics, uklad, podKursorem);
        rysujSwiaty();
        if (innySwiat()) {
            rysujKarteSwiata(graphics);
        } else {
            rysujKarte(graphics);
        }
        rysujSzuflade(graphics);
        rysujZetony(graphics);
        // Admins never see the training help or its steps.
        if (!admin()) {
            szkolenie.rysujPomoc(graphics, font, koniecZetonow, 6, realnyX, realnyY);
        }
        for (Przycisk przycisk : przyciski) {
            rysujPrzycisk(graphics, przycisk, mouseX, mouseY);
        }
        if (wyborBloku) {
            tloWyboruBloku(graphics, mouseX, mouseY);
        }
        // The picker background goes under the vanilla widgets and its contents go over them. This
        // keeps the search field visible between the two layers.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (wyborBloku) {
            rysujWyborBloku(graphics, mouseX, mouseY);
        } else {
            if (nickiPodPolem && listaNickow != null) {
                listaNickow.rysuj(graphics, font, mouseX, mouseY);
            }
            rysujDymek(graphics, mouseX, mouseY);
            // A map marker's tooltip is suppressed while the cursor is over a button, so the two
            // tooltips never overlap.
            if (znakPodMysza != null && !nadPrzyciskiem(mouseX, mouseY)) {
                graphics.setComponentTooltipForNextFrame(font, znakPodMysza.dymek(), mouseX, mouseY);
            }
        }
        if (!admin()) {
            szkolenie.aktualizuj(kroki());
            szkolenie.rysuj(graphics, font, realnyX, realnyY, width, height);
        }
    }

    /** Lista kroków szkolenia, zależna od tego, co pokazuje karta. */
    private List<Krok> kroki() {
        List<Krok> lista = new ArrayList<>();
        lista.add(Krok.krok("dzialki.mapa", "Mapa dzia\u0142ek", this::ramkaMapy,
                "To mapa \u015bwiata dzia\u0142ek. Ci\u0105gnij j\u0105 myszk\u0105, k\u00f3\u0142kiem przybli\u017casz. Jasne pasy to drogi, piaskowy plac to spawn, a kolorowe obw\u00f3dki to dzia\u0142ki graczy."));
        lista.add(Krok.krok("dzialki.zetony", "Pieni\u0105dze i limit",
                () -> new int[]{26, 6, koniecZetonow - 6 - 26, 13},
                "Z\u0142ota liczba to twoje pieni\u0105dze. Obok: ile dzia\u0142ek masz i ile mo\u017cesz mie\u0107; limit zale\u017cy od rangi."));
        lista.add(Krok.krok("dzialki.szuflada", "Listy", () -> ramkaPrzycisku("~szuflada", null),
                "Pod \u201e\u2630\u201d (albo klawiszem Tab) s\u0105 listy: twoje dzia\u0142ki z \u201ePoka\u017c\u201d i \u201eSkocz\u201d, to, co wystawi\u0142e\u015b na sprzeda\u017c, i targ \u2014 dzia\u0142ki innych graczy na sprzeda\u017c."));
        lista.add(Krok.krok("dzialki.pasek", "Pasek", () -> new int[]{4, height - 12 - 4, width - 8, 12},
                "Na dole wida\u0107, nad czym jest kursor: kt\u00f3ra dzia\u0142ka, kt\u00f3ry chunk i czyja."));
        int[] chunk = kartaChunk();
        if (karta != null && chunk != null) {
            lista.add(Krok.krok("dzialki.karta", "Karta", () -> karta,
                    "Karta po prawej m\u00f3wi, co mo\u017cesz zrobi\u0107 z tym, w co klikniesz na mapie: woln\u0105 dzia\u0142k\u0119 kupi\u0107, swoj\u0105 ustawi\u0107, a cudz\u0105 wystawion\u0105 na sprzeda\u017c odkupi\u0107."));
            // For a mine chunk the steps stop after the card step.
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
        int prawo = karta != null ? karta[0] : width;
        // The side is a third of the free area, at least 40 px. For example, with the card at x
        // 800 and height 600 the frame is {300, 200, 200, 200}.
        int bok = Math.max(40, Math.min(prawo, height) / 3);
        int srodekX = prawo / 2;
        int srodekY = height / 2;
        return new int[]{srodekX - bok / 2, srodekY - bok / 2, bok, bok};
    }

    /** Przeliczenia chunk <-> piksel dla danej komórki i środka mapy. */
    private record Uklad(int szerokosc, int wysokosc, int komorka, double srodekX, double srodekZ) {

        double pikselX(double chunkX) {
            // Example: width 800, cell 10, centre 5.5, chunk 7 gives 400 + 1.5 * 10 = 415. chunkX
            // is the exact inverse.
            return szerokosc / 2.0 + (chunkX - srodekX) * komorka;
        }

        double pikselZ(double chunkZ) {
            return wysokosc / 2.0 + (chunkZ - srodekZ) * komorka;
        }

        double chunkX(double pikselX) {
            return srodekX + (pikselX - szerokosc / 2.0) / komorka;
        }

        double chunkZ(double pikselZ) {
            return srodekZ + (pikselZ - wysokosc / 2.0) / komorka;
        }

        /**
         * Floor on the left/top and ceil on the right/bottom cover chunks that are only partly on
         * screen.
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
}
