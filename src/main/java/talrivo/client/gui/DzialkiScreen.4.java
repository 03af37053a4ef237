package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix3x2fStack;
import talrivo.client.mapa.MapaKlienta;
import talrivo.common.dzialki.Granica;
import talrivo.common.dzialki.Pola;
import talrivo.common.dzialki.Siatka;
import talrivo.common.network.mapa.MapaGraczePayload;

public final class DzialkiScreen extends Screen {

    private static final Identifier STRZALKA =
            Identifier.fromNamespaceAndPath("talrivo", "textures/gui/mapa/strzalka.png");

    /** Stan ekranu w JSON (m.in. komunikat). */
    private JsonObject stan;
    /** Klucz chunka -> wpis dzialki. */
    private Map<Long, JsonObject> wpisy = new HashMap<>();
    /** Kopalnie po kluczu chunka. */
    private Map<Long, JsonObject> kopalnie = new HashMap<>();

    /** Tryb pojedynczych chunkow zamiast calych dzialek. */
    private boolean pojedynczeChunki;
    /** Nick podswietlanego gracza (admin). "" = brak. */
    private String filtrNick = "";
    /** Przyciski do obslugi klikniec. */
    private final List<Przycisk> przyciski = new ArrayList<>();

    /** Zaznaczona pozycja; null gdy nic nie wybrano. */
    private Integer wybranyX;
    /** Id swiata pokazywanego na mapie. */
    private String swiatMapy;
    /** Chunk wybrany w innym swiecie. */
    private int[] wybranyWSwiecie;
    /** Chunki zaznaczone do wykonania akcji. */
    private final Set<Long> zaznaczone = new LinkedHashSet<>();
    private Sekcja sekcja = Sekcja.ZADNA;
    private long komunikatOd;
    private int[] karta;
    private int koniecZetonow;

    private enum Styl { ZWYKLY, WLACZONY, ZLOTY, ZIELONY, GROZNY, TEKSTOWY, NAGLOWEK }

    private enum Sekcja {
        ZADNA, GRACZE, USTAWIENIA, LACZENIE, SPRZEDAZ, PVP, NARZEDZIA, DIAGNOSTYKA
    }

    private record Przycisk(int x, int y, int szerokosc, String etykieta, String akcja, String argument, long liczba,
            boolean czynny, Styl styl) {}

    /**
     * Maps between chunk and screen coordinates, with the chunk srodekX, srodekZ at the screen
     * centre and komorka pixels per chunk. Example: width 400, komorka 16, srodekX 10 puts chunk
     * 12 at pixel 200 + 2 * 16 = 232.
     */
    private record Uklad(int szerokosc, int wysokosc, int komorka, double srodekX, double srodekZ) {
        double pikselX(double chunkX) {
            return szerokosc / 2.0 + (chunkX - srodekX) * komorka;
        }

        double pikselZ(double chunkZ) {
            return wysokosc / 2.0 + (chunkZ - srodekZ) * komorka;
        }

        /**
         * Inverse of pikselX, so chunkX(pikselX(c)) returns c.
         */
        double chunkX(double pikselX) {
            return srodekX + (pikselX - szerokosc / 2.0) / komorka;
        }

        double chunkZ(double pikselZ) {
            return srodekZ + (pikselZ - wysokosc / 2.0) / komorka;
        }

        /**
         * Floor for the first visible chunk and ceil for the last, so chunks only partly on screen
         * at the edges are still included.
         */
        int ci0() {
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

    private void rysujGranice(GuiGraphicsExtractor graphics, Uklad uklad) {
        Granica granica = granica();
        if (granica.bezGranicy()) return;
        int x0 = (int) Math.round(pikselX(uklad, granica.minChunk()));
        // The far edge is maksChunk() + 1 because the last chunk's edge is where the next chunk
        // starts, so the frame encloses maksChunk fully.
        int x1 = (int) Math.round(pikselX(uklad, granica.maksChunk() + 1));
        int z0 = (int) Math.round(pikselZ(uklad, granica.minChunk()));
        int z1 = (int) Math.round(pikselZ(uklad, granica.maksChunk() + 1));

        int k = 0xFFE04A4A;
        // Four 1-pixel strips lie inside the rectangle: top, bottom, left, right.
        graphics.fill(x0, z0, x1, z0 + 1, k);
        graphics.fill(x0, z1 - 1, x1, z1, k);
        graphics.fill(x0, z0, x0 + 1, z1, k);
        graphics.fill(x1 - 1, z0, x1, z1, k);
    }

    private void rysujInnychGraczy(GuiGraphicsExtractor graphics, Uklad uklad) {
        if (!innySwiat() && !wWymiarze()) return;
        for (MapaGraczePayload.Gracz g : MapaKlienta.gracze(wymiar())) {
            // Player positions are in blocks, so dividing by 16 gives the chunk coordinate.
            int x = (int) Math.round(pikselX(uklad, g.x() / 16.0));
            int z = (int) Math.round(pikselZ(uklad, g.z() / 16.0));
            // The 12-pixel margin keeps drawing heads and nicks whose centre is just off screen.
            if (x < -12 || x > uklad.szerokosc() + 12 || z < -12 || z > uklad.wysokosc() + 12) continue;

            Identifier twarz = skorka(g.id());
            if (twarz == null) {
                // Without a skin, a 5x5 black square with a 3x3 blue dot marks the player.
                graphics.fill(x - 2, z - 2, x + 3, z + 3, 0xFF000000);
                graphics.fill(x - 1, z - 1, x + 2, z + 2, 0xFF7AD4FF);
            } else {
                // twarz to piksele 8-15 glowy, warstwa 40-47 to nakladka
                int p = 6;
                // The black frame is one pixel wider than the 12x12 face on each side.
                graphics.fill(x - p - 1, z - p - 1, x + p + 1, z + p + 1, 0xFF000000);
                // Copies the 8x8 region at (8, 8) of the 64x64 skin texture, scaled to 12x12. The
                // second blit lays the overlay from (40, 8) over it.
                graphics.blit(RenderPipelines.GUI_TEXTURED, twarz, x - p, z - p, 8.0F, 8.0F, 12, 12, 8, 8, 64, 64);
                graphics.blit(RenderPipelines.GUI_TEXTURED, twarz, x - p, z - p, 40.0F, 8.0F, 12, 12, 8, 8, 64, 64);
            }

            graphics.centeredText(font, g.nick(), x, z - 12, 0xFF7AD4FF);
        }
    }

    /** Skin gracza z listy graczy polaczenia. Null gdy nie ma go wcale. */
    private static Identifier skorka(UUID gracz) {
        ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
        // Returns null both without a connection and when the player is missing from the list.
        PlayerInfo info = polaczenie == null ? null : polaczenie.getPlayerInfo(gracz);
        return info == null ? null : info.getSkin().body().texturePath();
    }

    private void rysujGracza(GuiGraphicsExtractor graphics, Uklad uklad) {
        Player gracz = Minecraft.getInstance().player;
        // strzalka tylko gdy gracz jest na pokazywanej mapie
        if (!graczNaMapie() || gracz == null) return;
        float x = (float) pikselX(uklad, gracz.getX() / 16.0);
        float z = (float) pikselZ(uklad, gracz.getZ() / 16.0);

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        // Translating first and drawing at -8, -8 makes the 16x16 arrow rotate about its own
        // centre.
        pose.translate(x, z);
        // obrot strzalki wedlug kierunku patrzenia gracza, przesuniety o 180 stopni
        pose.rotate((float) Math.toRadians(gracz.getYRot() + 180.0f));
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                STRZALKA, -8, -8, 0.0f, 0.0f, 16, 16, 16, 16);
        pose.popMatrix();
    }

    private void rysujZaznaczenie(GuiGraphicsExtractor graphics, Uklad uklad) {
        Prostokaty partia = new Prostokaty();
        List<int[]> krzyzyki = new ArrayList<>();

        zaznaczenie(partia, krzyzyki, uklad);

        partia.rysuj(graphics);
        for (int[] k : krzyzyki) krzyzyk(graphics, uklad, k[0], k[1]);
    }

    /** Zbiera wypelnienia i wspolrzedne krzyzykow; krzyzyki rysowane sa po wypelnieniach. */
    private void zaznaczenie(Prostokaty partia, List<int[]> krzyzyki, Uklad uklad) {
        int[] chunk = kartaChunk();
        if (chunk == null) return;
        int x = chunk[0], z = chunk[1];
        JsonObject wpis = wpis(x, z);

        // Every entry must carry a "moja" field, or getAsBoolean fails here.
        boolean moja = wpis != null && wpis.get("moja").getAsBoolean();
        // admin na cudzej dzialce widzi to samo co wlasciciel
        if (moja || (admin() && wpis != null)) {
            // Fill order sets the layering: white field first, then gold sale packages, then the
            // selection on top.
            for (long k : pole(x, z)) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x38FFFFFF);

            Set<Long> zlote = new HashSet<>();
            // w sekcji sprzedazy cale pole jest zlote
            if (sekcja == Sekcja.SPRZEDAZ)
                zlote.addAll(pole(x, z));
            for (long k : zaznaczone) {
                JsonObject w = wpisy.get(k);
                if (w != null && w.has("naSprzedaz")) zlote.addAll(pakiet(Pola.x(k), Pola.z(k)));
            }
            for (long k : zlote) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x58FFD37A);

            for (long k : zaznaczone) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x40FFD37A);
            // krzyzyk tylko na srodkowym chunku dzialki
            for (long k : zaznaczone)
                if (srodekDzialki(k)) krzyzyki.add(new int[]{Pola.x(k), Pola.z(k)});
        } else {
            // With nothing selected, a foreign or free chunk gets no highlight.
            if (wybranyX == null) return;
            JsonObject kliknietaKopalnia = kopalnie.get(Pola.klucz(x, z));
            if (kliknietaKopalnia != null) {
                // An admin in single-chunk mode sees only a cross on the clicked mine chunk, not
                // the whole mine.
                if (admin() && pojedynczeChunki) {
                    krzyzyki.add(new int[]{x, z});
                    return;
                }
                for (long k : kopalniaWDzialce(x, z, kliknietaKopalnia)) wypelnijChunk(partia, uklad, Pola.x(k), Pola.z(k), 0x38FFFFFF);
                return;
            }
            // Free chunks with a selection show the selection. Only without a selection does a
            // free chunk end with nothing drawn.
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
        float srodekX = (float) pikselX(uklad, chunkX + 0.5);
        float srodekZ = (float) pikselZ(uklad, chunkZ + 0.5);
        // Half-length of each bar is at least 3 pixels. At komorka 16 it is (16 - 3) / 2 = 6.
        int polowa = Math.max(3, (uklad.komorka() - 3) / 2);
        Matrix3x2fStack pose = graphics.pose();
        // Two passes at 45 and 135 degrees form the X. The black bar is one pixel larger on every
        // side, so it outlines the gold one.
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
        int y = height - 12 - 2;
        graphics.fill(0, y - 3, width, height, 0xA0000000);

        // Text starts past the drawer's right edge (lewoSzuflady() + 214 + 4). When that sum is
        // negative it starts at 8.
        int lewo = 8 + Math.max(0, lewoSzuflady() + 214 + 4);
        String lewy = podKursorem != null
                ? innySwiat()
                        ? nazwaSwiata(swiatMapy) + " · chunk " + podKursorem[0] + ", " + podKursorem[1]
                                + " (bloki " + podKursorem[0] * 16 + ", " + podKursorem[1] * 16 + ")"
                        : opisChunka(podKursorem[0], podKursorem[1])
                : (innySwiat() ? nazwaSwiata(swiatMapy) + " · " : "") + "Środek: chunk " + srodekX() + ", " + srodekZ();
        String prawy = "klik: wybierz · kółko: zoom · "
                + String.format(Locale.ROOT, "%.1fx", uklad.komorka() / 16.0);
        int prawo = uklad.szerokosc() - 8 - font.width(prawy);
        // tekst przycinany, zeby nie wchodzil na prawy napis
        graphics.text(font, przytnij(lewy, Math.max(40, prawo - lewo - 12)), lewo, y, 0xFFAAAAAA);
        // The right text never starts left of the left text, even on narrow screens.
        graphics.text(font, prawy, Math.max(lewo, prawo), y, 0xFFAAAAAA);
    }

    private String opisChunka(int x, int z) {
        // Chunk times 16 is the block coordinate of the chunk's corner, e.g. chunk -3 starts at
        // block -48.
        String chunk = "chunk " + x + ", " + z + " (bloki " + x * 16 + ", " + z * 16 + ")";
        int[] dzialka = Siatka.dzialka(x, z);
        boolean plac = dzialka != null && Siatka.plac(dzialka[0], dzialka[1]);
        String gdzie = dzialka == null
                ? "Droga" + (wpis(x, z) == null ? "" : " · " + chunk)
                : (plac ? "Plac · " : "Działka " + dzialka[0] + ", " + dzialka[1] + " · ") + chunk;
        // The checks return in order: outside the border, then mine, then free, then owned. An
        // earlier match hides the later details.
        if (!granica().chunk(x, z)) return gdzie + " — poza granicą świata";
        JsonObject kopalnia = kopalnie.get(Pola.klucz(x, z));
        if (kopalnia != null) return gdzie + " — kopalnia " + etykietaKopalni(kopalnia);
        JsonObject wpis = wpis(x, z);
        if (wpis == null)
            return gdzie + (dzialka == null ? " — wspólna" : plac ? " — wspólny" : " — wolna");
        // More than one plot in the owner's connected field is reported as combined.
        int dzialek = dzialkiZ(Pola.pole(wlasciciele(), Pola.klucz(x, z))).size();
        String kto = wpis.get("moja").getAsBoolean() ? "Twoja" : wpis.get("wlasciciel").getAsString();
        String sprzedaz = wpis.has("naSprzedaz") ? ", na sprzedaż za " + wpis.get("naSprzedaz").getAsLong() : "";
        return gdzie + " — " + kto
                + (dzialek > 1 ? ", " + dzialek + " połączone" : "") + sprzedaz;
    }

    /** Przycina tekst do szerokosci, konczac go wielokropkiem. */
    private String przytnij(String tekst, int szerokosc) {
        if (font.width(tekst) <= szerokosc) return tekst;
        // Reserves room for the ellipsis. Math.max keeps the requested width from going negative
        // on very narrow limits.
        return font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…"))).stripTrailing() + "…";
    }

    /** Gorny rzad: szuflada, monety, dzialki, przyciski admina i komunikat. */
    private void rysujZetony(GuiGraphicsExtractor graphics) {
        int y = 8;

        przyciski.add(new Przycisk(4, y - 2, 16, "☰", "~szuflada", "", 0, true, Styl.ZWYKLY));

        int x = 26;
        x = zeton(graphics, x, y, monety() + " monet", 0xFFFFD37A);
        x = zeton(graphics, x, y, "działki " + posiadane() + " / " + limit(), 0xFFFFFFFF);

        // Records where the chips end before the admin buttons are added.
        koniecZetonow = x;
        if (admin()) {
            x = zeton(graphics, x, y, "TRYB ADMINA · /plotadmin", 0xFFE07B45);
            x = lezka(x, y, "Place", "b_okno", "plac");
            x = lezka(x, y, "Drogi", "b_okno", "drogi");
            x = lezka(x, y, "Labirynt", "l_okno", "");
            x = lezka(x, y, "Warpy", "w_okno", "");
            x = lezka(x, y, "Hologramy", "h_okno", "") + 2;
            if (!filtrNick.isEmpty()) zeton(graphics, x, y, "podświetlone: " + filtrNick, 0xFFFFD37A);
        }

        // A message is shown for 6000 ms after komunikatOd. This needs stan to be set.
        if (stan.has("komunikat") && System.currentTimeMillis() - komunikatOd < 6000L) {
            String tekst = stan.get("komunikat").getAsString();
            // Message box width is capped at half the screen, and the text is trimmed to fit
            // inside its 5-pixel padding.
            int szer = Math.min(width / 2, font.width(tekst) + 10);
            Pigulki.okno(graphics, 4, y + 14, 4 + szer, y + 14 + 12 + 2, 5,
                    0xE60B0C11,
                    0xFF63D27F);
            graphics.text(font, przytnij(tekst, szer - 10), 9, y + 17, 0xFF63D27F);
        }
    }

    private int lezka(int x, int y, String etykieta, String akcja, String argument) {
        return lezka(x, y, etykieta, akcja, argument, Styl.ZWYKLY);
    }

    /** Dodaje przycisk z etykieta i zwraca x tuz za nim. */
    private int lezka(int x, int y, String etykieta, String akcja, String argument, Styl styl) {
        // 12 pixels of padding around the label. The next button starts 4 pixels after this one.
        int szer = font.width(etykieta) + 12;
        przyciski.add(new Przycisk(x, y, szer, etykieta, akcja, argument, 0, true, styl));
        return x + szer + 4;
    }

    /** Przyciski swiatow mapy tuz nad paskiem statusu. */
    private void rysujSwiaty() {
        JsonArray swiaty = swiatyMapy();
        // przy jednym swiecie nie ma czego wybierac
        if (swiaty.size() < 2) return;

        int x = 8 + Math.max(0, lewoSzuflady() + 214 + 4);
        // One row of buttons, 17 pixels above the status-bar text.
        int y = height - 12 - 2 - 17;
        for (JsonElement e : swiaty) {
            JsonObject swiat = e.getAsJsonObject();
            String id = swiat.get("id").getAsString();
            // The world currently shown uses the WLACZONY style.
            x = lezka(x, y, swiat.get("nazwa").getAsString(), "~swiat", id,
                    id.equals(wymiar()) ? Styl.WLACZONY : Styl.ZWYKLY);
        }
    }

    private void rysujWybranyWSwiecie(GuiGraphicsExtractor graphics, Uklad uklad) {
        if (wybranyWSwiecie == null) return;

        int x0 = (int) Math.round(pikselX(uklad, wybranyWSwiecie[0]));
        int z0 = (int) Math.round(pikselZ(uklad, wybranyWSwiecie[1]));
        int x1 = (int) Math.round(pikselX(uklad, wybranyWSwiecie[0] + 1));
        int z1 = (int) Math.round(pikselZ(uklad, wybranyWSwiecie[1] + 1));
        // The frame is kept at least 2 pixels wide and tall when zoomed far out.
        ramka(graphics, x0, z0, Math.max(x0 + 2, x1), Math.max(z0 + 2, z1), 0xFFFFD37A);
    }

    /** Karta chunka wybranego w innym swiecie, z przyciskiem skoku. */
    private void rysujKarteSwiata(GuiGraphicsExtractor graphics) {
        // karta holds x, y, width and height of the card. It is null whenever no card is drawn.
        if (wybranyWSwiecie == null) { karta = null; return; }

        int x = wybranyWSwiecie[0], z = wybranyWSwiecie[1];
        int lewo = width - 8 - 200, y = 10;
        // dol = 10 + 14 + 12 + 16 + 11 = 63, so the card is 64 pixels tall, 208 wide, and ends 4
        // pixels from the right edge.
        int dol = y + 14 + 12 + 16 + 11;
        karta = new int[]{lewo - 4, 4, 208, dol + 5 - 4};

        Pigulki.okno(graphics, karta[0], karta[1], karta[0] + karta[2], karta[1] + karta[3], 8,
                0xE60B0C11,
                0x40FFFFFF);

        graphics.text(font, nazwaSwiata(swiatMapy), lewo, y, 0xFFFFD37A);
        y += 14;
        graphics.text(font, "Chunk " + x + ", " + z, lewo, y, 0xFFFFFFFF);
        y += 12;
        // A chunk spans 16 blocks, e.g. chunk 2 covers blocks 32…47.
        graphics.text(font, "Bloki " + (x * 16) + "…" + (x * 16 + 15)
                + ", " + (z * 16) + "…" + (z * 16 + 15), lewo, y, 0xFFAAAAAA);
        y += 16;
        // The argument has the form "world;x,z".
        przyciski.add(new Przycisk(lewo, y, 44, "Skocz", "a_tp_swiat",
                swiatMapy + ";" + x + "," + z, 0, true, Styl.ZWYKLY));
    }

    private int zeton(GuiGraphicsExtractor graphics, int x, int y, String tekst, int kolor) {
        int szer = font.width(tekst) + 10;
        Pigulki.okno(graphics, x, y - 2, x + szer, y + 11, 5, 0xE60B0C11, 0x40FFFFFF);
        graphics.text(font, tekst, x + 5, y + 1, kolor);
        // Chips are spaced 6 pixels apart. The returned x is where the next one starts.
        return x + szer + 6;
    }
}
