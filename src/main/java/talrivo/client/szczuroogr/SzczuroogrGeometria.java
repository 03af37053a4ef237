/*
 * Builds the fixed part tree of a standing creature, laid out for a 256 by 256 texture. Legs and
 * body hang off the root, and head, arms, tail and two shards hang off the body. Each limb
 * continues as a chain: leg, shin, foot, toes; arm, forearm, hand; tail, tail2, tail3. A child's
 * offset is measured from its parent's pivot in the parent's rotated frame, so rotating a parent
 * carries the whole chain with it. SzczuroogrModel looks several parts up by these string names,
 * so the names must not change.
 */
package talrivo.client.szczuroogr;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Geometria modelu szczuroogra: tułów, głowa ze szczęką, ręce z naramiennikiem, nogi i ogon. */
final class SzczuroogrGeometria {
    /**
     * Degrees-to-radians factor (pi / 180). Every angle below is written in degrees and multiplied
     * by it, so -38.0F * R is about -0.663 radians.
     */
    private static final float R = 0.017453292F;

    /**
     * The class only holds the static builder, so no instance is ever made.
     */
    private SzczuroogrGeometria() {
    }

    /**
     * Builds a new mesh on each call. A part must exist before children can be added to it, which
     * is why the method works level by level down each chain.
     */
    static LayerDefinition warstwa() {
        MeshDefinition siatka = new MeshDefinition();
        PartDefinition root = siatka.getRoot();

        // The leg box spans y from -1 to 8 below a pivot at hip height. Its -38 degree pitch is
        // cancelled further down the chain: -38 for the leg + 78 for the shin - 40 for the foot =
        // 0, so the foot and toes end up level.
        PartDefinition rightLeg = root.addOrReplaceChild("right_leg",
                CubeListBuilder.create()
                        .texOffs(174, 0)
                        .addBox(-3.25F, -1.0F, -3.25F, 6.5F, 9.0F, 6.5F),
                PartPose.offsetAndRotation(-5.0F, 6.419F, 2.0F, -38.0F * R, 0.0F, 0.0F));
        // Same box and pose as the right leg, reflected across x = 0. mirror() flips the texture
        // horizontally on the boxes that follow, so each left part reads as a reflection of its
        // right-hand twin.
        PartDefinition leftLeg = root.addOrReplaceChild("left_leg",
                CubeListBuilder.create()
                        .texOffs(202, 0)
                        .mirror()
                        .addBox(-3.25F, -1.0F, -3.25F, 6.5F, 9.0F, 6.5F),
                PartPose.offsetAndRotation(5.0F, 6.419F, 2.0F, -38.0F * R, 0.0F, 0.0F));

        // The body pivot sits 0.5 above the hip pivots (5.919 against 6.419) and leans 42 degrees.
        // Its boxes rise to y -21, so the torso grows upward from the hips, and every part hung on
        // the body inherits that lean.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(116, 24)
                        .addBox(-5.5F, -6.0F, -3.75F, 11.0F, 7.0F, 8.0F)
                        .texOffs(68, 53)
                        .addBox(-4.5F, -11.0F, -4.5F, 9.0F, 7.5F, 1.25F)
                        .texOffs(0, 0)
                        .addBox(-8.0F, -18.0F, -5.25F, 16.0F, 12.5F, 10.5F)
                        .texOffs(0, 64)
                        .addBox(-6.5F, -17.5F, -6.0F, 13.0F, 6.0F, 1.25F)
                        .texOffs(20, 40)
                        .addBox(-6.25F, -21.0F, -1.75F, 12.5F, 5.0F, 7.5F)
                        .texOffs(186, 53)
                        .addBox(-4.0F, -16.0F, 4.75F, 8.0F, 7.5F, 1.0F)
                        .texOffs(38, 64)
                        .addBox(-3.0F, -8.0F, 3.75F, 6.0F, 4.5F, 0.9F)
                        .texOffs(104, 64)
                        .addBox(2.25F, -15.75F, -6.4F, 4.5F, 4.0F, 0.5F)
                        .texOffs(52, 64)
                        .addBox(-4.75F, -0.75F, -4.4F, 9.5F, 4.5F, 0.6F)
                        .texOffs(210, 40)
                        .addBox(-6.0F, -2.0F, -4.25F, 12.0F, 1.75F, 8.75F),
                PartPose.offsetAndRotation(0.0F, 5.919F, 2.0F, 42.0F * R, 0.0F, 0.0F));
        // Attached 7.5 down the leg, whose box ends at 8. The shin box starts at -0.5, so the two
        // overlap by 1.0 and no gap shows at the 78 degree knee bend.
        PartDefinition rightShin = rightLeg.addOrReplaceChild("right_shin",
                CubeListBuilder.create()
                        .texOffs(222, 24)
                        .addBox(-2.25F, -0.5F, -2.25F, 4.5F, 7.5F, 4.5F),
                PartPose.offsetAndRotation(0.0F, 7.5F, 0.0F, 78.0F * R, 0.0F, 0.0F));
        PartDefinition leftShin = leftLeg.addOrReplaceChild("left_shin",
                CubeListBuilder.create()
                        .texOffs(0, 40)
                        .mirror()
                        .addBox(-2.25F, -0.5F, -2.25F, 4.5F, 7.5F, 4.5F),
                PartPose.offsetAndRotation(0.0F, 7.5F, 0.0F, 78.0F * R, 0.0F, 0.0F));
        // Sits near the top of the torso, at y -19.5 against the top box edge at -21. It is
        // pitched back 25 degrees and rolled 18 degrees, and has no children.
        body.addOrReplaceChild("shard",
                CubeListBuilder.create()
                        .texOffs(204, 53)
                        .addBox(-1.25F, -5.5F, -1.25F, 2.5F, 6.0F, 2.5F)
                        .texOffs(116, 64)
                        .addBox(-0.75F, -7.5F, -0.75F, 1.5F, 2.25F, 1.5F),
                PartPose.offsetAndRotation(1.5F, -19.5F, 2.0F, -25.0F * R, 0.0F, 18.0F * R));
        // A smaller second shard on the opposite side of the top (x -2.75), tilted the other way,
        // with a roll of -25 degrees.
        body.addOrReplaceChild("shard2",
                CubeListBuilder.create()
                        .texOffs(30, 64)
                        .addBox(-0.9F, -4.0F, -0.9F, 1.8F, 4.5F, 1.8F),
                PartPose.offsetAndRotation(-2.75F, -18.5F, 3.0F, -35.0F * R, 0.0F, -25.0F * R));

        // The head pivot is at the top front of the torso. Its -34 degree pitch against the body's
        // +42 leaves a net tilt of 8 degrees. The boxes step forward in z from -4 to -11.5 to form
        // a tapering snout. The box at u 244 needs 2 × (width 2 + depth 1) = 6 texels, so it ends
        // exactly where the next box starts at u 250.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(62, 40)
                        .addBox(-3.5F, -5.0F, -4.0F, 7.0F, 6.0F, 6.5F)
                        .texOffs(132, 64)
                        .addBox(-3.75F, -5.5F, -4.6F, 7.5F, 1.5F, 2.0F)
                        .texOffs(216, 53)
                        .addBox(-2.5F, -3.75F, -8.25F, 5.0F, 3.5F, 4.75F)
                        .texOffs(74, 64)
                        .addBox(-1.75F, -3.25F, -10.75F, 3.5F, 2.5F, 3.0F)
                        .texOffs(244, 64)
                        .addBox(-1.0F, -3.0F, -11.5F, 2.0F, 1.25F, 1.0F)
                        .texOffs(250, 64)
                        .addBox(-1.0F, -0.9F, -10.5F, 2.0F, 1.5F, 0.5F),
                PartPose.offsetAndRotation(0.0F, -18.5F, -4.5F, -34.0F * R, 0.0F, 0.0F));
        // The shoulder pivot is at x -9.75, outside the torso box, which spans x -8 to 8. A pitch
        // of -46 degrees against the body's +42 brings the arm close to upright, and the 10 degree
        // roll splays it outward. The second box reaches down to y 11.5, just past where the
        // forearm attaches at 11.
        PartDefinition rightArm = body.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                        .texOffs(0, 24)
                        .addBox(-4.5F, -3.75F, -4.5F, 9.0F, 7.0F, 9.0F)
                        .texOffs(54, 0)
                        .addBox(-3.5F, -0.75F, -3.5F, 7.0F, 12.25F, 7.0F),
                PartPose.offsetAndRotation(-9.75F, -15.5F, -0.5F, -46.0F * R, 0.0F, 10.0F * R));
        // Mirror of the right arm: pivot at x +9.75 and roll -10 degrees. Its two boxes each
        // re-enable mirror().
        PartDefinition leftArm = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                        .texOffs(36, 24)
                        .mirror()
                        .addBox(-4.5F, -3.75F, -4.5F, 9.0F, 7.0F, 9.0F)
                        .texOffs(114, 0)
                        .mirror()
                        .addBox(-3.5F, -0.75F, -3.5F, 7.0F, 12.25F, 7.0F),
                PartPose.offsetAndRotation(9.75F, -15.5F, -0.5F, -46.0F * R, 0.0F, -10.0F * R));
        // The tail roots at the back of the lower torso. Its -58 degree pitch against the body's
        // +42 gives a net pitch of -16 degrees about x, before the further bends of tail2 and
        // tail3.
        PartDefinition tail = body.addOrReplaceChild("tail",
                CubeListBuilder.create()
                        .texOffs(162, 40)
                        .addBox(-1.5F, -1.5F, -0.5F, 3.0F, 3.0F, 9.0F),
                PartPose.offsetAndRotation(0.0F, -1.5F, 3.25F, -58.0F * R, 0.0F, 0.0F));

        // Attached 6.75 down the shin, whose box ends at 7.0. This leaves a 0.75 overlap, given
        // the foot box starts at -0.5. The -40 degree pitch completes the cancellation that levels
        // the foot.
        PartDefinition rightFoot = rightShin.addOrReplaceChild("right_foot",
                CubeListBuilder.create()
                        .texOffs(36, 53)
                        .addBox(-1.75F, -0.5F, -1.75F, 3.5F, 5.5F, 3.5F),
                PartPose.offsetAndRotation(0.0F, 6.75F, 0.0F, -40.0F * R, 0.0F, 0.0F));
        PartDefinition leftFoot = leftShin.addOrReplaceChild("left_foot",
                CubeListBuilder.create()
                        .texOffs(52, 53)
                        .mirror()
                        .addBox(-1.75F, -0.5F, -1.75F, 3.5F, 5.5F, 3.5F),
                PartPose.offsetAndRotation(0.0F, 6.75F, 0.0F, -40.0F * R, 0.0F, 0.0F));
        // The jaw hangs from z -3 under the snout and is opened 6 degrees. The two thin upright
        // boxes sit at its left and right edges, and the second one is mirrored.
        head.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs(90, 53)
                        .addBox(-2.0F, -0.25F, -7.25F, 4.0F, 1.75F, 7.25F)
                        .texOffs(152, 64)
                        .addBox(-2.25F, -2.25F, -6.75F, 0.8F, 2.25F, 0.8F)
                        .texOffs(156, 64)
                        .mirror()
                        .addBox(1.45F, -2.25F, -6.75F, 0.8F, 2.25F, 0.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, -3.0F, 6.0F * R, 0.0F, 0.0F));
        // The ears sit at x -3 and +3 with rolls of -35 and +35 degrees, so they splay outward
        // symmetrically. Both are pitched back 10 degrees.
        head.addOrReplaceChild("right_ear",
                CubeListBuilder.create()
                        .texOffs(160, 64)
                        .addBox(-1.5F, -3.0F, -0.4F, 3.0F, 3.0F, 0.8F),
                PartPose.offsetAndRotation(-3.0F, -4.5F, 0.75F, -10.0F * R, 0.0F, -35.0F * R));
        head.addOrReplaceChild("left_ear",
                CubeListBuilder.create()
                        .texOffs(168, 64)
                        .mirror()
                        .addBox(-1.5F, -3.0F, -0.4F, 3.0F, 3.0F, 0.8F),
                PartPose.offsetAndRotation(3.0F, -4.5F, 0.75F, -10.0F * R, 0.0F, 35.0F * R));

        // Attached at y 11, the bottom of the upper arm. The second box is 8.8 wide against the
        // forearm's 8, so it stands 0.4 proud on every side, between y 6.75 and 10.
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm",
                CubeListBuilder.create()
                        .texOffs(82, 0)
                        .addBox(-4.0F, -0.5F, -4.0F, 8.0F, 12.0F, 8.0F)
                        .texOffs(90, 40)
                        .addBox(-4.4F, 6.75F, -4.4F, 8.8F, 3.25F, 8.8F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -18.0F * R, 0.0F, 0.0F));
        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm",
                CubeListBuilder.create()
                        .texOffs(142, 0)
                        .mirror()
                        .addBox(-4.0F, -0.5F, -4.0F, 8.0F, 12.0F, 8.0F)
                        .texOffs(126, 40)
                        .mirror()
                        .addBox(-4.4F, 6.75F, -4.4F, 8.8F, 3.25F, 8.8F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -18.0F * R, 0.0F, 0.0F));
        // Only the left arm has this part. PartPose.ZERO puts it at the arm's pivot with no extra
        // rotation, so it follows the arm exactly. Its 10.5-wide box covers the top of the 9-wide
        // shoulder box by 0.75 on each side, and three small boxes stand in a row along z on top
        // of it.
        leftArm.addOrReplaceChild("pauldron",
                CubeListBuilder.create()
                        .texOffs(72, 24)
                        .mirror()
                        .addBox(-5.25F, -5.0F, -5.25F, 10.5F, 4.5F, 10.5F)
                        .texOffs(88, 64)
                        .mirror()
                        .addBox(-0.75F, -8.0F, -3.0F, 1.5F, 3.25F, 1.5F)
                        .texOffs(96, 64)
                        .mirror()
                        .addBox(-0.75F, -8.25F, 0.25F, 1.5F, 3.5F, 1.5F)
                        .texOffs(124, 64)
                        .mirror()
                        .addBox(-0.75F, -7.5F, 3.0F, 1.5F, 2.75F, 1.5F),
                PartPose.ZERO);

        // Each tail box runs from z -0.5 to 8.5, and the next segment starts at 8.25. They overlap
        // by 0.75, so bending a joint opens no gap. The extra -18 degrees pitches this segment
        // further.
        PartDefinition tail2 = tail.addOrReplaceChild("tail2",
                CubeListBuilder.create()
                        .texOffs(186, 40)
                        .addBox(-1.1F, -1.1F, -0.5F, 2.2F, 2.2F, 9.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 8.25F, -18.0F * R, 0.0F, 0.0F));
        // Attached at y 5.0, where the foot box ends. The toe box reaches forward to z -5, and a
        // thin strip at y 0.75 runs along its front edge.
        rightFoot.addOrReplaceChild("right_toes",
                CubeListBuilder.create()
                        .texOffs(134, 53)
                        .addBox(-2.75F, -0.5F, -5.0F, 5.5F, 2.0F, 6.5F)
                        .texOffs(216, 64)
                        .addBox(-2.5F, 0.75F, -6.0F, 5.0F, 0.75F, 1.25F),
                PartPose.offsetAndRotation(0.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        leftFoot.addOrReplaceChild("left_toes",
                CubeListBuilder.create()
                        .texOffs(160, 53)
                        .mirror()
                        .addBox(-2.75F, -0.5F, -5.0F, 5.5F, 2.0F, 6.5F)
                        .texOffs(230, 64)
                        .mirror()
                        .addBox(-2.5F, 0.75F, -6.0F, 5.0F, 0.75F, 1.25F),
                PartPose.offsetAndRotation(0.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Attached at the forearm's lower end (y 11) with a slight -6 degree pitch. The second,
        // thin box runs across the front at y 4.5.
        rightForearm.addOrReplaceChild("right_hand",
                CubeListBuilder.create()
                        .texOffs(154, 24)
                        .addBox(-4.25F, -0.5F, -4.5F, 8.5F, 5.5F, 8.0F)
                        .texOffs(176, 64)
                        .addBox(-3.75F, 4.5F, -5.0F, 7.5F, 1.5F, 1.5F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -6.0F * R, 0.0F, 0.0F));
        // Only the right forearm has this part: a flat band 8.6 wide around the 8-wide forearm
        // box, 0.3 proud on each side, 2 units below the elbow pivot.
        rightForearm.addOrReplaceChild("chain",
                CubeListBuilder.create().texOffs(0, 53)
                        .addBox(-4.3F, 0.0F, -4.3F, 8.6F, 1.5F, 8.6F),
                PartPose.offsetAndRotation(0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        leftForearm.addOrReplaceChild("left_hand",
                CubeListBuilder.create()
                        .texOffs(188, 24)
                        .mirror()
                        .addBox(-4.25F, -0.5F, -4.5F, 8.5F, 5.5F, 8.0F)
                        .texOffs(196, 64)
                        .mirror()
                        .addBox(-3.75F, 4.5F, -5.0F, 7.5F, 1.5F, 1.5F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, -6.0F * R, 0.0F, 0.0F));
        // The last tail segment is the thinnest (1.4 across). It bends back by +25 degrees and
        // rolls 8 degrees, so the tip curls away from the line of the first two segments.
        tail2.addOrReplaceChild("tail3",
                CubeListBuilder.create()
                        .texOffs(114, 53)
                        .addBox(-0.7F, -0.7F, -0.5F, 1.4F, 1.4F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 8.25F, 25.0F * R, 0.0F, 8.0F * R));

        // Every texOffs above is measured in this 256 by 256 texture space. Changing these sizes
        // rescales every UV offset.
        return LayerDefinition.create(siatka, 256, 256);
    }
}
