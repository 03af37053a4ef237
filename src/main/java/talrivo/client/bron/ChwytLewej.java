package talrivo.client.bron;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Lewa ręka <b>chwyta broń</b> trzymaną w prawej.
 *
 * <p>Kąty chwytu <b>liczymy</b> z geometrii szkieletu: przechodzimy od barku po
 * prawej ręce, przez przedramię i dłoń do broni, i dostajemy punkt chwytu
 * względem lewego barku. Potem dwukościowe IK: bark i przedramię lewej ręki.
 *
 * <p>Zgięcie łokcia wynika z długości kości (prawo cosinusów), a płaszczyznę
 * ręki wyznacza {@code biegun}.
 */
public final class ChwytLewej {

    private ChwytLewej() {}

    /**
     * Układa lewą rękę w chwycie broni.
     *
     * @param pdf prawe ramię
     * @param pram prawe przedramię
     * @param pdl prawa dłoń
     * @param kloczek broń w prawej dłoni
     * @param sutekNaBroni gdzie na osi broni leży punkt chwytu
     * @param lpdf lewe ramię
     * @param lpram lewe przedramię
     * @param llcy lewa dłoń
     * @param dlonLewa dodatek do długości lewej dłoni
     * @param biegun dokąd łokieć ma celować
     * @param naciag waga chwytu, {@code 0..1}
     */
    public static void chwyc(ModelPart pdf, ModelPart pram, ModelPart pdl,
                             ModelPart kloczek, float sutekNaBroni,
                             ModelPart lpdf, ModelPart lpram, ModelPart llcy, float dlonLewa,
                             Vector3f biegun, float naciag) {
        // Parent-to-child chain: right shoulder, forearm, hand, weapon. This order matches the
        // model hierarchy, so the translations must not be reordered.
        Matrix4f kosci = new Matrix4f();
        krok(kosci, pdf);
        krok(kosci, pram);
        krok(kosci, pdl);
        krok(kosci, kloczek);

        // Punkt chwytu na osi broni, względem lewego barku.
        Vector3f cel = kosci.transformPosition(0f, sutekNaBroni, 0f, new Vector3f())
                .sub(lpdf.x, lpdf.y, lpdf.z);

        // ud is the upper-arm length, taken as the forearm's offset. up is the forearm plus the
        // hand, lengthened by dlonLewa.
        float ud = lpram.y;
        float up = llcy.y + dlonLewa;
        float dl = cel.length();
        // With the target at the shoulder there is no direction to aim at, so the pose is left
        // untouched.
        if (dl < 1e-3f) {
            return;
        }
        // Keeps d strictly inside the triangle inequality so acos gets a valid triangle. A target
        // out of reach leaves the arm almost straight toward it.
        float d = Mth.clamp(dl, Math.abs(ud - up) + 0.01f, ud + up - 0.01f);
        // Elbow bend is pi minus the interior angle. With ud = up = 4 and d = 4, the cosine is
        // 0.5, the interior angle is 60°, and kat is 120°.
        float kat = 3.1415927f - (float) Math.acos(Mth.clamp(
                (ud * ud + up * up - d * d) / (2f * ud * up), -1f, 1f));

        // These three vectors form the rest-frame basis: the shoulder-to-hand direction with the
        // elbow bent by kat about X, then its perpendicular in the YZ plane, then their cross product.
        Vector3f udPlan = new Vector3f(0f, ud + up * Mth.cos(kat), -up * Mth.sin(kat)).normalize();
        Vector3f plan = new Vector3f(0f, -udPlan.z, udPlan.y);
        Vector3f trzecia = new Vector3f(udPlan).cross(plan);

        Vector3f oz = new Vector3f(cel).div(dl);
        // biegun minus its part along the reach axis. If it is parallel to that axis, no arm plane
        // exists and the pose is left alone.
        Vector3f bok = new Vector3f(biegun).sub(new Vector3f(oz).mul(biegun.dot(oz)));
        if (bok.lengthSquared() < 1e-6f) {
            return;
        }
        bok.normalize();
        Vector3f wzlot = new Vector3f(oz).cross(bok);
        // Maps the rest basis onto the target basis. The transpose is the inverse because the
        // basis is orthonormal.
        Quaternionf docel = new Quaternionf()
                .setFromNormalized(new Matrix3f(oz, bok, wzlot).mul(new Matrix3f(udPlan, plan, trzecia).transpose()));

        // Blends from the current pose: naciag 0 keeps it, 1 takes the full grip. Euler order ZYX
        // matches krok.
        Quaternionf obecne = new Quaternionf().rotationZYX(lpdf.zRot, lpdf.yRot, lpdf.xRot);
        obecne.slerp(docel, naciag);
        Vector3f kat3 = obecne.getEulerAnglesZYX(new Vector3f());
        lpdf.xRot = kat3.x;
        lpdf.yRot = kat3.y;
        lpdf.zRot = kat3.z;

        // Przedramię zgina się tylko w osi X.
        lpram.xRot = Mth.lerp(naciag, lpram.xRot, -kat);
        lpram.yRot = Mth.lerp(naciag, lpram.yRot, 0f);
        lpram.zRot = Mth.lerp(naciag, lpram.zRot, 0f);
    }

    /** Przesunięcie i obrót kości (kolejność ZYX) dołożone do macierzy. */
    private static void krok(Matrix4f kosci, ModelPart kosc) {
        kosci.translate(kosc.x, kosc.y, kosc.z)
                .rotateZYX(kosc.zRot, kosc.yRot, kosc.xRot);
    }
}
