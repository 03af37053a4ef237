package talrivo.client.ulozenie;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Pose;

import org.joml.Quaternionf;

import talrivo.common.network.UlozeniePayload;
import talrivo.common.ulozenie.Ulozenie;

/**
 * Kładzenie ciała w klienckim renderingu.
 *
 * <p>Leżenie to połączenie dwóch stanów naraz: gracz jest pasażerem i ma pozę pływania.
 * Rodzaj ułożenia własnego gracza przychodzi z serwera i jest zerowany przy wejściu
 * na serwer oraz przy rozłączeniu.
 */
public final class UlozenieKlient {

    static final float SRODEK = 0.94F;
    static final float UNIESIENIE = 0.15F;

    static final float GLOWA_W_GORE = 45.0F;
    /** Największy obrót głowy w bok względem ciała, w stopniach. */
    static final float GLOWA_W_BOK = 70.0F;

    private static final float RECE_ROZSTAW = 0.12F;
    private static final float NOGI_ROZSTAW = 0.06F;

    private static final float R = Mth.DEG_TO_RAD;

    private UlozenieKlient() {
    }

    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(UlozeniePayload.TYPE,
                (ladunek, kontekst) -> kontekst.client()
                        .execute(() -> Ulozenie.ustawWlasne(ladunek.rodzaj())));

        // Reset on join and disconnect so a lying state from an earlier session does not carry
        // over.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, klient) -> Ulozenie.ustawWlasne((byte) 0));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, klient) -> Ulozenie.ustawWlasne((byte) 0));
    }

    /**
     * Czy gracz leży — jest pasażerem i ma pozę pływania naraz.
     */
    public static boolean lezy(HumanoidRenderState stan) {
        return stan.isPassenger && stan.hasPose(Pose.SWIMMING);
    }

    /**
     * Gdy gracz leży, wyłącza animację pływania w stanie renderu.
     */
    public static void przygotuj(Avatar gracz, AvatarRenderState stan) {
        if (Ulozenie.lezy(gracz)) {
            // Lying keeps the swimming pose, so its swim animation is switched off here.
            stan.swimAmount = 0.0F;
            stan.isVisuallySwimming = false;
        }
    }

    /**
     * Kładzie ciało, gdy stan renderu wskazuje leżenie.
     */
    public static void obroc(AvatarRenderState stan, PoseStack pose) {
        if (lezy(stan)) {
            poloz(pose);
        }
    }

    /**
     * Przesuwa ciało w przód, unosi je i obraca o 90 stopni wokół osi X.
     */
    static void poloz(PoseStack pose) {
        var obrot = new Quaternionf().rotationX(R * 90.0F);
        // Translation comes before the rotation, so the offset uses the upright axes; swapping the
        // two would move the body along the rotated ones.
        pose.translate(0.0F, UNIESIENIE, -SRODEK);
        pose.rotate(obrot);
    }

    /**
     * Ustawia głowę, ręce i nogi leżącego: głowa podniesiona i obrócona w granicach,
     * kończyny lekko rozsunięte na boki.
     */
    public static void ustawCialo(HumanoidRenderState stan, ModelPart glowa, ModelPart prawaReka, ModelPart lewaReka,
            ModelPart prawaNoga, ModelPart lewaNoga) {
        if (!lezy(stan)) {
            return;
        }

        // The limits are in degrees and setRotation takes radians.
        glowa.setRotation(podniesienieGlowy(stan.xRot) * R, obrotGlowy(stan.yRot) * R, 0.0F);
        // Limb spreads are already radians, about 6.9° for arms and 3.4° for legs; opposite signs
        // mirror left and right.
        prawaReka.setRotation(0.0F, 0.0F, RECE_ROZSTAW);
        lewaReka.setRotation(0.0F, 0.0F, -RECE_ROZSTAW);
        prawaNoga.setRotation(0.0F, 0.0F, NOGI_ROZSTAW);
        lewaNoga.setRotation(0.0F, 0.0F, -NOGI_ROZSTAW);
    }

    static float podniesienieGlowy(float pochylenie) {
        // Pitch -90 (looking straight up) gives 0, -60 gives 30, and a pitch of 0 or any downward
        // pitch is capped at 45.
        return Mth.clamp(pochylenie + 90.0F, 0.0F, GLOWA_W_GORE);
    }

    static float obrotGlowy(float wzgledemCiala) {
        // Wrapped to [-180, 180) before clamping, so 350 becomes -10 and 200 becomes -160, which
        // is then capped at -70.
        return Mth.clamp(Mth.wrapDegrees(wzgledemCiala), -GLOWA_W_BOK, GLOWA_W_BOK);
    }
}
