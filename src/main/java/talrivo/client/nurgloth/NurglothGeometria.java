/*
 * Builds two Minecraft model layers for the same creature and holds the keyframe data used to
 * animate it. warstwa() builds the part tree on a 256x256 texture atlas. oslona() rebuilds the
 * identical tree, with the same names, pivots and angles, but inflates every box with
 * CubeDeformation(0.8f). Each pose is an array of float triples. Each animation track is three
 * parallel arrays, indexed by the same frame number: frame times, frame poses and one code byte
 * per frame. Tracks hold references to the shared pose arrays rather than copies, so editing one
 * pose changes every track that lists it.
 */
package talrivo.client.nurgloth;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Geometria Nurglotha: warstwa ciala i oslona (atlas 256x256) oraz pozy
 * i tory animacji.
 */
final class NurglothGeometria {
    // stopnie na radiany
    private static final float R = 0.017453292f;

    /**
     * The class is only a holder of static factories and constants, so the private constructor
     * keeps it from being instantiated.
     */
    private NurglothGeometria() {}

    /**
     * Each part is created with addOrReplaceChild on its parent's PartDefinition, so every
     * statement must come after the one that creates its parent. PartPose offsets are relative to
     * the parent's pivot, and rotations are in radians, applied on top of the parent's.
     * addOrReplaceChild replaces a child of the same name, so two parts under one parent must
     * never share a name.
     */
    static LayerDefinition warstwa() {
        // The root has no boxes of its own. Only right_leg, left_leg and body hang directly from
        // it, and every other part hangs from those three.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // A texOffs(168,50) 8x10x8 box takes a UV region 2*(8+8)=32 wide and 8+10=18 tall, so it
        // covers x 168..200. That is exactly where left_leg's region at (200,50) begins. The box
        // spans y -1..9 below the pivot. The X tilt of -0.17453292 rad is -10 degrees, the same
        // size as body's +10 but opposite in sign.
        PartDefinition nogaPR = root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(168, 50).mirror(false).addBox(-4.0f, -1.0f, -4.0f, 8.0f, 10.0f, 8.0f), PartPose.offsetAndRotation(-5.5f, 0.756f, 3.0f, -0.17453292f, 0.0f, 0.0f));
        // mirror() flips the texture of every following box in this builder until mirror(false) is
        // called. The offsets are right_leg's with X negated: 5.5 instead of -5.5.
        PartDefinition nogaPL = root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(200, 50).mirror().addBox(-4.0f, -1.0f, -4.0f, 8.0f, 10.0f, 8.0f), PartPose.offsetAndRotation(5.5f, 0.756f, 3.0f, -0.17453292f, 0.0f, 0.0f));
        // Nine boxes share the body pivot. The first, at texOffs(8,0) and 22x17x19, fills UV x
        // 8..90 and y 0..36: width 2*(22+19), height 19+17. The next, at (90,0) and 20x12x13.5,
        // fills x 90..157, and the one after starts at 158. Packing is this tight, so resizing a
        // box means re-checking that its region does not run into a neighbour's.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(8, 0).mirror(false).addBox(-11.0f, -16.0f, -12.0f, 22.0f, 17.0f, 19.0f)
                        .texOffs(212, 72).mirror(false).addBox(-8.5f, -13.0f, -14.5f, 17.0f, 11.0f, 2.6f)
                        .texOffs(90, 0).mirror(false).addBox(-10.0f, -27.0f, -7.5f, 20.0f, 12.0f, 13.5f)
                        .texOffs(100, 72).mirror(false).addBox(-9.0f, -29.5f, -1.5f, 18.0f, 7.0f, 9.5f)
                        .texOffs(158, 0).mirror(false).addBox(-11.5f, -3.0f, -12.6f, 23.0f, 3.0f, 20.2f)
                        .texOffs(100, 116).mirror(false).addBox(-7.4f, -1.0f, -14.7f, 2.8f, 3.0f, 2.8f)
                        .texOffs(112, 116).mirror(false).addBox(0.1f, -1.0f, -15.0f, 2.8f, 3.0f, 2.8f)
                        .texOffs(124, 116).mirror(false).addBox(6.1f, -1.0f, -13.4f, 2.8f, 3.0f, 2.8f)
                        .texOffs(136, 116).mirror(false).addBox(10.1f, -1.0f, -6.4f, 2.8f, 3.0f, 2.8f),
                PartPose.offsetAndRotation(0.0f, 0.256f, 3.0f, 0.17453292f, 0.0f, 0.0f));
        // The shin pivot sits at y 9, the bottom face of the leg box (-1 + 10), so the joint is at
        // the leg's end. The 0.31415927 rad bend is 18 degrees, added to the leg's own -10. The
        // second box, 7.6 wide, wraps the 7-wide shin from y 2 to 6.
        PartDefinition shinR = nogaPR.addOrReplaceChild("right_shin", CubeListBuilder.create().texOffs(156, 72).mirror(false).addBox(-3.5f, -0.5f, -3.5f, 7.0f, 9.0f, 7.0f)
                .texOffs(222, 90).mirror(false).addBox(-3.8f, 2.0f, -3.8f, 7.6f, 4.0f, 7.6f), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.31415927f, 0.0f, 0.0f));
        // Same pivot, sizes and angles as right_shin, with mirrored textures at other atlas
        // offsets.
        PartDefinition shinL = nogaPL.addOrReplaceChild("left_shin", CubeListBuilder.create().texOffs(184, 72).mirror().addBox(-3.5f, -0.5f, -3.5f, 7.0f, 9.0f, 7.0f)
                .texOffs(32, 104).mirror().addBox(-3.8f, 2.0f, -3.8f, 7.6f, 4.0f, 7.6f), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.31415927f, 0.0f, 0.0f));
        // Four panels, each 0.8 thick, hang from y 0 under a pivot 0.5 above body's. The side
        // panels at x -11.4 and 10.6 sit just outside the 22-wide body box (x -11..11). Both
        // rotations are about X only, so the skirt's -10 degrees cancels body's +10 and leaves the
        // skirt's frame level with the root.
        body.addOrReplaceChild("skirt", CubeListBuilder.create().texOffs(96, 104).mirror(false).addBox(-7.0f, 0.0f, -12.8f, 14.0f, 11.0f, 0.8f)
                .texOffs(182, 104).mirror(false).addBox(-8.0f, 0.0f, 7.4f, 16.0f, 10.0f, 0.8f).texOffs(0, 50).mirror(false).addBox(-11.4f, 0.0f, -9.0f, 0.8f, 8.0f, 14.0f)
                .texOffs(30, 50).mirror().addBox(10.6f, 0.0f, -9.0f, 0.8f, 8.0f, 14.0f), PartPose.offsetAndRotation(0.0f, -0.5f, 0.0f, -0.17453292f, 0.0f, 0.0f));
        // The head pivot is at y -27.5, near the top of the upper body boxes (which reach -27 and
        // -29.5), and 6 units toward -Z. Its -5 degree tilt (0.08726646 rad) is relative to body's
        // +10. The two 0.1-deep boxes span z -7.1..-7.0, lying on the front face of the 9-unit
        // head box, which starts at z -7.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 72).mirror(false).addBox(-4.5f, -8.5f, -7.0f, 9.0f, 9.0f, 9.0f)
                        .texOffs(0, 90).mirror(false).addBox(-5.0f, -10.0f, -7.5f, 10.0f, 4.0f, 10.0f)
                        .texOffs(188, 116).mirror(false).addBox(-2.0f, -5.0f, -8.6f, 4.0f, 3.0f, 1.8f)
                        .texOffs(64, 126).mirror(false).addBox(-3.2f, -6.2f, -7.1f, 1.6f, 1.0f, 0.1f)
                        .texOffs(70, 126).mirror().addBox(1.6f, -6.2f, -7.1f, 1.6f, 1.0f, 0.1f),
                PartPose.offsetAndRotation(0.0f, -27.5f, -6.0f, -0.08726646f, 0.0f, 0.0f));
        // right_arm and scythe are the only parts rotated about all three axes. The arm box spans
        // y -2..11, and right_forearm pivots at y 11, its bottom face.
        PartDefinition armR = body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(60, 50).mirror(false).addBox(-4.0f, -2.0f, -4.0f, 8.0f, 13.0f, 8.0f),
                PartPose.offsetAndRotation(-13.5f, -24.5f, -2.0f, -0.3794346f, -0.6209882f, 0.567232f));
        // Besides the 8x13x8 arm, two wider boxes (11x7.5x11 over y -4.5..3 and 10x2.5x10 over y
        // 2.5..5) surround its upper end. The X offset mirrors right_arm's -13.5, but the
        // rotations differ.
        PartDefinition armL = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(92, 50).mirror().addBox(-4.0f, -2.0f, -4.0f, 8.0f, 13.0f, 8.0f)
                        .texOffs(124, 50).mirror().addBox(-5.5f, -4.5f, -5.5f, 11.0f, 7.5f, 11.0f)
                        .texOffs(160, 90).mirror().addBox(-5.0f, 2.5f, -5.0f, 10.0f, 2.5f, 10.0f),
                PartPose.offsetAndRotation(13.5f, -24.5f, -2.0f, -0.27925268f, 0.0f, -0.20943952f));
        // The foot pivot at y 8.5 is the bottom of the shin box (-0.5 + 9). The foot box runs z
        // -6.5..2.5, reaching mostly toward -Z, and adds another 20 degrees (0.34906584 rad) about
        // X.
        shinR.addOrReplaceChild("right_foot", CubeListBuilder.create().texOffs(0, 104).mirror(false).addBox(-3.5f, -0.5f, -6.5f, 7.0f, 3.0f, 9.0f)
                .texOffs(228, 116).mirror(false).addBox(-3.0f, 1.0f, -8.0f, 6.0f, 1.5f, 1.6f), PartPose.offsetAndRotation(0.0f, 8.5f, 0.0f, 0.34906584f, 0.0f, 0.0f));
        // Same geometry and pose as right_foot, with mirrored textures.
        shinL.addOrReplaceChild("left_foot", CubeListBuilder.create().texOffs(64, 104).mirror().addBox(-3.5f, -0.5f, -6.5f, 7.0f, 3.0f, 9.0f)
                .texOffs(0, 126).mirror().addBox(-3.0f, 1.0f, -8.0f, 6.0f, 1.5f, 1.6f), PartPose.offsetAndRotation(0.0f, 8.5f, 0.0f, 0.34906584f, 0.0f, 0.0f));
        // The jaw hangs from the head at y -1.5, z -5.5. The two 1.2x2.8 boxes rise from y -3 to
        // -0.2, above the 3-tall slab. They are symmetric in X: one spans x -3.6..-2.4 and the
        // other 2.4..3.6.
        head.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(216, 104).mirror(false).addBox(-4.0f, -0.5f, -3.0f, 8.0f, 3.0f, 6.5f)
                .texOffs(200, 116).mirror(false).addBox(-3.6f, -3.0f, -3.4f, 1.2f, 2.8f, 1.2f)
                .texOffs(208, 116).mirror().addBox(2.4f, -3.0f, -3.4f, 1.2f, 2.8f, 1.2f), PartPose.offsetAndRotation(0.0f, -1.5f, -5.5f, 0.10471976f, 0.0f, 0.0f));
        // This starts a four-segment chain: horn, horn2, horn3, horn4. Each child pivots slightly
        // below its parent's far end. Horn spans y -6.5..0.5 and horn2 pivots at -6.2, giving
        // segments that overlap by 0.2 to 0.3. The widths shrink 4.4, 3.6, 2.6, 1.6. 1.2217305 rad
        // is 70 degrees about Z.
        PartDefinition hornR = head.addOrReplaceChild("horn", CubeListBuilder.create().texOffs(126, 104).mirror(false).addBox(-2.2f, -6.5f, -2.2f, 4.4f, 7.0f, 4.4f),
                PartPose.offsetAndRotation(4.6f, -8.0f, -3.0f, 0.0f, 0.0f, 1.2217305f));
        // The X offset -4.6 mirrors horn's 4.6. The stub is rotated -60 degrees (-1.0471976 rad)
        // about Z, where horn uses +70.
        head.addOrReplaceChild("horn_stub", CubeListBuilder.create().texOffs(68, 116).mirror(false).addBox(-1.5f, -3.5f, -1.5f, 3.0f, 4.0f, 3.0f),
                PartPose.offsetAndRotation(-4.6f, -8.0f, -3.0f, 0.0f, 0.0f, -1.0471976f));
        // The forearm pivot at y 11 is the arm box's bottom face. A 7.8-wide box wraps y 3..8.5 of
        // the 7.2-wide forearm. The X bend of -0.56496304 rad differs from left_forearm's
        // -0.43633232, which is -25 degrees.
        PartDefinition forearmR = armR.addOrReplaceChild("right_forearm", CubeListBuilder.create().texOffs(36, 72).mirror(false).addBox(-3.6f, -0.5f, -3.6f, 7.2f, 10.0f, 7.2f)
                .texOffs(40, 90).mirror(false).addBox(-3.9f, 3.0f, -3.9f, 7.8f, 5.5f, 7.8f), PartPose.offsetAndRotation(0.0f, 11.0f, 0.0f, -0.56496304f, 0.0f, 0.0f));
        // Same boxes as right_forearm, with mirrored textures; only the X bend differs.
        PartDefinition forearmL = armL.addOrReplaceChild("left_forearm", CubeListBuilder.create().texOffs(68, 72).mirror().addBox(-3.6f, -0.5f, -3.6f, 7.2f, 10.0f, 7.2f)
                .texOffs(72, 90).mirror().addBox(-3.9f, 3.0f, -3.9f, 7.8f, 5.5f, 7.8f), PartPose.offsetAndRotation(0.0f, 11.0f, 0.0f, -0.43633232f, 0.0f, 0.0f));
        // The three kolec parts stand on the left arm at x 3.5, y -4 and z -2.5, 1.0 and 4.0, each
        // tilted 30 degrees (0.5235988 rad) about Z. Each tip box is sized to overlap its base by
        // 0.01. Here the base spans y -3.6..0.3 and the tip spans -6.0..-3.59, because -6.0 + 2.41
        // = -3.59.
        armL.addOrReplaceChild("left_kolec1", CubeListBuilder.create().texOffs(148, 116).mirror(false).addBox(-0.9f, -3.6f, -0.9f, 1.8f, 3.9f, 1.8f)
                .texOffs(48, 126).mirror(false).addBox(-0.45f, -6.0f, -0.45f, 0.9f, 2.41f, 0.9f), PartPose.offsetAndRotation(3.5f, -4.0f, -2.5f, 0.0f, 0.0f, 0.5235988f));
        // Tallest of the three: the base spans -4.2..0.3, and the tip ends at -7 + 2.81 = -4.19.
        armL.addOrReplaceChild("left_kolec2", CubeListBuilder.create().texOffs(80, 116).mirror(false).addBox(-0.9f, -4.2f, -0.9f, 1.8f, 4.5f, 1.8f)
                .texOffs(52, 126).mirror(false).addBox(-0.45f, -7.0f, -0.45f, 0.9f, 2.81f, 0.9f), PartPose.offsetAndRotation(3.5f, -4.0f, 1.0f, 0.0f, 0.0f, 0.5235988f));
        // Shortest: the base spans -3.0..0.3, and the tip ends at -5 + 2.01 = -2.99.
        armL.addOrReplaceChild("left_kolec3", CubeListBuilder.create().texOffs(156, 116).mirror(false).addBox(-0.9f, -3.0f, -0.9f, 1.8f, 3.3f, 1.8f)
                .texOffs(56, 126).mirror(false).addBox(-0.45f, -5.0f, -0.45f, 0.9f, 2.01f, 0.9f), PartPose.offsetAndRotation(3.5f, -4.0f, 4.0f, 0.0f, 0.0f, 0.5235988f));
        // Adds 20 degrees about X and -55 degrees (-0.9599311 rad) about Z to horn's +70 about Z.
        // horn2 spans y -7..0.5 and horn3 pivots at -6.8.
        PartDefinition hornR2 = hornR.addOrReplaceChild("horn2", CubeListBuilder.create().texOffs(146, 104).mirror(false).addBox(-1.8f, -7.0f, -1.8f, 3.6f, 7.5f, 3.6f),
                PartPose.offsetAndRotation(0.0f, -6.2f, 0.0f, 0.34906584f, 0.0f, -0.9599311f));
        // The pivot at y 9.5 is the forearm box's bottom (-0.5 + 10). With zero rotation, the hand
        // follows the forearm exactly. Unlike right_hand, it has no children.
        forearmL.addOrReplaceChild("left_hand", CubeListBuilder.create().texOffs(132, 90).mirror().addBox(-3.5f, -0.5f, -3.5f, 7.0f, 5.5f, 7.0f)
                .texOffs(32, 126).mirror().addBox(-3.0f, 4.5f, -3.8f, 6.0f, 1.5f, 1.4f), PartPose.offsetAndRotation(0.0f, 9.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Adds 30 degrees about X and -20 degrees (-0.34906584 rad) about Z. It spans y -6.5..0.5,
        // and horn4 pivots at -6.2.
        PartDefinition hornR3 = hornR2.addOrReplaceChild("horn3", CubeListBuilder.create().texOffs(0, 116).mirror(false).addBox(-1.3f, -6.5f, -1.3f, 2.6f, 7.0f, 2.6f),
                PartPose.offsetAndRotation(0.0f, -6.8f, 0.0f, 0.5235988f, 0.0f, -0.34906584f));
        // Same pivot and boxes as left_hand. The reference is kept because the scythe is attached
        // to it.
        PartDefinition handR = forearmR.addOrReplaceChild("right_hand", CubeListBuilder.create().texOffs(104, 90).mirror(false).addBox(-3.5f, -0.5f, -3.5f, 7.0f, 5.5f, 7.0f)
                .texOffs(16, 126).mirror(false).addBox(-3.0f, 4.5f, -3.8f, 6.0f, 1.5f, 1.4f), PartPose.offsetAndRotation(0.0f, 9.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The shaft is a 2x48x2 box from y -18 to 30, around a pivot 2.5 down the hand, the value
        // also held in DLON_CHWYT. Its UV region at (0,0) is 8 wide and 50 tall, ending at x 8,
        // where body's region begins. The 2.8-wide boxes sit at y -10, 12 and -19, the last
        // overlapping the shaft's top end. The 3.2-wide box covers y 26..31.
        PartDefinition scythe = handR.addOrReplaceChild("scythe", CubeListBuilder.create().texOffs(0, 0).mirror(false).addBox(-1.0f, -18.0f, -1.0f, 2.0f, 48.0f, 2.0f)
                .texOffs(164, 116).mirror(false).addBox(-1.4f, -10.0f, -1.4f, 2.8f, 2.5f, 2.8f)
                .texOffs(176, 116).mirror(false).addBox(-1.4f, 12.0f, -1.4f, 2.8f, 2.5f, 2.8f)
                .texOffs(216, 116).mirror(false).addBox(-1.4f, -19.0f, -1.4f, 2.8f, 2.0f, 2.8f)
                .texOffs(28, 116).mirror(false).addBox(-1.6f, 26.0f, -1.6f, 3.2f, 5.0f, 3.2f),
                PartPose.offsetAndRotation(0.0f, 2.5f, 0.0f, -0.694641f, -0.8080874f, -3.021863f));
        // The last and thinnest (1.6) segment. It adds 30 degrees about X and -10 degrees about Z.
        hornR3.addOrReplaceChild("horn4", CubeListBuilder.create().texOffs(44, 116).mirror(false).addBox(-0.8f, -5.5f, -0.8f, 1.6f, 6.0f, 1.6f),
                PartPose.offsetAndRotation(0.0f, -6.2f, 0.0f, 0.5235988f, 0.0f, -0.17453292f));
        // The bell hangs from the shaft at y 23, offset 1.6 in Z: a 0.6 cord over y 0..2, then a
        // 3.2 box over y 2..5.5.
        scythe.addOrReplaceChild("bell", CubeListBuilder.create().texOffs(60, 126).mirror(false).addBox(-0.3f, 0.0f, -0.3f, 0.6f, 2.0f, 0.6f)
                .texOffs(52, 116).mirror(false).addBox(-1.6f, 2.0f, -1.6f, 3.2f, 3.5f, 3.2f), PartPose.offsetAndRotation(0.0f, 23.0f, 1.6f, 0.0f, 0.0f, 0.0f));
        // blade1 pivots at y 30, the shaft's end, and runs toward -Z from z 0.5 to -8.
        PartDefinition blade1 = scythe.addOrReplaceChild("blade1", CubeListBuilder.create().texOffs(200, 90).mirror(false).addBox(-0.6f, -1.0f, -8.0f, 1.2f, 4.0f, 8.5f), PartPose.offsetAndRotation(0.0f, 30.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Each blade segment pivots at the -Z end of the one before: blade1 ends at z -8, blade2
        // at -7.5, blade3 at -6.5. Each adds a bend about X of -22, -25 and -25 degrees, so blade4
        // is turned -72 degrees relative to blade1.
        PartDefinition blade2 = blade1.addOrReplaceChild("blade2", CubeListBuilder.create().texOffs(162, 104).mirror(false).addBox(-0.55f, -0.5f, -7.5f, 1.1f, 3.4f, 7.8f), PartPose.offsetAndRotation(0.0f, 0.0f, -8.0f, -0.38397244f, 0.0f, 0.0f));
        PartDefinition blade3 = blade2.addOrReplaceChild("blade3", CubeListBuilder.create().texOffs(12, 116).mirror(false).addBox(-0.5f, 0.0f, -6.5f, 1.0f, 2.6f, 6.8f), PartPose.offsetAndRotation(0.0f, 0.0f, -7.5f, -0.43633232f, 0.0f, 0.0f));
        // blade4 is also lowered 0.3 in Y, and its box starts at y 0.3.
        blade3.addOrReplaceChild("blade4", CubeListBuilder.create().texOffs(88, 116).mirror(false).addBox(-0.45f, 0.3f, -4.5f, 0.9f, 1.6f, 4.8f), PartPose.offsetAndRotation(0.0f, 0.3f, -6.5f, -0.43633232f, 0.0f, 0.0f));
        // UVs are texOffs pixels divided by these sizes. If these numbers change without moving
        // every texOffs above, every face samples a different part of the texture.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /** Oslona (zbroja) Nurglotha: te same kostki co ciało, powiekszone
     *  o 0.8 piksela na kazda strone, ten sam atlas 256x256. */
    static LayerDefinition oslona() {
        // Every box and pose here matches warstwa except for the added CubeDeformation(0.8f). A
        // change to one method has to be copied into the other, or this layer's parts stop lining
        // up with the base layer's.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Deformation grows the box 0.8 on every side, so the 8x10x8 leg becomes 9.6x11.6x9.6
        // around the same centre. The UV region keeps the undeformed size, so the same texOffs
        // layout stays valid.
        PartDefinition nogaPR = root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(168, 50).mirror(false).addBox(-4.0f, -1.0f, -4.0f, 8.0f, 10.0f, 8.0f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(-5.5f, 0.756f, 3.0f, -0.17453292f, 0.0f, 0.0f));
        PartDefinition nogaPL = root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(200, 50).mirror().addBox(-4.0f, -1.0f, -4.0f, 8.0f, 10.0f, 8.0f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(5.5f, 0.756f, 3.0f, -0.17453292f, 0.0f, 0.0f));
        // The pivot and rotation are unchanged, so each inflated box stays centred on its
        // base-layer counterpart.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(8, 0).mirror(false).addBox(-11.0f, -16.0f, -12.0f, 22.0f, 17.0f, 19.0f, new CubeDeformation(0.8f))
                        .texOffs(212, 72).mirror(false).addBox(-8.5f, -13.0f, -14.5f, 17.0f, 11.0f, 2.6f, new CubeDeformation(0.8f))
                        .texOffs(90, 0).mirror(false).addBox(-10.0f, -27.0f, -7.5f, 20.0f, 12.0f, 13.5f, new CubeDeformation(0.8f))
                        .texOffs(100, 72).mirror(false).addBox(-9.0f, -29.5f, -1.5f, 18.0f, 7.0f, 9.5f, new CubeDeformation(0.8f))
                        .texOffs(158, 0).mirror(false).addBox(-11.5f, -3.0f, -12.6f, 23.0f, 3.0f, 20.2f, new CubeDeformation(0.8f))
                        .texOffs(100, 116).mirror(false).addBox(-7.4f, -1.0f, -14.7f, 2.8f, 3.0f, 2.8f, new CubeDeformation(0.8f))
                        .texOffs(112, 116).mirror(false).addBox(0.1f, -1.0f, -15.0f, 2.8f, 3.0f, 2.8f, new CubeDeformation(0.8f))
                        .texOffs(124, 116).mirror(false).addBox(6.1f, -1.0f, -13.4f, 2.8f, 3.0f, 2.8f, new CubeDeformation(0.8f))
                        .texOffs(136, 116).mirror(false).addBox(10.1f, -1.0f, -6.4f, 2.8f, 3.0f, 2.8f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(0.0f, 0.256f, 3.0f, 0.17453292f, 0.0f, 0.0f));
        // Inflating by 0.8 per side turns the 7-wide shin into 8.6 and its 7.6 band into 9.2, so
        // the band still reaches 0.3 past the shin on each side.
        PartDefinition shinR = nogaPR.addOrReplaceChild("right_shin", CubeListBuilder.create().texOffs(156, 72).mirror(false).addBox(-3.5f, -0.5f, -3.5f, 7.0f, 9.0f, 7.0f, new CubeDeformation(0.8f))
                .texOffs(222, 90).mirror(false).addBox(-3.8f, 2.0f, -3.8f, 7.6f, 4.0f, 7.6f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.31415927f, 0.0f, 0.0f));
        PartDefinition shinL = nogaPL.addOrReplaceChild("left_shin", CubeListBuilder.create().texOffs(184, 72).mirror().addBox(-3.5f, -0.5f, -3.5f, 7.0f, 9.0f, 7.0f, new CubeDeformation(0.8f))
                .texOffs(32, 104).mirror().addBox(-3.8f, 2.0f, -3.8f, 7.6f, 4.0f, 7.6f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.31415927f, 0.0f, 0.0f));
        // The 0.8-thick skirt panels become 0.8 + 2*0.8 = 2.4 thick here.
        body.addOrReplaceChild("skirt", CubeListBuilder.create().texOffs(96, 104).mirror(false).addBox(-7.0f, 0.0f, -12.8f, 14.0f, 11.0f, 0.8f, new CubeDeformation(0.8f))
                .texOffs(182, 104).mirror(false).addBox(-8.0f, 0.0f, 7.4f, 16.0f, 10.0f, 0.8f, new CubeDeformation(0.8f)).texOffs(0, 50).mirror(false).addBox(-11.4f, 0.0f, -9.0f, 0.8f, 8.0f, 14.0f, new CubeDeformation(0.8f))
                .texOffs(30, 50).mirror().addBox(10.6f, 0.0f, -9.0f, 0.8f, 8.0f, 14.0f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, -0.5f, 0.0f, -0.17453292f, 0.0f, 0.0f));
        // The two 0.1-deep boxes become 1.7 deep (0.1 + 1.6), so they now reach into the head box.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 72).mirror(false).addBox(-4.5f, -8.5f, -7.0f, 9.0f, 9.0f, 9.0f, new CubeDeformation(0.8f))
                        .texOffs(0, 90).mirror(false).addBox(-5.0f, -10.0f, -7.5f, 10.0f, 4.0f, 10.0f, new CubeDeformation(0.8f))
                        .texOffs(188, 116).mirror(false).addBox(-2.0f, -5.0f, -8.6f, 4.0f, 3.0f, 1.8f, new CubeDeformation(0.8f))
                        .texOffs(64, 126).mirror(false).addBox(-3.2f, -6.2f, -7.1f, 1.6f, 1.0f, 0.1f, new CubeDeformation(0.8f))
                        .texOffs(70, 126).mirror().addBox(1.6f, -6.2f, -7.1f, 1.6f, 1.0f, 0.1f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(0.0f, -27.5f, -6.0f, -0.08726646f, 0.0f, 0.0f));
        // Pivot and rotations match warstwa's right_arm exactly, so the inflated arm chain follows
        // the same joints.
        PartDefinition armR = body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(60, 50).mirror(false).addBox(-4.0f, -2.0f, -4.0f, 8.0f, 13.0f, 8.0f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(-13.5f, -24.5f, -2.0f, -0.3794346f, -0.6209882f, 0.567232f));
        PartDefinition armL = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(92, 50).mirror().addBox(-4.0f, -2.0f, -4.0f, 8.0f, 13.0f, 8.0f, new CubeDeformation(0.8f))
                        .texOffs(124, 50).mirror().addBox(-5.5f, -4.5f, -5.5f, 11.0f, 7.5f, 11.0f, new CubeDeformation(0.8f))
                        .texOffs(160, 90).mirror().addBox(-5.0f, 2.5f, -5.0f, 10.0f, 2.5f, 10.0f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(13.5f, -24.5f, -2.0f, -0.27925268f, 0.0f, -0.20943952f));
        shinR.addOrReplaceChild("right_foot", CubeListBuilder.create().texOffs(0, 104).mirror(false).addBox(-3.5f, -0.5f, -6.5f, 7.0f, 3.0f, 9.0f, new CubeDeformation(0.8f))
                .texOffs(228, 116).mirror(false).addBox(-3.0f, 1.0f, -8.0f, 6.0f, 1.5f, 1.6f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 8.5f, 0.0f, 0.34906584f, 0.0f, 0.0f));
        shinL.addOrReplaceChild("left_foot", CubeListBuilder.create().texOffs(64, 104).mirror().addBox(-3.5f, -0.5f, -6.5f, 7.0f, 3.0f, 9.0f, new CubeDeformation(0.8f))
                .texOffs(0, 126).mirror().addBox(-3.0f, 1.0f, -8.0f, 6.0f, 1.5f, 1.6f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 8.5f, 0.0f, 0.34906584f, 0.0f, 0.0f));
        head.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(216, 104).mirror(false).addBox(-4.0f, -0.5f, -3.0f, 8.0f, 3.0f, 6.5f, new CubeDeformation(0.8f))
                .texOffs(200, 116).mirror(false).addBox(-3.6f, -3.0f, -3.4f, 1.2f, 2.8f, 1.2f, new CubeDeformation(0.8f))
                .texOffs(208, 116).mirror().addBox(2.4f, -3.0f, -3.4f, 1.2f, 2.8f, 1.2f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, -1.5f, -5.5f, 0.10471976f, 0.0f, 0.0f));
        // The horn chain keeps its pivots. Each inflated segment grows 0.8 at both ends, so the
        // 0.2 to 0.3 joint overlaps grow by 1.6.
        PartDefinition hornR = head.addOrReplaceChild("horn", CubeListBuilder.create().texOffs(126, 104).mirror(false).addBox(-2.2f, -6.5f, -2.2f, 4.4f, 7.0f, 4.4f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(4.6f, -8.0f, -3.0f, 0.0f, 0.0f, 1.2217305f));
        head.addOrReplaceChild("horn_stub", CubeListBuilder.create().texOffs(68, 116).mirror(false).addBox(-1.5f, -3.5f, -1.5f, 3.0f, 4.0f, 3.0f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(-4.6f, -8.0f, -3.0f, 0.0f, 0.0f, -1.0471976f));
        PartDefinition forearmR = armR.addOrReplaceChild("right_forearm", CubeListBuilder.create().texOffs(36, 72).mirror(false).addBox(-3.6f, -0.5f, -3.6f, 7.2f, 10.0f, 7.2f, new CubeDeformation(0.8f))
                .texOffs(40, 90).mirror(false).addBox(-3.9f, 3.0f, -3.9f, 7.8f, 5.5f, 7.8f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 11.0f, 0.0f, -0.56496304f, 0.0f, 0.0f));
        PartDefinition forearmL = armL.addOrReplaceChild("left_forearm", CubeListBuilder.create().texOffs(68, 72).mirror().addBox(-3.6f, -0.5f, -3.6f, 7.2f, 10.0f, 7.2f, new CubeDeformation(0.8f))
                .texOffs(72, 90).mirror().addBox(-3.9f, 3.0f, -3.9f, 7.8f, 5.5f, 7.8f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 11.0f, 0.0f, -0.43633232f, 0.0f, 0.0f));
        // Base y -3.6..0.3 becomes -4.4..1.1, and the tip -6.0..-3.59 becomes -6.8..-2.79, so the
        // 0.01 overlap becomes 1.61.
        armL.addOrReplaceChild("left_kolec1", CubeListBuilder.create().texOffs(148, 116).mirror(false).addBox(-0.9f, -3.6f, -0.9f, 1.8f, 3.9f, 1.8f, new CubeDeformation(0.8f))
                .texOffs(48, 126).mirror(false).addBox(-0.45f, -6.0f, -0.45f, 0.9f, 2.41f, 0.9f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(3.5f, -4.0f, -2.5f, 0.0f, 0.0f, 0.5235988f));
        armL.addOrReplaceChild("left_kolec2", CubeListBuilder.create().texOffs(80, 116).mirror(false).addBox(-0.9f, -4.2f, -0.9f, 1.8f, 4.5f, 1.8f, new CubeDeformation(0.8f))
                .texOffs(52, 126).mirror(false).addBox(-0.45f, -7.0f, -0.45f, 0.9f, 2.81f, 0.9f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(3.5f, -4.0f, 1.0f, 0.0f, 0.0f, 0.5235988f));
        armL.addOrReplaceChild("left_kolec3", CubeListBuilder.create().texOffs(156, 116).mirror(false).addBox(-0.9f, -3.0f, -0.9f, 1.8f, 3.3f, 1.8f, new CubeDeformation(0.8f))
                .texOffs(56, 126).mirror(false).addBox(-0.45f, -5.0f, -0.45f, 0.9f, 2.01f, 0.9f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(3.5f, -4.0f, 4.0f, 0.0f, 0.0f, 0.5235988f));
        PartDefinition hornR2 = hornR.addOrReplaceChild("horn2", CubeListBuilder.create().texOffs(146, 104).mirror(false).addBox(-1.8f, -7.0f, -1.8f, 3.6f, 7.5f, 3.6f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(0.0f, -6.2f, 0.0f, 0.34906584f, 0.0f, -0.9599311f));
        forearmL.addOrReplaceChild("left_hand", CubeListBuilder.create().texOffs(132, 90).mirror().addBox(-3.5f, -0.5f, -3.5f, 7.0f, 5.5f, 7.0f, new CubeDeformation(0.8f))
                .texOffs(32, 126).mirror().addBox(-3.0f, 4.5f, -3.8f, 6.0f, 1.5f, 1.4f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 9.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        PartDefinition hornR3 = hornR2.addOrReplaceChild("horn3", CubeListBuilder.create().texOffs(0, 116).mirror(false).addBox(-1.3f, -6.5f, -1.3f, 2.6f, 7.0f, 2.6f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(0.0f, -6.8f, 0.0f, 0.5235988f, 0.0f, -0.34906584f));
        PartDefinition handR = forearmR.addOrReplaceChild("right_hand", CubeListBuilder.create().texOffs(104, 90).mirror(false).addBox(-3.5f, -0.5f, -3.5f, 7.0f, 5.5f, 7.0f, new CubeDeformation(0.8f))
                .texOffs(16, 126).mirror(false).addBox(-3.0f, 4.5f, -3.8f, 6.0f, 1.5f, 1.4f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 9.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The shaft grows to 3.6x49.6x3.6: each dimension gains 2*0.8.
        PartDefinition scythe = handR.addOrReplaceChild("scythe", CubeListBuilder.create().texOffs(0, 0).mirror(false).addBox(-1.0f, -18.0f, -1.0f, 2.0f, 48.0f, 2.0f, new CubeDeformation(0.8f))
                .texOffs(164, 116).mirror(false).addBox(-1.4f, -10.0f, -1.4f, 2.8f, 2.5f, 2.8f, new CubeDeformation(0.8f))
                .texOffs(176, 116).mirror(false).addBox(-1.4f, 12.0f, -1.4f, 2.8f, 2.5f, 2.8f, new CubeDeformation(0.8f))
                .texOffs(216, 116).mirror(false).addBox(-1.4f, -19.0f, -1.4f, 2.8f, 2.0f, 2.8f, new CubeDeformation(0.8f))
                .texOffs(28, 116).mirror(false).addBox(-1.6f, 26.0f, -1.6f, 3.2f, 5.0f, 3.2f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(0.0f, 2.5f, 0.0f, -0.694641f, -0.8080874f, -3.021863f));
        hornR3.addOrReplaceChild("horn4", CubeListBuilder.create().texOffs(44, 116).mirror(false).addBox(-0.8f, -5.5f, -0.8f, 1.6f, 6.0f, 1.6f, new CubeDeformation(0.8f)),
                PartPose.offsetAndRotation(0.0f, -6.2f, 0.0f, 0.5235988f, 0.0f, -0.17453292f));
        scythe.addOrReplaceChild("bell", CubeListBuilder.create().texOffs(60, 126).mirror(false).addBox(-0.3f, 0.0f, -0.3f, 0.6f, 2.0f, 0.6f, new CubeDeformation(0.8f))
                .texOffs(52, 116).mirror(false).addBox(-1.6f, 2.0f, -1.6f, 3.2f, 3.5f, 3.2f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 23.0f, 1.6f, 0.0f, 0.0f, 0.0f));
        // The blade pivots are unchanged. Inflating each segment by 0.8 along Z makes neighbouring
        // segments overlap more at each joint than in warstwa.
        PartDefinition blade1 = scythe.addOrReplaceChild("blade1", CubeListBuilder.create().texOffs(200, 90).mirror(false).addBox(-0.6f, -1.0f, -8.0f, 1.2f, 4.0f, 8.5f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 30.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        PartDefinition blade2 = blade1.addOrReplaceChild("blade2", CubeListBuilder.create().texOffs(162, 104).mirror(false).addBox(-0.55f, -0.5f, -7.5f, 1.1f, 3.4f, 7.8f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 0.0f, -8.0f, -0.38397244f, 0.0f, 0.0f));
        PartDefinition blade3 = blade2.addOrReplaceChild("blade3", CubeListBuilder.create().texOffs(12, 116).mirror(false).addBox(-0.5f, 0.0f, -6.5f, 1.0f, 2.6f, 6.8f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 0.0f, -7.5f, -0.43633232f, 0.0f, 0.0f));
        blade3.addOrReplaceChild("blade4", CubeListBuilder.create().texOffs(88, 116).mirror(false).addBox(-0.45f, 0.3f, -4.5f, 0.9f, 1.6f, 4.8f, new CubeDeformation(0.8f)), PartPose.offsetAndRotation(0.0f, 0.3f, -6.5f, -0.43633232f, 0.0f, 0.0f));
        // Same 256x256 size as warstwa, matching the texOffs layout both methods share.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /**
     * Equals the scythe's Y offset of 2.5 under right_hand in both layers.
     */
    static final float DLON_CHWYT = 2.5f;
    static final float CHWYT_WALKA = 0.0f;

    // Pozy kluczowe animacji: cztery trojki liczb na poze.
    static final float[][] P_SPOCZYNEK = {{-21.74f, -35.58f, 32.5f}, {-32.37f, 0, 0}, {-39.8f, -46.3f, -173.14f}, {0, 0, 0}};
    /**
     * The pose above, P_SPOCZYNEK, has first three triples that, multiplied by 0.017453292, give
     * exactly right_arm's, right_forearm's and scythe's rotations in warstwa. For example, -21.74
     * gives -0.3794346, -32.37 gives -0.56496304, and -173.14 gives -3.021863. In every pose, the
     * second triple has only its first value non-zero.
     */
    static final float[][] P_RYK = {{-133.38f, 121.9f, -1.01f}, {-86.87f, 0, 0}, {-108.68f, -141.41f, -226.76f}, {0, 0, 0}};
    /**
     * Used twice in a row in TOR_ERUPCJA (0.4 and 1.3) and once in TOR_TELEPORT.
     */
    static final float[][] P_CZAR     = {{18.6f,  57.77f, 150.08f}, {-103.85f, 0, 0}, {-91.58f, -146.1f, -236.16f},  {0, 0, 0}};
    /**
     * Appears only in TOR_ERUPCJA, on the frame with code 1.
     */
    static final float[][] P_CZAR_UDERZENIE = {{-12.6f, -22.23f, 45.57f}, {-102.67f, 0, 0}, {-119.14f, -32.19f, -139.97f}, {0, 0, 0}};
    /**
     * TOR_HORDA alternates between this pose and P_HORDA2. The two differ by a few units per
     * value, for example -138.59 against -126.64 in the second triple.
     */
    static final float[][] P_HORDA     = {{29.71f, 52.67f, 128.63f}, {-138.59f, 0, 0}, {-69.15f, -158.3f, -235.97f}, {0, 0, 0}};
    static final float[][] P_HORDA2    = {{24.32f, 54.11f, 132.9f}, {-126.64f, 0, 0}, {-79.2f,  -148.8f, -237.93f},  {0, 0, 0}};

    // Pozy zamachu kosa.
    static final float[][] P_KOSA_PRAWO   = {{58.57f, -45.15f, -0.36f},   {-130.65f, 0, 0}, {60.87f, -54.35f, -266.41f}, {-9f, 1f, 0f}};
    /**
     * The fourth triple is {-9, 1, 0} in all six P_KOSA_* poses and zero in every other pose.
     * PRZOD_L and PRZOD_P share their first two triples. In the third triple, -92.5 becomes 92.5
     * and -101.19 becomes 78.81, which is -101.19 + 180.
     */
    static final float[][] P_KOSA_PRZOD_L = {{-33.2f, -40.87f, 8.53f},    {-68.98f, 0, 0},  {-92.5f, -101.19f, -225.95f}, {-9f, 1f, 0f}};
    /**
     * Its second triple (-3.38) is the smallest in magnitude of any pose.
     */
    static final float[][] P_KOSA_LEWO    = {{-45.13f, -51.47f, -24.57f}, {-3.38f, 0, 0},   {-155.07f, -60.84f, -209.2f},  {-9f, 1f, 0f}};
    /**
     * Its third triple's middle value, -220.9, is the only one below -200 in this class.
     */
    static final float[][] P_KOSA_LEWO_TYL = {{-3.85f, -51.46f, -55.14f}, {-19.33f, 0, 0}, {-156.5f, -220.9f, -190.4f}, {-9f, 1f, 0f}};
    static final float[][] P_KOSA_PRZOD_P = {{-33.2f, -40.87f, 8.53f},    {-68.98f, 0, 0},  {92.5f, 78.81f, -225.95f}, {-9f, 1f, 0f}};
    /**
     * The last swing pose before TOR_KOSA_ZAMACH returns to P_SPOCZYNEK at 2.0.
     */
    static final float[][] P_KOSA_PRAWO_KONIEC = {{0.18f, -33.62f, 19.48f}, {-107.99f, 0, 0}, {88.42f, 67.68f, -169.57f}, {-9f, 1f, 0f}};
    /**
     * Shared by TOR_WIR and TOR_ZEJSCIE.
     */
    static final float[][] P_WIR       = {{50.79f, 57.04f,  42.65f}, {-127.75f, 0, 0}, {-114.08f, -130.99f, -213.66f}, {0, 0, 0}};

    // Tory animacji: czasy klatek, pozy klatek i rodzaj przejscia dla kazdej klatki.
    static final float[] TOR_RYK_CZAS={0f,0.4f,1.1f,1.5f};
    /**
     * A track's three arrays must have equal length, one entry per frame: here 4 times, 4 poses
     * and 4 codes. In every track, times start at 0 and rise strictly. Here the pose goes from
     * rest to P_RYK by 0.4, stays P_RYK at 1.1, and is back at rest at 1.5.
     */
    static final float[][][] TOR_RYK_POZY={P_SPOCZYNEK,P_RYK,P_RYK,P_SPOCZYNEK};
    /**
     * All zero. The only other codes used in this class are 1, 2 and 3.
     */
    static final byte[] TOR_RYK_RUCH={0,0,0,0};
    /**
     * Eight frames ending at 2.0. Intervals are 0.35, 0.25, 0.2, 0.25, 0.25, 0.2 and 0.5, so the
     * middle frames are closest together.
     */
    static final float[] TOR_KOSA_ZAMACH_CZAS={0f,0.35f,0.6f,0.8f,1.05f,1.3f,1.5f,2.0f};
    /**
     * Goes from rest through all six P_KOSA_* poses in order and back to rest.
     */
    static final float[][][] TOR_KOSA_ZAMACH_POZY={P_SPOCZYNEK,P_KOSA_PRAWO,P_KOSA_PRZOD_L,P_KOSA_LEWO,
            P_KOSA_LEWO_TYL,P_KOSA_PRZOD_P,P_KOSA_PRAWO_KONIEC,P_SPOCZYNEK};
    /**
     * Code 3 appears only in this track and TOR_TELEPORT. Here it marks the frames at 0.35, 0.8
     * and 1.5.
     */
    static final byte[] TOR_KOSA_ZAMACH_RUCH={0,3,1,3,0,1,3,0};
    /**
     * Seven frames ending at 1.7, with P_KOSA_PRAWO on both 0.55 and 0.8.
     */
    static final float[] TOR_TELEPORT_CZAS={0f,0.4f,0.55f,0.8f,1.0f,1.2f,1.7f};
    /**
     * After a P_CZAR frame, this reuses the first three swing poses of TOR_KOSA_ZAMACH (PRAWO,
     * PRZOD_L, LEWO).
     */
    static final float[][][] TOR_TELEPORT_POZY={P_SPOCZYNEK,P_CZAR,P_KOSA_PRAWO,P_KOSA_PRAWO,P_KOSA_PRZOD_L,P_KOSA_LEWO,P_SPOCZYNEK};
    /**
     * The only track with code 2, on its frame at 0.55.
     */
    static final byte[] TOR_TELEPORT_RUCH={0,0,2,0,1,3,0};
    /**
     * Same timing as TOR_RYK: 0, 0.4, 1.1, 1.5.
     */
    static final float[] TOR_WIR_CZAS={0f,0.4f,1.1f,1.5f};
    /**
     * Rest, P_WIR held from 0.4 to 1.1, then rest again.
     */
    static final float[][][] TOR_WIR_POZY={P_SPOCZYNEK,P_WIR,P_WIR,P_SPOCZYNEK};
    static final byte[] TOR_WIR_RUCH={0,0,0,0};
    /**
     * Five frames ending at 2.0. This is the only track that reaches P_CZAR_UDERZENIE.
     */
    static final float[] TOR_ERUPCJA_CZAS={0f,0.4f,1.3f,1.5f,2.0f};
    static final float[][][] TOR_ERUPCJA_POZY={P_SPOCZYNEK,P_CZAR,P_CZAR,P_CZAR_UDERZENIE,P_SPOCZYNEK};
    /**
     * Code 1 sits on the P_CZAR_UDERZENIE frame at 1.5.
     */
    static final byte[] TOR_ERUPCJA_RUCH={0,0,0,1,0};
    /**
     * The only track that does not end at P_SPOCZYNEK. It starts and ends on P_HORDA, with
     * P_HORDA2 at 1.
     */
    static final float[] TOR_HORDA_CZAS={0f,1f,2f};
    static final float[][][] TOR_HORDA_POZY={P_HORDA,P_HORDA2,P_HORDA};
    static final byte[] TOR_HORDA_RUCH={0,0,0};
    /**
     * Starts from P_HORDA, the pose TOR_HORDA ends on, and passes P_WIR from 0.5 to 1.2 before
     * reaching P_SPOCZYNEK at 1.5.
     */
    static final float[] TOR_ZEJSCIE_CZAS={0f,0.5f,1.2f,1.5f};
    static final float[][][] TOR_ZEJSCIE_POZY={P_HORDA,P_WIR,P_WIR,P_SPOCZYNEK};
    /**
     * All zero, like the other tracks that only pass between held poses.
     */
    static final byte[] TOR_ZEJSCIE_RUCH={0,0,0,0};
}
