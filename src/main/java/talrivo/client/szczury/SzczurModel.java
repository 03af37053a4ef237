/*
 * Poses one rat model per frame from a render state. setupAnim first chooses which gear parts are
 * shown for the kind, then sets arm and weapon rotations procedurally, then adds head look, walk
 * cycle, arm swing and tail motion, and finally layers the baked keyframe animations on top. The
 * spear and bow poses are driven by tick timers from the state: fixed arm poses are blended per
 * angle, and the spear's orientation is blended with a quaternion slerp. Part handles and
 * animations are resolved once in the constructor, and the quaternion and vector fields are
 * per-instance scratch space reused on every frame.
 */
package talrivo.client.szczury;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import talrivo.common.szczury.Szczur;

/**
 * Model szczura. Ten sam kształt dla każdego rodzaju — różnią je tekstura i widoczne elementy
 * wyposażenia, a także proceduralne pozy rąk z bronią lub tarczą.
 */
public class SzczurModel extends EntityModel<SzczurStan> {

    /**
     * Turns the clamped head angles, which are given in degrees, into radians; for example the 55°
     * limit becomes about 0.96 rad.
     */
    private static final float R = 0.017453292f; // stopnie → radiany

    /**
     * Handles into the baked part tree, looked up once so setupAnim changes parts without name
     * lookups; gear parts among them are shown or hidden through visible on every frame.
     */
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart rightForearm;
    private final ModelPart leftArm;
    private final ModelPart leftForearm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart rightShin;
    private final ModelPart leftShin;
    private final ModelPart rightFoot;
    private final ModelPart leftFoot;
    private final ModelPart tail;
    private final ModelPart tail2;
    private final ModelPart tail3;
    private final ModelPart helmet;
    private final ModelPart pauldron;
    private final ModelPart scarf;
    private final ModelPart spear;
    private final ModelPart sword;
    private final ModelPart swordLeft;
    private final ModelPart shield;
    private final ModelPart bow;
    private final ModelPart stringUp;
    private final ModelPart stringDown;
    private final ModelPart arrow;
    private final ModelPart quiver;
    private final ModelPart hood;
    private final ModelPart armor;
    private final ModelPart heavyHelmet;
    private final ModelPart rightPauldron;
    private final ModelPart halberd;
    private final ModelPart loincloth;

    // Animacje kluczowane
    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation pchniecie;
    private final KeyframeAnimation ciecie;
    private final KeyframeAnimation skok;
    private final KeyframeAnimation uderzenieTarcza;
    private final KeyframeAnimation zachwianie;
    private final KeyframeAnimation drgniecie;
    private final KeyframeAnimation zamach;
    private final KeyframeAnimation seria;

    /**
     * Looks parts up by the names used in the layer definition, walking the hierarchy body → arm →
     * forearm → hand → weapon; a name missing from the layer makes getChild throw here. The hands
     * stay local because only their weapon children are needed later.
     */
    public SzczurModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.rightArm = body.getChild("right_arm");
        this.rightForearm = rightArm.getChild("right_forearm");
        ModelPart rightHand = rightForearm.getChild("right_hand");
        this.leftArm = body.getChild("left_arm");
        this.leftForearm = leftArm.getChild("left_forearm");
        ModelPart leftHand = leftForearm.getChild("left_hand");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
        this.rightShin = rightLeg.getChild("right_shin");
        this.leftShin = leftLeg.getChild("left_shin");
        this.rightFoot = rightShin.getChild("right_foot");
        this.leftFoot = leftShin.getChild("left_foot");
        this.tail = body.getChild("tail");
        this.tail2 = tail.getChild("tail2");
        this.tail3 = tail2.getChild("tail3");
        this.helmet = head.getChild("helmet");
        this.pauldron = leftArm.getChild("pauldron");
        this.scarf = body.getChild("scarf");
        this.spear = rightHand.getChild("spear");
        this.sword = rightHand.getChild("sword");
        this.swordLeft = leftHand.getChild("sword_left");
        this.shield = leftHand.getChild("shield");
        this.bow = leftHand.getChild("bow");
        this.stringUp = bow.getChild("bow_string_up");
        this.stringDown = bow.getChild("bow_string_down");
        this.arrow = bow.getChild("arrow");
        this.quiver = body.getChild("quiver");
        this.hood = head.getChild("hood");
        this.armor = body.getChild("armor");
        this.heavyHelmet = head.getChild("heavy_helmet");
        this.rightPauldron = rightArm.getChild("right_pauldron");
        this.halberd = rightHand.getChild("halberd");
        this.loincloth = body.getChild("loincloth");

        // Each animation definition is baked against this root, so its channels are bound to this
        // model's parts.
        this.bezczynnosc = SzczurAnimacje.BEZCZYNNOSC.bake(root);
        this.pchniecie = SzczurAnimacje.PCHNIECIE.bake(root);
        this.ciecie = SzczurAnimacje.CIECIE.bake(root);
        this.skok = SzczurAnimacje.SKOK.bake(root);
        this.uderzenieTarcza = SzczurAnimacje.TARCZA_CIOS.bake(root);
        this.zachwianie = SzczurAnimacje.ZACHWIANIE.bake(root);
        this.drgniecie = SzczurAnimacje.DRGNIECIE.bake(root);
        this.zamach = SzczurAnimacje.ZAMACH_Z_GORY.bake(root);
        this.seria = SzczurAnimacje.SERIA.bake(root);
    }

    /**
     * The geometry comes from SzczurGeometria; the renderer bakes this layer and passes its root
     * to the constructor, so part names there must match the lookups above.
     */
    public static LayerDefinition warstwa() {
        return SzczurGeometria.warstwa();
    }

    // ===== Pozy bronią / tarczą =====

    private static void ustaw(ModelPart czesc, float[] obrot) {
        czesc.xRot = obrot[0];
        czesc.yRot = obrot[1];
        czesc.zRot = obrot[2];
    }

    /**
     * Interpolates each Euler angle on its own; t of 0 gives pose a, 1 gives b, and a t outside
     * that range extrapolates because Mth.lerp does not clamp.
     */
    private static void miedzy(ModelPart czesc, float[] a, float[] b, float t) {
        czesc.xRot = Mth.lerp(t, a[0], b[0]);
        czesc.yRot = Mth.lerp(t, a[1], b[1]);
        czesc.zRot = Mth.lerp(t, a[2], b[2]);
    }

    // Pozy rąk z włócznią: spoczynek i pchnięcie
    private static final float[][] WLOCZNIA_SPOCZYNEK = {
            SzczurGeometria.NIEWOLNIK_SPOCZYNEK_RIGHT_ARM,
            SzczurGeometria.NIEWOLNIK_SPOCZYNEK_RIGHT_FOREARM,
            SzczurGeometria.NIEWOLNIK_SPOCZYNEK_LEFT_ARM,
            SzczurGeometria.NIEWOLNIK_SPOCZYNEK_LEFT_FOREARM};
    /**
     * Each arm pose table holds four rotation triples in the order rece reads them: right arm,
     * right forearm, left arm, left forearm.
     */
    private static final float[][] WLOCZNIA_ATAK = {
            SzczurGeometria.NIEWOLNIK_RIGHT_ARM,
            SzczurGeometria.NIEWOLNIK_RIGHT_FOREARM,
            SzczurGeometria.NIEWOLNIK_LEFT_ARM,
            SzczurGeometria.NIEWOLNIK_LEFT_FOREARM};

    // Orientacje włóczni jako kwaterniony z kątów Eulera (kolejność ZYX), przechodzące jedna w drugą slerpem
    private static final Quaternionf WLOCZNIA_W_GORE = new Quaternionf()
            .rotationZYX(SzczurGeometria.WLOCZNIA_SPOCZYNEK[2],
                    SzczurGeometria.WLOCZNIA_SPOCZYNEK[1], SzczurGeometria.WLOCZNIA_SPOCZYNEK[0]);
    /**
     * rotationZYX takes the z angle first, so index 2 of each {x, y, z} triple is passed first;
     * getEulerAnglesZYX later reads the angles back in the same order.
     */
    private static final Quaternionf WLOCZNIA_PRZED_SOBA = new Quaternionf()
            .rotationZYX(SzczurGeometria.WLOCZNIA_ATAK[2],
                    SzczurGeometria.WLOCZNIA_ATAK[1], SzczurGeometria.WLOCZNIA_ATAK[0]);
    private static final float[][] WLOCZNIA_UNIESIONA = {
            SzczurGeometria.WLOCZNIA_UNIESIONA_RIGHT_ARM,
            SzczurGeometria.WLOCZNIA_UNIESIONA_RIGHT_FOREARM,
            SzczurGeometria.WLOCZNIA_UNIESIONA_LEFT_ARM,
            SzczurGeometria.WLOCZNIA_UNIESIONA_LEFT_FOREARM};
    private static final float[][] WLOCZNIA_CIOS = {
            SzczurGeometria.WLOCZNIA_CIOS_RIGHT_ARM,
            SzczurGeometria.WLOCZNIA_CIOS_RIGHT_FOREARM,
            SzczurGeometria.WLOCZNIA_CIOS_LEFT_ARM,
            SzczurGeometria.WLOCZNIA_CIOS_LEFT_FOREARM};
    /**
     * Raised and striking spear orientations, paired with the raised and strike arm tables above.
     */
    private static final Quaternionf WLOCZNIA_NAD_LBEM = new Quaternionf()
            .rotationZYX(SzczurGeometria.WLOCZNIA_UNIESIONA[2],
                    SzczurGeometria.WLOCZNIA_UNIESIONA[1], SzczurGeometria.WLOCZNIA_UNIESIONA[0]);
    private static final Quaternionf WLOCZNIA_W_POSADZKE = new Quaternionf()
            .rotationZYX(SzczurGeometria.WLOCZNIA_CIOS[2],
                    SzczurGeometria.WLOCZNIA_CIOS[1], SzczurGeometria.WLOCZNIA_CIOS[0]);

    /**
     * Scratch buffers reused on each call of pozaWloczni, so no objects are created per frame.
     */
    private final Quaternionf wlocznia = new Quaternionf();
    private final Vector3f katy = new Vector3f();

    /**
     * Poses the arms and the given weapon part from two timers, where -1 means not running. A
     * swing time tz in [0, 34) takes priority; otherwise the thrust time t drives a blend between
     * rest and attack. The arms are blended per angle, while the weapon follows a slerp between
     * two quaternions that is turned back into Euler angles, because ModelPart stores only xRot,
     * yRot and zRot.
     */
    private void pozaWloczni(ModelPart bron, float t, float tz) {
        if (tz >= 0f && tz < 34f) {
            // tz = czas zamachu: wymach nad głowę, przytrzymanie, uderzenie w ziemię,
            // przytrzymanie i powrót do spoczynku.
            if (tz < 12f) {
                // The raise covers ticks 0–12 with easing: at tz 6, u is gladko(0.5) = 0.5, so the
                // spear is halfway up.
                float u = gladko(tz / 12f);
                rece(WLOCZNIA_SPOCZYNEK, WLOCZNIA_UNIESIONA, u);
                WLOCZNIA_W_GORE.slerp(WLOCZNIA_NAD_LBEM, u, wlocznia);
            } else if (tz < 18f) {
                // Holds the raised pose from tick 12 to 18; rece with the same pose twice and t 0
                // simply copies that pose.
                rece(WLOCZNIA_UNIESIONA, WLOCZNIA_UNIESIONA, 0f);
                wlocznia.set(WLOCZNIA_NAD_LBEM);
            } else if (tz < 20f) {
                // The strike takes only 2 ticks and is linear rather than eased, so it lands
                // abruptly; at tz 19, u is 0.5.
                float u = (tz - 18f) / 2f;
                rece(WLOCZNIA_UNIESIONA, WLOCZNIA_CIOS, u);
                WLOCZNIA_NAD_LBEM.slerp(WLOCZNIA_W_POSADZKE, u, wlocznia);
            } else if (tz < 27f) {
                // Stays down from tick 20 to 27, then an eased 7-tick return ends at 34, where the
                // thrust branch takes over again.
                rece(WLOCZNIA_CIOS, WLOCZNIA_CIOS, 0f);
                wlocznia.set(WLOCZNIA_W_POSADZKE);
            } else {
                float u = gladko((tz - 27f) / 7f);
                rece(WLOCZNIA_CIOS, WLOCZNIA_SPOCZYNEK, u);
                WLOCZNIA_W_POSADZKE.slerp(WLOCZNIA_W_GORE, u, wlocznia);
            }
        } else {
            float a;
            // Thrust envelope: eased in over ticks 0–7, held at 1 until 20, eased out over 20–26;
            // t below 0 or from 26 on gives rest. For t = 23, a = 1 − gladko(0.5) = 0.5.
            if (t < 0f || t >= 26f) {
                a = 0f;
            } else if (t < 7f) {
                a = gladko(t / 7f);
            } else if (t < 20f) {
                a = 1f;
            } else {
                a = 1f - gladko((t - 20f) / 6f);
            }
            // One factor drives both the arms and the weapon, so they stay in step.
            rece(WLOCZNIA_SPOCZYNEK, WLOCZNIA_ATAK, a);
            WLOCZNIA_W_GORE.slerp(WLOCZNIA_PRZED_SOBA, a, wlocznia);
        }
        // Because the orientation was slerped, the weapon turns along a single rotation arc
        // instead of three separately lerped Euler angles.
        wlocznia.getEulerAnglesZYX(katy);
        bron.xRot = katy.x;
        bron.yRot = katy.y;
        bron.zRot = katy.z;
    }

    /** Ustawia obie ręce między pozami a i b; poza to {@code {right_arm, right_forearm, left_arm, left_forearm}}. */
    private void rece(float[][] a, float[][] b, float t) {
        miedzy(rightArm, a[0], b[0], t);
        miedzy(rightForearm, a[1], b[1], t);
        miedzy(leftArm, a[2], b[2], t);
        miedzy(leftForearm, a[3], b[3], t);
    }

    private static final float[][] MNICH_SPOCZYNEK = {
            SzczurGeometria.MNICH_SPOCZYNEK_RIGHT_ARM,
            SzczurGeometria.MNICH_SPOCZYNEK_RIGHT_FOREARM,
            SzczurGeometria.MNICH_SPOCZYNEK_LEFT_ARM,
            SzczurGeometria.MNICH_SPOCZYNEK_LEFT_FOREARM};
    private static final float[][] LUK_SPOCZYNEK = {
            SzczurGeometria.LUCZNIK_SPOCZYNEK_RIGHT_ARM,
            SzczurGeometria.LUCZNIK_SPOCZYNEK_RIGHT_FOREARM,
            SzczurGeometria.LUCZNIK_SPOCZYNEK_LEFT_ARM,
            SzczurGeometria.LUCZNIK_SPOCZYNEK_LEFT_FOREARM};
    private static final float[][] LUK_CEL0 = {
            SzczurGeometria.LUCZNIK_CEL0_RIGHT_ARM,
            SzczurGeometria.LUCZNIK_CEL0_RIGHT_FOREARM,
            SzczurGeometria.LUCZNIK_CEL0_LEFT_ARM,
            SzczurGeometria.LUCZNIK_CEL0_LEFT_FOREARM};
    private static final float[][] LUK_CEL1 = {
            SzczurGeometria.LUCZNIK_CEL1_RIGHT_ARM,
            SzczurGeometria.LUCZNIK_CEL1_RIGHT_FOREARM,
            SzczurGeometria.LUCZNIK_CEL1_LEFT_ARM,
            SzczurGeometria.LUCZNIK_CEL1_LEFT_FOREARM};

    /**
     * Smoothstep: clamps t to [0, 1], then returns 3u² − 2u³, so the rate of change is zero at
     * both ends. For example gladko(0.25) = 0.15625 and gladko(0.5) = 0.5. The clamp lets callers
     * pass unbounded phase ratios.
     */
    private static float gladko(float t) {
        float u = Mth.clamp(t, 0f, 1f);
        return u * u * (3f - 2f * u);
    }

    /**
     * Poza łucznika. t to czas strzału w tikach klienta (poza przedziałem 0–30 = spoczynek):
     * uniesienie łuku (6 ticków, strzała pojawia się w połowie), naciąganie cięciwy (18),
     * przytrzymanie (2) i opuszczenie (4).
     */
    private void pozaLucznika(float t) {
        // naciag stays 0 outside the drawing phase. In the hold and lowering phases the string is
        // therefore straight again, and because zeStrzala is false the arrow is hidden.
        float naciag = 0f;
        boolean zeStrzala = false;
        if (t < 0f || t >= 30f) {
            rece(LUK_SPOCZYNEK, LUK_SPOCZYNEK, 0f);
        } else if (t < 6f) {
            rece(LUK_SPOCZYNEK, LUK_CEL0, gladko(t / 6f));
            // The arrow shows from tick 3, halfway through the raise.
            zeStrzala = t >= 3f;
        } else if (t < 24f) {
            naciag = gladko((t - 6f) / 18f);
            rece(LUK_CEL0, LUK_CEL1, naciag);
            zeStrzala = true;
        } else if (t < 26f) {
            rece(LUK_CEL1, LUK_CEL1, 0f);
        } else {
            // Lowering covers ticks 26–30: (t − 24 − 2) / 4 equals (t − 26) / 4, so t 28 gives
            // gladko(0.5) = 0.5.
            rece(LUK_CEL1, LUK_SPOCZYNEK, gladko((t - 24f - 2f) / 4f));
        }

        // Cięciwa: obie połówki odchylają się o naciąg i wydłużają tak, by sięgać cofniętej strzały.
        float d = naciag * 5.5f;
        // Each half pivots by the angle whose opposite side is the pull d and whose adjacent side
        // is 7.38. yScale is the hypotenuse over 7.38, which is 1 at d 0, and the lower half
        // mirrors the angle. At full draw d = 5.5, giving an angle of about 0.64 rad, a scale of
        // about 1.25 and an arrow z of about 8.99.
        float kat = (float) Math.atan2(d, 7.38f);
        float dlugosc = Mth.sqrt(d * d + 7.38f * 7.38f) / 7.38f;
        stringUp.xRot = kat;
        stringUp.yScale = dlugosc;
        stringDown.xRot = -kat;
        stringDown.yScale = dlugosc;
        arrow.z = 3.489f + d;
        arrow.visible = zeStrzala;
    }

    // ===== Animacja =====

    @Override
    public void setupAnim(SzczurStan s) {
        // The superclass call returns parts to their baked pose, so the += offsets below start
        // from that pose on each frame instead of piling up.
        super.setupAnim(s);
        Szczur.Rodzaj rodzaj = s.rodzaj;
        boolean wlocznia = rodzaj.wlocznia;
        boolean tarczownik = rodzaj.tarcza;
        boolean lucznik = rodzaj == Szczur.Rodzaj.LUCZNIK;
        boolean pancerny = rodzaj.pancerny;
        boolean dwaOstrza = rodzaj.dwaOstrza;

        // Bron i wyposazenie wedlug rodzaju
        spear.visible = rodzaj == Szczur.Rodzaj.NIEWOLNIK;
        halberd.visible = rodzaj == Szczur.Rodzaj.PANCERNY_WLOCZNIA;
        sword.visible = !wlocznia && !lucznik;
        swordLeft.visible = dwaOstrza;                         // drugi miecz w lewej dloni
        helmet.visible = !wlocznia && !lucznik && !pancerny && !dwaOstrza;
        heavyHelmet.visible = pancerny;
        armor.visible = pancerny || rodzaj == Szczur.Rodzaj.MNICH;
        rightPauldron.visible = pancerny;
        pauldron.visible = rodzaj == Szczur.Rodzaj.KLANOWY || pancerny;
        scarf.visible = (tarczownik || lucznik || rodzaj == Szczur.Rodzaj.BIEGACZ) && !pancerny;
        shield.visible = tarczownik;
        bow.visible = lucznik;
        quiver.visible = lucznik;
        hood.visible = lucznik || dwaOstrza;
        loincloth.visible = true;

        // Pozy bronia i tarcza (generyczne, proceduralne)
        if (wlocznia) {
            // The halberd's visibility, set just above, chooses which weapon part receives the
            // spear pose, so this call must stay after the visibility block.
            pozaWloczni(halberd.visible ? halberd : spear, s.pchniecieTiki, s.zamachTiki);
        } else if (tarczownik) {
            // Shield bearers move only the left arm, blended by s.tarcza between rest and guard;
            // the right arm keeps its baked pose plus the walk swing below.
            miedzy(leftArm, SzczurGeometria.TARCZOWNIK_SPOCZYNEK_LEFT_ARM, SzczurGeometria.TARCZOWNIK_OSLONA_LEFT_ARM, s.tarcza);
            miedzy(leftForearm, SzczurGeometria.TARCZOWNIK_SPOCZYNEK_LEFT_FOREARM, SzczurGeometria.TARCZOWNIK_OSLONA_LEFT_FOREARM, s.tarcza);
        } else if (lucznik) {
            pozaLucznika(s.strzal);
        } else if (dwaOstrza) {
            // Two-blade rats get a fixed arm pose each frame; kinds that match no branch keep the
            // baked arm pose.
            rece(MNICH_SPOCZYNEK, MNICH_SPOCZYNEK, 0f);
        }

        // Obrót głowy, ograniczony do ±55° w poziomie i ±35° w pionie
        head.yRot += Mth.clamp(s.yRot, -55f, 55f) * R;
        head.xRot += Mth.clamp(s.xRot, -35f, 35f) * R;

        // Chód
        float faza = s.walkAnimationPos * 0.6662f;
        // krok stays in [-1, 1] because speed is capped at 1. The right shin bends and its foot
        // tips only while krok is negative, and the left only while krok is positive, so the knees
        // fold on alternate half-cycles.
        float predkosc = Math.min(1f, s.walkAnimationSpeed);
        float krok = Mth.cos(faza) * predkosc;
        rightLeg.xRot += krok * 1.0f;
        leftLeg.xRot -= krok * 1.0f;
        rightShin.xRot += Math.max(0f, -krok) * 0.9f;
        leftShin.xRot += Math.max(0f, krok) * 0.9f;
        rightFoot.xRot -= Math.max(0f, -krok) * 0.5f;
        leftFoot.xRot -= Math.max(0f, krok) * 0.5f;
        body.xRot += predkosc * 0.18f;
        // abs(sin) bobs the body twice per cycle of faza and never gives a negative offset; the
        // roll uses faza/2, so it sways once per two cycles.
        body.y += Math.abs(Mth.sin(faza)) * predkosc * 0.9f;
        body.zRot += Mth.cos(faza * 0.5f) * 0.05f * predkosc;
        // Arm swing is added after the procedural weapon poses, so it rocks the arms around those
        // poses instead of replacing them; spear and bow users get no swing.
        if (rodzaj == Szczur.Rodzaj.KLANOWY) {
            // lewa ręka kołysze się mocniej niż prawa
            leftArm.xRot += krok * 0.6f;
            rightArm.xRot -= krok * 0.2f;
        } else if (tarczownik) {
            // kołysze się tylko prawa ręka; lewa trzyma tarczę
            rightArm.xRot -= krok * 0.2f;
        } else if (dwaOstrza) {
            // ręce z mieczami kołyszą się na przemian
            leftArm.xRot += krok * 0.5f;
            rightArm.xRot -= krok * 0.5f;
        }
        // Mixes an idle wave based on age with a walk term. The chained segments take shares of 1,
        // 0.8 and 0.6, and because each is a child of the previous one, their turns add up along
        // the tail.
        float wicie = Mth.sin(s.ageInTicks * 0.12f) * 0.18f + Mth.cos(faza) * 0.35f * predkosc;
        tail.yRot += wicie;
        tail2.yRot += wicie * 0.8f;
        tail3.yRot += wicie * 0.6f;
        tail.xRot += predkosc * 0.35f;

        // Animacje kluczowane nakładane na pozę proceduralną
        bezczynnosc.apply(s.bezczynnosc, s.ageInTicks);
        pchniecie.apply(s.pchniecie, s.ageInTicks);
        ciecie.apply(s.ciecie, s.ageInTicks);
        skok.apply(s.skok, s.ageInTicks);
        uderzenieTarcza.apply(s.uderzenieTarcza, s.ageInTicks);
        zachwianie.apply(s.zachwianie, s.ageInTicks);
        drgniecie.apply(s.drgniecie, s.ageInTicks);
        zamach.apply(s.zamach, s.ageInTicks);
        seria.apply(s.seria, s.ageInTicks);
    }
}
