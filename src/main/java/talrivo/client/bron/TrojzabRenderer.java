/*
 * Item renderer that draws a trident-shaped item from a TridentModel with its own texture for each
 * item. Unbaked is read from JSON through MAP_CODEC. bake takes the item's own geometry when
 * TrojzabGeometria has one and otherwise the vanilla trident layer, then builds the renderer.
 * submit sends that model with either a glint render type or the plain texture. bryla is
 * package-visible, so other code in the package can build models from the same per-item geometry.
 */
package talrivo.client.bron;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Consumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.object.projectile.TridentModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;

import org.joml.Vector3fc;

/**
 * Rysownik trójzębu jako przedmiotu.
 *
 * <p>Składamy z bryły {@link TridentModel}; gdy przedmiot nie ma własnej
 * geometrii, bierzemy wanilijową warstwę trójzębu. Tekstura jest osobna dla
 * każdego przedmiotu.
 */
public final class TrojzabRenderer implements NoDataSpecialModelRenderer {

    /** Identyfikator rodzaju rysownika. */
    public static final Identifier RODZAJ =
            Identifier.fromNamespaceAndPath("talrivo", "trojzab");

    private final TridentModel model;

    /** Tekstura trójzębu. */
    private final Identifier tekstura;

    public TrojzabRenderer(TridentModel model, Identifier tekstura) {
        this.model = model;
        this.tekstura = tekstura;
    }

    /** Ścieżka tekstury trójzębu dla przedmiotu. */
    public static Identifier tekstura(Identifier przedmiot) {
        // Only the path changes; talrivo:x becomes talrivo:textures/entity/trojzab/x.png.
        return przedmiot.withPath(sciezka -> "textures/entity/trojzab/" + sciezka + ".png");
    }

    /** Korzeń bryły z własnej geometrii przedmiotu; null, gdy jej brak. */
    static ModelPart bryla(Identifier przedmiot) {
        // Geometry is looked up by the full namespace:path string, and each call bakes a new
        // ModelPart.
        LayerDefinition warstwa = TrojzabGeometria.warstwa(przedmiot.toString());
        return warstwa == null ? null : warstwa.bakeRoot();
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                       int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        // Z połyskiem zaklęcia rysujemy przez warstwę glint.
        if (hasFoil) {
            // An enchanted item uses the solid glint render type built from the same texture.
            submitNodeCollector.submitModel((Model) model, Unit.INSTANCE, poseStack,
                    RenderTypes.entitySolidGlint(tekstura), lightCoords, overlayCoords, outlineColor);
        } else {
            submitNodeCollector.submitModel((Model) model, Unit.INSTANCE, poseStack, tekstura,
                    lightCoords, overlayCoords, outlineColor);
        }
    }

    @Override
    public void getExtents(Consumer<Vector3fc> output) {
        // A fresh identity PoseStack gives the model's extents in its own space for GUI sizing.
        model.root().getExtentsForGui(new PoseStack(), output);
    }

    /** Niewypieczony rysownik, wskazujący przedmiot. */
    public record Unbaked(Identifier przedmiot) implements NoDataSpecialModelRenderer.Unbaked {

        /**
         * The codec reads one required field, item, as an Identifier, e.g. {"item": "talrivo:x"}.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(
                instancja -> instancja.group(Identifier.CODEC.fieldOf("item")
                                .forGetter(Unbaked::przedmiot))
                        .apply(instancja, Unbaked::new));

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public TrojzabRenderer bake(SpecialModelRenderer.BakingContext context) {
            // The texture always comes from the item, even when the geometry falls back to the
            // vanilla trident layer.
            ModelPart nasza = TrojzabRenderer.bryla(przedmiot);
            ModelPart bryla = nasza != null ? nasza
                    : context.entityModelSet().bakeLayer(ModelLayers.TRIDENT);
            return new TrojzabRenderer(new TridentModel(bryla), TrojzabRenderer.tekstura(przedmiot));
        }
    }
}
