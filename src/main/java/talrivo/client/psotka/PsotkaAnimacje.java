/*
 * Defines five keyframe rotation animations for the Psotka model, timed in seconds and
 * interpolated with Catmull-Rom. Channels target parts by the name constants, which
 * PsotkaGeometria also uses to build the mesh, so a renamed part must change in both places or the
 * channel stops reaching it. PsotkaModel bakes each definition once and applies it every frame
 * from the matching AnimationState.
 */
package talrivo.client.psotka;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

public final class PsotkaAnimacje {

    /**
     * ZAD and LEB name parts used by the geometry and the model's lookup; no channel below targets
     * them.
     */
    public static final String ZAD = "zad";
    public static final String OGON = "ogon";
    public static final String TULOW = "tulow";
    public static final String LAPA_P = "lapa_p";
    public static final String LAPA_L = "lapa_l";
    public static final String GLOWA = "glowa";
    public static final String LEB = "leb";
    public static final String UCHO_P = "ucho_p";
    public static final String UCHO_L = "ucho_l";

    private PsotkaAnimacje() {
    }

    /**
     * Builds one rotation keyframe with the time in seconds and the angles in degrees, converted
     * by degreeVec; for example, o(1F, 0F, 20F, 0F) sets a 20 degree Y rotation at one second.
     */
    private static Keyframe o(float czas, float x, float y, float z) {
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Wraps keyframes into a rotation-only channel; every list below is written in ascending time.
     */
    private static AnimationChannel obroty(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }

    /**
     * A looping 4-second idle. The tail swings between -20 and +20 degrees of yaw, reversing each
     * second and ending at its start value so the loop has no jump. The torso dips 2 degrees at 2
     * s. Each ear flicks once, left at 3.0 to 3.3 s and right at 1.2 to 1.5 s, so the flicks never
     * overlap.
     */
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(4F).looping()
            .addAnimation(OGON, obroty(
                    o(0F, 0F, -20F, 0F),
                    o(1F, 0F, 20F, 0F),
                    o(2F, 0F, -20F, 0F),
                    o(3F, 0F, 20F, 0F),
                    o(4F, 0F, -20F, 0F)))
            .addAnimation(TULOW, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(2F, -2F, 0F, 0F),
                    o(4F, 0F, 0F, 0F)))
            .addAnimation(UCHO_L, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(3F, 0F, 0F, 0F),
                    o(3.1F, 0F, 0F, 25F),
                    o(3.3F, 0F, 0F, 0F),
                    o(4F, 0F, 0F, 0F)))
            .addAnimation(UCHO_P, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(1.2F, 0F, 0F, 0F),
                    o(1.3F, 0F, 0F, -25F),
                    o(1.5F, 0F, 0F, 0F),
                    o(4F, 0F, 0F, 0F)))
            .build();

    /**
     * Plays once over 2 seconds. The torso pitches to -18 degrees at 1.2 s while LAPA_P reaches
     * -125 pitch with 50 roll. Every channel ends at zero at 2 s.
     */
    public static final AnimationDefinition WEZWANIE = AnimationDefinition.Builder.withLength(2F)
            .addAnimation(TULOW, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.4F, -14F, 0F, 0F),
                    o(1.2F, -18F, 0F, 0F),
                    o(1.6F, -12F, 0F, 0F),
                    o(2F, 0F, 0F, 0F)))
            .addAnimation(LAPA_P, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.6F, -100F, 0F, 40F),
                    o(1.2F, -125F, 0F, 50F),
                    o(1.6F, -95F, 0F, 35F),
                    o(2F, 0F, 0F, 0F)))
            .addAnimation(GLOWA, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.6F, 8F, 0F, 0F),
                    o(1.2F, 4F, 0F, 0F),
                    o(2F, 0F, 0F, 0F)))
            .addAnimation(UCHO_P, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.6F, -15F, 0F, 0F),
                    o(1.6F, -15F, 0F, 0F),
                    o(2F, 0F, 0F, 0F)))
            .addAnimation(UCHO_L, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.6F, -15F, 0F, 0F),
                    o(1.6F, -15F, 0F, 0F),
                    o(2F, 0F, 0F, 0F)))
            .addAnimation(OGON, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.6F, -35F, 0F, 0F),
                    o(1.6F, -35F, 0F, 0F),
                    o(2F, 0F, 0F, 0F)))
            .build();

    /**
     * Lasts 1.5 seconds. The head and tail pitch to 25 degrees by 0.3 s and hold until 1.1 s,
     * while the ears roll to -50 and +50, mirrored.
     */
    public static final AnimationDefinition ZAL = AnimationDefinition.Builder.withLength(1.5F)
            .addAnimation(GLOWA, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.3F, 25F, 0F, 0F),
                    o(1.1F, 25F, 0F, 0F),
                    o(1.5F, 0F, 0F, 0F)))
            .addAnimation(UCHO_P, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.3F, 0F, 0F, -50F),
                    o(1.1F, 0F, 0F, -50F),
                    o(1.5F, 0F, 0F, 0F)))
            .addAnimation(UCHO_L, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.3F, 0F, 0F, 50F),
                    o(1.1F, 0F, 0F, 50F),
                    o(1.5F, 0F, 0F, 0F)))
            .addAnimation(OGON, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.3F, 25F, 0F, 0F),
                    o(1.1F, 25F, 0F, 0F),
                    o(1.5F, 0F, 0F, 0F)))
            .build();

    /**
     * Lasts 2.5 seconds. The torso and head pitch to 25 and 30 degrees, hold from 0.6 to 1.4 s,
     * pass zero to -10 at 2 s and settle at 2.5 s; LAPA_P holds -45 meanwhile.
     */
    public static final AnimationDefinition KONIEC = AnimationDefinition.Builder.withLength(2.5F)
            .addAnimation(TULOW, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.6F, 25F, 0F, 0F),
                    o(1.4F, 25F, 0F, 0F),
                    o(2F, -10F, 0F, 0F),
                    o(2.5F, 0F, 0F, 0F)))
            .addAnimation(GLOWA, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.6F, 30F, 0F, 0F),
                    o(1.4F, 30F, 0F, 0F),
                    o(2F, -10F, 0F, 0F),
                    o(2.5F, 0F, 0F, 0F)))
            .addAnimation(LAPA_P, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.6F, -45F, 0F, 0F),
                    o(1.4F, -45F, 0F, 0F),
                    o(2F, 0F, 0F, 0F)))
            .build();

    /**
     * The shortest animation, 0.8 seconds: it reaches its pose by 0.15 s and holds it until 0.6 s.
     * In that pose the ears are rolled to -60 and +60, the torso is pitched to 10 and the tail to
     * -45.
     */
    public static final AnimationDefinition OBURZENIE = AnimationDefinition.Builder.withLength(0.8F)
            .addAnimation(TULOW, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.15F, 10F, 0F, 0F),
                    o(0.6F, 10F, 0F, 0F),
                    o(0.8F, 0F, 0F, 0F)))
            .addAnimation(UCHO_P, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.15F, 0F, 0F, -60F),
                    o(0.6F, 0F, 0F, -60F),
                    o(0.8F, 0F, 0F, 0F)))
            .addAnimation(UCHO_L, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.15F, 0F, 0F, 60F),
                    o(0.6F, 0F, 0F, 60F),
                    o(0.8F, 0F, 0F, 0F)))
            .addAnimation(OGON, obroty(
                    o(0F, 0F, 0F, 0F),
                    o(0.15F, -45F, 0F, 0F),
                    o(0.6F, -45F, 0F, 0F),
                    o(0.8F, 0F, 0F, 0F)))
            .build();
}
