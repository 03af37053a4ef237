/*
 * Defines the troll's keyframe animations as static AnimationDefinition constants: idle sway,
 * overhead club blow, side swing, vomiting, collapse, roar and getting up. The string constants
 * name the model parts that each channel drives. Small private factories turn degree, position and
 * scale triples into Keyframes with either Catmull-Rom or linear interpolation, and wrap them in
 * rotation, position or scale AnimationChannels. Every definition is built once, in static
 * initializers, through AnimationDefinition.Builder: a length in seconds, optional looping, then
 * one addAnimation call per part and channel. BEZCZYNNOSC and PADNIECIE loop; the rest play once.
 */
package talrivo.client.troll;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Animacje trolla budowane z AnimationDefinition.
 *
 * Nazwy kości muszą się zgadzać ze strukturą modelu trolla.
 */
public final class TrollAnimacje {
  /**
   * Private constructor: the class only holds static constants and helpers, so it cannot be
   * instantiated.
   */
  private TrollAnimacje() {}

  /**
   * Each string below is the part name passed to addAnimation, so it must equal a part name in the
   * troll model exactly. A channel is tied to its part only through this string. TULOW gets
   * several channels in one definition (rotation and position, or rotation and scale); the builder
   * keeps every channel added for the same name rather than replacing the earlier one.
   */
  public static final String TULOW = "body";
  /**
   * The head is animated in all seven definitions, as are TULOW and PRAWA_REKA.
   */
  public static final String GLOWA = "head";
  public static final String PRAWA_REKA = "right_arm";
  /**
   * Forearm parts get their own rotation channels in CIOS, ZAMACH (right only), WYMIOTY,
   * PADNIECIE, RYK and WSTAWANIE, on top of the upper-arm rotations.
   */
  public static final String PRAWE_PRZEDRAMIE = "right_forearm";
  public static final String PRAWA_PIESC = "right_hand";
  public static final String LEWA_REKA = "left_arm";
  public static final String LEWE_PRZEDRAMIE = "left_forearm";
  public static final String LEWA_PIESC = "left_hand";
  /**
   * The legs and shins are animated only by PADNIECIE and WSTAWANIE. Both use a position of y -7.0
   * with rotation -80 degrees on X, and the shins use 160 degrees. WSTAWANIE's first keyframes
   * must keep the same values so that standing up starts from the collapsed pose.
   */
  public static final String PRAWA_NOGA = "right_leg";
  public static final String PRAWA_GOLEN = "right_shin";
  public static final String LEWA_NOGA = "left_leg";
  public static final String LEWA_GOLEN = "left_shin";
  /**
   * The club is rotated in every definition except WYMIOTY. For example, it reaches 105 degrees on
   * X at the moment of impact in CIOS and is held at 100 degrees throughout PADNIECIE.
   */
  public static final String MACZUGA = "club";

  /**
   * Rotation keyframe at time czas in seconds; degreeVec converts the given degrees to radians, so
   * 2.5 degrees becomes about 0.0436 rad. Catmull-Rom interpolation also draws on the keyframes
   * before and after a segment, so motion eases smoothly through held poses. Because of that, the
   * curve can pass beyond values that two equal neighbouring keyframes seem to hold.
   */
  private static Keyframe obrot(float czas, float x, float y, float z) {
    return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
  }

  /**
   * Same rotation keyframe but with LINEAR interpolation. The interpolation of the later keyframe
   * governs the segment that ends at it. In CIOS, for example, the right arm moves from -185
   * degrees at 0.58 s to -75 degrees at 0.65 s at a constant rate: 110 degrees in 0.07 s, with no
   * easing. This makes the blow one sharp straight drop, while the other segments stay smooth.
   */
  private static Keyframe obrotProsto(float czas, float x, float y, float z) {
    return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
  }

  /**
   * Position offset keyframe with Catmull-Rom interpolation. posVec negates the y value when it
   * stores it, so the y given here is read with the opposite sign to the model's own Y axis. For
   * example, PADNIECIE's body y of -8.0 is stored as 8.0, and BEZCZYNNOSC's 0.6 bob is stored as
   * -0.6.
   */
  private static Keyframe polozenie(float czas, float x, float y, float z) {
    return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
  }

  /**
   * Linear position keyframe, used once: in CIOS the body jumps from y 0.5 at 0.58 s to y -1.5, z
   * 1.0 at 0.65 s. The move is timed with the linear rotation keyframes of the same blow.
   */
  private static Keyframe polozenieProsto(float czas, float x, float y, float z) {
    return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
  }

  /**
   * Scale keyframe; scaleVec stores each factor minus one, so 1.0 means no change. For example,
   * WYMIOTY's (1.08, 1.05, 1.12) at 0.6 s is stored as (0.08, 0.05, 0.12) and swells the body by
   * 8, 5 and 12 percent. Factors are doubles because scaleVec takes doubles, while time stays a
   * float like the other keyframes.
   */
  private static Keyframe rozmiar(float czas, double x, double y, double z) {
    return new Keyframe(czas, KeyframeAnimations.scaleVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
  }

  /**
   * Builds a rotation channel from keyframes that must be listed in ascending time, as all calls
   * here are. Playback searches the timestamps to find the surrounding pair. Past the last
   * keyframe, the channel holds that keyframe's value. This is why the one-shot definitions end
   * with zero rotation at their full length, which returns each part to rest.
   */
  private static AnimationChannel obroty(Keyframe... klatki) {
    return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
  }

  /**
   * Position channel built the same way. The looping definitions start and end their position
   * keyframes on the same value, 0.0 in BEZCZYNNOSC and -8.0 in PADNIECIE, so the loop seam has no
   * jump.
   */
  private static AnimationChannel polozenia(Keyframe... klatki) {
    return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
  }

  /**
   * Scale channel, used only by WYMIOTY for the body. It is held at factor 1.0 from 0.9 s to 2.2
   * s, so the swell lasts only for the lean-back phase.
   */
  private static AnimationChannel rozmiary(Keyframe... klatki) {
    return new AnimationChannel(AnimationChannel.Targets.SCALE, klatki);
  }

  /** Bezczynność: kołysanie i rozglądanie się (pozycja tułowia, zapętlone). */
  public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(3.0F).looping()
      .addAnimation(TULOW, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(1.5F, 2.5F, 0.0F, 0.0F),
          obrot(3.0F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(TULOW, polozenia(
          polozenie(0.0F, 0.0F, 0.0F, 0.0F),
          polozenie(1.5F, 0.0F, 0.6F, 0.0F),
          polozenie(3.0F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, -3.0F),
          obrot(1.5F, -4.0F, 0.0F, -6.0F),
          obrot(3.0F, 0.0F, 0.0F, -3.0F)))
      .addAnimation(MACZUGA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(1.5F, -4.0F, 0.0F, 3.0F),
          obrot(3.0F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 3.0F),
          obrot(1.5F, 4.0F, 0.0F, 6.0F),
          obrot(3.0F, 0.0F, 0.0F, 3.0F)))
      .addAnimation(GLOWA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(1.0F, -3.0F, 5.0F, 0.0F),
          obrot(2.2F, -2.0F, -4.0F, 0.0F),
          obrot(3.0F, 0.0F, 0.0F, 0.0F)))
      .build();

  /** Cios maczugą: zamach prawą ręką z góry w dół z pochyleniem tułowia (LINEAR na uderzeniu). */
  public static final AnimationDefinition CIOS = AnimationDefinition.Builder.withLength(1.3F)
      .addAnimation(PRAWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.45F, -185.0F, 0.0F, -12.0F),
          obrot(0.58F, -185.0F, 0.0F, -10.0F),
          obrotProsto(0.65F, -75.0F, 0.0F, 0.0F),
          obrot(0.9F, -70.0F, 0.0F, 0.0F),
          obrot(1.3F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWE_PRZEDRAMIE, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.45F, -15.0F, 0.0F, 0.0F),
          obrot(0.58F, -15.0F, 0.0F, 0.0F),
          obrotProsto(0.65F, 0.0F, 0.0F, 0.0F),
          obrot(0.9F, 0.0F, 0.0F, 0.0F),
          obrot(1.3F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(MACZUGA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.45F, 65.0F, 0.0F, 0.0F),
          obrot(0.58F, 65.0F, 0.0F, 0.0F),
          obrotProsto(0.65F, 105.0F, 0.0F, 0.0F),
          obrot(0.9F, 105.0F, 0.0F, 0.0F),
          obrot(1.3F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(TULOW, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.45F, -12.0F, 0.0F, 0.0F),
          obrot(0.58F, -12.0F, 0.0F, 0.0F),
          obrotProsto(0.65F, 22.0F, 0.0F, 0.0F),
          obrot(0.9F, 25.0F, 0.0F, 0.0F),
          obrot(1.3F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(TULOW, polozenia(
          polozenie(0.0F, 0.0F, 0.0F, 0.0F),
          polozenie(0.58F, 0.0F, 0.5F, 0.0F),
          polozenieProsto(0.65F, 0.0F, -1.5F, 1.0F),
          polozenie(0.9F, 0.0F, -1.5F, 1.0F),
          polozenie(1.3F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.45F, -30.0F, 0.0F, 25.0F),
          obrot(0.58F, -30.0F, 0.0F, 25.0F),
          obrotProsto(0.65F, 20.0F, 0.0F, 10.0F),
          obrot(1.3F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWE_PRZEDRAMIE, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.45F, -30.0F, 0.0F, 0.0F),
          obrotProsto(0.65F, 10.0F, 0.0F, 0.0F),
          obrot(1.3F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(GLOWA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.45F, -20.0F, 0.0F, 0.0F),
          obrot(0.58F, -20.0F, 0.0F, 0.0F),
          obrotProsto(0.65F, 15.0F, 0.0F, 0.0F),
          obrot(1.3F, 0.0F, 0.0F, 0.0F)))
      .build();

  /** Zamach boczny maczugą z obrotem tułowia (LINEAR na uderzeniu). */
  public static final AnimationDefinition ZAMACH = AnimationDefinition.Builder.withLength(1.1F)
      .addAnimation(TULOW, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, 0.0F, -45.0F, 0.0F),
          obrot(0.48F, 0.0F, -45.0F, 0.0F),
          obrotProsto(0.55F, 0.0F, 55.0F, 0.0F),
          obrot(0.8F, 0.0F, 60.0F, 0.0F),
          obrot(1.1F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, -55.0F, 0.0F, -70.0F),
          obrot(0.48F, -55.0F, 0.0F, -70.0F),
          obrotProsto(0.55F, -50.0F, 0.0F, -15.0F),
          obrot(0.8F, -45.0F, 0.0F, 5.0F),
          obrot(1.1F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWE_PRZEDRAMIE, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, -25.0F, 0.0F, 0.0F),
          obrotProsto(0.55F, -10.0F, 0.0F, 0.0F),
          obrot(0.8F, -10.0F, 0.0F, 0.0F),
          obrot(1.1F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(MACZUGA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, 75.0F, 0.0F, 0.0F),
          obrot(0.8F, 85.0F, 0.0F, 0.0F),
          obrot(1.1F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, -20.0F, 0.0F, 30.0F),
          obrotProsto(0.55F, -30.0F, 0.0F, 20.0F),
          obrot(1.1F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(GLOWA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, 0.0F, 30.0F, 0.0F),
          obrotProsto(0.55F, 0.0F, -30.0F, 0.0F),
          obrot(1.1F, 0.0F, 0.0F, 0.0F)))
      .build();

  /** Wymioty: pochylenie z „drżeniem” głowy i pulsowaniem tułowia. */
  public static final AnimationDefinition WYMIOTY = AnimationDefinition.Builder.withLength(2.2F)
      .addAnimation(TULOW, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.6F, -20.0F, 0.0F, 0.0F),
          obrot(0.9F, 35.0F, 0.0F, 0.0F),
          obrot(1.8F, 38.0F, 0.0F, 0.0F),
          obrot(2.2F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(TULOW, rozmiary(
          rozmiar(0.0F, 1.0D, 1.0D, 1.0D),
          rozmiar(0.6F, 1.08D, 1.05D, 1.12D),
          rozmiar(0.9F, 1.0D, 1.0D, 1.0D),
          rozmiar(2.2F, 1.0D, 1.0D, 1.0D)))
      .addAnimation(GLOWA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.6F, -35.0F, 0.0F, 0.0F),
          obrot(0.9F, 20.0F, 0.0F, 0.0F),
          obrot(1.05F, 22.0F, -8.0F, 0.0F),
          obrot(1.2F, 24.0F, 8.0F, 0.0F),
          obrot(1.35F, 22.0F, -8.0F, 0.0F),
          obrot(1.5F, 24.0F, 8.0F, 0.0F),
          obrot(1.65F, 22.0F, -6.0F, 0.0F),
          obrot(1.8F, 20.0F, 0.0F, 0.0F),
          obrot(2.2F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.6F, -45.0F, 0.0F, -10.0F),
          obrot(0.9F, 0.0F, 0.0F, -5.0F),
          obrot(1.8F, 0.0F, 0.0F, -5.0F),
          obrot(2.2F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWE_PRZEDRAMIE, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.6F, -65.0F, 0.0F, 0.0F),
          obrot(0.9F, -40.0F, 0.0F, 0.0F),
          obrot(1.8F, -40.0F, 0.0F, 0.0F),
          obrot(2.2F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.6F, -25.0F, 0.0F, 10.0F),
          obrot(0.9F, 30.0F, 0.0F, 0.0F),
          obrot(1.8F, 30.0F, 0.0F, 0.0F),
          obrot(2.2F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWE_PRZEDRAMIE, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.6F, -20.0F, 0.0F, 0.0F),
          obrot(0.9F, 10.0F, 0.0F, 0.0F),
          obrot(1.8F, 10.0F, 0.0F, 0.0F),
          obrot(2.2F, 0.0F, 0.0F, 0.0F)))
      .build();

  /**
   * Padnięcie: trwałe zgięcie tułowia i nóg (póza „klęku”), powolne kołysanie tułowia,
   * rąk i głowy; zapętlone.
   */
  public static final AnimationDefinition PADNIECIE = AnimationDefinition.Builder.withLength(2.0F).looping()
      .addAnimation(TULOW, polozenia(
          polozenie(0.0F, 0.0F, -8.0F, 0.0F),
          polozenie(1.0F, 0.0F, -7.4F, 0.0F),
          polozenie(2.0F, 0.0F, -8.0F, 0.0F)))
      .addAnimation(TULOW, obroty(
          obrot(0.0F, 30.0F, 0.0F, 0.0F),
          obrot(1.0F, 34.0F, 0.0F, 0.0F),
          obrot(2.0F, 30.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWA_NOGA, polozenia(polozenie(0.0F, 0.0F, -7.0F, 0.0F), polozenie(2.0F, 0.0F, -7.0F, 0.0F)))
      .addAnimation(LEWA_NOGA, polozenia(polozenie(0.0F, 0.0F, -7.0F, 0.0F), polozenie(2.0F, 0.0F, -7.0F, 0.0F)))
      .addAnimation(PRAWA_NOGA, obroty(obrot(0.0F, -80.0F, 0.0F, -8.0F), obrot(2.0F, -80.0F, 0.0F, -8.0F)))
      .addAnimation(LEWA_NOGA, obroty(obrot(0.0F, -80.0F, 0.0F, 8.0F), obrot(2.0F, -80.0F, 0.0F, 8.0F)))
      .addAnimation(PRAWA_GOLEN, obroty(obrot(0.0F, 160.0F, 0.0F, 0.0F), obrot(2.0F, 160.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_GOLEN, obroty(obrot(0.0F, 160.0F, 0.0F, 0.0F), obrot(2.0F, 160.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWA_REKA, obroty(
          obrot(0.0F, 5.0F, 0.0F, -12.0F),
          obrot(1.0F, 8.0F, 0.0F, -14.0F),
          obrot(2.0F, 5.0F, 0.0F, -12.0F)))
      .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0.0F, 0.0F, 0.0F, 0.0F), obrot(2.0F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(MACZUGA, obroty(obrot(0.0F, 100.0F, 0.0F, 0.0F), obrot(2.0F, 100.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_REKA, obroty(
          obrot(0.0F, 5.0F, 0.0F, 12.0F),
          obrot(1.0F, 8.0F, 0.0F, 14.0F),
          obrot(2.0F, 5.0F, 0.0F, 12.0F)))
      .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0.0F, 20.0F, 0.0F, 0.0F), obrot(2.0F, 20.0F, 0.0F, 0.0F)))
      .addAnimation(GLOWA, obroty(
          obrot(0.0F, 35.0F, 0.0F, 0.0F),
          obrot(1.0F, 30.0F, 6.0F, 0.0F),
          obrot(2.0F, 35.0F, 0.0F, 0.0F)))
      .build();

  /** Ryk: obie ręce uniesione wysoko, głowa i tułów odchylone do tyłu. */
  public static final AnimationDefinition RYK = AnimationDefinition.Builder.withLength(1.4F)
      .addAnimation(PRAWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, -135.0F, 0.0F, -40.0F),
          obrot(1.0F, -125.0F, 0.0F, -50.0F),
          obrot(1.4F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWE_PRZEDRAMIE, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, -35.0F, 0.0F, 0.0F),
          obrot(1.0F, -35.0F, 0.0F, 0.0F),
          obrot(1.4F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(MACZUGA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, 65.0F, 0.0F, 0.0F),
          obrot(1.0F, 65.0F, 0.0F, 0.0F),
          obrot(1.4F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_REKA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, -130.0F, 0.0F, 40.0F),
          obrot(1.0F, -120.0F, 0.0F, 50.0F),
          obrot(1.4F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWE_PRZEDRAMIE, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, -20.0F, 0.0F, 0.0F),
          obrot(1.0F, -20.0F, 0.0F, 0.0F),
          obrot(1.4F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(GLOWA, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, -35.0F, 0.0F, 0.0F),
          obrot(1.0F, -30.0F, 0.0F, 0.0F),
          obrot(1.4F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(TULOW, obroty(
          obrot(0.0F, 0.0F, 0.0F, 0.0F),
          obrot(0.4F, -20.0F, 0.0F, 0.0F),
          obrot(1.0F, -15.0F, 0.0F, 0.0F),
          obrot(1.4F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(TULOW, polozenia(
          polozenie(0.0F, 0.0F, 0.0F, 0.0F),
          polozenie(0.4F, 0.0F, 1.0F, 0.0F),
          polozenie(1.0F, 0.0F, 1.0F, 0.0F),
          polozenie(1.4F, 0.0F, 0.0F, 0.0F)))
      .build();

  /**
   * Wstawanie: wyprost z pozy padnięcia. Obejmuje wszystkie kanały używane przez PADNIECIE
   * (tułów obrót+pozycja, nogi, golenie, ręce, przedramiona, maczuga, głowa) i sprowadza je
   * do pozycji stojącej.
   */
  public static final AnimationDefinition WSTAWANIE = AnimationDefinition.Builder.withLength(0.7F)
      .addAnimation(TULOW, polozenia(
          polozenie(0.0F, 0.0F, -8.0F, 0.0F),
          polozenie(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(TULOW, obroty(
          obrot(0.0F, 30.0F, 0.0F, 0.0F),
          obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWA_NOGA, polozenia(polozenie(0.0F, 0.0F, -7.0F, 0.0F), polozenie(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_NOGA, polozenia(polozenie(0.0F, 0.0F, -7.0F, 0.0F), polozenie(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWA_NOGA, obroty(obrot(0.0F, -80.0F, 0.0F, -8.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_NOGA, obroty(obrot(0.0F, -80.0F, 0.0F, 8.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWA_GOLEN, obroty(obrot(0.0F, 160.0F, 0.0F, 0.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_GOLEN, obroty(obrot(0.0F, 160.0F, 0.0F, 0.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWA_REKA, obroty(obrot(0.0F, 5.0F, 0.0F, -12.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0.0F, 0.0F, 0.0F, 0.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(MACZUGA, obroty(obrot(0.0F, 100.0F, 0.0F, 0.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWA_REKA, obroty(obrot(0.0F, 5.0F, 0.0F, 12.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0.0F, 20.0F, 0.0F, 0.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .addAnimation(GLOWA, obroty(obrot(0.0F, 35.0F, 0.0F, 0.0F), obrot(0.7F, 0.0F, 0.0F, 0.0F)))
      .build();
}
