/*
 * Defines the Deathrattler's keyframe animations as shared AnimationDefinition constants, each
 * built once when the class is initialised. Small private factories turn (time, x, y, z) numbers
 * into rotation keyframes in degrees or position keyframes, with Catmull-Rom or linear easing, and
 * group them into rotation or position channels. Every definition targets bones by the string
 * names declared first, which the animation system matches against the model's part names. Most
 * definitions are hand-written keyframe lists; the minigun one is generated by loops that insert
 * alternating recoil keyframes across a long firing hold. Only the idle cycle loops, and every
 * other definition starts and ends each channel at zero.
 */
package talrivo.client.deathrattler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Holds only static constants and helpers; the private constructor keeps it from being
 * instantiated.
 */
public final class DeathrattlerAnimacje {
    /**
     * Bone names used as animation targets: the animation system finds model parts by these exact
     * strings, so renaming a part in the model requires changing the matching string here, or its
     * channels stop moving it.
     */
    public static final String TULOW = "body", GLOWA = "head", ZUCHWA = "jaw",
            PRAWE_UCHO = "right_ear", LEWE_UCHO = "left_ear",
            PRAWA_REKA = "right_arm", PRAWE_PRZEDRAMIE = "right_forearm", PRAWE_DZIALO = "right_hand",
            LEWA_REKA = "left_arm", LEWE_PRZEDRAMIE = "left_forearm", LEWE_DZIALO = "left_hand",
            PRAWA_NOGA = "right_leg", PRAWA_GOLEN = "right_shin",
            LEWA_NOGA = "left_leg", LEWA_GOLEN = "left_shin", SPODNICA = "skirt",
            OGON = "tail", OGON2 = "tail2", OGON3 = "tail3";

    private DeathrattlerAnimacje() {}

    /**
     * Rotation keyframe in degrees (degreeVec converts them to radians) with Catmull-Rom easing.
     * The animation system applies the later keyframe's interpolation to the segment that ends at
     * it, so this gives a smooth approach to the pose.
     */
    private static Keyframe obrot(float czas, float x, float y, float z) {
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z),
                AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Same as obrot but linear, so the segment leading into this keyframe moves at constant speed
     * with no easing. The definitions below use it at impact moments to make a strike snap instead
     * of drift.
     */
    private static Keyframe obrotProsto(float czas, float x, float y, float z) {
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z),
                AnimationChannel.Interpolations.LINEAR);
    }

    /**
     * Position offset keyframe with Catmull-Rom easing; posVec stores the y argument with its sign
     * flipped, so y values here follow the opposite convention to the model's vertical axis.
     */
    private static Keyframe polozenie(float czas, float x, float y, float z) {
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z),
                AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Linear counterpart of polozenie, used for sudden lunges or drops where the body should
     * arrive abruptly.
     */
    private static Keyframe polozenieProsto(float czas, float x, float y, float z) {
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z),
                AnimationChannel.Interpolations.LINEAR);
    }

    /**
     * Wraps keyframes into a rotation channel. Keyframes must be passed in ascending time order
     * because the animation looks them up by timestamp; every call in this class does so.
     */
    private static AnimationChannel obroty(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }

    /**
     * Wraps keyframes into a position channel; the same ascending time order applies.
     */
    private static AnimationChannel polozenia(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
    }

    /**
     * Looping 2.6 s idle breath: every channel returns at 2.6 s to its value at 0 s, so the loop
     * wraps without a jump. The tail segments start and end off-centre (yaw -8, -10, -12) and
     * swing to the opposite side at the midpoint. The left ear keyframes stay at zero until 1.6 s,
     * then twitch to (-10, 0, 12) at 1.7 s and settle by 1.9 s. TULOW receives both a rotation and
     * a position channel; the builder keeps both for the same bone.
     */
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(2.6F).looping()
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(1.3F, -3, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(1.3F, 0, 0.6F, 0), polozenie(2.6F, 0, 0, 0)))
            .addAnimation(SPODNICA, obroty(obrot(0, 0, 0, 0), obrot(1.3F, 3, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(1.3F, 4, 0, 2), obrot(2.6F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(1.3F, 4, 0, -2), obrot(2.6F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(1.3F, -3, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(1.3F, -3, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.9F, 4, 10, 0), obrot(1.9F, 2, -8, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(1.3F, 6, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(LEWE_UCHO, obroty(obrot(0, 0, 0, 0), obrot(1.6F, 0, 0, 0), obrot(1.7F, -10, 0, 12),
                    obrot(1.9F, 0, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(OGON, obroty(obrot(0, 0, -8, 0), obrot(1.3F, 4, 8, 0), obrot(2.6F, 0, -8, 0)))
            .addAnimation(OGON2, obroty(obrot(0, 0, -10, 0), obrot(1.3F, 0, 12, 0), obrot(2.6F, 0, -10, 0)))
            .addAnimation(OGON3, obroty(obrot(0, 0, -12, 0), obrot(1.3F, 0, 14, 0), obrot(2.6F, 0, -12, 0)))
            .build();

    /**
     * One-shot 2.7 s pose: both arms rise to about -40 degrees by 0.45 s, then the arm pitch
     * wobbles between -30 and -34 while the torso rocks between -9 and -12. Both are held until
     * 2.2 s, leaving 0.5 s to ease back to zero. The forearms, head, legs, shins and tail are
     * posed by 0.5 to 0.7 s and held flat until 2.2 s.
     */
    public static final AnimationDefinition OGIEN = AnimationDefinition.Builder.withLength(2.7F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.5F, -12, 0, 0), obrot(0.7F, -10, 0, 0),
                    obrot(1.0F, -12, 0, 0), obrot(1.4F, -9, 0, 0), obrot(1.8F, -11, 0, 0),
                    obrot(2.2F, -10, 0, 0), obrot(2.7F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.5F, 0, -0.5F, 1.0F),
                    polozenie(2.2F, 0, -0.5F, 1.0F), polozenie(2.7F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.45F, -40, 0, -8), obrot(0.7F, -31, 0, -10),
                    obrot(0.85F, -34, 0, -10), obrot(1.1F, -30, 0, -10), obrot(1.45F, -33, 0, -10),
                    obrot(1.8F, -30, 0, -10), obrot(2.2F, -31, 0, -10), obrot(2.7F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.45F, -40, 0, 8), obrot(0.7F, -31, 0, 10),
                    obrot(0.95F, -30, 0, 10), obrot(1.25F, -34, 0, 10), obrot(1.6F, -30, 0, 10),
                    obrot(1.95F, -33, 0, 10), obrot(2.2F, -31, 0, 10), obrot(2.7F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.45F, -14, 0, 8), obrot(0.7F, -9, 0, 10),
                    obrot(2.2F, -9, 0, 10), obrot(2.7F, 0, 0, 0)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.45F, -14, 0, -8), obrot(0.7F, -9, 0, -10),
                    obrot(2.2F, -9, 0, -10), obrot(2.7F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.5F, 12, 0, 0), obrot(2.2F, 12, 0, 0),
                    obrot(2.7F, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(0.7F, 16, 0, 0), obrot(2.2F, 12, 0, 0),
                    obrot(2.7F, 0, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.5F, -12, 0, 4), obrot(2.2F, -12, 0, 4),
                    obrot(2.7F, 0, 0, 0)))
            .addAnimation(LEWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.5F, 10, 0, -4), obrot(2.2F, 10, 0, -4),
                    obrot(2.7F, 0, 0, 0)))
            .addAnimation(PRAWA_GOLEN, obroty(obrot(0, 0, 0, 0), obrot(0.5F, 8, 0, 0), obrot(2.2F, 8, 0, 0),
                    obrot(2.7F, 0, 0, 0)))
            .addAnimation(LEWA_GOLEN, obroty(obrot(0, 0, 0, 0), obrot(0.5F, -6, 0, 0), obrot(2.2F, -6, 0, 0),
                    obrot(2.7F, 0, 0, 0)))
            .addAnimation(OGON, obroty(obrot(0, 0, 0, 0), obrot(0.5F, -15, 0, 0), obrot(2.2F, -15, 0, 0),
                    obrot(2.7F, 0, 0, 0)))
            .build();

    /**
     * Built by a helper method, because its keyframe lists are generated by loops rather than
     * written out.
     */
    public static final AnimationDefinition MINIGUN = minigun();

    /**
     * Builds a 13.9 s one-shot: an aim pose by 0.6 to 0.8 s, a torso shudder and alternating arm
     * recoil that run until 13.3 s, then a 0.6 s return to zero. The generated lists start with
     * the fixed aim keyframes and end with fixed keyframes at koniec and dlugosc, so the loop
     * output must stay strictly between them in time.
     */
    private static AnimationDefinition minigun() {
        // koniec is when the firing hold ends and dlugosc is the total length; most of the
        // hand-written channels below use both values, so changing them retimes the whole
        // animation.
        float koniec = 13.3F, dlugosc = 13.9F;
        // Mutable list seeded with the aim-in keyframes ending at 0.8 s; the loop appends after
        // them.
        List<Keyframe> tulow = new ArrayList<>(List.of(obrot(0, 0, 0, 0), obrot(0.6F, -14, 0, 0),
                obrot(0.8F, -12, 0, 0)));
        // Drganie tułowia co 0,3 s aż do końca strzelania.
        int n = 0;
        // Starts after the last fixed keyframe at 0.8 s, so times keep rising.
        float t = 1.1F;
        // Stopping 0.25 s before koniec keeps a gap before the appended keyframe at 13.3 s.
        // Tracing it: t takes 1.1, 1.4, up to 12.8 (40 keyframes); the next value, 13.1, fails
        // against 13.05, so the last gap is 0.5 s.
        while (t < koniec - 0.25F) {
            // Even steps pitch to -13 and odd steps to -11, so the torso oscillates around -12,
            // the value held at koniec.
            tulow.add(obrot(t, n % 2 == 0 ? -13 : -11, 0, 0));
            t += 0.3F;
            n++;
        }
        // Settles the shudder on the mid value, then the next keyframe releases the pose over the
        // final 0.6 s.
        tulow.add(obrot(koniec, -12, 0, 0));
        tulow.add(obrot(dlugosc, 0, 0, 0));
        // Both arm lists share the aim-in timing and differ only in the sign of the roll,
        // mirroring the pose.
        List<Keyframe> prawa = new ArrayList<>(List.of(obrot(0, 0, 0, 0), obrot(0.6F, -50, 0, -10),
                obrot(0.8F, -46, 0, -10)));
        List<Keyframe> lewa = new ArrayList<>(List.of(obrot(0, 0, 0, 0), obrot(0.6F, -50, 0, 10),
                obrot(0.8F, -46, 0, 10)));
        // Naprzemienny odrzut rąk: pierwsze 5 klatek co 0,1 s, dalej co 0,2 s.
        n = 0;
        // Starts just after the 0.8 s aim keyframe.
        float t1 = 0.9F;
        // The 0.15 s margin keeps generated keyframes before the fixed one at koniec. Trace: steps
        // of 0.1 give 0.9 through 1.3 for n = 0..4, the step taken after n = 4 reaches 1.4, and
        // 0.2 steps then run to 13.0; 13.2 fails against 13.15. That gives 64 keyframes in all.
        while (t1 < koniec - 0.15F) {
            // The right arm takes -44 on even steps while the left takes -47, and the reverse on
            // odd steps, so the arms recoil in turn rather than together.
            prawa.add(obrot(t1, n % 2 == 0 ? -44 : -47, 0, -10));
            lewa.add(obrot(t1, n % 2 == 0 ? -47 : -44, 0, 10));
            // The step is chosen before n is incremented, so the first five steps are 0.1 s and
            // every later step is 0.2 s.
            t1 += n < 5 ? 0.1F : 0.2F;
            n++;
        }
        // The last loop step has n = 63, which is odd (right -47, left -44); both arms then
        // converge on -46 at koniec.
        prawa.add(obrot(koniec, -46, 0, -10)); lewa.add(obrot(koniec, -46, 0, 10));
        // Ends on zero at dlugosc, matching the length passed to the builder, so every channel
        // finishes at rest.
        prawa.add(obrot(dlugosc, 0, 0, 0)); lewa.add(obrot(dlugosc, 0, 0, 0));
        // toArray turns each generated list into the varargs array the channel factory expects.
        // The torso position channel moves to (0, -0.5, 1.5) by 0.6 s and holds it until koniec.
        return AnimationDefinition.Builder.withLength(dlugosc)
                .addAnimation(TULOW, obroty(tulow.toArray(Keyframe[]::new)))
                .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.6F, 0, -0.5F, 1.5F),
                        polozenie(koniec, 0, -0.5F, 1.5F), polozenie(dlugosc, 0, 0, 0)))
                .addAnimation(PRAWA_REKA, obroty(prawa.toArray(Keyframe[]::new)))
                .addAnimation(LEWA_REKA, obroty(lewa.toArray(Keyframe[]::new)))
                .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.6F, -14, 0, 8),
                        obrot(0.8F, -10, 0, 10), obrot(koniec, -10, 0, 10), obrot(dlugosc, 0, 0, 0)))
                .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.6F, -14, 0, -8),
                        obrot(0.8F, -10, 0, -10), obrot(koniec, -10, 0, -10), obrot(dlugosc, 0, 0, 0)))
                .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.6F, 10, 0, 0),
                        obrot(koniec, 10, 0, 0), obrot(dlugosc, 0, 0, 0)))
                .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(0.8F, 18, 0, 0),
                        obrot(koniec, 14, 0, 0), obrot(dlugosc, 0, 0, 0)))
                .addAnimation(PRAWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.6F, -14, 0, 4),
                        obrot(koniec, -14, 0, 4), obrot(dlugosc, 0, 0, 0)))
                .addAnimation(LEWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.6F, 12, 0, -4),
                        obrot(koniec, 12, 0, -4), obrot(dlugosc, 0, 0, 0)))
                .addAnimation(PRAWA_GOLEN, obroty(obrot(0, 0, 0, 0), obrot(0.6F, 10, 0, 0),
                        obrot(koniec, 10, 0, 0), obrot(dlugosc, 0, 0, 0)))
                .addAnimation(LEWA_GOLEN, obroty(obrot(0, 0, 0, 0), obrot(0.6F, -6, 0, 0),
                        obrot(koniec, -6, 0, 0), obrot(dlugosc, 0, 0, 0)))
                .addAnimation(OGON, obroty(obrot(0, 0, 0, 0), obrot(0.6F, -15, 0, 0),
                        obrot(koniec, -15, 0, 0), obrot(dlugosc, 0, 0, 0)))
                .build();
    }

    /**
     * 1.7 s overhead strike: the torso rears to -36 and the arms to -146 by 0.78 s, then linear
     * keyframes at 0.9 s slam them forward. The torso goes from -36 to 16, 52 degrees in 0.12 s;
     * halfway, at 0.84 s, it is at -10. The 1.2 s keyframes hold near the impact pose before the
     * last 0.5 s eases back to zero. The legs and shins also hit their impact values linearly at
     * 0.9 s.
     */
    public static final AnimationDefinition CIOS = AnimationDefinition.Builder.withLength(1.7F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.55F, -34, 0, 0), obrot(0.78F, -36, 0, 0),
                    obrotProsto(0.9F, 16, 0, 0), obrot(1.2F, 14, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.55F, 0, 1.5F, 0),
                    polozenie(0.78F, 0, 1.5F, 0), polozenieProsto(0.9F, 0, -2.5F, -1), polozenie(1.2F, 0, -2.5F, -1),
                    polozenie(1.7F, 0, 0, 0)))
            .addAnimation(SPODNICA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, 30, 0, 0), obrotProsto(0.9F, -14, 0, 0),
                    obrot(1.7F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, -140, 0, -10), obrot(0.78F, -146, 0, -10),
                    obrotProsto(0.9F, -60, 0, -8), obrot(1.2F, -58, 0, -8), obrot(1.7F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, -140, 0, 10), obrot(0.78F, -146, 0, 10),
                    obrotProsto(0.9F, -60, 0, 8), obrot(1.2F, -58, 0, 8), obrot(1.7F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.55F, -35, 0, 0), obrot(0.78F, -40, 0, 0),
                    obrotProsto(0.9F, 8, 0, 0), obrot(1.2F, 8, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.55F, -35, 0, 0), obrot(0.78F, -40, 0, 0),
                    obrotProsto(0.9F, 8, 0, 0), obrot(1.2F, 8, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, 30, 0, 0), obrotProsto(0.9F, -10, 0, 0),
                    obrot(1.2F, -8, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, 22, 0, 0), obrot(0.9F, 28, 0, 0),
                    obrot(1.2F, 8, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, 8, 0, 0), obrotProsto(0.9F, -16, 0, 0),
                    obrot(1.2F, -16, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(LEWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, 8, 0, 0), obrotProsto(0.9F, -16, 0, 0),
                    obrot(1.2F, -16, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(PRAWA_GOLEN, obroty(obrot(0, 0, 0, 0), obrot(0.55F, -8, 0, 0), obrotProsto(0.9F, 20, 0, 0),
                    obrot(1.2F, 20, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(LEWA_GOLEN, obroty(obrot(0, 0, 0, 0), obrot(0.55F, -8, 0, 0), obrotProsto(0.9F, 20, 0, 0),
                    obrot(1.2F, 20, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(OGON, obroty(obrot(0, 0, 0, 0), obrot(0.55F, 35, 0, 0), obrotProsto(0.9F, -15, 0, 0),
                    obrot(1.7F, 0, 0, 0)))
            .build();

    /**
     * 1.3 s horizontal swing: the torso winds up to yaw 35 by 0.4 s, then a linear segment reaches
     * yaw -40 at 0.6 s. Only the right arm sweeps, rolling from 65 to -25; the head and tail turn
     * against the body during the wind-up and follow it on the swing. The position channel drops
     * and pushes the torso to (0, -1.0, -1.5) at 0.6 s and holds it to 0.75 s.
     */
    public static final AnimationDefinition ZAMACH = AnimationDefinition.Builder.withLength(1.3F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -10, 35, 0), obrotProsto(0.6F, 6, -40, 0),
                    obrot(0.75F, 6, -42, 0), obrot(1.3F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.4F, 0, 0.5F, 0),
                    polozenieProsto(0.6F, 0, -1.0F, -1.5F), polozenie(0.75F, 0, -1.0F, -1.5F),
                    polozenie(1.3F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -30, 0, 65),
                    obrotProsto(0.6F, -72, 0, -25), obrot(0.75F, -70, 0, -30), obrot(1.3F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -30, 0, 0),
                    obrotProsto(0.6F, -5, 0, 0), obrot(1.3F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -10, 0, -10),
                    obrot(0.6F, 12, 0, 0), obrot(1.3F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.4F, 5, -25, 0),
                    obrotProsto(0.6F, 0, 25, 0), obrot(1.3F, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(0.6F, 25, 0, 0), obrot(1.3F, 0, 0, 0)))
            .addAnimation(OGON, obroty(obrot(0, 0, 0, 0), obrot(0.4F, 0, -20, 0), obrot(0.6F, 0, 25, 0),
                    obrot(1.3F, 0, 0, 0)))
            .build();

    /**
     * 2.6 s charge: a crouch to torso pitch -30 by 0.35 s, then a linear lunge at 0.9 s to pitch
     * 10 with the position dropped to y -1.5. The pose is held until 2.0 s, and the torso
     * overshoots to -4 at 2.3 s before settling. The forearms fold to -55 at 0.9 s while the upper
     * arms swing back to 8.
     */
    public static final AnimationDefinition SZARZA = AnimationDefinition.Builder.withLength(2.6F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -30, 0, 0), obrot(0.6F, -28, 0, 0),
                    obrotProsto(0.9F, 10, 0, 0), obrot(1.45F, 8, 0, 0), obrot(2.0F, 10, 0, 0),
                    obrot(2.3F, -4, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.35F, 0, 1.0F, 0),
                    polozenieProsto(0.9F, 0, -1.5F, 0), polozenie(2.0F, 0, -1.5F, 0), polozenie(2.6F, 0, 0, 0)))
            .addAnimation(SPODNICA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 28, 0, 0), obrot(0.9F, -20, 0, 0),
                    obrot(2.0F, -20, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 0, 0, 0), obrot(0.9F, -12, 0, 0),
                    obrot(2.0F, -12, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 35, 0, 0), obrot(0.9F, 15, 0, 0),
                    obrot(2.0F, 15, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -55, 0, 40), obrot(0.6F, -55, 0, 42),
                    obrotProsto(0.9F, 8, 0, 0), obrot(2.0F, 8, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -55, 0, -40), obrot(0.6F, -55, 0, -42),
                    obrotProsto(0.9F, 8, 0, 0), obrot(2.0F, 8, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -35, 0, 0),
                    obrotProsto(0.9F, -55, 0, 8), obrot(2.0F, -55, 0, 8), obrot(2.6F, 0, 0, 0)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -35, 0, 0),
                    obrotProsto(0.9F, -55, 0, -8), obrot(2.0F, -55, 0, -8), obrot(2.6F, 0, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 12, 0, 0), obrot(0.6F, -6, 0, 0),
                    obrot(0.9F, 0, 0, 0), obrot(2.6F, 0, 0, 0)))
            .addAnimation(OGON, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 30, 0, 0), obrot(0.9F, 25, 0, 0),
                    obrot(2.0F, 25, 0, 0), obrot(2.6F, 0, 0, 0)))
            .build();

    /**
     * 2.0 s recoil: the first keyframes of the torso, head and upper arms are linear at 0.2 s, so
     * the hit lands abruptly from rest. The head yaw then alternates -20, 20, -10 at 0.6, 1.0 and
     * 1.4 s, shaking back and forth. The torso position falls from (0, 0.5, 2.0) at 0.2 s to (0,
     * 0.3, 1.0) at 1.4 s before returning to zero.
     */
    public static final AnimationDefinition OGLUSZENIE = AnimationDefinition.Builder.withLength(2.0F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrotProsto(0.2F, -22, 0, 8), obrot(0.6F, -12, 0, -6),
                    obrot(1.0F, -14, 0, 6), obrot(1.4F, -10, 0, -4), obrot(2.0F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenieProsto(0.2F, 0, 0.5F, 2.0F),
                    polozenie(1.4F, 0, 0.3F, 1.0F), polozenie(2.0F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrotProsto(0.2F, -20, 15, 10), obrot(0.6F, 5, -20, -10),
                    obrot(1.0F, 5, 20, 10), obrot(1.4F, 5, -10, 0), obrot(2.0F, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(0.2F, 30, 0, 0), obrot(1.0F, 18, 0, 0),
                    obrot(2.0F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrotProsto(0.2F, 20, 0, 30), obrot(1.0F, 10, 0, 20),
                    obrot(2.0F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrotProsto(0.2F, 20, 0, -30), obrot(1.0F, 10, 0, -20),
                    obrot(2.0F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.2F, -20, 0, 0),
                    obrot(2.0F, 0, 0, 0)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.2F, -20, 0, 0),
                    obrot(2.0F, 0, 0, 0)))
            .addAnimation(PRAWE_UCHO, obroty(obrot(0, 0, 0, 0), obrot(0.2F, 20, 0, -20), obrot(2.0F, 0, 0, 0)))
            .addAnimation(LEWE_UCHO, obroty(obrot(0, 0, 0, 0), obrot(0.2F, 20, 0, 20), obrot(2.0F, 0, 0, 0)))
            .build();

    /**
     * 1.2 s sideways swipe led by the right arm: the torso winds up to yaw -25 by 0.35 s, then
     * swings linearly to 40 at 0.55 s. It mirrors BOK_LEWO: yaw and roll signs are flipped, the x
     * shift is -1 instead of 1, and the left and right bones swap roles. An edit to one should be
     * mirrored in the other to keep the pair symmetric.
     */
    public static final AnimationDefinition BOK_PRAWO = AnimationDefinition.Builder.withLength(1.2F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -6, -25, 0), obrotProsto(0.55F, 4, 40, 0),
                    obrot(0.7F, 4, 42, 0), obrot(1.2F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.35F, 0, 0.5F, 0),
                    polozenieProsto(0.55F, -1, -0.5F, 0), polozenie(1.2F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -35, -20, -20),
                    obrotProsto(0.55F, -30, 40, 60), obrot(0.7F, -28, 42, 62), obrot(1.2F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -25, 0, 0),
                    obrotProsto(0.55F, 0, 0, 0), obrot(1.2F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 6, 0, 0), obrot(0.55F, -10, 0, -10),
                    obrot(1.2F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 0, -15, 0), obrotProsto(0.55F, 0, 35, 0),
                    obrot(1.2F, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, 28, 0, 0), obrot(1.2F, 0, 0, 0)))
            .addAnimation(OGON, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 0, 15, 0), obrot(0.55F, 0, -25, 0),
                    obrot(1.2F, 0, 0, 0)))
            .build();

    /**
     * Mirror image of BOK_PRAWO, led by the left arm: the torso swings from yaw 25 to -40, and the
     * position shifts to x 1.
     */
    public static final AnimationDefinition BOK_LEWO = AnimationDefinition.Builder.withLength(1.2F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -6, 25, 0), obrotProsto(0.55F, 4, -40, 0),
                    obrot(0.7F, 4, -42, 0), obrot(1.2F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.35F, 0, 0.5F, 0),
                    polozenieProsto(0.55F, 1, -0.5F, 0), polozenie(1.2F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -35, 20, 20),
                    obrotProsto(0.55F, -30, -40, -60), obrot(0.7F, -28, -42, -62), obrot(1.2F, 0, 0, 0)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.35F, -25, 0, 0),
                    obrotProsto(0.55F, 0, 0, 0), obrot(1.2F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 6, 0, 0), obrot(0.55F, -10, 0, 10),
                    obrot(1.2F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 0, 15, 0), obrotProsto(0.55F, 0, -35, 0),
                    obrot(1.2F, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, 28, 0, 0), obrot(1.2F, 0, 0, 0)))
            .addAnimation(OGON, obroty(obrot(0, 0, 0, 0), obrot(0.35F, 0, -15, 0), obrot(0.55F, 0, 25, 0),
                    obrot(1.2F, 0, 0, 0)))
            .build();

    /**
     * 1.5 s roar: the torso rears to -30 and the jaw opens to 38 by 0.4 s, held with small
     * variations until 1.1 s. The head yaw alternates 6, -6, 4 between 0.6 and 1.0 s, a short
     * shake. The ears, arms, skirt and tail hold raised poses over the same 0.4 to 1.1 s window,
     * then every channel returns to zero by 1.5 s.
     */
    public static final AnimationDefinition RYK = AnimationDefinition.Builder.withLength(1.5F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -30, 0, 0), obrot(1.1F, -27, 0, 0),
                    obrot(1.5F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.4F, 0, 1.5F, 0),
                    polozenie(1.1F, 0, 1.5F, 0), polozenie(1.5F, 0, 0, 0)))
            .addAnimation(SPODNICA, obroty(obrot(0, 0, 0, 0), obrot(0.4F, 28, 0, 0), obrot(1.1F, 26, 0, 0),
                    obrot(1.5F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -60, 0, 55), obrot(0.75F, -65, 0, 50),
                    obrot(1.1F, -60, 0, 55), obrot(1.5F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -60, 0, -55), obrot(0.75F, -65, 0, -50),
                    obrot(1.1F, -60, 0, -55), obrot(1.5F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -35, 0, 0), obrot(1.1F, -35, 0, 0),
                    obrot(1.5F, 0, 0, 0)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -35, 0, 0), obrot(1.1F, -35, 0, 0),
                    obrot(1.5F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -10, 0, 0), obrot(0.6F, -12, 6, 0),
                    obrot(0.8F, -10, -6, 0), obrot(1.0F, -12, 4, 0), obrot(1.1F, -10, 0, 0), obrot(1.5F, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(obrot(0, 0, 0, 0), obrot(0.4F, 38, 0, 0), obrot(1.1F, 36, 0, 0),
                    obrot(1.5F, 0, 0, 0)))
            .addAnimation(PRAWE_UCHO, obroty(obrot(0, 0, 0, 0), obrot(0.4F, 25, 0, -15), obrot(1.1F, 25, 0, -15),
                    obrot(1.5F, 0, 0, 0)))
            .addAnimation(LEWE_UCHO, obroty(obrot(0, 0, 0, 0), obrot(0.4F, 25, 0, 15), obrot(1.1F, 25, 0, 15),
                    obrot(1.5F, 0, 0, 0)))
            .addAnimation(OGON, obroty(obrot(0, 0, 0, 0), obrot(0.4F, 35, 0, 0), obrot(1.1F, 30, 0, 0),
                    obrot(1.5F, 0, 0, 0)))
            .build();
}
