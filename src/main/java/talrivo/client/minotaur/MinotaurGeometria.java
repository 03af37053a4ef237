/*
 * Builds the layer definition for a jointed model: a tree of named parts under the mesh root, each
 * made of boxes sampled from a 256 by 256 texture and placed by an offset and rotation relative to
 * its parent. Parts are created parent first, because each child is added through the
 * PartDefinition its parent returned, so transforms build up along chains such as leg, shin, foot,
 * hoof or arm, forearm, hand, axe. Right and left parts mostly mirror each other: X offsets and Z
 * rotations change sign. Angles are written as degrees times R, except for the two axes, which use
 * radians directly.
 */
package talrivo.client.minotaur;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * A static holder only; warstwa is the single entry point and the private constructor blocks
 * instances.
 */
final class MinotaurGeometria {
    /** Stopnie na radiany. */
    private static final float R = 0.017453292F;

    private MinotaurGeometria() {}

    /**
     * Returns a new definition on each call; nothing is cached.
     */
    static LayerDefinition warstwa() {
        MeshDefinition siatka = new MeshDefinition();
        // Only the legs and body are added directly to the root, so only their poses are in model
        // space.
        PartDefinition root = siatka.getRoot();

        // The leg pivot sits at the hip; its box starts 1.5 above the pivot and hangs 11 down. The
        // -25 degree tilt about X is undone further down the chain: shin +65 and foot -40 give -25
        // + 65 - 40 = 0, because only X is rotated, so the foot ends level with the root.
        PartDefinition rightLeg = root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(98, 0).mirror(false).addBox(-3.75F, -1.5F, -3.75F, 7.5F, 11.0F, 7.5F),
                PartPose.offsetAndRotation(-4.75F, 0.844F, 5.0F, -25 * R, 0.0F, 0.0F));
        // Same box and pose as the right leg with the X offset negated; mirror() flips the box
        // texture so the shared shape reads as the opposite side.
        PartDefinition leftLeg = root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(130, 0).mirror().addBox(-3.75F, -1.5F, -3.75F, 7.5F, 11.0F, 7.5F),
                PartPose.offsetAndRotation(4.75F, 0.844F, 5.0F, -25 * R, 0.0F, 0.0F));

        // All of these boxes sit in one part and move together; the 18 degree X tilt is inherited
        // by the skirt, tail, head and both arms.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(162, 0).mirror(false).addBox(-6.0F, -10.0F, -4.0F, 12.0F, 10.5F, 8.0F)
                .texOffs(0, 0).mirror(false).addBox(-8.5F, -22.0F, -5.0F, 17.0F, 12.5F, 10.0F)
                .texOffs(200, 23).mirror(false).addBox(-9.0F, -24.5F, -1.25F, 18.0F, 6.5F, 8.0F)
                .texOffs(0, 56).mirror(false).addBox(-5.0F, -25.5F, -3.5F, 10.0F, 4.0F, 7.0F)
                .texOffs(54, 0).mirror(false).addBox(-7.75F, -21.0F, 3.75F, 15.5F, 18.0F, 1.5F)
                .texOffs(152, 42).mirror(false).addBox(-6.5F, -1.8F, -4.4F, 13.0F, 2.2F, 8.8F)
                .texOffs(178, 67).mirror(false).addBox(-1.6F, -2.4F, -4.95F, 3.2F, 3.2F, 0.6F)
                .texOffs(104, 67).mirror(false).addBox(1.4F, -0.6F, -6.3F, 2.4F, 2.4F, 2.4F)
                .texOffs(116, 67).mirror(false).addBox(3.8F, -0.6F, -5.8F, 2.4F, 2.4F, 2.4F)
                .texOffs(128, 67).mirror(false).addBox(5.7F, -0.6F, -3.8F, 2.4F, 2.4F, 2.4F)
                .texOffs(140, 67).mirror(false).addBox(5.9F, -0.6F, -1.0F, 2.4F, 2.4F, 2.4F)
                .texOffs(152, 67).mirror(false).addBox(-5.6F, -0.6F, -6.1F, 2.4F, 2.4F, 2.4F)
                .texOffs(46, 74).mirror(false).addBox(-5.0F, -21.0F, -5.4F, 10.0F, 0.6F, 0.6F)
                .texOffs(30, 74).mirror(false).addBox(-4.25F, -20.6F, -5.6F, 0.9F, 1.6F, 0.6F)
                .texOffs(34, 74).mirror(false).addBox(-2.45F, -20.6F, -5.6F, 0.9F, 1.6F, 0.6F)
                .texOffs(0, 74).mirror(false).addBox(-0.45F, -20.6F, -5.6F, 0.9F, 2.2F, 0.6F)
                .texOffs(38, 74).mirror(false).addBox(1.55F, -20.6F, -5.6F, 0.9F, 1.6F, 0.6F)
                .texOffs(42, 74).mirror(false).addBox(3.35F, -20.6F, -5.6F, 0.9F, 1.6F, 0.6F),
                PartPose.offsetAndRotation(0.0F, 0.344F, 5.0F, 18 * R, 0.0F, 0.0F));

        // An offset of 9.75 along the leg's local Y puts the shin pivot just past the lower end of
        // the leg box, which ends at -1.5 + 11 = 9.5.
        PartDefinition rightShin = rightLeg.addOrReplaceChild("right_shin", CubeListBuilder.create()
                .texOffs(152, 23).mirror(false).addBox(-2.8F, -0.5F, -2.8F, 5.6F, 9.0F, 5.6F)
                .texOffs(56, 42).mirror(false).addBox(-3.2F, 2.5F, -3.2F, 6.4F, 6.0F, 6.4F),
                PartPose.offsetAndRotation(0.0F, 9.75F, 0.0F, 65 * R, 0.0F, 0.0F));
        PartDefinition leftShin = leftLeg.addOrReplaceChild("left_shin", CubeListBuilder.create()
                .texOffs(176, 23).mirror().addBox(-2.8F, -0.5F, -2.8F, 5.6F, 9.0F, 5.6F)
                .texOffs(84, 42).mirror().addBox(-3.2F, 2.5F, -3.2F, 6.4F, 6.0F, 6.4F),
                PartPose.offsetAndRotation(0.0F, 9.75F, 0.0F, 65 * R, 0.0F, 0.0F));

        // A rotation of -18 about X cancels the body's 18, so the skirt panels hang at 0 relative
        // to the root. No child hangs from it, so its PartDefinition is not kept.
        body.addOrReplaceChild("skirt", CubeListBuilder.create()
                .texOffs(90, 56).mirror(false).addBox(-4.0F, 0.0F, -4.6F, 8.0F, 9.0F, 0.6F)
                .texOffs(212, 56).mirror(false).addBox(-4.5F, 0.0F, 4.0F, 9.0F, 7.0F, 0.6F),
                PartPose.offsetAndRotation(0.0F, -0.5F, 0.0F, -18 * R, 0.0F, 0.0F));

        // The tail is set 4.2 back and tilted -35, which is -17 overall with the body's 18; tail2
        // adds 10 more, for -7 at its segment.
        PartDefinition tail = body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(34, 56).mirror(false).addBox(-0.6F, -0.5F, -0.6F, 1.2F, 9.0F, 1.2F),
                PartPose.offsetAndRotation(0.0F, -1.5F, 4.2F, -35 * R, 0.0F, 0.0F));

        // The head pivot at -24.5 sits near the top of the body's boxes; its -10 tilt leaves a net
        // 8 degrees with the body's 18, and the jaw, ears and horns inherit this.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(202, 0).mirror(false).addBox(-5.0F, -8.0F, -6.0F, 10.0F, 9.0F, 9.5F)
                .texOffs(34, 67).mirror(false).addBox(-5.25F, -8.6F, -6.5F, 10.5F, 2.4F, 3.8F)
                .texOffs(196, 42).mirror(false).addBox(-3.75F, -5.0F, -11.75F, 7.5F, 5.75F, 6.0F)
                .texOffs(4, 74).mirror(false).addBox(-2.9F, -3.4F, -12.2F, 5.8F, 3.0F, 0.6F)
                .texOffs(18, 74).mirror(false).addBox(-5.15F, -6.2F, -5.6F, 0.5F, 1.3F, 1.7F)
                .texOffs(24, 74).mirror().addBox(4.65F, -6.2F, -5.6F, 0.5F, 1.3F, 1.7F),
                PartPose.offsetAndRotation(0.0F, -24.5F, -4.0F, -10 * R, 0.0F, 0.0F));

        // The arms rotate about both X and Z, so their angles no longer simply add down the chain;
        // the Z sign flips between the two sides.
        PartDefinition rightArm = body.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(0, 23).mirror(false).addBox(-3.5F, -2.0F, -3.5F, 7.0F, 12.0F, 7.0F),
                PartPose.offsetAndRotation(-10.25F, -20.5F, -0.5F, -28 * R, 0.0F, 10 * R));
        PartDefinition leftArm = body.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(28, 23).mirror().addBox(-3.5F, -2.0F, -3.5F, 7.0F, 12.0F, 7.0F),
                PartPose.offsetAndRotation(10.25F, -20.5F, -0.5F, -28 * R, 0.0F, -10 * R));

        // The foot's -40 brings the leg chain back to level, as traced at the right leg.
        PartDefinition rightFoot = rightShin.addOrReplaceChild("right_foot", CubeListBuilder.create()
                .texOffs(112, 42).mirror(false).addBox(-2.2F, -0.5F, -2.2F, 4.4F, 6.5F, 4.4F),
                PartPose.offsetAndRotation(0.0F, 8.25F, 0.0F, -40 * R, 0.0F, 0.0F));
        PartDefinition leftFoot = leftShin.addOrReplaceChild("left_foot", CubeListBuilder.create()
                .texOffs(132, 42).mirror().addBox(-2.2F, -0.5F, -2.2F, 4.4F, 6.5F, 4.4F),
                PartPose.offsetAndRotation(0.0F, 8.25F, 0.0F, -40 * R, 0.0F, 0.0F));

        // tail2 hangs at 8.5, exactly the end of the tail box, which runs from -0.5 to 8.5.
        tail.addOrReplaceChild("tail2", CubeListBuilder.create()
                .texOffs(22, 67).mirror(false).addBox(-1.25F, -0.5F, -1.25F, 2.5F, 4.0F, 2.5F),
                PartPose.offsetAndRotation(0.0F, 8.5F, 0.0F, 10 * R, 0.0F, 0.0F));

        // The jaw pivot sits at the front of the head, with only a slight 4 degree tilt.
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(64, 67).mirror(false).addBox(-3.25F, -0.25F, -5.0F, 6.5F, 1.9F, 5.0F)
                .texOffs(164, 67).mirror(false).addBox(-1.6F, 1.4F, -4.5F, 3.2F, 2.6F, 2.2F),
                PartPose.offsetAndRotation(0.0F, 0.6F, -6.5F, 4 * R, 0.0F, 0.0F));
        // The ears turn 80 degrees about Z, with opposite signs on the two sides.
        head.addOrReplaceChild("right_ear", CubeListBuilder.create()
                .texOffs(188, 67).mirror(false).addBox(-1.0F, -3.5F, -0.5F, 2.0F, 3.5F, 1.0F),
                PartPose.offsetAndRotation(-4.9F, -5.5F, -1.0F, 0.0F, 0.0F, -80 * R));
        head.addOrReplaceChild("left_ear", CubeListBuilder.create()
                .texOffs(194, 67).mirror().addBox(-1.0F, -3.5F, -0.5F, 2.0F, 3.5F, 1.0F),
                PartPose.offsetAndRotation(4.9F, -5.5F, -1.0F, 0.0F, 0.0F, 80 * R));

        // The horns turn ±80 about Z; each next segment is offset -5.2 and then -4.7 along its
        // parent's local Y, close to the top of the previous box at -5.5 and -5.0.
        PartDefinition rightHorn = head.addOrReplaceChild("right_horn", CubeListBuilder.create()
                .texOffs(108, 56).mirror(false).addBox(-1.75F, -5.5F, -1.75F, 3.5F, 6.0F, 3.5F),
                PartPose.offsetAndRotation(-4.7F, -7.2F, -3.0F, 0.0F, 0.0F, -80 * R));
        PartDefinition leftHorn = head.addOrReplaceChild("left_horn", CubeListBuilder.create()
                .texOffs(124, 56).mirror(false).addBox(-1.75F, -5.5F, -1.75F, 3.5F, 6.0F, 3.5F),
                PartPose.offsetAndRotation(4.7F, -7.2F, -3.0F, 0.0F, 0.0F, 80 * R));

        // A forearm offset of 10.5 puts the joint just past the end of the arm box, which ends at
        // -2 + 12 = 10.
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm", CubeListBuilder.create()
                .texOffs(104, 23).mirror(false).addBox(-3.0F, -0.5F, -3.0F, 6.0F, 10.5F, 6.0F)
                .texOffs(0, 42).mirror(false).addBox(-3.3F, 2.5F, -3.3F, 6.6F, 6.5F, 6.6F),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -55 * R, 0.0F, 0.0F));
        // The left forearm uses -45 where the right uses -55, so the two arms are not posed
        // identically.
        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm", CubeListBuilder.create()
                .texOffs(128, 23).mirror().addBox(-3.0F, -0.5F, -3.0F, 6.0F, 10.5F, 6.0F)
                .texOffs(28, 42).mirror().addBox(-3.3F, 2.5F, -3.3F, 6.6F, 6.5F, 6.6F),
                PartPose.offsetAndRotation(0.0F, 10.5F, 0.0F, -45 * R, 0.0F, 0.0F));

        // The hoof has only an offset of 6.0, which is the end of the foot box (-0.5 + 6.5); it
        // adds no rotation.
        rightFoot.addOrReplaceChild("right_hoof", CubeListBuilder.create()
                .texOffs(140, 56).mirror(false).addBox(-2.7F, -0.5F, -3.4F, 5.4F, 2.5F, 5.8F)
                .texOffs(232, 56).mirror(false).addBox(-3.0F, -2.0F, -2.4F, 6.0F, 1.8F, 5.0F),
                PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        leftFoot.addOrReplaceChild("left_hoof", CubeListBuilder.create()
                .texOffs(164, 56).mirror().addBox(-2.7F, -0.5F, -3.4F, 5.4F, 2.5F, 5.8F)
                .texOffs(0, 67).mirror().addBox(-3.0F, -2.0F, -2.4F, 6.0F, 1.8F, 5.0F),
                PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition rightHorn2 = rightHorn.addOrReplaceChild("right_horn2", CubeListBuilder.create()
                .texOffs(188, 56).mirror(false).addBox(-1.35F, -5.0F, -1.35F, 2.7F, 5.5F, 2.7F),
                PartPose.offsetAndRotation(0.0F, -5.2F, 0.0F, -25 * R, 0.0F, 50 * R));
        PartDefinition leftHorn2 = leftHorn.addOrReplaceChild("left_horn2", CubeListBuilder.create()
                .texOffs(200, 56).mirror(false).addBox(-1.35F, -5.0F, -1.35F, 2.7F, 5.5F, 2.7F),
                PartPose.offsetAndRotation(0.0F, -5.2F, 0.0F, -25 * R, 0.0F, -50 * R));

        // A hand offset of 10 matches the end of the forearm box, which ends at -0.5 + 10.5.
        PartDefinition rightHand = rightForearm.addOrReplaceChild("right_hand", CubeListBuilder.create()
                .texOffs(42, 56).mirror(false).addBox(-3.0F, -0.5F, -3.0F, 6.0F, 5.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition leftHand = leftForearm.addOrReplaceChild("left_hand", CubeListBuilder.create()
                .texOffs(66, 56).mirror().addBox(-3.0F, -0.5F, -3.0F, 6.0F, 5.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        rightHorn2.addOrReplaceChild("right_horn3", CubeListBuilder.create()
                .texOffs(88, 67).mirror(false).addBox(-0.85F, -4.5F, -0.85F, 1.7F, 5.0F, 1.7F),
                PartPose.offsetAndRotation(0.0F, -4.7F, 0.0F, -30 * R, 0.0F, 30 * R));
        leftHorn2.addOrReplaceChild("left_horn3", CubeListBuilder.create()
                .texOffs(96, 67).mirror(false).addBox(-0.85F, -4.5F, -0.85F, 1.7F, 5.0F, 1.7F),
                PartPose.offsetAndRotation(0.0F, -4.7F, 0.0F, -30 * R, 0.0F, -30 * R));

        // The axe is turned a quarter turn about X, given directly in radians. Its handle box runs
        // 17.5 long from -3.5, and the two larger flat boxes lie further along it.
        rightHand.addOrReplaceChild("axe", CubeListBuilder.create()
                .texOffs(90, 0).mirror(false).addBox(-0.75F, -3.5F, -0.75F, 1.5F, 17.5F, 1.5F)
                .texOffs(200, 67).mirror(false).addBox(-1.0F, 2.8F, -1.0F, 2.0F, 3.0F, 2.0F)
                .texOffs(208, 67).mirror(false).addBox(-1.15F, -5.0F, -1.15F, 2.3F, 2.0F, 2.3F)
                .texOffs(56, 23).mirror(false).addBox(-0.45F, 7.0F, 0.6F, 0.9F, 8.5F, 8.5F)
                .texOffs(220, 67).mirror(false).addBox(-0.4F, 9.5F, -3.2F, 0.8F, 2.0F, 2.6F),
                PartPose.offsetAndRotation(0.0F, 2.0F, 0.0F, (float) (-Math.PI / 2), 0.0F, 0.0F));
        // Compared with the right axe, the left handle is 15.5 long instead of 17.5, and its two
        // outer head boxes start 2 units lower along Y (5.0 and 7.5 instead of 7.0 and 9.5).
        leftHand.addOrReplaceChild("left_axe", CubeListBuilder.create()
                .texOffs(76, 23).mirror().addBox(-0.75F, -3.5F, -0.75F, 1.5F, 15.5F, 1.5F)
                .texOffs(228, 67).mirror().addBox(-1.0F, 2.8F, -1.0F, 2.0F, 3.0F, 2.0F)
                .texOffs(236, 67).mirror().addBox(-1.15F, -5.0F, -1.15F, 2.3F, 2.0F, 2.3F)
                .texOffs(84, 23).mirror().addBox(-0.45F, 5.0F, 0.6F, 0.9F, 8.5F, 8.5F)
                .texOffs(248, 67).mirror().addBox(-0.4F, 7.5F, -3.2F, 0.8F, 2.0F, 2.6F),
                PartPose.offsetAndRotation(0.0F, 2.0F, 0.0F, (float) (-Math.PI / 2), 0.0F, 0.0F));

        // 256 by 256 is the texture size that the texOffs values above are measured against.
        return LayerDefinition.create(siatka, 256, 256);
    }
}
