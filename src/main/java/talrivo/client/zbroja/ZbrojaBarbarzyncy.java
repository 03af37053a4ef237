/*
 * Adds render layers that draw one custom armour set on humanoid mobs, players and armour stands,
 * based on what each render state has equipped. `nosi` is the one test every layer and the
 * visibility logic use: a stack counts only if its Equippable asset is WYGLAD. Each humanoid
 * renderer gets three layers, each with freshly baked geometry. The first is a main rig whose
 * helm, chest and leg parts are switched on per frame by Czesci inside setupAnim. The second is a
 * tight layer of three models, each showing one piece. The third is a pair of elytra-shaped wings.
 * All three layers skip baby states.
 */
package talrivo.client.zbroja;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.armorstand.ArmorStandArmorModel;
import net.minecraft.client.model.object.equipment.ElytraModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.ArmorStandRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Rendering pancerza Smoczego Barbarzyńcy: własne warstwy dla postaci
 * i stojaków na zbroję, widoczne zależnie od tego, co stan ma na sobie.
 */
public final class ZbrojaBarbarzyncy {
    /** Klucz wyglądu pancerza (zasób equipment). */
    public static final ResourceKey<EquipmentAsset> WYGLAD = ResourceKey.create(
        EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("talrivo", "smoczy_barbarzynca")
    );

    /**
     * Ornament texture shared by the main rig and the wing layer through ZWYKLE.
     */
    private static final Identifier TEKSTURA = Identifier.fromNamespaceAndPath(
        "talrivo", "textures/entity/smoczy_barbarzynca_ozdoby.png"
    );
    private static final Identifier SWIECENIE = Identifier.fromNamespaceAndPath(
        "talrivo", "textures/entity/smoczy_barbarzynca_swiecenie.png"
    );
    /**
     * Render types are built once at class load and shared by every layer registered for every
     * renderer.
     */
    private static final RenderType ZWYKLE = RenderTypes.armorCutoutNoCull(TEKSTURA);
    /**
     * Glow pass for the main rig uses the eyes render type over a separate texture, drawn on the
     * same geometry as ZWYKLE.
     */
    private static final RenderType SWIECACE = RenderTypes.eyes(SWIECENIE);

    private ZbrojaBarbarzyncy() {}

    /** Czy stos to pancerz naszego wzoru (bez znaczenia, która część). */
    public static boolean nosi(ItemStack stos) {
        // Null and empty stacks return false before any component lookup.
        if (stos == null || stos.isEmpty()) {
            return false;
        }
        // Matching is by equipment asset id, not by item, so any stack whose Equippable points at
        // WYGLAD counts in any slot; an empty assetId Optional gives false.
        Equippable wyglad = stos.get(DataComponents.EQUIPPABLE);
        return wyglad != null && wyglad.assetId().filter(WYGLAD::equals).isPresent();
    }

    /** Dołącza warstwy do postaci i stojaków. */
    public static void zarejestruj() {
        // The callback runs per living-entity renderer, and each run bakes new model parts, so
        // every renderer owns its own model instances.
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((typ, renderer, pomocnik, kontekst) -> {
            // The layers read HumanoidRenderState fields, so renderers whose model is not a
            // HumanoidModel get no layers.
            if (!(renderer.getModel() instanceof HumanoidModel)) {
                return;   // kura, panda, smok... zbroi nie noszą
            }
            // Armour stands need ArmorStandArmorModel so the rig takes its pose from
            // ArmorStandRenderState.
            boolean stojak = typ == EntityTypes.ARMOR_STAND;
            // The baked root must have the head/helm, body/napiersnik, body/nogawice,
            // arm/napiersnik and leg/nogawice children that Czesci looks up.
            ModelPart korzen = BarbarzyncaGeometria.warstwa().bakeRoot();
            HumanoidModel<?> model = stojak
                ? new ModelStojaka(korzen)
                : new ModelPostaci(korzen);
            // Raw casts bridge the callback's wildcard-typed renderer and the layers' generic S;
            // nothing checks that S matches.
            pomocnik.register(new Warstwa<>(
                (RenderLayerParent) renderer, (HumanoidModel) model
            ));
            // warstwy ciasne - widoczność brana z Equippable
            pomocnik.register(new WarstwaCiasna<>(
                (RenderLayerParent) renderer,
                ciasny(stojak, "napiersnik"), ciasny(stojak, "nogawice"), ciasny(stojak, "buty")
            ));
            // skrzydła rysowane przy napierśniku naszego wzoru
            pomocnik.register(new WarstwaSkrzydel<>(
                (RenderLayerParent) renderer,
                new ElytraModel(BarbarzyncaGeometria.skrzydla().bakeRoot())
            ));
        });
    }

    /** Model z pokazaną tylko jedną z trzech części warstwy ciasnej. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static HumanoidModel ciasny(boolean stojak, String czesc) {
        // Each call bakes its own root because `visible` is stored per ModelPart instance; three
        // shared parts would overwrite each other's flags.
        ModelPart korzen = BarbarzyncaGeometria.ciasne().bakeRoot();
        // Example: ciasny(false, "buty") hides napiersnik and nogawice under every bone and shows
        // only buty. Bones without a given container are skipped by hasChild. These flags are set
        // once here and never changed per frame.
        for (String kosc : new String[] {"body", "right_arm", "left_arm", "right_leg", "left_leg"}) {
            ModelPart k = korzen.getChild(kosc);
            for (String pojemnik : new String[] {"napiersnik", "nogawice", "buty"}) {
                if (k.hasChild(pojemnik)) {
                    k.getChild(pojemnik).visible = pojemnik.equals(czesc);
                }
            }
        }
        // The stojak flag picks the model class, as in the main rig, so stands pose the tight
        // pieces the same way.
        return stojak ? new ArmorStandArmorModel(korzen) : new HumanoidModel(korzen);
    }

    /** Części stroju, wspólne dla modelu postaci i stojaka. */
    private static final class Czesci {
        /**
         * Resolving the seven parts once in the constructor makes per-frame toggling plain field
         * writes.
         */
        private final ModelPart helm, napiersnik, nogawice;
        private final ModelPart prawyNaramiennik, lewyNaramiennik, prawaNoga, lewaNoga;

        Czesci(ModelPart korzen) {
            helm = korzen.getChild("head").getChild("helm");
            napiersnik = korzen.getChild("body").getChild("napiersnik");
            nogawice = korzen.getChild("body").getChild("nogawice");
            prawyNaramiennik = korzen.getChild("right_arm").getChild("napiersnik");
            lewyNaramiennik = korzen.getChild("left_arm").getChild("napiersnik");
            prawaNoga = korzen.getChild("right_leg").getChild("nogawice");
            lewaNoga = korzen.getChild("left_leg").getChild("nogawice");
        }

        /**
         * Runs every frame after the pose is set. Visibility must be recomputed each time because
         * one model instance draws every entity of its renderer.
         */
        void ustaw(HumanoidRenderState stan) {
            // Example: wearing only the matching chest piece hides the helm, shows napiersnik and
            // both shoulder pieces, and hides all three leg pieces.
            helm.visible = nosi(stan.headEquipment);
            // naramienniki idą razem z napierśnikiem
            boolean piers = nosi(stan.chestEquipment);
            napiersnik.visible = piers;
            prawyNaramiennik.visible = piers;
            lewyNaramiennik.visible = piers;
            boolean spodnie = nosi(stan.legsEquipment);
            nogawice.visible = spodnie;
            prawaNoga.visible = spodnie;
            lewaNoga.visible = spodnie;
        }
    }

    /** Model dla żywych - animuje go {@code HumanoidModel.setupAnim}. */
    private static final class ModelPostaci extends HumanoidModel<HumanoidRenderState> {
        /**
         * super.setupAnim runs first so the pose is applied before Czesci changes visibility.
         */
        private final Czesci czesci;

        ModelPostaci(ModelPart korzen) {
            super(korzen);
            this.czesci = new Czesci(korzen);
        }

        @Override
        public void setupAnim(HumanoidRenderState stan) {
            super.setupAnim(stan);
            czesci.ustaw(stan);
        }
    }

    /** Model dla stojaka na zbroję. */
    private static final class ModelStojaka extends ArmorStandArmorModel {
        /**
         * Same order as ModelPostaci: pose from the armour-stand state first, then visibility.
         */
        private final Czesci czesci;

        ModelStojaka(ModelPart korzen) {
            super(korzen);
            this.czesci = new Czesci(korzen);
        }

        @Override
        public void setupAnim(ArmorStandRenderState stan) {
            super.setupAnim(stan);
            czesci.ustaw(stan);
        }
    }

    /** Warstwa rysująca rig z teksturą zwykłą i świecącą. */
    private static final class Warstwa<S extends HumanoidRenderState>
        extends RenderLayer<S, HumanoidModel<S>> {
        /**
         * Either a ModelPostaci or a ModelStojaka, whose setupAnim hides the pieces that are not
         * worn.
         */
        private final HumanoidModel<S> model;

        Warstwa(RenderLayerParent<S, HumanoidModel<S>> rodzic, HumanoidModel<S> model) {
            super(rodzic);
            this.model = model;
        }

        @Override
        public void submit(
            PoseStack poza,
            SubmitNodeCollector kolektor,
            int swiatlo,
            S stan,
            float obrotY,
            float obrotX
        ) {
            // dzieci pomijamy
            if (stan.isBaby || !(nosi(stan.headEquipment)
                || nosi(stan.chestEquipment) || nosi(stan.legsEquipment))) {
                return;
            }
            // Reached only when at least one of head, chest or legs matches. Boots come only from
            // WarstwaCiasna, since this layer ignores feetEquipment.
            kolektor.submitModel(
                model, stan, poza,
                ZWYKLE, swiatlo, OverlayTexture.NO_OVERLAY, stan.outlineColor
            );
            // The glow pass is submitted at order 1 so it is queued after the order-0 cutout pass
            // of the same model and state.
            kolektor.order(1).submitModel(
                model, stan, poza,
                SWIECACE, swiatlo, OverlayTexture.NO_OVERLAY, stan.outlineColor
            );
        }
    }

    /**
     * Warstwa ciasna: każda część z osobnym modelem, ale widoczna tylko wtedy,
     * gdy stan ma na sobie jej element.
     */
    private static final class WarstwaCiasna<S extends HumanoidRenderState>
        extends RenderLayer<S, HumanoidModel<S>> {
        /**
         * Each model was baked by ciasny with exactly one container visible.
         */
        private final HumanoidModel<S> napiersnik, nogawice, buty;

        WarstwaCiasna(
            RenderLayerParent<S, HumanoidModel<S>> rodzic,
            HumanoidModel<S> napiersnik,
            HumanoidModel<S> nogawice,
            HumanoidModel<S> buty
        ) {
            super(rodzic);
            this.napiersnik = napiersnik;
            this.nogawice = nogawice;
            this.buty = buty;
        }

        @Override
        public void submit(
            PoseStack poza,
            SubmitNodeCollector kolektor,
            int swiatlo,
            S stan,
            float obrotY,
            float obrotX
        ) {
            // Babies get no tight pieces, the same as the other two layers.
            if (stan.isBaby) {
                return;
            }
            // Each slot is checked on its own. Example: matching boots alone submit only the buty
            // model.
            czesc(napiersnik, stan.chestEquipment, poza, kolektor, swiatlo, stan);
            czesc(nogawice, stan.legsEquipment, poza, kolektor, swiatlo, stan);
            czesc(buty, stan.feetEquipment, poza, kolektor, swiatlo, stan);
        }

        private void czesc(
            HumanoidModel<S> model, ItemStack stos,
            PoseStack poza, SubmitNodeCollector kolektor, int swiatlo, S stan
        ) {
            // Stacks that fail nosi submit nothing. Matching stacks get CIASNE_ZAKLETE, the glint
            // variant of the same texture, when hasFoil is true.
            if (!nosi(stos)) {
                return;
            }
            // zaklęty stos dostaje połysk
            kolektor.submitModel(
                model, stan, poza,
                stos.hasFoil() ? CIASNE_ZAKLETE : CIASNE,
                swiatlo, OverlayTexture.NO_OVERLAY, stan.outlineColor
            );
        }
    }

    /** Skrzydła rysowane, gdy stan nosi napierśnik naszego wzoru. */
    private static final class WarstwaSkrzydel<S extends HumanoidRenderState>
        extends RenderLayer<S, HumanoidModel<S>> {
        /**
         * Wing geometry comes from BarbarzyncaGeometria.skrzydla, not from the vanilla elytra
         * layer.
         */
        private final ElytraModel model;

        WarstwaSkrzydel(RenderLayerParent<S, HumanoidModel<S>> rodzic, ElytraModel model) {
            super(rodzic);
            this.model = model;
        }

        @Override
        public void submit(
            PoseStack poza,
            SubmitNodeCollector kolektor,
            int swiatlo,
            S stan,
            float obrotY,
            float obrotX
        ) {
            // Wings depend only on the chest slot; head and legs play no part.
            if (stan.isBaby || !nosi(stan.chestEquipment)) {
                return;
            }
            // Push and pop confine the 0.125 shift to this submission; without popPose the offset
            // would carry into later layers on the same PoseStack.
            poza.pushPose();
            // przesunięcie skrzydeł za plecy
            poza.translate(0.0F, 0.0F, 0.125F);
            // Wings use ZWYKLE, so their UVs must map into the same ornament texture as the main
            // rig.
            kolektor.submitModel(
                model, stan, poza,
                ZWYKLE, swiatlo, OverlayTexture.NO_OVERLAY, stan.outlineColor
            );
            poza.popPose();
        }
    }

    /** Tekstura warstwy ciasnej. */
    private static final Identifier TEKSTURA_CIASNA = Identifier.fromNamespaceAndPath(
        "talrivo", "textures/entity/smoczy_barbarzynca_ciasne.png"
    );
    /**
     * Declared after their use in WarstwaCiasna, but static finals are set during class
     * initialisation, before any submit call can read them.
     */
    private static final RenderType CIASNE = RenderTypes.armorCutoutNoCull(TEKSTURA_CIASNA);
    private static final RenderType CIASNE_ZAKLETE =
        RenderTypes.armorCutoutNoCullGlint(TEKSTURA_CIASNA);
}
