package talrivo.client.npc;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;

import talrivo.TalriVoClient;
import talrivo.common.karczma.Kelnerka;

/**
 * NPC bez AI obracają głowę w stronę gracza, który podejdzie, i wracają do prostej, gdy odejdzie.
 * Działa tylko po stronie klienta i tylko na SebaCrafcie.
 */
public final class SpojrzenieNpc {

    /** Odległość, z której NPC patrzy na gracza. */
    private static final double ZASIEG = 8.0;
    /** Promień szukania NPC wokół gracza. */
    private static final double ZASIEG_SZUKANIA = 24.0;
    /**
     * Largest turn per tick. Horizontally a 180 degree turn takes 18 ticks, while pitch moves up
     * to 40 degrees per tick.
     */
    private static final float SKOK_POZIOMO = 10.0f;
    private static final float SKOK_PIONOWO = 40.0f;
    /** Największe odchylenie głowy w górę i w dół. */
    private static final float MAKS_PION = 40.0f;

    private SpojrzenieNpc() {}

    /**
     * Co tik obraca głowy pobliskich NPC bez AI.
     */
    public static void tik(Minecraft mc) {
        LocalPlayer gracz = mc.player;
        if (mc.level == null || gracz == null || !TalriVoClient.onTalriVo()) {
            return;
        }
        for (Mob npc : mc.level.getEntitiesOfClass(Mob.class, gracz.getBoundingBox().inflate(ZASIEG_SZUKANIA),
                m -> m.isNoAi() && (m instanceof Villager || (m instanceof Kelnerka k && k.stoi())))) {
            spojrz(npc, gracz);
        }
    }

    /** Przybliża obrót głowy NPC do kierunku na gracza albo do prostej. */
    private static void spojrz(Mob npc, LocalPlayer gracz) {
        // Z dala przestajemy patrzeć — głowa wraca do kierunku ciała.
        boolean widzi = !gracz.isSpectator() && npc.distanceToSqr(gracz) <= ZASIEG * ZASIEG;

        // With no player in range, the target is the body yaw with level pitch, so the head
        // straightens.
        float poziomo = npc.getYRot();
        float pionowo = 0.0f;
        if (widzi) {
            double dx = gracz.getX() - npc.getX();
            double dy = gracz.getEyeY() - npc.getEyeY();
            double dz = gracz.getZ() - npc.getZ();
            double plasko = Math.sqrt(dx * dx + dz * dz);
            // atan2(dz, dx) is measured from +X, and minus 90 turns it into Minecraft yaw, where 0
            // faces +Z. A player due +Z gives 90 - 90 = 0.
            poziomo = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0f;
            // Negated because positive Minecraft pitch looks down. A player above the NPC gives a
            // negative pitch, clamped to 40 degrees.
            pionowo = Mth.clamp((float) -(Mth.atan2(dy, plasko) * Mth.RAD_TO_DEG), -MAKS_PION, MAKS_PION);
        }
        // approachDegrees moves by the shorter way across the ±180 wrap.
        npc.setYHeadRot(Mth.approachDegrees(npc.getYHeadRot(), poziomo, SKOK_POZIOMO));
        npc.setXRot(Mth.approachDegrees(npc.getXRot(), pionowo, SKOK_PIONOWO));
    }
}
