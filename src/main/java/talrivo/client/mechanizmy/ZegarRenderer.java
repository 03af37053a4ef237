/*
 * Draws a thin pointer quad just outside each exposed face of the block, turned to the angle the
 * block entity reports, using one of two textures depending on the POWERED property.
 * extractRenderState runs first and copies into Stan everything submit needs: the angle fraction
 * at the interpolated tick, the powered flag, and for each face whether its neighbour hides it and
 * what light it gets. submit then builds the four corners once in face-local u/v and, for every
 * visible face, maps them into block space with naScianie and emits them through wierzcholek.
 */
package talrivo.client.mechanizmy;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import talrivo.common.mechanizmy.ZegarBlock;
import talrivo.common.mechanizmy.ZegarBlockEntity;

/**
 * Rysuje wskazowke zegara jako cienka platke na kazdej widocznej scianie bloku;
 * polozenie wskazowki bierze z {@link ZegarBlockEntity#ulamekWskazowki}.
 * Wlaczony zegar uzywa osobnej tekstury.
 */
public final class ZegarRenderer implements BlockEntityRenderer<ZegarBlockEntity, ZegarRenderer.Stan> {

    /**
     * Both textures use the cutout entity render type; submit picks W_SYGNALE when the block state
     * is powered and ZWYKLA otherwise.
     */
    private static final RenderType ZWYKLA = RenderTypes.entityCutout(
            Identifier.fromNamespaceAndPath("talrivo", "textures/block/zegar.png"));
    private static final RenderType W_SYGNALE = RenderTypes.entityCutout(
            Identifier.fromNamespaceAndPath("talrivo", "textures/block/zegar_on.png"));

    /**
     * Pointer sizes in block units, measured from the face centre: the tip reaches 0.5 + 0.296875
     * and the tail 0.5 - 0.09375 along the pointer.
     */
    private static final float DLUGOSC = 0.296875F;
    private static final float OGON = 0.09375F;
    /**
     * Half of the width, so the quad is 0.0625 wide.
     */
    private static final float POL_SZEROKOSCI = 0.03125F;
    /**
     * Gap pushed out along the face normal so the quad lies just off the block surface rather than
     * in the same plane.
     */
    private static final float NAD = 0.009375F;
    /** Punkt tekstury, z ktorego bierze sie kolor wskazowki. */
    private static final float U = 0.46875F;
    /**
     * Every vertex uses this same UV, so the whole quad samples the colour of a single texel.
     */
    private static final float V = 0.46875F;

    /** Wszystkie sciany bloku. */
    private static final Direction[] SCIANY = Direction.values();

    /** Dane jednej klatki przekazywane do submit. */
    public static final class Stan extends BlockEntityRenderState {
        /** Czesc okregu, na ktorej stoi wskazowka; 0 gdy brak swiata. */
        double ulamek;
        boolean wSygnale;
        /**
         * Indexed by Direction.ordinal(); the six slots match the six values of Direction.
         */
        final boolean[] widac = new boolean[6];
        /**
         * Packed light for each face, read at the neighbouring block position; 0 for faces that
         * are not drawn.
         */
        final int[] swiatlo = new int[6];
    }

    /**
     * Nothing from the context is kept; all data arrives each frame through Stan.
     */
    public ZegarRenderer(BlockEntityRendererProvider.Context kontekst) { }

    @Override
    public Stan createRenderState() {
        return new Stan();
    }

    @Override
    public void extractRenderState(ZegarBlockEntity byt, Stan stan, float czesciowyTik,
                                   Vec3 kamera, ModelFeatureRenderer.CrumblingOverlay kruszenie) {
        BlockEntityRenderer.super.extractRenderState(byt, stan, czesciowyTik, kamera, kruszenie);
        Level poziom = byt.getLevel();
        BlockState stanBloku = byt.getBlockState();
        // hasProperty guards getValue, which throws for a state without POWERED; such a state
        // counts as unpowered.
        stan.wSygnale = stanBloku.hasProperty(ZegarBlock.POWERED)
                && stanBloku.getValue(ZegarBlock.POWERED);
        // Without a level no neighbour can be checked, so every face is marked hidden and submit
        // returns before drawing anything.
        if (poziom == null) {
            stan.ulamek = 0.0;
            Arrays.fill(stan.widac, false);
            return;
        }
        // The partial tick is added to the game time so the pointer moves smoothly between ticks.
        stan.ulamek = byt.ulamekWskazowki(poziom.getGameTime() + czesciowyTik);
        BlockPos pozycja = byt.getBlockPos();
        for (Direction sciana : SCIANY) {
            BlockPos obok = pozycja.relative(sciana);
            // Sciana widoczna, gdy sasiedni blok nie jest pelny i nieprzezroczysty.
            boolean widac = !poziom.getBlockState(obok).isSolidRender();
            stan.widac[sciana.ordinal()] = widac;
            // Light is read at the neighbour, the cell the face looks into, and only for faces
            // that are shown.
            stan.swiatlo[sciana.ordinal()] = widac ? LightCoordsUtil.getLightCoords(poziom, obok) : 0;
        }
    }

    @Override
    public void submit(Stan stan, PoseStack poza, SubmitNodeCollector zbieracz, CameraRenderState kamera) {
        // Returns early when no face is visible, so no geometry is submitted at all.
        boolean cos = false;
        for (boolean w : stan.widac) cos |= w;
        if (!cos) return;

        // Fraction to angle: 0.25 gives PI/2, so du = 1 and dv = 0 and the pointer points along
        // +u.
        double kat = stan.ulamek * Math.PI * 2.0;
        // Kierunek wskazowki i prostopadla w plaszczyznie tekstury (X=u, Y=v).
        float du = (float) Math.sin(kat);
        float dv = (float) Math.cos(kat);
        // The perpendicular is the direction turned a quarter turn: at 0.25, (pu, pv) = (0, -1).
        // Both vectors have length 1, so the size constants keep their meaning at any angle.
        float pu = dv;
        float pv = -du;

        // Cztery rogi platki, kolejno wokol, w jednostkach 0..1 na scianie.
        float[][] rogi = {
                {0.5F - du * OGON - pu * POL_SZEROKOSCI, 0.5F - dv * OGON - pv * POL_SZEROKOSCI},
                {0.5F - du * OGON + pu * POL_SZEROKOSCI, 0.5F - dv * OGON + pv * POL_SZEROKOSCI},
                {0.5F + du * DLUGOSC + pu * POL_SZEROKOSCI, 0.5F + dv * DLUGOSC + pv * POL_SZEROKOSCI},
                {0.5F + du * DLUGOSC - pu * POL_SZEROKOSCI, 0.5F + dv * DLUGOSC - pv * POL_SZEROKOSCI}
        };

        // Traced at ulamek 0 (du 0, dv 1, pu 1, pv 0), the corners are (0.46875, 0.40625),
        // (0.53125, 0.40625), (0.53125, 0.796875) and (0.46875, 0.796875), going once around the
        // quad. The same four corners are reused on every visible face, and each face adds four
        // vertices in that order.
        zbieracz.submitCustomGeometry(poza, stan.wSygnale ? W_SYGNALE : ZWYKLA, (p, vc) -> {
            for (Direction sciana : SCIANY) {
                int i = sciana.ordinal();
                if (!stan.widac[i]) continue;
                for (float[] r : rogi) {
                    float[] xyz = naScianie(sciana, r[0], r[1]);
                    wierzcholek(p, vc, xyz, stan.swiatlo[i], sciana);
                }
            }
        });
    }

    /**
     * Punkt platki na scianie bloku: u/v w 0..1 po tej scianie, lekko odsuniety w normalna.
     */
    static float[] naScianie(Direction sciana, float u, float v) {
        // On the four side faces u runs to the right as seen from outside and v runs up, which is
        // why NORTH and EAST use 1 - u; UP and DOWN carry v along Z as 1 - v.
        return switch (sciana) {
            case NORTH -> new float[]{1.0F - u, v, -NAD};
            case SOUTH -> new float[]{u, v, 1.0F + NAD};
            case WEST  -> new float[]{-NAD, v, u};
            case EAST  -> new float[]{1.0F + NAD, v, 1.0F - u};
            case UP    -> new float[]{u, 1.0F + NAD, 1.0F - v};
            case DOWN  -> new float[]{1.0F - u, -NAD, 1.0F - v};
        };
    }

    /**
     * Writes one vertex in opaque white with the fixed UV, no overlay, the face's light and the
     * face direction as its normal, all transformed by the pose.
     */
    private static void wierzcholek(PoseStack.Pose p, VertexConsumer vc, float[] xyz,
                                    int swiatlo, Direction sciana) {
        vc.addVertex(p, xyz[0], xyz[1], xyz[2])
                .setColor(0xFFFFFFFF)
                .setUv(U, V)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(swiatlo)
                .setNormal(p, sciana.getStepX(), sciana.getStepY(), sciana.getStepZ());
    }
}
