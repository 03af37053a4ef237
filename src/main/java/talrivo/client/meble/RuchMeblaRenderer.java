/*
 * Animates the moving parts of decorative furniture described by a definition's ruch entry.
 * extractRenderState picks the definition, the facing and a current angle from game time plus the
 * partial tick, or angle 0 when the part should not move now. submit turns the block to its facing
 * and switches to pixel units. It then rotates the whole group about its pivot and draws each box
 * with its own fixed rotation. Blocks that are not decorative furniture, or whose definition has
 * no ruch, draw nothing.
 */
package talrivo.client.meble;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;

import talrivo.common.meble.DefinicjaMebla;
import talrivo.common.meble.MebelDekoracyjnyBlock;
import talrivo.common.meble.RuchMeblaBlockEntity;

/**
 * Renderer ruchomych części mebli: bryły z {@link DefinicjaMebla#ruch} obracane wokół osi
 * {@code os} i punktu {@code o}. Ruch {@code obrot} kręci się w kółko, każdy inny waha się o
 * {@code kat} w obie strony; jeden cykl trwa {@code okres} tików. Z {@code kiedy} równym
 * nazwie stanu ({@code pali}, {@code kolysze}, {@code otwarte}) mebel rusza się tylko przy tym
 * stanie włączonym, przy innym zawsze.
 */
public final class RuchMeblaRenderer implements BlockEntityRenderer<RuchMeblaBlockEntity, RuchMeblaRenderer.Stan> {

    /** Stan renderowania: definicja, przód i bieżący kąt ruchu. */
    public static final class Stan extends BlockEntityRenderState {
        DefinicjaMebla def;
        Direction przod = Direction.NORTH;
        float kat;
    }

    public RuchMeblaRenderer(BlockEntityRendererProvider.Context kontekst) {
    }

    @Override
    public Stan createRenderState() {
        return new Stan();
    }

    @Override
    public void extractRenderState(RuchMeblaBlockEntity byt, Stan s, float czesciowyTik,
                                   Vec3 kamera, ModelFeatureRenderer.CrumblingOverlay kruszenie) {
        BlockEntityRenderer.super.extractRenderState(byt, s, czesciowyTik, kamera, kruszenie);
        BlockState stan = byt.getBlockState();
        if (!(stan.getBlock() instanceof MebelDekoracyjnyBlock mebel) || mebel.def().ruch == null) {
            s.def = null;
            return;
        }
        s.def = mebel.def();
        s.przod = MebelDekoracyjnyBlock.przod(stan);
        boolean rusza = rusza(s.def.ruch.kiedy(), stan);
        // Game time plus the partial tick keeps the motion smooth between ticks; without a level
        // the time is 0.
        double czas = byt.getLevel() == null ? 0.0 : byt.getLevel().getGameTime() + czesciowyTik;
        s.kat = rusza ? kat(s.def.ruch, czas) : 0.0F;
    }

    /** Kąt ruchu (stopnie) w chwili {@code czas} (tiki). */
    static float kat(DefinicjaMebla.Ruch ruch, double czas) {
        // A zero or negative period gives phase 0, so the angle is 0 for both kinds of motion.
        double faza = ruch.okres() > 0 ? czas / ruch.okres() : 0.0;
        if ("obrot".equals(ruch.typ())) {
            // Only the fractional part of the phase counts: a period of 40 at time 50 gives phase
            // 1.25 and an angle of 90.
            return (float) (faza % 1.0 * 360.0);
        }
        // The swing peaks at ±kat: with kat 15, phase 0.25 gives 15 and phase 0.75 gives −15.
        return (float) (ruch.kat() * Math.sin(faza * Math.PI * 2.0));
    }

    private static boolean rusza(String kiedy, BlockState stan) {
        // A null or unknown kiedy maps to no property, and that means the part always moves.
        BooleanProperty wlasnosc = switch (kiedy == null ? "" : kiedy) {
            case "pali" -> MebelDekoracyjnyBlock.PALI;
            case "kolysze" -> MebelDekoracyjnyBlock.KOLYSZE;
            case "otwarte" -> MebelDekoracyjnyBlock.OTWARTE;
            default -> null;
        };
        // A named state that the block lacks stops the motion instead of failing on getValue.
        return wlasnosc == null || stan.hasProperty(wlasnosc) && stan.getValue(wlasnosc);
    }

    @Override
    public void submit(Stan s, PoseStack poza, SubmitNodeCollector zbieracz, CameraRenderState kamera) {
        if (s.def == null) {
            return;
        }
        DefinicjaMebla.Ruch ruch = s.def.ruch;
        poza.pushPose();
        // Turn with the furniture about the block centre, as PokazMeblaRenderer does.
        poza.translate(0.5F, 0.0F, 0.5F);
        // North gives 0 degrees; the modulo keeps the angle between −360 and 0.
        poza.rotateDegrees(Axis.YP, -((s.przod.toYRot() + 180.0F) % 360.0F));
        poza.translate(-0.5F, 0.0F, -0.5F);
        // From here one unit is one model pixel, so pivots and boxes are in pixels. The kx, ky and
        // kz offsets are in blocks and are multiplied by 16 to match.
        poza.scale(0.0625F, 0.0625F, 0.0625F);
        poza.translate(-16.0F * s.def.kx, -16.0F * s.def.ky, -16.0F * s.def.kz);
        // The whole moving group turns about its own pivot.
        obroc(poza, ruch.os(), ruch.ox(), ruch.oy(), ruch.oz(), s.kat);
        Identifier tekstura = Identifier.fromNamespaceAndPath("talrivo", "textures/block/meble/" + s.def.id + ".png");
        for (DefinicjaMebla.Bryla b : ruch.bryly()) {
            poza.pushPose();
            // floorMod maps any axis number to x, y or z, negative ones too: 4 gives y and −1
            // gives z.
            obroc(poza, "xyz".charAt(Math.floorMod(b.os(), 3)), b.ox(), b.oy(), b.oz(), b.kat());
            // Each box is pushed and popped, so its own rotation does not affect the next box. The
            // group rotation above still applies to all of them.
            zbieracz.submitCustomGeometry(poza, RenderTypes.entityCutout(tekstura),
                    (p, vc) -> bryla(p, vc, b, s.lightCoords));
            poza.popPose();
        }
        poza.popPose();
    }

    /** Obrót o {@code kat} stopni wokół osi {@code os} przechodzącej przez punkt (w pikselach). */
    private static void obroc(PoseStack poza, char os, float x, float y, float z, float kat) {
        // A zero angle skips the pivot translation entirely. Any axis letter other than x or z
        // turns about Y.
        if (kat == 0.0F) {
            return;
        }
        poza.translate(x, y, z);
        poza.rotateDegrees(os == 'x' ? Axis.XP : os == 'z' ? Axis.ZP : Axis.YP, kat);
        poza.translate(-x, -y, -z);
    }

    /**
     * Sześć ścian bryły w kolejności {@link Direction#values()}; {@code sciany[i]} to
     * {@code {u0, v0, u1, v1}} w pikselach tekstury 16×16, ściana bez czterech liczb jest pomijana.
     */
    private static void bryla(PoseStack.Pose p, VertexConsumer vc, DefinicjaMebla.Bryla b, int swiatlo) {
        Direction[] kierunki = Direction.values();
        // Faces follow Direction order: DOWN, UP, NORTH, SOUTH, WEST, EAST. With fewer than six
        // entries the remaining faces are left out.
        for (int i = 0; i < kierunki.length && i < b.sciany().length; i++) {
            float[] uv = b.sciany()[i];
            if (uv.length < 4) {
                continue;
            }
            Direction d = kierunki[i];
            float[][] rogi = rogi(d, b);
            // The first corner of each face takes u0 and v1, the third takes u1 and v0. Dividing
            // by 16 gives texture fractions, so {0, 0, 4, 8} covers u 0 to 0.25 and v 0 to 0.5.
            float[][] tex = {{uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}, {uv[0], uv[1]}};
            for (int k = 0; k < 4; k++) {
                vc.addVertex(p, rogi[k][0], rogi[k][1], rogi[k][2])
                        .setColor(0xFFFFFFFF)
                        .setUv(tex[k][0] / 16.0F, tex[k][1] / 16.0F)
                        .setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(swiatlo)
                        .setNormal(p, d.getStepX(), d.getStepY(), d.getStepZ());
            }
        }
    }

    /** Cztery rogi ściany {@code d} bryły, przeciwnie do ruchu wskazówek patrząc z zewnątrz. */
    static float[][] rogi(Direction d, DefinicjaMebla.Bryla b) {
        float x0 = b.x0(), y0 = b.y0(), z0 = b.z0(), x1 = b.x1(), y1 = b.y1(), z1 = b.z1();
        return switch (d) {
            // Corners are in pixels of the group's space, listed in the order the uv list above
            // expects.
            case DOWN -> new float[][] {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}};
            case UP -> new float[][] {{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}};
            case NORTH -> new float[][] {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}};
            case SOUTH -> new float[][] {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}};
            case WEST -> new float[][] {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}};
            case EAST -> new float[][] {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}};
        };
    }
}
