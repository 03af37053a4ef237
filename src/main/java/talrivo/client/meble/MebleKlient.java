/*
 * Sets up the client-side visuals for furniture in one call to zarejestruj. A single tint source
 * colours fabric by the dye stored in the block state, and it is attached only to furniture whose
 * definition has a colour. Renderers are also bound to two block entity types.
 */
package talrivo.client.meble;

import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import talrivo.common.meble.MebelDekoracyjnyBlock;
import talrivo.common.meble.Meble;

/**
 * Rejestracja rzeczy po stronie klienta dla mebli: barwienie tkaniny
 * i renderery bytów bloków.
 */
public final class MebleKlient {

    // Tkanina barwiona kolorem barwnika ze stanu bloku, w pełni kryjąco.
    private static final BlockTintSource TKANINA = new BlockTintSource() {
        @Override
        public int color(BlockState stan) {
            // OR-ing in 0xFF000000 sets the alpha byte to full, so the tint is always opaque.
            return 0xFF000000
                    | stan.getValue(MebelDekoracyjnyBlock.KOLOR).getTextureDiffuseColor();
        }

        // Declares KOLOR as the only block state property the colour depends on.
        public Set<Property<?>> relevantProperties() {
            return Set.of(MebelDekoracyjnyBlock.KOLOR);
        }
    };

    private MebleKlient() {
    }

    public static void zarejestruj() {
        // Barwienie tylko dla mebli z kolorem.
        Block[] barwione = Meble.BLOKI.values().stream()
                .filter(blok -> blok.def().kolor >= 0)
                .toArray(Block[]::new);
        BlockColorRegistry.register(List.of(TKANINA), barwione);

        BlockEntityRendererRegistry.register(Meble.typRuchu(), RuchMeblaRenderer::new);
        BlockEntityRendererRegistry.register(Meble.typPokazu(), PokazMeblaRenderer::new);
    }
}
