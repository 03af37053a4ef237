/*
 * Builds the keyframe animations for one multi-part model, once, when the class is initialized.
 * Each public AnimationDefinition field maps part names to rotation and position channels. Those
 * channels are assembled from the private keyframe helpers below. Each helper wraps a Minecraft
 * Keyframe in one of two ways. It picks either a degree rotation or a positional offset, and
 * either a smooth Catmull-Rom curve or a straight linear segment. obroty and polozenia then group
 * the keyframes into one channel each. BEZCZYNNOSC, DOWODZENIE and POSTAWA loop, and the other
 * clips play once over the length given to withLength. The P_ arrays hold the arm pose that
 * POSTAWA idles around, and PCHNIECIE, ZAMIATANIE, WIR and CIOS begin and end on it.
 */
package talrivo.client.skarrik;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Animacje Skarrika: klatki kluczowe obrotow i polozen czesci modelu.
 * Animacje bojowe zaczynaja i koncza sie w postawie bojowej (P_RA, P_RF, P_LA, P_LF).
 */
public final class SkarrikAnimacje {

  /**
   * The class only holds constants and static helpers, so the private constructor keeps it from
   * being instantiated.
   */
  private SkarrikAnimacje() {}

  /**
   * Every clip except POSTAWA animates this part, and it is the only part that also gets position
   * channels. Each clip that moves it adds its rotation and its position as two separate
   * addAnimation calls under this same name, and the builder keeps both channels. One-shot clips
   * bring its rotation back to zero, except WIR, which ends at 360 degrees of Y, the same facing
   * after a full turn. DOWODZENIE instead holds a -8 degree X lean at 0, 1 and 2 seconds, so its
   * loop wraps onto the same lean.
   */
  public static final String TULOW = "body";
  /**
   * Animated in every clip except UNIK and POSTAWA, and each of those clips starts and ends it at
   * zero. Y values turn it sideways and X values tilt it. In DOWODZENIE, -25 and +25 Y at 0.5 and
   * 1.5 seconds make the loop sweep to both sides and come back to centre.
   */
  public static final String GLOWA = "head";
  /**
   * Every clip that uses this part rotates it on X only, with values of zero or above. The largest
   * is 40 degrees in WEZWANIE. BEZCZYNNOSC gives it two short 8 degree snaps at 0.8 and 1.1
   * seconds, each dropping back to zero 0.15 seconds later, and then a long flat stretch to 2.4.
   */
  public static final String ZUCHWA = "jaw";
  /**
   * In BEZCZYNNOSC this ear is pinned at zero by keyframes at 0.0 and 1.7 seconds. It then flicks
   * to -15,0,-10 at 1.8 and settles by 2.0. The zero keyframe at 1.7 is what keeps it still for
   * most of the loop. Without it, the curve from 0.0 would already be heading toward the flick.
   */
  public static final String PRAWE_UCHO = "right_ear";
  /**
   * Animated only by WEZWANIE, where it mirrors the right ear with the Z sign flipped (15 against
   * -15). The idle ear flick therefore moves only the right ear.
   */
  public static final String LEWE_UCHO = "left_ear";
  /**
   * Moved in almost every clip. PCHNIECIE, ZAMIATANIE, WIR, CIOS and POSTAWA start it from P_RA.
   * BEZCZYNNOSC, RYK, WEZWANIE, UNIK, KOMBO, SKOK and ZMIANA start it from zero. Of those, ZMIANA
   * alone ends on the stance values. A clip added between these two groups has to pick which start
   * pose it continues from.
   */
  public static final String PRAWA_REKA = "right_arm";
  /**
   * Paired with PRAWA_REKA in the attacks, and bends only on X. In CIOS it goes from P_RF (-20) to
   * 50 for the wind-up and straight to 85 at the strike, then holds 85 until 1.1 seconds before
   * returning. POSTAWA keeps it at P_RF for the whole loop by giving two identical keyframes.
   */
  public static final String PRAWE_PRZEDRAMIE = "right_forearm";
  /**
   * Mirrors PRAWA_REKA in BEZCZYNNOSC, RYK and UNIK with the Z sign flipped: 2 against -2 in the
   * idle, and 35 against -35 in UNIK. The attack clips start it from P_LA, which sits much lower
   * on X (-45) than P_RA (20). So the two arms reach similar overhead angles from different
   * distances.
   */
  public static final String LEWA_REKA = "left_arm";
  /**
   * Follows the same stance rules as the right forearm. It is also the one forearm animated in
   * RYK, rising 10 degrees of X at 0.4 seconds and relaxing by 1.5.
   */
  public static final String LEWE_PRZEDRAMIE = "left_forearm";
  public static final String PRAWY_MIECZ = "right_sword";
  /**
   * Animated only in KOMBO and SKOK. In both it rotates to -40 X and is held there by two equal
   * keyframes (0.55 to 1.3 in KOMBO, 0.6 to 1.5 in SKOK), then eased back to zero. The equal pair
   * keeps the Catmull-Rom curve from sagging between them.
   */
  public static final String LEWY_MIECZ = "left_sword";
  public static final String WLOCZNIA = "spear";
  public static final String DRZEWCE = "back_pole";
  /**
   * Animated in UNIK, KOMBO, SKOK, PCHNIECIE, ZAMIATANIE, WIR and CIOS. In ZAMIATANIE and WIR it
   * moves opposite to LEWA_NOGA, for example 15 against -15 at 0.95 seconds, which gives a
   * stepping motion. In UNIK, SKOK and CIOS both legs take identical values.
   */
  public static final String PRAWA_NOGA = "right_leg";
  /**
   * Animated only in UNIK and SKOK, always bending against the leg above it. In UNIK the leg goes
   * to 25 while this part goes to -20 at 0.15 seconds. Then the leg goes to -25 while this part
   * goes to 30 at 0.4, so the two swings partly cancel.
   */
  public static final String PRAWA_GOLEN = "right_shin";
  /**
   * Mirrors PRAWA_NOGA in the clips listed there, and keeps the same timings, so both legs pass
   * through keyframes together.
   */
  public static final String LEWA_NOGA = "left_leg";
  /**
   * Same clips and values as PRAWA_GOLEN, so in UNIK and SKOK the two shins move as one.
   */
  public static final String LEWA_GOLEN = "left_shin";
  public static final String SPODNICA = "skirt";

  /**
   * Animated in every clip except POSTAWA, often swinging against the body. In CIOS it rises to 30
   * X while the body leans back -25 at 0.6 seconds. In SKOK it goes to 30 while the body is at -25
   * at 0.9.
   */
  public static final String OGON = "tail";
  /**
   * Animated only in BEZCZYNNOSC, swinging on Y between -12 and 14 degrees.
   */
  public static final String OGON2 = "tail2";
  /**
   * Also animated only in BEZCZYNNOSC, with the widest swing of the three tail parts, -14 to 16 on
   * Y, against -10 to 10 for OGON. The sway therefore grows toward the tip, while all three reach
   * their extremes at the same 1.2 seconds.
   */
  public static final String OGON3 = "tail3";

  /**
   * Builds a rotation keyframe from angles in degrees. KeyframeAnimations.degreeVec converts them
   * to radians. The values are offsets added to the part's existing rotation, so 0,0,0 leaves the
   * part as the model posed it. Angles are not wrapped, so 0 to 360 is a full turn, as in WIR,
   * rather than no motion.
   */
  private static Keyframe obrot(float czas, float x, float y, float z) {
    // The interpolation stored here governs the segment that ends at this keyframe. Catmull-Rom
    // fits a curve through the neighbouring keyframes as well, so a value can briefly go past its
    // keyframes. Keyframes with equal values on both sides of a stretch stop that drift.
    return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
  }

  /**
   * Stance overload for the P_ arrays. Indexes 0 to 2 are read when the animation fields are
   * initialized, so the array needs at least three entries. Entries past the third are ignored.
   */
  private static Keyframe obrot(float czas, float[] v) {
    // The numbers are copied into a new vector at this call, so the built Keyframe does not follow
    // later changes to the array.
    return obrot(czas, v[0], v[1], v[2]);
  }

  /**
   * Linear variant used for the fast strikes. Because the segment into this keyframe takes its
   * interpolation, the move runs as a straight line from the previous keyframe. For example,
   * KOMBO's body goes from Y 30 at 0.2 seconds to -35 at 0.35. Halfway, at 0.275 seconds, it sits
   * at 30 + 0.5 × (-65) = -2.5, with no curve overshoot.
   */
  private static Keyframe obrotProsto(float czas, float x, float y, float z) {
    // The keyframe after this one keeps its own interpolation. So a linear strike followed by
    // obrot eases out on a curve, as KOMBO does from 0.35 to 0.55 seconds.
    return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
  }

  /**
   * Builds a position keyframe. KeyframeAnimations.posVec flips the sign of Y, so in these
   * definitions positive Y moves the part up. SKOK crouches to -2.5 and then lifts to 1.0. The
   * offsets are added to the part's position in model units.
   */
  private static Keyframe polozenie(float czas, float x, float y, float z) {
    // Catmull-Rom is used here for the same reason as in obrot: slow moves like the idle breathing
    // (0 to 0.4 Y and back) come out smooth.
    return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
  }

  /**
   * Linear variant for impacts. In CIOS the body goes from (0, 1, 0) at 0.6 seconds straight to
   * (0, -2, -1) at 0.85. At 0.725 seconds it is at (0, -0.5, -0.5), halfway along both Y and Z.
   */
  private static Keyframe polozenieProsto(float czas, float x, float y, float z) {
    // The segment into this keyframe is the only one made linear. The hold that follows it in most
    // clips, using the same values on polozenie, keeps the part still until the recovery.
    return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
  }

  /**
   * Packs keyframes into one rotation channel. The library looks up the current segment by
   * searching the keyframe times, so they must rise in order within each call. The last time
   * should equal the clip length. For a one-shot clip, playback past the end holds the last value,
   * so the clip ends at its last pose. For a looping clip, time wraps at the length, so the first
   * and last keyframes must match. BEZCZYNNOSC, for example, uses 0,0,0 at both 0.0 and 2.4.
   */
  private static AnimationChannel obroty(Keyframe... klatki) {
    // A clip can call obroty and polozenia for the same part name. The builder stores both
    // channels, and both are applied.
    return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
  }

  /**
   * Position counterpart of obroty, with the same rule that times rise within the call. In every
   * clip, only TULOW gets a position channel.
   */
  private static AnimationChannel polozenia(Keyframe... klatki) {
    // The POSITION target adds the offset to the part's position rather than replacing it,
    // matching how rotations are applied.
    return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
  }

  // Postawa bojowa: obroty rak i przedramion w stopniach
  private static final float[] P_RA = {20f, 0f, -5f};
  /**
   * The stance arrays must stay declared above every animation field that reads them. Java
   * initializes static fields in order, and a simple-name forward reference in an initializer does
   * not compile. ZMIANA ends on these same four poses (20,0,-5, then -20, -45,0,15 and -25) but
   * writes them as literals. Editing an array here therefore does not change where ZMIANA ends.
   */
  private static final float[] P_RF = {-20f, 0f, 0f};
  /**
   * POSTAWA raises this arm by 3 degrees of X at 1.2 seconds, from -45 to -42, and returns to it
   * at 2.4. The same small lift is applied to P_RA, from 20 to 23, so both arms rise and fall
   * together in the loop.
   */
  private static final float[] P_LA = {-45f, 0f, 15f};
  /**
   * Only X is non-zero in both forearm stances. POSTAWA holds them fixed, and the attacks bend
   * them on X alone.
   */
  private static final float[] P_LF = {-25f, 0f, 0f};

  // Bezczynnosc - petla, 2.4s
  public static final AnimationDefinition BEZCZYNNOSC =
      AnimationDefinition.Builder.withLength(2.4F)
          .looping()
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(1.2F, -3f, 0f, 0f),
                  obrot(2.4F, 0f, 0f, 0f)))
          .addAnimation(
              TULOW,
              polozenia(
                  polozenie(0.0F, 0f, 0f, 0f),
                  polozenie(1.2F, 0f, 0.4F, 0f),
                  polozenie(2.4F, 0f, 0f, 0f)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.6F, 4f, 15f, 0f),
                  obrot(1.4F, 2f, -12f, 0f),
                  obrot(2.4F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.8F, 8f, 0f, 0f),
                  obrot(0.95F, 0f, 0f, 0f),
                  obrot(1.1F, 8f, 0f, 0f),
                  obrot(1.25F, 0f, 0f, 0f),
                  obrot(2.4F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWE_UCHO,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(1.7F, 0f, 0f, 0f),
                  obrot(1.8F, -15f, 0f, -10f),
                  obrot(2.0F, 0f, 0f, 0f),
                  obrot(2.4F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(1.2F, 4f, 0f, 2f),
                  obrot(2.4F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(1.2F, 4f, 0f, -2f),
                  obrot(2.4F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, -10f, 0f),
                  obrot(1.2F, 4f, 10f, 0f),
                  obrot(2.4F, 0f, -10f, 0f)))
          .addAnimation(
              OGON2,
              obroty(
                  obrot(0.0F, 0f, -12f, 0f),
                  obrot(1.2F, 0f, 14f, 0f),
                  obrot(2.4F, 0f, -12f, 0f)))
          .addAnimation(
              OGON3,
              obroty(
                  obrot(0.0F, 0f, -14f, 0f),
                  obrot(1.2F, 0f, 16f, 0f),
                  obrot(2.4F, 0f, -14f, 0f)))
          .build();

  // Ryk - 1 raz, 1.5s
  public static final AnimationDefinition RYK =
      AnimationDefinition.Builder.withLength(1.5F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, -25f, 0f, 0f), // wznosi klatke do gory
                  obrot(1.1F, -22f, 0f, 0f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, -80f, 0f, 45f),
                  obrot(1.1F, -85f, 0f, 40f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, -110f, 0f, -45f),
                  obrot(1.1F, -115f, 0f, -40f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              LEWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, 10f, 0f, 0f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, -20f, 0f, 0f),
                  obrot(0.6F, -22f, 6f, 0f),
                  obrot(0.8F, -20f, -6f, 0f),
                  obrot(1.1F, -20f, 0f, 0f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, 35f, 0f, 0f),
                  obrot(1.1F, 32f, 0f, 0f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, 30f, 0f, 0f),
                  obrot(1.1F, 25f, 0f, 0f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .build();

  // Wezwanie - 1 raz, 1.5s
  public static final AnimationDefinition WEZWANIE =
      AnimationDefinition.Builder.withLength(1.5F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, -28f, 0f, 0f),
                  obrot(1.1F, -26f, 0f, 0f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              TULOW,
              polozenia(
                  polozenie(0.0F, 0f, 0f, 0f),
                  polozenie(0.45F, 0f, 1.0F, 0f),
                  polozenie(1.1F, 0f, 1.0F, 0f),
                  polozenie(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, -35f, 0f, 0f),
                  obrot(0.75F, -40f, 0f, 0f), // ryk w gore
                  obrot(1.1F, -35f, 0f, 0f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, 40f, 0f, 0f),
                  obrot(1.1F, 38f, 0f, 0f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWE_UCHO,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, 25f, 0f, -15f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              LEWE_UCHO,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, 25f, 0f, 15f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, 40f, 0f, 0f),
                  obrot(1.1F, 38f, 0f, 0f),
                  obrot(1.5F, 0f, 0f, 0f)))
          .build();

  // Dowodzenie - petla, 2s
  public static final AnimationDefinition DOWODZENIE =
      AnimationDefinition.Builder.withLength(2.0F)
          .looping()
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, -8f, 0f, 0f),
                  obrot(0.5F, -10f, 8f, 3f), // odchylenie w lewo
                  obrot(1.0F, -8f, 0f, 0f),
                  obrot(1.5F, -10f, -8f, -3f), // odchylenie w prawo
                  obrot(2.0F, -8f, 0f, 0f)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.5F, -5f, -25f, 0f), // patrzy w lewo
                  obrot(1.0F, 0f, 0f, 0f),
                  obrot(1.5F, -5f, 25f, 0f), // patrzy w prawo
                  obrot(2.0F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.25F, 15f, 0f, 0f), // lekki warkot
                  obrot(0.4F, 0f, 0f, 0f),
                  obrot(0.55F, 15f, 0f, 0f),
                  obrot(0.7F, 0f, 0f, 0f),
                  obrot(2.0F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 10f, -20f, 0f),
                  obrot(1.0F, 10f, 20f, 0f),
                  obrot(2.0F, 10f, -20f, 0f)))
          .build();

  // Unik - 1 raz, 0.6s
  public static final AnimationDefinition UNIK =
      AnimationDefinition.Builder.withLength(0.6F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.15F, -18f, 0f, 0f),
                  obrot(0.4F, -10f, 0f, 0f),
                  obrot(0.6F, 0f, 0f, 0f)))
          .addAnimation(
              TULOW,
              polozenia(
                  polozenie(0.0F, 0f, 0f, 0f),
                  polozenie(0.15F, 0f, 1.5F, 0f),
                  polozenie(0.4F, 0f, -1.0F, 0f),
                  polozenie(0.6F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.15F, 25f, 0f, 0f),
                  obrot(0.4F, -25f, 0f, 0f),
                  obrot(0.6F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.15F, 25f, 0f, 0f),
                  obrot(0.4F, -25f, 0f, 0f),
                  obrot(0.6F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_GOLEN,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.15F, -20f, 0f, 0f),
                  obrot(0.4F, 30f, 0f, 0f),
                  obrot(0.6F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_GOLEN,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.15F, -20f, 0f, 0f),
                  obrot(0.4F, 30f, 0f, 0f),
                  obrot(0.6F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.2F, 10f, 0f, 35f),
                  obrot(0.6F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.2F, 10f, 0f, -35f),
                  obrot(0.6F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.2F, 35f, 0f, 0f),
                  obrot(0.6F, 0f, 0f, 0f)))
          .build();

  // Kombo - 1 raz, 1.7s
  public static final AnimationDefinition KOMBO =
      AnimationDefinition.Builder.withLength(1.7F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  // ciosy zamachowe na boki
                  obrot(0.2F, -5f, 30f, 0f),
                  obrotProsto(0.35F, 5f, -35f, 0f),
                  obrot(0.55F, -5f, -40f, 0f),
                  obrotProsto(0.7F, 5f, 35f, 0f),
                  // zakonczenie: cios w dol
                  obrot(0.9F, -22f, 0f, 0f),
                  obrotProsto(1.1F, 18f, 0f, 0f),
                  // powrot
                  obrot(1.3F, 16f, 0f, 0f),
                  obrot(1.7F, 0f, 0f, 0f)))
          .addAnimation(
              TULOW,
              polozenia(
                  polozenie(0.0F, 0f, 0f, 0f),
                  polozenieProsto(0.35F, 0f, -0.5F, -1.0F), // uderzenie do przodu
                  polozenie(0.55F, 0f, 0f, 0f),
                  polozenieProsto(0.7F, 0f, -0.5F, -1.0F),
                  polozenie(0.9F, 0f, 1.0F, 0f),
                  polozenieProsto(1.1F, 0f, -1.5F, -2.0F),
                  polozenie(1.3F, 0f, -1.5F, -2.0F),
                  polozenie(1.7F, 0f, 0f, 0f)))
          // prawa reka: dwa machy, zamach w gore, ciecie w dol
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.2F, -10f, 0f, 55f),
                  obrotProsto(0.35F, -45f, 0f, -35f), // pchniecie do przodu
                  obrot(0.55F, -30f, 0f, -20f),
                  obrot(0.7F, -10f, 0f, 10f), // drugi mach
                  obrot(0.9F, -120f, 0f, 15f), // mocne zamachniecie do gory
                  obrotProsto(1.1F, -15f, 0f, -10f), // szybkie ciecie dolem
                  obrot(1.3F, -12f, 0f, -10f),
                  obrot(1.7F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.2F, 15f, 0f, 0f),
                  obrotProsto(0.35F, 20f, 0f, 0f),
                  obrot(0.9F, -20f, 0f, 0f),
                  obrotProsto(1.1F, 25f, 0f, 0f), // ciecie
                  obrot(1.7F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.35F, -10f, 0f, -20f),
                  obrot(0.55F, -30f, 0f, -60f),
                  obrotProsto(0.7F, -60f, 0f, 35f),
                  obrot(0.8F, -60f, 0f, 30f),
                  obrot(0.9F, -130f, 0f, -15f),
                  obrotProsto(1.1F, -30f, 0f, 10f),
                  obrot(1.3F, -28f, 0f, 10f),
                  obrot(1.7F, 0f, 0f, 0f)))
          .addAnimation(
              LEWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, 10f, 0f, 0f),
                  obrotProsto(0.7F, 15f, 0f, 0f),
                  obrot(0.9F, -10f, 0f, 0f),
                  obrotProsto(1.1F, 20f, 0f, 0f),
                  obrot(1.7F, 0f, 0f, 0f)))
          .addAnimation(
              LEWY_MIECZ,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, -40f, 0f, 0f),
                  obrot(1.3F, -40f, 0f, 0f),
                  obrot(1.7F, 0f, 0f, 0f)))
          // glowa podaza za ciosami
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.2F, 0f, -20f, 0f),
                  obrotProsto(0.35F, 0f, 25f, 0f),
                  obrot(0.55F, 0f, 25f, 0f),
                  obrotProsto(0.7F, 0f, -25f, 0f),
                  obrot(0.9F, 15f, 0f, 0f),
                  obrotProsto(1.1F, -12f, 0f, 0f),
                  obrot(1.7F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.35F, 20f, 0f, 0f),
                  obrot(0.7F, 20f, 0f, 0f),
                  obrot(1.1F, 30f, 0f, 0f), // krotki ryk przy ostatnim ciosie
                  obrot(1.7F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(1.1F, -20f, 0f, 0f),
                  obrot(1.3F, -20f, 0f, 0f),
                  obrot(1.7F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(1.1F, 15f, 0f, 0f),
                  obrot(1.3F, 15f, 0f, 0f),
                  obrot(1.7F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.35F, 0f, 25f, 0f),
                  obrot(0.7F, 0f, -25f, 0f),
                  obrot(1.1F, 20f, 0f, 0f),
                  obrot(1.7F, 0f, 0f, 0f)))
          .build();

  // Skok z ciosem - 1 raz, 1.9s
  public static final AnimationDefinition SKOK =
      AnimationDefinition.Builder.withLength(1.9F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, 15f, 0f, 0f), // przysiad
                  obrotProsto(0.6F, -20f, 0f, 0f), // odepchniecie
                  obrot(0.9F, -25f, 0f, 0f), // lot
                  obrot(1.1F, -22f, 0f, 0f), // szczyt
                  obrotProsto(1.2F, 22f, 0f, 0f), // lad
                  obrot(1.5F, 20f, 0f, 0f), // amortyzacja
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              TULOW,
              polozenia(
                  polozenie(0.0F, 0f, 0f, 0f),
                  polozenie(0.55F, 0f, -2.5F, 0f), // przysiad do skoku
                  polozenieProsto(0.6F, 0f, 1.0F, 0f), // w gore
                  polozenie(1.1F, 0f, 1.0F, 0f), // lot
                  polozenieProsto(1.2F, 0f, -3.0F, -1.0F), // lad
                  polozenie(1.5F, 0f, -2.5F, -1.0F),
                  polozenie(1.9F, 0f, 0f, 0f)))
          // prawa reka: zamach w gore i ciecie przy ladowaniu
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, 45f, 0f, 15f),
                  obrotProsto(0.6F, -100f, 0f, 10f),
                  obrot(0.9F, -150f, 0f, 15f), // wyzej
                  obrot(1.1F, -150f, 0f, 10f),
                  obrotProsto(1.2F, -40f, 0f, -5f), // ciecie przy ladowaniu
                  obrot(1.5F, -38f, 0f, -5f),
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, 45f, 0f, -15f),
                  obrotProsto(0.6F, -110f, 0f, -10f),
                  obrot(0.9F, -160f, 0f, -15f),
                  obrot(1.1F, -160f, 0f, -10f),
                  obrotProsto(1.2F, -55f, 0f, 5f),
                  obrot(1.5F, -52f, 0f, 5f),
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.9F, -25f, 0f, 0f), // miecz wzniesiony gdy na szczycie
                  obrotProsto(1.2F, 25f, 0f, 0f), // opadanie miecza
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              LEWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.9F, -25f, 0f, 0f),
                  obrotProsto(1.2F, 25f, 0f, 0f),
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              LEWY_MIECZ,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.6F, -40f, 0f, 0f),
                  obrot(1.5F, -40f, 0f, 0f),
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, -30f, 0f, 0f),
                  obrotProsto(0.6F, 15f, 0f, 0f), // odepchniecie
                  obrot(0.9F, -35f, 0f, 0f), // podkurczenie
                  obrot(1.1F, -30f, 0f, 0f),
                  obrotProsto(1.2F, -30f, 0f, 0f), // amortyzacja ladowania
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, -30f, 0f, 0f),
                  obrotProsto(0.6F, 15f, 0f, 0f),
                  obrot(0.9F, -35f, 0f, 0f),
                  obrot(1.1F, -30f, 0f, 0f),
                  obrotProsto(1.2F, -30f, 0f, 0f),
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_GOLEN,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, 35f, 0f, 0f),
                  obrotProsto(0.6F, -15f, 0f, 0f),
                  obrot(0.9F, 40f, 0f, 0f), // podkurczone w locie
                  obrotProsto(1.2F, 35f, 0f, 0f),
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_GOLEN,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, 35f, 0f, 0f),
                  obrotProsto(0.6F, -15f, 0f, 0f),
                  obrot(0.9F, 40f, 0f, 0f),
                  obrotProsto(1.2F, 35f, 0f, 0f),
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, -15f, 0f, 0f),
                  obrot(0.9F, 15f, 0f, 0f),
                  obrotProsto(1.2F, -20f, 0f, 0f),
                  obrot(1.9F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, 15f, 0f, 0f), // przeciwwaga
                  obrot(0.9F, 30f, 0f, 0f),
                  obrot(1.2F, 20f, 0f, 0f),
                  obrot(1.9F, 0f, 0f, 0f)))
          .build();

  // Zmiana - 1 raz, 1.8s, konczy w postawie bojowej
  public static final AnimationDefinition ZMIANA =
      AnimationDefinition.Builder.withLength(1.8F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, -8f, 0f, 0f),
                  obrot(0.75F, -22f, -25f, 0f), // kłoni się w lewo
                  obrot(0.9F, -20f, -15f, 0f),
                  obrot(1.2F, -15f, 25f, 0f), // cięcie z lewej do prawej
                  obrot(1.5F, -4f, 0f, 0f), // powrót
                  obrot(1.8F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, 35f, 0f, 10f),
                  obrot(0.75F, -165f, 0f, -15f), // mach w lewo
                  obrotProsto(0.9F, -120f, 0f, 5f), // odchylenie
                  obrot(1.2F, -150f, 25f, 0f), // szerokie cięcie w prawo
                  obrot(1.5F, 0f, 0f, -5f),
                  obrot(1.8F, 20f, 0f, -5f)))
          .addAnimation(
              PRAWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, 15f, 0f, 0f),
                  obrot(0.75F, -50f, 0f, 0f),
                  obrot(0.9F, -30f, 0f, 0f),
                  obrot(1.2F, -20f, 0f, 0f),
                  obrot(1.8F, -20f, 0f, 0f)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, 30f, 0f, -10f), // balansuje
                  obrot(0.75F, 10f, 0f, -10f),
                  obrot(0.9F, -70f, 0f, 20f),
                  obrot(1.2F, -110f, 0f, 10f),
                  obrot(1.5F, -50f, 0f, 15f),
                  obrot(1.8F, -45f, 0f, 15f)))
          .addAnimation(
              LEWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, 20f, 0f, 0f),
                  obrot(0.9F, -20f, 0f, 0f),
                  obrot(1.8F, -25f, 0f, 0f)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.4F, 15f, 0f, 0f),
                  obrot(0.75F, 10f, 30f, 0f), // patrzy w lewo
                  obrot(1.2F, -15f, -20f, 0f), // patrzy w prawo
                  obrot(1.8F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(1.2F, 30f, 0f, 0f), // ryk
                  obrot(1.8F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.75F, 20f, 25f, 0f), // balansuje
                  obrot(1.2F, 25f, -25f, 0f),
                  obrot(1.8F, 0f, 0f, 0f)))
          .build();

  // Postawa bojowa - petla, 2.4s
  public static final AnimationDefinition POSTAWA =
      AnimationDefinition.Builder.withLength(2.4F)
          .looping()
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, P_RA),
                  obrot(1.2F, P_RA[0] + 3f, P_RA[1], P_RA[2]),
                  obrot(2.4F, P_RA)))
          .addAnimation(
              PRAWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_RF),
                  obrot(2.4F, P_RF)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, P_LA),
                  obrot(1.2F, P_LA[0] + 3f, P_LA[1], P_LA[2]),
                  obrot(2.4F, P_LA)))
          .addAnimation(
              LEWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_LF),
                  obrot(2.4F, P_LF)))
          .build();

  // Pchniecie - 1 raz, 1.3s
  public static final AnimationDefinition PCHNIECIE =
      AnimationDefinition.Builder.withLength(1.3F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, -5f, 25f, 0f), // odchyla tulow
                  obrotProsto(0.65F, 12f, -10f, 0f), // pchniecie
                  obrot(0.85F, 12f, -10f, 0f),
                  obrot(1.3F, 0f, 0f, 0f)))
          .addAnimation(
              TULOW,
              polozenia(
                  polozenie(0.0F, 0f, 0f, 0f),
                  polozenie(0.45F, 0f, 0.5F, 1.0F),
                  polozenieProsto(0.65F, 0f, -1.0F, -2.5F), // pchniecie w przod
                  polozenie(0.85F, 0f, -1.0F, -2.5F),
                  polozenie(1.3F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, P_RA),
                  obrot(0.45F, 43f, 0f, -5f), // zamach
                  obrotProsto(0.65F, -39f, 0f, -5f), // pchniecie
                  obrot(0.85F, -37f, 0f, -5f),
                  obrot(1.3F, P_RA)))
          .addAnimation(
              PRAWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_RF),
                  obrot(0.45F, -10f, 0f, 0f),
                  obrotProsto(0.65F, 60f, 0f, 0f),
                  obrot(0.85F, 60f, 0f, 0f),
                  obrot(1.3F, P_RF)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, P_LA),
                  obrot(0.45F, -30f, 0f, 15f),
                  obrotProsto(0.65F, -70f, 0f, 15f),
                  obrot(0.85F, -68f, 0f, 15f),
                  obrot(1.3F, P_LA)))
          .addAnimation(
              LEWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_LF),
                  obrot(0.65F, -10f, 0f, 0f),
                  obrot(1.3F, P_LF)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, 0f, -15f, 0f),
                  obrotProsto(0.65F, -10f, 10f, 0f),
                  obrot(1.3F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.65F, 30f, 0f, 0f), // bojowy skrzek
                  obrot(1.3F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.65F, -25f, 0f, 0f),
                  obrot(0.85F, -25f, 0f, 0f),
                  obrot(1.3F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.65F, 20f, 0f, 0f),
                  obrot(0.85F, 20f, 0f, 0f),
                  obrot(1.3F, 0f, 0f, 0f)))
          .build();

  // Zamiatanie - 1 raz, 2s
  public static final AnimationDefinition ZAMIATANIE =
      AnimationDefinition.Builder.withLength(2.0F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.6F, -5f, -55f, 0f), // skret w lewo
                  obrot(0.95F, -8f, -62f, 0f),
                  obrotProsto(1.15F, 8f, 70f, 0f), // szybki zwrot w prawo
                  obrot(1.35F, 8f, 78f, 0f),
                  obrot(2.0F, 0f, 0f, 0f)))
          .addAnimation(
              TULOW,
              polozenia(
                  polozenie(0.0F, 0f, 0f, 0f),
                  polozenie(0.95F, 0f, -1.0F, 0f),
                  polozenieProsto(1.15F, 0f, -1.5F, -1.0F),
                  polozenie(1.35F, 0f, -1.5F, -1.0F),
                  polozenie(2.0F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, P_RA),
                  obrot(0.6F, 0f, -20f, -35f), // przenosi miecz w lewo
                  obrot(0.95F, -5f, -25f, -40f),
                  obrotProsto(1.15F, -70f, 30f, 50f), // szybkie ciecie
                  obrot(1.35F, -70f, 35f, 55f),
                  obrot(2.0F, P_RA)))
          .addAnimation(
              PRAWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_RF),
                  obrot(0.95F, -15f, 0f, 0f),
                  obrotProsto(1.15F, -10f, 0f, 0f),
                  obrot(2.0F, P_RF)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, P_LA),
                  obrot(0.6F, -20f, 0f, -35f),
                  obrot(0.95F, -15f, 0f, -45f),
                  obrotProsto(1.15F, -75f, 0f, 45f),
                  obrot(1.35F, -75f, 0f, 50f),
                  obrot(2.0F, P_LA)))
          .addAnimation(
              LEWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_LF),
                  obrot(0.95F, -20f, 0f, 0f),
                  obrot(1.15F, -10f, 0f, 0f),
                  obrot(2.0F, P_LF)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.95F, 5f, 40f, 0f),
                  obrotProsto(1.15F, 0f, -45f, 0f), // szybki zwrot glowy
                  obrot(1.35F, 0f, -45f, 0f),
                  obrot(2.0F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.95F, 15f, 0f, 0f),
                  obrot(1.15F, 35f, 0f, 0f),
                  obrot(2.0F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.95F, 15f, 0f, 0f),
                  obrot(1.15F, -20f, 0f, 0f),
                  obrot(2.0F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.95F, -15f, 0f, 0f),
                  obrot(1.15F, 20f, 0f, 0f),
                  obrot(2.0F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.95F, 0f, 35f, 0f),
                  obrot(1.15F, 0f, -40f, 0f),
                  obrot(2.0F, 0f, 0f, 0f)))
          .build();

  // Wir - pelny obrot tulowia, 1 raz, 1.8s
  public static final AnimationDefinition WIR =
      AnimationDefinition.Builder.withLength(1.8F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, 8f, -40f, 0f), // zamach przed obrotem
                  obrotProsto(0.55F, 8f, -40f, 0f),
                  obrotProsto(0.7F, 8f, 80f, 0f),
                  obrotProsto(0.85F, 8f, 200f, 0f),
                  obrotProsto(1.0F, 8f, 320f, 0f),
                  obrot(1.2F, 6f, 335f, 0f), // wyrownanie
                  obrot(1.8F, 0f, 360f, 0f))) // pelny obrot
          .addAnimation(
              TULOW,
              polozenia(
                  polozenie(0.0F, 0f, 0f, 0f),
                  polozenie(0.45F, 0f, -1.5F, 0f),
                  polozenie(1.0F, 0f, -1.5F, 0f),
                  polozenie(1.8F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, P_RA),
                  obrot(0.45F, -5f, 0f, 20f),
                  obrot(1.0F, -5f, 0f, 25f),
                  obrot(1.8F, P_RA)))
          .addAnimation(
              PRAWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_RF),
                  obrot(0.45F, 22f, 0f, 0f),
                  obrot(1.0F, 22f, 0f, 0f),
                  obrot(1.8F, P_RF)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, P_LA),
                  obrot(0.45F, -40f, 0f, 20f),
                  obrot(1.0F, -40f, 0f, 25f),
                  obrot(1.8F, P_LA)))
          .addAnimation(
              LEWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_LF),
                  obrot(0.45F, -20f, 0f, 0f),
                  obrot(1.8F, P_LF)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, 10f, 30f, 0f),
                  obrot(0.6F, 5f, -20f, 0f),
                  obrot(1.0F, 5f, -20f, 0f),
                  obrot(1.8F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.55F, 30f, 0f, 0f), // skrzek podczas wiru
                  obrot(1.0F, 30f, 0f, 0f),
                  obrot(1.8F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, -12f, 0f, 0f),
                  obrot(0.65F, 15f, 0f, 0f),
                  obrot(0.85F, -15f, 0f, 0f),
                  obrot(1.0F, 10f, 0f, 0f),
                  obrot(1.8F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, 12f, 0f, 0f),
                  obrot(0.65F, -15f, 0f, 0f),
                  obrot(0.85F, 15f, 0f, 0f),
                  obrot(1.0F, -10f, 0f, 0f),
                  obrot(1.8F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.45F, 10f, 30f, 0f),
                  obrot(0.7F, 10f, -40f, 0f),
                  obrot(1.0F, 10f, -40f, 0f),
                  obrot(1.8F, 0f, 0f, 0f)))
          .build();

  // Cios z gory - 1 raz, 1.6s
  public static final AnimationDefinition CIOS =
      AnimationDefinition.Builder.withLength(1.6F)
          .addAnimation(
              TULOW,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.6F, -25f, 0f, 0f), // odchylenie przed ciosem
                  obrotProsto(0.85F, 18f, 0f, 0f), // cios
                  obrot(1.1F, 16f, 0f, 0f), // zwolnienie
                  obrot(1.6F, 0f, 0f, 0f)))
          .addAnimation(
              TULOW,
              polozenia(
                  polozenie(0.0F, 0f, 0f, 0f),
                  polozenie(0.6F, 0f, 1.0F, 0f), // uniesienie
                  polozenieProsto(0.85F, 0f, -2.0F, -1.0F), // uderzenie
                  polozenie(1.1F, 0f, -2.0F, -1.0F),
                  polozenie(1.6F, 0f, 0f, 0f)))
          // obie rece: zamach nad glowe i ciecie w dol
          .addAnimation(
              PRAWA_REKA,
              obroty(
                  obrot(0.0F, P_RA),
                  obrot(0.6F, -127f, 0f, 0f), // zamach nad glowe
                  obrotProsto(0.85F, -30f, 0f, -5f), // ciecie
                  obrot(1.1F, -28f, 0f, -5f),
                  obrot(1.6F, P_RA)))
          .addAnimation(
              PRAWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_RF),
                  obrot(0.6F, 50f, 0f, 0f),
                  obrotProsto(0.85F, 85f, 0f, 0f),
                  obrot(1.1F, 85f, 0f, 0f),
                  obrot(1.6F, P_RF)))
          .addAnimation(
              LEWA_REKA,
              obroty(
                  obrot(0.0F, P_LA),
                  obrot(0.6F, -165f, 0f, 15f), // zamach nad glowe
                  obrotProsto(0.85F, -80f, 0f, 15f),
                  obrot(1.1F, -78f, 0f, 15f),
                  obrot(1.6F, P_LA)))
          .addAnimation(
              LEWE_PRZEDRAMIE,
              obroty(
                  obrot(0.0F, P_LF),
                  obrot(0.6F, -30f, 0f, 0f),
                  obrot(0.85F, -10f, 0f, 0f),
                  obrot(1.6F, P_LF)))
          .addAnimation(
              GLOWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.6F, 20f, 0f, 0f),
                  obrotProsto(0.85F, -15f, 0f, 0f),
                  obrot(1.6F, 0f, 0f, 0f)))
          .addAnimation(
              ZUCHWA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.6F, 20f, 0f, 0f), // krotki skrzek
                  obrot(0.85F, 35f, 0f, 0f), // ryk
                  obrot(1.6F, 0f, 0f, 0f)))
          .addAnimation(
              PRAWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.6F, 8f, 0f, 0f),
                  obrotProsto(0.85F, -15f, 0f, 0f),
                  obrot(1.6F, 0f, 0f, 0f)))
          .addAnimation(
              LEWA_NOGA,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.6F, 8f, 0f, 0f),
                  obrotProsto(0.85F, -15f, 0f, 0f),
                  obrot(1.6F, 0f, 0f, 0f)))
          .addAnimation(
              OGON,
              obroty(
                  obrot(0.0F, 0f, 0f, 0f),
                  obrot(0.6F, 30f, 0f, 0f), // przeciwwaga
                  obrotProsto(0.85F, -10f, 0f, 0f),
                  obrot(1.6F, 0f, 0f, 0f)))
          .build();
}
