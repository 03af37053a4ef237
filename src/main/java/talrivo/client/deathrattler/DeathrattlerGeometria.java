/*
 * Builds the baked geometry for one creature model as a tree of named parts, each with boxes,
 * texture offsets and a rest pose, and wraps the tree in a layer definition bound to a 256 by 256
 * texture. The root holds only the two thighs and the body. Every other part hangs off the body or
 * a leg, so it inherits every offset and rotation along its chain of parents. Left-side parts
 * repeat the right-side ones at negated x with negated z rotation, most of them with mirrored
 * texture. Nothing is cached, so each call to warstwa builds a fresh tree.
 */
package talrivo.client.deathrattler;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Definicja warstwy modelu Deathrattlera (tekstura 256x256). */
final class DeathrattlerGeometria {

    /**
     * Converts degrees to radians, since PartPose takes radians; every angle below is written as
     * degrees times R, so -40F * R is about -0.698.
     */
    private static final float R = (float) Math.PI / 180F;

    /**
     * The class holds only the static builder and is never instantiated.
     */
    private DeathrattlerGeometria() {}

    /**
     * A parent must be added before its children, because a child attaches through the
     * PartDefinition that its parent's addOrReplaceChild returned. Part names are the keys under
     * which the baked children are found, so renaming one breaks any lookup by that name. Reusing
     * a name under the same parent replaces the earlier part.
     */
    static LayerDefinition warstwa() {
        MeshDefinition oczko = new MeshDefinition();
        // Parts added to p sit directly under the root and take their offsets in the model's own
        // space.
        PartDefinition p = oczko.getRoot();

        // The thigh box spans y from -1.5 to 9 (-1.5 + 10.5). Its pivot is 0.5 below the body's
        // pivot at the same z of 13, and it is pitched -40 degrees and rolled 8 degrees about z.
        PartDefinition legRight = p.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(88, 53).addBox(-4F, -1.5F, -4F, 8F, 10.5F, 8F),
                PartPose.offsetAndRotation(-6.5F, 3.924F, 13F, -40F * R, 0F, 8F * R));
        // This is the right thigh's twin, with the x offset and z roll negated. mirror() stays on
        // in this builder, so the box uses the mirrored texture.
        PartDefinition legLeft = p.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(120, 53).mirror().addBox(-4F, -1.5F, -4F, 8F, 10.5F, 8F),
                PartPose.offsetAndRotation(6.5F, 3.924F, 13F, -40F * R, 0F, -8F * R));

        // The trunk box runs from y -24 to -6. The hump runs from -29 to -23, and the neck block
        // ends at z -7. The trunk, 20 by 18 by 13 at texture (0,0), fills a 66 by 31 texel area,
        // 2*(20+13) wide and 13+18 high, which is why later parts start at u 66 and at v 31. The
        // whole body is pitched 52 degrees about x, and all of its children are placed in that
        // tilted frame.
        PartDefinition body = p.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(212, 53).addBox(-6.5F, -7F, -4.5F, 13F, 8F, 9F)
                        .texOffs(0, 0).addBox(-10F, -24F, -6F, 20F, 18F, 13F)
                        .texOffs(0, 104).addBox(-7F, -15.5F, -7.75F, 14F, 11F, 2F)
                        .texOffs(120, 104).addBox(-7F, -6F, -5F, 14F, 2F, 10F)
                        .texOffs(152, 53).addBox(-9F, -29F, -3.5F, 18F, 6F, 12F)
                        .texOffs(92, 129).addBox(-6F, -27F, -7F, 12F, 5F, 5F)
                        .texOffs(96, 140).addBox(4F, -31F, 0F, 2F, 2F, 6F)
                        .texOffs(146, 150).addBox(6F, -32F, -1F, 5F, 2F, 2F),
                PartPose.offsetAndRotation(0F, 3.424F, 13F, 52F * R, 0F, 0F));

        // The shin pivot sits at y 16.5 - 8 = 8.5 in thigh space, 0.5 above the thigh box's bottom
        // at 9, so the two boxes overlap at the knee. The thin second box spans z 2.25 to 3.75 and
        // reaches past the main box's face at 2.75.
        PartDefinition calfRight = legRight.addOrReplaceChild("right_shin",
                CubeListBuilder.create()
                        .texOffs(78, 73).addBox(-2.75F, -0.5F, -2.75F, 5.5F, 8.5F, 5.5F)
                        .texOffs(68, 140).addBox(-2.25F, 0.5F, 2.25F, 4.5F, 6F, 1.5F),
                PartPose.offsetAndRotation(0F, 16.5F - 8F, 0F, 80F * R, 0F, -8F * R));
        // This is the same shin for the left leg with the roll negated, and each box is mirrored.
        PartDefinition calfLeft = legLeft.addOrReplaceChild("left_shin",
                CubeListBuilder.create()
                        .texOffs(102, 73).mirror().addBox(-2.75F, -0.5F, -2.75F, 5.5F, 8.5F, 5.5F)
                        .texOffs(82, 140).mirror().addBox(-2.25F, 0.5F, 2.25F, 4.5F, 6F, 1.5F),
                PartPose.offsetAndRotation(0F, 16.5F - 8F, 0F, 80F * R, 0F, 8F * R));

        // The five hump spikes share one shape: a base from y -3.25 to 0.5 and a tip from -5 to
        // -3.24, so the tip overlaps the base by 0.01. Their pivots lie on the hump top at y -29
        // or -28, each tilted by its own x and z angles.
        body.addOrReplaceChild("kolec_garbu1",
                CubeListBuilder.create()
                        .texOffs(194, 140).addBox(-0.75F, -3.25F, -0.75F, 1.5F, 3.75F, 1.5F)
                        .texOffs(32, 156).addBox(-0.375F, -5F, -0.375F, 0.75F, 1.76F, 0.75F),
                PartPose.offsetAndRotation(-4F, -29F, 1F, -60F * R, 0F, -20F * R));
        // The middle spike is centred at x 0 with no z roll.
        body.addOrReplaceChild("kolec_garbu2",
                CubeListBuilder.create()
                        .texOffs(202, 140).addBox(-0.75F, -3.25F, -0.75F, 1.5F, 3.75F, 1.5F)
                        .texOffs(36, 156).addBox(-0.375F, -5F, -0.375F, 0.75F, 1.76F, 0.75F),
                PartPose.offsetAndRotation(0F, -29F, 2.5F, -70F * R, 0F, 0F));
        // This spike is the first one reflected: x 4 and a roll of +20, against -4 and -20.
        body.addOrReplaceChild("kolec_garbu3",
                CubeListBuilder.create()
                        .texOffs(210, 140).addBox(-0.75F, -3.25F, -0.75F, 1.5F, 3.75F, 1.5F)
                        .texOffs(40, 156).addBox(-0.375F, -5F, -0.375F, 0.75F, 1.76F, 0.75F),
                PartPose.offsetAndRotation(4F, -29F, 1F, -60F * R, 0F, 20F * R));
        // The rear pair at z 6 are pitched -100 degrees about x, past vertical, and rolled -10 and
        // +10.
        body.addOrReplaceChild("kolec_garbu4",
                CubeListBuilder.create()
                        .texOffs(218, 140).addBox(-0.75F, -3.25F, -0.75F, 1.5F, 3.75F, 1.5F)
                        .texOffs(44, 156).addBox(-0.375F, -5F, -0.375F, 0.75F, 1.76F, 0.75F),
                PartPose.offsetAndRotation(-2.5F, -28F, 6F, -100F * R, 0F, -10F * R));
        body.addOrReplaceChild("kolec_garbu5",
                CubeListBuilder.create()
                        .texOffs(226, 140).addBox(-0.75F, -3.25F, -0.75F, 1.5F, 3.75F, 1.5F)
                        .texOffs(48, 156).addBox(-0.375F, -5F, -0.375F, 0.75F, 1.76F, 0.75F),
                PartPose.offsetAndRotation(2.5F, -28F, 6F, -100F * R, 0F, 10F * R));

        // Four panels frame the skirt. The front and back panels lie at z -5.75 to -4.25 and 4.25
        // to 5.75, the sides at x ±(6.25 to 7.75), and a plate sits in front from z -6.5 to -5.75.
        // The -52 degree pitch cancels the body's +52, because both turn only about x, so the
        // skirt hangs level in root space. mirror() on the side panel stays on until mirror(false)
        // resets it for the plate; without that call the plate would be mirrored too.
        body.addOrReplaceChild("skirt",
                CubeListBuilder.create()
                        .texOffs(126, 129).addBox(-7F, -0.5F, -5.75F, 14F, 8F, 1.5F)
                        .texOffs(158, 129).addBox(-7F, -0.5F, 4.25F, 14F, 8F, 1.5F)
                        .texOffs(0, 73).addBox(-7.75F, -0.5F, -4.5F, 1.5F, 8F, 9F)
                        .texOffs(22, 73).mirror().addBox(6.25F, -0.5F, -4.5F, 1.5F, 8F, 9F)
                        .texOffs(112, 140).mirror(false).addBox(-3.5F, 0F, -6.5F, 7F, 6.5F, 0.75F),
                PartPose.offsetAndRotation(0F, -1F, 0F, -52F * R, 0F, 0F));

        // The head pivot sits at y -24, z -7, on the front face of the neck box. Its -34 degree
        // pitch leaves a net 18 degrees about x against the root (52 - 34). The boxes reach
        // forward to z -14, and the two tiny ones sit at x -4.5 to -4 and 4 to 4.5.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(44, 73).addBox(-4.5F, -6.5F, -5F, 9F, 7.5F, 8F)
                        .texOffs(126, 73).addBox(-5.25F, -8F, -6.5F, 10.5F, 5F, 9F)
                        .texOffs(32, 104).addBox(-4.25F, -6F, -12F, 8.5F, 6.5F, 6F)
                        .texOffs(128, 140).addBox(-2.75F, -4.5F, -14F, 5.5F, 4F, 2.25F)
                        .texOffs(160, 150).addBox(-4.5F, -5.25F, -9F, 0.5F, 1.25F, 1.5F)
                        .texOffs(166, 150).mirror().addBox(4F, -5.25F, -9F, 0.5F, 1.25F, 1.5F),
                PartPose.offsetAndRotation(0F, -24F, -7F, -34F * R, 0F, 0F));

        // The arm pivot sits at y 24.0 - 43 = -19 and x -12.5, which is 2.5 beyond the trunk's
        // side at x -10. The arm boxes span y -4 to 12, and the 9.8-wide band from y 3 to 7 stands
        // 0.4 proud of the 9-wide box. The tank and forearm hang from this part, so posing the arm
        // moves both.
        PartDefinition armRight = body.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                        .texOffs(156, 31).addBox(-5.5F, -4F, -5.5F, 11F, 9F, 11F)
                        .texOffs(84, 31).addBox(-4.5F, 0F, -4.5F, 9F, 12F, 9F)
                        .texOffs(166, 73).addBox(-4.9F, 3F, -4.9F, 9.8F, 4F, 9.8F),
                PartPose.offsetAndRotation(-12.5F, 24.0F - 43F, -0.5F, -66F * R, 0F, 18F * R));
        // The left arm uses the same boxes at x 12.5 with a roll of -18, and every box is
        // mirrored.
        PartDefinition armLeft = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                        .texOffs(0, 53).mirror().addBox(-5.5F, -4F, -5.5F, 11F, 9F, 11F)
                        .texOffs(120, 31).mirror().addBox(-4.5F, 0F, -4.5F, 9F, 12F, 9F)
                        .texOffs(96, 90).mirror().addBox(-4.9F, 3F, -4.9F, 9.8F, 4F, 9.8F),
                PartPose.offsetAndRotation(12.5F, 24.0F - 43F, -0.5F, -66F * R, 0F, -18F * R));

        // The saddle pivot sits at y -29, z 2, on the hump's top face, and its -40 degree pitch
        // leaves a net 12 degrees about x against the root. Straps hang at x -7.25 to -6.5 and 6.5
        // to 7.25. mirror() on the positive-x strap is undone by mirror(false), so the last flat
        // box is not mirrored.
        body.addOrReplaceChild("saddle",
                CubeListBuilder.create()
                        .texOffs(202, 129).addBox(-6.5F, -0.25F, -4.5F, 13F, 0.75F, 9F)
                        .texOffs(36, 140).addBox(-4.5F, -2F, -3.5F, 9F, 2F, 7F)
                        .texOffs(116, 150).addBox(-1.5F, -4F, -4F, 3F, 2.5F, 1.5F)
                        .texOffs(126, 150).addBox(-4F, -4.5F, 2.5F, 8F, 3F, 1.5F)
                        .texOffs(104, 156).addBox(-1.75F, -4.25F, -4.25F, 3.5F, 0.75F, 2F)
                        .texOffs(80, 129).addBox(-7.25F, 0.25F, -1F, 0.75F, 9F, 2F)
                        .texOffs(86, 129).mirror().addBox(6.5F, 0.25F, -1F, 0.75F, 9F, 2F)
                        .texOffs(116, 156).mirror(false).addBox(-6.5F, 0.5F, -4.5F, 13F, 2F, 0.5F),
                PartPose.offsetAndRotation(0F, -29F, 2F, -40F * R, 0F, 0F));

        // The first tail segment is one 3.5 by 3.5 box from z -0.5 to 8.5, pivoted at y -2, z 4.25
        // in body space. Its -75 degree pitch is a net -23 degrees against the root.
        PartDefinition tail = body.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(94, 104).addBox(-1.75F, -1.75F, -0.5F, 3.5F, 3.5F, 9F),
                PartPose.offsetAndRotation(0F, -2F, 4.25F, -75F * R, 0F, 0F));

        // The foot pivot sits at y 7.75, 0.25 above the shin box's bottom at 8 (-0.5 + 8.5).
        PartDefinition footRight = calfRight.addOrReplaceChild("right_foot",
                CubeListBuilder.create().texOffs(208, 117).addBox(-2.25F, -0.5F, -2.25F, 4.5F, 6F, 4.5F),
                PartPose.offsetAndRotation(0F, 7.75F, 0F, -48F * R, 0F, 0F));
        // The left foot has the same pose as the right one; only its texture is mirrored.
        PartDefinition footLeft = calfLeft.addOrReplaceChild("left_foot",
                CubeListBuilder.create().texOffs(30, 129).mirror().addBox(-2.25F, -0.5F, -2.25F, 4.5F, 6F, 4.5F),
                PartPose.offsetAndRotation(0F, 7.75F, 0F, -48F * R, 0F, 0F));

        // The horn base runs from y -5.85 to 0.5 and the tip from -9 to -5.84, again overlapping
        // by 0.01. The horn is pivoted on the head top at z -8.
        head.addOrReplaceChild("horn",
                CubeListBuilder.create()
                        .texOffs(190, 129).addBox(-1.5F, -5.85F, -1.5F, 3F, 6.35F, 3F)
                        .texOffs(234, 140).addBox(-0.75F, -9F, -0.75F, 1.5F, 3.16F, 1.5F),
                PartPose.offsetAndRotation(0F, -7.5F, -8F, -28F * R, 0F, 0F));
        // Only one part of this kind exists, at x -3.5, rolled -25 degrees.
        head.addOrReplaceChild("horn_small",
                CubeListBuilder.create()
                        .texOffs(242, 140).addBox(-0.75F, -2.6F, -0.75F, 1.5F, 3.1F, 1.5F)
                        .texOffs(52, 156).addBox(-0.375F, -4F, -0.375F, 0.75F, 1.41F, 0.75F),
                PartPose.offsetAndRotation(-3.5F, -7.5F, -4F, -15F * R, 0F, -25F * R));
        // The jaw pivot sits at y -0.5, z -5, and its box runs from z -8.5 to 0. Rotating about x
        // therefore swings the front end while the back stays at the pivot. The two 1 by 2.25 by 1
        // boxes rise above the jaw at x ±(2.5 to 3.5).
        head.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs(168, 104).addBox(-3.25F, -0.25F, -8.5F, 6.5F, 2.25F, 8.5F)
                        .texOffs(172, 150).addBox(-3.5F, -2.25F, -8.25F, 1F, 2.25F, 1F)
                        .texOffs(176, 150).mirror().addBox(2.5F, -2.25F, -8.25F, 1F, 2.25F, 1F),
                PartPose.offsetAndRotation(0F, -0.5F, -5F, 6F * R, 0F, 0F));
        // The ears sit at x -5 and 5, just past the head's main box at ±4.5, with rolls of -55 and
        // +55.
        head.addOrReplaceChild("right_ear",
                CubeListBuilder.create().texOffs(96, 150).addBox(-1.75F, -3.5F, -0.4F, 3.5F, 3.5F, 0.8F),
                PartPose.offsetAndRotation(-5F, -4.5F, -1F, -5F * R, 0F, -55F * R));
        head.addOrReplaceChild("left_ear",
                CubeListBuilder.create().texOffs(106, 150).mirror().addBox(-1.75F, -3.5F, -0.4F, 3.5F, 3.5F, 0.8F),
                PartPose.offsetAndRotation(5F, -4.5F, -1F, -5F * R, 0F, 55F * R));

        // The tank pivot sits at y -3 in arm space, and its three overlapping boxes cover y -11 to
        // 1. The side box spans x -7 to -5. The texture offsets run on in a row: (66,0) takes
        // 2*(10+12) = 44 texels, so the next box starts at u 110, then 150 (110 + 40), then 194
        // (150 + 44), where the left tank begins.
        PartDefinition tankRight = armRight.addOrReplaceChild("right_tank",
                CubeListBuilder.create()
                        .texOffs(66, 0).addBox(-5F, -10F, -6F, 10F, 10F, 12F)
                        .texOffs(110, 0).addBox(-5F, -11F, -5F, 10F, 12F, 10F)
                        .texOffs(150, 0).addBox(-5.5F, -10.5F, -5.5F, 11F, 11F, 11F)
                        .texOffs(206, 73).addBox(-7F, -8.5F, -3.5F, 2F, 7F, 7F),
                PartPose.offsetAndRotation(-1.5F, -3.0F, 0F, 14F * R, 0F, -18F * R));
        // The forearm pivot sits at y 11, 1 above the arm box's bottom at 12. Its core spans y 2.5
        // to 11.5, and the two 12 by 1.5 by 12 rings sit flush with its ends, at 2.5 to 4 and 10
        // to 11.5. The small boxes stick out at x -7 to -5.5 and z -7 to -5.5.
        PartDefinition forearmRight = armRight.addOrReplaceChild("right_forearm",
                CubeListBuilder.create()
                        .texOffs(200, 104).addBox(-4F, -0.5F, -4F, 8F, 4F, 8F)
                        .texOffs(200, 31).addBox(-5.5F, 2.5F, -5.5F, 11F, 9F, 11F)
                        .texOffs(0, 90).addBox(-6F, 2.5F, -6F, 12F, 1.5F, 12F)
                        .texOffs(48, 90).addBox(-6F, 10F, -6F, 12F, 1.5F, 12F)
                        .texOffs(154, 140).addBox(-7F, 4.5F, -3.5F, 1.5F, 4.5F, 2F)
                        .texOffs(162, 140).addBox(-7F, 4.5F, 1.5F, 1.5F, 4.5F, 2F)
                        .texOffs(20, 140).addBox(-1F, 3.5F, -7F, 2F, 7F, 1.5F),
                PartPose.offsetAndRotation(0F, 11.0F, 0F, -6F * R, 0F, -10.8F * R));

        // The left tank has its offset and roll negated, its side box moved to x 5 to 7, and every
        // box mirrored.
        PartDefinition tankLeft = armLeft.addOrReplaceChild("left_tank",
                CubeListBuilder.create()
                        .texOffs(194, 0).mirror().addBox(-5F, -10F, -6F, 10F, 10F, 12F)
                        .texOffs(0, 31).mirror().addBox(-5F, -11F, -5F, 10F, 12F, 10F)
                        .texOffs(40, 31).mirror().addBox(-5.5F, -10.5F, -5.5F, 11F, 11F, 11F)
                        .texOffs(136, 90).mirror().addBox(5F, -8.5F, -3.5F, 2F, 7F, 7F),
                PartPose.offsetAndRotation(1.5F, -3.0F, 0F, 14F * R, 0F, 18F * R));
        // The left forearm has a roll of +10.8 and its side details at x 5.5 to 7.
        PartDefinition forearmLeft = armLeft.addOrReplaceChild("left_forearm",
                CubeListBuilder.create()
                        .texOffs(64, 117).mirror().addBox(-4F, -0.5F, -4F, 8F, 4F, 8F)
                        .texOffs(44, 53).mirror().addBox(-5.5F, 2.5F, -5.5F, 11F, 9F, 11F)
                        .texOffs(154, 90).mirror().addBox(-6F, 2.5F, -6F, 12F, 1.5F, 12F)
                        .texOffs(202, 90).mirror().addBox(-6F, 10F, -6F, 12F, 1.5F, 12F)
                        .texOffs(178, 140).mirror().addBox(5.5F, 4.5F, -3.5F, 1.5F, 4.5F, 2F)
                        .texOffs(186, 140).mirror().addBox(5.5F, 4.5F, 1.5F, 1.5F, 4.5F, 2F)
                        .texOffs(28, 140).mirror().addBox(-1F, 3.5F, -7F, 2F, 7F, 1.5F),
                PartPose.offsetAndRotation(0F, 11.0F, 0F, -6F * R, 0F, 10.8F * R));

        // The second segment's pivot sits at z 8.25, 0.25 short of the first segment's end at 8.5.
        // Its box is 2.5 wide and has the same length.
        PartDefinition tail2 = tail.addOrReplaceChild("tail2",
                CubeListBuilder.create().texOffs(184, 117).addBox(-1.25F, -1.25F, -0.5F, 2.5F, 2.5F, 9F),
                PartPose.offsetAndRotation(0F, 0F, 8.25F, -15F * R, 0F, 0F));

        // The toes pivot at y 5.5, the bottom of the foot box (-0.5 + 6), with no rotation. The
        // toe box reaches forward to z -6 and the thin strip to -7.25.
        footRight.addOrReplaceChild("right_toes",
                CubeListBuilder.create()
                        .texOffs(0, 129).addBox(-3.25F, -0.5F, -6F, 6.5F, 2.5F, 7.5F)
                        .texOffs(0, 156).addBox(-3F, 1.25F, -7.25F, 6F, 0.75F, 1.5F),
                PartPose.offsetAndRotation(0F, 5.5F, 0F, 0F, 0F, 0F));
        footLeft.addOrReplaceChild("left_toes",
                CubeListBuilder.create()
                        .texOffs(50, 129).mirror().addBox(-3.25F, -0.5F, -6F, 6.5F, 2.5F, 7.5F)
                        .texOffs(16, 156).mirror().addBox(-3F, 1.25F, -7.25F, 6F, 0.75F, 1.5F),
                PartPose.offsetAndRotation(0F, 5.5F, 0F, 0F, 0F, 0F));

        // The right tank carries seven spikes, each a base plus a narrower tip. This one stands on
        // the tank top at y -10.5, with its base from -3.9 to 0.5 and its tip from -6 to -3.89.
        tankRight.addOrReplaceChild("right_tank_kolec1",
                CubeListBuilder.create()
                        .texOffs(146, 140).addBox(-0.75F, -3.9F, -0.75F, 1.5F, 4.4F, 1.5F)
                        .texOffs(180, 150).addBox(-0.375F, -6F, -0.375F, 0.75F, 2.11F, 0.75F),
                PartPose.offsetAndRotation(0F, -10.5F, 0F, 0F, 0F, 20F * R));
        // This side spike sits at x -7, the outer face of the tank's side box, turned 90 degrees
        // about z.
        tankRight.addOrReplaceChild("right_tank_kolec2",
                CubeListBuilder.create()
                        .texOffs(0, 150).addBox(-0.75F, -3.25F, -0.75F, 1.5F, 3.75F, 1.5F)
                        .texOffs(56, 156).addBox(-0.375F, -5F, -0.375F, 0.75F, 1.76F, 0.75F),
                PartPose.offsetAndRotation(-7F, -5F, 0F, 0F, 0F, 90F * R));
        // Spikes 3 and 4 sit on the tank's faces at z -5.5 and 5.5, turned +90 and -90 degrees
        // about x. Their shorter base still ends at 0.5 (-2.925 + 3.425).
        tankRight.addOrReplaceChild("right_tank_kolec3",
                CubeListBuilder.create()
                        .texOffs(8, 150).addBox(-0.75F, -2.925F, -0.75F, 1.5F, 3.425F, 1.5F)
                        .texOffs(60, 156).addBox(-0.375F, -4.5F, -0.375F, 0.75F, 1.585F, 0.75F),
                PartPose.offsetAndRotation(0F, -5F, -5.5F, 90F * R, 0F, 0F));
        tankRight.addOrReplaceChild("right_tank_kolec4",
                CubeListBuilder.create()
                        .texOffs(16, 150).addBox(-0.75F, -2.925F, -0.75F, 1.5F, 3.425F, 1.5F)
                        .texOffs(64, 156).addBox(-0.375F, -4.5F, -0.375F, 0.75F, 1.585F, 0.75F),
                PartPose.offsetAndRotation(0F, -5F, 5.5F, -90F * R, 0F, 0F));
        // Spikes 5 and 6 use a thinner 1.25 base and 0.625 tip and sit at y -9.5, z -3.5 and 3.5,
        // with opposite x tilts.
        tankRight.addOrReplaceChild("right_tank_kolec5",
                CubeListBuilder.create()
                        .texOffs(24, 150).addBox(-0.625F, -3.25F, -0.625F, 1.25F, 3.75F, 1.25F)
                        .texOffs(68, 156).addBox(-0.312F, -5F, -0.312F, 0.625F, 1.76F, 0.625F),
                PartPose.offsetAndRotation(-4.5F, -9.5F, -3.5F, 40F * R, 0F, 50F * R));
        tankRight.addOrReplaceChild("right_tank_kolec6",
                CubeListBuilder.create()
                        .texOffs(32, 150).addBox(-0.625F, -3.25F, -0.625F, 1.25F, 3.75F, 1.25F)
                        .texOffs(72, 156).addBox(-0.312F, -5F, -0.312F, 0.625F, 1.76F, 0.625F),
                PartPose.offsetAndRotation(-4.5F, -9.5F, 3.5F, -40F * R, 0F, 50F * R));
        // The last spike, at x -6 and y -2, is rolled 130 degrees about z.
        tankRight.addOrReplaceChild("right_tank_kolec7",
                CubeListBuilder.create()
                        .texOffs(40, 150).addBox(-0.625F, -2.6F, -0.625F, 1.25F, 3.1F, 1.25F)
                        .texOffs(76, 156).addBox(-0.312F, -4F, -0.312F, 0.625F, 1.41F, 0.625F),
                PartPose.offsetAndRotation(-6F, -2F, 0F, 0F, 0F, 130F * R));

        // The hand pivot sits at y 11.5, the bottom of the forearm core. Six 2 by 9.5 by 2 fingers
        // ring a 4-wide core. A 9.5-wide plate spans y 7 to 8.75, and four prongs start at its
        // edge at ±4.75 and reach 2.5 further out. The offset (248,104) lays out 2*(2+2) = 8
        // texels wide, so it ends exactly at u 256.
        forearmRight.addOrReplaceChild("right_hand",
                CubeListBuilder.create()
                        .texOffs(62, 104).addBox(-2F, -0.5F, -2F, 4F, 9F, 4F)
                        .texOffs(232, 104).addBox(-3.75F, 0F, -3.75F, 2F, 9.5F, 2F)
                        .texOffs(240, 104).addBox(1.75F, 0F, -3.75F, 2F, 9.5F, 2F)
                        .texOffs(248, 104).addBox(-3.75F, 0F, 1.75F, 2F, 9.5F, 2F)
                        .texOffs(0, 117).addBox(1.75F, 0F, 1.75F, 2F, 9.5F, 2F)
                        .texOffs(8, 117).addBox(-1F, 0F, -4.25F, 2F, 9.5F, 2F)
                        .texOffs(16, 117).addBox(-1F, 0F, 2.25F, 2F, 9.5F, 2F)
                        .texOffs(24, 117).addBox(-4.75F, 7F, -4.75F, 9.5F, 1.75F, 9.5F)
                        .texOffs(184, 150).addBox(-1.25F, 9.25F, -1.25F, 2.5F, 0.5F, 2.5F)
                        .texOffs(144, 156).addBox(-7.25F, 7.4F, -0.5F, 2.5F, 1F, 1F)
                        .texOffs(152, 156).addBox(4.75F, 7.4F, -0.5F, 2.5F, 1F, 1F)
                        .texOffs(196, 150).addBox(-0.5F, 7.4F, -7.25F, 1F, 1F, 2.5F)
                        .texOffs(204, 150).addBox(-0.5F, 7.4F, 4.75F, 1F, 1F, 2.5F),
                PartPose.offsetAndRotation(0F, 11.5F, 0F, 0F, 0F, 0F));

        // The left tank spikes copy the right ones with x offsets and z rolls negated; this top
        // spike is rolled -20.
        tankLeft.addOrReplaceChild("left_tank_kolec1",
                CubeListBuilder.create()
                        .texOffs(170, 140).addBox(-0.75F, -3.9F, -0.75F, 1.5F, 4.4F, 1.5F)
                        .texOffs(212, 150).addBox(-0.375F, -6F, -0.375F, 0.75F, 2.11F, 0.75F),
                PartPose.offsetAndRotation(0F, -10.5F, 0F, 0F, 0F, -20F * R));
        // This spike is the reflection of the right side spike, at x 7 turned -90 degrees about z.
        tankLeft.addOrReplaceChild("left_tank_kolec2",
                CubeListBuilder.create()
                        .texOffs(48, 150).mirror().addBox(-0.75F, -3.25F, -0.75F, 1.5F, 3.75F, 1.5F)
                        .texOffs(80, 156).mirror().addBox(-0.375F, -5F, -0.375F, 0.75F, 1.76F, 0.75F),
                PartPose.offsetAndRotation(7F, -5F, 0F, 0F, 0F, -90F * R));
        tankLeft.addOrReplaceChild("left_tank_kolec3",
                CubeListBuilder.create()
                        .texOffs(56, 150).addBox(-0.75F, -2.925F, -0.75F, 1.5F, 3.425F, 1.5F)
                        .texOffs(84, 156).addBox(-0.375F, -4.5F, -0.375F, 0.75F, 1.585F, 0.75F),
                PartPose.offsetAndRotation(0F, -5F, -5.5F, 90F * R, 0F, 0F));
        tankLeft.addOrReplaceChild("left_tank_kolec4",
                CubeListBuilder.create()
                        .texOffs(64, 150).addBox(-0.75F, -2.925F, -0.75F, 1.5F, 3.425F, 1.5F)
                        .texOffs(88, 156).addBox(-0.375F, -4.5F, -0.375F, 0.75F, 1.585F, 0.75F),
                PartPose.offsetAndRotation(0F, -5F, 5.5F, -90F * R, 0F, 0F));
        // The corner spikes keep the right side's x tilts and negate only x and the z roll.
        tankLeft.addOrReplaceChild("left_tank_kolec5",
                CubeListBuilder.create()
                        .texOffs(72, 150).mirror().addBox(-0.625F, -3.25F, -0.625F, 1.25F, 3.75F, 1.25F)
                        .texOffs(92, 156).mirror().addBox(-0.312F, -5F, -0.312F, 0.625F, 1.76F, 0.625F),
                PartPose.offsetAndRotation(4.5F, -9.5F, -3.5F, 40F * R, 0F, -50F * R));
        tankLeft.addOrReplaceChild("left_tank_kolec6",
                CubeListBuilder.create()
                        .texOffs(80, 150).mirror().addBox(-0.625F, -3.25F, -0.625F, 1.25F, 3.75F, 1.25F)
                        .texOffs(96, 156).mirror().addBox(-0.312F, -5F, -0.312F, 0.625F, 1.76F, 0.625F),
                PartPose.offsetAndRotation(4.5F, -9.5F, 3.5F, -40F * R, 0F, -50F * R));
        // The last left spike sits at x 6 with a roll of -130.
        tankLeft.addOrReplaceChild("left_tank_kolec7",
                CubeListBuilder.create()
                        .texOffs(88, 150).mirror().addBox(-0.625F, -2.6F, -0.625F, 1.25F, 3.1F, 1.25F)
                        .texOffs(100, 156).mirror().addBox(-0.312F, -4F, -0.312F, 0.625F, 1.41F, 0.625F),
                PartPose.offsetAndRotation(6F, -2F, 0F, 0F, 0F, -130F * R));

        // The left hand matches the right one box for box, with each box mirrored and given its
        // own texture offset.
        forearmLeft.addOrReplaceChild("left_hand",
                CubeListBuilder.create()
                        .texOffs(78, 104).mirror().addBox(-2F, -0.5F, -2F, 4F, 9F, 4F)
                        .texOffs(96, 117).mirror().addBox(-3.75F, 0F, -3.75F, 2F, 9.5F, 2F)
                        .texOffs(104, 117).mirror().addBox(1.75F, 0F, -3.75F, 2F, 9.5F, 2F)
                        .texOffs(112, 117).mirror().addBox(-3.75F, 0F, 1.75F, 2F, 9.5F, 2F)
                        .texOffs(120, 117).mirror().addBox(1.75F, 0F, 1.75F, 2F, 9.5F, 2F)
                        .texOffs(128, 117).mirror().addBox(-1F, 0F, -4.25F, 2F, 9.5F, 2F)
                        .texOffs(136, 117).mirror().addBox(-1F, 0F, 2.25F, 2F, 9.5F, 2F)
                        .texOffs(144, 117).mirror().addBox(-4.75F, 7F, -4.75F, 9.5F, 1.75F, 9.5F)
                        .texOffs(216, 150).mirror().addBox(-1.25F, 9.25F, -1.25F, 2.5F, 0.5F, 2.5F)
                        .texOffs(160, 156).mirror().addBox(-7.25F, 7.4F, -0.5F, 2.5F, 1F, 1F)
                        .texOffs(168, 156).mirror().addBox(4.75F, 7.4F, -0.5F, 2.5F, 1F, 1F)
                        .texOffs(228, 150).mirror().addBox(-0.5F, 7.4F, -7.25F, 1F, 1F, 2.5F)
                        .texOffs(236, 150).mirror().addBox(-0.5F, 7.4F, 4.75F, 1F, 1F, 2.5F),
                PartPose.offsetAndRotation(0F, 11.5F, 0F, 0F, 0F, 0F));

        // The tail tip is a 1.6 square box 8 long, pivoted at z 8.25 in tail2 space. It is the
        // only tail segment with a z roll, 10 degrees.
        tail2.addOrReplaceChild("tail3",
                CubeListBuilder.create().texOffs(0, 140).addBox(-0.8F, -0.8F, -0.5F, 1.6F, 1.6F, 8F),
                PartPose.offsetAndRotation(0F, 0F, 8.25F, 20F * R, 0F, 10F * R));

        // UVs are the texOffs values divided by these sizes, so the image drawn with this layer
        // needs the same 256 by 256 dimensions for the offsets above to land on their texels.
        return LayerDefinition.create(oczko, 256, 256);
    }
}
