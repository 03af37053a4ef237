/*
 * Poses the pet model each frame from a ZwierzakStan snapshot. It reads the named parts built by
 * ZwierzakiGeometria and layers changes onto the rest pose restored by the superclass: head look,
 * walking legs, tail sway, wing flaps, lying down, per-action poses, the bird's lower beak and the
 * ball. Each step adds to angles and offsets set by the steps before it, so their order decides
 * the final pose. Timing helpers Paszcza, Pilka and Fikolek supply the curves that depend on
 * action progress.
 */
package talrivo.client.zwierzaki;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

import talrivo.common.zwierzaki.ZwierzakByt;

/**
 * Model zwierzaka z {@link ZwierzakiGeometria}, animowany stanem {@link ZwierzakStan}: chód,
 * rozglądanie, sen i odpoczynek, skrzydła w locie, ruchomy dziób, piłka oraz pozy akcji.
 */
public class ZwierzakModel extends EntityModel<ZwierzakStan> {

    /**
     * Degrees-to-radians factor for the look angles in the state.
     */
    private static final float R = (float) Math.PI / 180.0F;
    /** Otwarcie dzioba (radiany) przy pełnej paszczy. */
    private static final float DZIOB = 0.6F;

    /**
     * Looked up from the species id once, because only birds get a moving lower beak.
     */
    private final ZwierzakiGeometria.Budowa budowa;
    private final ModelPart cialo;
    private final ModelPart glowa;
    private final ModelPart dziobDolny;
    private final ModelPart ogon;
    /**
     * Legs are children of the root, not of the body, so anything that lowers the body must move
     * them separately.
     */
    private final ModelPart nogaLp;
    private final ModelPart nogaPp;
    private final ModelPart nogaLt;
    private final ModelPart nogaPt;
    private final ModelPart skrzydloL;
    private final ModelPart skrzydloP;
    private final ModelPart pilka;

    /**
     * Every child name must exist in the layer, even for parts a species lacks; ZwierzakiGeometria
     * builds those as empty parts for this reason.
     */
    public ZwierzakModel(ModelPart root, String gatunekId) {
        super(root);
        budowa = ZwierzakiGeometria.budowa(gatunekId);
        cialo = root.getChild("cialo");
        glowa = cialo.getChild("glowa");
        dziobDolny = glowa.getChild("dziob_dolny");
        ogon = cialo.getChild("ogon");
        nogaLp = root.getChild("noga_lp");
        nogaPp = root.getChild("noga_pp");
        nogaLt = root.getChild("noga_lt");
        nogaPt = root.getChild("noga_pt");
        skrzydloL = cialo.getChild("skrzydlo_l");
        skrzydloP = cialo.getChild("skrzydlo_p");
        pilka = root.getChild("pilka");
    }

    @Override
    public void setupAnim(ZwierzakStan s) {
        // Restores the rest pose from the geometry, so every change below starts from it.
        super.setupAnim(s);
        // Head yaw is clamped to ±60°, for example a look of 90° turns the head by 60 × R ≈ 1.05
        // rad; pitch is clamped to ±30°.
        glowa.yRot += Mth.clamp(s.yRot, -60.0F, 60.0F) * R;
        glowa.xRot += Mth.clamp(s.xRot, -30.0F, 30.0F) * R;

        // Walk: diagonal legs move together; a bird's two legs alternate.
        float faza = s.walkAnimationPos * 0.6662F;
        // Walk speed above 1 does not widen the stride, so the leg swing peaks at 1.1 rad.
        float sila = Math.min(1.0F, s.walkAnimationSpeed);
        float krok = Mth.cos(faza) * 1.1F * sila;
        nogaLp.xRot += krok;
        nogaPt.xRot += krok;
        nogaPp.xRot -= krok;
        nogaLt.xRot -= krok;
        // The tail sways all the time from age alone, about ±0.25 rad.
        ogon.yRot += Mth.sin(s.ageInTicks * 0.2F) * 0.25F;

        // Wings: flapping in flight, folded on the ground.
        float mach = s.lot > 0.01F
                ? (0.25F + Mth.sin(s.fazaLotu) * 0.9F) * s.machanie * s.lot
                : 0.0F;
        // The two wings get opposite z turns so they open mirror-wise. The flap term 0.25 +
        // 0.9·sin runs from -0.65 to 1.15 before scaling by machanie and lot.
        skrzydloL.zRot -= mach;
        skrzydloP.zRot += mach;

        if (s.spi || s.odpoczywa) {
            // Lying down: the body sinks onto folded legs and the head rests.
            polozony(s.spi ? 1.0F : 0.7F);
        }
        // Runs after lying down, so action poses add on top of a lying pose.
        akcja(s);

        // The beak opens as wide as the mouth would.
        if (budowa == ZwierzakiGeometria.Budowa.PTAK) {
            // Non-bird layers give dziob_dolny no cubes, so turning it would show nothing.
            dziobDolny.xRot += Paszcza.otwarcie(s) * DZIOB;
        }

        // Ball: ahead of the paws by its distance, bouncing during the ball action.
        pilka.visible = s.pilka >= 0.0F;
        if (pilka.visible) {
            // The ball distance is in blocks and parts are in pixels, so 16 pixels per block.
            // Negative z is the model's front.
            pilka.z -= s.pilka * 16.0F;
            if (s.akcja == ZwierzakByt.PILKA) {
                pilka.y -= Pilka.skok(s.postep) * 16.0F;
            }
            // Assigned rather than added, so the ball's roll replaces any rest rotation.
            pilka.xRot = -Pilka.obrot(s.pilka);
        }
    }

    /**
     * ile blends from the current pose to the lying pose: 0 leaves it unchanged and 1 lies fully.
     * POKONANY passes its ramp here to fall and recover smoothly.
     */
    private void polozony(float ile) {
        float opad = 3.0F * ile;
        cialo.y += opad;
        glowa.xRot += 0.35F * ile;
        for (ModelPart noga : new ModelPart[] {nogaLp, nogaPp, nogaLt, nogaPt}) {
            noga.y += opad;
            // The lerp starts from the leg angle already set by the walk, so at ile 1 the walk
            // swing is fully overridden.
            noga.xRot = Mth.lerp(ile, noga.xRot, -Mth.PI / 2.0F);
        }
    }

    /** Pozy akcji; akcje bez własnej pozy zostają przy samym chodzie. */
    private void akcja(ZwierzakStan s) {
        // Action 0 means no action, and at progress 1 or more the action is over, so only the walk
        // and rest poses apply.
        if (s.akcja == 0 || s.postep >= 1.0F) {
            return;
        }
        float p = s.postep;
        float c = s.czasAkcji;
        // Eases in over the first fifth and out over the last fifth.
        float wlasc = Mth.clamp(Math.min(p, 1.0F - p) * 5.0F, 0.0F, 1.0F);
        switch (s.akcja) {
            case ZwierzakByt.ROZGLADA, ZwierzakByt.NASLUCHUJE -> glowa.yRot += Mth.sin(c * 0.15F) * 0.8F * wlasc;
            case ZwierzakByt.SIADA -> {
                cialo.xRot -= 0.45F * wlasc;
                nogaLt.xRot -= 1.2F * wlasc;
                nogaPt.xRot -= 1.2F * wlasc;
            }
            case ZwierzakByt.DRAPIE -> nogaLt.xRot -= (0.9F + Mth.sin(c * 1.5F) * 0.4F) * wlasc;
            case ZwierzakByt.MYJE, ZwierzakByt.WACHA, ZwierzakByt.WACHA_KWIAT, ZwierzakByt.DZIOBIE ->
                    glowa.xRot += (0.6F + Mth.sin(c * 0.9F) * 0.15F) * wlasc;
            case ZwierzakByt.CIESZY, ZwierzakByt.TUPIE -> {
                float hop = Math.abs(Mth.sin(c * 0.6F)) * 2.0F * wlasc;
                cialo.y -= hop;
                ogon.yRot += Mth.sin(c * 1.2F) * 0.6F * wlasc;
            }
            case ZwierzakByt.GLASKANY -> {
                glowa.zRot += Mth.sin(c * 0.3F) * 0.2F * wlasc;
                ogon.yRot += Mth.sin(c * 0.8F) * 0.5F * wlasc;
            }
            case ZwierzakByt.SLUPEK -> {
                cialo.xRot -= 1.0F * wlasc;
                nogaLp.xRot -= 1.0F * wlasc;
                nogaPp.xRot -= 1.0F * wlasc;
            }
            case ZwierzakByt.TANCZY -> {
                cialo.zRot += Mth.sin(c * 0.45F) * 0.25F * wlasc;
                glowa.zRot -= Mth.sin(c * 0.45F) * 0.2F * wlasc;
            }
            case ZwierzakByt.TRZEPOCZE, ZwierzakByt.OTRZASA -> {
                cialo.zRot += Mth.sin(c * 2.4F) * 0.18F * wlasc;
                skrzydloL.zRot -= Math.abs(Mth.sin(c * 1.8F)) * 0.9F * wlasc;
                skrzydloP.zRot += Math.abs(Mth.sin(c * 1.8F)) * 0.9F * wlasc;
            }
            case ZwierzakByt.PRZECIAGA -> {
                nogaLp.xRot -= 0.8F * wlasc;
                nogaPp.xRot -= 0.8F * wlasc;
                cialo.xRot += 0.2F * wlasc;
            }
            // Attack and hit use a single sin(p·π) arc that peaks halfway, rather than the ramp.
            case ZwierzakByt.ATAKUJE -> glowa.xRot += Mth.sin(p * Mth.PI) * 0.5F;
            case ZwierzakByt.OBERWAL -> cialo.xRot -= Mth.sin(p * Mth.PI) * 0.3F;
            case ZwierzakByt.FIKOLEK -> {
                // The crouch before the jump and after the landing bends the legs.
                float przysiad = Fikolek.przysiad(p);
                cialo.y += przysiad;
                nogaLt.xRot -= 0.6F * przysiad;
                nogaPt.xRot -= 0.6F * przysiad;
            }
            case ZwierzakByt.POKONANY -> polozony(wlasc);
            default -> {
            }
        }
    }
}
