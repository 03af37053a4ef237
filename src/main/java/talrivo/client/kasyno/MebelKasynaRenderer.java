/*
 * Draws the moving parts of casino furniture: the slot machine reels, the roulette wheel with its
 * ball, and the lottery drum. extractRenderState reads the block entity's current motion, its
 * start time and the stored symbols and angles, and turns them into angles in the Stan. submit
 * then rotates textured boxes by those angles in the block's facing. Progress is the wall-clock
 * time since the motion started, divided by the motion's fixed length and eased, so each part
 * slows to a stop.
 */
package talrivo.client.kasyno;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import talrivo.common.kasyno.meble.MebelKasynaBlock;
import talrivo.common.kasyno.meble.MebelKasynaBlockEntity;
import talrivo.common.kasyno.meble.MebleKasyna;
import talrivo.common.kasyno.meble.RodzajMebla;

/**
 * Ruchome części mebli kasyna, poruszane zdarzeniami bloku z {@link MebelKasynaBlockEntity}:
 * 1 — bębny bandyty kręcą się i stają kolejno na nowych symbolach, 2 — koło ruletki obraca się,
 * a kulka wpada do kieszeni, 3 — bęben loterii obraca się. Każdy ruch zwalnia pod koniec.
 */
public final class MebelKasynaRenderer implements BlockEntityRenderer<MebelKasynaBlockEntity, MebelKasynaRenderer.Stan> {

    /** Symboli na bębnie bandyty i kieszeni na kole ruletki. */
    static final int SYMBOLI = 4;
    static final int KIESZENI = 16;

    /** Stan renderowania: rodzaj, przód i kąty ruchomych części (stopnie). */
    public static final class Stan extends BlockEntityRenderState {
        /**
         * Null when the block is not casino furniture; submit then draws nothing.
         */
        RodzajMebla rodzaj;
        Direction przod = Direction.NORTH;
        final float[] bebny = new float[3];
        float kolo;
        float kulka;
        float beben;
    }

    public MebelKasynaRenderer(BlockEntityRendererProvider.Context kontekst) {
    }

    @Override
    public Stan createRenderState() {
        return new Stan();
    }

    @Override
    public void extractRenderState(MebelKasynaBlockEntity byt, Stan s, float czesciowyTik,
                                   Vec3 kamera, ModelFeatureRenderer.CrumblingOverlay kruszenie) {
        BlockEntityRenderer.super.extractRenderState(byt, s, czesciowyTik, kamera, kruszenie);
        BlockState stan = byt.getBlockState();
        // Clearing the kind keeps submit from drawing with values left over from an earlier
        // extraction.
        if (!(stan.getBlock() instanceof MebelKasynaBlock mebel)) {
            s.rodzaj = null;
            return;
        }
        s.rodzaj = mebel.rodzaj();
        s.przod = stan.getValue(MebelKasynaBlock.FACING);
        // Wall-clock milliseconds, to match the start time from ruchOd and the _MS lengths.
        long teraz = System.currentTimeMillis();
        int[] przed = byt.bebnyPrzed();
        int[] bebny = byt.bebny();
        // A part whose motion is not the running one gets progress 1, so it rests at its final
        // angle.
        float bandyta = byt.ruch() == MebleKasyna.RUCH_BANDYTA ? postep(byt.ruchOd(), teraz, MebelKasynaBlockEntity.BANDYTA_MS) : 1.0F;
        for (int i = 0; i < 3; i++) {
            s.bebny[i] = katBebna(przed[i], bebny[i], i, bandyta);
        }
        float ruletka = byt.ruch() == MebleKasyna.RUCH_RULETKA ? postep(byt.ruchOd(), teraz, MebelKasynaBlockEntity.RULETKA_MS) : 1.0F;
        float loteria = byt.ruch() == MebleKasyna.RUCH_LOTERIA ? postep(byt.ruchOd(), teraz, MebelKasynaBlockEntity.LOTERIA_MS) : 1.0F;
        // dodanyKat holds only finished spins; the running one is added here.
        s.kolo = byt.dodanyKat() + (byt.ruch() == MebleKasyna.RUCH_RULETKA ? MebelKasynaBlockEntity.RULETKA_OBROT * zwolnij(ruletka) : 0.0F);
        // The ball sits kieszen pockets of 22.5 degrees past the wheel's angle, plus a lag that
        // starts at two full turns and eases to zero. At progress 1 it lands exactly in its
        // pocket; pocket 3, for example, is 67.5 degrees past the wheel.
        s.kulka = s.kolo + byt.kieszen() * (360.0F / KIESZENI) + 720.0F * (1.0F - zwolnij(ruletka));
        // The drum starts from the same dodanyKat as the wheel.
        s.beben = byt.dodanyKat() + (byt.ruch() == MebleKasyna.RUCH_LOTERIA ? MebelKasynaBlockEntity.LOTERIA_OBROT * zwolnij(loteria) : 0.0F);
    }

    /** Postęp ruchu 0..1; bez ruchu ({@code od} = -1) od razu 1. */
    static float postep(long od, long teraz, long dlugosc) {
        if (od < 0) {
            return 1.0F;
        }
        // Example: a start at 1000 ms, now 1500 ms and a length of 2000 ms give 0.25. Times before
        // the start clamp to 0 and times past the end clamp to 1.
        return Math.clamp((teraz - od) / (float) dlugosc, 0.0F, 1.0F);
    }

    /** Zwalnianie pod koniec ruchu: 1 − (1 − u)³. */
    static float zwolnij(float u) {
        float r = 1.0F - u;
        // Cubic ease-out: 0.25 maps to 1 − 0.75³ ≈ 0.578, 0.5 maps to 0.875 and 1 maps to 1, so
        // most of the turn happens early.
        return 1.0F - r * r * r;
    }

    /**
     * Kąt bębna {@code nr} bandyty: z symbolu {@code przed} na {@code po}, z dwoma i więcej pełnymi
     * obrotami; bęben 0 staje pierwszy (przy 60% ruchu), kolejne po 20% później.
     */
    static float katBebna(int przed, int po, int nr, float postep) {
        // Each reel's own progress is the overall progress divided by its share, so reel 0
        // finishes at overall 0.6, reel 1 at 0.8 and reel 2 at 1.0.
        float u = Math.clamp(postep / (0.6F + 0.2F * nr), 0.0F, 1.0F);
        float krok = 360.0F / SYMBOLI;
        // floorMod keeps the step forward even when the new symbol index is lower: from 3 to 0 it
        // is one step of 90 degrees. Reel nr adds 2 + nr full turns.
        float droga = Math.floorMod(po - przed, SYMBOLI) * krok + 360.0F * (2 + nr);
        // Example: reel 0 going from symbol 1 to 3 at overall progress 0.3 has u 0.5 and a
        // distance of 2·90 + 720 = 900, so the angle is (90 + 900·0.875) % 360 = 157.5. At u 1 the
        // angle is 990 % 360 = 270, which is symbol 3.
        return (przed * krok + droga * zwolnij(u)) % 360.0F;
    }

    @Override
    public void submit(Stan s, PoseStack poza, SubmitNodeCollector zbieracz, CameraRenderState kamera) {
        if (s.rodzaj == null || s.rodzaj == RodzajMebla.BLACKJACK || s.rodzaj == RodzajMebla.KOSCI) {
            return;
        }
        RenderType typ = RenderTypes.entityCutout(Identifier.fromNamespaceAndPath("talrivo",
                "textures/block/kasyno/" + s.rodzaj.id() + "_ruch.png"));
        poza.pushPose();
        poza.translate(0.5F, 0.0F, 0.5F);
        // Turns the model about the block's vertical centre line by its facing: north gives 0
        // degrees and south 180, so the boxes are laid out for a north-facing block.
        poza.rotateDegrees(Axis.YP, -s.przod.toYRot() + 180.0F);
        poza.translate(-0.5F, 0.0F, -0.5F);
        switch (s.rodzaj) {
            case AUTOMAT -> {
                // Three reels side by side behind the machine's window, turning about X.
                for (int i = 0; i < 3; i++) {
                    // The reels are centred at x 0.25, 0.5 and 0.75 and are 0.2 wide each. Each
                    // one pivots about the line y 0.6, z 0.3 through its middle.
                    float x = 0.25F + 0.25F * i;
                    obrocony(poza, zbieracz, typ, s.lightCoords, Axis.XP, x, 0.6F, 0.3F, s.bebny[i],
                            new float[] {x - 0.1F, 0.5F, 0.2F, x + 0.1F, 0.7F, 0.4F});
                }
            }
            case RULETKA -> {
                // The wheel and the ball pivot about the same vertical axis at the table's centre.
                // The ball's box sits off-centre towards low z, so turning it carries it round the
                // rim.
                obrocony(poza, zbieracz, typ, s.lightCoords, Axis.YP, 0.5F, 0.95F, 0.5F, s.kolo,
                        new float[] {0.1F, 0.94F, 0.1F, 0.9F, 0.98F, 0.9F});
                obrocony(poza, zbieracz, typ, s.lightCoords, Axis.YP, 0.5F, 0.95F, 0.5F, s.kulka,
                        new float[] {0.47F, 0.98F, 0.15F, 0.53F, 1.04F, 0.21F});
            }
            // The drum's box reaches above the block, to y 1.35, and turns about its own centre.
            case LOTERIA -> obrocony(poza, zbieracz, typ, s.lightCoords, Axis.XP, 0.5F, 1.0F, 0.5F, s.beben,
                    new float[] {0.15F, 0.65F, 0.15F, 0.85F, 1.35F, 0.85F});
            default -> {
            }
        }
        poza.popPose();
    }

    /** Prostopadłościan {x0, y0, z0, x1, y1, z1} obrócony o {@code kat} wokół osi przez punkt. */
    private static void obrocony(PoseStack poza, SubmitNodeCollector zbieracz, RenderType typ, int swiatlo,
                                 Axis os, float x, float y, float z, float kat, float[] pudlo) {
        // Push and pop keep each part's rotation from leaking into the next part. The translate,
        // rotate, translate sequence moves the pivot to the given point.
        poza.pushPose();
        poza.translate(x, y, z);
        poza.rotateDegrees(os, kat);
        poza.translate(-x, -y, -z);
        // Vertices are emitted in the callback, using the pose p it receives, which carries the
        // rotation set up here.
        zbieracz.submitCustomGeometry(poza, typ, (p, vc) -> {
            for (Direction d : Direction.values()) {
                for (float[] r : rogi(d, pudlo)) {
                    wierzcholek(p, vc, r, swiatlo, d);
                }
            }
        });
        poza.popPose();
    }

    /** Cztery rogi ściany {@code d} prostopadłościanu, z u/v ściany w dwóch ostatnich liczbach. */
    private static float[][] rogi(Direction d, float[] b) {
        float x0 = b[0], y0 = b[1], z0 = b[2], x1 = b[3], y1 = b[4], z1 = b[5];
        return switch (d) {
            // Every face has its corners in the same winding and stretches the whole texture
            // across itself, from u and v 0 to 1.
            case DOWN -> new float[][] {{x0, y0, z0, 0, 1}, {x1, y0, z0, 1, 1}, {x1, y0, z1, 1, 0}, {x0, y0, z1, 0, 0}};
            case UP -> new float[][] {{x0, y1, z1, 0, 1}, {x1, y1, z1, 1, 1}, {x1, y1, z0, 1, 0}, {x0, y1, z0, 0, 0}};
            case NORTH -> new float[][] {{x1, y0, z0, 0, 1}, {x0, y0, z0, 1, 1}, {x0, y1, z0, 1, 0}, {x1, y1, z0, 0, 0}};
            case SOUTH -> new float[][] {{x0, y0, z1, 0, 1}, {x1, y0, z1, 1, 1}, {x1, y1, z1, 1, 0}, {x0, y1, z1, 0, 0}};
            case WEST -> new float[][] {{x0, y0, z0, 0, 1}, {x0, y0, z1, 1, 1}, {x0, y1, z1, 1, 0}, {x0, y1, z0, 0, 0}};
            case EAST -> new float[][] {{x1, y0, z1, 0, 1}, {x1, y0, z0, 1, 1}, {x1, y1, z0, 1, 0}, {x1, y1, z1, 0, 0}};
        };
    }

    private static void wierzcholek(PoseStack.Pose p, VertexConsumer vc, float[] r, int swiatlo, Direction d) {
        // Opaque white tint and no damage overlay. The face normal is transformed by the pose, so
        // lighting follows the rotation.
        vc.addVertex(p, r[0], r[1], r[2])
                .setColor(0xFFFFFFFF)
                .setUv(r[3], r[4])
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(swiatlo)
                .setNormal(p, d.getStepX(), d.getStepY(), d.getStepZ());
    }
}
