/*
 * Builds the three-dimensional shape of one creature model as a tree of named parts, each holding
 * textured boxes and a pivot pose, and packs it into a layer with a 256×256 texture. Only three
 * parts hang from the root: the two legs and the body. Each leg goes down through shin, foot and
 * toes. The body carries the spines, back spikes and back tentacles, the head with horns and jaw,
 * and both arms. The right arm ends in a five-segment tentacle with a hook, and the left arm ends
 * in a forearm, hand and claws. A child's offset and rotation are measured in its parent's rotated
 * frame, so each parent must exist before its children are attached.
 */
package talrivo.client.pomiot;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Geometria modelu pomiotu: hierarchia części i ich prostopadłościanów, tekstura 256×256.
 */
final class PomiotGeometria {

    // Przelicznik stopni na radiany.
    private static final float R = (float) (Math.PI / 180.0);

    /**
     * The class holds only static geometry, so no instance is ever needed.
     */
    private PomiotGeometria() {}

    /**
     * Builds a fresh mesh on every call and fixes the texture size at 256×256, which every UV
     * offset below must fit inside.
     */
    static LayerDefinition warstwa() {
        MeshDefinition siatka = new MeshDefinition();
        PartDefinition root = siatka.getRoot();

        // In addBox(x, y, z, w, h, d) the first three numbers are the box corner relative to the
        // pivot, and y grows downward. With the standard box UV layout, a w×h×d box covers 2·(w+d)
        // by d+h texels from its texOffs. Here that is 2·(7.5+7.5)=30 by 18.5, so u runs 98..128
        // and stays clear of left_leg at u 130. Angles are written in degrees and turned into
        // radians by R, so −35·R is about −0.611.
        PartDefinition rightLeg = root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(98, 0).mirror(false).addBox(-3.75F, -1.5F, -3.75F, 7.5F, 11.0F, 7.5F), PartPose.offsetAndRotation(-5.25F, 1.81F, 7.5F, -35.0F * R, 0.0F, 0.0F));
        // This mirrors right_leg: the x offset has the opposite sign and mirror() flips the
        // texture. The builder's mirror flag carries over to later addBox calls, which is why
        // other parts reset it with mirror(false) before each box.
        PartDefinition leftLeg = root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(130, 0).mirror().addBox(-3.75F, -1.5F, -3.75F, 7.5F, 11.0F, 7.5F), PartPose.offsetAndRotation(5.25F, 1.81F, 7.5F, -35.0F * R, 0.0F, 0.0F));
        // The first box is 12×11×9, so its UV footprint is 2·(12+9)=42 wide, u 56..98, ending
        // exactly where right_leg begins. The second box is 16×12×12 at (0,0), which fills u 0..56
        // and v 0..24, so the next row of offsets starts at v 24. Paired left and right details,
        // such as the boxes at u 96 and 102, differ only by the sign of x and by mirror(). Every
        // box extends upward (negative y) from the pivot, so the whole 38° forward pitch tilts the
        // torso around its base.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(56, 0).mirror(false).addBox(-6.0F, -10.0F, -4.5F, 12.0F, 11.0F, 9.0F).texOffs(0, 0).mirror(false).addBox(-8.0F, -21.0F, -6.0F, 16.0F, 12.0F, 12.0F).texOffs(200, 0).mirror(false).addBox(-6.5F, -23.0F, 1.0F, 13.0F, 9.5F, 6.75F).texOffs(50, 41).mirror(false).addBox(-4.75F, -23.5F, -7.0F, 9.5F, 4.0F, 6.5F).texOffs(24, 53).mirror(false).addBox(-2.75F, -8.5F, -4.85F, 5.5F, 7.0F, 0.6F).texOffs(96, 41).mirror(false).addBox(-4.25F, -9.25F, -5.2F, 1.5F, 8.5F, 1.0F).texOffs(102, 41).mirror().addBox(2.75F, -9.25F, -5.2F, 1.5F, 8.5F, 1.0F).texOffs(38, 53).mirror(false).addBox(-2.8F, -8.25F, -5.45F, 1.0F, 6.5F, 0.7F).texOffs(42, 53).mirror().addBox(1.8F, -8.25F, -5.45F, 1.0F, 6.5F, 0.7F).texOffs(236, 53).mirror(false).addBox(-8.5F, -18.0F, 0.5F, 1.5F, 3.0F, 3.0F).texOffs(246, 53).mirror().addBox(7.0F, -15.5F, -1.5F, 1.5F, 2.5F, 2.5F).texOffs(142, 61).mirror(false).addBox(-3.5F, -24.0F, 2.5F, 2.5F, 1.5F, 2.5F), PartPose.offsetAndRotation(0.0F, 1.31F, 7.0F, 38.0F * R, 0.0F, 0.0F));
        // The pivot sits 9.75 below the leg pivot, at the lower end of the leg box, which spans y
        // −1.5..9.5. Leg, shin and foot rotate only about x, so their angles add: −35+75−40 gives
        // 0°, and the foot ends up square with the model root.
        PartDefinition rightShin = rightLeg.addOrReplaceChild("right_shin", CubeListBuilder.create().texOffs(24, 24).mirror(false).addBox(-2.8F, -0.5F, -2.8F, 5.6F, 9.5F, 5.6F).texOffs(220, 53).mirror(false).addBox(-3.3F, 2.5F, -1.5F, 1.0F, 3.0F, 3.0F), PartPose.offsetAndRotation(0.0F, 9.75F, 0.0F, 75.0F * R, 0.0F, 0.0F));
        PartDefinition leftShin = leftLeg.addOrReplaceChild("left_shin", CubeListBuilder.create().texOffs(48, 24).mirror().addBox(-2.8F, -0.5F, -2.8F, 5.6F, 9.5F, 5.6F).texOffs(228, 53).mirror().addBox(-3.3F, 2.5F, -1.5F, 1.0F, 3.0F, 3.0F), PartPose.offsetAndRotation(0.0F, 9.75F, 0.0F, 75.0F * R, 0.0F, 0.0F));
        // Each spine is a base box plus a tip box half as wide. The tip spans y −5.0..−2.99 and
        // the base top is at −3.0, so they overlap by 0.01 and leave no visible gap. The other
        // spines and spikes use the same 0.01 overlap, for example spine2's tip ends at
        // −6.5+2.61=−3.89 against a base top of −3.9.
        body.addOrReplaceChild("spine1", CubeListBuilder.create().texOffs(0, 61).mirror(false).addBox(-0.9F, -3.0F, -0.9F, 1.8F, 3.3F, 1.8F).texOffs(8, 67).mirror(false).addBox(-0.45F, -5.0F, -0.45F, 0.9F, 2.01F, 0.9F), PartPose.offsetAndRotation(0.0F, -22.5F, 5.0F, -15.0F * R, 0.0F, 0.0F));
        body.addOrReplaceChild("spine2", CubeListBuilder.create().texOffs(46, 53).mirror(false).addBox(-1.05F, -3.9F, -1.05F, 2.1F, 4.2F, 2.1F).texOffs(154, 61).mirror(false).addBox(-0.525F, -6.5F, -0.525F, 1.05F, 2.61F, 1.05F), PartPose.offsetAndRotation(0.0F, -19.5F, 7.0F, -40.0F * R, 0.0F, 0.0F));
        // Moving down the back from y −22.5 to −4.5, the spines lean further back: −15, −40, −55,
        // −70, then −80 degrees.
        body.addOrReplaceChild("spine3", CubeListBuilder.create().texOffs(8, 61).mirror(false).addBox(-0.95F, -3.3F, -0.95F, 1.9F, 3.6F, 1.9F).texOffs(12, 67).mirror(false).addBox(-0.475F, -5.5F, -0.475F, 0.95F, 2.21F, 0.95F), PartPose.offsetAndRotation(0.0F, -15.5F, 7.25F, -55.0F * R, 0.0F, 0.0F));
        body.addOrReplaceChild("spine4", CubeListBuilder.create().texOffs(162, 61).mirror(false).addBox(-0.8F, -2.55F, -0.8F, 1.6F, 2.85F, 1.6F).texOffs(16, 67).mirror(false).addBox(-0.4F, -4.25F, -0.4F, 0.8F, 1.71F, 0.8F), PartPose.offsetAndRotation(0.0F, -10.0F, 5.0F, -70.0F * R, 0.0F, 0.0F));
        body.addOrReplaceChild("spine5", CubeListBuilder.create().texOffs(170, 61).mirror(false).addBox(-0.65F, -1.95F, -0.65F, 1.3F, 2.25F, 1.3F).texOffs(20, 67).mirror(false).addBox(-0.325F, -3.25F, -0.325F, 0.65F, 1.31F, 0.65F), PartPose.offsetAndRotation(0.0F, -4.5F, 4.0F, -80.0F * R, 0.0F, 0.0F));

        // The two back spikes share the same boxes. They are made symmetric by opposite z
        // rotations (±20°) and separate UV regions, not by mirror().
        body.addOrReplaceChild("right_back_spike", CubeListBuilder.create().texOffs(178, 61).mirror(false).addBox(-0.7F, -2.4F, -0.7F, 1.4F, 2.7F, 1.4F).texOffs(24, 67).mirror(false).addBox(-0.35F, -4.0F, -0.35F, 0.7F, 1.61F, 0.7F), PartPose.offsetAndRotation(-4.25F, -20.5F, 5.5F, -30.0F * R, 0.0F, -20.0F * R));
        body.addOrReplaceChild("left_back_spike", CubeListBuilder.create().texOffs(186, 61).mirror(false).addBox(-0.7F, -2.4F, -0.7F, 1.4F, 2.7F, 1.4F).texOffs(28, 67).mirror(false).addBox(-0.35F, -4.0F, -0.35F, 0.7F, 1.61F, 0.7F), PartPose.offsetAndRotation(4.25F, -20.5F, 5.5F, -30.0F * R, 0.0F, 20.0F * R));
        // Each back tentacle's box runs from y −0.5 to 5.0, and its second segment is attached at
        // y 5.0, the end of this box.
        PartDefinition rightBackTentacle = body.addOrReplaceChild("right_back_tentacle", CubeListBuilder.create().texOffs(58, 53).mirror(false).addBox(-0.9F, -0.5F, -0.9F, 1.8F, 5.5F, 1.8F), PartPose.offsetAndRotation(-4.0F, -16.0F, 7.25F, -75.0F * R, 0.0F, -30.0F * R));
        PartDefinition leftBackTentacle = body.addOrReplaceChild("left_back_tentacle", CubeListBuilder.create().texOffs(66, 53).mirror().addBox(-0.9F, -0.5F, -0.9F, 1.8F, 5.5F, 1.8F), PartPose.offsetAndRotation(4.0F, -16.0F, 7.25F, -75.0F * R, 0.0F, 30.0F * R));
        // The head is a child of the body, and both rotate only about x, so the head ends at
        // 38−26=12° relative to the root. Five small boxes at z −7.4 with depth 0.5 stick out 0.4
        // in front of the main head box, whose front face is at z −7.0.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(162, 0).mirror(false).addBox(-5.0F, -8.0F, -7.0F, 10.0F, 8.5F, 8.5F).texOffs(74, 53).mirror(false).addBox(-4.0F, -9.0F, -6.0F, 8.0F, 1.5F, 6.0F).texOffs(102, 53).mirror(false).addBox(-4.5F, -4.75F, -10.0F, 9.0F, 3.5F, 3.25F).texOffs(128, 53).mirror(false).addBox(-5.25F, -3.75F, -9.75F, 1.75F, 4.25F, 3.0F).texOffs(138, 53).mirror().addBox(3.5F, -3.75F, -9.75F, 1.75F, 4.25F, 3.0F).texOffs(16, 61).mirror(false).addBox(-3.5F, -3.5F, -7.6F, 7.0F, 4.5F, 0.6F).texOffs(32, 67).mirror(false).addBox(-3.5F, -1.6F, -10.25F, 7.0F, 1.6F, 0.9F).texOffs(32, 61).mirror(false).addBox(-4.0F, -1.5F, -10.0F, 0.9F, 3.0F, 2.5F).texOffs(40, 61).mirror().addBox(3.1F, -1.5F, -10.0F, 0.9F, 3.0F, 2.5F).texOffs(48, 67).mirror(false).addBox(-4.7F, -7.5F, -7.4F, 1.4F, 1.4F, 0.5F).texOffs(98, 67).mirror(false).addBox(-2.7F, -6.1F, -7.4F, 1.0F, 1.0F, 0.5F).texOffs(54, 67).mirror(false).addBox(-0.4F, -7.9F, -7.4F, 1.6F, 1.6F, 0.5F).texOffs(60, 67).mirror(false).addBox(1.95F, -6.25F, -7.4F, 1.1F, 1.1F, 0.5F).texOffs(102, 67).mirror(false).addBox(3.15F, -7.65F, -7.4F, 0.9F, 0.9F, 0.5F), PartPose.offsetAndRotation(0.0F, -22.0F, -6.0F, -26.0F * R, 0.0F, 0.0F));
        // The arms are not symmetric. The right arm is a single short box that carries the
        // tentacle chain. The left arm has three boxes and a forearm below it, and its pitch and
        // roll differ from the right arm's.
        PartDefinition rightArm = body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(96, 24).mirror(false).addBox(-3.75F, -3.5F, -3.75F, 7.5F, 7.0F, 7.5F), PartPose.offsetAndRotation(-8.75F, -18.5F, -1.0F, -50.0F * R, 0.0F, 14.0F * R));
        PartDefinition leftArm = body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(128, 24).mirror().addBox(-3.75F, -4.0F, -3.75F, 7.5F, 6.5F, 7.5F).texOffs(0, 24).mirror().addBox(-3.0F, -1.0F, -3.0F, 6.0F, 11.0F, 6.0F).texOffs(120, 41).mirror().addBox(-3.4F, 2.0F, -2.0F, 1.0F, 6.0F, 4.0F), PartPose.offsetAndRotation(8.75F, -18.5F, -1.0F, -63.0F * R, 0.0F, -12.0F * R));
        // The foot pivot at 8.75 lies just inside the shin box's lower end at y 9.0.
        PartDefinition rightFoot = rightShin.addOrReplaceChild("right_foot", CubeListBuilder.create().texOffs(200, 24).mirror(false).addBox(-2.3F, -0.5F, -2.3F, 4.6F, 6.5F, 4.6F), PartPose.offsetAndRotation(0.0F, 8.75F, 0.0F, -40.0F * R, 0.0F, 0.0F));
        PartDefinition leftFoot = leftShin.addOrReplaceChild("left_foot", CubeListBuilder.create().texOffs(220, 24).mirror().addBox(-2.3F, -0.5F, -2.3F, 4.6F, 6.5F, 4.6F), PartPose.offsetAndRotation(0.0F, 8.75F, 0.0F, -40.0F * R, 0.0F, 0.0F));
        rightBackTentacle.addOrReplaceChild("right_back_tentacle2", CubeListBuilder.create().texOffs(166, 53).mirror(false).addBox(-0.6F, -0.5F, -0.6F, 1.2F, 4.5F, 1.2F), PartPose.offsetAndRotation(0.0F, 5.0F, 0.0F, -35.0F * R, 0.0F, 0.0F));
        leftBackTentacle.addOrReplaceChild("left_back_tentacle2", CubeListBuilder.create().texOffs(174, 53).mirror().addBox(-0.6F, -0.5F, -0.6F, 1.2F, 4.5F, 1.2F), PartPose.offsetAndRotation(0.0F, 5.0F, 0.0F, -35.0F * R, 0.0F, 0.0F));
        // The horns differ only in the sign of their x offset and z roll. Each of the three horn
        // segments is attached near the tip of the one before (y −5.0, then −4.5) and bends
        // further back.
        PartDefinition rightHorn = head.addOrReplaceChild("right_horn", CubeListBuilder.create().texOffs(162, 41).mirror(false).addBox(-1.4F, -5.5F, -1.4F, 2.8F, 6.0F, 2.8F), PartPose.offsetAndRotation(-3.25F, -7.0F, -3.0F, -15.0F * R, 0.0F, -35.0F * R));
        PartDefinition leftHorn = head.addOrReplaceChild("left_horn", CubeListBuilder.create().texOffs(186, 41).mirror(false).addBox(-1.4F, -5.5F, -1.4F, 2.8F, 6.0F, 2.8F), PartPose.offsetAndRotation(3.25F, -7.0F, -3.0F, -15.0F * R, 0.0F, 35.0F * R));
        // The jaw pivots at y −0.5, z −3 inside the head, with a small 6° pitch, and its three
        // hanging tentacles are attached to it.
        PartDefinition jaw = head.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(0, 41).mirror(false).addBox(-4.5F, -0.5F, -7.0F, 9.0F, 3.25F, 7.5F).texOffs(66, 67).mirror(false).addBox(-3.5F, -1.75F, -6.75F, 7.0F, 1.5F, 0.9F).texOffs(48, 61).mirror(false).addBox(-1.5F, -0.9F, -5.5F, 3.0F, 0.6F, 4.5F), PartPose.offsetAndRotation(0.0F, -0.5F, -3.0F, 6.0F * R, 0.0F, 0.0F));
        rightArm.addOrReplaceChild("right_shoulder_spike", CubeListBuilder.create().texOffs(202, 61).mirror(false).addBox(-0.75F, -2.4F, -0.75F, 1.5F, 2.7F, 1.5F).texOffs(82, 67).mirror(false).addBox(-0.375F, -4.0F, -0.375F, 0.75F, 1.61F, 0.75F), PartPose.offsetAndRotation(-1.5F, -3.25F, 0.5F, -20.0F * R, 0.0F, -35.0F * R));
        rightArm.addOrReplaceChild("right_shoulder_spike2", CubeListBuilder.create().texOffs(210, 61).mirror(false).addBox(-0.6F, -1.8F, -0.6F, 1.2F, 2.1F, 1.2F).texOffs(86, 67).mirror(false).addBox(-0.3F, -3.0F, -0.3F, 0.6F, 1.21F, 0.6F), PartPose.offsetAndRotation(1.25F, -3.25F, 1.5F, -35.0F * R, 0.0F, -10.0F * R));
        // Each segment is attached where the previous box ends: tentacle1 spans −0.5..8.0 and
        // tentacle2 sits at 8.0, tentacle2 ends at 7.75 where tentacle3 sits, and so on. With
        // tentacle1 unrotated and all later angles about x only, the curl adds up to −12−18−24−32
        // = −86° at tentacle5 and −146° at the hook. The 0.4-deep second box on each segment lies
        // on its −z face.
        PartDefinition tentacle1 = rightArm.addOrReplaceChild("tentacle1", CubeListBuilder.create().texOffs(160, 24).mirror(false).addBox(-2.4F, -0.5F, -2.4F, 4.8F, 8.5F, 4.8F).texOffs(148, 53).mirror(false).addBox(-1.8F, 0.5F, -2.75F, 3.6F, 6.5F, 0.4F), PartPose.offsetAndRotation(0.0F, 3.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        leftArm.addOrReplaceChild("left_shoulder_spike", CubeListBuilder.create().texOffs(226, 61).mirror(false).addBox(-0.75F, -2.4F, -0.75F, 1.5F, 2.7F, 1.5F).texOffs(90, 67).mirror(false).addBox(-0.375F, -4.0F, -0.375F, 0.75F, 1.61F, 0.75F), PartPose.offsetAndRotation(1.5F, -3.75F, 0.5F, -20.0F * R, 0.0F, 35.0F * R));
        // The forearm pivot at 9.75 is near the end of the long left-arm box, which spans y
        // −1..10.
        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm", CubeListBuilder.create().texOffs(72, 24).mirror().addBox(-2.6F, -0.5F, -2.6F, 5.2F, 10.0F, 5.2F), PartPose.offsetAndRotation(0.0F, 9.75F, 0.0F, -35.0F * R, 0.0F, 0.0F));
        // A base plate, three front toes placed 2.0 apart in x, and one rear box at positive z.
        // left_toes repeats these boxes with mirror() set.
        rightFoot.addOrReplaceChild("right_toes", CubeListBuilder.create().texOffs(226, 41).mirror(false).addBox(-2.9F, -0.5F, -4.25F, 5.8F, 2.0F, 6.0F).texOffs(82, 61).mirror(false).addBox(-2.65F, 0.25F, -6.5F, 1.3F, 1.25F, 2.5F).texOffs(92, 61).mirror(false).addBox(-0.65F, 0.25F, -6.5F, 1.3F, 1.25F, 2.5F).texOffs(102, 61).mirror(false).addBox(1.35F, 0.25F, -6.5F, 1.3F, 1.25F, 2.5F).texOffs(242, 61).mirror(false).addBox(-0.6F, 0.0F, 1.25F, 1.2F, 1.5F, 2.0F), PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        leftFoot.addOrReplaceChild("left_toes", CubeListBuilder.create().texOffs(0, 53).mirror().addBox(-2.9F, -0.5F, -4.25F, 5.8F, 2.0F, 6.0F).texOffs(112, 61).mirror().addBox(-2.65F, 0.25F, -6.5F, 1.3F, 1.25F, 2.5F).texOffs(122, 61).mirror().addBox(-0.65F, 0.25F, -6.5F, 1.3F, 1.25F, 2.5F).texOffs(132, 61).mirror().addBox(1.35F, 0.25F, -6.5F, 1.3F, 1.25F, 2.5F).texOffs(0, 67).mirror().addBox(-0.6F, 0.0F, 1.25F, 1.2F, 1.5F, 2.0F), PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition rightHorn2 = rightHorn.addOrReplaceChild("right_horn2", CubeListBuilder.create().texOffs(174, 41).mirror(false).addBox(-1.05F, -5.0F, -1.05F, 2.1F, 5.5F, 2.1F), PartPose.offsetAndRotation(0.0F, -5.0F, 0.0F, -45.0F * R, 0.0F, 0.0F));
        PartDefinition leftHorn2 = leftHorn.addOrReplaceChild("left_horn2", CubeListBuilder.create().texOffs(198, 41).mirror(false).addBox(-1.05F, -5.0F, -1.05F, 2.1F, 5.5F, 2.1F), PartPose.offsetAndRotation(0.0F, -5.0F, 0.0F, -45.0F * R, 0.0F, 0.0F));
        // The side jaw tentacles have opposite rolls (±8°) and are 3.375 long, while the middle
        // one is 4.5.
        jaw.addOrReplaceChild("jaw_tentacle1", CubeListBuilder.create().texOffs(194, 61).mirror(false).addBox(-0.45F, -0.25F, -0.45F, 0.9F, 3.375F, 0.9F), PartPose.offsetAndRotation(-2.25F, 2.5F, -3.65F, 10.0F * R, 0.0F, 8.0F * R));
        jaw.addOrReplaceChild("jaw_tentacle2", CubeListBuilder.create().texOffs(64, 61).mirror(false).addBox(-0.45F, -0.25F, -0.45F, 0.9F, 4.5F, 0.9F), PartPose.offsetAndRotation(0.0F, 2.5F, -5.0F, 4.0F * R, 0.0F, 0.0F));
        jaw.addOrReplaceChild("jaw_tentacle3", CubeListBuilder.create().texOffs(198, 61).mirror(false).addBox(-0.45F, -0.25F, -0.45F, 0.9F, 3.375F, 0.9F), PartPose.offsetAndRotation(2.25F, 2.5F, -3.65F, -2.0F * R, 0.0F, -8.0F * R));
        PartDefinition tentacle2 = tentacle1.addOrReplaceChild("tentacle2", CubeListBuilder.create().texOffs(180, 24).mirror(false).addBox(-2.05F, -0.5F, -2.05F, 4.1F, 8.25F, 4.1F).texOffs(158, 53).mirror(false).addBox(-1.45F, 0.5F, -2.4F, 2.9F, 6.25F, 0.4F), PartPose.offsetAndRotation(0.0F, 8.0F, 0.0F, -12.0F * R, 0.0F, 0.0F));
        // At −110° this spike points back and upward from the rear face of the forearm, where z is
        // 2.4.
        leftForearm.addOrReplaceChild("left_elbow_spike", CubeListBuilder.create().texOffs(234, 61).mirror(false).addBox(-0.6F, -1.8F, -0.6F, 1.2F, 2.1F, 1.2F).texOffs(94, 67).mirror(false).addBox(-0.3F, -3.0F, -0.3F, 0.6F, 1.21F, 0.6F), PartPose.offsetAndRotation(0.0F, 1.0F, 2.4F, -110.0F * R, 0.0F, 0.0F));
        // The hand is attached at 9.25, inside the forearm box, which spans y −0.5..9.5.
        PartDefinition leftHand = leftForearm.addOrReplaceChild("left_hand", CubeListBuilder.create().texOffs(130, 41).mirror().addBox(-3.0F, -0.5F, -3.0F, 6.0F, 4.0F, 6.0F), PartPose.offsetAndRotation(0.0F, 9.25F, 0.0F, 0.0F, 0.0F, 0.0F));
        rightHorn2.addOrReplaceChild("right_horn3", CubeListBuilder.create().texOffs(182, 53).mirror(false).addBox(-0.65F, -4.0F, -0.65F, 1.3F, 4.5F, 1.3F), PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, -55.0F * R, 0.0F, 0.0F));
        leftHorn2.addOrReplaceChild("left_horn3", CubeListBuilder.create().texOffs(190, 53).mirror(false).addBox(-0.65F, -4.0F, -0.65F, 1.3F, 4.5F, 1.3F), PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, -55.0F * R, 0.0F, 0.0F));
        PartDefinition tentacle3 = tentacle2.addOrReplaceChild("tentacle3", CubeListBuilder.create().texOffs(34, 41).mirror(false).addBox(-1.75F, -0.5F, -1.75F, 3.5F, 8.0F, 3.5F).texOffs(198, 53).mirror(false).addBox(-1.15F, 0.5F, -2.1F, 2.3F, 6.0F, 0.4F), PartPose.offsetAndRotation(0.0F, 7.75F, 0.0F, -18.0F * R, 0.0F, 0.0F));
        // The three claws sit 1.9 apart in x and fan out by ±6° of roll. The outer claws are 6.74
        // long against 7.5 for the middle one.
        leftHand.addOrReplaceChild("left_claw1", CubeListBuilder.create().texOffs(210, 41).mirror().addBox(-0.65F, -0.25F, -0.65F, 1.3F, 6.74F, 1.3F), PartPose.offsetAndRotation(-1.9F, 3.0F, -1.6F, -25.0F * R, 0.0F, 6.0F * R));
        leftHand.addOrReplaceChild("left_claw2", CubeListBuilder.create().texOffs(154, 41).mirror().addBox(-0.65F, -0.25F, -0.65F, 1.3F, 7.5F, 1.3F), PartPose.offsetAndRotation(0.0F, 3.0F, -1.6F, -25.0F * R, 0.0F, 0.0F));
        leftHand.addOrReplaceChild("left_claw3", CubeListBuilder.create().texOffs(218, 41).mirror().addBox(-0.65F, -0.25F, -0.65F, 1.3F, 6.74F, 1.3F), PartPose.offsetAndRotation(1.9F, 3.0F, -1.6F, -25.0F * R, 0.0F, -6.0F * R));
        // The thumb sits behind the claws at z +2.0 and pitches forward by +35° while the claws
        // pitch −25°, so it opposes them.
        leftHand.addOrReplaceChild("left_thumb", CubeListBuilder.create().texOffs(212, 53).mirror().addBox(-0.6F, -0.25F, -0.6F, 1.2F, 4.5F, 1.2F), PartPose.offsetAndRotation(0.0F, 3.0F, 2.0F, 35.0F * R, 0.0F, 0.0F));
        PartDefinition tentacle4 = tentacle3.addOrReplaceChild("tentacle4", CubeListBuilder.create().texOffs(84, 41).mirror(false).addBox(-1.45F, -0.5F, -1.45F, 2.9F, 7.5F, 2.9F).texOffs(206, 53).mirror(false).addBox(-0.85F, 0.5F, -1.8F, 1.7F, 5.5F, 0.4F), PartPose.offsetAndRotation(0.0F, 7.5F, 0.0F, -24.0F * R, 0.0F, 0.0F));
        // The third box, spanning y 6..9, reaches past the segment's main box, which ends at 6.5,
        // and the hook below is attached inside it at 8.5.
        PartDefinition tentacle5 = tentacle4.addOrReplaceChild("tentacle5", CubeListBuilder.create().texOffs(108, 41).mirror(false).addBox(-1.15F, -0.5F, -1.15F, 2.3F, 7.0F, 2.3F).texOffs(68, 61).mirror(false).addBox(-0.55F, 0.5F, -1.5F, 1.1F, 5.0F, 0.4F).texOffs(218, 61).mirror(false).addBox(-0.8F, 6.0F, -0.8F, 1.6F, 3.0F, 1.6F), PartPose.offsetAndRotation(0.0F, 7.0F, 0.0F, -32.0F * R, 0.0F, 0.0F));
        tentacle5.addOrReplaceChild("tentacle_hook", CubeListBuilder.create().texOffs(74, 61).mirror(false).addBox(-0.55F, -0.5F, -0.55F, 1.1F, 3.5F, 1.1F), PartPose.offsetAndRotation(0.0F, 8.5F, 0.0F, -60.0F * R, 0.0F, 0.0F));

        // The highest u used is 246, on an 8-texel-wide box, 2·(1.5+2.5), so it ends at 254 and
        // stays within the declared width of 256.
        return LayerDefinition.create(siatka, 256, 256);
    }
}
