package talrivo.client.gui;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.item.ItemStack;
import talrivo.client.dzialki.BlokiKopalni;
import talrivo.client.rynek.NazwyPrzedmiotow;
import talrivo.client.szkolenie.Szkolenie;
import talrivo.common.dzialki.Pola;

/**
 * Mapa Działek — pełnoekranowa mapa chunków z zoomem i przesuwaniem,
 * szufladą, kartą wybranej działki i edycją kopalń.
 */
public final class DzialkiScreen extends Screen {

    /** Stałe szczeble zoomu mapy (rozmiar komórki w pikselach). */
    private static final int[] ZOOMY = {3, 4, 5, 6, 8, 10, 12, 16, 20, 24, 32, 40, 48, 64};

    private Map<Long, JsonObject> kopalnie = new HashMap<>();
    private EditBox poleKopalni;
    private String edycjaKopalni = "";
    private String kontekstPolaKopalni = "";
    private record WierszBloku(String id, ItemStack ikona, String nazwa, EditBox procent) {}
    private final List<WierszBloku> wierszeBlokow = new ArrayList<>();
    private String wierszeDla = "";
    private boolean wyborBloku;
    private boolean wyborIkony;
    private EditBox szukajBloku;
    private List<NazwyPrzedmiotow.Wpis> pasujaceBloki = List.of();
    private int przewiniecieBlokow;
    private boolean pojedynczeChunki;
    private EditBox poleCeny;
    private EditBox poleNicku;
    private ListaNickow listaNickow;
    private boolean nickiPodPolem;
    private EditBox poleFiltr;
    private String filtrNick = "";
    private final List<Przycisk> przyciski = new ArrayList<>();
    /** Aktualnie oglądana działka (null = nic nie wybrano). */
    private Integer wybranyX;
    private Integer wybranyZ;
    /** Zaznaczone chunki pakietu. */
    private final Set<Long> zaznaczone = new LinkedHashSet<>();
    /** Zaznaczenie to koszyk wolnych chunków. */
    private boolean koszykWolnych;
    /** Otwarta zakładka menu. */
    private Sekcja sekcja = Sekcja.ZADNA;

    // Kamera mapy.
    private double srodekMapyX;
    private double srodekMapyZ;
    /**
     * Static, so the zoom level is shared by every instance of this screen and kept between
     * openings.
     */
    private static int komorka;

    private int przewiniecieSzuflady;
    private int przewiniecieKarty;

    // Nacisk na mapie mógł zacząć się przeciąganiem albo kliknięciem —
    // o tym decyduje dopiero puszczenie.
    private boolean naciskNaMapie;
    private double naciskX;
    private double naciskY;
    private boolean przeciagnieto;

    /** Samouczek ekranu działek. */
    private final Szkolenie szkolenie = new Szkolenie("dzialki");

    /** Zakładki menu (ZADNA = żadna nie jest otwarta). */
    private enum Sekcja { ZADNA, GRACZE, USTAWIENIA, LACZENIE, SPRZEDAZ, PVP, NARZEDZIA, DIAGNOSTYKA }

    private record Przycisk(int x, int y, int szerokosc, String etykieta, String akcja,
                            String argument, long liczba, boolean czynny, Styl styl) {}

    /** Przeliczenia między chunkami a pikselami ekranu dla bieżącej kamery. */
    private record Uklad(int szerokosc, int wysokosc, int komorka, double srodekX, double srodekZ) {
        double pikselX(double chunkX) {
            // Screen centre maps to srodekX. For example, width 400, cell 8, centre 10, chunk 12
            // gives 200 + 16 = 216.
            return szerokosc / 2.0 + (chunkX - srodekX) * komorka;
        }

        double pikselZ(double chunkZ) {
            return wysokosc / 2.0 + (chunkZ - srodekZ) * komorka;
        }

        double chunkX(double pikselX) {
            // Inverse of pikselX, so chunkX(pikselX(c)) == c for the same camera.
            return srodekX + (pikselX - szerokosc / 2.0) / komorka;
        }

        double chunkZ(double pikselZ) {
            return srodekZ + (pikselZ - wysokosc / 2.0) / komorka;
        }

        int ci0() {
            // floor at the left/top edge and ceil at the right/bottom edge (113) widen the range
            // to include partially visible chunks.
            return (int) Math.floor(chunkX(0.0));
        }

        int cj0() {
            return (int) Math.floor(chunkZ(0.0));
        }

        int ci1() {
            return (int) Math.ceil(chunkX(szerokosc));
        }

        int cj1() {
            return (int) Math.ceil(chunkZ(wysokosc));
        }
    }

    /** Akcje, które biorą nick z pola tekstowego. */
    private static final Set<String> Z_NICKU = Set.of("dodaj_gracza", "zablokuj", "a_dodaj", "a_zablokuj", "a_przepisz",
            "a_nadaj");

    /** Akcje przycisków zaczynające się od „~”, obsługiwane po stronie klienta. */
    private void lokalna(Przycisk p) {
        switch (p.akcja()) {
            case "~szuflada" -> przelaczSzuflade();
            case "~swiat" -> przelaczSwiat(p.argument());
            case "~kop_tryb" -> {
                // Switching selection mode drops the current selection, because it was built under
                // the other mode.
                pojedynczeChunki = !pojedynczeChunki;
                zaznaczone.clear();
                koszykWolnych = false;
            }
            case "~kop_edycja" -> {
                edycjaKopalni = p.argument();
                kontekstPolaKopalni = "";
                // Block rows survive only while editing "bloki". An empty mode clears focus, and
                // any other mode focuses the mine field.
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
                // The screen closes even when there is no connection and nothing was sent.
                if (con != null) con.sendCommand("warp " + p.argument());
                onClose();
            }
            case "~kop_po_rowno" -> {
                int[] rowno = BlokiKopalni.poRowno(wierszeBlokow.size());
                for (int i = 0; i < rowno.length; i++) wierszeBlokow.get(i).procent().setValue(String.valueOf(rowno[i]));
                setFocused(null);
            }
            case "~kop_blok_usun" -> {
                // Iterates over a copy so rows can be removed during the loop. Every row with the
                // matching id is removed, along with its widget.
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
                // Argument format is "x,z". A malformed value makes parseInt throw.
                String[] c = p.argument().split(",");
                utworzKopalnie(Integer.parseInt(c[0].trim()), Integer.parseInt(c[1].trim()));
            }
            // valueOf throws for a name not in Sekcja.
            case "~sekcja" -> przelaczSekcje(Sekcja.valueOf(p.argument()));
            case "~nick" -> { // kafel listy → wpisz nick w polu
                if (poleNicku != null) {
                    poleNicku.setValue(p.argument());
                    setFocused(poleNicku);
                }
            }
            case "~wlasciciel" -> { // wiersz właściciela: filtruj po nicku + podgląd działki
                String w = p.argument();
                // Argument is either "nick" or "nick|x,z", e.g. "nick|3,-2". An empty one clears
                // the filter and returns without touching focus or selection.
                int pipe = w.indexOf('|');
                if (w.isEmpty()) {
                    filtrNick = ""; // pusty argument = bez filtra
                    return;
                }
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
                // For the player's own chunk that is up for sale, opens the sale tab with its
                // whole package selected.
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

    @Override
    public boolean mouseClicked(MouseButtonEvent mc, boolean doubleClick) {
        double mx = mc.x(), my = mc.y();
        // Order matters: tutorial overlay, then nick suggestions, then the modal block picker,
        // then buttons, then the map. Each layer consumes the click before the next one sees it.
        if (mc.button() == 1 && !admin() && szkolenie.klik(mx, my)) return true;
        if (mc.button() == 1 && nickiPodPolem && listaNickow != null && listaNickow.klik(mx, my)) return true;
        if (wyborBloku) {
            int[] r = oknoWyboruBloku();
            // Clicks outside the picker window close it instead of reaching the map or buttons.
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
            return true; // reszta ekranu zablokowana
        }
        // Przyciski paneli mają pierwszeństwo.
        for (Przycisk p : przyciski) {
            // The hit box runs from 2 px above the label row to 11 px below it, 13 px tall.
            if (mx >= p.x() && mx < p.x() + p.szerokosc() && my >= p.y() - 2 && my < p.y() + 11) {
                // An inactive button still swallows the click, so nothing underneath reacts.
                if (!p.czynny()) return true;
                if (p.akcja().startsWith("~")) { lokalna(p); return true; }
                // Sends wystaw with price 0.
                if (p.akcja().equals("zdejmij")) { // zdjęcie = wystawienie z ceną 0
                    wyslij("wystaw", p.argument(), 0);
                    return true;
                }
                if (p.akcja().equals("a_zdejmij")) { // jak wyżej, wersja admina
                    wyslij("a_wystaw", p.argument(), 0);
                    return true;
                }
                if (Z_NICKU.contains(p.akcja())) {
                    zNicku(p.akcja(), p.argument());
                    return true;
                }
                // For every other action the amount comes from the button's own liczba.
                long liczba = p.akcja().equals("wystaw") || p.akcja().equals("a_wystaw") ? cenaZPola() : p.liczba();
                wyslij(p.akcja(), p.argument(), liczba); // „Wystaw" czyta cenę z pola, nie z przycisku
                if (p.akcja().equals("tp") || p.akcja().equals("idz") || p.akcja().equals("a_tp") || p.akcja().equals("a_tp_swiat"))
                    onClose();
                return true;
            }
        }
        // Wciśnięcie na mapie = panoramowanie (przeciąganie); chunk
        // wybierany dopiero po puszczeniu bez ruchu.
        Uklad u = uklad();
        // Only button 1 starts a map press. Other buttons fall through to the focus handling
        // below.
        if (mc.button() == 1 && wMapie(u, mx, my)) {
            naciskNaMapie = true;
            naciskX = mx;
            naciskY = my;
            przeciagnieto = false;
            setFocused(null);
            return true;
        }
        // Klik w interfejs poza polami tekstowymi zdejmuje fokus.
        if (wSzufladzie(mx, my) || wKarcie(mx, my) || wZetonach(mx, my) || wPasku(my)) {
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
        if (!naciskNaMapie) return super.mouseDragged(mc, dx, dy);
        // Manhattan distance from the press point. Beyond 4 px the release counts as a drag rather
        // than a chunk click. Panning still happens below the threshold.
        if (Math.abs(mc.x() - naciskX) + Math.abs(mc.y() - naciskY) > 4) przeciagnieto = true;
        // Moving the cursor right by dx pixels shifts the centre left by dx / cell chunks. For
        // example, 16 px at cell 8 moves it 2 chunks, so the map follows the cursor.
        srodekMapyX -= dx / komorka; // mapa podąża za kursorem
        srodekMapyZ -= dy / komorka;
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent mc) {
        if (!naciskNaMapie) return super.mouseReleased(mc);
        naciskNaMapie = false;
        // A chunk is picked only on a release that did not drag, and only once gotowe() holds.
        if (!przeciagnieto && gotowe()) {
            int[] ch = chunkPod(uklad(), mc.x(), mc.y());
            if (ch != null) kliknietoChunk(ch[0], ch[1]);
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        if (dy == 0) return super.mouseScrolled(mx, my, dx, dy);
        if (wyborBloku) {
            int[] r = oknoWyboruBloku();
            if (wOknie(r, mx, my)) {
                // The long casts match Math.clamp(long, int, int), whose int result stays within
                // 0..maksPrzewiniecieBlokow(r). One notch moves one row.
                przewiniecieBlokow = Math.clamp((long) przewiniecieBlokow - (long) Math.signum(dy), 0, maksPrzewiniecieBlokow(r));
            }
            return true; // otwarte okno wyboru przejmuje scroll
        }
        if (wSzufladzie(mx, my)) {
            // One notch scrolls 30 px. Only the lower bound 0 is enforced here.
            przewiniecieSzuflady = Math.max(0, przewiniecieSzuflady - (int) Math.signum(dy) * 15 * 2);
            return true;
        }
        if (wKarcie(mx, my)) {
            przewiniecieKarty = Math.max(0, przewiniecieKarty - (int) Math.signum(dy) * 15 * 2);
            return true;
        }
        Uklad u = uklad();
        if (!wMapie(u, mx, my)) return super.mouseScrolled(mx, my, dx, dy);
        int nowa = sasiedniZoom(komorka, dy > 0 ? 1 : -1);
        // Zooming out never goes below najmniejszaKomorka(), even if that value is not one of the
        // rungs.
        nowa = Math.max(nowa, najmniejszaKomorka());
        if (nowa == komorka) return true; // graniczny — nic nie rób
        // Chunk pod kursorem zostaje w miejscu przy zmianie zoomu.
        double cx = u.chunkX(mx);
        double cz = u.chunkZ(my);
        komorka = nowa;
        // Recentres so the chunk under the cursor stays under it at the new cell size. With width
        // 400, mx 300, old cell 8, centre 10: cx = 22.5. At new cell 10 the centre becomes 22.5 -
        // 100/10 = 12.5.
        srodekMapyX = cx - (mx - width / 2.0) / komorka;
        srodekMapyZ = cz - (my - height / 2.0) / komorka;
        return true;
    }

    /** Przeskok o szczebel zoomu w podanym kierunku. */
    private static int sasiedniZoom(int biezacy, int kierunek) {
        int i = 0;
        // Picks the largest rung not above the current size, so an off-rung size such as 7 counts
        // as rung 6 (up gives 8, down gives 5). A size below 3 counts as the first rung.
        for (int j = 0; j < ZOOMY.length; j++) if (ZOOMY[j] <= biezacy) i = j;
        // At either end the clamp returns the same rung, which the caller treats as "no change".
        i = Math.clamp(i + kierunek, 0, ZOOMY.length - 1);
        return ZOOMY[i];
    }

    /** Ekran nie pauzuje gry. */
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent ke) {
        // Key codes 40 and 88 are both treated as Enter throughout this method.
        boolean enter = ke.key() == 40 || ke.key() == 88;
        if (wyborBloku) {
            // Key 41 closes the picker. Every other key is routed only to the picker while it is
            // open.
            if (ke.key() == 41) { zamknijWyborBloku(); return true; }
            if (enter) { // Enter = wybierz PIERWSZĄ podpowiedź
                if (!pasujaceBloki.isEmpty()) {
                    NazwyPrzedmiotow.Wpis pierwszy = pasujaceBloki.getFirst();
                    // Blok już obecny w kopalni nie jest dodawany ponownie; ikonę można wybrać zawsze.
                    if (wyborIkony || !wKopalni(pierwszy)) wybierzBlok(pierwszy);
                    if (!wyborIkony && szukajBloku != null) {
                        szukajBloku.setValue(""); // fokus zostaje w polu → można szukać dalej
                        filtrujBloki();
                    }
                }
                return true;
            }
            return super.keyPressed(ke); // reszta (litery, spacja) do pola szukaj
        }
        for (WierszBloku w : wierszeBlokow) {
            if (w.procent().isFocused()) {
                // Enter saves the block rows only when they belong to a mine (wierszeDla set).
                // Otherwise the key goes to the field.
                if (enter && !wierszeDla.isEmpty()) { zapiszBloki(wierszeDla); return true; }
                return super.keyPressed(ke);
            }
        }
        // Autouzupełnianie nicku z listy podpowiedzi.
        if (nickiPodPolem && listaNickow != null && listaNickow.klawisz(ke)) return true;
        if (poleNicku != null && poleNicku.isFocused()) {
            // Key 43 completes the nick with the first suggestion. Outside text fields the same
            // key toggles the drawer (405).
            if (ke.key() == 43) {
                List<String> pp = podpowiedzi();
                if (!pp.isEmpty()) poleNicku.setValue(pp.get(0));
                return true;
            }
            if (ke.key() != 40 && ke.key() != 88)
                return super.keyPressed(ke);
            int[] ch = kartaChunk();
            if (ch != null) { var a = akcjaNicku(ch); zNicku(a[0], a[1]); }
            return true;
        }
        if (poleKopalni != null && poleKopalni.isFocused()) {
            if (ke.key() != 40 && ke.key() != 88)
                return super.keyPressed(ke);
            int[] ch = kartaChunk();
            // Enter in the mine field updates the mine on the carded chunk by its name, or creates
            // one there when none exists.
            JsonObject k = ch == null ? null : kopalnie.get(Pola.klucz(ch[0], ch[1]));
            if (k != null) zapiszKopalnie(k.get("nazwa").getAsString());
            else if (ch != null) utworzKopalnie(ch[0], ch[1]); // brak kopalni na chunku = utwórz nową
            return true;
        }
        if (poleCeny != null && poleCeny.isFocused() || poleFiltr != null && poleFiltr.isFocused())
            return super.keyPressed(ke);
        if (ke.key() == 43) {
            przelaczSzuflade();
            return true;
        }
        return super.keyPressed(ke);
    }

    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float delta) {}

}
