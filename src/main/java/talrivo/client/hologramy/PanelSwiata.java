package talrivo.client.hologramy;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

import talrivo.client.gui.PlakietkaGracza;
import talrivo.common.hologramy.MotywHologramu;

/**
 * Wspólny szkielet hologramów-paneli w świecie: rysunek z teł i napisów,
 * rejestracja rysujących oraz renderowanie względem kamery.
 */
public final class PanelSwiata {

    /**
     * Default panel colours come from the dark theme. Callers of panel and zLinii pass their own
     * colours.
     */
    public static final int TLO = MotywHologramu.CIEMNY.tlo;
    public static final int KONTUR = MotywHologramu.CIEMNY.kontur;
    public static final int PROMIEN = 6;
    /**
     * Packed lightmap value used for every submit, so a panel is lit the same wherever it stands.
     */
    public static final int PELNE_SWIATLO = 0x00F000F0;

    /** Odstęp w głąb między kolejnymi warstwami teł panelu. */
    private static final float ODSTEP_WARSTW = 0.5f;
    /** Liczba warstw teł; napisy idą na warstwę o tym numerze,
     *  nad wszystkimi tłami. */
    public static final int WARSTW = 4;

    /** Jeden napis w panelu: pozycja w pikselach, kolor, skala
     *  (1.0f = zwykła), cień. */
    public record Napis(FormattedCharSequence tekst, float x, float y,
            int kolor, float skala, boolean cien) {}

    /**
     * Rysunek hologramu w pikselach (oś Y w DÓŁ, jak GUI): tła
     * z warstwami i napisy. Alfa (wygaszanie) stosowana przy rysowaniu.
     */
    public static final class Rysunek {
        /**
         * Backgrounds are kept in insertion order. Each one carries its own layer, and rysuj uses
         * that layer, not the list position, for depth and submit order.
         */
        public final List<PlakietkaGracza.Prostokat> tla = new ArrayList<>();
        public final List<Napis> napisy = new ArrayList<>();
        public float szerokosc;
        public float wysokosc;

        /** Panel z obwódką (warstwa 0) + wypełnieniem wsuniętym
         *  o piksel (warstwa 1). */
        public Rysunek panel(float x0, float y0, float x1, float y1,
                int tlo, int kontur, int promien) {
            // A colour of 0 skips that part. Kontur 0 leaves only the fill on layer 1, and tlo 0
            // leaves only the outline. The fill is inset one pixel on every side, and its radius
            // shrinks by one but never below 0.
            if (kontur != 0) {
                PlakietkaGracza.zaokraglony(tla, x0, y0, x1, y1,
                        promien, kontur, 0);
            }
            if (tlo != 0) {
                PlakietkaGracza.zaokraglony(tla, x0 + 1, y0 + 1,
                        x1 - 1, y1 - 1, Math.max(0, promien - 1),
                        tlo, 1);
            }
            return this;
        }

        /** Pojedynczy prostokąt na danej warstwie. */
        public Rysunek prostokat(float x0, float y0, float x1, float y1,
                int kolor, int warstwa) {
            tla.add(new PlakietkaGracza.Prostokat(x0, y0, x1, y1, kolor, warstwa));
            return this;
        }

        /** Zaokrąglony prostokąt na danej warstwie. */
        public Rysunek zaokraglony(float x0, float y0, float x1, float y1,
                int promien, int kolor, int warstwa) {
            PlakietkaGracza.zaokraglony(tla, x0, y0, x1, y1,
                    promien, kolor, warstwa);
            return this;
        }

        /** Napis z cieniem. */
        public Rysunek napis(FormattedCharSequence tekst, float x, float y,
                int kolor, float skala) {
            napisy.add(new Napis(tekst, x, y, kolor, skala, true));
            return this;
        }
    }

    /** Zarejestrowani rysujący; po wyjątku rysujący jest wyłączany
     *  do końca sesji. */
    private static final List<Consumer<LevelRenderContext>> RYSUJACY = new ArrayList<>();
    /**
     * Guards the single registration of the render-event handler. The list itself keeps growing
     * with every call.
     */
    private static boolean zarejestrowany;

    private PanelSwiata() {}

    /**
     * Dodaje rysującego hologramy; zdarzenie renderowania jest
     * rejestrowane raz, przy pierwszym wywołaniu.
     */
    public static void dodaj(Consumer<LevelRenderContext> rysujacy) {
        RYSUJACY.add(rysujacy);
        if (!zarejestrowany) {
            zarejestrowany = true;
            LevelRenderEvents.COLLECT_SUBMITS.register(kontekst -> {
                // The loop walks by index and rereads the size on each step, so a drawer added
                // while drawing still runs in the same pass.
                for (int i = 0; i < RYSUJACY.size(); i++) {
                    Consumer<LevelRenderContext> r = RYSUJACY.get(i);
                    if (r != null) {
                        try {
                            r.accept(kontekst);
                        } catch (RuntimeException blad) {
                            // Setting null instead of removing keeps later indices stable. The
                            // number in the log keeps naming the same drawer, and the loop skips
                            // no entry.
                            RYSUJACY.set(i, null);
                            System.err.println("[TalriVo] Hologramy (" + i
                                    + ") wyłączone do końca sesji: " + blad);
                        }
                    }
                }
            });
        }
    }

    /** Obrót zwrócony w pełni do kamery. */
    public static Quaternionf doKamery(CameraRenderState kamera) {
        return kamera.orientation;
    }

    /** Obrót tylko wokół osi Y, za kamerą (bez przechyłu góra-dół). */
    public static Quaternionf pionowo(CameraRenderState kamera) {
        return staly(kamera.yRot);
    }

    /** Obrót wokół osi Y z jawnego kąta (stopnie). */
    public static Quaternionf staly(float obrot) {
        // Yaw in radians is π minus the given angle: obrot 0 gives π, and obrot 90 gives π/2.
        // Pitch and roll stay 0.
        return new Quaternionf().rotationYXZ(
            (float) Math.PI - (float) Math.toRadians(obrot), 0.0f, 0.0f);
    }

    /** Linie zawinięte do {@code szerokoscRamki}; bez dodatniej
     *  szerokości praktycznie bez zawijania. */
    public static List<FormattedCharSequence> linie(Font font,
            Component tekst, int szerokoscRamki) {
        if (szerokoscRamki > 0) {
            return font.split(tekst, szerokoscRamki);
        }
        // A quarter of the int range is used as the width, so no line wraps because of width.
        return font.split(tekst, Integer.MAX_VALUE / 4);
    }

    /** Hologram z linii tekstu. Poziomo wycentrowany lub z tekstem
     *  przy lewej krawędzi panelu. */
    public static Rysunek zLinii(Font font, List<FormattedCharSequence> linie,
            boolean doLewej, int tlo, int kontur) {
        int szer = 0;
        int[] szerokosci = new int[linie.size()];
        for (int i = 0; i < szerokosci.length; i++) {
            szerokosci[i] = font.width(linie.get(i));
            szer = Math.max(szer, szerokosci[i]);
        }
        // The panel has 7 px of padding on each side, and left-aligned text starts at x0 + 7 to
        // match. Each line takes 10 px, plus 9 px of vertical margin. Two lines 60 px wide give a
        // 74 × 29 panel. An empty list still yields a 14 × 9 panel.
        int pelna = szer + 14;
        int wys = linie.size() * 10 + 9;
        Rysunek r = new Rysunek();
        r.szerokosc = pelna;
        r.wysokosc = wys;
        // Y=0 = dolna krawędź panelu; panel ciągnie się do góry.
        float x0 = -pelna / 2.0f;
        r.panel(x0, -wys, x0 + pelna, 0.0f, tlo, kontur, PROMIEN);
        for (int i = 0; i < szerokosci.length; i++) {
            float x = doLewej ? x0 + 7 : -szerokosci[i] / 2.0f;
            // Text starts 5 px below the panel top. In the 74 × 29 example the rows start at y −24
            // and y −14.
            r.napis(linie.get(i), x, -wys + 5 + i * 10, 0xFFFFFFFF, 1.0f);
        }
        return r;
    }

    public static CameraRenderState kamera(LevelRenderContext kontekst) {
        return kontekst.levelState().cameraRenderState;
    }

    /**
     * Renderuje hologram w świecie względem pozycji kamery. Hologram
     * poza ostrosłupem widoku jest pomijany. {@code alfa} = wygaszanie
     * (np. z {@link #zOdleglosci}).
     */
    public static void rysuj(LevelRenderContext kontekst, double x, double y, double z,
            Rysunek r, float skala, Quaternionf obrot, float alfa) {
        // Prawie przezroczysty albo pusty rysunek nie jest rysowany.
        if (alfa < 0.03f || (r.tla.isEmpty() && r.napisy.isEmpty())) {
            return;
        }
        CameraRenderState kamera = kamera(kontekst);
        // Culling po widoku: pudełko wokół panelu z zapasem pół bloku.
        double pol = r.szerokosc * 0.0125 * skala + 0.5;
        // Pol is half the width in blocks (0.025 / 2 per pixel) plus half a block, and gora is the
        // full height plus half a block. Width 74 at skala 1 gives pol 1.425. The box rises from y
        // because the panel's bottom edge sits at y.
        double gora = r.wysokosc * 0.025 * skala + 0.5;
        // With no cull frustum, nothing is culled.
        if (kamera.cullFrustum != null && !kamera.cullFrustum.isVisible(
                new AABB(x - pol, y - 0.5, z - pol,
                        x + pol, y + gora, z + pol))) {
            return;
        }
        Vec3 oko = kamera.pos;
        PoseStack poza = kontekst.poseStack();
        SubmitNodeCollector kolektor = kontekst.submitNodeCollector();
        poza.pushPose();
        try {
            // The pose stack is camera-relative, so the eye position is subtracted.
            poza.translate(x - oko.x, y - oko.y, z - oko.z);
            poza.rotate(obrot);
            // 1/40 bloku na piksel × skala, oś Y odwrócona.
            float mnoznik = 0.025f * skala;
            // The negative Y scale turns the y-down drawing coordinates into world up, so negative
            // drawing Y ends up above the anchor.
            poza.scale(mnoznik, -mnoznik, mnoznik);
            // Każde tło na swojej warstwie; niższe warstwy odsunięte
            // dalej w głąb.
            for (PlakietkaGracza.Prostokat p : r.tla) {
                poza.pushPose();
                // Layer 0 moves 1.5 back, layer 1 moves 1.0 back, and layer 3 sits at 0 with the
                // text. A layer at or above WARSTW would land in front of the text.
                poza.translate(0, 0, -(WARSTW - 1 - p.warstwa()) * ODSTEP_WARSTW);
                // The layer number also picks the submit order, so higher layers are drawn over
                // lower ones.
                kolektor.order(p.warstwa()).submitTextBackground(
                    poza,
                    p.x0(),
                    p.y0(),
                    p.x1(),
                    p.y1(),
                    PlakietkaGracza.zAlfa(p.kolor(), alfa),
                    Font.DisplayMode.NORMAL,
                    PELNE_SWIATLO);
                poza.popPose();
            }
            // Napisy na jednej warstwie, nad wszystkimi tłami.
            OrderedSubmitNodeCollector tekst = kolektor.order(WARSTW);
            for (Napis n : r.napisy) {
                if (n.skala() == 1.0f) {
                    tekst.submitText(
                        poza,
                        n.x(),
                        n.y(),
                        n.tekst(),
                        n.cien(),
                        Font.DisplayMode.NORMAL,
                        PELNE_SWIATLO,
                        PlakietkaGracza.zAlfa(n.kolor(), alfa),
                        0,
                        0);
                } else {
                    poza.pushPose();
                    // Translating before scaling makes the text grow from its own top-left corner
                    // rather than from the panel origin.
                    poza.translate(n.x(), n.y(), 0);
                    poza.scale(n.skala(), n.skala(), 1);
                    tekst.submitText(
                        poza,
                        0,
                        0,
                        n.tekst(),
                        n.cien(),
                        Font.DisplayMode.NORMAL,
                        PELNE_SWIATLO,
                        PlakietkaGracza.zAlfa(n.kolor(), alfa),
                        0,
                        0);
                    poza.popPose();
                }
            }
        } finally {
            // The finally block keeps the stack balanced when a submit throws. The exception then
            // reaches the handler in dodaj, which disables that drawer.
            poza.popPose();
        }
    }

    /**
     * Wygaszanie z odległości: pełne do 6 bloków przed zasięgiem,
     * zero na zasięgu i dalej.
     */
    public static float zOdleglosci(LevelRenderContext kontekst,
            double x, double y, double z, double zasieg) {
        var oko = kamera(kontekst).pos;
        double d = Math.sqrt(oko.distanceToSqr(x, y, z));
        // The fade is linear over the last 6 blocks. With zasieg 32, a distance of 26 gives 1, 29
        // gives 0.5, and 32 or more gives 0.
        return (float) Math.clamp((zasieg - d) / 6.0, 0.0, 1.0);
    }
}
