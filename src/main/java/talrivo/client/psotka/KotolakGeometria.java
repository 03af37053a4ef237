/*
 * Builds the model layers for three variants of a two-legged, tailed figure with a whiskered head
 * and a weapon in each hand, plus one outer layer per variant. Each factory starts a new
 * MeshDefinition and hangs every part off a single "body" part: legs, tail and torso attach to
 * body, while head, ears, arms, hands and weapons attach to the torso. Each part's offset and
 * rotation are relative to its parent, so posing one joint carries every part below it. Each
 * outer-layer factory repeats its base factory box for box and pose for pose, adding a 0.7
 * CubeDeformation to every box. The factories share only the constant R, need no call order, and
 * each call returns an independent 256 × 256 layer.
 */
package talrivo.client.psotka;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Holds only static factories and constants. All six layers use the same part names, so body,
 * udo_p, glowa, reka_p, bron_l and the rest exist in every layer. The exceptions are ogon5, szarfa
 * and szal, which appear only in the smola pair, and szata, which appears only in the patyna pair.
 */
final class KotolakGeometria {
    /**
     * Converts degrees to radians, since PartPose takes radians: 45 * R ≈ 0.7854 and 14 * R ≈
     * 0.2443. Rotations written as bare literals such as -0.34862953F are already in radians; that
     * one is about -19.97 degrees.
     */
    private static final float R = (float) Math.PI / 180f;

    // Skale podtypów.
    static final float SKALA_MIEDZIAK = 0.90f;
    /**
     * Smola and patyna share 0.85 while miedziak uses 0.90. Nothing in this class reads any of the
     * three, so every box below is built at full size regardless of their values.
     */
    static final float SKALA_SMOLA = 0.85f;
    static final float SKALA_PATYNA = 0.85f;

    /**
     * Private and empty, so no instance can be created and everything is reached through the
     * static methods.
     */
    private KotolakGeometria() {
    }

    /* ====================================================================== */
    /*  MIEDZIAK                                                              */
    /* ====================================================================== */
    static LayerDefinition miedziak() {
        // Builds the base miedziak layer top-down. Each addOrReplaceChild returns the new child.
        // That child is kept in a local only when something hangs from it, so leaves such as
        // stopa_p or ogon4 are added without a variable. A second child added under the same
        // parent with the same name would replace the first, so each name is used once per parent.
        MeshDefinition mesh = new MeshDefinition();
        // Root carries no boxes, and body is its only child. Body sits at y -8.746, which puts the
        // soles at y ≈ 24, the level vanilla entity models use for the ground. Trace: the thigh is
        // 12 long at ≈ -20 degrees (12 × cos 20° ≈ 11.28). The shin is 11 long at -20 + 45 = 25
        // degrees (≈ 9.97). The sole is 11.5 below the ankle at ≈ 0 degrees. Total ≈ 32.75, and
        // -8.746 + 32.75 ≈ 24.
        PartDefinition root = mesh.getRoot();

        // body — podstawa z pasem
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 108).addBox(-8.5F, -4.0F, -4.5F, 17.0F, 7.0F, 9.0F)
                .texOffs(20, 124).addBox(-9.0F, -5.0F, -5.2F, 18.0F, 3.0F, 10.4F)
                // trzy klapy zwisające z przodu.
                .texOffs(200, 124).addBox(-8.5F, -2.0F, -5.4F, 5.0F, 10.0F, 0.8F)
                .texOffs(212, 124).addBox(-2.5F, -2.0F, -5.4F, 5.0F, 10.0F, 0.8F)
                .texOffs(224, 124).addBox(3.5F, -2.0F, -5.4F, 5.0F, 10.0F, 0.8F),
                PartPose.offsetAndRotation(0.0F, -8.746F, 0.0F, 0.0F, 0.0F, 0.0F));

        // nogi: udo -> goleń -> stopa
        PartDefinition udoP = body.addOrReplaceChild("udo_p", CubeListBuilder.create()
                .texOffs(136, 38).addBox(-4.375F, -1.0F, -5.0F, 8.75F, 14.0F, 10.0F),
                PartPose.offsetAndRotation(-4.8F, 0.0F, 0.0F, -0.34862953F, 0.017907080F, 0.049200833F));
        // The thigh box spans y -1 to 13 and the shin pivot sits at 12, so the knee is buried one
        // unit inside the thigh and no gap opens when it bends. The 7.75-wide wrap is 0.75 larger
        // per side than the 6.25-wide shin. The small box at z 2.5 to 4.5 sticks 1.375 out past
        // the shin's back face at 3.125.
        PartDefinition golenP = udoP.addOrReplaceChild("golen_p", CubeListBuilder.create()
                .texOffs(90, 67).addBox(-3.125F, -0.5F, -3.125F, 6.25F, 12.0F, 6.25F)
                .texOffs(118, 90).addBox(-3.875F, 1.0F, -3.875F, 7.75F, 8.5F, 7.75F)
                .texOffs(8, 149).addBox(-3.25F, -2.5F, 2.5F, 6.5F, 4.0F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 45 * R, 0 * R, 0.0F));
        // The -25-degree ankle cancels the hip and knee pitch to within hundredths of a degree
        // (-19.97 + 45 - 25), so the foot block is almost level. The sole spans z -6.875 to 3.75
        // around the ankle, reaching almost twice as far toward -Z as toward +Z.
        golenP.addOrReplaceChild("stopa_p", CubeListBuilder.create()
                .texOffs(226, 108).addBox(-2.5F, -0.5F, -2.5F, 5.0F, 9.0F, 5.0F)
                .texOffs(150, 108).addBox(-3.75F, 8.0F, -6.875F, 7.5F, 3.5F, 10.625F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -25.0F * R, 0.0F, 0.0F));

        // Mirrors udo_p across x = 0: the offset goes from -4.8 to 4.8, yaw and roll change sign,
        // and pitch stays. That is how a rotation reflects across the YZ plane. Only texOffs
        // differ, giving each leg its own area of the sheet.
        PartDefinition udoL = body.addOrReplaceChild("udo_l", CubeListBuilder.create()
                .texOffs(174, 38).addBox(-4.375F, -1.0F, -5.0F, 8.75F, 14.0F, 10.0F),
                PartPose.offsetAndRotation(4.8F, 0.0F, 0.0F, -0.34862953F, -0.017907080F, -0.049200833F));
        // Same shin and +45-degree knee as golen_p, since mirroring across x leaves pitch
        // unchanged.
        PartDefinition golenL = udoL.addOrReplaceChild("golen_l", CubeListBuilder.create()
                .texOffs(118, 67).addBox(-3.125F, -0.5F, -3.125F, 6.25F, 12.0F, 6.25F)
                .texOffs(150, 90).addBox(-3.875F, 1.0F, -3.875F, 7.75F, 8.5F, 7.75F)
                .texOffs(26, 149).addBox(-3.25F, -2.5F, 2.5F, 6.5F, 4.0F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 45 * R, 0 * R, 0.0F));
        // Left foot; the same trace as on the right side ends this sole at y ≈ 24, because the
        // only rotations that differ, yaw and roll, are mirrored.
        golenL.addOrReplaceChild("stopa_l", CubeListBuilder.create()
                .texOffs(0, 124).addBox(-2.5F, -0.5F, -2.5F, 5.0F, 9.0F, 5.0F)
                .texOffs(188, 108).addBox(-3.75F, 8.0F, -6.875F, 7.5F, 3.5F, 10.625F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -25.0F * R, 0.0F, 0.0F));

        // ogon — cztery segmenty; każdy przesunięty o 6 w +Z względem rodzica
        // i cieńszy od poprzedniego.
        PartDefinition ogon1 = body.addOrReplaceChild("ogon1", CubeListBuilder.create()
                .texOffs(0, 138).addBox(-1.7F, -1.7F, -0.4F, 3.4F, 3.4F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 1.0F, 4.5F, 35 * R, 0.0F, 0.0F));
        // Widths fall by 8% of the first segment each step: 3.4, then 3.4 × 0.92 = 3.128, × 0.84 =
        // 2.856, × 0.76 = 2.584. Each min corner is minus half the width, which keeps every
        // segment centred on the tail axis. A box spans z -0.4 to 6.4 and the next pivot is at z
        // 6, so the next box starts at 5.6 and each joint overlaps by 0.8.
        PartDefinition ogon2 = ogon1.addOrReplaceChild("ogon2", CubeListBuilder.create()
                .texOffs(22, 138).addBox(-1.564F, -1.564F, -0.4F, 3.128F, 3.128F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 20 * R, 0.0F, 0.0F));
        // Pitches add down the chain because each is relative to its parent, so this segment is
        // already at 35 + 20 + 18 = 73 degrees from the body's frame.
        PartDefinition ogon3 = ogon2.addOrReplaceChild("ogon3", CubeListBuilder.create()
                .texOffs(196, 138).addBox(-1.428F, -1.428F, -0.4F, 2.856F, 2.856F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 18 * R, 0.0F, 0.0F));
        // The tip brings the tail to 35 + 20 + 18 + 15 = 88 degrees of total pitch. The same taper
        // would give a fifth segment 3.4 × 0.68 = 2.312 wide.
        ogon3.addOrReplaceChild("ogon4", CubeListBuilder.create()
                .texOffs(216, 138).addBox(-1.292F, -1.292F, -0.4F, 2.584F, 2.584F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 15 * R, 0.0F, 0.0F));

        // tulow — spina nogi z głową i rękami.
        PartDefinition tulow = body.addOrReplaceChild("tulow", CubeListBuilder.create()
                .texOffs(52, 108).addBox(-7.5F, -8.0F, -4.0F, 15.0F, 8.0F, 8.0F)
                .texOffs(72, 38).addBox(-10.5F, -22.0F, -5.5F, 21.0F, 15.0F, 11.0F)
                .texOffs(0, 38).addBox(-11.2F, -22.5F, -6.2F, 22.4F, 16.0F, 12.4F)
                // kołnierz na górze tułowia.
                .texOffs(134, 124).addBox(-6.0F, -25.0F, -4.5F, 12.0F, 3.0F, 9.0F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The head pivot is 27.5 above and 4 behind the torso pivot. The head box spans y -6 to 4,
        // so its underside at -23.5 sinks 1.5 into the collar (-25 to -22). Its z range of -10 to
        // 0 plus the +4 offset centres it at z -1. The hat block starts at -6.6 and -10.6, 0.6
        // beyond the head on each x and z side, and the side flaps at x ±6 to ±6.8 lie flush
        // against the head's side faces.
        PartDefinition glowa = tulow.addOrReplaceChild("glowa", CubeListBuilder.create()
                .texOffs(46, 67).addBox(-6.0F, -6.0F, -10.0F, 12.0F, 10.0F, 10.0F)
                // pyszczek
                .texOffs(236, 138).addBox(-3.0F, 0.0F, -13.0F, 6.0F, 4.0F, 3.0F)
                // lewy policzek z wąsami
                .texOffs(44, 138).addBox(-7.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F)
                .texOffs(104, 149).addBox(-8.6F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F)
                .texOffs(118, 149).addBox(-8.6F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F)
                // prawy policzek z wąsami
                .texOffs(60, 138).addBox(5.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F)
                .texOffs(132, 149).addBox(3.2F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F)
                .texOffs(146, 149).addBox(3.2F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F)
                // nakrycie głowy
                .texOffs(98, 108).addBox(-6.6F, -6.4F, -10.6F, 13.2F, 3.8F, 11.2F)
                .texOffs(0, 149).addBox(-0.8F, -3.0F, -11.2F, 1.6F, 4.5F, 1.2F)
                .texOffs(176, 124).addBox(-6.8F, -3.0F, -9.0F, 0.8F, 6.5F, 5.0F)
                .texOffs(188, 124).addBox(6.0F, -3.0F, -9.0F, 0.8F, 6.5F, 5.0F),
                PartPose.offsetAndRotation(0.0F, -27.5F, 4.0F, 0.0F, 0.0F, 0.0F));
        // uszy
        glowa.addOrReplaceChild("ucho_p", CubeListBuilder.create()
                .texOffs(44, 149).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F)
                .texOffs(84, 149).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F)
                .texOffs(160, 149).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F),
                PartPose.offsetAndRotation(-3.7F, -5.6F, -4.5F, 0.0F, 0.0F, -14 * R));
        // Mirrors ucho_p: the x offset and roll change sign, tilting the ears ±14 degrees apart.
        // Each ear is three boxes stacked with no gaps (y -3.2 to 0, -5.2 to -3.2, -6.2 to -5.2)
        // that narrow from 4.4 to 2.6 to 0.9. The pivot at y -5.6 is 0.4 below the head's top face
        // at -6, so the ear base sinks slightly into the head.
        glowa.addOrReplaceChild("ucho_l", CubeListBuilder.create()
                .texOffs(58, 149).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F)
                .texOffs(94, 149).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F)
                .texOffs(164, 149).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F),
                PartPose.offsetAndRotation(3.7F, -5.6F, -4.5F, 0.0F, 0.0F, 14 * R));

        // reka_p — naramiennik, ramię, przedramię, dłoń.
        PartDefinition rekaP = tulow.addOrReplaceChild("reka_p", CubeListBuilder.create()
                .texOffs(146, 67).addBox(-5.5F, -3.5F, -5.5F, 11.0F, 7.0F, 11.0F)
                .texOffs(76, 138).addBox(-4.5F, -5.0F, -4.5F, 9.0F, 2.0F, 9.0F)
                .texOffs(190, 67).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 12.0F, 6.0F),
                PartPose.offsetAndRotation(-13.0F, -20.0F, 0.0F, -0.10370746F, 0.014556046F, 0.13887584F));
        // The upper arm spans y 0 to 12 and the forearm pivot is at 11, a one-unit overlap as at
        // the knee. The shoulder at x -13 lies outside the outer chest face at -11.2, and the
        // 11-wide shoulder block (-18.5 to -7.5) bridges that gap. The bracer, 6.6 wide, wraps the
        // 5.6-wide forearm by 0.5 per side between y 3 and 10.
        PartDefinition przedramieP = rekaP.addOrReplaceChild("przedramie_p", CubeListBuilder.create()
                .texOffs(182, 90).addBox(-2.8F, 0.0F, -2.8F, 5.6F, 11.0F, 5.6F)
                .texOffs(78, 124).addBox(-3.3F, 3.0F, -3.3F, 6.6F, 7.0F, 6.6F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -50.0F * R, 0.0F, 0.0F));
        // The hand pivot is 10.5 down the 11-long forearm. Pitch from torso to hand is about -5.94
        // - 50 - 34 = -89.94 degrees. bron_p then adds 1.5697666 rad ≈ +89.94, so apart from small
        // yaw and roll the weapon's axis ends up nearly parallel to the torso's y axis. Its pivot
        // at 2.25 is the middle of the 4.5-tall hand box. The head block starts at 30.108, one
        // unit before the shaft ends at 31.108. The plate starts at 34.608, the head's mid-height
        // (30.108 + 4.5).
        PartDefinition dlonP = przedramieP.addOrReplaceChild("dlon_p", CubeListBuilder.create()
                .texOffs(112, 138).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 4.5F, 6.0F),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -34.0F * R, 0.0F, 0.0F));
        // broń prawa: drzewce z głowicą na końcu.
        dlonP.addOrReplaceChild("bron_p", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.0F, -4.0F, -1.0F, 2.0F, 35.108F, 2.0F)
                .texOffs(72, 149).addBox(-1.5F, -6.0F, -1.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(0, 67).addBox(-4.5F, 30.108F, -7.0F, 9.0F, 9.0F, 14.0F)
                .texOffs(0, 90).addBox(-5.0F, 34.608F, -7.5F, 10.0F, 2.5F, 15.0F),
                PartPose.offsetAndRotation(0.0F, 2.25F, 0.0F, 1.5697666F, 0.1388584F, -0.014695672F));

        // Left arm with the same boxes at x +13, but its rotations do not mirror reka_p. Its pitch
        // is about -19.9 degrees against -5.9, and its elbow is -70 against -50, so the two arms
        // hold different poses.
        PartDefinition rekaL = tulow.addOrReplaceChild("reka_l", CubeListBuilder.create()
                .texOffs(50, 90).addBox(-5.5F, -3.5F, -5.5F, 11.0F, 7.0F, 11.0F)
                .texOffs(136, 138).addBox(-4.5F, -5.0F, -4.5F, 9.0F, 2.0F, 9.0F)
                .texOffs(94, 90).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 12.0F, 6.0F),
                PartPose.offsetAndRotation(13.0F, -20.0F, 0.0F, -0.34730306F, -0.035761796F, -0.09845402F));
        // Adding -70 degrees to the upper arm's ≈ -19.9 gives ≈ -89.9 at the wrist. dlon_l adds
        // nothing, so the plates, thin along the hand's y axis, end up with that thin axis turned
        // roughly onto the torso's z axis.
        PartDefinition przedramieL = rekaL.addOrReplaceChild("przedramie_l", CubeListBuilder.create()
                .texOffs(206, 90).addBox(-2.8F, 0.0F, -2.8F, 5.6F, 11.0F, 5.6F)
                .texOffs(106, 124).addBox(-3.3F, 3.0F, -3.3F, 6.6F, 7.0F, 6.6F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -70.0F * R, 0.0F, 0.0F));
        // bron_l's pivot at y 4 is 0.5 short of the hand box's far edge (0 to 4.5). The outer
        // plate is 0.6 larger than the inner on each x and z side (19.2 × 35.2 against 18 × 34).
        // Their y ranges of -0.4 to 0.6 and 0.5 to 2.5 touch by 0.1. Their z range (-12 to 22)
        // puts most of their length on the +Z side of the pivot.
        PartDefinition dlonL = przedramieL.addOrReplaceChild("dlon_l", CubeListBuilder.create()
                .texOffs(172, 138).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 4.5F, 6.0F),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // broń lewa: dwie płaskie płyty jedna na drugiej.
        dlonL.addOrReplaceChild("bron_l", CubeListBuilder.create()
                .texOffs(120, 0).addBox(-9.0F, 0.5F, -12.0F, 18.0F, 2.0F, 34.0F)
                .texOffs(8, 0).addBox(-9.6F, -0.4F, -12.6F, 19.2F, 1.0F, 35.2F),
                PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // texOffs values are pixel positions divided by these sizes, so they must agree with the
        // sheet's layout. For example, the muzzle at (236, 138), a 6 × 4 × 3 box, takes columns
        // 236 to 254, inside the 256-wide sheet.
        return LayerDefinition.create(mesh, 256, 256);
    }

    // Ta sama geometria co miedziak(), każdy sześcian powiększony o 0.7 (warstwa osłony).
    static LayerDefinition miedziakOslona() {
        // Every box matches miedziak() in position, size and texOffs, and every PartPose is the
        // same, so each outer box surrounds its base box at the same pivot. CubeDeformation(0.7F)
        // pushes every face 0.7 outward and adds 1.4 to each size: the 17 × 7 × 9 base block
        // becomes 18.4 × 8.4 × 10.4 around the same centre. UVs are still laid out from the
        // undeformed sizes, so the same texels are stretched over the larger box.
        MeshDefinition mesh = new MeshDefinition();
        // A new mesh with nothing shared with miedziak(). A box edited there stays as it was here
        // until it is edited to match.
        PartDefinition root = mesh.getRoot();

        // Growth is about each box, not the pivot. The 0.8-thick front flaps become z -6.1 to -3.9
        // and now reach into the inflated base block, whose front face has moved to -5.2.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 108).addBox(-8.5F, -4.0F, -4.5F, 17.0F, 7.0F, 9.0F, new CubeDeformation(0.7F))
                .texOffs(20, 124).addBox(-9.0F, -5.0F, -5.2F, 18.0F, 3.0F, 10.4F, new CubeDeformation(0.7F))
                .texOffs(200, 124).addBox(-8.5F, -2.0F, -5.4F, 5.0F, 10.0F, 0.8F, new CubeDeformation(0.7F))
                .texOffs(212, 124).addBox(-2.5F, -2.0F, -5.4F, 5.0F, 10.0F, 0.8F, new CubeDeformation(0.7F))
                .texOffs(224, 124).addBox(3.5F, -2.0F, -5.4F, 5.0F, 10.0F, 0.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, -8.746F, 0.0F, 0.0F, 0.0F, 0.0F));
        // A box that starts near its pivot now extends past it: the thigh's y -1 to 13 becomes
        // -1.7 to 13.7, so it overlaps the shin pivot at 12 by 1.7 instead of 1.
        PartDefinition udoP = body.addOrReplaceChild("udo_p", CubeListBuilder.create()
                .texOffs(136, 38).addBox(-4.375F, -1.0F, -5.0F, 8.75F, 14.0F, 10.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(-4.8F, 0.0F, 0.0F, -0.34862953F, 0.017907080F, 0.049200833F));
        // The knee box behind the shin still sticks out 1.375 past the shin's back face (5.2
        // against 3.825), because both faces moved out by the same 0.7. The wrap keeps its 0.75
        // margin too.
        PartDefinition golenP = udoP.addOrReplaceChild("golen_p", CubeListBuilder.create()
                .texOffs(90, 67).addBox(-3.125F, -0.5F, -3.125F, 6.25F, 12.0F, 6.25F, new CubeDeformation(0.7F))
                .texOffs(118, 90).addBox(-3.875F, 1.0F, -3.875F, 7.75F, 8.5F, 7.75F, new CubeDeformation(0.7F))
                .texOffs(8, 149).addBox(-3.25F, -2.5F, 2.5F, 6.5F, 4.0F, 2.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 45 * R, 0 * R, 0.0F));
        // The sole grows to 8.9 × 4.9 × 12.025. Its underside drops from 11.5 to 12.2 in the foot
        // frame, so this layer's feet reach about -8.746 + 32.745 + 0.7 ≈ 24.7.
        golenP.addOrReplaceChild("stopa_p", CubeListBuilder.create()
                .texOffs(226, 108).addBox(-2.5F, -0.5F, -2.5F, 5.0F, 9.0F, 5.0F, new CubeDeformation(0.7F))
                .texOffs(150, 108).addBox(-3.75F, 8.0F, -6.875F, 7.5F, 3.5F, 10.625F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -25.0F * R, 0.0F, 0.0F));
        // Mirrors udo_p exactly as in miedziak(). Keeping the sign-flipped yaw and roll identical
        // in both methods keeps the two layers aligned.
        PartDefinition udoL = body.addOrReplaceChild("udo_l", CubeListBuilder.create()
                .texOffs(174, 38).addBox(-4.375F, -1.0F, -5.0F, 8.75F, 14.0F, 10.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(4.8F, 0.0F, 0.0F, -0.34862953F, -0.017907080F, -0.049200833F));
        // Left shin, the same as golen_p apart from texOffs, which match the base layer's left
        // shin.
        PartDefinition golenL = udoL.addOrReplaceChild("golen_l", CubeListBuilder.create()
                .texOffs(118, 67).addBox(-3.125F, -0.5F, -3.125F, 6.25F, 12.0F, 6.25F, new CubeDeformation(0.7F))
                .texOffs(150, 90).addBox(-3.875F, 1.0F, -3.875F, 7.75F, 8.5F, 7.75F, new CubeDeformation(0.7F))
                .texOffs(26, 149).addBox(-3.25F, -2.5F, 2.5F, 6.5F, 4.0F, 2.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 45 * R, 0 * R, 0.0F));
        // Left foot; like stopa_p, its inflated sole bottoms out near y 24.7.
        golenL.addOrReplaceChild("stopa_l", CubeListBuilder.create()
                .texOffs(0, 124).addBox(-2.5F, -0.5F, -2.5F, 5.0F, 9.0F, 5.0F, new CubeDeformation(0.7F))
                .texOffs(188, 108).addBox(-3.75F, 8.0F, -6.875F, 7.5F, 3.5F, 10.625F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -25.0F * R, 0.0F, 0.0F));
        // Segments grow to 4.8, 4.528, 4.256 and 3.984 wide. The 0.7 is added, not scaled, so the
        // shell is relatively thicker at the tip (3.984 / 2.584 ≈ 1.54) than at the root (4.8 /
        // 3.4 ≈ 1.41).
        PartDefinition ogon1 = body.addOrReplaceChild("ogon1", CubeListBuilder.create()
                .texOffs(0, 138).addBox(-1.7F, -1.7F, -0.4F, 3.4F, 3.4F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 1.0F, 4.5F, 35 * R, 0.0F, 0.0F));
        // Each segment now spans z -1.1 to 7.1, and the next starts at 6 - 1.1 = 4.9 in this
        // frame, so each joint overlaps by 2.2 instead of 0.8.
        PartDefinition ogon2 = ogon1.addOrReplaceChild("ogon2", CubeListBuilder.create()
                .texOffs(22, 138).addBox(-1.564F, -1.564F, -0.4F, 3.128F, 3.128F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 20 * R, 0.0F, 0.0F));
        // Same 18-degree bend as ogon3 in miedziak(). A mismatch at any joint would shift every
        // segment after it, since each pose is inherited.
        PartDefinition ogon3 = ogon2.addOrReplaceChild("ogon3", CubeListBuilder.create()
                .texOffs(196, 138).addBox(-1.428F, -1.428F, -0.4F, 2.856F, 2.856F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 18 * R, 0.0F, 0.0F));
        // The tip's far end moves out to z 7.1, past the base tip's 6.4.
        ogon3.addOrReplaceChild("ogon4", CubeListBuilder.create()
                .texOffs(216, 138).addBox(-1.292F, -1.292F, -0.4F, 2.584F, 2.584F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 15 * R, 0.0F, 0.0F));

        // Both chest boxes grow by the same amount, so their 0.7 gap on x and z and 0.5 gap on y
        // stay the same. The inner 21 × 15 × 11 becomes 22.4 × 16.4 × 12.4, matching the base
        // layer's outer chest box in x and z.
        PartDefinition tulow = body.addOrReplaceChild("tulow", CubeListBuilder.create()
                .texOffs(52, 108).addBox(-7.5F, -8.0F, -4.0F, 15.0F, 8.0F, 8.0F, new CubeDeformation(0.7F))
                .texOffs(72, 38).addBox(-10.5F, -22.0F, -5.5F, 21.0F, 15.0F, 11.0F, new CubeDeformation(0.7F))
                .texOffs(0, 38).addBox(-11.2F, -22.5F, -6.2F, 22.4F, 16.0F, 12.4F, new CubeDeformation(0.7F))
                .texOffs(134, 124).addBox(-6.0F, -25.0F, -4.5F, 12.0F, 3.0F, 9.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Whiskers grow from 5.4 × 0.4 × 0.4 to 6.8 × 1.8 × 1.8. Each side's pair sits 1.2 apart
        // in y, so their inflated spans (0.3 to 2.1 and 1.5 to 3.3) overlap into one thicker
        // block.
        PartDefinition glowa = tulow.addOrReplaceChild("glowa", CubeListBuilder.create()
                .texOffs(46, 67).addBox(-6.0F, -6.0F, -10.0F, 12.0F, 10.0F, 10.0F, new CubeDeformation(0.7F))
                .texOffs(236, 138).addBox(-3.0F, 0.0F, -13.0F, 6.0F, 4.0F, 3.0F, new CubeDeformation(0.7F))
                .texOffs(44, 138).addBox(-7.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F, new CubeDeformation(0.7F))
                .texOffs(104, 149).addBox(-8.6F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(118, 149).addBox(-8.6F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(60, 138).addBox(5.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F, new CubeDeformation(0.7F))
                .texOffs(132, 149).addBox(3.2F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(146, 149).addBox(3.2F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(98, 108).addBox(-6.6F, -6.4F, -10.6F, 13.2F, 3.8F, 11.2F, new CubeDeformation(0.7F))
                .texOffs(0, 149).addBox(-0.8F, -3.0F, -11.2F, 1.6F, 4.5F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(176, 124).addBox(-6.8F, -3.0F, -9.0F, 0.8F, 6.5F, 5.0F, new CubeDeformation(0.7F))
                .texOffs(188, 124).addBox(6.0F, -3.0F, -9.0F, 0.8F, 6.5F, 5.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, -27.5F, 4.0F, 0.0F, 0.0F, 0.0F));
        // Inflated ear boxes no longer stack cleanly. The lowest box's top rises to -3.9 while the
        // middle box's bottom drops to -2.5, so they overlap by 1.4, and the tip grows from 0.9 to
        // 2.3 wide.
        glowa.addOrReplaceChild("ucho_p", CubeListBuilder.create()
                .texOffs(44, 149).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F, new CubeDeformation(0.7F))
                .texOffs(84, 149).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(160, 149).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(-3.7F, -5.6F, -4.5F, 0.0F, 0.0F, -14 * R));
        // Left ear, with the +14-degree roll mirroring ucho_p as in the base layer.
        glowa.addOrReplaceChild("ucho_l", CubeListBuilder.create()
                .texOffs(58, 149).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F, new CubeDeformation(0.7F))
                .texOffs(94, 149).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(164, 149).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(3.7F, -5.6F, -4.5F, 0.0F, 0.0F, 14 * R));

        // The upper arm's 0 to 12 becomes -0.7 to 12.7, so it now rises 0.7 above the shoulder
        // pivot into the shoulder block, which grows to 12.4 × 8.4 × 12.4.
        PartDefinition rekaP = tulow.addOrReplaceChild("reka_p", CubeListBuilder.create()
                .texOffs(146, 67).addBox(-5.5F, -3.5F, -5.5F, 11.0F, 7.0F, 11.0F, new CubeDeformation(0.7F))
                .texOffs(76, 138).addBox(-4.5F, -5.0F, -4.5F, 9.0F, 2.0F, 9.0F, new CubeDeformation(0.7F))
                .texOffs(190, 67).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 12.0F, 6.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(-13.0F, -20.0F, 0.0F, -0.10370746F, 0.014556046F, 0.13887584F));
        // The -50-degree elbow is kept, and the bracer still clears the forearm by 0.5 a side (8.0
        // against 7.0 wide).
        PartDefinition przedramieP = rekaP.addOrReplaceChild("przedramie_p", CubeListBuilder.create()
                .texOffs(182, 90).addBox(-2.8F, 0.0F, -2.8F, 5.6F, 11.0F, 5.6F, new CubeDeformation(0.7F))
                .texOffs(78, 124).addBox(-3.3F, 3.0F, -3.3F, 6.6F, 7.0F, 6.6F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -50.0F * R, 0.0F, 0.0F));
        // The hand grows to 7.4 × 5.9 × 7.4 about its 0 to 4.5 box; -0.7 to 5.2 still has its
        // middle at 2.25, the weapon pivot.
        PartDefinition dlonP = przedramieP.addOrReplaceChild("dlon_p", CubeListBuilder.create()
                .texOffs(112, 138).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 4.5F, 6.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -34.0F * R, 0.0F, 0.0F));
        // The shaft becomes 3.4 thick and 36.508 long (-4.7 to 31.808). The head block becomes
        // 10.4 × 10.4 × 15.4 and the plate 11.4 × 3.9 × 16.4; the plate still starts inside the
        // head, since only the edges move.
        dlonP.addOrReplaceChild("bron_p", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.0F, -4.0F, -1.0F, 2.0F, 35.108F, 2.0F, new CubeDeformation(0.7F))
                .texOffs(72, 149).addBox(-1.5F, -6.0F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.7F))
                .texOffs(0, 67).addBox(-4.5F, 30.108F, -7.0F, 9.0F, 9.0F, 14.0F, new CubeDeformation(0.7F))
                .texOffs(0, 90).addBox(-5.0F, 34.608F, -7.5F, 10.0F, 2.5F, 15.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 2.25F, 0.0F, 1.5697666F, 0.1388584F, -0.014695672F));
        // Left arm with the same asymmetric pose as reka_l in miedziak(), not a mirror of reka_p.
        PartDefinition rekaL = tulow.addOrReplaceChild("reka_l", CubeListBuilder.create()
                .texOffs(50, 90).addBox(-5.5F, -3.5F, -5.5F, 11.0F, 7.0F, 11.0F, new CubeDeformation(0.7F))
                .texOffs(136, 138).addBox(-4.5F, -5.0F, -4.5F, 9.0F, 2.0F, 9.0F, new CubeDeformation(0.7F))
                .texOffs(94, 90).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 12.0F, 6.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(13.0F, -20.0F, 0.0F, -0.34730306F, -0.035761796F, -0.09845402F));
        // Keeps the -70-degree elbow and the bracer's 0.5-per-side clearance from the base left
        // forearm.
        PartDefinition przedramieL = rekaL.addOrReplaceChild("przedramie_l", CubeListBuilder.create()
                .texOffs(206, 90).addBox(-2.8F, 0.0F, -2.8F, 5.6F, 11.0F, 5.6F, new CubeDeformation(0.7F))
                .texOffs(106, 124).addBox(-3.3F, 3.0F, -3.3F, 6.6F, 7.0F, 6.6F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -70.0F * R, 0.0F, 0.0F));
        // No rotation, so bron_l follows the forearm's frame exactly as in the base layer.
        PartDefinition dlonL = przedramieL.addOrReplaceChild("dlon_l", CubeListBuilder.create()
                .texOffs(172, 138).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 4.5F, 6.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The inner plate becomes 19.4 × 3.4 × 35.4 and the outer 20.6 × 2.4 × 36.6. Their y spans
        // of -0.2 to 3.2 and -1.1 to 1.3 now overlap by 1.5 instead of 0.1.
        dlonL.addOrReplaceChild("bron_l", CubeListBuilder.create()
                .texOffs(120, 0).addBox(-9.0F, 0.5F, -12.0F, 18.0F, 2.0F, 34.0F, new CubeDeformation(0.7F))
                .texOffs(8, 0).addBox(-9.6F, -0.4F, -12.6F, 19.2F, 1.0F, 35.2F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The same 256 × 256 size as miedziak(), which the shared texOffs rely on.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /* ====================================================================== */
    /*  SMOLA                                                                 */
    /* ====================================================================== */
    static LayerDefinition smola() {
        // Builds the smola layer: miedziak's part tree with no front flaps and no shoulder blocks,
        // plus a fifth tail segment and two torso extras, szarfa and szal. Body sits at y -4.412,
        // which again puts the soles at y ≈ 24. The thigh at ≈ -44.96 degrees gives 12 × cos
        // 44.96° ≈ 8.49, the shin at ≈ 40.04 gives 11 × cos 40.04° ≈ 8.42, and the level sole adds
        // 11.5. Total ≈ 28.41, and -4.412 + 28.41 ≈ 24.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // body — podstawa z pasem
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(184, 22).addBox(-6.0F, -3.0F, -3.5F, 12.0F, 6.0F, 7.0F)
                .texOffs(68, 52).addBox(-6.4F, -3.5F, -3.9F, 12.8F, 2.0F, 7.8F),
                PartPose.offsetAndRotation(0.0F, -4.412F, 0.0F, 0.0F, 0.0F, 0.0F));

        // nogi: udo -> goleń -> stopa
        PartDefinition udoP = body.addOrReplaceChild("udo_p", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.15F, -1.0F, -3.6F, 6.3F, 14.0F, 7.2F),
                PartPose.offsetAndRotation(-4.0F, 0.0F, 0.0F, -0.78471744F, 0.037018433F, 0.037035886F));
        // The leg cross-sections are miedziak's × 0.72 (8.75 → 6.3, 10 → 7.2, 6.25 → 4.5) with the
        // same box heights, so the joint offsets 12 and 11 still line up. The +85-degree knee on a
        // ≈ -44.96 thigh leaves the shin about 40 degrees off vertical, for a deeper crouch than
        // miedziak's 25.
        PartDefinition golenP = udoP.addOrReplaceChild("golen_p", CubeListBuilder.create()
                .texOffs(0, 22).addBox(-2.25F, -0.5F, -2.25F, 4.5F, 12.0F, 4.5F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 85 * R, 0 * R, 0.0F));
        // The -40-degree ankle brings the foot back to ≈ 0.04 degrees. The foot is miedziak's ×
        // 0.72 as well: 5 → 3.6, 7.5 → 5.4, 10.625 → 7.65 and -6.875 → -4.95.
        golenP.addOrReplaceChild("stopa_p", CubeListBuilder.create()
                .texOffs(152, 22).addBox(-1.8F, -0.5F, -1.8F, 3.6F, 9.0F, 3.6F)
                .texOffs(60, 39).addBox(-2.7F, 8.0F, -4.95F, 5.4F, 3.5F, 7.65F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -40.0F * R, 0.0F, 0.0F));

        // Mirrors udo_p: x offset, yaw and roll change sign, and pitch stays at ≈ -44.96 degrees.
        PartDefinition udoL = body.addOrReplaceChild("udo_l", CubeListBuilder.create()
                .texOffs(30, 0).addBox(-3.15F, -1.0F, -3.6F, 6.3F, 14.0F, 7.2F),
                PartPose.offsetAndRotation(4.0F, 0.0F, 0.0F, -0.78471744F, -0.037018433F, -0.037035886F));
        // Left shin with the same +85-degree knee.
        PartDefinition golenL = udoL.addOrReplaceChild("golen_l", CubeListBuilder.create()
                .texOffs(20, 22).addBox(-2.25F, -0.5F, -2.25F, 4.5F, 12.0F, 4.5F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 85 * R, 0 * R, 0.0F));
        // The same -40-degree ankle as stopa_p, so both soles finish level.
        golenL.addOrReplaceChild("stopa_l", CubeListBuilder.create()
                .texOffs(168, 22).addBox(-1.8F, -0.5F, -1.8F, 3.6F, 9.0F, 3.6F)
                .texOffs(88, 39).addBox(-2.7F, 8.0F, -4.95F, 5.4F, 3.5F, 7.65F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -40.0F * R, 0.0F, 0.0F));

        // ogon — pięć segmentów, każdy cieńszy od poprzedniego.
        PartDefinition ogon1 = body.addOrReplaceChild("ogon1", CubeListBuilder.create()
                .texOffs(110, 52).addBox(-1.3F, -1.3F, -0.4F, 2.6F, 2.6F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 1.0F, 3.5F, 30 * R, 0.0F, 0.0F));
        // Widths fall by 0.208, which is 8% of 2.6: 2.6, 2.392, 2.184, 1.976, 1.768. This is
        // miedziak's taper carried one segment further. Length 6.8 and spacing 6 are unchanged, so
        // each joint again overlaps by 0.8.
        PartDefinition ogon2 = ogon1.addOrReplaceChild("ogon2", CubeListBuilder.create()
                .texOffs(130, 52).addBox(-1.196F, -1.196F, -0.4F, 2.392F, 2.392F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 25 * R, 0.0F, 0.0F));
        // Running pitch at this segment is 30 + 25 + 25 = 80 degrees.
        PartDefinition ogon3 = ogon2.addOrReplaceChild("ogon3", CubeListBuilder.create()
                .texOffs(150, 52).addBox(-1.092F, -1.092F, -0.4F, 2.184F, 2.184F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 25 * R, 0.0F, 0.0F));
        // 30 + 25 + 25 + 20 = 100 degrees at this segment.
        PartDefinition ogon4 = ogon3.addOrReplaceChild("ogon4", CubeListBuilder.create()
                .texOffs(170, 52).addBox(-0.988F, -0.988F, -0.4F, 1.976F, 1.976F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 20 * R, 0.0F, 0.0F));
        // The fifth segment brings the tail to 120 degrees of total pitch, past a right angle from
        // the body's +Z axis.
        ogon4.addOrReplaceChild("ogon5", CubeListBuilder.create()
                .texOffs(188, 52).addBox(-0.884F, -0.884F, -0.4F, 1.768F, 1.768F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 20 * R, 0.0F, 0.0F));

        // tulow — pochylony do przodu.
        PartDefinition tulow = body.addOrReplaceChild("tulow", CubeListBuilder.create()
                .texOffs(120, 22).addBox(-5.0F, -8.0F, -3.0F, 10.0F, 8.0F, 6.0F)
                .texOffs(60, 0).addBox(-7.0F, -19.0F, -4.0F, 14.0F, 12.0F, 8.0F)
                .texOffs(148, 0).addBox(-7.4F, -16.5F, -4.4F, 14.8F, 9.0F, 8.8F)
                // kołnierz na górze tułowia.
                .texOffs(164, 39).addBox(-5.2F, -20.5F, -3.7F, 10.4F, 3.0F, 7.4F),
                PartPose.offsetAndRotation(0.0F, -3.0F, 0.0F, 18.0F * R, 0.0F, 0.0F));

        // szarfa ukośnie przez tułów.
        tulow.addOrReplaceChild("szarfa", CubeListBuilder.create()
                .texOffs(0, 39).addBox(-10.0F, -1.5F, -4.8F, 20.0F, 3.0F, 9.6F),
                PartPose.offsetAndRotation(0.0F, -12.5F, 0.0F, 0.0F, 0.0F, -38.0F * R));
        // szal zwisający z karku do tyłu.
        tulow.addOrReplaceChild("szal", CubeListBuilder.create()
                .texOffs(196, 0).addBox(-1.75F, -0.5F, 0.0F, 3.5F, 1.0F, 17.0F),
                PartPose.offsetAndRotation(2.5F, -19.0F, 3.5F, -12.0F * R, -28.0F * R, 0.0F));

        // The torso pitches +18 degrees about x. The head, its child, pitches -18 about x only, so
        // the head ends up with zero net pitch while the torso and everything else on it lean. The
        // sash is a 20-wide bar rolled -38 degrees, so its ends lie 10 × cos 38° ≈ 7.88 to either
        // side, past the chest's ±7.4 faces. The scarf box starts at its pivot (z 0 to 17), so it
        // trails entirely to one side of its attachment point.
        PartDefinition glowa = tulow.addOrReplaceChild("glowa", CubeListBuilder.create()
                .texOffs(104, 0).addBox(-6.0F, -6.0F, -10.0F, 12.0F, 10.0F, 10.0F)
                // pyszczek
                .texOffs(54, 63).addBox(-3.0F, 0.0F, -13.0F, 6.0F, 4.0F, 3.0F)
                // policzki z wąsami
                .texOffs(202, 39).addBox(-7.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F)
                .texOffs(184, 63).addBox(-8.6F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F)
                .texOffs(198, 63).addBox(-8.6F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F)
                .texOffs(218, 39).addBox(5.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F)
                .texOffs(212, 63).addBox(3.2F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F)
                .texOffs(226, 63).addBox(3.2F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F)
                // zasłona na pyszczek.
                .texOffs(206, 52).addBox(-3.4F, -0.2F, -13.4F, 6.8F, 4.6F, 3.6F)
                .texOffs(20, 63).addBox(-6.4F, 0.6F, -10.2F, 12.8F, 3.8F, 3.4F),
                PartPose.offsetAndRotation(0.0F, -21.0F, 2.0F, -18.0F * R, 0.0F, 0.0F));

        // uszy
        glowa.addOrReplaceChild("ucho_p", CubeListBuilder.create()
                .texOffs(92, 63).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F)
                .texOffs(152, 63).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F)
                .texOffs(240, 63).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F),
                PartPose.offsetAndRotation(-3.7F, -5.6F, -4.5F, 0.0F, 0.0F, -14 * R));
        // The ears use the same boxes, offsets and ±14-degree rolls as the other variants, as do
        // the head box, muzzle, cheeks and whiskers; only texOffs differ.
        glowa.addOrReplaceChild("ucho_l", CubeListBuilder.create()
                .texOffs(106, 63).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F)
                .texOffs(162, 63).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F)
                .texOffs(244, 63).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F),
                PartPose.offsetAndRotation(3.7F, -5.6F, -4.5F, 0.0F, 0.0F, 14 * R));

        // reka_p — ramię, przedramię, dłoń.
        PartDefinition rekaP = tulow.addOrReplaceChild("reka_p", CubeListBuilder.create()
                .texOffs(40, 22).addBox(-2.3F, 0.0F, -2.3F, 4.6F, 11.0F, 4.6F)
                .texOffs(0, 52).addBox(-2.7F, 1.0F, -2.7F, 5.4F, 5.0F, 5.4F),
                PartPose.offsetAndRotation(-8.5F, -17.0F, 0.0F, -0.31979668F, 0.4219857F, 0.89086837F));
        // The shoulder roll of 0.89086837 rad ≈ 51 degrees is large, and reka_l negates it
        // together with yaw. Unlike the other variants, this elbow also carries yaw and roll:
        // pitch -1.110169 rad ≈ -63.6 degrees.
        PartDefinition przedramieP = rekaP.addOrReplaceChild("przedramie_p", CubeListBuilder.create()
                .texOffs(80, 22).addBox(-2.1F, 0.0F, -2.1F, 4.2F, 10.0F, 4.2F)
                .texOffs(116, 39).addBox(-2.6F, 3.5F, -2.6F, 5.2F, 6.0F, 5.2F),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -1.110169F, -0.31517157F, -0.15262903F));
        // The hand pivot is at the forearm's very end (10 of 10), and the hand box starts at -0.5,
        // so it still tucks half a unit in. The blade pivot at 3.5 is the hand box's far edge. The
        // grip runs y -1 to 1.5. Four 1.0-thick boxes follow end to end in y (1.5–8.5, 8.5–11.5,
        // 11.5–13.5, 13.5–14.5), each shorter and further toward -Z, which bends the blade in
        // steps.
        PartDefinition dlonP = przedramieP.addOrReplaceChild("dlon_p", CubeListBuilder.create()
                .texOffs(228, 52).addBox(-2.4F, -0.5F, -2.4F, 4.8F, 4.0F, 4.8F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // broń prawa: rękojeść i ostrze z kolejnych, przesuniętych segmentów.
        dlonP.addOrReplaceChild("bron_p", CubeListBuilder.create()
                .texOffs(120, 63).addBox(-0.6F, -1.0F, -0.6F, 1.2F, 2.5F, 1.2F)
                .texOffs(24, 52).addBox(-0.5F, 1.5F, -1.6F, 1.0F, 7.0F, 3.2F)
                .texOffs(72, 63).addBox(-0.5F, 8.5F, -3.8F, 1.0F, 3.0F, 3.4F)
                .texOffs(128, 63).addBox(-0.5F, 11.5F, -5.4F, 1.0F, 2.0F, 2.8F)
                .texOffs(172, 63).addBox(-0.5F, 13.5F, -6.0F, 1.0F, 1.0F, 1.6F),
                PartPose.offsetAndRotation(0.0F, 3.5F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Mirrors reka_p: x offset +8.5 with yaw and roll negated. Here, unlike miedziak, both
        // arms are symmetric down to the forearm rotations.
        PartDefinition rekaL = tulow.addOrReplaceChild("reka_l", CubeListBuilder.create()
                .texOffs(60, 22).addBox(-2.3F, 0.0F, -2.3F, 4.6F, 11.0F, 4.6F)
                .texOffs(34, 52).addBox(-2.7F, 1.0F, -2.7F, 5.4F, 5.0F, 5.4F),
                PartPose.offsetAndRotation(8.5F, -17.0F, 0.0F, -0.31979668F, -0.4219857F, -0.89086837F));
        // Mirrors przedramie_p: pitch -1.110169 is kept, and yaw and roll are negated.
        PartDefinition przedramieL = rekaL.addOrReplaceChild("przedramie_l", CubeListBuilder.create()
                .texOffs(100, 22).addBox(-2.1F, 0.0F, -2.1F, 4.2F, 10.0F, 4.2F)
                .texOffs(140, 39).addBox(-2.6F, 3.5F, -2.6F, 5.2F, 6.0F, 5.2F),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -1.110169F, 0.31517157F, 0.15262903F));
        // bron_l repeats bron_p box for box with its own texOffs. Its pivot is at the same far
        // hand edge, so the two blades sit symmetrically in the mirrored hands.
        PartDefinition dlonL = przedramieL.addOrReplaceChild("dlon_l", CubeListBuilder.create()
                .texOffs(0, 63).addBox(-2.4F, -0.5F, -2.4F, 4.8F, 4.0F, 4.8F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // broń lewa: ten sam kształt co prawa.
        dlonL.addOrReplaceChild("bron_l", CubeListBuilder.create()
                .texOffs(136, 63).addBox(-0.6F, -1.0F, -0.6F, 1.2F, 2.5F, 1.2F)
                .texOffs(58, 52).addBox(-0.5F, 1.5F, -1.6F, 1.0F, 7.0F, 3.2F)
                .texOffs(82, 63).addBox(-0.5F, 8.5F, -3.8F, 1.0F, 3.0F, 3.4F)
                .texOffs(144, 63).addBox(-0.5F, 11.5F, -5.4F, 1.0F, 2.0F, 2.8F)
                .texOffs(178, 63).addBox(-0.5F, 13.5F, -6.0F, 1.0F, 1.0F, 1.6F),
                PartPose.offsetAndRotation(0.0F, 3.5F, 0.0F, 0.0F, 0.0F, 0.0F));

        // 256 × 256 sheet; for example the ear tip at (244, 63), a 0.9 × 1.0 × 0.9 box, uses about
        // 244 + 2 × (0.9 + 0.9) = 247.6 columns.
        return LayerDefinition.create(mesh, 256, 256);
    }

    // Ta sama geometria co smola(), każdy sześcian powiększony o 0.7 (warstwa osłony).
    static LayerDefinition smolaOslona() {
        // Every part, pose and texOffs matches smola(), with each box grown 0.7 per face. The
        // 18-degree torso lean, the -18-degree head correction and the mirrored arm rotations are
        // copied unchanged, which keeps each outer box wrapped around its base box.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The belt becomes 14.2 × 3.4 × 9.2 (y -4.2 to -0.8) and overlaps the inflated base block,
        // whose top face rises to -3.7.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(184, 22).addBox(-6.0F, -3.0F, -3.5F, 12.0F, 6.0F, 7.0F, new CubeDeformation(0.7F))
                .texOffs(68, 52).addBox(-6.4F, -3.5F, -3.9F, 12.8F, 2.0F, 7.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, -4.412F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The thigh grows to 7.7 × 15.4 × 8.6; its pitch stays at ≈ -44.96 degrees.
        PartDefinition udoP = body.addOrReplaceChild("udo_p", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.15F, -1.0F, -3.6F, 6.3F, 14.0F, 7.2F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(-4.0F, 0.0F, 0.0F, -0.78471744F, 0.037018433F, 0.037035886F));
        // The shin is 5.9 wide around the 4.5 base, with the same +85-degree knee.
        PartDefinition golenP = udoP.addOrReplaceChild("golen_p", CubeListBuilder.create()
                .texOffs(0, 22).addBox(-2.25F, -0.5F, -2.25F, 4.5F, 12.0F, 4.5F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 85 * R, 0 * R, 0.0F));
        // The inflated sole bottoms out at 12.2 in the foot frame, so this layer's feet reach
        // about y 24.7, 0.7 below the base soles.
        golenP.addOrReplaceChild("stopa_p", CubeListBuilder.create()
                .texOffs(152, 22).addBox(-1.8F, -0.5F, -1.8F, 3.6F, 9.0F, 3.6F, new CubeDeformation(0.7F))
                .texOffs(60, 39).addBox(-2.7F, 8.0F, -4.95F, 5.4F, 3.5F, 7.65F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -40.0F * R, 0.0F, 0.0F));
        // Mirrors udo_p, with yaw and roll negated as in smola().
        PartDefinition udoL = body.addOrReplaceChild("udo_l", CubeListBuilder.create()
                .texOffs(30, 0).addBox(-3.15F, -1.0F, -3.6F, 6.3F, 14.0F, 7.2F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(4.0F, 0.0F, 0.0F, -0.78471744F, -0.037018433F, -0.037035886F));
        PartDefinition golenL = udoL.addOrReplaceChild("golen_l", CubeListBuilder.create()
                .texOffs(20, 22).addBox(-2.25F, -0.5F, -2.25F, 4.5F, 12.0F, 4.5F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 85 * R, 0 * R, 0.0F));
        // Left foot, bottoming out near y 24.7 like stopa_p.
        golenL.addOrReplaceChild("stopa_l", CubeListBuilder.create()
                .texOffs(168, 22).addBox(-1.8F, -0.5F, -1.8F, 3.6F, 9.0F, 3.6F, new CubeDeformation(0.7F))
                .texOffs(88, 39).addBox(-2.7F, 8.0F, -4.95F, 5.4F, 3.5F, 7.65F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -40.0F * R, 0.0F, 0.0F));

        // The tail grows to 4.0, 3.792, 3.584, 3.376 and 3.168 wide. Adding 1.4 to each makes the
        // outer tip about 1.79 times the base tip (3.168 / 1.768).
        PartDefinition ogon1 = body.addOrReplaceChild("ogon1", CubeListBuilder.create()
                .texOffs(110, 52).addBox(-1.3F, -1.3F, -0.4F, 2.6F, 2.6F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 1.0F, 3.5F, 30 * R, 0.0F, 0.0F));
        // Length 6.8 and spacing 6 match miedziakOslona, so each joint overlaps by 2.2 here too.
        PartDefinition ogon2 = ogon1.addOrReplaceChild("ogon2", CubeListBuilder.create()
                .texOffs(130, 52).addBox(-1.196F, -1.196F, -0.4F, 2.392F, 2.392F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 25 * R, 0.0F, 0.0F));
        PartDefinition ogon3 = ogon2.addOrReplaceChild("ogon3", CubeListBuilder.create()
                .texOffs(150, 52).addBox(-1.092F, -1.092F, -0.4F, 2.184F, 2.184F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 25 * R, 0.0F, 0.0F));
        PartDefinition ogon4 = ogon3.addOrReplaceChild("ogon4", CubeListBuilder.create()
                .texOffs(170, 52).addBox(-0.988F, -0.988F, -0.4F, 1.976F, 1.976F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 20 * R, 0.0F, 0.0F));
        // The last segment keeps the 20-degree bend, for 120 degrees in total as in smola().
        ogon4.addOrReplaceChild("ogon5", CubeListBuilder.create()
                .texOffs(188, 52).addBox(-0.884F, -0.884F, -0.4F, 1.768F, 1.768F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 20 * R, 0.0F, 0.0F));

        // The 18-degree lean is unchanged. The collar becomes 11.8 × 4.4 × 8.8, and its bottom at
        // -16.8 now overlaps the inflated upper chest, whose top is at -19.7.
        PartDefinition tulow = body.addOrReplaceChild("tulow", CubeListBuilder.create()
                .texOffs(120, 22).addBox(-5.0F, -8.0F, -3.0F, 10.0F, 8.0F, 6.0F, new CubeDeformation(0.7F))
                .texOffs(60, 0).addBox(-7.0F, -19.0F, -4.0F, 14.0F, 12.0F, 8.0F, new CubeDeformation(0.7F))
                .texOffs(148, 0).addBox(-7.4F, -16.5F, -4.4F, 14.8F, 9.0F, 8.8F, new CubeDeformation(0.7F))
                .texOffs(164, 39).addBox(-5.2F, -20.5F, -3.7F, 10.4F, 3.0F, 7.4F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, -3.0F, 0.0F, 18.0F * R, 0.0F, 0.0F));
        // The sash bar becomes 21.4 × 4.4 × 11.0 and is still rolled -38 degrees at y -12.5.
        tulow.addOrReplaceChild("szarfa", CubeListBuilder.create()
                .texOffs(0, 39).addBox(-10.0F, -1.5F, -4.8F, 20.0F, 3.0F, 9.6F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, -12.5F, 0.0F, 0.0F, 0.0F, -38.0F * R));
        // The scarf began exactly at its pivot; inflated, it spans z -0.7 to 17.7, reaching 0.7 in
        // front of the pivot.
        tulow.addOrReplaceChild("szal", CubeListBuilder.create()
                .texOffs(196, 0).addBox(-1.75F, -0.5F, 0.0F, 3.5F, 1.0F, 17.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(2.5F, -19.0F, 3.5F, -12.0F * R, -28.0F * R, 0.0F));

        // In the base layer the veil box surrounds the muzzle by 0.2 to 0.4 per face. Both grow by
        // 0.7 here, so those margins stay the same and the veil still covers the inflated muzzle.
        PartDefinition glowa = tulow.addOrReplaceChild("glowa", CubeListBuilder.create()
                .texOffs(104, 0).addBox(-6.0F, -6.0F, -10.0F, 12.0F, 10.0F, 10.0F, new CubeDeformation(0.7F))
                .texOffs(54, 63).addBox(-3.0F, 0.0F, -13.0F, 6.0F, 4.0F, 3.0F, new CubeDeformation(0.7F))
                .texOffs(202, 39).addBox(-7.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F, new CubeDeformation(0.7F))
                .texOffs(184, 63).addBox(-8.6F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(198, 63).addBox(-8.6F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(218, 39).addBox(5.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F, new CubeDeformation(0.7F))
                .texOffs(212, 63).addBox(3.2F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(226, 63).addBox(3.2F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(206, 52).addBox(-3.4F, -0.2F, -13.4F, 6.8F, 4.6F, 3.6F, new CubeDeformation(0.7F))
                .texOffs(20, 63).addBox(-6.4F, 0.6F, -10.2F, 12.8F, 3.8F, 3.4F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, -21.0F, 2.0F, -18.0F * R, 0.0F, 0.0F));
        // The same three ear boxes as miedziakOslona, so they overlap in the same way once
        // inflated.
        glowa.addOrReplaceChild("ucho_p", CubeListBuilder.create()
                .texOffs(92, 63).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F, new CubeDeformation(0.7F))
                .texOffs(152, 63).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(240, 63).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(-3.7F, -5.6F, -4.5F, 0.0F, 0.0F, -14 * R));
        glowa.addOrReplaceChild("ucho_l", CubeListBuilder.create()
                .texOffs(106, 63).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F, new CubeDeformation(0.7F))
                .texOffs(162, 63).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(244, 63).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(3.7F, -5.6F, -4.5F, 0.0F, 0.0F, 14 * R));

        // The upper arm becomes 6.0 × 12.4 × 6.0 and the cuff 6.8 × 6.4 × 6.8; the shoulder
        // rotations are the same as smola().
        PartDefinition rekaP = tulow.addOrReplaceChild("reka_p", CubeListBuilder.create()
                .texOffs(40, 22).addBox(-2.3F, 0.0F, -2.3F, 4.6F, 11.0F, 4.6F, new CubeDeformation(0.7F))
                .texOffs(0, 52).addBox(-2.7F, 1.0F, -2.7F, 5.4F, 5.0F, 5.4F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(-8.5F, -17.0F, 0.0F, -0.31979668F, 0.4219857F, 0.89086837F));
        // The forearm becomes 5.6 wide and its cuff 6.6, with the mirrored elbow rotation copied
        // from smola().
        PartDefinition przedramieP = rekaP.addOrReplaceChild("przedramie_p", CubeListBuilder.create()
                .texOffs(80, 22).addBox(-2.1F, 0.0F, -2.1F, 4.2F, 10.0F, 4.2F, new CubeDeformation(0.7F))
                .texOffs(116, 39).addBox(-2.6F, 3.5F, -2.6F, 5.2F, 6.0F, 5.2F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -1.110169F, -0.31517157F, -0.15262903F));
        PartDefinition dlonP = przedramieP.addOrReplaceChild("dlon_p", CubeListBuilder.create()
                .texOffs(228, 52).addBox(-2.4F, -0.5F, -2.4F, 4.8F, 4.0F, 4.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Each 1.0-thick blade box becomes 2.4 thick. The boxes meet end to end in y, so every
        // inflated pair overlaps by 1.4 at the seams (e.g. 0.8 to 9.2 against 7.8 to 12.2).
        dlonP.addOrReplaceChild("bron_p", CubeListBuilder.create()
                .texOffs(120, 63).addBox(-0.6F, -1.0F, -0.6F, 1.2F, 2.5F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(24, 52).addBox(-0.5F, 1.5F, -1.6F, 1.0F, 7.0F, 3.2F, new CubeDeformation(0.7F))
                .texOffs(72, 63).addBox(-0.5F, 8.5F, -3.8F, 1.0F, 3.0F, 3.4F, new CubeDeformation(0.7F))
                .texOffs(128, 63).addBox(-0.5F, 11.5F, -5.4F, 1.0F, 2.0F, 2.8F, new CubeDeformation(0.7F))
                .texOffs(172, 63).addBox(-0.5F, 13.5F, -6.0F, 1.0F, 1.0F, 1.6F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 3.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Mirrors reka_p exactly as in smola().
        PartDefinition rekaL = tulow.addOrReplaceChild("reka_l", CubeListBuilder.create()
                .texOffs(60, 22).addBox(-2.3F, 0.0F, -2.3F, 4.6F, 11.0F, 4.6F, new CubeDeformation(0.7F))
                .texOffs(34, 52).addBox(-2.7F, 1.0F, -2.7F, 5.4F, 5.0F, 5.4F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(8.5F, -17.0F, 0.0F, -0.31979668F, -0.4219857F, -0.89086837F));
        PartDefinition przedramieL = rekaL.addOrReplaceChild("przedramie_l", CubeListBuilder.create()
                .texOffs(100, 22).addBox(-2.1F, 0.0F, -2.1F, 4.2F, 10.0F, 4.2F, new CubeDeformation(0.7F))
                .texOffs(140, 39).addBox(-2.6F, 3.5F, -2.6F, 5.2F, 6.0F, 5.2F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -1.110169F, 0.31517157F, 0.15262903F));
        PartDefinition dlonL = przedramieL.addOrReplaceChild("dlon_l", CubeListBuilder.create()
                .texOffs(0, 63).addBox(-2.4F, -0.5F, -2.4F, 4.8F, 4.0F, 4.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The same inflated blade as bron_p, with its own texOffs.
        dlonL.addOrReplaceChild("bron_l", CubeListBuilder.create()
                .texOffs(136, 63).addBox(-0.6F, -1.0F, -0.6F, 1.2F, 2.5F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(58, 52).addBox(-0.5F, 1.5F, -1.6F, 1.0F, 7.0F, 3.2F, new CubeDeformation(0.7F))
                .texOffs(82, 63).addBox(-0.5F, 8.5F, -3.8F, 1.0F, 3.0F, 3.4F, new CubeDeformation(0.7F))
                .texOffs(144, 63).addBox(-0.5F, 11.5F, -5.4F, 1.0F, 2.0F, 2.8F, new CubeDeformation(0.7F))
                .texOffs(178, 63).addBox(-0.5F, 13.5F, -6.0F, 1.0F, 1.0F, 1.6F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 3.5F, 0.0F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(mesh, 256, 256);
    }

    /* ====================================================================== */
    /*  PATYNA                                                                */
    /* ====================================================================== */
    static LayerDefinition patyna() {
        // Builds the patyna layer. Here body carries only the belt, the robe (szata) is a separate
        // child of body, and the legs are straight: no pitch at hip, knee or ankle, only ±3
        // degrees of roll at the hips. The leg cross-sections are miedziak's × 0.64 (8.75 → 5.6,
        // 10 → 6.4, 6.25 → 4) with the same box heights.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Body at y -10.5: the straight leg puts the sole 12 + 11 + 11.5 = 34.5 below the hip.
        // Times cos 3° that is ≈ 34.45, and -10.5 + 34.45 ≈ 23.95. The robe's three boxes stack
        // with no gaps (y 1.5–13.5, 13.5–25.5, 25.5–34.5), each 2 wider in x than the one above.
        // Its hem lands at -10.5 + 34.5 = 24. As a child of body rather than of a leg, it stays
        // put when a thigh rotates.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                // pas
                .texOffs(88, 73).addBox(-7.4F, 1.5F, -4.9F, 14.8F, 2.0F, 9.8F),
                PartPose.offsetAndRotation(0.0F, -10.5F, 0.0F, 0.0F, 0.0F, 0.0F));

        // nogi: udo -> goleń -> stopa
        PartDefinition udoP = body.addOrReplaceChild("udo_p", CubeListBuilder.create()
                .texOffs(104, 0).addBox(-2.8F, -1.0F, -3.2F, 5.6F, 14.0F, 6.4F),
                PartPose.offsetAndRotation(-3.2F, 0.0F, 0.0F, 0.0F, 0.0F, 3F * R));
        // The shin and foot have no rotation of their own, so they follow the thigh's 3-degree
        // roll directly.
        PartDefinition golenP = udoP.addOrReplaceChild("golen_p", CubeListBuilder.create()
                .texOffs(208, 53).addBox(-2.0F, -0.5F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The foot is miedziak's × 0.64: 5 → 3.2, 7.5 → 4.8, 10.625 → 6.8 and -6.875 → -4.4.
        golenP.addOrReplaceChild("stopa_p", CubeListBuilder.create()
                .texOffs(56, 73).addBox(-1.6F, -0.5F, -1.6F, 3.2F, 9.0F, 3.2F)
                .texOffs(138, 73).addBox(-2.4F, 8.0F, -4.4F, 4.8F, 3.5F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Mirrors udo_p: only the roll changes, to -3 degrees, along with the x offset.
        PartDefinition udoL = body.addOrReplaceChild("udo_l", CubeListBuilder.create()
                .texOffs(130, 0).addBox(-2.8F, -1.0F, -3.2F, 5.6F, 14.0F, 6.4F),
                PartPose.offsetAndRotation(3.2F, 0.0F, 0.0F, 0.0F, 0.0F, -3F * R));
        // Left shin, unrotated like golen_p.
        PartDefinition golenL = udoL.addOrReplaceChild("golen_l", CubeListBuilder.create()
                .texOffs(224, 53).addBox(-2.0F, -0.5F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        golenL.addOrReplaceChild("stopa_l", CubeListBuilder.create()
                .texOffs(72, 73).addBox(-1.6F, -0.5F, -1.6F, 3.2F, 9.0F, 3.2F)
                .texOffs(162, 73).addBox(-2.4F, 8.0F, -4.4F, 4.8F, 3.5F, 6.8F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // szata — trzy warstwy rozszerzające się ku dołowi.
        body.addOrReplaceChild("szata", CubeListBuilder.create()
                .texOffs(156, 0).addBox(-8.5F, 25.5F, -6.0F, 17.0F, 9.0F, 12.0F)
                .texOffs(8, 0).addBox(-7.5F, 13.5F, -5.0F, 15.0F, 12.0F, 10.0F)
                .texOffs(58, 0).addBox(-6.5F, 1.5F, -4.6F, 13.0F, 12.0F, 9.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ogon — cztery segmenty, każdy cieńszy od poprzedniego.
        PartDefinition ogon1 = body.addOrReplaceChild("ogon1", CubeListBuilder.create()
                .texOffs(234, 73).addBox(-1.2F, -1.2F, -0.4F, 2.4F, 2.4F, 6.3F),
                PartPose.offsetAndRotation(0.0F, 10.5F, 4.5F, 10 * R, 0.0F, 0.0F));
        // The taper 2.4, 2.208, 2.016, 1.824 is again 8% of the first width per step. Segments are
        // 6.3 long at 5.5 spacing, which keeps the 0.8 joint overlap. ogon1 starts at z 4.5 - 0.4
        // = 4.1, inside the top robe box, whose back face is at 4.6.
        PartDefinition ogon2 = ogon1.addOrReplaceChild("ogon2", CubeListBuilder.create()
                .texOffs(0, 87).addBox(-1.104F, -1.104F, -0.4F, 2.208F, 2.208F, 6.3F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 5.5F, 30 * R, 0.0F, 0.0F));
        // 10 + 30 + 30 = 70 degrees of pitch at this segment.
        PartDefinition ogon3 = ogon2.addOrReplaceChild("ogon3", CubeListBuilder.create()
                .texOffs(20, 87).addBox(-1.008F, -1.008F, -0.4F, 2.016F, 2.016F, 6.3F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 5.5F, 30 * R, 0.0F, 0.0F));
        // The tail ends at 95 degrees of total pitch relative to body.
        ogon3.addOrReplaceChild("ogon4", CubeListBuilder.create()
                .texOffs(60, 87).addBox(-0.912F, -0.912F, -0.4F, 1.824F, 1.824F, 6.3F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 5.5F, 25 * R, 0.0F, 0.0F));

        PartDefinition tulow = body.addOrReplaceChild("tulow", CubeListBuilder.create()
                .texOffs(44, 53).addBox(-7.0F, -11.0F, -4.0F, 14.0F, 11.0F, 8.0F)
                // ramiona
                .texOffs(0, 73).addBox(-9.0F, -13.5F, -5.0F, 18.0F, 3.5F, 10.0F)
                // garb na plecach
                .texOffs(78, 87).addBox(-5.0F, -15.0F, 4.5F, 10.0F, 6.0F, 3.0F),
                PartPose.offsetAndRotation(0.0F, 2.5F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The torso box spans y -11 to 0 from a pivot at body y 2.5, so its bottom lies inside the
        // belt (1.5 to 3.5). The hump at z 4.5 to 7.5 stands 0.5 off the torso's back face at 4.
        // The head box spans -20.5 to -10.5 in the torso frame and sinks 3 into the shoulder slab
        // (-13.5 to -10).
        PartDefinition glowa = tulow.addOrReplaceChild("glowa", CubeListBuilder.create()
                .texOffs(0, 53).addBox(-6.0F, -6.0F, -10.0F, 12.0F, 10.0F, 10.0F)
                // pyszczek
                .texOffs(160, 87).addBox(-3.0F, 0.0F, -13.0F, 6.0F, 4.0F, 3.0F)
                // policzki z wąsami
                .texOffs(186, 73).addBox(-7.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F)
                .texOffs(32, 97).addBox(-8.6F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F)
                .texOffs(46, 97).addBox(-8.6F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F)
                .texOffs(202, 73).addBox(5.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F)
                .texOffs(60, 97).addBox(3.2F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F)
                .texOffs(74, 97).addBox(3.2F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F),
                PartPose.offsetAndRotation(0.0F, -14.5F, 3.5F, 0.0F, 0.0F, 0.0F));
        // uszy
        glowa.addOrReplaceChild("ucho_p", CubeListBuilder.create()
                .texOffs(194, 87).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F)
                .texOffs(230, 87).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F)
                .texOffs(88, 97).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F),
                PartPose.offsetAndRotation(-3.7F, -5.6F, -4.5F, 0.0F, 0.0F, -14 * R));
        // Left ear, the same as in the other variants; this head has no hat or veil, only muzzle,
        // cheeks and whiskers.
        glowa.addOrReplaceChild("ucho_l", CubeListBuilder.create()
                .texOffs(208, 87).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F)
                .texOffs(240, 87).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F)
                .texOffs(92, 97).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F),
                PartPose.offsetAndRotation(3.7F, -5.6F, -4.5F, 0.0F, 0.0F, 14 * R));

        // ręce — ramię, szerokie przedramię (rękaw), dłoń.
        PartDefinition rekaP = tulow.addOrReplaceChild("reka_p", CubeListBuilder.create()
                .texOffs(88, 53).addBox(-3.2F, 0.0F, -3.2F, 6.4F, 11.0F, 6.4F),
                PartPose.offsetAndRotation(-9.5F, -11.0F, 0.0F, -0.25937337F, 0.036023594F, 0.1349314F));
        // Pitch from torso to staff is about -14.86 (shoulder) - 55 (elbow) + 0 (wrist) + 69.74
        // (1.2171228 rad) ≈ -0.12 degrees. The staff therefore ends up almost parallel to the
        // torso's y axis. The 7.6-wide sleeve is wider than the 6.4-wide arm it hangs from.
        PartDefinition przedramieP = rekaP.addOrReplaceChild("przedramie_p", CubeListBuilder.create()
                .texOffs(116, 53).addBox(-3.8F, 0.0F, -3.8F, 7.6F, 10.0F, 7.6F),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -55.0F * R, 0.0F, 0.0F));
        // The hand sits at the sleeve's end. On the staff, the collar (-22.5 to -20), head (-29.5
        // to -22.5) and cap (-32 to -29.5) stack with no gaps above the shaft's top at -22. The
        // four 0.8-square rods at ±1.8 to ±2.6 stand 0.2 outside the 4-wide head on x and z and
        // run 0.5 past both of its ends.
        PartDefinition dlonP = przedramieP.addOrReplaceChild("dlon_p", CubeListBuilder.create()
                .texOffs(104, 87).addBox(-2.4F, -0.5F, -2.4F, 4.8F, 4.0F, 4.8F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // broń prawa: laska z głowicą otoczoną czterema prętami.
        dlonP.addOrReplaceChild("bron_p", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.9F, -22.0F, -0.9F, 1.8F, 50.417F, 1.8F)
                .texOffs(178, 87).addBox(-1.6F, -22.5F, -1.6F, 3.2F, 2.5F, 3.2F)
                // głowica
                .texOffs(218, 73).addBox(-2.0F, -29.5F, -2.0F, 4.0F, 7.0F, 4.0F)
                .texOffs(222, 87).addBox(-1.0F, -32.0F, -1.0F, 2.0F, 2.5F, 2.0F)
                // cztery pręty w narożnikach głowicy
                .texOffs(144, 87).addBox(-2.6F, -30.0F, 1.8F, 0.8F, 8.0F, 0.8F)
                .texOffs(148, 87).addBox(1.8F, -30.0F, 1.8F, 0.8F, 8.0F, 0.8F)
                .texOffs(152, 87).addBox(-2.6F, -30.0F, -2.6F, 0.8F, 8.0F, 0.8F)
                .texOffs(156, 87).addBox(1.8F, -30.0F, -2.6F, 0.8F, 8.0F, 0.8F),
                PartPose.offsetAndRotation(0.0F, 2.0F, 0.0F, 1.2171228F, 0.11424925F, -0.08044223F));

        // This pose is independent of reka_p: pitch -0.76031774 rad ≈ -43.56 degrees, with yaw and
        // roll of different sizes from the right arm's.
        PartDefinition rekaL = tulow.addOrReplaceChild("reka_l", CubeListBuilder.create()
                .texOffs(148, 53).addBox(-3.2F, 0.0F, -3.2F, 6.4F, 11.0F, 6.4F),
                PartPose.offsetAndRotation(9.5F, -11.0F, 0.0F, -0.76031774F, -0.22027801F, -0.22582816F));
        // -43.56 - 60 ≈ -103.6 degrees of pitch at the wrist; dlon_l and bron_l add no rotation.
        PartDefinition przedramieL = rekaL.addOrReplaceChild("przedramie_l", CubeListBuilder.create()
                .texOffs(176, 53).addBox(-3.8F, 0.0F, -3.8F, 7.6F, 10.0F, 7.6F),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -60.0F * R, 0.0F, 0.0F));
        // The ball's pivot is 9 below the hand's, so its top at 9 - 2.4 = 6.6 leaves 3.1 of space
        // below the hand box's end at 3.5. Each 1.2 shard lies clear of the 4.8 ball on at least
        // one axis; for example, the first spans x -5.1 to -3.9 against the ball's face at -2.4.
        PartDefinition dlonL = przedramieL.addOrReplaceChild("dlon_l", CubeListBuilder.create()
                .texOffs(124, 87).addBox(-2.4F, -0.5F, -2.4F, 4.8F, 4.0F, 4.8F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // broń lewa: kula z czterema małymi odłamkami wokół.
        dlonL.addOrReplaceChild("bron_l", CubeListBuilder.create()
                .texOffs(40, 87).addBox(-2.4F, -2.4F, -2.4F, 4.8F, 4.8F, 4.8F)
                .texOffs(0, 97).addBox(-5.1F, -2.6F, -1.6F, 1.2F, 1.2F, 1.2F)
                .texOffs(8, 97).addBox(2.9F, -4.6F, 1.4F, 1.2F, 1.2F, 1.2F)
                .texOffs(16, 97).addBox(0.4F, -6.1F, -3.6F, 1.2F, 1.2F, 1.2F)
                .texOffs(24, 97).addBox(-3.6F, 1.4F, 2.9F, 1.2F, 1.2F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The same 256 × 256 sheet size as the other layers.
        return LayerDefinition.create(mesh, 256, 256);
    }

    // Ta sama geometria co patyna(), każdy sześcian powiększony o 0.7 (warstwa osłony).
    static LayerDefinition patynaOslona() {
        // Every part, pose and texOffs matches patyna(), with each box grown 0.7 per face. The hip
        // roll here is the literal 0.05235988F rather than 3F * R. Both equal 3 × π / 180 ≈
        // 0.0523599, so the layers line up, but a change to one form does not carry over to the
        // other.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The belt becomes 16.2 × 3.4 × 11.2 (y 0.8 to 4.2), overlapping the inflated robe top and
        // torso bottom more deeply.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(88, 73).addBox(-7.4F, 1.5F, -4.9F, 14.8F, 2.0F, 9.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, -10.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // ±0.05235988 rad is the 3-degree hip roll, written out.
        PartDefinition udoP = body.addOrReplaceChild("udo_p", CubeListBuilder.create()
                .texOffs(104, 0).addBox(-2.8F, -1.0F, -3.2F, 5.6F, 14.0F, 6.4F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(-3.2F, 0.0F, 0.0F, 0.0F, 0.0F, 0.05235988F));
        PartDefinition golenP = udoP.addOrReplaceChild("golen_p", CubeListBuilder.create()
                .texOffs(208, 53).addBox(-2.0F, -0.5F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        golenP.addOrReplaceChild("stopa_p", CubeListBuilder.create()
                .texOffs(56, 73).addBox(-1.6F, -0.5F, -1.6F, 3.2F, 9.0F, 3.2F, new CubeDeformation(0.7F))
                .texOffs(138, 73).addBox(-2.4F, 8.0F, -4.4F, 4.8F, 3.5F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Mirrors udo_p with the roll literal negated.
        PartDefinition udoL = body.addOrReplaceChild("udo_l", CubeListBuilder.create()
                .texOffs(130, 0).addBox(-2.8F, -1.0F, -3.2F, 5.6F, 14.0F, 6.4F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(3.2F, 0.0F, 0.0F, 0.0F, 0.0F, -0.05235988F));
        PartDefinition golenL = udoL.addOrReplaceChild("golen_l", CubeListBuilder.create()
                .texOffs(224, 53).addBox(-2.0F, -0.5F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        golenL.addOrReplaceChild("stopa_l", CubeListBuilder.create()
                .texOffs(72, 73).addBox(-1.6F, -0.5F, -1.6F, 3.2F, 9.0F, 3.2F, new CubeDeformation(0.7F))
                .texOffs(162, 73).addBox(-2.4F, 8.0F, -4.4F, 4.8F, 3.5F, 6.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Each robe box gains 1.4 per dimension. The three stack end to end, so neighbours overlap
        // by 1.4 at both seams, and the hem drops to body y 35.2, i.e. 24.7 overall.
        body.addOrReplaceChild("szata", CubeListBuilder.create()
                .texOffs(156, 0).addBox(-8.5F, 25.5F, -6.0F, 17.0F, 9.0F, 12.0F, new CubeDeformation(0.7F))
                .texOffs(8, 0).addBox(-7.5F, 13.5F, -5.0F, 15.0F, 12.0F, 10.0F, new CubeDeformation(0.7F))
                .texOffs(58, 0).addBox(-6.5F, 1.5F, -4.6F, 13.0F, 12.0F, 9.2F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The tail grows to 3.8, 3.608, 3.416 and 3.224 wide. Each segment spans -1.1 to 7.2, and
        // the next starts at 5.5 - 1.1 = 4.4, so joints overlap by 2.8.
        PartDefinition ogon1 = body.addOrReplaceChild("ogon1", CubeListBuilder.create()
                .texOffs(234, 73).addBox(-1.2F, -1.2F, -0.4F, 2.4F, 2.4F, 6.3F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.5F, 4.5F, 10 * R, 0.0F, 0.0F));
        PartDefinition ogon2 = ogon1.addOrReplaceChild("ogon2", CubeListBuilder.create()
                .texOffs(0, 87).addBox(-1.104F, -1.104F, -0.4F, 2.208F, 2.208F, 6.3F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 5.5F, 30 * R, 0.0F, 0.0F));
        PartDefinition ogon3 = ogon2.addOrReplaceChild("ogon3", CubeListBuilder.create()
                .texOffs(20, 87).addBox(-1.008F, -1.008F, -0.4F, 2.016F, 2.016F, 6.3F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 5.5F, 30 * R, 0.0F, 0.0F));
        ogon3.addOrReplaceChild("ogon4", CubeListBuilder.create()
                .texOffs(60, 87).addBox(-0.912F, -0.912F, -0.4F, 1.824F, 1.824F, 6.3F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 5.5F, 25 * R, 0.0F, 0.0F));

        // The hump grows to z 3.8–8.2 and the torso's back face moves to 4.7, closing the 0.5 gap
        // between them.
        PartDefinition tulow = body.addOrReplaceChild("tulow", CubeListBuilder.create()
                .texOffs(44, 53).addBox(-7.0F, -11.0F, -4.0F, 14.0F, 11.0F, 8.0F, new CubeDeformation(0.7F))
                .texOffs(0, 73).addBox(-9.0F, -13.5F, -5.0F, 18.0F, 3.5F, 10.0F, new CubeDeformation(0.7F))
                .texOffs(78, 87).addBox(-5.0F, -15.0F, 4.5F, 10.0F, 6.0F, 3.0F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 2.5F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The head box grows to 13.4 × 11.4 × 11.4 with the muzzle, cheeks and whiskers inflated
        // alongside; there is still no hat or veil.
        PartDefinition glowa = tulow.addOrReplaceChild("glowa", CubeListBuilder.create()
                .texOffs(0, 53).addBox(-6.0F, -6.0F, -10.0F, 12.0F, 10.0F, 10.0F, new CubeDeformation(0.7F))
                .texOffs(160, 87).addBox(-3.0F, 0.0F, -13.0F, 6.0F, 4.0F, 3.0F, new CubeDeformation(0.7F))
                .texOffs(186, 73).addBox(-7.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F, new CubeDeformation(0.7F))
                .texOffs(32, 97).addBox(-8.6F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(46, 97).addBox(-8.6F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(202, 73).addBox(5.4F, -1.0F, -8.5F, 2.0F, 5.0F, 5.5F, new CubeDeformation(0.7F))
                .texOffs(60, 97).addBox(3.2F, 1.0F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F))
                .texOffs(74, 97).addBox(3.2F, 2.2F, -12.0F, 5.4F, 0.4F, 0.4F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, -14.5F, 3.5F, 0.0F, 0.0F, 0.0F));
        glowa.addOrReplaceChild("ucho_p", CubeListBuilder.create()
                .texOffs(194, 87).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F, new CubeDeformation(0.7F))
                .texOffs(230, 87).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(88, 97).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(-3.7F, -5.6F, -4.5F, 0.0F, 0.0F, -14 * R));
        glowa.addOrReplaceChild("ucho_l", CubeListBuilder.create()
                .texOffs(208, 87).addBox(-2.2F, -3.2F, -0.8F, 4.4F, 3.2F, 1.6F, new CubeDeformation(0.7F))
                .texOffs(240, 87).addBox(-1.3F, -5.2F, -0.6F, 2.6F, 2.0F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(92, 97).addBox(-0.45F, -6.2F, -0.45F, 0.9F, 1.0F, 0.9F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(3.7F, -5.6F, -4.5F, 0.0F, 0.0F, 14 * R));

        // The upper arm becomes 7.8 × 12.4 × 7.8, with the same shoulder rotation as patyna().
        PartDefinition rekaP = tulow.addOrReplaceChild("reka_p", CubeListBuilder.create()
                .texOffs(88, 53).addBox(-3.2F, 0.0F, -3.2F, 6.4F, 11.0F, 6.4F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(-9.5F, -11.0F, 0.0F, -0.25937337F, 0.036023594F, 0.1349314F));
        // The sleeve grows to 9.0 × 11.4 × 9.0.
        PartDefinition przedramieP = rekaP.addOrReplaceChild("przedramie_p", CubeListBuilder.create()
                .texOffs(116, 53).addBox(-3.8F, 0.0F, -3.8F, 7.6F, 10.0F, 7.6F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -55.0F * R, 0.0F, 0.0F));
        // The hand becomes 6.2 × 5.4 × 6.2.
        PartDefinition dlonP = przedramieP.addOrReplaceChild("dlon_p", CubeListBuilder.create()
                .texOffs(104, 87).addBox(-2.4F, -0.5F, -2.4F, 4.8F, 4.0F, 4.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The rods grow from 0.8 to 2.2 square. At ±1.1 to ±3.3 they now overlap the inflated head
        // block (±2.7) instead of standing 0.2 clear.
        dlonP.addOrReplaceChild("bron_p", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.9F, -22.0F, -0.9F, 1.8F, 50.417F, 1.8F, new CubeDeformation(0.7F))
                .texOffs(178, 87).addBox(-1.6F, -22.5F, -1.6F, 3.2F, 2.5F, 3.2F, new CubeDeformation(0.7F))
                // głowica
                .texOffs(218, 73).addBox(-2.0F, -29.5F, -2.0F, 4.0F, 7.0F, 4.0F, new CubeDeformation(0.7F))
                .texOffs(222, 87).addBox(-1.0F, -32.0F, -1.0F, 2.0F, 2.5F, 2.0F, new CubeDeformation(0.7F))
                // cztery pręty w narożnikach głowicy
                .texOffs(144, 87).addBox(-2.6F, -30.0F, 1.8F, 0.8F, 8.0F, 0.8F, new CubeDeformation(0.7F))
                .texOffs(148, 87).addBox(1.8F, -30.0F, 1.8F, 0.8F, 8.0F, 0.8F, new CubeDeformation(0.7F))
                .texOffs(152, 87).addBox(-2.6F, -30.0F, -2.6F, 0.8F, 8.0F, 0.8F, new CubeDeformation(0.7F))
                .texOffs(156, 87).addBox(1.8F, -30.0F, -2.6F, 0.8F, 8.0F, 0.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 2.0F, 0.0F, 1.2171228F, 0.11424925F, -0.08044223F));
        // The same independent left-arm pose as patyna(), not a mirror of reka_p.
        PartDefinition rekaL = tulow.addOrReplaceChild("reka_l", CubeListBuilder.create()
                .texOffs(148, 53).addBox(-3.2F, 0.0F, -3.2F, 6.4F, 11.0F, 6.4F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(9.5F, -11.0F, 0.0F, -0.76031774F, -0.22027801F, -0.22582816F));
        PartDefinition przedramieL = rekaL.addOrReplaceChild("przedramie_l", CubeListBuilder.create()
                .texOffs(176, 53).addBox(-3.8F, 0.0F, -3.8F, 7.6F, 10.0F, 7.6F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -60.0F * R, 0.0F, 0.0F));
        PartDefinition dlonL = przedramieL.addOrReplaceChild("dlon_l", CubeListBuilder.create()
                .texOffs(124, 87).addBox(-2.4F, -0.5F, -2.4F, 4.8F, 4.0F, 4.8F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The ball grows to 6.2 and the shards to 2.6. The first shard's span of -5.8 to -3.2
        // leaves only 0.1 to the ball's face at -3.1. The ball's top at 5.9 leaves 1.7 to the
        // inflated hand's end at 4.2.
        dlonL.addOrReplaceChild("bron_l", CubeListBuilder.create()
                .texOffs(40, 87).addBox(-2.4F, -2.4F, -2.4F, 4.8F, 4.8F, 4.8F, new CubeDeformation(0.7F))
                .texOffs(0, 97).addBox(-5.1F, -2.6F, -1.6F, 1.2F, 1.2F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(8, 97).addBox(2.9F, -4.6F, 1.4F, 1.2F, 1.2F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(16, 97).addBox(0.4F, -6.1F, -3.6F, 1.2F, 1.2F, 1.2F, new CubeDeformation(0.7F))
                .texOffs(24, 97).addBox(-3.6F, 1.4F, 2.9F, 1.2F, 1.2F, 1.2F, new CubeDeformation(0.7F)),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(mesh, 256, 256);
    }
}
