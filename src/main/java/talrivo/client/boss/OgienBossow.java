/*
 * Every client tick end, while a level is loaded and the game is not paused, adds extra flame and
 * smoke particles to each living BossLochu entity that is showing the fire animation. Particles
 * are scattered inside the boss's bounding box using the level's random source, and nothing is
 * kept between ticks.
 */
package talrivo.client.boss;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import talrivo.common.labirynt.BossLochu;

/**
 * Gdy boss stoi <b>w ogniu</b>, dostaje własny, gęstszy ogień z dymem.
 *
 * <p>Co tik, gdy gracz jest w świecie, dosypujemy płonącym bossom <b>własne</b> cząstki.
 */
public final class OgienBossow {

    private OgienBossow() {}

    /** Rejestruje własny wizual ognia bossów. */
    public static void zarejestruj() {
        ClientTickEvents.END_CLIENT_TICK.register(OgienBossow::tik);
    }

    private static void tik(Minecraft mc) {
        ClientLevel swiat = mc.level;
        if (swiat == null || mc.isPaused()) {
            return;
        }
        RandomSource los = swiat.getRandom();
        for (Entity byt : swiat.entitiesForRendering()) {
            // The boss must be both a BossLochu and a LivingEntity; the pattern binds zywy for the
            // isAlive check.
            if (!(byt instanceof BossLochu) || !(byt instanceof LivingEntity zywy)) {
                continue;
            }
            // Dead bosses and bosses not displaying fire get no particles.
            if (!zywy.isAlive() || !byt.displayFireAnimation()) {
                continue;
            }
            AABB pudlo = byt.getBoundingBox();
            // Gęstość skalujemy z szerokością bossa.
            int ile = 2 + (int) Math.min(4, pudlo.getXsize() * 1.5);

            // ile grows with width and is capped at 6: width 0.6 gives 2 + 0 = 2, width 1 gives 2
            // + 1 = 3, width 2 gives 2 + 3 = 5, and width 3 or more gives 2 + 4 = 6.
            for (int i = 0; i < ile; i++) {
                double x = pudlo.minX + los.nextDouble() * pudlo.getXsize();
                double z = pudlo.minZ + los.nextDouble() * pudlo.getZsize();
                // Płomienie rodzą się głównie nisko i unoszą się w górę.
                double y = pudlo.minY + los.nextDouble() * los.nextDouble() * pudlo.getYsize() * 0.55;
                // About one flame in three is SMALL_FLAME, and each rises at 0.02 to 0.05 per
                // tick.
                swiat.addParticle(
                        los.nextInt(3) == 0 ? ParticleTypes.SMALL_FLAME : ParticleTypes.FLAME,
                        x, y, z,
                        0.0, 0.02 + los.nextDouble() * 0.03, 0.0);
            }
            // In roughly one tick out of three, one smoke particle appears between 30% and 70% of
            // the box height.
            if (los.nextInt(3) == 0) {
                swiat.addParticle(ParticleTypes.SMOKE,
                        pudlo.minX + los.nextDouble() * pudlo.getXsize(),
                        pudlo.minY + pudlo.getYsize() * (0.3 + los.nextDouble() * 0.4),
                        pudlo.minZ + los.nextDouble() * pudlo.getZsize(),
                        0.0, 0.04, 0.0);
            }
        }
    }
}
