package talrivo.client.gui;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.GrupyChunkow;
import talrivo.client.mapa.MapaKlienta;
import talrivo.client.xaero.KolkoZnaku;
import talrivo.client.xaero.ZnakMapy;
import talrivo.common.dzialki.Granica;
import talrivo.common.dzialki.Pola;
import talrivo.common.dzialki.Siatka;

public final class DzialkiScreen extends Screen {

    /** Środki stref (w chunkach) z ostatniego przeliczenia; trzecia wartość: 0 = pvp, 1 = sprzedaż. */
    private List<double[]> srodkiStref = List.of();
    /** Mapa wpisów, z której policzono {@link #srodkiStref}. */
    private Map<Long, JsonObject> srodkiZWpisow;
    /** Zbiór aren, z którego policzono {@link #srodkiStref}. */
    private Set<Long> srodkiZAren;
    private ZnakMapy znakPodMysza;
    private Map<Long, JsonObject> wpisy = new HashMap<>();
    private final List<Przycisk> przyciski = new ArrayList<>();

    private record Przycisk(int x, int y, int szerokosc, String etykieta, String akcja, String argument, long liczba,
            boolean czynny, Styl styl) {
    }

    /** Przeliczenia między współrzędnymi chunków a pikselami widoku mapy. */
    private record Uklad(int szerokosc, int wysokosc, int komorka, double srodekX, double srodekZ) {

        /**
         * The view centre maps to (srodekX, srodekZ). Example: szerokosc 400, komorka 8, srodekX
         * 10 puts chunk 12 at 200 + 2·8 = 216 px.
         */
        double pikselX(double chunkX) {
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
         * ci0/cj0 are the first chunks touching the top-left edge (floor). ci1/cj1 are exclusive
         * ends reaching past the bottom-right edge (ceil).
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
     * Renderuje teren w widocznym wycinku regionami po 32x32 chunki; blit jest przycięty do granicy
     * świata, a brakujące regiony są zamawiane w {@link MapaKlienta}.
     */
    private void rysujTeren(GuiGraphicsExtractor graphics, Uklad uklad) {
        final int zoom = 0;
        int bokRegionu = 32 * uklad.komorka();
        // ci0 is inclusive and ci1 is exclusive, hence the -1. floorDiv rounds negatives down.
        // Example: chunks -1..31 span regions -1..0, because floorDiv(-1, 32) = -1 and
        // floorDiv(31, 32) = 0.
        int rx0 = Math.floorDiv(uklad.ci0(), 32);
        int rx1 = Math.floorDiv(uklad.ci1() - 1, 32);
        int rz0 = Math.floorDiv(uklad.cj0(), 32);
        int rz1 = Math.floorDiv(uklad.cj1() - 1, 32);
        Granica granica = granica();
        // Border clipping is skipped both when there is no border and for another world.
        boolean przyciete = !innySwiat() && !granica.bezGranicy();
        if (przyciete) {
            // The scissor is the world border in pixels, clamped to the view. maksChunk()+1 is
            // used because a chunk's far edge is the start of the next chunk.
            graphics.enableScissor(
                    Math.max(0, Math.min(uklad.szerokosc(), (int) Math.round(pikselX(uklad, granica.minChunk())))),
                    Math.max(0, Math.min(uklad.wysokosc(), (int) Math.round(pikselZ(uklad, granica.minChunk())))),
                    Math.max(0, Math.min(uklad.szerokosc(), (int) Math.round(pikselX(uklad, granica.maksChunk() + 1)))),
                    Math.max(0, Math.min(uklad.wysokosc(), (int) Math.round(pikselZ(uklad, granica.maksChunk() + 1)))));
        }
        List<MapaKlienta.Region> widoczne = new ArrayList<>();
        for (int rz = rz0; rz <= rz1; rz++) {
            for (int rx = rx0; rx <= rx1; rx++) {
                MapaKlienta.Region r = MapaKlienta.region(wymiar(), zoom, rx, rz);
                widoczne.add(r);
                if (r.cokolwiek()) {
                    MapaKlienta.przygotuj(r);
                    int x = (int) Math.round(uklad.pikselX(rx * 32));
                    int y = (int) Math.round(uklad.pikselZ(rz * 32));
                    // The whole 512x512 region texture is scaled into one bokRegionu square. 512 =
                    // 32 chunks × 16 blocks, so the texture has one texel per block.
                    graphics.blit(RenderPipelines.GUI_TEXTURED, r.id(), x, y,
                            0.0F, 0.0F, bokRegionu, bokRegionu, 512, 512,
                            512, 512);
                }
            }
        }
        if (przyciete) {
            graphics.disableScissor();
        }
        // The visible area is passed in block coordinates, 16 blocks per chunk.
        int[] widok = {uklad.ci0() * 16, uklad.cj0() * 16, uklad.ci1() * 16, uklad.cj1() * 16};
        MapaKlienta.poprosOBraki(wymiar(), zoom, widoczne, widok);
    }

    private void rysujDrogi(GuiGraphicsExtractor graphics, Uklad uklad) {
        Prostokaty partia = new Prostokaty();
        // A road-lane chunk that has a plot entry counts as absorbed. A lane with any absorbed
        // chunk is drawn chunk by chunk, and a lane with none is one long strip (null set).
        Map<Integer, Set<Integer>> wchlonietePionowo = new HashMap<>();
        Map<Integer, Set<Integer>> wchlonietePoziomo = new HashMap<>();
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
        // ci1/cj1 are exclusive bounds, so only lanes at least partly in view are drawn.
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
        int a0 = (int) Math.round(pionowy ? pikselX(uklad, pas) : pikselZ(uklad, pas));
        int a1 = (int) Math.round(pionowy ? pikselX(uklad, pas + 1) : pikselZ(uklad, pas + 1));
        int wPoprzek = pionowy ? uklad.szerokosc() : uklad.wysokosc();
        a0 = Math.max(0, a0);
        // The strip is forced to at least 1 px wide so lanes stay visible at small cell sizes. If
        // clamping to the view leaves nothing, the lane is skipped.
        a1 = Math.min(wPoprzek, Math.max(a1, a0 + 1));
        if (a1 <= a0) {
            return;
        }
        int wzdluz = pionowy ? uklad.wysokosc() : uklad.szerokosc();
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
        for (int c = od; c < po; c++) {
            if (pomijane.contains(c)) {
                continue;
            }
            int b0 = (int) Math.round(pionowy ? pikselZ(uklad, c) : pikselX(uklad, c));
            int b1 = (int) Math.round(pionowy ? pikselZ(uklad, c + 1) : pikselX(uklad, c + 1));
            b0 = Math.max(0, b0);
            // Same 1 px minimum and view clamping as the lane width, applied per chunk along the
            // lane.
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
        Granica granica = granica();
        if (granica.bezGranicy()) {
            return;
        }
        int prawo = uklad.szerokosc(), dol = uklad.wysokosc();
        int gx0 = (int) Math.round(pikselX(uklad, granica.minChunk()));
        int gx1 = (int) Math.round(pikselX(uklad, granica.maksChunk() + 1));
        int gz0 = (int) Math.round(pikselZ(uklad, granica.minChunk()));
        int gz1 = (int) Math.round(pikselZ(uklad, granica.maksChunk() + 1));
        // Top and bottom strips span the full width. The side strips are limited to
        // wewGora..wewDol so no pixel is darkened twice by overlapping translucent fills.
        graphics.fill(0, 0, prawo, Math.max(0, Math.min(dol, gz0)), 0x60000000);
        graphics.fill(0, Math.max(0, Math.min(dol, gz1)), prawo, dol, 0x60000000);
        int wewGora = Math.max(0, Math.min(dol, gz0));
        int wewDol = Math.max(0, Math.min(dol, gz1));
        graphics.fill(0, wewGora, Math.max(0, Math.min(prawo, gx0)), wewDol, 0x60000000);
        graphics.fill(Math.max(0, Math.min(prawo, gx1)), wewGora, prawo, wewDol, 0x60000000);
    }

    private void rysujDzialki(GuiGraphicsExtractor graphics, Uklad uklad, int[] podKursorem) {
        Prostokaty partia = new Prostokaty();
        int cx0 = uklad.ci0(), cx1 = uklad.ci1(), cz0 = uklad.cj0(), cz1 = uklad.cj1();
        for (Map.Entry<Long, JsonObject> wpis : wpisy.entrySet()) {
            JsonObject dzialka = wpis.getValue();
            int x = dzialka.get("x").getAsInt();
            int z = dzialka.get("z").getAsInt();
            // Position comes from the entry's own "x"/"z" fields, not from the map key. Entries
            // outside the visible chunk range are skipped.
            if (x < cx0 || x >= cx1 || z < cz0 || z >= cz1) {
                continue;
            }
            if (dzialka.has("naSprzedaz")) {
                wypelnijChunk(partia, uklad, x, z, 0x38FFB000);
            }
            if (dzialka.has("pvp")) {
                wypelnijChunk(partia, uklad, x, z, 0x38FF3030);
            }
            // The outline colour is chosen per entry. Sides are drawn only where the neighbour has
            // a different owner key.
            obwodka(partia, uklad, x, z, kolorDzialki(dzialka), wpis.getKey());
        }
        // areny: wypełnienie pvp i wspólny obrys
        Set<Long> areny = DzialkiKlienta.areny();
        for (long klucz : areny) {
            int x = Pola.x(klucz), z = Pola.z(klucz);
            if (x >= cx0 && x < cx1 && z >= cz0 && z < cz1) {
                wypelnijChunk(partia, uklad, x, z, 0x38FF3030);
                // The arena outline is traced against the whole arena set, so adjacent arena
                // chunks share one outline.
                obrysAreny(partia, uklad, x, z, areny);
            }
        }
        partia.rysuj(graphics);
        // symbol strefy: ⚔ czerwony dla pvp, $ złoty dla sprzedaży
        for (double[] s : srodkiStref()) {
            if (s[0] >= cx0 && s[0] < cx1 && s[1] >= cz0 && s[1] < cz1) {
                // The third value is 0 for pvp and 1 for sale, as set in srodkiStref().
                boolean pvp = s[2] == 0;
                znak(graphics, uklad, s[0], s[1], pvp ? "\u2694" : "$", pvp ? 0xFFFF5A5A : 0xFFFFD37A);
            }
        }
        if (podKursorem != null) {
            int[] podDzialka = Siatka.dzialka(podKursorem[0], podKursorem[1]);
            // Any plot on the plaza highlights the whole plaza instead of a 3x3 block.
            if (podDzialka != null && Siatka.plac(podDzialka[0], podDzialka[1])) {
                graphics.fill((int) Math.round(pikselX(uklad, -5)),
                        (int) Math.round(pikselZ(uklad, -5)),
                        (int) Math.round(pikselX(uklad, 6)),
                        (int) Math.round(pikselZ(uklad, 6)),
                        0x48FFFFFF);
            } else if (podDzialka != null) {
                int odX = Siatka.pierwszyChunkX(podDzialka[0]);
                int odZ = Siatka.pierwszyChunkZ(podDzialka[1]);
                // A plot here is 3x3 chunks starting at the chunk returned by pierwszyChunkX/Z.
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
        int cx = (int) Math.round(pikselX(uklad, x));
        int cz = (int) Math.round(pikselZ(uklad, z));
        // At 10 px per chunk or more the symbol is drawn as text. Below that it becomes a square:
        // 4 px at 6–9 px per chunk, otherwise 2 px.
        if (uklad.komorka() >= 10) {
            graphics.centeredText(font, znak, cx, cz - 4, kolor);
        } else {
            int polowa = uklad.komorka() >= 6 ? 2 : 1;
            graphics.fill(cx - polowa, cz - polowa, cx + polowa, cz + polowa, kolor);
        }
    }

    /** Obrys areny = boki, których sąsiad nie jest areną. */
    private static void obrysAreny(Prostokaty partia, Uklad uklad, int x, int z, Set<Long> areny) {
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
        Set<Long> areny = DzialkiKlienta.areny();
        // Reference comparison, not equals: the cache is only refreshed when a different map or
        // set instance appears. Changing the current wpisy map or arena set in place leaves stale
        // centres.
        if (wpisy == srodkiZWpisow && areny == srodkiZAren) {
            return srodkiStref;
        }
        List<double[]> wynik = new ArrayList<>();
        Map<String, Set<Long>> pvp = new HashMap<>();
        Map<String, Set<Long>> sprzedaz = new HashMap<>();
        for (Map.Entry<Long, JsonObject> e : wpisy.entrySet()) {
            JsonObject d = e.getValue();
            // Entries without an owner are grouped together under the empty-string owner.
            String kto = d.has("wlasciciel") ? d.get("wlasciciel").getAsString() : "";
            if (d.has("pvp")) {
                pvp.computeIfAbsent(kto, k -> new HashSet<>()).add(e.getKey());
            }
            if (d.has("naSprzedaz")) {
                sprzedaz.computeIfAbsent(kto, k -> new HashSet<>()).add(e.getKey());
            }
        }
        List<Set<Long>> grupyPvp = new ArrayList<>(pvp.values());
        // All arenas form one extra pvp group regardless of owner, so their centres are also
        // marked as pvp.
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
        srodkiZWpisow = wpisy;
        srodkiZAren = areny;
        srodkiStref = wynik;
        return wynik;
    }

    /** Znaczniki mapy (Xaero) bieżącego wymiaru; zapamiętuje znacznik najbliższy kursorowi. */
    private void rysujZnakiMapy(GuiGraphicsExtractor graphics, Uklad uklad, int mouseX, int mouseY, boolean nadMapa) {
        // Cleared every frame, so it stays null when no marker is in range or the dimension id
        // does not parse.
        znakPodMysza = null;
        Identifier id = Identifier.tryParse(wymiar());
        if (id == null) {
            return;
        }
        List<ZnakMapy> znaki = ZnakMapy.wymiaru(ResourceKey.create(Registries.DIMENSION, id));
        // Hover radius of 8.75 px, kept squared (76.5625) so distances can be compared without a
        // square root.
        double najblizej = 8.75;
        najblizej *= najblizej;
        for (ZnakMapy znak : znaki) {
            // Marker positions are in blocks and are divided by 16 to get chunk coordinates for
            // the layout.
            double px = pikselX(uklad, znak.x() / 16.0);
            double pz = pikselZ(uklad, znak.z() / 16.0);
            // A 10 px margin lets markers that are partly off-screen still be drawn.
            if (px < -10 || pz < -10 || px > uklad.szerokosc() + 10 || pz > uklad.wysokosc() + 10) {
                continue;
            }
            // Push/pop keeps the translate and 1.25 scale from affecting later drawing.
            graphics.pose().pushMatrix();
            graphics.pose().translate(Math.round(px), Math.round(pz));
            graphics.pose().scale(1.25F, 1.25F);
            KolkoZnaku.rysuj(znak, graphics::fill, (sprite, x, y, szer, wys)
                    -> graphics.text(font, znak.ikona(), x, y, 0xFFFFFFFF, false));
            graphics.pose().popMatrix();
            double d = (mouseX - px) * (mouseX - px) + (mouseY - pz) * (mouseY - pz);
            // Markers are always drawn, but hover is only picked up over the map. The strict <
            // means the first marker at equal distance wins.
            if (nadMapa && d < najblizej) {
                najblizej = d;
                znakPodMysza = znak;
            }
        }
    }

    private boolean nadPrzyciskiem(int mouseX, int mouseY) {
        for (Przycisk przycisk : przyciski) {
            // The hit box runs from 2 px above y to 11 px below it, 13 px tall.
            if (mouseX >= przycisk.x() && mouseX < przycisk.x() + przycisk.szerokosc()
                    && mouseY >= przycisk.y() - 2 && mouseY < przycisk.y() + 11) {
                return true;
            }
        }
        return false;
    }

    /** Obwódka działki = boki, których sąsiad nie należy do tego samego właściciela. */
    private void obwodka(Prostokaty partia, Uklad uklad, int x, int z, int kolor, long klucz) {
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

    private boolean tenSamWlasciciel(long klucz, long sasiad) {
        JsonObject a = wpisy.get(klucz);
        JsonObject b = wpisy.get(sasiad);
        // A missing entry on either side counts as a different owner, so edges facing empty chunks
        // are always outlined.
        return a != null && b != null && kluczWlasciciela(a).equals(kluczWlasciciela(b));
    }

    private static int kolorDzialki(JsonObject dzialka) {
        if (dzialka.has("kolor")) {
            try {
                // The first character is dropped before hex parsing and alpha is forced to opaque.
                // Example: "#3A7FC2" gives 0xFF3A7FC2. Any parse or substring failure falls back
                // to the default colour.
                return 0xFF000000 | Integer.parseInt(dzialka.get("kolor").getAsString().substring(1), 16);
            } catch (RuntimeException e) {
                return 0xFF9A2E2E; // niepoprawny kolor — kolor domyślny
            }
        }
        return 0xFF9A2E2E;
    }

    private void wypelnijChunk(Prostokaty partia, Uklad uklad, int chunkX, int chunkZ, int kolor) {
        int x0 = (int) Math.round(pikselX(uklad, chunkX));
        int x1 = (int) Math.round(pikselX(uklad, chunkX + 1));
        int z0 = (int) Math.round(pikselZ(uklad, chunkZ));
        int z1 = (int) Math.round(pikselZ(uklad, chunkZ + 1));
        // Each chunk fill is at least 1x1 px, even when the cell size rounds to zero.
        partia.dodaj(x0, z0, Math.max(x1, x0 + 1), Math.max(z1, z0 + 1), kolor);
    }

}
