/*
 * Holds the static data for one client-side model: a part tree built with the vanilla mesh
 * builders, named sets of joint values, and keyframe tracks that chain those sets over time.
 * warstwa() builds the full body with the axe hung under the right hand, while topor() builds the
 * same axe boxes alone on their own root. Each track is three parallel arrays (times, poses,
 * motion codes) sharing one index, so frame i is CZAS[i], POZY[i] and RUCH[i]. The pose arrays are
 * shared by reference between tracks rather than copied.
 */
package talrivo.client.bodvarr;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Geometria Bodvarra: warstwa modelu (czesci ciala i topora), predefiniowane
 * pozy i tory animacji kluczowych.
 */
final class BodvarrGeometria {

    private static final float R = 0.017453292f;

    /**
     * Equals the y offset (2.5) at which the axe is attached inside right_hand in warstwa(); the
     * two grip constants below are derived from it as multiples.
     */
    static final float DLON_CHWYT = 2.5f;

    /**
     * Evaluates to 2.5 * 0.0 = 0.0, so it stays zero whatever DLON_CHWYT is changed to.
     */
    static final float CHWYT_WALKA = DLON_CHWYT * 0.0f;

    /**
     * Evaluates to 2.5 * 2.8 = 7.0; changing DLON_CHWYT scales this with the same factor.
     */
    static final float CHWYT_LEWEJ = DLON_CHWYT * 2.8f;

    static final float[] BIEGUN_LEWEJ = {0.9f, 0.3f, 0.4f};

    /** Katy topora w pozie niesienia. */
    static final float[] NIESIE_TOPOR = {-102.71f, 6.22f, -136.28f};

    /** Pozycja stania. */
    static final float[] STOI_PRAWE_RAMIE = {9.63f, -32.46f, 18f};
    /**
     * Like the second rows of the P_ poses, the forearm entries of the standing pose vary only in
     * their first component.
     */
    static final float[] STOI_PRAWE_PRZEDRAMIE = {-71.86f, 0f, 0f};
    static final float[] STOI_TOPOR = {-60.11f, -31.69f, -159.8f};
    static final float[] STOI_TOPOR_PIVOT = {3.064f, 9.999f, 8.853f};
    static final float[] STOI_LEWE_RAMIE = {-12f, 0f, -12f};
    static final float[] STOI_LEWE_PRZEDRAMIE = {-20f, 0f, 0f};

    /** Pozy kluczowe animacji. */
    static final float[][] P_CIOS_PODNIESIONY = {{-71.24f, 0.33f, 71.71f}, {-87.25f, 0f, 0f}, {-173.79f, -20.48f, -109.57f}, {-7f, 0f, 0f}};
    /**
     * Every P_ block has four rows of three values; in each one the second row is non-zero only in
     * its first component, and the fourth row is -7 or +7 on its first component alone, +7 only in
     * P_SZARZA and P_NIESIE.
     */
    static final float[][] P_CIOS_GORA = {{-2.65f, 67.14f, 161.38f}, {-113.74f, 0f, 0f}, {-136.3f, 7.78f, -74.36f}, {-7f, 0f, 0f}};
    static final float[][] P_CIOS_SRODEK = {{-64.32f, 51.08f, 103.04f}, {-82.28f, 0f, 0f}, {-241.32f, -22.94f, -81.15f}, {-7f, 0f, 0f}};
    static final float[][] P_CIOS_DOL = {{-64.06f, -27.69f, 58.78f}, {-90.67f, 0f, 0f}, {-229.02f, -8.47f, -117.65f}, {-7f, 0f, 0f}};
    /**
     * Close to P_CIOS_DOL, and takes its place in the WSTRZAS track.
     */
    static final float[][] P_WSTRZAS_DOL = {{-58.29f, -34.28f, 54.86f}, {-92.94f, 0f, 0f}, {-214.37f, -6.28f, -118.59f}, {-7f, 0f, 0f}};
    /**
     * Takes the place of P_CIOS_GORA in the WEZWANIE track.
     */
    static final float[][] P_WEZWANIE_GORA = {{-49.68f, 60.07f, 118.65f}, {-82.55f, 0f, 0f}, {-234.53f, -24.24f, -76.6f}, {-7f, 0f, 0f}};
    static final float[][] P_ZAMACH_PRAWO = {{-49.97f, -34.66f, 54.62f}, {-92.98f, 0f, 0f}, {-27.03f, -129.6f, -178.82f}, {-7f, 0f, 0f}};
    /**
     * Shares its first two rows with P_ZAMACH_PRZOD_P; only the first two values of the third row
     * differ (-135.46, -135.15 here versus -224.54, 44.85 there).
     */
    static final float[][] P_ZAMACH_PRZOD_L = {{-70.76f, -31.78f, 56.42f}, {-55.04f, 0f, 0f}, {-135.46f, -135.15f, -177.39f}, {-7f, 0f, 0f}};
    static final float[][] P_ZAMACH_LEWO = {{-84.99f, -39.51f, 51.22f}, {-37.05f, 0f, 0f}, {-194.27f, -119.69f, -175.16f}, {-7f, 0f, 0f}};
    static final float[][] P_ZAMACH_LEWO_TYL = {{-66.96f, -43.76f, 47.75f}, {-73.27f, 0f, 0f}, {-176.24f, 64.9f, -213.83f}, {-7f, 0f, 0f}};
    static final float[][] P_ZAMACH_PRZOD_P = {{-70.76f, -31.78f, 56.42f}, {-55.04f, 0f, 0f}, {-224.54f, 44.85f, -177.39f}, {-7f, 0f, 0f}};
    static final float[][] P_ZAMACH_PRAWO_KONIEC = {{-54.83f, -31.34f, 56.69f}, {-75.24f, 0f, 0f}, {-282.49f, 42.55f, -170.98f}, {-7f, 0f, 0f}};
    static final float[][] P_SZARZA = {{-44.65f, -20.52f, 62.48f}, {-90.24f, 0f, 0f}, {-44.77f, 35.34f, -55.44f}, {7f, 0f, 0f}};
    static final float[][] P_RYK = {{4.62f, 57.25f, 146.45f}, {-81.08f, 0f, 0f}, {-89.2f, -141.17f, -231.05f}, {-7f, 0f, 0f}};
    static final float[][] P_RZUT_ZAMACH = {{60.29f, 51.51f, 41.87f}, {-147.23f, 0f, 0f}, {-151.66f, -149.63f, -83.76f}, {-7f, 0f, 0f}};
    static final float[][] P_RZUT_WYRZUT = {{-83.45f, -16.08f, 35.22f}, {-29.44f, 0f, 0f}, {-4.04f, 30.57f, -13.02f}, {-7f, 0f, 0f}};
    static final float[][] P_LAPANIE = {{-71.77f, -4.95f, 42.07f}, {-55.18f, 0f, 0f}, {-181.23f, 150.2f, -148.46f}, {-7f, 0f, 0f}};
    /**
     * The third row repeats the three numbers of NIESIE_TOPOR as separate literals, so editing one
     * does not update the other. The second row, -48, matches the -0.8378 rad (-48 degree) rest
     * angle of right_forearm in warstwa().
     */
    static final float[][] P_NIESIE = {{-54.23f, -37.86f, 52.43f}, {-48f, 0f, 0f}, {-102.71f, 6.22f, -136.28f}, {7f, 0f, 0f}};

    // tory animacji: czasy klatek, pozy i rodzaj ruchu miedzy nimi
    static final float[] TOR_RYK_CZAS = {0f, 0.4f, 1.1f, 1.5f};
    /**
     * POZY entries are references to the P_ arrays, so writing into P_RYK or P_NIESIE at run time
     * changes every track that lists them. Here the pose is reached at 0.4, listed again at 1.1,
     * and left for P_NIESIE at 1.5.
     */
    static final float[][][] TOR_RYK_POZY = {P_NIESIE, P_RYK, P_RYK, P_NIESIE};
    /**
     * Across all tracks the motion codes take only the values 0 to 3; this track uses 0 for all
     * four frames.
     */
    static final byte[] TOR_RYK_RUCH = {0, 0, 0, 0};

    /**
     * Eight frames with times rising from 0 to 1.7; adding a frame means adding one entry at the
     * same index in CZAS, POZY and RUCH.
     */
    static final float[] TOR_CIOS_CZAS = {0f, 0.3f, 0.6f, 0.75f, 0.83f, 0.9f, 1.25f, 1.7f};
    static final float[][][] TOR_CIOS_POZY = {P_NIESIE, P_CIOS_PODNIESIONY, P_CIOS_GORA, P_CIOS_GORA, P_CIOS_SRODEK, P_CIOS_DOL, P_CIOS_DOL, P_NIESIE};
    /**
     * Codes 3, 1 and 2 fall on the frames at 0.6, 0.83 and 0.9; the same code sequence is reused
     * by SKOK and WSTRZAS.
     */
    static final byte[] TOR_CIOS_RUCH = {0, 0, 3, 0, 1, 2, 0, 0};

    /**
     * Eight frames ending at 2.0, passing through six P_ZAMACH poses between the two P_NIESIE
     * ends.
     */
    static final float[] TOR_ZAMACH_CZAS = {0f, 0.35f, 0.6f, 0.8f, 1.05f, 1.3f, 1.5f, 2.0f};
    static final float[][][] TOR_ZAMACH_POZY = {P_NIESIE, P_ZAMACH_PRAWO, P_ZAMACH_PRZOD_L, P_ZAMACH_LEWO, P_ZAMACH_LEWO_TYL, P_ZAMACH_PRZOD_P, P_ZAMACH_PRAWO_KONIEC, P_NIESIE};
    static final byte[] TOR_ZAMACH_RUCH = {0, 3, 1, 3, 0, 1, 3, 0};

    /**
     * Reaches P_SZARZA at 0.4, lists it again at 1.4 and returns to P_NIESIE by 2.0.
     */
    static final float[] TOR_SZARZA_CZAS = {0f, 0.4f, 1.4f, 2.0f};
    static final float[][][] TOR_SZARZA_POZY = {P_NIESIE, P_SZARZA, P_SZARZA, P_NIESIE};
    static final byte[] TOR_SZARZA_RUCH = {0, 0, 0, 0};

    /**
     * Four frames ending at 1.2, with the two throw poses at 0.6 and 0.8.
     */
    static final float[] TOR_RZUT_CZAS = {0f, 0.6f, 0.8f, 1.2f};
    static final float[][][] TOR_RZUT_POZY = {P_NIESIE, P_RZUT_ZAMACH, P_RZUT_WYRZUT, P_NIESIE};
    static final byte[] TOR_RZUT_RUCH = {0, 3, 1, 0};

    /**
     * The only track that does not open in P_NIESIE: it starts in P_LAPANIE, lists it again at 0.2
     * and ends in P_NIESIE at 0.6.
     */
    static final float[] TOR_LAPANIE_CZAS = {0f, 0.2f, 0.6f};
    static final float[][][] TOR_LAPANIE_POZY = {P_LAPANIE, P_LAPANIE, P_NIESIE};
    static final byte[] TOR_LAPANIE_RUCH = {0, 0, 0};

    /**
     * Same eight poses and motion codes as CIOS in the same order, but compressed to end at 1.4
     * instead of 1.7; for example the first P_CIOS_GORA frame moves from 0.6 to 0.45.
     */
    static final float[] TOR_SKOK_CZAS = {0f, 0.25f, 0.45f, 0.85f, 0.94f, 1.0f, 1.2f, 1.4f};
    static final float[][][] TOR_SKOK_POZY = {P_NIESIE, P_CIOS_PODNIESIONY, P_CIOS_GORA, P_CIOS_GORA, P_CIOS_SRODEK, P_CIOS_DOL, P_CIOS_DOL, P_NIESIE};
    static final byte[] TOR_SKOK_RUCH = {0, 0, 3, 0, 1, 2, 0, 0};

    /**
     * Seven frames: P_WEZWANIE_GORA replaces P_CIOS_GORA and P_CIOS_SRODEK is left out, so each of
     * the three arrays has one entry fewer than in CIOS.
     */
    static final float[] TOR_WEZWANIE_CZAS = {0f, 0.3f, 0.6f, 0.85f, 1.0f, 1.35f, 2.0f};
    static final float[][][] TOR_WEZWANIE_POZY = {P_NIESIE, P_CIOS_PODNIESIONY, P_WEZWANIE_GORA, P_WEZWANIE_GORA, P_CIOS_DOL, P_CIOS_DOL, P_NIESIE};
    static final byte[] TOR_WEZWANIE_RUCH = {0, 0, 3, 0, 1, 0, 0};

    /**
     * Follows the CIOS pose order with P_WSTRZAS_DOL in place of P_CIOS_DOL, and ends at 1.4.
     */
    static final float[] TOR_WSTRZAS_CZAS = {0f, 0.2f, 0.45f, 0.55f, 0.66f, 0.75f, 1.0f, 1.4f};
    static final float[][][] TOR_WSTRZAS_POZY = {P_NIESIE, P_CIOS_PODNIESIONY, P_CIOS_GORA, P_CIOS_GORA, P_CIOS_SRODEK, P_WSTRZAS_DOL, P_WSTRZAS_DOL, P_NIESIE};
    static final byte[] TOR_WSTRZAS_RUCH = {0, 0, 3, 0, 1, 2, 0, 0};

    /**
     * Private constructor: the class is used only through its static members.
     */
    private BodvarrGeometria() {
    }

    // geometria warstwy modelu
    static LayerDefinition warstwa() {
        // Builds a fresh mesh on each call; part names given to addOrReplaceChild are the keys by
        // which the baked children are later found, so renaming one means renaming its lookups
        // too.
        MeshDefinition siatka = new MeshDefinition();
        // Only right_leg, left_leg and body hang off the root; every other part is reached through
        // one of these three, so rotating a parent carries all its descendants.
        PartDefinition korzen = siatka.getRoot();
        // prawa noga
        PartDefinition udoPrawe = korzen.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(28, 45).mirror(false).addBox(-3.6F, -1.0F, -3.6F, 7.2F, 12.5F, 7.2F).texOffs(44, 102).mirror(false).addBox(-3.9F, -0.5F, -4.1F, 7.8F, 8.0F, 3.6F), PartPose.offsetAndRotation(-4.6F, -0.413F, 2.0F, -0.10471975511965977F, 0.0F, 0.0F));
        // lewa noga
        PartDefinition udoLewa = korzen.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(60, 45).mirror().addBox(-3.6F, -1.0F, -3.6F, 7.2F, 12.5F, 7.2F).texOffs(68, 102).mirror().addBox(-3.9F, -0.5F, -4.1F, 7.8F, 8.0F, 3.6F), PartPose.offsetAndRotation(4.6F, -0.413F, 2.0F, -0.10471975511965977F, 0.0F, 0.0F));
        // tulow
        PartDefinition tulow = korzen.addOrReplaceChild("body", CubeListBuilder.create().texOffs(100, 0).mirror(false).addBox(-7.75F, -11.5F, -5.75F, 15.5F, 12.0F, 11.5F).texOffs(36, 0).mirror(false).addBox(-9.25F, -25.0F, -6.75F, 18.5F, 14.0F, 13.0F).texOffs(84, 68).mirror(false).addBox(-12.0F, -28.5F, -3.5F, 24.0F, 6.5F, 11.0F).texOffs(0, 115).mirror(false).addBox(-6.0F, -29.5F, -1.5F, 12.0F, 3.0F, 7.0F).texOffs(156, 0).mirror(false).addBox(-10.5F, -25.0F, 5.5F, 21.0F, 21.0F, 2.5F).texOffs(154, 68).mirror(false).addBox(-8.25F, -2.5F, -6.25F, 16.5F, 3.0F, 12.5F).texOffs(180, 125).mirror(false).addBox(-1.6F, -3.2F, -6.9F, 3.2F, 3.6F, 0.8F).texOffs(36, 125).mirror(false).addBox(-7.0F, -22.0F, -7.35F, 5.0F, 5.0F, 0.6F).texOffs(48, 125).mirror(false).addBox(2.0F, -22.0F, -7.35F, 5.0F, 5.0F, 0.6F).texOffs(190, 125).mirror(false).addBox(-1.75F, -16.0F, -7.35F, 3.5F, 3.5F, 0.6F).texOffs(60, 125).mirror(false).addBox(-2.5F, -9.5F, -6.35F, 5.0F, 5.0F, 0.6F).texOffs(72, 125).mirror(false).addBox(3.1F, -0.8F, -8.0F, 2.6F, 2.8F, 2.6F).texOffs(84, 125).mirror(false).addBox(-6.9F, -0.8F, -7.7F, 2.6F, 2.8F, 2.6F).texOffs(96, 125).mirror(false).addBox(-9.9F, -0.8F, -2.8F, 2.6F, 2.8F, 2.6F), PartPose.offsetAndRotation(0.0F, -0.913F, 2.0F, 0.13962634015954636F, 0.0F, 0.0F));
        // golenie
        PartDefinition goleniPrawa = udoPrawe.addOrReplaceChild("right_shin", CubeListBuilder.create().texOffs(228, 115).mirror(false).addBox(-3.3F, -1.6F, -4.3F, 6.6F, 4.0F, 3.0F).texOffs(28, 68).mirror(false).addBox(-3.2F, -0.5F, -3.4F, 6.4F, 10.5F, 6.8F).texOffs(156, 88).mirror(false).addBox(-3.7F, 5.0F, -3.9F, 7.4F, 5.0F, 7.8F), PartPose.offsetAndRotation(0.0F, 11.5F, 0.0F, 0.17453292519943295F, 0.0F, 0.0F));
        // The left leg chain repeats the right-side boxes with mirror() on, which flips the
        // texture on those boxes; the two legs differ in x offset only by sign (-4.6 and 4.6).
        PartDefinition goleniLewa = udoLewa.addOrReplaceChild("left_shin", CubeListBuilder.create().texOffs(0, 125).mirror().addBox(-3.3F, -1.6F, -4.3F, 6.6F, 4.0F, 3.0F).texOffs(56, 68).mirror().addBox(-3.2F, -0.5F, -3.4F, 6.4F, 10.5F, 6.8F).texOffs(188, 88).mirror().addBox(-3.7F, 5.0F, -3.9F, 7.4F, 5.0F, 7.8F), PartPose.offsetAndRotation(0.0F, 11.5F, 0.0F, 0.17453292519943295F, 0.0F, 0.0F));
        // The skirt is tilted -8 degrees (-0.1396 rad) under a body tilted +8 degrees, so relative
        // to the root it has no net x rotation; the head uses the same cancelling angle.
        tulow.addOrReplaceChild("skirt", CubeListBuilder.create().texOffs(38, 115).mirror(false).addBox(-5.5F, 0.0F, -6.6F, 11.0F, 9.0F, 0.8F).texOffs(62, 115).mirror(false).addBox(-6.5F, 0.0F, 5.6F, 13.0F, 8.0F, 0.8F).texOffs(214, 68).mirror(false).addBox(-8.4F, 0.0F, -4.5F, 0.8F, 7.0F, 9.0F).texOffs(234, 68).mirror().addBox(7.6F, 0.0F, -4.5F, 0.8F, 7.0F, 9.0F), PartPose.offsetAndRotation(0.0F, -0.5F, 0.0F, -0.13962634015954636F, 0.0F, 0.0F));
        // glowa
        PartDefinition glowa = tulow.addOrReplaceChild("head", CubeListBuilder.create().texOffs(92, 45).mirror(false).addBox(-4.75F, -10.0F, -5.0F, 9.5F, 10.0F, 9.5F).texOffs(90, 115).mirror(false).addBox(-4.25F, -8.0F, -5.6F, 8.5F, 7.5F, 0.6F).texOffs(232, 125).mirror(false).addBox(-2.9F, -5.9F, -5.7F, 1.8F, 0.8F, 0.1F).texOffs(238, 125).mirror().addBox(1.1F, -5.9F, -5.7F, 1.8F, 0.8F, 0.1F).texOffs(92, 102).mirror(false).addBox(-0.8F, -11.5F, -4.0F, 1.6F, 2.0F, 9.5F).texOffs(116, 102).mirror(false).addBox(-5.0F, -4.0F, -5.25F, 10.0F, 1.5F, 10.0F), PartPose.offsetAndRotation(0.0F, -27.0F, -2.5F, -0.13962634015954636F, 0.0F, 0.0F));
        // ręce
        PartDefinition barkPrawy = tulow.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(132, 45).mirror(false).addBox(-5.75F, -5.0F, -5.75F, 11.5F, 8.0F, 11.5F).texOffs(68, 88).mirror(false).addBox(-5.25F, 2.8F, -5.25F, 10.5F, 2.6F, 10.5F).texOffs(204, 0).mirror(false).addBox(-3.5F, -1.0F, -3.5F, 7.0F, 15.5F, 7.0F), PartPose.offsetAndRotation(-13.5F, -23.0F, 0.0F, -0.946492F, -0.6607817F, 0.91507614F));
        PartDefinition barkLewy = tulow.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(208, 45).mirror().addBox(-5.75F, -5.0F, -5.75F, 11.5F, 8.0F, 11.5F).texOffs(112, 88).mirror().addBox(-5.25F, 2.8F, -5.25F, 10.5F, 2.6F, 10.5F).texOffs(0, 45).mirror().addBox(-3.5F, -1.0F, -3.5F, 7.0F, 15.5F, 7.0F), PartPose.offsetAndRotation(13.5F, -23.0F, 0.0F, -1.6631242F, 0.7436848F, -0.850848F));
        // Feet tilt -4 degrees; with the leg at -6 and the shin at +10, the foot ends at 0 degrees
        // x relative to the root, so it sits level in the rest pose.
        goleniPrawa.addOrReplaceChild("right_foot", CubeListBuilder.create().texOffs(0, 88).mirror(false).addBox(-3.5F, -0.5F, -5.8F, 7.0F, 3.5F, 9.6F).texOffs(148, 125).mirror(false).addBox(-3.0F, 0.5F, -7.2F, 6.0F, 2.5F, 1.6F), PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, -0.06981317007977318F, 0.0F, 0.0F));
        goleniLewa.addOrReplaceChild("left_foot", CubeListBuilder.create().texOffs(34, 88).mirror().addBox(-3.5F, -0.5F, -5.8F, 7.0F, 3.5F, 9.6F).texOffs(164, 125).mirror().addBox(-3.0F, 0.5F, -7.2F, 6.0F, 2.5F, 1.6F), PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, -0.06981317007977318F, 0.0F, 0.0F));
        // Each horn is a chain of four parts, each child placed near the top of the previous
        // segment, so rotating the first carries the rest; on the right side the z angles are -84,
        // +60, +35 and +25 degrees, and the left side negates each one.
        PartDefinition rogPrawy = glowa.addOrReplaceChild("right_horn", CubeListBuilder.create().texOffs(156, 102).mirror(false).addBox(-2.0F, -6.5F, -2.0F, 4.0F, 7.0F, 4.0F), PartPose.offsetAndRotation(-4.6F, -6.5F, -1.0F, 0.0F, 0.0F, -1.4660765716752369F));
        PartDefinition rogLewy = glowa.addOrReplaceChild("left_horn", CubeListBuilder.create().texOffs(188, 102).mirror(false).addBox(-2.0F, -6.5F, -2.0F, 4.0F, 7.0F, 4.0F), PartPose.offsetAndRotation(4.6F, -6.5F, -1.0F, 0.0F, 0.0F, 1.4660765716752369F));
        // przedramiona
        PartDefinition przedramiePrawe = barkPrawy.addOrReplaceChild("right_forearm", CubeListBuilder.create().texOffs(180, 45).mirror(false).addBox(-3.4F, -0.5F, -3.4F, 6.8F, 12.5F, 6.8F).texOffs(134, 115).mirror(false).addBox(-3.0F, -2.0F, -0.8F, 6.0F, 3.5F, 4.4F), PartPose.offsetAndRotation(0.0F, 14.0F, 0.0F, -0.8377580409572781F, 0.0F, 0.0F));
        // The shoulder spikes are children of the arm rather than the body, so they turn with it;
        // the right pair is tilted -35 degrees (0.6109 rad) about z and the left pair +35.
        barkPrawy.addOrReplaceChild("right_kolec1", CubeListBuilder.create().texOffs(108, 125).mirror(false).addBox(-0.9F, -3.0F, -0.9F, 1.8F, 3.3F, 1.8F).texOffs(216, 125).mirror(false).addBox(-0.45F, -5.0F, -0.45F, 0.9F, 2.01F, 0.9F), PartPose.offsetAndRotation(-3.6F, -4.6F, -1.8F, 0.0F, 0.0F, -0.6108652381980153F));
        barkPrawy.addOrReplaceChild("right_kolec2", CubeListBuilder.create().texOffs(200, 125).mirror(false).addBox(-0.8F, -2.4F, -0.8F, 1.6F, 2.7F, 1.6F).texOffs(224, 125).mirror(false).addBox(-0.4F, -4.0F, -0.4F, 0.8F, 1.61F, 0.8F), PartPose.offsetAndRotation(-3.6F, -4.6F, 2.2F, 0.0F, 0.0F, -0.6108652381980153F));
        // chwytLewy holds the left_forearm part, 14 units down the arm; left_hand is attached to
        // it below, matching the right arm's forearm-to-hand chain.
        PartDefinition chwytLewy = barkLewy.addOrReplaceChild("left_forearm", CubeListBuilder.create().texOffs(0, 68).mirror().addBox(-3.4F, -0.5F, -3.4F, 6.8F, 12.5F, 6.8F).texOffs(156, 115).mirror().addBox(-3.0F, -2.0F, -0.8F, 6.0F, 3.5F, 4.4F), PartPose.offsetAndRotation(0.0F, 14.0F, 0.0F, -0.15830135F, 0.0F, 0.0F));
        barkLewy.addOrReplaceChild("left_kolec1", CubeListBuilder.create().texOffs(116, 125).mirror(false).addBox(-0.9F, -3.0F, -0.9F, 1.8F, 3.3F, 1.8F).texOffs(220, 125).mirror(false).addBox(-0.45F, -5.0F, -0.45F, 0.9F, 2.01F, 0.9F), PartPose.offsetAndRotation(3.6F, -4.6F, -1.8F, 0.0F, 0.0F, 0.6108652381980153F));
        barkLewy.addOrReplaceChild("left_kolec2", CubeListBuilder.create().texOffs(208, 125).mirror(false).addBox(-0.8F, -2.4F, -0.8F, 1.6F, 2.7F, 1.6F).texOffs(228, 125).mirror(false).addBox(-0.4F, -4.0F, -0.4F, 0.8F, 1.61F, 0.8F), PartPose.offsetAndRotation(3.6F, -4.6F, 2.2F, 0.0F, 0.0F, 0.6108652381980153F));
        // rogi
        PartDefinition rog2Prawy = rogPrawy.addOrReplaceChild("right_horn2", CubeListBuilder.create().texOffs(172, 102).mirror(false).addBox(-1.6F, -6.5F, -1.6F, 3.2F, 7.0F, 3.2F), PartPose.offsetAndRotation(0.0F, -6.2F, 0.0F, 0.0F, 0.0F, 1.0471975511965976F));
        PartDefinition rog2Lewy = rogLewy.addOrReplaceChild("left_horn2", CubeListBuilder.create().texOffs(204, 102).mirror(false).addBox(-1.6F, -6.5F, -1.6F, 3.2F, 7.0F, 3.2F), PartPose.offsetAndRotation(0.0F, -6.2F, 0.0F, 0.0F, 0.0F, -1.0471975511965976F));
        // dłonie
        PartDefinition chwytPrawy = przedramiePrawe.addOrReplaceChild("right_hand", CubeListBuilder.create().texOffs(220, 88).mirror(false).addBox(-3.3F, -0.5F, -3.3F, 6.6F, 5.5F, 6.6F), PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        chwytLewy.addOrReplaceChild("left_hand", CubeListBuilder.create().texOffs(0, 102).mirror().addBox(-3.3F, -0.5F, -3.3F, 6.6F, 5.5F, 6.6F), PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition rog3Prawy = rog2Prawy.addOrReplaceChild("right_horn3", CubeListBuilder.create().texOffs(110, 115).mirror(false).addBox(-1.15F, -5.5F, -1.15F, 2.3F, 6.0F, 2.3F), PartPose.offsetAndRotation(0.0F, -6.2F, 0.0F, 0.6981317007977318F, 0.0F, 0.6108652381980153F));
        PartDefinition rog3Lewy = rog2Lewy.addOrReplaceChild("left_horn3", CubeListBuilder.create().texOffs(122, 115).mirror(false).addBox(-1.15F, -5.5F, -1.15F, 2.3F, 6.0F, 2.3F), PartPose.offsetAndRotation(0.0F, -6.2F, 0.0F, 0.6981317007977318F, 0.0F, -0.6108652381980153F));
        // topór w prawej dłoni
        chwytPrawy.addOrReplaceChild("axe", CubeListBuilder.create().texOffs(0, 0).mirror(false).addBox(-1.0F, -12.0F, -1.0F, 2.0F, 43.0F, 2.0F).texOffs(124, 125).mirror(false).addBox(-1.4F, -13.5F, -1.4F, 2.8F, 2.5F, 2.8F).texOffs(220, 102).mirror(false).addBox(-1.3F, -4.0F, -1.3F, 2.6F, 8.0F, 2.6F).texOffs(178, 115).mirror(false).addBox(-1.3F, 9.0F, -1.3F, 2.6F, 6.0F, 2.6F).texOffs(28, 102).mirror(false).addBox(-1.6F, 21.0F, -1.6F, 3.2F, 9.0F, 3.2F).texOffs(8, 0).mirror(false).addBox(-0.6F, 17.5F, -13.0F, 1.2F, 16.0F, 11.6F).texOffs(190, 115).mirror(false).addBox(-0.5F, 15.5F, -10.0F, 1.0F, 3.0F, 6.0F).texOffs(204, 115).mirror(false).addBox(-0.6F, 23.0F, 1.4F, 1.2F, 2.6F, 6.0F).texOffs(220, 115).mirror(false).addBox(-0.8F, 30.0F, -0.8F, 1.6F, 6.5F, 1.6F).texOffs(136, 125).mirror(false).addBox(-1.4F, 19.0F, 1.4F, 2.8F, 3.0F, 2.8F), PartPose.offsetAndRotation(0.0F, 2.5F, 0.0F, -1.7926277245355444F, 0.10855947417954847F, -2.378534642723365F));
        rog3Prawy.addOrReplaceChild("right_horn4", CubeListBuilder.create().texOffs(20, 125).mirror(false).addBox(-0.7F, -4.5F, -0.7F, 1.4F, 5.0F, 1.4F), PartPose.offsetAndRotation(0.0F, -5.2F, 0.0F, 0.6981317007977318F, 0.0F, 0.4363323129985824F));
        rog3Lewy.addOrReplaceChild("left_horn4", CubeListBuilder.create().texOffs(28, 125).mirror(false).addBox(-0.7F, -4.5F, -0.7F, 1.4F, 5.0F, 1.4F), PartPose.offsetAndRotation(0.0F, -5.2F, 0.0F, 0.6981317007977318F, 0.0F, -0.4363323129985824F));

        // Texture size 256 by 256: each texOffs above, together with the unwrapped size of its
        // box, has to fit inside this area.
        return LayerDefinition.create(siatka, 256, 256);
    }

    // geometria samego topora
    static LayerDefinition topor() {
        // Builds a separate mesh whose root holds only the axe.
        MeshDefinition siatka = new MeshDefinition();
        PartDefinition korzen = siatka.getRoot();
        // Unlike the held copy, this axe has no rotation; its origin sits at (0, -12, 3), and
        // since the haft box starts at y -12 and is 43 tall, the haft spans y -24 to 19 relative
        // to the root.
        korzen.addOrReplaceChild("axe", CubeListBuilder.create().texOffs(0, 0).mirror(false).addBox(-1.0F, -12.0F, -1.0F, 2.0F, 43.0F, 2.0F).texOffs(124, 125).mirror(false).addBox(-1.4F, -13.5F, -1.4F, 2.8F, 2.5F, 2.8F).texOffs(220, 102).mirror(false).addBox(-1.3F, -4.0F, -1.3F, 2.6F, 8.0F, 2.6F).texOffs(178, 115).mirror(false).addBox(-1.3F, 9.0F, -1.3F, 2.6F, 6.0F, 2.6F).texOffs(28, 102).mirror(false).addBox(-1.6F, 21.0F, -1.6F, 3.2F, 9.0F, 3.2F).texOffs(8, 0).mirror(false).addBox(-0.6F, 17.5F, -13.0F, 1.2F, 16.0F, 11.6F).texOffs(190, 115).mirror(false).addBox(-0.5F, 15.5F, -10.0F, 1.0F, 3.0F, 6.0F).texOffs(204, 115).mirror(false).addBox(-0.6F, 23.0F, 1.4F, 1.2F, 2.6F, 6.0F).texOffs(220, 115).mirror(false).addBox(-0.8F, 30.0F, -0.8F, 1.6F, 6.5F, 1.6F).texOffs(136, 125).mirror(false).addBox(-1.4F, 19.0F, 1.4F, 2.8F, 3.0F, 2.8F), PartPose.offset(-0.0F, -12.0F, 3.0F));
        // Uses the same 256 by 256 size as warstwa(), so the copied texOffs keep the same UV
        // layout as the held axe.
        return LayerDefinition.create(siatka, 256, 256);
    }
}
