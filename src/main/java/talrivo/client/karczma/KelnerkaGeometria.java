/*
 * Builds the waitress model's layer definition as a part tree, with box sizes and offsets in model
 * pixels. Every child pose is relative to its parent's pivot, so moving one part carries its whole
 * subtree. Part names are the lookup keys for KelnerkaModel. It resolves body, fartuch, both
 * thighs and shins, tulow, glowa, both kucyk segments, both arms, the right forearm and the right
 * mug, so renaming any of these breaks that lookup.
 */
package talrivo.client.karczma;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Geometria modelu Kelnerki: biodra z nogami, tułów, głowa z kucykiem
 * oraz ręce z kuflami. Nazwy części odczytuje {@link KelnerkaModel}.
 */
final class KelnerkaGeometria {

    /**
     * Degrees-to-radians factor; for example, 8.0f * R is about 0.1396 rad, the arm tilt used
     * below.
     */
    private static final float R = (float) Math.PI / 180.0f;

    /**
     * Holds only the static builder, so it is never instantiated.
     */
    private KelnerkaGeometria() {}

    /**
     * Returns a fresh definition on each call. The geometry is fixed here, and all motion is added
     * later by KelnerkaModel.setupAnim on top of these rest poses.
     */
    static LayerDefinition warstwa() {
        MeshDefinition siatka = new MeshDefinition();
        // "body" is the only direct child of the root. It sits at y 12, and each leg reaches 12
        // more below it (thigh 0..6, shin offset 6 with boxes down to 4.8 + 1.2 = 6), so the boots
        // end at model y 24.
        PartDefinition root = siatka.getRoot();
        // Biodra i pas.
        var body = root.addOrReplaceChild("body", CubeListBuilder.create()
            .texOffs(12, 24).addBox(-2.8f, -2.0f, -1.6f, 5.6f, 2.0f, 3.2f)
            .texOffs(42, 24).addBox(-2.95f, -3.0f, -1.75f, 5.9f, 1.0f, 3.5f)
            .texOffs(74, 36).addBox(-1.4f, -2.8f, 1.75f, 2.8f, 0.8f, 0.45f)
            .texOffs(62, 24).addBox(-1.2f, -2.0f, 1.8f, 0.8f, 4.0f, 0.25f)
            .texOffs(66, 24).addBox(0.4f, -2.0f, 1.8f, 0.8f, 3.2f, 0.25f),
            PartPose.offset(0.0f, 12.0f, 0.0f));
        // Fartuch z przodu.
        body.addOrReplaceChild("fartuch", CubeListBuilder.create()
            .texOffs(28, 0).addBox(-2.95f, 0.0f, -0.125f, 5.9f, 8.8f, 0.25f),
            PartPose.offsetAndRotation(0.0f, -2.4f, -1.875f, 0.0f, 0.0f, 0.0f));
        // Nogi: udo oraz goleń z butem.
        var udoP = body.addOrReplaceChild("udo_p", CubeListBuilder.create()
            .texOffs(24, 14).addBox(-1.2f, 0.0f, -1.3f, 2.4f, 6.0f, 2.6f),
            PartPose.offset(-1.45f, 0.0f, 0.0f));
        // The shin pivot at y 6 is the lower end of the 6-high thigh box, so rotating the thigh
        // swings the shin with it, while the shin's own xRot bends only the knee.
        udoP.addOrReplaceChild("golen_p", CubeListBuilder.create()
            .texOffs(70, 24).addBox(-1.15f, 0.0f, -1.25f, 2.3f, 1.2f, 2.5f)
            .texOffs(48, 14).addBox(-1.3f, 1.12f, -1.4f, 2.6f, 4.88f, 2.8f)
            .texOffs(42, 31).addBox(-1.25f, 4.8f, -3.0f, 2.5f, 1.2f, 1.6f)
            .texOffs(52, 31).addBox(-1.38f, 1.0f, -1.48f, 2.76f, 0.7f, 2.96f),
            PartPose.offset(0.0f, 6.0f, 0.0f));
        // The left leg repeats the right one at +1.45 instead of -1.45 on X, with its own texture
        // offsets.
        var udoL = body.addOrReplaceChild("udo_l", CubeListBuilder.create()
            .texOffs(36, 14).addBox(-1.2f, 0.0f, -1.3f, 2.4f, 6.0f, 2.6f),
            PartPose.offset(1.45f, 0.0f, 0.0f));
        // Same boxes as golen_p; only the texture offsets differ, so both legs are shaded
        // independently.
        udoL.addOrReplaceChild("golen_l", CubeListBuilder.create()
            .texOffs(82, 24).addBox(-1.15f, 0.0f, -1.25f, 2.3f, 1.2f, 2.5f)
            .texOffs(60, 14).addBox(-1.3f, 1.12f, -1.4f, 2.6f, 4.88f, 2.8f)
            .texOffs(64, 31).addBox(-1.25f, 4.8f, -3.0f, 2.5f, 1.2f, 1.6f)
            .texOffs(74, 31).addBox(-1.38f, 1.0f, -1.48f, 2.76f, 0.7f, 2.96f),
            PartPose.offset(0.0f, 6.0f, 0.0f));

        // Tułów.
        var tulow = body.addOrReplaceChild("tulow", CubeListBuilder.create()
            .texOffs(72, 14).addBox(-2.7f, -3.4f, -1.6f, 5.4f, 3.6f, 3.2f)
            .texOffs(42, 0).addBox(-3.0f, -8.6f, -1.75f, 6.0f, 5.2f, 3.5f)
            .texOffs(94, 24).addBox(-1.1f, -10.0f, -1.1f, 2.2f, 1.6f, 2.2f)
            .texOffs(32, 36).addBox(-1.9f, -8.8f, -1.95f, 1.2f, 1.1f, 0.2f)
            .texOffs(38, 36).addBox(0.7f, -8.8f, -2.12f, 1.2f, 1.1f, 0.44f)
            .texOffs(106, 24).addBox(1.4f, -9.1f, -1.83f, 1.5f, 0.6f, 3.71f)
            .texOffs(118, 24).addBox(1.4f, -8.6f, -2.0f, 1.5f, 3.8f, 0.2f)
            .texOffs(120, 14).addBox(1.52f, -8.6f, 1.8f, 1.26f, 5.2f, 0.2f),
            PartPose.offset(0.0f, -3.0f, 0.0f));
        // Głowa z włosami.
        var glowa = tulow.addOrReplaceChild("glowa", CubeListBuilder.create()
            .texOffs(0, 0).addBox(-3.5f, -7.0f, -3.5f, 7.0f, 7.0f, 7.0f)
            .texOffs(62, 0).addBox(-3.85f, -7.5f, -3.85f, 7.7f, 2.0f, 7.7f)
            .texOffs(94, 0).addBox(-3.85f, -5.38f, -2.6f, 0.45f, 2.18f, 6.33f)
            .texOffs(110, 0).addBox(3.4f, -5.38f, -2.6f, 0.45f, 2.18f, 6.33f)
            .texOffs(0, 31).addBox(-3.73f, -5.5f, 3.4f, 7.46f, 3.5f, 0.45f)
            .texOffs(82, 36).addBox(-3.85f, -5.5f, -3.85f, 5.65f, 0.7f, 0.45f)
            .texOffs(96, 36).addBox(-3.85f, -4.8f, -3.85f, 2.25f, 0.5f, 0.45f),
            PartPose.offset(0.0f, -10.0f, 0.0f));
        // Kucyk w dwóch odcinkach, drugi zawieszony na pierwszym.
        var kucyk = glowa.addOrReplaceChild("kucyk", CubeListBuilder.create()
            .texOffs(44, 36).addBox(-1.0f, -0.8f, -0.35f, 2.0f, 1.9f, 0.85f)
            .texOffs(0, 24).addBox(-1.4f, -1.4f, 0.5f, 2.8f, 3.1f, 2.3f)
            .texOffs(92, 14).addBox(-1.5f, 1.7f, 1.4f, 3.0f, 4.1f, 2.2f),
            PartPose.offset(0.0f, -6.0f, 4.2f));
        // The second ponytail segment hangs from the first segment's pivot at (0, 5.8, 2.4), so
        // its xRot in the model adds to the first segment's swing.
        kucyk.addOrReplaceChild("kucyk2", CubeListBuilder.create()
            .texOffs(32, 24).addBox(-1.2f, 0.0f, -0.8f, 2.4f, 4.0f, 1.8f)
            .texOffs(18, 31).addBox(-0.8f, 4.0f, -0.6f, 1.6f, 3.0f, 1.2f),
            PartPose.offset(0.0f, 5.8f, 2.4f));

        // Ręce z przedramionami zgiętymi do przodu.
        var rekaP = tulow.addOrReplaceChild("reka_p", CubeListBuilder.create()
            .texOffs(0, 14).addBox(-1.1f, -0.7f, -1.1f, 2.2f, 6.08f, 2.2f)
            .texOffs(86, 31).addBox(-1.17f, 4.8f, -1.17f, 2.34f, 0.7f, 2.34f),
            PartPose.offsetAndRotation(-4.0f, -8.0f, 0.0f, -8.0f * R, 0.0f, 8.0f * R));
        // Pivot at y 5.5 places the elbow near the lower end of the upper arm box. The xRot of
        // -1.1868238 rad (-68 degrees) bends the forearm forward.
        var przedramieP = rekaP.addOrReplaceChild("przedramie_p", CubeListBuilder.create()
            .texOffs(104, 14).addBox(-0.95f, 0.0f, -0.95f, 1.9f, 5.5f, 1.9f)
            .texOffs(98, 31).addBox(-0.88f, 5.5f, -0.88f, 1.76f, 1.4f, 1.76f),
            PartPose.offsetAndRotation(0.0f, 5.5f, 0.0f, -1.1868238f, 0.0f, 0.0f));
        // Kufel w prawej dłoni: naczynie, obręcz, piana i ucho.
        przedramieP.addOrReplaceChild("kufel_p", CubeListBuilder.create()
            .texOffs(26, 31).addBox(0.5f, -1.2f, -1.0f, 2.0f, 2.6f, 2.0f)
            .texOffs(106, 31).addBox(0.42f, 0.2f, -1.08f, 2.16f, 0.4f, 2.16f)
            .texOffs(50, 36).addBox(0.62f, -1.7f, -0.88f, 1.76f, 0.5f, 1.76f)
            .texOffs(58, 36).addBox(-0.1f, -0.6f, -0.3f, 0.6f, 1.5f, 0.6f),
            PartPose.offsetAndRotation(0.0f, 6.2f, 0.0f, 1.3241463f, 0.13545501f, -0.03398156f));
        // Mirrors reka_p: pivot at x +4 instead of -4, and the zRot sign is flipped so both arms
        // tilt away from the torso.
        var rekaL = tulow.addOrReplaceChild("reka_l", CubeListBuilder.create()
            .texOffs(12, 14).addBox(-1.1f, -0.7f, -1.1f, 2.2f, 6.08f, 2.2f)
            .texOffs(0, 36).addBox(-1.17f, 4.8f, -1.17f, 2.34f, 0.7f, 2.34f),
            PartPose.offsetAndRotation(4.0f, -8.0f, 0.0f, -8.0f * R, 0.0f, -8.0f * R));
        // The model never looks up this forearm or the left mug, so both keep this rest pose
        // during animation.
        var przedramieL = rekaL.addOrReplaceChild("przedramie_l", CubeListBuilder.create()
            .texOffs(112, 14).addBox(-0.95f, 0.0f, -0.95f, 1.9f, 5.5f, 1.9f)
            .texOffs(12, 36).addBox(-0.88f, 5.5f, -0.88f, 1.76f, 1.4f, 1.76f),
            PartPose.offsetAndRotation(0.0f, 5.5f, 0.0f, -1.1868238f, 0.0f, 0.0f));
        // Kufel w lewej dłoni, lustrzany do prawego.
        przedramieL.addOrReplaceChild("kufel_l", CubeListBuilder.create()
            .texOffs(34, 31).addBox(-2.5f, -1.2f, -1.0f, 2.0f, 2.6f, 2.0f)
            .texOffs(20, 36).addBox(-2.58f, 0.2f, -1.08f, 2.16f, 0.4f, 2.16f)
            .texOffs(62, 36).addBox(-2.38f, -1.7f, -0.88f, 1.76f, 0.5f, 1.76f)
            .texOffs(70, 36).addBox(-0.5f, -0.6f, -0.3f, 0.6f, 1.5f, 0.6f),
            PartPose.offsetAndRotation(0.0f, 6.2f, 0.0f, 1.3241463f, -0.13545501f, 0.03398156f));
        // The 128 by 128 texture size must cover every texOffs plus box extent above; the largest
        // U used is 120.
        return LayerDefinition.create(siatka, 128, 128);
    }
}
