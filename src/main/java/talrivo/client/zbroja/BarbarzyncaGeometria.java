/*
 * Builds three independent layer definitions for a barbarian armour model using Minecraft's model
 * builders, each from a fresh MeshDefinition whose root holds named parts with cubes, pivots and
 * rotations. warstwa and ciasne hang their armour pieces as children under bones named like the
 * player skeleton (head, body, right_arm, left_arm, right_leg, left_leg), so the pieces move with
 * whichever bone they sit on. skrzydla builds only two wing parts on the root, each placed by its
 * own pose. warstwa and skrzydla size their texture to the shared 128x64 atlas constants, while
 * ciasne uses a 64x64 atlas. The methods keep no state, so they can be called in any order and
 * each call returns a new definition.
 */
package talrivo.client.zbroja;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Geometria warstw modelu zbroi barbarzyncy.
 */
final class BarbarzyncaGeometria {

    /**
     * Texture width for warstwa and skrzydla; every texOffs there must leave room for the box's
     * unfolded UV strip, e.g. texOffs(124, 23) with a 1x6x1 box needs 2*(1+1) = 4 pixels across,
     * ending exactly at 128.
     */
    static final int ATLAS_W = 128;
    /**
     * Texture height for the same two layers; the same box needs 1+6 = 7 rows, so it covers rows
     * 23 to 30, well inside 64.
     */
    static final int ATLAS_H = 64;

    /**
     * No instances; every member is static and reached through the class.
     */
    private BarbarzyncaGeometria() {}

    /**
     * Warstwa zbroi zaczepiona na kosciach gracza (glowa, tulow, ramiona, nogi).
     */
    static LayerDefinition warstwa() {
        // A new mesh per call, so layers built by separate calls never share part objects.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // helm
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
        // Empty child under head: it has no cubes, so it draws nothing, and it gives a lookup of
        // the hat part by name something to find.
        head.addOrReplaceChild("hat", CubeListBuilder.create(), PartPose.ZERO);
        // All helm cubes sit in one part at zero pose relative to head, so they turn with the
        // head. Most come in left/right pairs mirrored across x = 0, e.g. the box at x -5.25 with
        // width 2 spans -5.25..-3.25 and its partner at 3.25 spans 3.25..5.25. Each
        // CubeDeformation grows a box by its value on both sides of each axis, and a negative
        // value shrinks it, so the 11-wide shell with -0.07 on x ends up 11 - 0.14 = 10.86 wide;
        // the texture strip still follows the ungrown 11x4x11 size.
        head.addOrReplaceChild("helm", CubeListBuilder.create()
                .texOffs(0, 30).addBox(-5.25F, -11.65F, 0.8F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.21F, 0.21F, 0.06F))
                .texOffs(10, 30).addBox(-5.8F, -13.3F, 3.0F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.07F, 0.17F, -0.13F))
                .texOffs(72, 30).addBox(-6.15F, -15.1F, 5.25F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.07F, 0.18F, 0.13F))
                .texOffs(80, 30).addBox(-5.85F, -16.95F, 6.35F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.25F, 0.05F, -0.15F))
                .texOffs(16, 38).addBox(-5.95F, -18.0F, 7.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.06F, 0.31F, 0.11F))
                .texOffs(76, 15).addBox(-5.45F, -7.9F, -4.3F, 1.0F, 4.0F, 3.0F, new CubeDeformation(0.13F, -0.02F, 0.18F))
                .texOffs(0, 35).addBox(-5.3F, -11.0F, -5.9F, 4.0F, 1.0F, 2.0F, new CubeDeformation(0.06F, 0.06F, -0.14F))
                .texOffs(12, 35).addBox(-4.6F, -10.25F, -5.85F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.21F, -0.14F, -0.14F))
                .texOffs(20, 38).addBox(-4.15F, -9.8F, -6.1F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.17F, 0.02F, -0.23F))
                .texOffs(18, 35).addBox(-3.35F, -7.8F, -8.75F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.05F, -0.1F, -0.05F))
                .texOffs(24, 38).addBox(-3.35F, -7.45F, -6.95F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.04F, 0.26F, -0.04F))
                .texOffs(28, 38).addBox(-2.7F, -7.4F, -10.8F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.08F, 0.32F, -0.08F))
                .texOffs(32, 38).addBox(-1.6F, -7.5F, -12.4F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.1F, 0.2F, -0.1F))
                .texOffs(36, 38).addBox(-2.0F, -10.75F, -12.05F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.11F, -0.24F, 0.06F))
                .texOffs(20, 30).addBox(3.25F, -11.65F, 0.8F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.23F, 0.23F, 0.08F))
                .texOffs(30, 30).addBox(3.8F, -13.3F, 3.0F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.06F, 0.16F, -0.14F))
                .texOffs(86, 30).addBox(4.15F, -15.1F, 5.25F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.08F, 0.17F, 0.12F))
                .texOffs(94, 30).addBox(4.85F, -16.95F, 6.35F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.27F, 0.07F, -0.13F))
                .texOffs(40, 38).addBox(4.95F, -18.0F, 7.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.05F, 0.3F, 0.1F))
                .texOffs(84, 15).addBox(4.45F, -7.9F, -4.3F, 1.0F, 4.0F, 3.0F, new CubeDeformation(0.12F, -0.03F, 0.17F))
                .texOffs(22, 35).addBox(1.3F, -11.0F, -5.9F, 4.0F, 1.0F, 2.0F, new CubeDeformation(0.08F, 0.08F, -0.12F))
                .texOffs(34, 35).addBox(2.6F, -10.25F, -5.85F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.2F, -0.15F, -0.15F))
                .texOffs(44, 38).addBox(3.15F, -9.8F, -6.1F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.16F, 0.01F, -0.24F))
                .texOffs(40, 35).addBox(2.35F, -7.8F, -8.75F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.03F, -0.08F, -0.03F))
                .texOffs(48, 38).addBox(2.35F, -7.45F, -6.95F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.05F, 0.25F, -0.05F))
                .texOffs(52, 38).addBox(1.7F, -7.4F, -10.8F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.09F, 0.31F, -0.09F))
                .texOffs(56, 38).addBox(0.6F, -7.5F, -12.4F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.08F, 0.22F, -0.08F))
                .texOffs(60, 38).addBox(1.0F, -10.75F, -12.05F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.1F, -0.25F, 0.05F))
                .texOffs(0, 0).addBox(-5.5F, -11.6F, -5.4F, 11.0F, 4.0F, 11.0F, new CubeDeformation(-0.07F, -0.17F, -0.17F))
                .texOffs(92, 15).addBox(-5.0F, -9.4F, 3.3F, 10.0F, 5.0F, 2.0F, new CubeDeformation(-0.16F, -0.16F, -0.06F))
                .texOffs(0, 23).addBox(-3.5F, -10.6F, -8.8F, 7.0F, 3.0F, 4.0F, new CubeDeformation(-0.08F, 0.02F, 0.22F))
                .texOffs(22, 23).addBox(-2.5F, -10.4F, -12.6F, 5.0F, 3.0F, 4.0F, new CubeDeformation(0.17F, -0.13F, -0.13F))
                .texOffs(64, 0).addBox(-0.5F, -11.3F, -11.6F, 1.0F, 1.0F, 7.0F, new CubeDeformation(0.18F, -0.02F, 0.08F))
                .texOffs(44, 35).addBox(-0.5F, -12.8F, -3.2F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.1F, -0.1F, 0.1F))
                .texOffs(48, 35).addBox(-0.5F, -12.95F, -0.8F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.11F, 0.06F, 0.11F))
                .texOffs(52, 35).addBox(-0.5F, -12.75F, 1.6F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.12F, -0.13F, 0.12F))
                .texOffs(64, 38).addBox(-0.5F, -7.7F, -13.0F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.3F, 0.3F, -0.2F)),
                PartPose.ZERO);

        // tulow
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
        // Breastplate cubes ride on body with zero pose. Pairs mirror across x = 0, e.g. -4.8 with
        // width 4 spans -4.8..-0.8 and 0.8 spans 0.8..4.8, while the strap and buckle cubes near x
        // = 0 sit on the centre line.
        body.addOrReplaceChild("napiersnik", CubeListBuilder.create()
                .texOffs(68, 38).addBox(-4.8F, 1.9F, -2.85F, 4.0F, 1.0F, 1.0F, new CubeDeformation(-0.08F, 0.02F, -0.08F))
                .texOffs(78, 38).addBox(-4.8F, 3.6F, -2.85F, 4.0F, 1.0F, 1.0F, new CubeDeformation(-0.1F, 0.0F, -0.1F))
                .texOffs(88, 38).addBox(-4.2F, 5.3F, -2.85F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.31F, 0.01F, -0.09F))
                .texOffs(96, 38).addBox(-3.8F, 0.8F, -3.35F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.08F, 0.32F, -0.13F))
                .texOffs(64, 35).addBox(-2.4F, 0.8F, -3.35F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.1F, -0.1F, -0.15F))
                .texOffs(100, 38).addBox(0.8F, 1.9F, -2.85F, 4.0F, 1.0F, 1.0F, new CubeDeformation(-0.08F, 0.02F, -0.08F))
                .texOffs(110, 38).addBox(0.8F, 3.6F, -2.85F, 4.0F, 1.0F, 1.0F, new CubeDeformation(-0.1F, 0.0F, -0.1F))
                .texOffs(120, 38).addBox(1.2F, 5.3F, -2.85F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.31F, 0.01F, -0.09F))
                .texOffs(0, 41).addBox(2.8F, 0.8F, -3.35F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.08F, 0.32F, -0.13F))
                .texOffs(76, 35).addBox(1.4F, 0.8F, -3.35F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.1F, -0.1F, -0.15F))
                .texOffs(0, 15).addBox(-5.0F, -1.45F, -3.0F, 10.0F, 2.0F, 6.0F, new CubeDeformation(-0.07F, 0.28F, -0.02F))
                .texOffs(124, 23).addBox(-0.5F, 1.4F, -2.9F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.22F, -0.08F, -0.03F))
                .texOffs(80, 35).addBox(-1.0F, 1.5F, -3.4F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F, 0.2F, -0.1F))
                .texOffs(86, 35).addBox(-0.5F, 3.2F, -3.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.01F, -0.09F, -0.14F)),
                PartPose.ZERO);

        // Kept in a variable because o1 is attached under it; its cubes sit at y 9.3 to 12.3,
        // around the lower edge of the 12-high body.
        PartDefinition bodyNogawice = body.addOrReplaceChild("nogawice", CubeListBuilder.create()
                .texOffs(32, 15).addBox(-4.5F, 9.8F, -3.0F, 9.0F, 2.0F, 6.0F, new CubeDeformation(0.23F, -0.17F, -0.22F))
                .texOffs(108, 30).addBox(-1.5F, 9.3F, -3.7F, 3.0F, 3.0F, 1.0F, new CubeDeformation(-0.02F, -0.02F, 0.08F))
                .texOffs(114, 35).addBox(-1.0F, 9.7F, -4.25F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F, 0.0F, -0.15F)),
                PartPose.ZERO);

        // o1 pivots at y 11 and z -2.8 in body space and tilts -0.05 rad about X; its 7-high plate
        // starts 0.4 below the pivot, so it reaches about y 18.4, past the body's lower edge. As a
        // child of body it follows the torso, not the legs.
        bodyNogawice.addOrReplaceChild("o1", CubeListBuilder.create().texOffs(62, 15).addBox(-3.0F, 0.4F, -0.25F, 6.0F, 7.0F, 1.0F, new CubeDeformation(0.07F, 0.07F, -0.18F)), PartPose.offsetAndRotation(0.0F, 11.0F, -2.8F, -0.05F, 0.0F, 0.0F));

        // prawe ramie
        PartDefinition rightArm = root.addOrReplaceChild("right_arm", CubeListBuilder.create(), PartPose.offset(-5.0F, 2.0F, 0.0F));

        // Band on the right arm, whose pivot is at (-5, 2, 0); the box spans x -3..1 around that
        // pivot and is grown by 0.62/0.82/0.62, so its 4x1x4 size becomes 5.24x2.64x5.24. It is
        // kept in a variable so the shoulder pieces o2 to o7 can hang from it.
        PartDefinition rightNap = rightArm.addOrReplaceChild("napiersnik", CubeListBuilder.create().texOffs(40, 30).addBox(-3.0F, 6.2F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.62F, 0.82F, 0.62F)), PartPose.ZERO);

        // The shoulder pieces pivot at (-1, -2, 0), two units above the arm pivot, and turn about
        // Z in radians: o2 to o4 by 0.24, o5 and o6 by 0.42 and o7 by 0.3. Those sharing a pivot
        // and angle stay aligned with each other.
        rightNap.addOrReplaceChild("o2", CubeListBuilder.create().texOffs(80, 0).addBox(-3.3F, 0.5F, -3.0F, 5.0F, 2.0F, 6.0F, new CubeDeformation(-0.03F, -0.03F, -0.13F)), PartPose.offsetAndRotation(-1.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.24F));

        // Same pivot and 0.24 rad angle as o2, so this layer stays stacked with it when the part
        // is posed.
        rightNap.addOrReplaceChild("o3", CubeListBuilder.create().texOffs(40, 23).addBox(-3.2F, -1.2F, -2.5F, 5.0F, 2.0F, 5.0F, new CubeDeformation(-0.12F, 0.08F, 0.28F)), PartPose.offsetAndRotation(-1.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.24F));

        rightNap.addOrReplaceChild("o4", CubeListBuilder.create().texOffs(60, 23).addBox(-3.2F, -0.95F, -3.0F, 5.0F, 1.0F, 6.0F, new CubeDeformation(-0.04F, -0.19F, -0.14F)), PartPose.offsetAndRotation(-1.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.24F));

        // o5 and o6 are small upright cubes tipped further, 0.42 rad, than the plates beneath
        // them.
        rightNap.addOrReplaceChild("o5", CubeListBuilder.create().texOffs(56, 35).addBox(-2.85F, -3.4F, -1.85F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.06F, 0.31F, 0.06F)), PartPose.offsetAndRotation(-1.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.42F));

        rightNap.addOrReplaceChild("o6", CubeListBuilder.create().texOffs(60, 35).addBox(-2.65F, -3.25F, 0.35F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.07F, 0.17F, 0.07F)), PartPose.offsetAndRotation(-1.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.42F));

        rightNap.addOrReplaceChild("o7", CubeListBuilder.create().texOffs(100, 30).addBox(-1.3F, -4.2F, -0.6F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F, -0.1F, 0.1F)), PartPose.offsetAndRotation(-1.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.3F));

        // lewe ramie
        PartDefinition leftArm = root.addOrReplaceChild("left_arm", CubeListBuilder.create(), PartPose.offset(5.0F, 2.0F, 0.0F));

        // Left band mirrors the right one across the arm's own axis: the box spans x -1..3 instead
        // of -3..1, and the left arm pivot sits at x 5 instead of -5, with the same growth.
        PartDefinition leftNap = leftArm.addOrReplaceChild("napiersnik", CubeListBuilder.create().texOffs(56, 30).addBox(-1.0F, 6.2F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.62F, 0.82F, 0.62F)), PartPose.ZERO);

        // o8 to o13 repeat o2 to o7 with the x values mirrored (o2 spans -3.3..1.7, o8 spans
        // -1.7..3.3), the pivot x negated and every Z rotation negated, e.g. 0.24 becomes -0.24.
        leftNap.addOrReplaceChild("o8", CubeListBuilder.create().texOffs(102, 0).addBox(-1.7F, 0.5F, -3.0F, 5.0F, 2.0F, 6.0F, new CubeDeformation(-0.03F, -0.03F, -0.13F)), PartPose.offsetAndRotation(1.0F, -2.0F, 0.0F, 0.0F, 0.0F, -0.24F));

        leftNap.addOrReplaceChild("o9", CubeListBuilder.create().texOffs(82, 23).addBox(-1.8F, -1.2F, -2.5F, 5.0F, 2.0F, 5.0F, new CubeDeformation(-0.12F, 0.08F, 0.28F)), PartPose.offsetAndRotation(1.0F, -2.0F, 0.0F, 0.0F, 0.0F, -0.24F));

        leftNap.addOrReplaceChild("o10", CubeListBuilder.create().texOffs(102, 23).addBox(-1.8F, -0.95F, -3.0F, 5.0F, 1.0F, 6.0F, new CubeDeformation(-0.04F, -0.19F, -0.14F)), PartPose.offsetAndRotation(1.0F, -2.0F, 0.0F, 0.0F, 0.0F, -0.24F));

        leftNap.addOrReplaceChild("o11", CubeListBuilder.create().texOffs(68, 35).addBox(1.85F, -3.4F, -1.85F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.06F, 0.31F, 0.06F)), PartPose.offsetAndRotation(1.0F, -2.0F, 0.0F, 0.0F, 0.0F, -0.42F));

        leftNap.addOrReplaceChild("o12", CubeListBuilder.create().texOffs(72, 35).addBox(1.65F, -3.25F, 0.35F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.07F, 0.17F, 0.07F)), PartPose.offsetAndRotation(1.0F, -2.0F, 0.0F, 0.0F, 0.0F, -0.42F));

        leftNap.addOrReplaceChild("o13", CubeListBuilder.create().texOffs(104, 30).addBox(0.3F, -4.2F, -0.6F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F, -0.1F, 0.1F)), PartPose.offsetAndRotation(1.0F, -2.0F, 0.0F, 0.0F, 0.0F, -0.3F));

        // prawa noga
        PartDefinition rightLeg = root.addOrReplaceChild("right_leg", CubeListBuilder.create(), PartPose.offset(-1.9F, 12.0F, 0.0F));

        // Knee piece on the right leg, whose pivot is at (-1.9, 12, 0); the 5x2x1 box sits 3.7 to
        // 5.7 below the hip pivot, just in front of the leg.
        rightLeg.addOrReplaceChild("nogawice", CubeListBuilder.create().texOffs(90, 35).addBox(-2.5F, 3.7F, -3.1F, 5.0F, 2.0F, 1.0F, new CubeDeformation(-0.02F, 0.18F, -0.02F)), PartPose.ZERO);

        // lewa noga
        PartDefinition leftLeg = root.addOrReplaceChild("left_leg", CubeListBuilder.create(), PartPose.offset(1.9F, 12.0F, 0.0F));

        // Same knee box on the left leg with slightly smaller growth, and its own texture region
        // at (102, 35).
        leftLeg.addOrReplaceChild("nogawice", CubeListBuilder.create().texOffs(102, 35).addBox(-2.5F, 3.7F, -3.1F, 5.0F, 2.0F, 1.0F, new CubeDeformation(-0.04F, 0.16F, -0.04F)), PartPose.ZERO);

        // Both numbers come from the shared atlas constants, so this layer and skrzydla map onto
        // one 128x64 texture.
        return LayerDefinition.create(mesh, ATLAS_W, ATLAS_H);
    }

    // Skrzydla na plecach; prawe jest lustrzanym odbiciem lewego.
    static LayerDefinition skrzydla() {
        // The mesh holds only the two wings at root level and no player bone names; each wing is
        // placed entirely by its own pose: x = ±5, tilted 0.2617994 rad (about 15 degrees) about X
        // and ±0.2618 rad about Z.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // mirror() flips the texture mapping of the cubes added after it, so the right wing reuses
        // the left wing's texture regions (60,0, 120,35, 116,30, 44,0) reversed. The geometry is
        // mirrored by hand, e.g. the first box spans -0.65..0.35 here and -0.35..0.65 on the left
        // wing.
        PartDefinition right_wing = root.addOrReplaceChild("right_wing", CubeListBuilder.create().mirror().texOffs(60, 0).addBox(-0.65F, -1.84F, 2.75F, 1.0F, 9.0F, 1.0F, new CubeDeformation(0.28F, -0.16F, 0.23F)).texOffs(120, 35).addBox(-1.15F, 4.3F, 2.25F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F, 0.1F, -0.1F)).texOffs(116, 30).addBox(-0.92F, 5.92F, 2.3F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.07F, 0.07F, -0.13F)).texOffs(44, 0).addBox(-0.5F, 6.96F, 2.65F, 1.0F, 14.0F, 1.0F, new CubeDeformation(0.13F, 0.12F, 0.08F)), PartPose.offsetAndRotation(-5.0F, 0.0F, 0.0F, 0.2617994F, 0.0F, 0.2618F));

        // Each child starts a new CubeListBuilder, which is not mirrored, so every right-wing
        // child calls mirror() again to match its left twin's flipped texture.
        right_wing.addOrReplaceChild("s8", CubeListBuilder.create().mirror().texOffs(0, 38).addBox(-0.5F, -2.1F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.05F, 0.2F, 0.05F)), PartPose.offsetAndRotation(-0.1F, -1.4F, 3.2F, 0.0F, 0.0F, -0.35F));

        // s9 to s14 share the pivot (0.08, 6.92, 3.15) and fan out at -1.3999, -0.8973 and -0.5311
        // rad. Each long rib is paired with a small cube at the same angle placed near the rib's
        // far end: s9 runs from y -0.2387 for 10 units to 9.7613, and s10 starts at 9.0727,
        // overlapping its end.
        right_wing.addOrReplaceChild("s9", CubeListBuilder.create().mirror().texOffs(56, 0).addBox(-0.5F, -0.2387F, -0.5F, 1.0F, 10.0F, 1.0F, new CubeDeformation(0.07F, -0.1687F, 0.07F)), PartPose.offsetAndRotation(0.08F, 6.92F, 3.15F, 0.0F, 0.0F, -1.3999F));

        right_wing.addOrReplaceChild("s10", CubeListBuilder.create().mirror().texOffs(4, 38).addBox(-0.5F, 9.0727F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.02F, -0.03F, 0.02F)), PartPose.offsetAndRotation(0.08F, 6.92F, 3.15F, 0.0F, 0.0F, -1.3999F));

        // s11 runs from 0.0029 to 12.0029 and s12 starts at 11.5559; sharing pivot and angle keeps
        // the tip on the rib's end.
        right_wing.addOrReplaceChild("s11", CubeListBuilder.create().mirror().texOffs(52, 0).addBox(-0.5F, 0.0029F, -0.5F, 1.0F, 12.0F, 1.0F, new CubeDeformation(0.06F, 0.0629F, 0.06F)), PartPose.offsetAndRotation(0.08F, 6.92F, 3.15F, 0.0F, 0.0F, -0.8973F));

        right_wing.addOrReplaceChild("s12", CubeListBuilder.create().mirror().texOffs(8, 38).addBox(-0.5F, 11.5559F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.01F, -0.04F, 0.01F)), PartPose.offsetAndRotation(0.08F, 6.92F, 3.15F, 0.0F, 0.0F, -0.8973F));

        // s13 runs from -0.134 to 13.866 and s14 starts at 13.2821, again a pair with one angle.
        right_wing.addOrReplaceChild("s13", CubeListBuilder.create().mirror().texOffs(48, 0).addBox(-0.5F, -0.134F, -0.5F, 1.0F, 14.0F, 1.0F, new CubeDeformation(0.08F, -0.054F, 0.08F)), PartPose.offsetAndRotation(0.08F, 6.92F, 3.15F, 0.0F, 0.0F, -0.5311F));

        right_wing.addOrReplaceChild("s14", CubeListBuilder.create().mirror().texOffs(12, 38).addBox(-0.5F, 13.2821F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F, -0.05F, 0.0F)), PartPose.offsetAndRotation(0.08F, 6.92F, 3.15F, 0.0F, 0.0F, -0.5311F));

        // Left wing uses the same texture offsets and sizes as the right but without mirror(), and
        // its Z tilt is -0.2618 rather than 0.2618.
        PartDefinition left_wing = root.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(60, 0).addBox(-0.35F, -1.84F, 2.75F, 1.0F, 9.0F, 1.0F, new CubeDeformation(0.28F, -0.16F, 0.23F)).texOffs(120, 35).addBox(-0.85F, 4.3F, 2.25F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F, 0.1F, -0.1F)).texOffs(116, 30).addBox(-1.08F, 5.92F, 2.3F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.07F, 0.07F, -0.13F)).texOffs(44, 0).addBox(-0.5F, 6.96F, 2.65F, 1.0F, 14.0F, 1.0F, new CubeDeformation(0.13F, 0.12F, 0.08F)), PartPose.offsetAndRotation(5.0F, 0.0F, 0.0F, 0.2617994F, 0.0F, -0.2618F));

        // s1 to s7 match s8 to s14 in order, with the pivot x and every Z rotation negated, e.g.
        // s2 turns 1.3999 where s9 turns -1.3999.
        left_wing.addOrReplaceChild("s1", CubeListBuilder.create().texOffs(0, 38).addBox(-0.5F, -2.1F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.05F, 0.2F, 0.05F)), PartPose.offsetAndRotation(0.1F, -1.4F, 3.2F, 0.0F, 0.0F, 0.35F));

        left_wing.addOrReplaceChild("s2", CubeListBuilder.create().texOffs(56, 0).addBox(-0.5F, -0.2387F, -0.5F, 1.0F, 10.0F, 1.0F, new CubeDeformation(0.07F, -0.1687F, 0.07F)), PartPose.offsetAndRotation(-0.08F, 6.92F, 3.15F, 0.0F, 0.0F, 1.3999F));

        left_wing.addOrReplaceChild("s3", CubeListBuilder.create().texOffs(4, 38).addBox(-0.5F, 9.0727F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.02F, -0.03F, 0.02F)), PartPose.offsetAndRotation(-0.08F, 6.92F, 3.15F, 0.0F, 0.0F, 1.3999F));

        left_wing.addOrReplaceChild("s4", CubeListBuilder.create().texOffs(52, 0).addBox(-0.5F, 0.0029F, -0.5F, 1.0F, 12.0F, 1.0F, new CubeDeformation(0.06F, 0.0629F, 0.06F)), PartPose.offsetAndRotation(-0.08F, 6.92F, 3.15F, 0.0F, 0.0F, 0.8973F));

        left_wing.addOrReplaceChild("s5", CubeListBuilder.create().texOffs(8, 38).addBox(-0.5F, 11.5559F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.01F, -0.04F, 0.01F)), PartPose.offsetAndRotation(-0.08F, 6.92F, 3.15F, 0.0F, 0.0F, 0.8973F));

        left_wing.addOrReplaceChild("s6", CubeListBuilder.create().texOffs(48, 0).addBox(-0.5F, -0.134F, -0.5F, 1.0F, 14.0F, 1.0F, new CubeDeformation(0.08F, -0.054F, 0.08F)), PartPose.offsetAndRotation(-0.08F, 6.92F, 3.15F, 0.0F, 0.0F, 0.5311F));

        left_wing.addOrReplaceChild("s7", CubeListBuilder.create().texOffs(12, 38).addBox(-0.5F, 13.2821F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F, -0.05F, 0.0F)), PartPose.offsetAndRotation(-0.08F, 6.92F, 3.15F, 0.0F, 0.0F, 0.5311F));

        // Same 128x64 atlas as warstwa, so the wing regions must not overlap the armour regions on
        // that texture.
        return LayerDefinition.create(mesh, ATLAS_W, ATLAS_H);
    }

    /**
     * Ciasno przylegajaca warstwa na atlasie 64x64, z osobnym powiekszeniem dla kazdej czesci.
     */
    static LayerDefinition ciasne() {
        // Uses player-sized boxes (8x12x4 body, 4x12x4 limbs) at the usual bone pivots, each grown
        // by its own amount, on a separate 64x64 texture.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Boxes that occupy the same space get different growth so their faces never coincide:
        // napiersnik and nogawice share the body box with 0.25 and 0.12, giving widths 8.5 and
        // 8.24, so napiersnik lies outside.
        CubeDeformation inflLuzna = new CubeDeformation(0.30F); // rekawy
        CubeDeformation inflSrednia = new CubeDeformation(0.25F); // uprzaz
        CubeDeformation infHip = new CubeDeformation(0.12F); // biodra
        // On the legs nogawice at 0.22 encloses buty at 0.18; both are the same 4x12x4 box, so
        // swapping these values would swap which one shows.
        CubeDeformation infLeg = new CubeDeformation(0.22F); // spodenki
        CubeDeformation infBoot = new CubeDeformation(0.18F); // sandaly
        // The head gets only empty head and hat parts, so this layer draws nothing on the head and
        // the names exist only for lookup by name.
        root.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.ZERO)
                .addOrReplaceChild("hat", CubeListBuilder.create(), PartPose.ZERO);
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.ZERO);
        // Texture region starts at (16, 16); an 8x12x4 box unfolds to 2*(4+8) = 24 by 4+12 = 16
        // pixels, reaching (40, 32).
        body.addOrReplaceChild("napiersnik",
                CubeListBuilder.create().texOffs(16, 16).addBox(-4F, 0F, -2F, 8F, 12F, 4F, inflSrednia), PartPose.ZERO);
        // Same box as napiersnik, with its texture read from row 32, so its 16-row strip ends at
        // row 48, inside 64.
        body.addOrReplaceChild("nogawice",
                CubeListBuilder.create().texOffs(16, 32).addBox(-4F, 0F, -2F, 8F, 12F, 4F, infHip), PartPose.ZERO);

        // Right arm box spans x -3..1 around the pivot (-5, 2, 0) and starts 2 above it, so it
        // covers the full 12-high arm.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create(), PartPose.offset(-5F, 2F, 0F))
                .addOrReplaceChild("napiersnik",
                        CubeListBuilder.create().texOffs(40, 16).addBox(-3F, -2F, -2F, 4F, 12F, 4F, inflLuzna), PartPose.ZERO);
        // The left arm spans x -1..3 and reuses the right arm's region at (40, 16); mirror() flips
        // that texture to fit the other side.
        root.addOrReplaceChild("left_arm", CubeListBuilder.create(), PartPose.offset(5F, 2F, 0F))
                .addOrReplaceChild("napiersnik",
                        CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1F, -2F, -2F, 4F, 12F, 4F, inflLuzna), PartPose.ZERO);

        // Leg pivots sit at x ±1.9 and y 12, and each leg box hangs 12 units down from the hip.
        PartDefinition rightLeg = root.addOrReplaceChild("right_leg", CubeListBuilder.create(), PartPose.offset(-1.9F, 12F, 0F));
        rightLeg.addOrReplaceChild("nogawice",
                CubeListBuilder.create().texOffs(0, 16).addBox(-2F, 0F, -2F, 4F, 12F, 4F, infLeg), PartPose.ZERO);
        // Texture from row 32; it shares the leg box with nogawice and stays inside it because of
        // its smaller growth.
        rightLeg.addOrReplaceChild("buty",
                CubeListBuilder.create().texOffs(0, 32).addBox(-2F, 0F, -2F, 4F, 12F, 4F, infBoot), PartPose.ZERO);
        PartDefinition leftLeg = root.addOrReplaceChild("left_leg", CubeListBuilder.create(), PartPose.offset(1.9F, 12F, 0F));
        // Left leg reuses the right leg's texture regions, mirrored, for both its parts.
        leftLeg.addOrReplaceChild("nogawice",
                CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2F, 0F, -2F, 4F, 12F, 4F, infLeg), PartPose.ZERO);
        leftLeg.addOrReplaceChild("buty",
                CubeListBuilder.create().texOffs(0, 32).mirror().addBox(-2F, 0F, -2F, 4F, 12F, 4F, infBoot), PartPose.ZERO);
        // The size is given here as 64x64 rather than through the 128x64 atlas constants, so these
        // texture offsets refer to a different texture from the other two layers.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
