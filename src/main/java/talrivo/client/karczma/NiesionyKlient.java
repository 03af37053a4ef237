package talrivo.client.karczma;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

import talrivo.common.karczma.Kelnerka;
import talrivo.common.karczma.LotGracza;

/**
 * Poza modelu gracza niesionego na ramieniu Kelnerki albo lecącego
 * (LotGracza). Czysto wizualne.
 */
public final class NiesionyKlient {

    /**
     * Stopnie na radiany.
     */
    private static final float R = (float) Math.PI / 180f;
    /* Kąty pozy na ramieniu. */
    private static final float NA_RAMIENIU_X = 135f * R, NA_RAMIENIU_Y = (float) Math.PI;
    private static final float RECE_X = -135f * R;
    private static final float GLOWA_X = -25f * R;
    private static final float SRODEK_LOTU = 0.9f;
    private static final float KOZIOLEK_NA_TIK = 30f * R;

    /**
     * Co się dzieje z graczem: nic, siedzi na ramieniu kelnerki albo leci.
     */
    private enum Poza {NIC, NA_RAMIENIU, W_LOCIE}

    /**
     * Kąt nóg na ramieniu kelnerki.
     */
    private static final float NOGI_X = -95f * R;

    private NiesionyKlient() {
    }

    /**
     * If there is no level or no entity with this id, the result is NIC.
     */
    private static Poza poza(int idGracza) {
        ClientLevel poziom = Minecraft.getInstance().level;
        Entity gracz = poziom == null ? null : poziom.getEntity(idGracza);
        Entity pod = gracz == null ? null : gracz.getVehicle();
        if (pod instanceof Kelnerka) return Poza.NA_RAMIENIU;
        if (pod instanceof LotGracza) return Poza.W_LOCIE;
        return Poza.NIC;
    }

    /**
     * Obrót całego modelu na ramieniu; kąty części ciała ustawia {@link #ustawCialo}.
     */
    static void obrotNaRamieniu(PoseStack pose) {
        // The model is rotated about a point 0.703125 (11.25/16) block above its origin. X is
        // applied before Y, and swapping them changes the result.
        pose.translate(0f, 0.703125F, 0f);
        pose.rotate(new Quaternionf().rotationX(NA_RAMIENIU_X));
        pose.rotate(new Quaternionf().rotationY(NA_RAMIENIU_Y));
        pose.translate(0f, -0.703125F, 0f);
    }

    /**
     * Obrót całego modelu gracza zależnie od pozy.
     */
    public static void obroc(AvatarRenderState stan, PoseStack pose) {
        switch (poza(stan.id)) {
            case NA_RAMIENIU -> obrotNaRamieniu(pose);
            // Koziołki wokół środka ciała.
            case W_LOCIE -> {
                // Rotation happens about a point 0.9 block up. At 30 degrees per tick, a full
                // somersault takes 12 ticks.
                pose.translate(0f, SRODEK_LOTU, 0f);
                pose.rotate(new Quaternionf().rotationX(stan.ageInTicks * KOZIOLEK_NA_TIK));
                pose.translate(0f, -SRODEK_LOTU, 0f);
            }
            case NIC -> {
            }
        }
    }

    /**
     * Kąty ciała gracza per poza.
     */
    public static void ustawCialo(AvatarRenderState stan, ModelPart glowa, ModelPart prawaReka, ModelPart lewaReka,
                                  ModelPart prawaNoga, ModelPart lewaNoga) {
        float t = stan.ageInTicks;
        // With NIC, the parts keep the angles they already had.
        switch (poza(stan.id)) {
            case NA_RAMIENIU -> {
                // Lekkie kołysanie rąk i nóg.
                float wahanie = Mth.sin(t * 0.35f) * 0.12f;
                // The head is set only in this pose; in flight it keeps its own angles.
                glowa.setRotation(GLOWA_X, 0f, 0f);
                prawaReka.setRotation(RECE_X + wahanie, 0f, 0.08f);
                lewaReka.setRotation(RECE_X - wahanie, 0f, -0.08f);
                prawaNoga.setRotation(NOGI_X - wahanie * 0.5f, 0f, 0f);
                lewaNoga.setRotation(NOGI_X + wahanie * 0.5f, 0f, 0f);
            }
            case W_LOCIE -> {
                // Ręce na boki, nogi machają.
                float machanie = Mth.sin(t * 1.2f);
                prawaReka.setRotation(0f, 0f, 1.3f + machanie * 0.4f);
                lewaReka.setRotation(0f, 0f, -1.3f - machanie * 0.4f);
                prawaNoga.setRotation(machanie * 0.7f, 0f, 0.2f);
                lewaNoga.setRotation(-machanie * 0.7f, 0f, -0.2f);
            }
            case NIC -> {
            }
        }
    }
}
