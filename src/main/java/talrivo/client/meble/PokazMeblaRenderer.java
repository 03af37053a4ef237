/*
 * Draws items placed on furniture in two steps. extractRenderState copies the facing, the
 * furniture definition and a resolved model for each item into Stan. submit then draws from Stan
 * alone, putting item i at display point i of the definition. Items beyond the number of display
 * points are never shown. Each item is drawn between a pushPose/popPose pair, so its transforms do
 * not leak into the next item.
 */
package talrivo.client.meble;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import talrivo.common.meble.DefinicjaMebla;
import talrivo.common.meble.MebelDekoracyjnyBlock;
import talrivo.common.meble.PokazMeblaBlockEntity;

/**
 * Renderer przedmiotów wystawionych na meblu. Każdy przedmiot trafia na jeden
 * punkt z {@link DefinicjaMebla#pokaz}, który podaje przesunięcie, obrót
 * i skalę.
 */
public final class PokazMeblaRenderer implements BlockEntityRenderer<PokazMeblaBlockEntity, PokazMeblaRenderer.Stan> {

    /**
     * Stan renderowania bytu; pola odnotowywane tu, żeby {@code submit} nie
     * odpytywał świata.
     */
    public static final class Stan extends BlockEntityRenderState {
        /**
         * A null value tells submit to draw nothing for this entity.
         */
        DefinicjaMebla def;
        Direction przod = Direction.NORTH;
        /**
         * Indices match the display points; a slot whose stack is empty stays null.
         */
        ItemStackRenderState[] przedmioty = new ItemStackRenderState[0];
    }

    private final ItemModelResolver modele;

    public PokazMeblaRenderer(BlockEntityRendererProvider.Context kontekst) {
        modele = kontekst.itemModelResolver();
    }

    @Override
    public Stan createRenderState() {
        return new Stan();
    }

    @Override
    public void extractRenderState(PokazMeblaBlockEntity byt, Stan s, float czesciowyTik,
                                   Vec3 kamera, ModelFeatureRenderer.CrumblingOverlay kruszenie) {
        // super wypełnia wspólne pola stanu, m.in. lightCoords
        BlockEntityRenderer.super.extractRenderState(byt, s, czesciowyTik, kamera, kruszenie);
        BlockState stan = byt.getBlockState();
        // A block that is not decorative furniture, or a definition without display points, clears
        // def, so submit draws nothing.
        if (!(stan.getBlock() instanceof MebelDekoracyjnyBlock mebel)
                || mebel.def().pokaz == null) {
            s.def = null;
            return;
        }
        s.def = mebel.def();
        s.przod = MebelDekoracyjnyBlock.przod(stan);
        // Example: 5 stored items and 3 display points give ile = 3, so the last two items are not
        // drawn.
        int ile = Math.min(byt.przedmioty().size(), s.def.pokaz.length);
        s.przedmioty = new ItemStackRenderState[ile];
        // Ziarno modelu zależne od pozycji bloku, inne dla każdego przedmiotu.
        int ziarno = (int) byt.getBlockPos().asLong();
        for (int i = 0; i < ile; i++) {
            ItemStack stos = byt.przedmioty().get(i);
            if (stos.isEmpty()) {
                continue;
            }
            ItemStackRenderState przedmiot = new ItemStackRenderState();
            modele.updateForTopItem(przedmiot, stos, ItemDisplayContext.FIXED,
                    byt.level(), byt, ziarno + i);
            s.przedmioty[i] = przedmiot;
        }
    }

    @Override
    public void submit(Stan s, PoseStack poza, SubmitNodeCollector zbieracz, CameraRenderState kamera) {
        if (s.def == null) {
            return;
        }
        for (int i = 0; i < s.przedmioty.length; i++) {
            ItemStackRenderState przedmiot = s.przedmioty[i];
            if (przedmiot == null) {
                continue;
            }
            // Per point, m[0..2] is an offset in pixels, m[3] a rotation about Z in degrees and
            // m[4] a scale; the array needs at least five entries.
            float[] m = s.def.pokaz[i];
            poza.pushPose();
            // obrót razem z meblem wokół środka bloku
            poza.translate(0.5F, 0.0F, 0.5F);
            // Example: NORTH has toYRot 180, so (180 + 180) % 360 = 0 and nothing turns. SOUTH has
            // 0, which gives -180, a half turn.
            poza.rotateDegrees(Axis.YP, -((s.przod.toYRot() + 180.0F) % 360.0F));
            poza.translate(-0.5F, 0.0F, -0.5F);
            // przejście na jednostki pikseli i przesunięcie o kotwicę mebla
            poza.scale(0.0625F, 0.0625F, 0.0625F);
            // The anchor kx/ky/kz is given in blocks. It is multiplied by 16 because the stack is
            // now in pixel units.
            poza.translate(-16.0F * s.def.kx, -16.0F * s.def.ky, -16.0F * s.def.kz);
            // punkt pokazu: przesunięcie, obrót wokół Z i skala
            poza.translate(m[0], m[1], m[2]);
            // The half turn about Y makes the item face out from the furniture's front.
            poza.rotateDegrees(Axis.YP, 180.0F);
            poza.rotateDegrees(Axis.ZP, m[3]);
            // The factor 16 cancels the earlier 1/16 scale. So m[4] = 1 draws the item at block
            // size, and 0.5 draws it at half size.
            float skala = 16.0F * m[4];
            poza.scale(skala, skala, skala);
            // The light comes from the lightCoords that the super call stored during extraction.
            przedmiot.submit(poza, zbieracz, s.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poza.popPose();
        }
    }
}
