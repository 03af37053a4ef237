/*
 * Builds the rest geometry of a jointed model as a tree of named parts, each holding textured
 * boxes and a pose relative to its parent, and packs it into a layer backed by a 256 by 256
 * texture. The legs and body hang from the root; the other parts hang, directly or through longer
 * chains, from the body. Each child is added through the PartDefinition returned for its parent,
 * so a parent must exist before its children, and each offset and rotation composes with those of
 * all its ancestors. Angles are written in degrees and scaled by R into the radians PartPose
 * expects, while BIODRA fixes the shared pivot height of the legs and body.
 */
package talrivo.client.rasknitt;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

final class RasknittGeometria {

    /**
     * Pivot height shared by both legs and, lowered by half a unit, by the body; it is
     * package-private, so other classes in this package can read it.
     */
    static final float BIODRA = 8.226f;

    // degrees to radians
    private static final float R = (float) (Math.PI / 180.0);

    /**
     * All members are static, so the constructor is private and the class is never instantiated.
     */
    private RasknittGeometria() {
    }

    /**
     * Builds a fresh MeshDefinition on every call and returns it wrapped as a layer; nothing is
     * cached or shared between calls.
     */
    static LayerDefinition warstwa() {
        MeshDefinition siatka = new MeshDefinition();
        PartDefinition root = siatka.getRoot();

        // Pivots at height BIODRA and pitches -45 degrees (about -0.785 rad). The box spans y -1
        // to 7, so the pivot sits one unit below its top and a child placed at y 7 lands on its
        // lower end. The explicit mirror(false) matters because CubeListBuilder keeps the mirror
        // flag for every later addBox until it is set again.
        PartDefinition udoP = root.addOrReplaceChild("right_leg",
                CubeListBuilder.create()
                        .texOffs(116, 0).mirror(false).addBox(-2.0f, -1.0f, -2.0f, 4.0f, 8.0f, 4.0f),
                PartPose.offsetAndRotation(-2.75f, BIODRA, 7.5f, -45.0f * R, 0.0f, 0.0f));
        // Mirrors the right leg by negating the X offset and calling mirror(), which flips the box
        // texture horizontally. Its UVs start at 132 because the right leg's 4 by 8 by 4 box uses
        // a strip 2 × (4 + 4) = 16 wide, ending exactly at 116 + 16 = 132.
        PartDefinition udoL = root.addOrReplaceChild("left_leg",
                CubeListBuilder.create()
                        .texOffs(132, 0).mirror().addBox(-2.0f, -1.0f, -2.0f, 4.0f, 8.0f, 4.0f),
                PartPose.offsetAndRotation(2.75f, BIODRA, 7.5f, -45.0f * R, 0.0f, 0.0f));

        // The body pivot sits half a unit above the legs' (BIODRA - 0.5 = 7.726) and pitches 40
        // degrees. In model space negative Y is up, so boxes reaching y -17 rise above the pivot.
        // Every part attached to the body inherits this pitch, so their own angles are relative to
        // it.
        PartDefinition ciało = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(8, 0).mirror(false).addBox(-3.75f, -14.0f, -2.75f, 7.5f, 14.5f, 5.5f)
                        .texOffs(36, 0).mirror(false).addBox(-4.25f, -14.0f, -3.25f, 8.5f, 13.0f, 6.5f)
                        .texOffs(148, 0).mirror(false).addBox(-5.25f, -15.5f, -3.75f, 10.5f, 4.0f, 7.5f)
                        .texOffs(104, 39).mirror(false).addBox(-5.5f, -12.0f, -4.0f, 11.0f, 0.75f, 8.0f)
                        .texOffs(0, 50).mirror(false).addBox(-3.5f, -17.0f, -2.75f, 7.0f, 2.0f, 5.5f)
                        .texOffs(142, 39).mirror(false).addBox(-4.5f, -2.0f, -3.5f, 9.0f, 1.75f, 7.0f)
                        .texOffs(180, 58).mirror(false).addBox(-1.0f, -2.25f, -3.85f, 2.0f, 2.25f, 0.5f)
                        .texOffs(208, 50).mirror().addBox(3.6f, -2.5f, -1.75f, 2.0f, 3.0f, 3.0f)
                        .texOffs(218, 50).mirror(false).addBox(-5.2f, -3.0f, 0.25f, 1.5f, 1.5f, 3.5f),
                PartPose.offsetAndRotation(0.0f, BIODRA - 0.5f, 7.0f, 40.0f * R, 0.0f, 0.0f));

        // Attaches at y 7, the lower end of the thigh box. Its 80 degree pitch adds to the thigh's
        // -45, giving a net 35 degrees relative to the root.
        PartDefinition nogaP = udoP.addOrReplaceChild("right_shin",
                CubeListBuilder.create()
                        .texOffs(12, 39).mirror(false).addBox(-1.4f, -0.5f, -1.4f, 2.8f, 7.0f, 2.8f),
                PartPose.offsetAndRotation(0.0f, 7.0f, 0.0f, 80.0f * R, 0.0f, 0.0f));
        PartDefinition nogaL = udoL.addOrReplaceChild("left_shin",
                CubeListBuilder.create()
                        .texOffs(24, 39).mirror().addBox(-1.4f, -0.5f, -1.4f, 2.8f, 7.0f, 2.8f),
                PartPose.offsetAndRotation(0.0f, 7.0f, 0.0f, 80.0f * R, 0.0f, 0.0f));

        // Rolls -38 degrees around Z instead of pitching. Its thin box spans z -0.35 to 0.35 about
        // an offset of -3.4, so it lies just in front of the body boxes, whose front faces are at
        // -2.75 and -3.25.
        ciało.addOrReplaceChild("sash",
                CubeListBuilder.create()
                        .texOffs(0, 64).mirror(false).addBox(-6.5f, -1.0f, -0.35f, 13.0f, 2.0f, 0.7f),
                PartPose.offsetAndRotation(0.0f, -7.0f, -3.4f, 0.0f, 0.0f, -38.0f * R));

        // Pitches -40 degrees, which cancels the body's +40, so the skirt panels hang level with
        // the root axes. Its back panel is at z 2.6 and its side panels at x -4.75 and 4.0.
        PartDefinition spódnica = ciało.addOrReplaceChild("skirt",
                CubeListBuilder.create()
                        .texOffs(96, 0).mirror(false).addBox(-4.25f, -0.5f, 2.6f, 8.5f, 12.5f, 0.75f)
                        .texOffs(68, 0).mirror(false).addBox(-4.75f, -0.5f, -2.5f, 0.75f, 11.5f, 5.5f)
                        .texOffs(82, 0).mirror().addBox(4.0f, -0.5f, -2.5f, 0.75f, 11.5f, 5.5f),
                PartPose.offsetAndRotation(0.0f, -1.0f, 0.0f, -40.0f * R, 0.0f, 0.0f));

        // Pivots at y -15.5, the top of the tallest wide body box. Its -32 degree pitch leaves a
        // net +8 degrees after the body's 40.
        PartDefinition głowa = ciało.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(214, 0).mirror(false).addBox(-2.75f, -4.5f, -3.25f, 5.5f, 5.0f, 5.5f)
                        .texOffs(192, 50).mirror(false).addBox(-1.75f, -3.25f, -7.0f, 3.5f, 2.75f, 4.0f)
                        .texOffs(104, 58).mirror(false).addBox(-1.25f, -2.75f, -9.5f, 2.5f, 2.0f, 2.75f)
                        .texOffs(62, 64).mirror(false).addBox(-0.8f, -2.6f, -10.1f, 1.6f, 0.9f, 0.8f)
                        .texOffs(28, 64).mirror(false).addBox(-0.8f, -0.85f, -9.4f, 1.6f, 1.2f, 0.4f)
                        .texOffs(34, 64).mirror(false).addBox(-2.85f, -3.6f, -3.4f, 0.4f, 0.9f, 1.2f)
                        .texOffs(40, 64).mirror().addBox(2.45f, -3.6f, -3.4f, 0.4f, 0.9f, 1.2f)
                        .texOffs(68, 64).mirror(false).addBox(-3.5f, -2.0f, -8.0f, 1.25f, 0.25f, 0.25f)
                        .texOffs(74, 64).mirror().addBox(2.25f, -2.0f, -8.0f, 1.25f, 0.25f, 0.25f),
                PartPose.offsetAndRotation(0.0f, -15.5f, -1.5f, -32.0f * R, 0.0f, 0.0f));

        // The two arms are not exact mirrors: this one pitches -35 and rolls +10 degrees, the left
        // one -45 and -12. Editing one side does not update the other.
        PartDefinition ramięP = ciało.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                        .texOffs(238, 0).mirror(false).addBox(-1.4f, -1.0f, -1.4f, 2.8f, 7.5f, 2.8f),
                PartPose.offsetAndRotation(-4.75f, -13.75f, -0.5f, -35.0f * R, 0.0f, 10.0f * R));
        PartDefinition ramięL = ciało.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                        .texOffs(0, 39).mirror().addBox(-1.4f, -1.0f, -1.4f, 2.8f, 7.5f, 2.8f),
                PartPose.offsetAndRotation(4.75f, -13.75f, -0.5f, -45.0f * R, 0.0f, -12.0f * R));

        // Pitches -60 degrees, for a net -20 after the body's rotation. Its 8-long box ends near z
        // 7.75, where the next tail segment attaches at 7.5.
        PartDefinition ogon = ciało.addOrReplaceChild("tail",
                CubeListBuilder.create()
                        .texOffs(64, 39).mirror(false).addBox(-0.9f, -0.9f, -0.25f, 1.8f, 1.8f, 8.0f),
                PartPose.offsetAndRotation(0.0f, -1.0f, 2.75f, -60.0f * R, 0.0f, 0.0f));

        // Sits at y 6.5, the lower end of the shin box (-0.5 + 7). Each foot pitches -35 degrees
        // relative to its shin.
        PartDefinition stopaP = nogaP.addOrReplaceChild("right_foot",
                CubeListBuilder.create()
                        .texOffs(228, 39).mirror(false).addBox(-1.2f, -0.5f, -1.2f, 2.4f, 5.0f, 2.4f),
                PartPose.offsetAndRotation(0.0f, 6.5f, 0.0f, -35.0f * R, 0.0f, 0.0f));
        PartDefinition stopaL = nogaL.addOrReplaceChild("left_foot",
                CubeListBuilder.create()
                        .texOffs(240, 39).mirror().addBox(-1.2f, -0.5f, -1.2f, 2.4f, 5.0f, 2.4f),
                PartPose.offsetAndRotation(0.0f, 6.5f, 0.0f, -35.0f * R, 0.0f, 0.0f));

        // Hangs from the skirt, which is level, so its -38 degree pitch is also its net angle
        // relative to the root. The offset z -3 moves it to the front of the skirt.
        spódnica.addOrReplaceChild("skirt_front",
                CubeListBuilder.create()
                        .texOffs(186, 0).mirror(false).addBox(-4.25f, -0.5f, -0.75f, 8.5f, 10.5f, 0.75f)
                        .texOffs(206, 0).mirror(false).addBox(-1.25f, -0.25f, -1.05f, 2.5f, 10.5f, 0.4f),
                PartPose.offsetAndRotation(0.0f, 0.0f, -3.0f, -38.0f * R, 0.0f, 0.0f));

        // Pivots 3 units forward of the head origin and opens by 4 degrees. Its boxes start at y
        // 0, so they sit below the pivot line.
        głowa.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs(26, 50).mirror(false).addBox(-1.35f, 0.0f, -6.0f, 2.7f, 1.1f, 5.75f)
                        .texOffs(116, 58).mirror(false).addBox(-1.0f, 0.75f, -4.5f, 2.0f, 1.75f, 3.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, -3.0f, 4.0f * R, 0.0f, 0.0f));
        // The two ears roll in opposite directions, -75 and +75 degrees, about pivots at x ±2.75.
        głowa.addOrReplaceChild("right_ear",
                CubeListBuilder.create()
                        .texOffs(186, 58).mirror(false).addBox(-1.0f, -2.5f, -0.35f, 2.0f, 2.5f, 0.7f),
                PartPose.offsetAndRotation(-2.75f, -3.5f, 1.25f, 0.0f, 0.0f, -75.0f * R));
        głowa.addOrReplaceChild("left_ear",
                CubeListBuilder.create()
                        .texOffs(192, 58).mirror().addBox(-1.0f, -2.5f, -0.35f, 2.0f, 2.5f, 0.7f),
                PartPose.offsetAndRotation(2.75f, -3.5f, 1.25f, 0.0f, 0.0f, 75.0f * R));

        // Its pose is all zeros, so at rest its boxes sit exactly as if they were on the head. It
        // is kept as a variable because both horn chains hang from it.
        PartDefinition głowaB = głowa.addOrReplaceChild("skull",
                CubeListBuilder.create()
                        .texOffs(36, 39).mirror(false).addBox(-3.25f, -6.75f, -4.25f, 6.5f, 2.5f, 7.0f)
                        .texOffs(126, 58).mirror(false).addBox(-2.5f, -5.75f, -5.75f, 5.0f, 2.5f, 2.0f)
                        .texOffs(230, 50).mirror(false).addBox(-1.5f, -5.0f, -8.75f, 3.0f, 1.75f, 3.25f)
                        .texOffs(0, 58).mirror(false).addBox(-2.75f, -6.25f, 2.25f, 5.5f, 3.5f, 1.5f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Attaches at y 6.75 on an upper arm whose box ends at 6.5. Pitches are swapped relative
        // to the upper arms: right -35 then -45, left -45 then -35. Both forearms therefore end at
        // a net -80 degrees from the body.
        PartDefinition przedramięP = ramięP.addOrReplaceChild("right_forearm",
                CubeListBuilder.create()
                        .texOffs(108, 50).mirror(false).addBox(-1.0f, -0.5f, -1.0f, 2.0f, 6.0f, 2.0f)
                        .texOffs(116, 50).mirror(false).addBox(-1.9f, -0.75f, -1.9f, 3.8f, 3.5f, 3.8f)
                        .texOffs(140, 58).mirror(false).addBox(-2.0f, 2.5f, -2.0f, 4.0f, 0.75f, 4.0f),
                PartPose.offsetAndRotation(0.0f, 6.75f, 0.0f, -45.0f * R, 0.0f, 0.0f));
        PartDefinition przedramięL = ramięL.addOrReplaceChild("left_forearm",
                CubeListBuilder.create()
                        .texOffs(132, 50).mirror().addBox(-1.0f, -0.5f, -1.0f, 2.0f, 6.0f, 2.0f)
                        .texOffs(140, 50).mirror().addBox(-1.9f, -0.75f, -1.9f, 3.8f, 3.5f, 3.8f)
                        .texOffs(156, 58).mirror().addBox(-2.0f, 2.5f, -2.0f, 4.0f, 0.75f, 4.0f),
                PartPose.offsetAndRotation(0.0f, 6.75f, 0.0f, -35.0f * R, 0.0f, 0.0f));

        // Each tail segment is thinner than the last (1.8, 1.3, then 0.9 across) and attaches at z
        // 7.5, near the far end of its parent's box.
        PartDefinition ogon2 = ogon.addOrReplaceChild("tail2",
                CubeListBuilder.create()
                        .texOffs(84, 39).mirror(false).addBox(-0.65f, -0.65f, -0.25f, 1.3f, 1.3f, 8.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 7.5f, -15.0f * R, 0.0f, 0.0f));

        // Sits at y 4.5, the lower end of the foot box, with no rotation of its own.
        stopaP.addOrReplaceChild("right_toes",
                CubeListBuilder.create()
                        .texOffs(156, 50).mirror(false).addBox(-1.75f, -0.5f, -4.25f, 3.5f, 1.25f, 4.75f)
                        .texOffs(46, 64).mirror(false).addBox(-1.5f, 0.25f, -5.0f, 3.0f, 0.75f, 1.0f),
                PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        stopaL.addOrReplaceChild("left_toes",
                CubeListBuilder.create()
                        .texOffs(174, 50).mirror().addBox(-1.75f, -0.5f, -4.25f, 3.5f, 1.25f, 4.75f)
                        .texOffs(54, 64).mirror().addBox(-1.5f, 0.25f, -5.0f, 3.0f, 0.75f, 1.0f),
                PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.0f, 0.0f, 0.0f));

        // The horn chains start at x ±2.75 on the skull, with a 30 degree pitch and ±50 degree
        // yaw. Each later segment shrinks and attaches near the far end of the previous one, where
        // the box reaches about 4.75 along z.
        PartDefinition rogP = głowaB.addOrReplaceChild("right_horn",
                CubeListBuilder.create()
                        .texOffs(174, 39).mirror(false).addBox(-1.6f, -1.6f, -0.25f, 3.2f, 3.2f, 5.0f),
                PartPose.offsetAndRotation(-2.75f, -6.25f, -0.75f, 30.0f * R, -50.0f * R, 0.0f));

        PartDefinition rogL = głowaB.addOrReplaceChild("left_horn",
                CubeListBuilder.create()
                        .texOffs(192, 39).mirror().addBox(-1.6f, -1.6f, -0.25f, 3.2f, 3.2f, 5.0f),
                PartPose.offsetAndRotation(2.75f, -6.25f, -0.75f, 30.0f * R, 50.0f * R, 0.0f));

        // Sits at y 5.75, just past the forearm box end at 5.5. Only the right hand is kept in a
        // variable, because the staff hangs from it.
        PartDefinition dłońP = przedramięP.addOrReplaceChild("right_hand",
                CubeListBuilder.create()
                        .texOffs(40, 58).mirror(false).addBox(-1.25f, -0.5f, -1.25f, 2.5f, 2.25f, 2.5f)
                        .texOffs(80, 64).mirror(false).addBox(-1.1f, 1.6f, -1.6f, 2.2f, 1.0f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 5.75f, 0.0f, 0.0f, 0.0f, 0.0f));
        przedramięL.addOrReplaceChild("left_hand",
                CubeListBuilder.create()
                        .texOffs(52, 58).mirror().addBox(-1.25f, -0.5f, -1.25f, 2.5f, 2.25f, 2.5f)
                        .texOffs(88, 64).mirror().addBox(-1.1f, 1.6f, -1.6f, 2.2f, 1.0f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 5.75f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Unlike the earlier segments it also rolls 15 degrees, so the tip bends sideways as well
        // as pitching.
        ogon2.addOrReplaceChild("tail3",
                CubeListBuilder.create()
                        .texOffs(210, 39).mirror(false).addBox(-0.45f, -0.45f, -0.25f, 0.9f, 0.9f, 7.5f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 7.5f, 25.0f * R, 0.0f, 15.0f * R));

        // Segment offsets shrink along each horn (4.5, 4.5, 4.0, 3.25) to match the shorter boxes.
        // Pitch accumulates -65, -70, -70 and -55 after the initial 30, and the two sides take
        // opposite yaw signs.
        PartDefinition rog2P = rogP.addOrReplaceChild("right_horn2",
                CubeListBuilder.create()
                        .texOffs(44, 50).mirror(false).addBox(-1.35f, -1.35f, -0.25f, 2.7f, 2.7f, 5.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 4.5f, -65.0f * R, -12.0f * R, 0.0f));
        PartDefinition rog2L = rogL.addOrReplaceChild("left_horn2",
                CubeListBuilder.create()
                        .texOffs(76, 50).mirror().addBox(-1.35f, -1.35f, -0.25f, 2.7f, 2.7f, 5.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 4.5f, -65.0f * R, 12.0f * R, 0.0f));

        // The pole box spans y -27 to 10, a length of 37, so most of it rises above the hand
        // pivot. It pitches 40 degrees and rolls -10 relative to the hand.
        PartDefinition laskaP = dłońP.addOrReplaceChild("staff",
                CubeListBuilder.create()
                        .texOffs(0, 0).mirror(false).addBox(-0.55f, -27.0f, -0.55f, 1.1f, 37.0f, 1.1f)
                        .texOffs(214, 58).mirror(false).addBox(-0.8f, 9.0f, -0.8f, 1.6f, 1.5f, 1.6f)
                        .texOffs(64, 58).mirror(false).addBox(-0.8f, -2.0f, -0.8f, 1.6f, 4.0f, 1.6f),
                PartPose.offsetAndRotation(0.0f, 1.0f, 0.0f, 40.0f * R, 0.0f, -10.0f * R));

        PartDefinition rog3P = rog2P.addOrReplaceChild("right_horn3",
                CubeListBuilder.create()
                        .texOffs(60, 50).mirror(false).addBox(-1.1f, -1.1f, -0.25f, 2.2f, 2.2f, 4.5f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 4.5f, -70.0f * R, -10.0f * R, 0.0f));
        PartDefinition rog3L = rog2L.addOrReplaceChild("left_horn3",
                CubeListBuilder.create()
                        .texOffs(92, 50).mirror().addBox(-1.1f, -1.1f, -0.25f, 2.2f, 2.2f, 4.5f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 4.5f, -70.0f * R, 10.0f * R, 0.0f));

        // Placed at y -27, the upper end of the pole, with a zero pose so its seven boxes move
        // rigidly with the staff.
        laskaP.addOrReplaceChild("staff_top",
                CubeListBuilder.create()
                        .texOffs(72, 58).mirror(false).addBox(-0.55f, -3.0f, -0.55f, 1.1f, 3.25f, 1.1f)
                        .texOffs(80, 58).mirror(false).addBox(-0.55f, -4.0f, -3.25f, 1.1f, 1.1f, 3.25f)
                        .texOffs(172, 58).mirror(false).addBox(-0.55f, -4.0f, -3.75f, 1.1f, 2.75f, 1.1f)
                        .texOffs(92, 58).mirror(false).addBox(-1.0f, -6.75f, -1.0f, 2.0f, 3.75f, 2.0f)
                        .texOffs(222, 58).mirror(false).addBox(-1.25f, -3.75f, -1.25f, 2.5f, 0.9f, 2.5f)
                        .texOffs(234, 58).mirror(false).addBox(-0.9f, -1.9f, -4.15f, 1.8f, 2.0f, 1.8f)
                        .texOffs(100, 58).mirror(false).addBox(0.55f, -2.5f, -0.3f, 0.3f, 4.5f, 0.6f),
                PartPose.offsetAndRotation(0.0f, -27.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        PartDefinition rog4P = rog3P.addOrReplaceChild("right_horn4",
                CubeListBuilder.create()
                        .texOffs(16, 58).mirror(false).addBox(-0.8f, -0.8f, -0.25f, 1.6f, 1.6f, 3.75f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 4.0f, -70.0f * R, -8.0f * R, 0.0f));
        PartDefinition rog4L = rog3L.addOrReplaceChild("left_horn4",
                CubeListBuilder.create()
                        .texOffs(28, 58).mirror().addBox(-0.8f, -0.8f, -0.25f, 1.6f, 1.6f, 3.75f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 4.0f, -70.0f * R, 8.0f * R, 0.0f));

        rog4P.addOrReplaceChild("right_horn5",
                CubeListBuilder.create()
                        .texOffs(198, 58).mirror(false).addBox(-0.5f, -0.5f, -0.25f, 1.0f, 1.0f, 3.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 3.25f, -55.0f * R, -5.0f * R, 0.0f));
        rog4L.addOrReplaceChild("left_horn5",
                CubeListBuilder.create()
                        .texOffs(206, 58).mirror().addBox(-0.5f, -0.5f, -0.25f, 1.0f, 1.0f, 3.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 3.25f, -55.0f * R, 5.0f * R, 0.0f));

        // Every texOffs plus its box's UV footprint must fit the 256 by 256 size given here. For
        // example, the box at (148, 0) measuring 10.5 by 4 by 7.5 needs 2 × (7.5 + 10.5) = 36
        // columns, ending at 184. The staff pole at (0, 0) needs 1.1 + 37 = 38.1 rows, just clear
        // of the arm UVs starting at row 39.
        return LayerDefinition.create(siatka, 256, 256);
    }
}
