package talrivo.common.labirynt;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Obrażenia ciężkiego ciosu: garda trzymana przodem do napastnika przepuszcza
 * tylko część ciosu.
 */
public final class CiezkiCios {

    /** Ile ciosu przejdzie przez gardę: 0 = nic, 1 = całość (przycinane do tego zakresu). */
    public static volatile float przezGarde = 0.3F;

    private CiezkiCios() {
    }

    /**
     * @param ofiara trafiony
     * @param napastnik skąd idzie cios — do niego mierzymy przód
     * @param obrazenia przychodzące
     * @return obrażenia po uwzględnieniu gardy
     */
    public static float obrazenia(LivingEntity ofiara, Entity napastnik, float obrazenia) {
        // A creature that is not blocking takes full damage; its facing is not checked.
        if (!ofiara.isBlocking()) {
            return obrazenia;
        }
        Vec3 wzrok = ofiara.getViewVector(1.0F);
        double doNapastnikaX = napastnik.getX() - ofiara.getX();
        double doNapastnikaZ = napastnik.getZ() - ofiara.getZ();
        // Only the horizontal direction counts, so height difference is ignored. Example: 10
        // damage with przezGarde 0.3 gives 3. A value of 1.5 is clamped to 1, so all 10 pass.
        return przodem(wzrok.x, wzrok.z, doNapastnikaX, doNapastnikaZ)
            ? obrazenia * Math.clamp(przezGarde, 0.0F, 1.0F)
            : obrazenia;
    }

    /**
     * Czy napastnik stoi przed kierunkiem wzroku (iloczyn skalarny w poziomie);
     * stojący dokładnie na linii boku nie liczy się jako przód.
     */
    public static boolean przodem(double wzrokX, double wzrokZ, double doNapastnikaX, double doNapastnikaZ) {
        // Only the sign matters, so neither vector needs normalizing. A dot product of zero
        // (exactly side-on) or below counts as not in front.
        return wzrokX * doNapastnikaX + wzrokZ * doNapastnikaZ > 0.0;
    }
}
