/*
 * Runs a client-side 3x3 scratch card: the server sends a card as JSON, the player rubs off a
 * silver overlay with the mouse, and the screen sends "nastepna" or "koniec" back. The silver
 * lives in a 320x260 NativeImage, and the byte array warstwa records which field each texture
 * pixel still covers, so scratching, auto-reveal and the per-field counters all work on that
 * shared state. The render pass draws the field backgrounds and icons first and blits the silver
 * texture over them, so only scratched pixels show the content. A field opens once 60% of its
 * pixels are gone, and when all nine are open koniec() plays the result sound and reports the end.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.common.network.kasyno.ZdrapkaAkcjaPayload;

/**
 * Okno zdrapki. 3x3 pól, każde z ikoną i napisem. Warstwa srebra siedzi w teksturze 320x260
 * (w 2x skali) i jest zeskrobywana myszą; pole otwiera się po zdrapaniu 60% jego warstwy.
 * Wynik przychodzi z serwera (wygrywające pola w "trojka").
 *
 * "Zdrap wszystko" odkrywa pola po kolei, "Następna" wysyła "nastepna", a zakończenie
 * i zamknięcie okna wysyłają "koniec".
 */
public final class ZdrapkaScreen extends Screen {

    private static final int POLE_W = 50;
    private static final int POLE_H = 40;
    private static final int ODSTEP = 5;
    /**
     * The three fields and two gaps of one row or column give the scratch area size in GUI pixels.
     */
    private static final int OBSZAR_W = POLE_W * 3 + ODSTEP * 2;     // 160
    private static final int OBSZAR_H = POLE_H * 3 + ODSTEP * 2;     // 130

    private static final int SZER = 196;
    private static final int WYS = 236;

    /**
     * Each GUI pixel of the scratch area maps to SxS texture pixels, so the silver is drawn at
     * double resolution.
     */
    private static final int S = 2;                    // skala tekstury nad polem
    private static final int TEX_W = OBSZAR_W * S;     // 320
    private static final int TEX_H = OBSZAR_H * S;     // 260
    /**
     * The radius is measured in texture pixels, so on screen it covers about half as many GUI
     * pixels.
     */
    private static final float PEDZEL = 8.5F;          // promień gumki w pikselach tekstury
    /**
     * With a 100x80 texture field of 8000 pixels, the field opens once at most about 3200 of them
     * are left.
     */
    private static final double PROG = 0.6;            // ile musi zniknąć warstwy, by pole się otworzyło

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int SZARY = 0xFF9A9088;
    private static final int MIEDZ = 0xFFE07B45;
    private static final int MIEDZ_JASNA = 0xFFF2A778;
    private static final int MIEDZ_CIEMNA = 0xFFA85A2E;
    private static final int KREM = 0xFFF4F0E8;        // po odkryciu
    private static final int KREM_RAMKA = 0xFFD9CFC0;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_POD = 0xFF262229;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int ZIELONY = 0xFF8BE28B;
    private static final int SZARY_JASNY = 0xFFB8AEA4;

    /** Mały "?" wypalony w warstwie srebra, siatka 5x7 (każda komórka 4x4 piksele). */
    private static final String[] PYTAJNIK = {
            ".###.",
            "#...#",
            "....#",
            "...#.",
            "..#..",
            ".....",
            "..#.."
    };

    /**
     * Each new screen takes the next value, so every instance registers its texture under a
     * separate identifier.
     */
    private static int licznikTekstur;

    /**
     * rodzaj picks the caption colour in the render pass: "kwota" and "klucz" have their own
     * colours and every other value gets the default.
     */
    private record Pole(ItemStack ikona, String napis, String rodzaj) { }

    /**
     * Screen-space rectangle with a half-open hit test, so a point on the right or bottom edge is
     * outside.
     */
    private record Prostokat(int x, int y, int w, int h) {
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * One silver flake, measured in GUI pixels, with velocity in pixels per second and od as its
     * creation time in ms. Its position is computed from age at draw time, not stepped each tick.
     */
    private static final class Okruch {
        float x, y, vx, vy;
        final long od;
        final int kolor;

        Okruch(float x, float y, float vx, float vy, long od, int kolor) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.od = od;
            this.kolor = kolor;
        }
    }

    private final Random los = new Random();
    /**
     * A static counter supplies a unique path per instance, so two screens never share or release
     * each other's texture.
     */
    private final Identifier idTekstury = Identifier.fromNamespaceAndPath("talrivo", "zdrapka/" + licznikTekstur++);

    /** Warstwa srebra; zdrapane piksele są przezroczyste. */
    private NativeImage obraz;
    private DynamicTexture tekstura;
    /**
     * Set whenever the image changes; the render pass uploads the texture only then and clears the
     * flag.
     */
    private boolean brudna;

    private long id;
    /**
     * Kept at nine or more by padding in karta; the render pass reads only the first nine.
     */
    private final List<Pole> pola = new ArrayList<>();      // 9 pól
    private final boolean[] wTrojce = new boolean[9];
    private boolean wygrana;
    private String opisWygranej = "";
    /**
     * Cards left in the inventory, as reported by the server; drives the "Następna" button and the
     * counter in the header.
     */
    private int zostalo;

    /** Które pole srebra siedzi pod tym pikselem (0-8), -1 = już zdrapane / nigdy nie było. */
    private final byte[] warstwa = new byte[TEX_W * TEX_H];
    /**
     * Silver pixel count per field when painted, and the count still covering it; their ratio
     * decides when the field opens.
     */
    private final int[] wszystkie = new int[9];
    private final int[] zostaloWarstwy = new int[9];
    /**
     * Reveal time in ms per field, with 0 meaning still covered. It works both as the flag and as
     * the start of the pop animation.
     */
    private final long[] odkryte = new long[9];
    private int ileOdkrytych;

    private boolean drapie;
    private double ostX, ostY;
    private long ostatniDzwiek;
    private long koniecOd = -1;          // czas końca zabawy w ms; -1 = jeszcze skrobie się
    private boolean wyslanoKoniec;
    private long samoOd = -1;            // czas następnego odkrycia przy "Zdrap wszystko"; -1 = wyłączone
    private final List<Okruch> okruchy = new ArrayList<>();

    private final List<Prostokat> przyciskiPola = new ArrayList<>();
    private final List<String> przyciskiAkcja = new ArrayList<>();

    /**
     * The card is loaded before init, so obraz is still null here and karta skips repainting; init
     * paints the layer afterwards.
     */
    private ZdrapkaScreen(JsonObject karta) {
        super(Component.literal("Zdrapka"));
        karta(karta);
    }

    /** Podmienia otwarty panel zamiast otwierać drugi. */
    public static void przyjmij(String json) {
        JsonObject o;
        try {
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException zly) {
            // A payload that is not a JSON object is dropped without opening anything.
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Reusing the open screen keeps its texture and only repaints the silver for the new card.
        if (mc.gui.screen() instanceof ZdrapkaScreen okno) {
            okno.karta(o);
        } else {
            mc.gui.setScreen(new ZdrapkaScreen(o));
        }
    }

    private void karta(JsonObject o) {
        this.id = o.has("id") ? o.get("id").getAsLong() : 0L;

        pola.clear();
        JsonArray p = o.has("pola") ? o.getAsJsonArray("pola") : new JsonArray();
        for (JsonElement e : p) {
            JsonObject po = e.getAsJsonObject();
            ItemStack ikona = new ItemStack(Items.PAPER);
            // With no "m" key the empty string is parsed, and if tryParse returns null the icon
            // stays plain paper.
            Identifier model = Identifier.tryParse(po.has("m") ? po.get("m").getAsString() : "");
            if (model != null) {
                ikona.set(DataComponents.ITEM_MODEL, model);
            }
            pola.add(new Pole(ikona,
                    po.has("n") ? po.get("n").getAsString() : "",
                    po.has("r") ? po.get("r").getAsString() : ""));
        }
        // Padding guarantees the render loop's pola.get(i) for 0..8 has an entry even for a short
        // or missing "pola" array.
        while (pola.size() < 9) {                    // brakujące pola dopełniamy pustymi
            pola.add(new Pole(new ItemStack(Items.COAL), "", "nic"));
        }

        Arrays.fill(wTrojce, false);
        JsonArray t = o.has("trojka") ? o.getAsJsonArray("trojka") : new JsonArray();
        for (JsonElement e : t) {
            int i = e.getAsInt();
            // Indexes outside 0..8 are ignored, so only fields on the grid are marked as winning.
            if (i >= 0 && i < 9) {
                wTrojce[i] = true;
            }
        }

        // A win is decided only by a non-empty "trojka" list, not by the "wygrana" text, which
        // only supplies the description.
        wygrana = !t.isEmpty();
        opisWygranej = o.has("wygrana") ? o.get("wygrana").getAsString() : "";
        zostalo = o.has("zostalo") ? o.get("zostalo").getAsInt() : 0;

        // Every per-card flag is reset here, which also lets "koniec" be sent again for the new
        // card.
        ileOdkrytych = 0;
        Arrays.fill(odkryte, 0L);
        koniecOd = -1;
        samoOd = -1;
        wyslanoKoniec = false;
        drapie = false;
        okruchy.clear();

        // If the texture already exists (a card swapped into an open screen), fresh silver is
        // painted at once.
        if (obraz != null) {
            malujWarstwe();
        }
    }

    @Override
    protected void init() {
        // init also runs when the window is resized; the check keeps the existing layer so a
        // resize does not restore scratched silver.
        if (obraz == null) {
            obraz = new NativeImage(TEX_W, TEX_H, true);
            tekstura = new DynamicTexture(() -> "talrivo zdrapka", obraz);
            Minecraft.getInstance().getTextureManager().register(idTekstury, tekstura);
            malujWarstwe();
        }
    }

    private static int poleX(int i) {
        // Column offset in GUI pixels, for example field 5 sits in column 2 at 2*55 = 110.
        return (i % 3) * (POLE_W + ODSTEP);
    }

    private static int poleY(int i) {
        // Row offset, for example field 5 sits in row 1 at 45; the texture then uses twice these
        // values.
        return (i / 3) * (POLE_H + ODSTEP);
    }

    // ── warstwa srebra ───────────────────────────────────────────────────────

    private void malujWarstwe() {
        // Marking every pixel as uncovered first leaves the gaps between fields at -1, so
        // scratching there removes nothing.
        Arrays.fill(warstwa, (byte) -1);
        for (int y = 0; y < TEX_H; y++) {
            for (int x = 0; x < TEX_W; x++) {
                obraz.setPixelABGR(x, y, 0);             // obwódki między polami i rogi zostają przezroczyste
            }
        }

        int pw = POLE_W * S;
        int ph = POLE_H * S;
        for (int i = 0; i < 9; i++) {
            int x0 = poleX(i) * S;
            int y0 = poleY(i) * S;
            int ile = 0;

            // znak zapytania wyśrodkowany na polu
            int znakX = x0 + (pw - 5 * 4) / 2;
            int znakY = y0 + (ph - 7 * 4) / 2;
            for (int y = 0; y < ph; y++) {
                for (int x = 0; x < pw; x++) {
                    // A diagonal sine stripe, phase-shifted per field, gives a sheen of about ±20
                    // on the base grey of 186, plus up to ±7 noise.
                    double polysk = 20 * Math.sin((x0 + x - (y0 + y)) * 0.045 + i * 0.7);
                    int v = 186 + (int) polysk + los.nextInt(15) - 7;
                    int xEk = x0 + x;
                    int yEk = y0 + y;
                    // A two-pixel lighter top-left edge and a darker bottom-right edge give each
                    // field a raised look.
                    if (x < 2 || y < 2) v += 26;
                    else if (x >= pw - 2 || y >= ph - 2) v -= 34;
                    // Glyph pixels are darkened, and pixels whose neighbour one step up and left
                    // is in the glyph are brightened, so the mark looks pressed in.
                    if (znak(xEk - znakX, yEk - znakY)) v -= 40;               // wklęsły
                    else if (znak(xEk - znakX + 1, yEk - znakY + 1)) v += 22;  // a zaraz obok jasny - to nadaje wypał
                    // Roughly one pixel in 260 gets a bright speck.
                    if (los.nextInt(260) == 0) v += 45;
                    obraz.setPixelABGR(xEk, yEk, srebro(v));
                    warstwa[yEk * TEX_W + xEk] = (byte) i;
                    ile++;
                }
            }
            // The count here is always 100*80 = 8000 per field, since every pixel of the field
            // rectangle is painted.
            wszystkie[i] = ile;
            zostaloWarstwy[i] = ile;
        }
        brudna = true;
    }

    private static boolean znak(int x, int y) {
        // Offsets outside the glyph on the negative side count as blank; the length checks cover
        // the positive side.
        if (x < 0 || y < 0) {
            return false;
        }
        // Each pattern cell covers a 4x4 block of texture pixels.
        int bx = x / 4;
        int by = y / 4;
        return by < PYTAJNIK.length && bx < PYTAJNIK[by].length() && PYTAJNIK[by].charAt(bx) == '#';
    }

    private static int srebro(int v) {
        int r = Math.clamp(v, 0, 255);
        int g = Math.clamp(v + 3, 0, 255);
        int b = Math.clamp(v + 10, 0, 255);
        // Packs an opaque colour in the ABGR order setPixelABGR takes, with blue slightly above
        // red; for v=186 that is r 186, g 189, b 196.
        return 0xFF000000 | b << 16 | g << 8 | r;
    }

    // ── geometria ────────────────────────────────────────────────────────────

    private int obszarX() {
        // The left margin of 18 equals (196 - 160) / 2, which centres the scratch area in the
        // panel.
        return lewo() + 18;
    }

    private int obszarY() {
        return gora() + 40;
    }

    private int lewo() {
        return (width - SZER) / 2;
    }

    private int gora() {
        // The panel top never goes above y=4, so on a very short window it stays on screen and
        // overflows the bottom instead.
        return Math.max(4, (height - WYS) / 2);
    }

    /**
     * Zeskrobuje krąg warstwy i zwraca ile pikseli rzeczywiście zniknęło.
     */
    private int zdrap(double mx, double my) {
        // Converts the GUI mouse position to texture pixels by offsetting to the area and
        // multiplying by S.
        float cx = (float) ((mx - obszarX()) * S);
        float cy = (float) ((my - obszarY()) * S);
        // The radius varies per stroke between 7.5 and 9.5 texture pixels.
        float r = PEDZEL + los.nextFloat() * 2 - 1;

        // The bounding box is clamped to the texture, so a brush near or past the edge reads no
        // pixel outside the array.
        int x0 = Math.max(0, (int) Math.floor(cx - r));
        int x1 = Math.min(TEX_W - 1, (int) Math.ceil(cx + r));
        int y0 = Math.max(0, (int) Math.floor(cy - r));
        int y1 = Math.min(TEX_H - 1, (int) Math.ceil(cy + r));

        int starte = 0;
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                float dx = x + 0.5f - cx;
                float dy = y + 0.5f - cy;
                float d2 = dx * dx + dy * dy;
                // Pixel centres outside the radius are kept, and those in the outer 1.5-pixel ring
                // are skipped with probability 1/3.
                if (d2 > r * r || (d2 > (r - 1.5f) * (r - 1.5f) && los.nextInt(3) == 0)) {
                    continue;                               // poszarpana krawędź zamiast idealnego koła
                }
                int k = y * TEX_W + x;
                int pole = warstwa[k];
                // Pixels already cleared or in a gap are skipped, so the per-field counters never
                // drop twice for one pixel.
                if (pole < 0) {
                    continue;
                }
                warstwa[k] = -1;
                obraz.setPixelABGR(x, y, 0);
                zostaloWarstwy[pole]--;
                starte++;

                // The check runs per cleared pixel, so a field can open in the middle of a stroke;
                // odkryj then clears the rest of its silver.
                if (odkryte[pole] == 0 && zostaloWarstwy[pole] <= wszystkie[pole] * (1 - PROG)) {
                    odkryj(pole);
                }
            }
        }

        if (starte > 0) {
            brudna = true;
            // Flakes are capped at 90 live ones, and a stroke that removed something spawns one
            // only half the time.
            if (okruchy.size() < 90 && los.nextInt(2) == 0) {
                okruch((float) mx, (float) my);
            }
            long teraz = System.currentTimeMillis();
            if (teraz - ostatniDzwiek > 85) {           // dźwięk drapania najwyżej co 85 ms
                ostatniDzwiek = teraz;
                // Only strokes that actually removed silver play a sound, so rubbing cleared areas
                // stays silent.
                dzwiek(SoundEvents.BRUSH_SAND, 1.5f + los.nextFloat() * 0.3f, 0.25f);
            }
        }
        return starte;
    }

    private void okruch(float x, float y) {
        int v = 170 + los.nextInt(60);
        // Flakes use a grey between 170 and 229, in the same slightly-blue tint as the silver.
        int kolor = 0xFF000000 | v << 16 | v + 3 << 8 | Math.min(255, v + 10);
        // Horizontal speed is up to ±30 px/s and the initial upward speed is 10–40 px/s; gravity
        // is applied when drawing.
        okruchy.add(new Okruch(x, y, (los.nextFloat() - 0.5f) * 60, -10 - los.nextFloat() * 30,
                System.currentTimeMillis(), kolor));
    }

    private void odkryj(int pole) {
        // Both the scratch threshold and "Zdrap wszystko" call this, so the guard stops a field
        // being counted twice.
        if (odkryte[pole] != 0) {
            return;
        }
        int x0 = poleX(pole) * S;
        int y0 = poleY(pole) * S;
        for (int y = y0; y < y0 + POLE_H * S; y++) {
            for (int x = x0; x < x0 + POLE_W * S; x++) {
                int k = y * TEX_W + x;
                // Clearing only pixels still tagged with this field leaves the already scratched
                // ones and the gaps alone.
                if (warstwa[k] == pole) {
                    warstwa[k] = -1;
                    obraz.setPixelABGR(x, y, 0);
                }
            }
        }
        zostaloWarstwy[pole] = 0;
        odkryte[pole] = System.currentTimeMillis();
        ileOdkrytych++;
        brudna = true;

        // okruchy nad polem i dźwięk - coraz wyższy przy każdym kolejnym polu
        float cx = obszarX() + poleX(pole) + POLE_W / 2f;
        float cy = obszarY() + poleY(pole) + POLE_H / 2f;
        for (int i = 0; i < 5 && okruchy.size() < 90; i++) {
            okruch(cx + (los.nextFloat() - 0.5f) * POLE_W, cy + (los.nextFloat() - 0.5f) * POLE_H);
        }
        // Pitch rises by 0.09 with each revealed field, from 0.89 for the first to 1.61 for the
        // ninth.
        dzwiek(SoundEvents.NOTE_BLOCK_PLING.value(), 0.8f + 0.09f * ileOdkrytych, 0.35f);

        // Revealing the ninth field ends the game, whether it was done by scratching or by "Zdrap
        // wszystko".
        if (ileOdkrytych >= 9) {
            koniec();
        }
    }

    private void koniec() {
        koniecOd = System.currentTimeMillis();
        samoOd = -1;
        drapie = false;
        if (wygrana) {
            dzwiek(SoundEvents.AMETHYST_BLOCK_CHIME, 1.0f, 1.0f);
        } else {
            dzwiek(SoundEvents.NOTE_BLOCK_BASS.value(), 0.6f, 0.4f);
        }
        // Goes through wyslij, which sends "koniec" at most once per card even though removed()
        // sends it too.
        wyslij("koniec");
    }

    private void wyslij(String akcja) {
        // "koniec" is marked as sent before the channel check, so a later call skips it even if
        // nothing went out.
        if (akcja.equals("koniec")) {
            if (wyslanoKoniec) {
                return;
            }
            wyslanoKoniec = true;
        }
        // If the server does not accept this payload type, the action is dropped without an error.
        if (ClientPlayNetworking.canSend(ZdrapkaAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new ZdrapkaAkcjaPayload(akcja, id));
        }
    }

    private static void dzwiek(SoundEvent zdarzenie, float wysokosc, float glosnosc) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(zdarzenie, wysokosc, glosnosc));
    }

    @Override
    public void tick() {
        // samoOd is set only by the "Zdrap wszystko" button and is ignored once the card has
        // ended.
        if (samoOd > 0 && koniecOd < 0) {
            // "Zdrap wszystko": co 90 ms odkrywa kolejne nieodkryte pole
            long teraz = System.currentTimeMillis();
            // The loop catches up if ticks arrive late: each pass reveals the lowest-index covered
            // field and moves the schedule 90 ms on, so a 200 ms gap reveals three fields.
            while (samoOd <= teraz && koniecOd < 0) {
                for (int i = 0; i < 9; i++) {
                    if (odkryte[i] == 0) {
                        odkryj(i);
                        break;
                    }
                }
                samoOd += 90;
            }
        }
    }

    // ── rysowanie ────────────────────────────────────────────────────────────

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        // Button rectangles are rebuilt on every frame, so mouseClicked hit-tests exactly the
        // buttons drawn last.
        przyciskiPola.clear();
        przyciskiAkcja.clear();
        int x = lewo();
        int y = gora();
        long teraz = System.currentTimeMillis();

        Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);
        super.extractRenderState(g, mx, my, partialTick);

        g.text(font, Component.literal("Zdrapka").withStyle(ChatFormatting.BOLD), x + 10, y + 8, ZLOTO, false);
        if (zostalo > 0) {
            String ile = "w ekwipunku: " + zostalo;
            g.text(font, ile, x + SZER - 10 - font.width(ile), y + 8, SZARY, false);
        }
        g.text(font, "Trzy takie same — wygrywasz", x + 10, y + 20, SZARY_JASNY, false);

        int ax = obszarX();
        int ay = obszarY();

        // podłoża pól - widać je spod zdrapanej warstwy
        Prostokaty p = new Prostokaty();
        p.pudelko(ax - 8, ay - 8, ax + OBSZAR_W + 8, ay + OBSZAR_H + 8, MIEDZ_CIEMNA, MIEDZ);
        p.obrys(ax - 6, ay - 6, ax + OBSZAR_W + 6, ay + OBSZAR_H + 6, MIEDZ_JASNA);
        for (int i = 0; i < 9; i++) {
            int px = ax + poleX(i);
            int py = ay + poleY(i);
            // After a win the backgrounds of non-winning fields are drawn slightly darker.
            boolean przygas = koniecOd > 0 && wygrana && !wTrojce[i];
            p.pudelko(px, py, px + POLE_W, py + POLE_H, przygas ? 0xFFD8D2C6 : KREM, KREM_RAMKA);
        }
        // Field backgrounds and icons are drawn before the silver blit, so they appear only where
        // the silver is transparent.
        p.rysuj(g);

        for (int i = 0; i < 9; i++) {
            Pole pole = pola.get(i);
            int px = ax + poleX(i);
            int py = ay + poleY(i);
            float skala = 1.5f;

            if (odkryte[i] > 0) {
                // wyskoczenie i zejście
                double t = (teraz - odkryte[i]) / 260.0;
                if (t < 1) {
                    skala += (float) (0.35 * Math.sin(t * Math.PI));
                }
            }
            if (koniecOd > 0 && wTrojce[i]) {
                // Winning icons keep oscillating by ±0.12 in scale, with period about 880 ms,
                // after the card ends.
                skala += (float) (0.12 * Math.sin((teraz - koniecOd) / 140.0));
            }
            g.pose().pushMatrix();
            // The 16-pixel item is offset by 8*skala so its centre stays at the field's horizontal
            // middle and 15 pixels down whatever the scale.
            g.pose().translate(px + POLE_W / 2f - 8 * skala, py + 15f - 8 * skala);
            g.pose().scale(skala, skala);
            g.item(pole.ikona(), 0, 0);
            g.pose().popMatrix();

            int kolor = switch (pole.rodzaj()) {
                case "kwota" -> 0xFFA85A2E;
                case "klucz" -> 0xFF2E7D8C;
                default -> 0xFF8A8070;
            };
            String napis = przytnij(pole.napis(), POLE_W - 4);
            g.text(font, napis, px + (POLE_W - font.width(napis)) / 2, py + POLE_H - 11, kolor, false);
        }

        // srebro aktualizuje się tylko gdy coś się realnie zmieniło, nie 60 razy na sekundę
        if (brudna && tekstura != null) {
            tekstura.upload();
            brudna = false;
        }
        if (tekstura != null) {
            // Draws the full 320x260 texture into the 160x130 GUI area, which is where the factor
            // S is undone.
            g.blit(RenderPipelines.GUI_TEXTURED, idTekstury, ax, ay, 0, 0, OBSZAR_W, OBSZAR_H, TEX_W, TEX_H, TEX_W, TEX_H);
        }

        // trzy wygrane pola pulsują od końca
        if (koniecOd > 0 && wygrana) {
            Prostokaty ramki = new Prostokaty();
            // Brightness runs from 0 to 254, so the frame colour moves between gold and the
            // lighter tone.
            int jasnosc = (int) (127 + 127 * Math.sin((teraz - koniecOd) / 160.0));
            int kolor = Pigulki.mieszaj(ZLOTO, 0xFFFFF4C8, jasnosc / 255.0);
            for (int i = 0; i < 9; i++) {
                if (!wTrojce[i]) {
                    continue;
                }
                int px = ax + poleX(i);
                int py = ay + poleY(i);
                ramki.obrys(px - 2, py - 2, px + POLE_W + 2, py + POLE_H + 2, kolor);
                ramki.obrys(px - 1, py - 1, px + POLE_W + 1, py + POLE_H + 1, kolor);
            }
            ramki.rysuj(g);
        }

        if (!okruchy.isEmpty()) {
            Prostokaty o = new Prostokaty();
            Iterator<Okruch> it = okruchy.iterator();
            while (it.hasNext()) {
                Okruch ok = it.next();
                float wiek = (teraz - ok.od) / 1000f;
                // Flakes older than 0.75 s are removed here, during drawing, which also frees room
                // under the cap of 90.
                if (wiek > 0.75f) {
                    it.remove();
                    continue;
                }
                int ox = (int) (ok.x + ok.vx * wiek);
                // Position is start + velocity*t plus 160*t² downward, so upward-moving flakes arc
                // and fall.
                int oy = (int) (ok.y + ok.vy * wiek + 160f * wiek * wiek);
                o.dodaj(ox, oy, ox + 2, oy + 2, ok.kolor);
            }
            o.rysuj(g);
        }

        int wy = ay + OBSZAR_H + 14;
        if (koniecOd > 0) {
            if (wygrana) {
                var w = Component.literal("Wygrana!").withStyle(ChatFormatting.BOLD);
                g.text(font, w, x + (SZER - font.width(w)) / 2, wy - 4, ZLOTO, false);
                String opis = przytnij(opisWygranej, SZER - 20);
                g.text(font, opis, x + (SZER - font.width(opis)) / 2, wy + 7, MIEDZ_JASNA, false);
            } else {
                String w = "Pusto — tym razem nic.";
                g.text(font, w, x + (SZER - font.width(w)) / 2, wy, SZARY, false);
            }
        } else {
            String w = "Przytrzymaj lewy przycisk i drap";
            g.text(font, w, x + (SZER - font.width(w)) / 2, wy, SZARY_JASNY, false);
        }

        int by = y + WYS - 24;
        int bw = 85;
        // The left button is "Następna" after the end when cards remain, "Zdrap wszystko" while
        // playing, and absent after the end with none left.
        if (koniecOd > 0 && zostalo > 0) {
            przycisk(g, new Prostokat(x + 10, by, bw, 16), "Następna (" + zostalo + ")", "nastepna", mx, my);
        } else if (koniecOd < 0) {
            przycisk(g, new Prostokat(x + 10, by, bw, 16), "Zdrap wszystko", "wszystko", mx, my);
        }
        przycisk(g, new Prostokat(x + SZER - 10 - bw, by, bw, 16), "Zamknij", "zamknij", mx, my);
    }

    private void przycisk(GuiGraphicsExtractor g, Prostokat p, String napis, String akcja, int mx, int my) {
        boolean pod = p.pod(mx, my);
        Pigulki.okno(g, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
                pod ? POLE_POD : POLE, pod ? ZLOTO : POLE_RAMKA);
        String t = przytnij(napis, p.w() - 4);
        g.text(font, t, p.x() + (p.w() - font.width(t)) / 2, p.y() + (p.h() - 8) / 2,
                akcja.equals("nastepna") ? ZIELONY : TEKST, false);
        przyciskiPola.add(p);
        przyciskiAkcja.add(akcja);
    }

    /**
     * Cuts characters from the end until the text with "…" fits the width; a text that is already
     * narrow enough is returned untouched.
     */
    private String przytnij(String tekst, int szer) {
        if (font.width(tekst) <= szer) {
            return tekst;
        }
        String t = tekst;
        // If even "…" alone is too wide, the loop empties the string and only the ellipsis is
        // returned.
        while (!t.isEmpty() && font.width(t + "…") > szer) {
            t = t.substring(0, t.length() - 1);
        }
        return t + "…";
    }

    // ── wejście ──────────────────────────────────────────────────────────────

    private boolean naObszarze(double mx, double my) {
        return mx >= obszarX() && mx < obszarX() + OBSZAR_W && my >= obszarY() && my < obszarY() + OBSZAR_H;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only button number 1 is handled here: buttons first, then the scratch area, and any
        // other click goes to Screen.
        if (event.button() == 1) {
            for (int i = 0; i < przyciskiPola.size(); i++) {
                if (przyciskiPola.get(i).pod(event.x(), event.y())) {
                    klik(przyciskiAkcja.get(i));
                    return true;
                }
            }
            // Scratching starts only inside the area and only while the card has not ended.
            if (koniecOd < 0 && naObszarze(event.x(), event.y())) {
                drapie = true;
                ostX = event.x();
                ostY = event.y();
                zdrap(ostX, ostY);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (drapie && event.button() == 1 && koniecOd < 0) {
            double odl = Math.hypot(event.x() - ostX, event.y() - ostY);
            // The drag path is split into steps of at most 1.5 GUI pixels, for example a 10-pixel
            // move gives 7 brush stamps, so fast strokes leave no gaps.
            int krokow = Math.max(1, (int) Math.ceil(odl / 1.5));
            // The loop stops as soon as a stamp ends the card, so no silver is scratched after the
            // end.
            for (int k = 1; k <= krokow && koniecOd < 0; k++) {
                double t = k / (double) krokow;
                zdrap(ostX + (event.x() - ostX) * t, ostY + (event.y() - ostY) * t);
            }
            ostX = event.x();
            ostY = event.y();
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 1) {
            drapie = false;
        }
        return super.mouseReleased(event);
    }

    private void klik(String akcja) {
        dzwiek(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 0.6f);
        switch (akcja) {
            case "wszystko" -> {
                if (samoOd < 0) {
                    samoOd = System.currentTimeMillis();
                }
            }
            case "nastepna" -> wyslij("nastepna");
            // Every other action, "zamknij" included, closes the screen, which sends "koniec"
            // through removed().
            default -> onClose();
        }
    }

    @Override
    public void removed() {
        // Closing an unfinished card still reports the end, and the once-per-card flag prevents a
        // duplicate after koniec().
        wyslij("koniec");
        if (tekstura != null) {
            // The texture is released and both references are dropped, so a later init would build
            // and register a new one.
            Minecraft.getInstance().getTextureManager().release(idTekstury);
            tekstura = null;
            obraz = null;
        }
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind the screen instead of pausing it.
        return false;
    }
}
