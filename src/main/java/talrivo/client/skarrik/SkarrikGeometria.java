/*
 * Defines the geometry of one model layer as a tree of named parts, each holding textured boxes
 * and a pose relative to its parent, and packs it into a LayerDefinition with a 256 by 256
 * texture. The single method creates the mesh and adds parts from the root outward, so every
 * parent exists before its children are attached to it. Limb chains run from root through leg,
 * shin, foot and toes, and from body through arm, forearm, hand and held items. Limb segments have
 * their child pivot at or near the end of the parent's box. All nonzero angles are written in
 * whole degrees and scaled to radians by the shared constant.
 */
package talrivo.client.skarrik;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Holds no state; the private constructor and the one static method mean it is used only to build
 * geometry.
 */
final class SkarrikGeometria {

    // degrees to radians
    private static final float R = 0.017453292F;

    /**
     * Blocks instantiation, so the class is used only through its static method.
     */
    private SkarrikGeometria() {}

    /**
     * Each call builds a new MeshDefinition. Child offsets are measured in the parent's rotated
     * frame, and each box is placed by its minimum corner relative to that pivot. Because
     * addOrReplaceChild replaces a part that has the same name under the same parent, child names
     * must stay unique among their siblings.
     */
    static LayerDefinition warstwa() {
        MeshDefinition siatka = new MeshDefinition();
        // The root has no parent; the two legs and the body hang from it directly, and every other
        // part descends from one of those three.
        PartDefinition root = siatka.getRoot();

        // The two legs differ only in x offset sign, texture origin and mirroring. The box spans y
        // -1.0 to 7.5, which is where the shin's pivot sits.
        PartDefinition rightLeg = root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(212, 0).mirror(false).addBox(-2.25F, -1.0F, -2.25F, 4.5F, 8.5F, 4.5F), PartPose.offsetAndRotation(-3.25F, 6.713F, 9.5F, -45 * R, 0.0F, 0.0F));
        // With the standard box layout, this UV strip at u 232 needs 2*(4.5+4.5) = 18 texels
        // across and ends at 250, inside the 256 width.
        PartDefinition leftLeg = root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(232, 0).mirror().addBox(-2.25F, -1.0F, -2.25F, 4.5F, 8.5F, 4.5F), PartPose.offsetAndRotation(3.25F, 6.713F, 9.5F, -45 * R, 0.0F, 0.0F));
        // Pitched 52°, so a child that only pitches gets the sum as its net angle. The skirt's
        // -52° cancels to 0°, the head's -44° nets 8° and the tail's -55° nets -3°.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(92, 0).mirror(false).addBox(-4.5F, -16.0F, -3.0F, 9.0F, 16.5F, 6.0F)
                .texOffs(122, 0).mirror(false).addBox(-5.75F, -17.0F, -3.75F, 11.5F, 8.5F, 7.5F)
                .texOffs(0, 42).mirror(false).addBox(-6.5F, -17.75F, -4.25F, 13.0F, 4.5F, 8.5F)
                .texOffs(148, 42).mirror(false).addBox(-4.25F, -13.5F, -4.4F, 8.5F, 11.0F, 0.6F)
                .texOffs(64, 42).mirror(false).addBox(-4.25F, -14.0F, 3.75F, 8.5F, 11.5F, 0.6F)
                .texOffs(0, 68).mirror(false).addBox(-4.5F, -19.0F, -3.25F, 9.0F, 3.0F, 6.0F)
                .texOffs(30, 68).mirror(false).addBox(-5.0F, -2.0F, -3.5F, 10.0F, 2.0F, 7.0F)
                .texOffs(48, 84).mirror(false).addBox(-1.25F, -2.25F, -3.85F, 2.5F, 2.5F, 0.5F)
                .texOffs(234, 77).mirror(false).addBox(1.0F, -13.5F, -5.1F, 3.75F, 3.75F, 0.75F)
                .texOffs(44, 42).mirror(false).addBox(-4.75F, -16.5F, -4.6F, 1.25F, 13.0F, 0.4F), PartPose.offsetAndRotation(0.0F, 6.213F, 9.0F, 52 * R, 0.0F, 0.0F));
        // Adding +80° to the leg's -45° gives a net pitch of 35°. The foot's -35° then brings the
        // foot and toes back to a net 0°.
        PartDefinition rightShin = rightLeg.addOrReplaceChild("right_shin", CubeListBuilder.create()
                .texOffs(116, 42).mirror(false).addBox(-1.6F, -0.5F, -1.6F, 3.2F, 7.5F, 3.2F)
                .texOffs(0, 77).mirror(false).addBox(-1.9F, 3.75F, -1.9F, 3.8F, 3.0F, 3.8F), PartPose.offsetAndRotation(0.0F, 7.5F, 0.0F, 80 * R, 0.0F, 0.0F));
        PartDefinition leftShin = leftLeg.addOrReplaceChild("left_shin", CubeListBuilder.create()
                .texOffs(132, 42).mirror().addBox(-1.6F, -0.5F, -1.6F, 3.2F, 7.5F, 3.2F)
                .texOffs(16, 77).mirror().addBox(-1.9F, 3.75F, -1.9F, 3.8F, 3.0F, 3.8F), PartPose.offsetAndRotation(0.0F, 7.5F, 0.0F, 80 * R, 0.0F, 0.0F));
        // The pivot is centred on the plate textured at 234,77. Its x 2.875 and y -11.625 are the
        // midpoints of that plate's 1.0..4.75 and -13.5..-9.75 ranges, and z -5.1 is its front
        // face.
        body.addOrReplaceChild("chest_spike", CubeListBuilder.create()
                .texOffs(112, 84).mirror(false).addBox(-0.5F, -1.2F, -0.5F, 1.0F, 1.5F, 1.0F)
                .texOffs(162, 84).mirror(false).addBox(-0.25F, -2.0F, -0.25F, 0.5F, 0.81F, 0.5F), PartPose.offsetAndRotation(2.875F, -11.625F, -5.1F, -90 * R, 0.0F, 0.0F));
        // The mirrored texture is used only on the boxes on the +x side, following the pattern of
        // the left parts.
        body.addOrReplaceChild("skirt", CubeListBuilder.create()
                .texOffs(40, 56).mirror(false).addBox(-4.0F, 0.0F, -3.9F, 8.0F, 9.5F, 0.75F)
                .texOffs(32, 77).mirror(false).addBox(-4.0F, 0.0F, 3.0F, 8.0F, 6.0F, 0.75F)
                .texOffs(168, 42).mirror(false).addBox(-4.75F, 0.0F, -3.0F, 0.75F, 6.0F, 6.0F)
                .texOffs(182, 42).mirror().addBox(4.0F, 0.0F, -3.0F, 0.75F, 6.0F, 6.0F)
                .texOffs(196, 42).mirror(false).addBox(-6.0F, -0.5F, -1.25F, 1.25F, 9.0F, 2.25F)
                .texOffs(206, 42).mirror().addBox(4.75F, -0.5F, -1.25F, 1.25F, 9.0F, 2.25F), PartPose.offsetAndRotation(0.0F, -1.0F, 0.0F, -52 * R, 0.0F, 0.0F));
        // The pivot at y -17.5 lies inside the body's top box, which spans y -19 to -16. The jaw,
        // ears and helmet all inherit this frame.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(216, 42).mirror(false).addBox(-3.0F, -5.0F, -3.5F, 6.0F, 5.5F, 6.0F)
                .texOffs(174, 68).mirror(false).addBox(-2.0F, -3.5F, -7.75F, 4.0F, 3.0F, 4.5F)
                .texOffs(102, 77).mirror(false).addBox(-1.4F, -3.0F, -10.5F, 2.8F, 2.25F, 3.0F)
                .texOffs(166, 84).mirror(false).addBox(-0.9F, -2.9F, -11.25F, 1.8F, 1.0F, 0.9F)
                .texOffs(116, 84).mirror(false).addBox(-0.9F, -1.0F, -10.4F, 1.8F, 1.3F, 0.4F)
                .texOffs(122, 84).mirror(false).addBox(-3.1F, -3.75F, -3.3F, 0.4F, 1.0F, 1.25F)
                .texOffs(128, 84).mirror().addBox(2.7F, -3.75F, -3.3F, 0.4F, 1.0F, 1.25F)
                .texOffs(192, 68).mirror(false).addBox(-3.75F, -2.0F, -3.0F, 1.0F, 3.0F, 4.5F)
                .texOffs(204, 68).mirror().addBox(2.75F, -2.0F, -3.0F, 1.0F, 3.0F, 4.5F), PartPose.offsetAndRotation(0.0F, -17.5F, -2.0F, -44 * R, 0.0F, 0.0F));
        // The arms combine pitch with roll: -50° and 12° here, against -30° and -10° on the left.
        // Unlike the legs, the two sides are therefore not mirror images in pose. The box spans y
        // -1 to 8, and the forearm pivot sits just past it at 8.25.
        PartDefinition rightArm = body.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(84, 42).mirror(false).addBox(-1.6F, -1.0F, -1.6F, 3.2F, 9.0F, 3.2F)
                .texOffs(130, 77).mirror(false).addBox(-1.85F, 3.0F, -1.85F, 3.7F, 1.5F, 3.7F), PartPose.offsetAndRotation(-6.25F, -15.5F, -0.5F, -50 * R, 0.0F, 12 * R));
        PartDefinition leftArm = body.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(100, 42).mirror().addBox(-1.6F, -1.0F, -1.6F, 3.2F, 9.0F, 3.2F)
                .texOffs(146, 77).mirror().addBox(-1.85F, 3.0F, -1.85F, 3.7F, 1.5F, 3.7F), PartPose.offsetAndRotation(6.25F, -15.5F, -0.5F, -30 * R, 0.0F, -10 * R));
        // All the pieces of this part move as one unit from an off-centre pivot at x -2.0, z 5.2.
        // The 25.5-high shaft runs from y 1.5 up to -24, and smaller pieces stack past it to y
        // -32.
        body.addOrReplaceChild("back_pole", CubeListBuilder.create()
                .texOffs(84, 0).mirror(false).addBox(-0.6F, -24.0F, -0.6F, 1.2F, 25.5F, 1.2F)
                .texOffs(28, 84).mirror(false).addBox(-1.2F, -1.5F, -1.2F, 2.4F, 1.5F, 2.4F)
                .texOffs(80, 84).mirror(false).addBox(-0.9F, -25.0F, -0.9F, 1.8F, 1.5F, 1.8F)
                .texOffs(50, 42).mirror(false).addBox(-0.35F, -32.0F, -4.75F, 0.7F, 7.5F, 5.5F)
                .texOffs(40, 84).mirror(false).addBox(-0.3F, -27.0F, 0.6F, 0.6F, 1.5F, 2.5F)
                .texOffs(208, 84).mirror(false).addBox(-5.5F, -18.0F, -0.5F, 11.0F, 1.0F, 1.0F)
                .texOffs(186, 77).mirror(false).addBox(-6.0F, -17.0F, -1.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(198, 77).mirror(false).addBox(3.0F, -17.0F, -1.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(210, 77).mirror(false).addBox(-1.5F, -22.5F, -1.9F, 3.0F, 3.0F, 3.0F)
                .texOffs(222, 77).mirror(false).addBox(-1.5F, -15.5F, -1.9F, 3.0F, 3.0F, 3.0F), PartPose.offsetAndRotation(-2.0F, -4.0F, 5.2F, -15 * R, 0.0F, 35 * R));
        // First of three tail segments. The next pivot sits at z 7.5, inside this 8-deep box that
        // runs from z -0.25 to 7.75, so the joints overlap slightly.
        PartDefinition tail = body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(166, 56).mirror(false).addBox(-1.0F, -1.0F, -0.25F, 2.0F, 2.0F, 8.0F), PartPose.offsetAndRotation(0.0F, -1.0F, 2.75F, -55 * R, 0.0F, 0.0F));
        PartDefinition rightFoot = rightShin.addOrReplaceChild("right_foot", CubeListBuilder.create()
                .texOffs(206, 56).mirror(false).addBox(-1.4F, -0.5F, -1.4F, 2.8F, 5.5F, 2.8F), PartPose.offsetAndRotation(0.0F, 7.0F, 0.0F, -35 * R, 0.0F, 0.0F));
        PartDefinition leftFoot = leftShin.addOrReplaceChild("left_foot", CubeListBuilder.create()
                .texOffs(218, 56).mirror().addBox(-1.4F, -0.5F, -1.4F, 2.8F, 5.5F, 2.8F), PartPose.offsetAndRotation(0.0F, 7.0F, 0.0F, -35 * R, 0.0F, 0.0F));
        // Hinged 3 units in front of the head pivot with a 4° pitch; its boxes reach forward to z
        // -6.75.
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(64, 68).mirror(false).addBox(-1.5F, 0.0F, -6.75F, 3.0F, 1.25F, 6.5F)
                .texOffs(112, 56).mirror(false).addBox(-2.5F, 0.5F, -5.5F, 5.0F, 3.5F, 5.5F)
                .texOffs(114, 77).mirror(false).addBox(-1.75F, 3.75F, -4.5F, 3.5F, 2.0F, 3.5F), PartPose.offsetAndRotation(0.0F, 0.0F, -3.0F, 4 * R, 0.0F, 0.0F));
        // The ears roll ±70° about z from pivots at x ±3.0, the side faces of the head's main box.
        head.addOrReplaceChild("right_ear", CubeListBuilder.create()
                .texOffs(56, 84).mirror(false).addBox(-1.25F, -3.0F, -0.4F, 2.5F, 3.0F, 0.8F), PartPose.offsetAndRotation(-3.0F, -4.0F, 0.5F, 0.0F, 0.0F, -70 * R));
        head.addOrReplaceChild("left_ear", CubeListBuilder.create()
                .texOffs(64, 84).mirror().addBox(-1.25F, -3.0F, -0.4F, 2.5F, 3.0F, 0.8F), PartPose.offsetAndRotation(3.0F, -4.0F, 0.5F, 0.0F, 0.0F, 70 * R));
        // A zero pose gives the helmet exactly the head's pivot and rotation. Its boxes therefore
        // sit in head space while it remains its own part, parent to the six spikes.
        PartDefinition helmet = head.addOrReplaceChild("helmet", CubeListBuilder.create()
                .texOffs(58, 56).mirror(false).addBox(-3.5F, -6.75F, -4.25F, 7.0F, 2.5F, 7.5F)
                .texOffs(84, 68).mirror(false).addBox(-3.75F, -5.0F, -4.5F, 7.5F, 1.0F, 8.0F)
                .texOffs(162, 0).mirror(false).addBox(-0.4F, -9.25F, -9.5F, 0.8F, 3.0F, 14.0F)
                .texOffs(50, 77).mirror(false).addBox(-3.85F, -5.0F, -2.25F, 0.6F, 2.5F, 3.5F)
                .texOffs(60, 77).mirror().addBox(3.25F, -5.0F, -2.25F, 0.6F, 2.5F, 3.5F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The hand pivot at 7.25 is where this 7.5-high box, starting at y -0.5, ends.
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm", CubeListBuilder.create()
                .texOffs(88, 56).mirror(false).addBox(-1.4F, -0.5F, -1.4F, 2.8F, 7.5F, 2.8F)
                .texOffs(216, 68).mirror(false).addBox(-1.65F, 1.5F, -1.65F, 3.3F, 3.5F, 3.3F), PartPose.offsetAndRotation(0.0F, 8.25F, 0.0F, -40 * R, 0.0F, 0.0F));
        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm", CubeListBuilder.create()
                .texOffs(100, 56).mirror().addBox(-1.4F, -0.5F, -1.4F, 2.8F, 7.5F, 2.8F)
                .texOffs(232, 68).mirror().addBox(-1.65F, 1.5F, -1.65F, 3.3F, 3.5F, 3.3F), PartPose.offsetAndRotation(0.0F, 8.25F, 0.0F, -30 * R, 0.0F, 0.0F));
        // Thinner than the first segment (1.5 against 2.0) and bends a further -15°. The tail3
        // segment then pitches 20° and rolls 10°, the only tail segment with a roll.
        PartDefinition tail2 = tail.addOrReplaceChild("tail2", CubeListBuilder.create()
                .texOffs(186, 56).mirror(false).addBox(-0.75F, -0.75F, -0.25F, 1.5F, 1.5F, 8.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 7.5F, -15 * R, 0.0F, 0.0F));
        // The toes sit at the end of the foot box (y 5.0) with a zero pose, so they keep the
        // chain's net 0° and reach forward to z -5.75.
        rightFoot.addOrReplaceChild("right_toes", CubeListBuilder.create()
                .texOffs(134, 68).mirror(false).addBox(-2.0F, -0.5F, -4.75F, 4.0F, 1.5F, 5.25F)
                .texOffs(88, 84).mirror(false).addBox(-1.75F, 0.5F, -5.75F, 3.5F, 0.75F, 1.25F), PartPose.offsetAndRotation(0.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        leftFoot.addOrReplaceChild("left_toes", CubeListBuilder.create()
                .texOffs(154, 68).mirror().addBox(-2.0F, -0.5F, -4.75F, 4.0F, 1.5F, 5.25F)
                .texOffs(100, 84).mirror().addBox(-1.75F, 0.5F, -5.75F, 3.5F, 0.75F, 1.25F), PartPose.offsetAndRotation(0.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // All six spikes share y -9.0 and step along z from -8.5 to 3.75, with pitch growing by 3°
        // per spike, from -12° to -27°. Each pairs a base with a thinner tip stacked above it.
        helmet.addOrReplaceChild("helmet_spike1", CubeListBuilder.create()
                .texOffs(134, 84).mirror(false).addBox(-0.45F, -1.38F, -0.45F, 0.9F, 1.68F, 0.9F)
                .texOffs(172, 84).mirror(false).addBox(-0.225F, -2.3F, -0.225F, 0.45F, 0.93F, 0.45F), PartPose.offsetAndRotation(0.0F, -9.0F, -8.5F, -12 * R, 0.0F, 0.0F));
        helmet.addOrReplaceChild("helmet_spike2", CubeListBuilder.create()
                .texOffs(138, 84).mirror(false).addBox(-0.45F, -1.47F, -0.45F, 0.9F, 1.77F, 0.9F)
                .texOffs(176, 84).mirror(false).addBox(-0.225F, -2.45F, -0.225F, 0.45F, 0.99F, 0.45F), PartPose.offsetAndRotation(0.0F, -9.0F, -6.0F, -15 * R, 0.0F, 0.0F));
        helmet.addOrReplaceChild("helmet_spike3", CubeListBuilder.create()
                .texOffs(142, 84).mirror(false).addBox(-0.45F, -1.56F, -0.45F, 0.9F, 1.86F, 0.9F)
                .texOffs(146, 84).mirror(false).addBox(-0.225F, -2.6F, -0.225F, 0.45F, 1.05F, 0.45F), PartPose.offsetAndRotation(0.0F, -9.0F, -3.5F, -18 * R, 0.0F, 0.0F));
        helmet.addOrReplaceChild("helmet_spike4", CubeListBuilder.create()
                .texOffs(150, 84).mirror(false).addBox(-0.45F, -1.47F, -0.45F, 0.9F, 1.77F, 0.9F)
                .texOffs(180, 84).mirror(false).addBox(-0.225F, -2.45F, -0.225F, 0.45F, 0.99F, 0.45F), PartPose.offsetAndRotation(0.0F, -9.0F, -1.0F, -21 * R, 0.0F, 0.0F));
        helmet.addOrReplaceChild("helmet_spike5", CubeListBuilder.create()
                .texOffs(154, 84).mirror(false).addBox(-0.45F, -1.38F, -0.45F, 0.9F, 1.68F, 0.9F)
                .texOffs(184, 84).mirror(false).addBox(-0.225F, -2.3F, -0.225F, 0.45F, 0.93F, 0.45F), PartPose.offsetAndRotation(0.0F, -9.0F, 1.5F, -24 * R, 0.0F, 0.0F));
        helmet.addOrReplaceChild("helmet_spike6", CubeListBuilder.create()
                .texOffs(158, 84).mirror(false).addBox(-0.45F, -1.29F, -0.45F, 0.9F, 1.59F, 0.9F)
                .texOffs(188, 84).mirror(false).addBox(-0.225F, -2.15F, -0.225F, 0.45F, 0.87F, 0.45F), PartPose.offsetAndRotation(0.0F, -9.0F, 3.75F, -27 * R, 0.0F, 0.0F));
        PartDefinition rightHand = rightForearm.addOrReplaceChild("right_hand", CubeListBuilder.create()
                .texOffs(70, 77).mirror(false).addBox(-1.6F, -0.5F, -1.6F, 3.2F, 2.75F, 3.2F)
                .texOffs(192, 84).mirror(false).addBox(-1.4F, 2.0F, -1.75F, 2.8F, 0.75F, 0.8F), PartPose.offsetAndRotation(0.0F, 7.25F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition leftHand = leftForearm.addOrReplaceChild("left_hand", CubeListBuilder.create()
                .texOffs(86, 77).mirror().addBox(-1.6F, -0.5F, -1.6F, 3.2F, 2.75F, 3.2F)
                .texOffs(200, 84).mirror().addBox(-1.4F, 2.0F, -1.75F, 2.8F, 0.75F, 0.8F), PartPose.offsetAndRotation(0.0F, 7.25F, 0.0F, 0.0F, 0.0F, 0.0F));
        tail2.addOrReplaceChild("tail3", CubeListBuilder.create()
                .texOffs(116, 68).mirror(false).addBox(-0.5F, -0.5F, -0.25F, 1.0F, 1.0F, 7.5F), PartPose.offsetAndRotation(0.0F, 0.0F, 7.5F, 20 * R, 0.0F, 10 * R));
        // This part and the spear are both children of right_hand with the same offset (0, 1.25,
        // 0), so they share one grip point. The left sword adds a 40° pitch instead.
        PartDefinition rightSword = rightHand.addOrReplaceChild("right_sword", CubeListBuilder.create()
                .texOffs(244, 77).mirror(false).addBox(-0.45F, -0.45F, -1.5F, 0.9F, 0.9F, 3.5F)
                .texOffs(0, 84).mirror(false).addBox(-0.6F, -1.6F, -2.25F, 1.2F, 3.2F, 0.75F)
                .texOffs(0, 56).mirror(false).addBox(-0.2F, -1.1F, -11.0F, 0.4F, 2.2F, 9.0F), PartPose.offsetAndRotation(0.0F, 1.25F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The 40-long shaft runs from z -28 to 12, the longest box in the layer. The pieces at its
        // front extend the tip to z -37.5.
        rightHand.addOrReplaceChild("spear", CubeListBuilder.create()
                .texOffs(0, 0).mirror(false).addBox(-0.6F, -0.6F, -28.0F, 1.2F, 1.2F, 40.0F)
                .texOffs(72, 84).mirror(false).addBox(-0.9F, -0.9F, -29.0F, 1.8F, 1.8F, 1.5F)
                .texOffs(192, 0).mirror(false).addBox(-0.35F, -4.25F, -37.5F, 0.7F, 5.5F, 9.0F)
                .texOffs(22, 84).mirror(false).addBox(-0.3F, 0.6F, -30.5F, 0.6F, 2.5F, 1.5F)
                .texOffs(162, 77).mirror(false).addBox(-1.5F, 0.6F, -27.0F, 3.0F, 3.0F, 3.0F)
                .texOffs(174, 77).mirror(false).addBox(-1.5F, 0.6F, -22.5F, 3.0F, 3.0F, 3.0F), PartPose.offsetAndRotation(0.0F, 1.25F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition leftSword = leftHand.addOrReplaceChild("left_sword", CubeListBuilder.create()
                .texOffs(6, 84).mirror().addBox(-0.45F, -0.45F, -1.5F, 0.9F, 0.9F, 3.5F)
                .texOffs(16, 84).mirror().addBox(-0.6F, -1.6F, -2.25F, 1.2F, 3.2F, 0.75F)
                .texOffs(20, 56).mirror().addBox(-0.2F, -1.1F, -11.0F, 0.4F, 2.2F, 9.0F), PartPose.offsetAndRotation(0.0F, 1.25F, 0.0F, 40 * R, 0.0F, 0.0F));
        // The pivot at z -10.5 lies inside the blade, which spans z -11 to -2. A further -20°
        // pitch angles the tip from there, and the left tip repeats this in the left sword's
        // frame.
        rightSword.addOrReplaceChild("right_sword_tip", CubeListBuilder.create()
                .texOffs(134, 56).mirror(false).addBox(-0.2F, -1.75F, -6.0F, 0.4F, 2.6F, 6.2F), PartPose.offsetAndRotation(0.0F, 0.0F, -10.5F, -20 * R, 0.0F, 0.0F));
        leftSword.addOrReplaceChild("left_sword_tip", CubeListBuilder.create()
                .texOffs(150, 56).mirror().addBox(-0.2F, -1.75F, -6.0F, 0.4F, 2.6F, 6.2F), PartPose.offsetAndRotation(0.0F, 0.0F, -10.5F, -20 * R, 0.0F, 0.0F));
        // The UV offsets above are measured against this 256 by 256 size. For example, the spear
        // shaft at 0,0 needs 2*(1.2+40) = 82.4 texels across and 40+1.2 = 41.2 down.
        return LayerDefinition.create(siatka, 256, 256);
    }
}
