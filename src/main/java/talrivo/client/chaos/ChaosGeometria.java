/*
 * Builds the layer for the Chaos model: a 256 by 256 textured part tree of legs, body, head with
 * two helmets and horns, arms, and a set of weapons and shields hung from each hand. It also holds
 * the arm rotations and keyframe tables that go with that tree. warstwa() creates every part once
 * and parents it, so a child's PartPose is relative to its parent and a turn of right_arm carries
 * the forearm, hand and anything attached there. The radian triples hold arm and forearm rotations
 * as (xRot, yRot, zRot), and several of them equal the rest pose set in warstwa(). The P_ tables
 * hold degree values, and the TOR_ arrays line those tables up with keyframe times and one byte
 * code per frame.
 */
package talrivo.client.chaos;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Geometria modelu Chaosa: warstwa modelu oraz pozy ramion i broni.
 */
final class ChaosGeometria {

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private ChaosGeometria() {}

    /**
     * Equals π/180, so multiplying a degree value by R gives radians; for example 5 × R =
     * 0.08726646, the body pitch used in warstwa().
     */
    private static final float R = 0.017453292f;
    static final float WZROST = 2.293f;
    /**
     * Same value as the y offset at which every weapon under right_hand, plus the dagger and
     * axe_l, is attached; the two shields sit at 1.305 instead.
     */
    static final float DLON_CHWYT = 1.4F;
    /**
     * Same value as the first entry in the last row of every P_ pose table below.
     */
    static final float CHWYT_LEWEJ = 8.0F;

    /**
     * Identical to the rest rotation given to right_arm in warstwa(), so writing it back restores
     * the arm exactly as it was built.
     */
    static final float[] JEDNOREK_RIGHT_ARM = {-0.05253441F, -0.5216789F, 0.2815216F};

    /**
     * Matches right_forearm's rest rotation; forearm triples only ever set xRot, so the elbow
     * bends about a single axis.
     */
    static final float[] JEDNOREK_RIGHT_FOREARM = {-0.96080375F, 0.0F, 0.0F};

    /**
     * Identical to left_arm's rest rotation in warstwa().
     */
    static final float[] JEDNOREK_LEFT_ARM = {0.16109388F, 0.5492551F, -0.22287855F};

    /**
     * Identical to left_forearm's rest rotation in warstwa().
     */
    static final float[] JEDNOREK_LEFT_FOREARM = {-0.9171705F, 0.0F, 0.0F};

    /**
     * Holds the same numbers as JEDNOREK_RIGHT_ARM but is a separate array, so changing one leaves
     * the other untouched.
     */
    static final float[] DWA_RIGHT_ARM = {-0.05253441F, -0.5216789F, 0.2815216F};

    static final float[] DWA_RIGHT_FOREARM = {-0.96080375F, 0.0F, 0.0F};

    /**
     * Mirror of DWA_RIGHT_ARM: xRot is kept and yRot and zRot are negated, which turns the
     * right-arm pose into its left-side counterpart.
     */
    static final float[] DWA_LEFT_ARM = {-0.05253441F, 0.5216789F, -0.2815216F};

    /**
     * Same bend as DWA_RIGHT_FOREARM, so both forearms sit at the same angle.
     */
    static final float[] DWA_LEFT_FOREARM = {-0.96080375F, 0.0F, 0.0F};

    // tarcza: pozy oslony i spoczynku lewej reki
    static final float[] TARCZA_OSLONA_LEFT_ARM = {-0.8449139F, 0.6115634F, -0.78819066F};
    /**
     * Only xRot is set, like every other forearm triple in this class.
     */
    static final float[] TARCZA_OSLONA_LEFT_FOREARM = {-1.1646583F, 0.0F, 0.0F};

    /**
     * Rest pose for the left arm when a shield is held; yRot of 0.4886922 is 28 degrees.
     */
    static final float[] TARCZA_SPOCZYNEK_LEFT_ARM = {0.18116517F, 0.4886922F, -0.34592426F};

    static final float[] TARCZA_SPOCZYNEK_LEFT_FOREARM = {-1.2150983F, 0.0F, 0.0F};

    // niesienie broni dwurecznej
    static final float[] NIESIE_RIGHT_ARM = {-0.458498F, -0.59602994F, 0.10908308F};
    /**
     * −0.2443461 rad is −14 degrees, the same value as row 1 of P_NIESIE.
     */
    static final float[] NIESIE_RIGHT_FOREARM = {-0.2443461F, 0.0F, 0.0F};
    /**
     * Unlike the two-handed DWA_LEFT_ARM, this is not a mirror of NIESIE_RIGHT_ARM; the three
     * angles differ on each axis.
     */
    static final float[] NIESIE_LEFT_ARM = {-0.5077163F, 0.73216563F, -0.40090212F};
    static final float[] NIESIE_LEFT_FOREARM = {-1.4419911F, 0.0F, 0.0F};

    /**
     * Four rows: three angle triples in degrees and a final pair. For this pose, row 0 times R
     * gives NIESIE_RIGHT_ARM (−26.27 × 0.017453292 ≈ −0.4585) and row 1 gives
     * NIESIE_RIGHT_FOREARM. Row 2 times R gives the great_axe rotation built in warstwa() (−58.55
     * → −1.02189). The other P_ tables share this shape, and row 1 keeps y and z at zero in each.
     */
    static final float[][] P_NIESIE = {{-26.27f, -34.15f, 6.25f}, {-14.0f, 0.0f, 0.0f}, {-58.55f, -2.52f, -131.6f}, {8.0f, 1.0f}};

    // klatki zamachu
    static final float[][] P_CIOS_PODNIESIONY = {{12.37f, 29.9f, -163.88f}, {-106.03f, 0.0f, 0.0f}, {-88.51f, 162.08f, -208.92f}, {8.0f, 1.0f}};
    /**
     * Angles are not kept within ±180, e.g. −208.92 in P_CIOS_PODNIESIONY above, so they are
     * stored as given rather than normalised.
     */
    static final float[][] P_CIOS_GORA = {{43.31f, 21.56f, -149.51f}, {-51.36f, 0.0f, 0.0f}, {87.16f, -16.95f, -35.62f}, {8.0f, 1.0f}};
    /**
     * Row 0 stays close to P_CIOS_PODNIESIONY and P_CIOS_GORA while rows 1 and 2 change, so most
     * of the difference between these swing frames lies in the forearm and third triple.
     */
    static final float[][] P_CIOS_SRODEK = {{-3.21f, 31.21f, -166.67f}, {-26.36f, 0.0f, 0.0f}, {26.44f, -18.95f, -28.37f}, {8.0f, 1.0f}};
    /**
     * Row 2 x of −194.13 is again outside ±180; changing it to an equivalent angle would change
     * the numbers any code interpolates between.
     */
    static final float[][] P_CIOS_DOL = {{-22.19f, -34.66f, 4.84f}, {-87.77f, 0.0f, 0.0f}, {-194.13f, 6.55f, -145.59f}, {8.0f, 1.0f}};

    // klatki ciecia
    static final float[][] P_CIECIE_PRAWO = {{88.71f, -26.15f, 23.14f}, {-139.36f, 0.0f, 0.0f}, {-116.22f, -152.02f, -115.17f}, {8.0f, 1.0f}};
    /**
     * Forearm angle of −139.36 degrees is the sharpest bend of any pose table.
     */
    static final float[][] P_CIECIE_PRZOD = {{-44.98f, -30.19f, 15.53f}, {-64.37f, 0.0f, 0.0f}, {-106.9f, -108.46f, -220.68f}, {8.0f, 1.0f}};
    /**
     * Row 1 here (−28.56) is the smallest forearm bend among the three cut frames.
     */
    static final float[][] P_CIECIE_LEWO  = {{-36.12f, -40.97f, -29.75f}, {-28.56f, 0.0f, 0.0f}, {-193.59f, -62.34f, -184.58f}, {8.0f, 1.0f}};

    // tory animacji: czasy klatek, pozy w klatkach i rodzaj ruchu
    static final float[] TOR_ZAMACH_CZAS = {0.0F, 0.35F, 0.6F, 0.9F, 0.96F, 1.0F, 1.35F, 1.7F};
    /**
     * Index-aligned with TOR_ZAMACH_CZAS: P_NIESIE at 0.0 and 1.7, so the swing starts and ends in
     * the carry pose. P_CIOS_GORA is held from 0.6 to 0.9 and P_CIOS_DOL from 1.0 to 1.35. Entries
     * are references to the P_ arrays, not copies, so editing a P_ table changes every slot that
     * names it.
     */
    static final float[][][] TOR_ZAMACH_POZY = {P_NIESIE, P_CIOS_PODNIESIONY, P_CIOS_GORA, P_CIOS_GORA, P_CIOS_SRODEK, P_CIOS_DOL, P_CIOS_DOL, P_NIESIE};
    /**
     * One byte per keyframe at the same index as the time and pose; all three zamach arrays have
     * eight entries, so adding a frame means extending each of them.
     */
    static final byte[] TOR_ZAMACH_RUCH = {0, 0, 3, 0, 1, 2, 0, 0};

    /**
     * Six ascending times; the last, 1.1, is shorter than the 1.7 swing track.
     */
    static final float[] TOR_CIECIE_CZAS = {0.0F, 0.4F, 0.55F, 0.65F, 0.78F, 1.1F};
    /**
     * P_CIECIE_PRAWO appears at 0.4 and again at 0.55, holding that pose for 0.15 before moving
     * through P_CIECIE_PRZOD and P_CIECIE_LEWO back to P_NIESIE.
     */
    static final float[][][] TOR_CIECIE_POZY = {P_NIESIE, P_CIECIE_PRAWO, P_CIECIE_PRAWO, P_CIECIE_PRZOD, P_CIECIE_LEWO, P_NIESIE};
    /**
     * Six codes, one per cut keyframe; lengths must stay equal to TOR_CIECIE_CZAS and
     * TOR_CIECIE_POZY.
     */
    static final byte[] TOR_CIECIE_RUCH = {0, 3, 0, 1, 3, 0};

    /**
     * Builds a fresh part tree on each call and returns it wrapped with the texture size. Parts
     * are attached parent first, and a child's offset and rotation are taken in its parent's
     * space. Each weapon and shield is added to the mesh together, so choosing which one shows
     * happens outside this method.
     */
    static LayerDefinition warstwa() {
        MeshDefinition mesh = new MeshDefinition();
        // The root has no pose of its own; the legs and body are its direct children. Pitches
        // along each leg add up to zero: thigh −4°, shin +7°, foot −3°, so the foot ends up level
        // with the root.
        PartDefinition r = mesh.getRoot();

        // ===== right_leg =====
        PartDefinition rightLeg = r.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(68, 35).mirror(false).addBox(-2.1f, -0.6f, -2.1f, 4.2f, 7.4f, 4.2f), PartPose.offsetAndRotation(-2.4f, 9.125f, 0.4f, -0.06981317f, 0f, 0f));

        // ===== left_leg =====
        PartDefinition leftLeg = r.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(88, 35).mirror().addBox(-2.1f, -0.6f, -2.1f, 4.2f, 7.4f, 4.2f), PartPose.offsetAndRotation(2.4f, 9.125f, 0.4f, -0.06981317f, 0f, 0f));

        // ===== body =====
        PartDefinition body = r.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 35).mirror(false).addBox(-4.0f, -7.0f, -2.6f, 8.0f, 7.5f, 5.2f).texOffs(120, 0).mirror(false).addBox(-5.0f, -14.0f, -3.1f, 10.0f, 7.5f, 6.2f).texOffs(54, 79).mirror(false).addBox(-1.9f, -15.2f, -1.9f, 3.8f, 1.6f, 3.6f).texOffs(94, 61).mirror(false).addBox(-4.3f, -1.6f, -2.9f, 8.6f, 2.2f, 5.8f).texOffs(222, 79).mirror(false).addBox(-1.3f, -1.9f, -3.3f, 2.6f, 2.7f, 0.6f), PartPose.offsetAndRotation(0f, 8.625f, 0.4f, 0.08726646f, 0f, 0f));

        // ===== right_shin =====
        PartDefinition rightShin = rightLeg.addOrReplaceChild("right_shin", CubeListBuilder.create().texOffs(18, 49).mirror(false).addBox(-1.9f, -0.5f, -1.9f, 3.8f, 6.6f, 3.8f), PartPose.offsetAndRotation(0f, 6.8f, 0f, 0.12217305f, 0f, 0f));

        // ===== right_tasset =====
        rightLeg.addOrReplaceChild("right_tasset", CubeListBuilder.create().texOffs(126, 49).mirror(false).addBox(-2.35f, 0.2f, -2.35f, 4.7f, 4.6f, 4.7f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== left_shin =====
        PartDefinition leftShin = leftLeg.addOrReplaceChild("left_shin", CubeListBuilder.create().texOffs(34, 49).mirror().addBox(-1.9f, -0.5f, -1.9f, 3.8f, 6.6f, 3.8f), PartPose.offsetAndRotation(0f, 6.8f, 0f, 0.12217305f, 0f, 0f));

        // ===== left_tasset =====
        leftLeg.addOrReplaceChild("left_tasset", CubeListBuilder.create().texOffs(166, 49).mirror().addBox(-2.35f, 0.2f, -2.35f, 4.7f, 4.6f, 4.7f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // The skirt's −5° pitch cancels the body's +5°, so its two plates hang level relative to
        // the root; the head uses the same −5° to stay level.
        body.addOrReplaceChild("skirt", CubeListBuilder.create().texOffs(0, 71).mirror(false).addBox(-3.3f, 0f, -3.35f, 6.6f, 6.2f, 0.6f).texOffs(108, 71).mirror(false).addBox(-3.5f, 0f, 2.75f, 7.0f, 5.6f, 0.6f), PartPose.offsetAndRotation(0f, -0.4f, 0f, -0.08726646f, 0f, 0f));

        // Zero pose, so the armor moves exactly with the body. Its boxes are each slightly larger
        // than the body box beneath; the chest plate spans 10.7 against 10.0, reaching 0.35 past
        // each side so it draws over the body.
        body.addOrReplaceChild("armor", CubeListBuilder.create().texOffs(154, 0).mirror(false).addBox(-5.35f, -14.35f, -3.45f, 10.7f, 8.0f, 6.9f).texOffs(108, 35).mirror(false).addBox(-4.35f, -7.1f, -2.95f, 8.7f, 6.3f, 5.9f).texOffs(124, 71).mirror(false).addBox(-3.4f, -15.5f, -2.4f, 6.8f, 1.9f, 5.0f).texOffs(126, 79).mirror(false).addBox(-1.6f, -12.6f, -3.75f, 3.2f, 3.2f, 0.4f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== jerkin =====
        body.addOrReplaceChild("jerkin", CubeListBuilder.create().texOffs(38, 0).mirror(false).addBox(-5.3f, -14.3f, -3.4f, 10.6f, 13.4f, 6.8f).texOffs(124, 61).mirror(false).addBox(-5.7f, -15.2f, -2.6f, 11.4f, 2.4f, 5.8f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== head =====
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(138, 35).mirror(false).addBox(-2.8f, -6.4f, -3.0f, 5.6f, 6.4f, 5.8f).texOffs(144, 86).mirror(false).addBox(-0.6f, -3.7f, -3.65f, 1.2f, 1.9f, 0.7f).texOffs(230, 79).mirror(false).addBox(-3.3f, -4.3f, -0.8f, 0.5f, 1.7f, 1.4f).texOffs(236, 79).mirror().addBox(2.8f, -4.3f, -0.8f, 0.5f, 1.7f, 1.4f), PartPose.offsetAndRotation(0f, -15.0f, -0.4f, -0.08726646f, 0f, 0f));

        // ===== right_arm =====
        PartDefinition rightArm = body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(222, 35).mirror(false).addBox(-1.9f, -1.3f, -1.9f, 3.8f, 7.5f, 3.8f), PartPose.offsetAndRotation(-6.3f, -13.0f, 0f, -0.05253441f, -0.5216789f, 0.2815216f));

        // ===== left_arm =====
        PartDefinition leftArm = body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(238, 35).mirror().addBox(-1.9f, -1.3f, -1.9f, 3.8f, 7.5f, 3.8f), PartPose.offsetAndRotation(6.3f, -13.0f, 0f, 0.16109388f, 0.5492551f, -0.22287855f));

        // ===== right_foot =====
        rightShin.addOrReplaceChild("right_foot", CubeListBuilder.create().texOffs(50, 61).mirror(false).addBox(-2.05f, -0.6f, -3.5f, 4.1f, 2.6f, 5.5f), PartPose.offsetAndRotation(0f, 6.1f, 0f, -0.05235988f, 0f, 0f));

        // ===== right_knee =====
        rightShin.addOrReplaceChild("right_knee", CubeListBuilder.create().texOffs(26, 79).mirror(false).addBox(-2.25f, -1.7f, -2.45f, 4.5f, 3.3f, 1.6f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== right_greave =====
        rightShin.addOrReplaceChild("right_greave", CubeListBuilder.create().texOffs(106, 49).mirror(false).addBox(-2.1f, 1.4f, -2.15f, 4.2f, 4.4f, 4.3f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== left_foot =====
        leftShin.addOrReplaceChild("left_foot", CubeListBuilder.create().texOffs(72, 61).mirror().addBox(-2.05f, -0.6f, -3.5f, 4.1f, 2.6f, 5.5f), PartPose.offsetAndRotation(0f, 6.1f, 0f, -0.05235988f, 0f, 0f));

        // ===== left_knee =====
        leftShin.addOrReplaceChild("left_knee", CubeListBuilder.create().texOffs(40, 79).mirror().addBox(-2.25f, -1.7f, -2.45f, 4.5f, 3.3f, 1.6f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== left_greave =====
        leftShin.addOrReplaceChild("left_greave", CubeListBuilder.create().texOffs(146, 49).mirror().addBox(-2.1f, 1.4f, -2.15f, 4.2f, 4.4f, 4.3f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== topknot =====
        PartDefinition topknot = head.addOrReplaceChild("topknot", CubeListBuilder.create().texOffs(242, 79).mirror(false).addBox(-0.9f, -1.4f, -0.9f, 1.8f, 1.6f, 1.8f), PartPose.offsetAndRotation(0f, -6.4f, 1.0f, 0f, 0f, 0f));

        // ===== light_helmet =====
        PartDefinition lightHelmet = head.addOrReplaceChild("light_helmet", CubeListBuilder.create().texOffs(186, 49).mirror(false).addBox(-3.15f, -7.0f, -3.35f, 6.3f, 2.9f, 6.5f).texOffs(16, 71).mirror(false).addBox(-3.3f, -4.6f, -3.5f, 6.6f, 0.9f, 6.8f).texOffs(250, 79).mirror(false).addBox(-0.55f, -4.0f, -3.95f, 1.1f, 2.7f, 0.55f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== chaos_helm =====
        PartDefinition chaosHelm = head.addOrReplaceChild("chaos_helm", CubeListBuilder.create().texOffs(190, 0).mirror(false).addBox(-3.3f, -7.2f, -3.45f, 6.6f, 7.6f, 6.8f).texOffs(70, 79).mirror(false).addBox(-2.9f, -5.4f, -3.95f, 5.8f, 4.6f, 0.6f).texOffs(44, 71).mirror(false).addBox(-0.55f, -8.4f, -3.0f, 1.1f, 1.4f, 6.0f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== right_forearm =====
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm", CubeListBuilder.create().texOffs(50, 49).mirror(false).addBox(-1.7f, -0.5f, -1.7f, 3.4f, 6.2f, 3.4f), PartPose.offsetAndRotation(0f, 6.4f, 0f, -0.96080375f, 0f, 0f));

        // ===== right_pauldron =====
        PartDefinition rightPauldron = rightArm.addOrReplaceChild("right_pauldron", CubeListBuilder.create().texOffs(214, 49).mirror(false).addBox(-2.7f, -2.5f, -2.7f, 5.4f, 3.7f, 5.4f).texOffs(196, 71).mirror(false).addBox(-2.45f, 1.1f, -2.45f, 4.9f, 1.6f, 4.9f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== left_forearm =====
        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm", CubeListBuilder.create().texOffs(66, 49).mirror().addBox(-1.7f, -0.5f, -1.7f, 3.4f, 6.2f, 3.4f), PartPose.offsetAndRotation(0f, 6.4f, 0f, -0.9171705f, 0f, 0f));

        // ===== left_pauldron =====
        PartDefinition leftPauldron = leftArm.addOrReplaceChild("left_pauldron", CubeListBuilder.create().texOffs(0, 61).mirror().addBox(-2.7f, -2.5f, -2.7f, 5.4f, 3.7f, 5.4f).texOffs(232, 71).mirror().addBox(-2.45f, 1.1f, -2.45f, 4.9f, 1.6f, 4.9f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== topknot_tail =====
        topknot.addOrReplaceChild("topknot_tail", CubeListBuilder.create().texOffs(148, 71).mirror(false).addBox(-0.6f, -0.3f, -0.6f, 1.2f, 5.0f, 1.2f), PartPose.offsetAndRotation(0f, -1.0f, 0.7f, -2.443461f, 0f, 0f));

        // ===== right_horn_small =====
        PartDefinition rightHornSmall = lightHelmet.addOrReplaceChild("right_horn_small", CubeListBuilder.create().texOffs(136, 79).mirror(false).addBox(-0.6f, -2.6f, -0.6f, 1.2f, 2.8f, 1.2f), PartPose.offsetAndRotation(-3.0f, -5.6f, -0.4f, -0.2617994f, 0f, -0.9599311f));

        // ===== left_horn_small =====
        PartDefinition leftHornSmall = lightHelmet.addOrReplaceChild("left_horn_small", CubeListBuilder.create().texOffs(144, 79).mirror(false).addBox(-0.6f, -2.6f, -0.6f, 1.2f, 2.8f, 1.2f), PartPose.offsetAndRotation(3.0f, -5.6f, -0.4f, -0.2617994f, 0f, 0.9599311f));

        // ===== right_horn =====
        PartDefinition rightHorn = chaosHelm.addOrReplaceChild("right_horn", CubeListBuilder.create().texOffs(156, 71).mirror(false).addBox(-1.1f, -3.4f, -1.1f, 2.2f, 3.6f, 2.2f), PartPose.offsetAndRotation(-3.2f, -5.4f, -0.3f, 0f, 0f, -1.3613569f));

        // ===== left_horn =====
        PartDefinition leftHorn = chaosHelm.addOrReplaceChild("left_horn", CubeListBuilder.create().texOffs(168, 71).mirror(false).addBox(-1.1f, -3.4f, -1.1f, 2.2f, 3.6f, 2.2f), PartPose.offsetAndRotation(3.2f, -5.4f, -0.3f, 0f, 0f, 1.3613569f));

        // ===== right_hand =====
        PartDefinition rightHand = rightForearm.addOrReplaceChild("right_hand", CubeListBuilder.create().texOffs(180, 71).mirror(false).addBox(-1.6f, -0.5f, -1.6f, 3.2f, 3.0f, 3.2f), PartPose.offsetAndRotation(0f, 5.6f, 0f, 0f, 0f, 0f));

        // ===== right_bracer =====
        rightForearm.addOrReplaceChild("right_bracer", CubeListBuilder.create().texOffs(160, 61).mirror(false).addBox(-1.9f, 1.0f, -1.9f, 3.8f, 4.2f, 3.8f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== right_spike =====
        rightPauldron.addOrReplaceChild("right_spike", CubeListBuilder.create().texOffs(8, 86).mirror(false).addBox(-0.5f, -2.6f, -0.5f, 1.0f, 2.8f, 1.0f), PartPose.offsetAndRotation(-1.4f, -2.4f, 0f, 0f, 0f, -0.5235988f));

        // ===== left_hand =====
        PartDefinition leftHand = leftForearm.addOrReplaceChild("left_hand", CubeListBuilder.create().texOffs(216, 71).mirror().addBox(-1.6f, -0.5f, -1.6f, 3.2f, 3.0f, 3.2f), PartPose.offsetAndRotation(0f, 5.6f, 0f, 0f, 0f, 0f));

        // ===== left_bracer =====
        leftForearm.addOrReplaceChild("left_bracer", CubeListBuilder.create().texOffs(176, 61).mirror().addBox(-1.9f, 1.0f, -1.9f, 3.8f, 4.2f, 3.8f), PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // ===== left_spike =====
        leftPauldron.addOrReplaceChild("left_spike", CubeListBuilder.create().texOffs(12, 86).mirror(false).addBox(-0.5f, -2.6f, -0.5f, 1.0f, 2.8f, 1.0f), PartPose.offsetAndRotation(1.4f, -2.4f, 0f, 0f, 0f, 0.5235988f));

        // ===== left_horn_small_tip =====
        leftHornSmall.addOrReplaceChild("left_horn_small_tip", CubeListBuilder.create().texOffs(4, 86).mirror(false).addBox(-0.4f, -2.0f, -0.4f, 0.8f, 2.2f, 0.8f), PartPose.offsetAndRotation(0f, -2.4f, 0f, 0f, 0f, -0.7853982f));

        // ===== right_horn_small_tip =====
        rightHornSmall.addOrReplaceChild("right_horn_small_tip", CubeListBuilder.create().texOffs(0, 86).mirror(false).addBox(-0.4f, -2.0f, -0.4f, 0.8f, 2.2f, 0.8f), PartPose.offsetAndRotation(0f, -2.4f, 0f, 0f, 0f, 0.7853982f));

        // ===== right_horn2 =====
        PartDefinition rightHorn2 = rightHorn.addOrReplaceChild("right_horn2", CubeListBuilder.create().texOffs(84, 79).mirror(false).addBox(-0.85f, -3.2f, -0.85f, 1.7f, 3.4f, 1.7f), PartPose.offsetAndRotation(0f, -3.2f, 0f, 0f, 0f, 0.9599311f));

        // ===== left_horn2 =====
        PartDefinition leftHorn2 = leftHorn.addOrReplaceChild("left_horn2", CubeListBuilder.create().texOffs(100, 79).mirror(false).addBox(-0.85f, -3.2f, -0.85f, 1.7f, 3.4f, 1.7f), PartPose.offsetAndRotation(0f, -3.2f, 0f, 0f, 0f, -0.9599311f));

        // ===== cleaver =====
        PartDefinition cleaver = rightHand.addOrReplaceChild("cleaver", CubeListBuilder.create().texOffs(152, 79).mirror(false).addBox(-0.5f, -0.5f, -0.6f, 1.0f, 1.0f, 3.6f).texOffs(16, 86).mirror(false).addBox(-0.65f, -1.3f, -1.25f, 1.3f, 2.6f, 0.6f).texOffs(24, 61).mirror(false).addBox(-0.25f, -1.0f, -7.6f, 0.5f, 2.2f, 6.4f), PartPose.offsetAndRotation(0f, 1.4f, 0f, 0.3447025f, 0.5110324f, 0.30176744f));

        // ===== mace =====
        rightHand.addOrReplaceChild("mace", CubeListBuilder.create().texOffs(28, 35).mirror(false).addBox(-0.6f, -0.6f, -9.6f, 1.2f, 1.2f, 11.2f).texOffs(72, 71).mirror(false).addBox(-1.6f, -1.6f, -12.8f, 3.2f, 3.2f, 3.4f).texOffs(150, 86).mirror(false).addBox(-2.4f, -0.4f, -11.9f, 4.8f, 0.8f, 1.4f).texOffs(0, 79).mirror(false).addBox(-0.4f, -2.4f, -11.9f, 0.8f, 4.8f, 1.4f).texOffs(164, 86).mirror(false).addBox(-0.45f, -0.45f, -14.0f, 0.9f, 0.9f, 1.3f), PartPose.offsetAndRotation(0f, 1.4f, 0f, 0.3447025f, 0.5110324f, 0.30176744f));

        // Uses the same pivot (0, 1.4, 0) and rotation as cleaver, mace and chaos_mace. One-handed
        // weapons are laid along negative z, so one hand rotation points all four the same way.
        rightHand.addOrReplaceChild("axe_r", CubeListBuilder.create().texOffs(162, 35).mirror(false).addBox(-0.55f, -0.55f, -9.2f, 1.1f, 1.1f, 10.8f).texOffs(36, 86).mirror(false).addBox(-0.7f, -1.2f, -9.6f, 1.4f, 2.0f, 2.0f).texOffs(88, 71).mirror(false).addBox(-0.3f, 0.6f, -10.2f, 0.6f, 3.8f, 3.2f).texOffs(44, 86).mirror(false).addBox(-0.35f, -2.6f, -9.3f, 0.7f, 1.6f, 1.2f), PartPose.offsetAndRotation(0f, 1.4f, 0f, 0.3447025f, 0.5110324f, 0.30176744f));

        // Longest one-handed shaft: from z 1.8 down to the tip at −16.6; the last box is a pommel
        // behind the grip.
        rightHand.addOrReplaceChild("chaos_mace", CubeListBuilder.create().texOffs(218, 0).mirror(false).addBox(-0.7f, -0.7f, -10.6f, 1.4f, 1.4f, 12.4f).texOffs(192, 61).mirror(false).addBox(-1.8f, -1.8f, -15.0f, 3.6f, 3.6f, 4.6f).texOffs(162, 79).mirror(false).addBox(-2.7f, -0.4f, -14.6f, 5.4f, 0.8f, 3.6f).texOffs(40, 61).mirror(false).addBox(-0.4f, -2.7f, -14.6f, 0.8f, 5.4f, 3.6f).texOffs(170, 86).mirror(false).addBox(-0.5f, -0.5f, -16.6f, 1.0f, 1.0f, 1.7f).texOffs(182, 79).mirror(false).addBox(-0.85f, -0.85f, -0.8f, 1.7f, 1.7f, 2.6f), PartPose.offsetAndRotation(0f, 1.4f, 0f, 0.3447025f, 0.5110324f, 0.30176744f));

        // Two-handed weapons run along the hand's y axis instead of z: the handle spans y −5 to
        // 23. Its rotation of (−1.0218903, −0.0439823, −2.2968533) radians equals P_NIESIE row 2
        // times R.
        rightHand.addOrReplaceChild("great_axe", CubeListBuilder.create().texOffs(8, 0).mirror(false).addBox(-0.75f, -5.0f, -0.75f, 1.5f, 28.0f, 1.5f).texOffs(136, 86).mirror(false).addBox(-1.0f, -6.2f, -1.0f, 2.0f, 1.4f, 2.0f).texOffs(214, 35).mirror(false).addBox(-1.0f, -1.5f, -1.0f, 2.0f, 11.0f, 2.0f).texOffs(234, 61).mirror(false).addBox(-1.1f, 16.5f, -1.1f, 2.2f, 6.0f, 2.2f).texOffs(102, 0).mirror(false).addBox(-0.45f, 13.0f, -8.2f, 0.9f, 10.5f, 7.2f).texOffs(116, 79).mirror(false).addBox(-0.45f, 18.0f, 1.1f, 0.9f, 2.0f, 4.0f).texOffs(202, 79).mirror(false).addBox(-0.55f, 22.4f, -0.55f, 1.1f, 3.0f, 1.1f), PartPose.offsetAndRotation(0f, 1.4f, 0f, -1.0218903f, -0.043982297f, -2.2968533f));

        // Shares great_axe's pivot and rotation, with a longer handle from y −5.5 to 27 and a
        // larger blade.
        rightHand.addOrReplaceChild("chaos_axe", CubeListBuilder.create().texOffs(0, 0).mirror(false).addBox(-0.85f, -5.5f, -0.85f, 1.7f, 32.5f, 1.7f).texOffs(210, 79).mirror(false).addBox(-1.15f, -7.0f, -1.15f, 2.3f, 1.6f, 2.3f).texOffs(56, 35).mirror(false).addBox(-1.1f, -1.5f, -1.1f, 2.2f, 11.0f, 2.2f).texOffs(82, 49).mirror(false).addBox(-1.3f, 19.0f, -1.3f, 2.6f, 7.5f, 2.6f).texOffs(16, 0).mirror(false).addBox(-0.55f, 15.0f, -9.6f, 1.1f, 12.5f, 8.4f).texOffs(94, 49).mirror(false).addBox(-0.5f, 18.5f, 1.2f, 1.0f, 6.0f, 4.4f).texOffs(18, 79).mirror(false).addBox(-0.6f, 26.2f, -0.6f, 1.2f, 4.6f, 1.2f), PartPose.offsetAndRotation(0f, 1.4f, 0f, -1.0218903f, -0.043982297f, -2.2968533f));

        // ===== dagger =====
        leftHand.addOrReplaceChild("dagger", CubeListBuilder.create().texOffs(22, 86).mirror(false).addBox(-0.45f, -0.45f, -0.5f, 0.9f, 0.9f, 3.0f).texOffs(30, 86).mirror(false).addBox(-0.55f, -1.1f, -1.0f, 1.1f, 2.2f, 0.5f).texOffs(6, 79).mirror(false).addBox(-0.2f, -0.75f, -5.6f, 0.4f, 1.5f, 4.7f), PartPose.offsetAndRotation(0f, 1.4f, 0f, 1.1014773f, -0.67247534f, -0.35081118f));

        // Box for box the same size as axe_r, with mirror() flipping its texture. yRot and zRot
        // are negated (0.3447, −0.5110, −0.3018), so it sits in the left hand as axe_r's
        // reflection.
        leftHand.addOrReplaceChild("axe_l", CubeListBuilder.create().texOffs(188, 35).mirror().addBox(-0.55f, -0.55f, -9.2f, 1.1f, 1.1f, 10.8f).texOffs(50, 86).mirror().addBox(-0.7f, -1.2f, -9.6f, 1.4f, 2.0f, 2.0f).texOffs(98, 71).mirror().addBox(-0.3f, 0.6f, -10.2f, 0.6f, 3.8f, 3.2f).texOffs(58, 86).mirror().addBox(-0.35f, -2.6f, -9.3f, 0.7f, 1.6f, 1.2f), PartPose.offsetAndRotation(0f, 1.4f, 0f, 0.3447025f, -0.5110324f, -0.30176744f));

        // Shields attach at (0.01, 1.305, 2.406) rather than the 1.4 weapon offset; round_shield
        // and chaos_shield share this pivot and rotation, so either one sits in the same spot on
        // the hand.
        leftHand.addOrReplaceChild("round_shield", CubeListBuilder.create().texOffs(210, 61).mirror(false).addBox(-5.5f, -3.8f, -0.5f, 11.0f, 7.6f, 1.0f).texOffs(0, 49).mirror(false).addBox(-3.8f, -5.5f, -0.45f, 7.6f, 11.0f, 0.9f).texOffs(64, 86).mirror(false).addBox(-1.5f, -1.5f, -1.3f, 3.0f, 3.0f, 0.9f), PartPose.offsetAndRotation(0.01f, 1.305f, 2.406f, 1.8886207f, -0.4892158f, -0.85782933f));

        // Taller than round_shield (16.4 against 11.0) with rims at top and bottom; the last box
        // stands 1.9 out from the front at z −3.4.
        leftHand.addOrReplaceChild("chaos_shield", CubeListBuilder.create().texOffs(74, 0).mirror(false).addBox(-5.6f, -8.2f, -0.6f, 11.2f, 16.4f, 1.2f).texOffs(72, 86).mirror(false).addBox(-6.0f, -8.8f, -0.8f, 12.0f, 1.2f, 1.6f).texOffs(100, 86).mirror(false).addBox(-6.0f, 7.6f, -0.8f, 12.0f, 1.2f, 1.6f).texOffs(192, 79).mirror(false).addBox(-1.8f, -1.8f, -1.6f, 3.6f, 3.6f, 1.0f).texOffs(128, 86).mirror(false).addBox(-0.55f, -0.55f, -3.4f, 1.1f, 1.1f, 1.9f), PartPose.offsetAndRotation(0.01f, 1.305f, 2.406f, 1.8886207f, -0.4892158f, -0.85782933f));

        // Horn segments bend back against each other: right_horn z −78°, right_horn2 +55°,
        // right_horn3 +30° with a 20° pitch, so the tip curls upward. The left side uses the same
        // angles with zRot negated.
        rightHorn2.addOrReplaceChild("right_horn3", CubeListBuilder.create().texOffs(92, 79).mirror(false).addBox(-0.55f, -3.0f, -0.55f, 1.1f, 3.2f, 1.1f), PartPose.offsetAndRotation(0f, -3.0f, 0f, 0.34906584f, 0f, 0.5235988f));

        // Mirror of right_horn3: same box and pitch, opposite zRot.
        leftHorn2.addOrReplaceChild("left_horn3", CubeListBuilder.create().texOffs(108, 79).mirror(false).addBox(-0.55f, -3.0f, -0.55f, 1.1f, 3.2f, 1.1f), PartPose.offsetAndRotation(0f, -3.0f, 0f, 0.34906584f, 0f, -0.5235988f));

        // Pivot at z −7.4 sits just inside the blade end at −7.6, so the tip box (z −11.6 to −7.3
        // before its 10° pitch) overlaps the blade by 0.3 and leaves no gap.
        cleaver.addOrReplaceChild("cleaver_tip", CubeListBuilder.create().texOffs(60, 71).mirror(false).addBox(-0.25f, -1.1f, -4.2f, 0.5f, 3.0f, 4.3f), PartPose.offsetAndRotation(0f, 0f, -7.4f, 0.17453292f, 0f, 0f));

        // The 256 by 256 size has to match the texture image; the right-most offset used, (250,
        // 79), needs 2 × (0.55 + 1.1) = 3.3 columns and ends below 256.
        return LayerDefinition.create(mesh, 256, 256);
    }
}
