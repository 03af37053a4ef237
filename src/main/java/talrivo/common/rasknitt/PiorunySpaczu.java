/*
 * Queues delayed, telegraphed lightning strikes on the ground and resolves them over time. Each
 * instance keeps its own list of pending circles: naGraczy picks the nearest eligible players,
 * predicts where each will stand once the warning ends, and hands that point to postaw, which
 * finds the floor below it and queues a circle. Each call to tik counts every circle down by one
 * tick, draws its ring while it waits, and strikes when it reaches zero. The strike shows a
 * visual-only lightning bolt and damages eligible living entities inside the ring's radius. The
 * same cel filter chooses both the targets and the entities that take damage.
 */
package talrivo.common.rasknitt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import talrivo.common.labirynt.BossLochu;
import talrivo.common.szczury.Szczur;

public final class PiorunySpaczu {
    /** Domyślna liczba ticków ostrzeżenia, zanim kółko uderzy. */
    public static final int OSTRZEZENIE_TIKOW = 30;
    /** Promień kółka. */
    public static final double PROMIEN = 1.6;
    /** Liczba dodatkowych kółek fali wokół celu. */
    public static final int FALA_KOL = 4;
    /**
     * Horizontal distance in blocks from the aimed circle to each wave circle.
     */
    public static final double FALA_ODLEGLOSC = 3.0;
    /** O ile ticków później uderzają kółka fali. */
    public static final int FALA_OPOZNIENIE = 8;

    // Kółko stawiane jest tam, gdzie gracz będzie po ostrzeżeniu, z ograniczonym wyprzedzeniem.
    static final double WYPRZEDZENIE_CZESC = 0.7;
    /**
     * Caps the lead distance. With a 30-tick warning, the movement per tick is scaled by 21, so a
     * player moving 0.2 blocks per tick gives 4.2 blocks, which is cut to 3.5 along the same
     * direction.
     */
    static final double WYPRZEDZENIE_NAJDALEJ = 3.5;

    private static final int ZIELEN = 0x6CFF3A;
    private static final int ZIELEN_JASNA = 0xCFFFA0;

    /** Kółka czekające na uderzenie. */
    private final List<Kolo> kola = new ArrayList<>();

    /**
     * A pending strike: its floor-level position, the ticks still left (lowered by tik), and the
     * damage it deals.
     */
    private static final class Kolo {
        final Vec3 gdzie;
        int zostalo;
        final float obrazenia;

        Kolo(Vec3 gdzie, int zostalo, float obrazenia) {
            this.gdzie = gdzie;
            this.zostalo = zostalo;
            this.obrazenia = obrazenia;
        }
    }

    /** Ile kółek jeszcze czeka. */
    public int ile() {
        return kola.size();
    }

    public void wyczysc() {
        kola.clear();
    }

    /** Stawia kółka pod najbliższymi graczami, z domyślnym ostrzeżeniem i bez fali. */
    public int naGraczy(ServerLevel swiat, LivingEntity sprawca, double zasieg, int ilu, float obrazenia) {
        return naGraczy(swiat, sprawca, zasieg, ilu, obrazenia, OSTRZEZENIE_TIKOW, false);
    }

    public int naGraczy(
            ServerLevel swiat,
            LivingEntity sprawca,
            double zasieg,
            int ilu,
            float obrazenia,
            int ostrzezenie,
            boolean fala
    ) {
        // The players are copied into a new list so they can be sorted.
        List<Player> gracze = new ArrayList<>(
                swiat.getEntitiesOfClass(Player.class, sprawca.getBoundingBox().inflate(zasieg),
                        PiorunySpaczu::cel));
        // Nearest first, so the ilu limit keeps the players closest to the caster.
        gracze.sort((a, b) -> Double.compare(a.distanceToSqr(sprawca), b.distanceToSqr(sprawca)));
        int postawionych = 0;
        for (Player gracz : gracze) {
            // The count only grows when postaw succeeds, so a player with no floor under the
            // predicted spot is skipped and the next nearest is tried.
            if (postawionych >= ilu) {
                break;
            }
            Vec3 gdzie = wyprzedzenie(gracz, ostrzezenie);
            if (postaw(swiat, gdzie, obrazenia, ostrzezenie)) {
                postawionych++;
                if (!fala) {
                    continue;
                }
                // A random starting angle plus equal steps places the wave circles evenly around
                // the aimed point. For example, an angle of 0 with four circles gives offsets
                // (3,0), (0,3), (-3,0) and (0,-3). Wave circles that fail to place are not counted
                // in the return value.
                double obrot = swiat.getRandom().nextDouble() * Math.PI * 2.0;
                for (int i = 0; i < FALA_KOL; i++) {
                    double kat = obrot + Math.PI * 2.0 * i / FALA_KOL;
                    postaw(swiat, gdzie.add(Math.cos(kat) * FALA_ODLEGLOSC, 0.0,
                            Math.sin(kat) * FALA_ODLEGLOSC), obrazenia, ostrzezenie + FALA_OPOZNIENIE);
                }
            }
        }
        // The casting sound plays once per call, and only if at least one aimed circle was placed.
        if (postawionych > 0) {
            swiat.playSound(null, sprawca.getX(), sprawca.getY(), sprawca.getZ(),
                    SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 1.6f, 0.6f);
        }
        return postawionych;
    }

    /** Przewidywane miejsce gracza po ostrzeżeniu, najdalej {@link #WYPRZEDZENIE_NAJDALEJ} bloku. */
    public static Vec3 wyprzedzenie(Entity gracz, int ostrzezenie) {
        // The lead is the movement per tick times the warning length times 0.7, and only its
        // length is capped.
        Vec3 ruch = ruchNaTik(gracz).scale(ostrzezenie * WYPRZEDZENIE_CZESC);
        if (ruch.length() > WYPRZEDZENIE_NAJDALEJ) {
            ruch = ruch.normalize().scale(WYPRZEDZENIE_NAJDALEJ);
        }
        return gracz.position().add(ruch);
    }

    /** Poziomy ruch na tick; dla gracza na serwerze ruch znany serwerowi. */
    public static Vec3 ruchNaTik(Entity e) {
        // Only the horizontal motion is kept. The floor height is found later by postaw.
        Vec3 v = e instanceof ServerPlayer sp ? sp.getKnownMovement() : e.getDeltaMovement();
        return new Vec3(v.x, 0.0, v.z);
    }

    /** Stawia kółko z domyślnym ostrzeżeniem. */
    public boolean postaw(ServerLevel swiat, Vec3 gdzie, float obrazenia) {
        return postaw(swiat, gdzie, obrazenia, OSTRZEZENIE_TIKOW);
    }

    public boolean postaw(ServerLevel swiat, Vec3 gdzie, float obrazenia, int ostrzezenie) {
        // Casts a ray from 1 block above the point to 6 blocks below it against block colliders,
        // ignoring fluids. The circle keeps the requested x and z but takes the y of the hit.
        HitResult podloga = swiat.clip(new ClipContext(gdzie.add(0.0, 1.0, 0.0), gdzie.add(0.0, -6.0, 0.0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        if (podloga.getType() == HitResult.Type.MISS) {
            return false; // brak podłoża pod miejscem
        }
        Vec3 p = podloga.getLocation();
        kola.add(new Kolo(new Vec3(gdzie.x, p.y, gdzie.z), ostrzezenie, obrazenia));
        swiat.playSound(null, p.x, p.y, p.z, SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 1f, 1.8f);
        return true;
    }

    /** Odlicza kółka; zgasłe uderzają, a okrąg rysowany jest co kilka ticków. */
    public void tik(ServerLevel swiat, LivingEntity sprawca) {
        // Returns early when nothing is queued. Both the countdown and the drawing happen only in
        // this loop.
        if (kola.isEmpty()) {
            return;
        }
        Iterator<Kolo> it = kola.iterator();
        while (it.hasNext()) {
            Kolo k = it.next();
            // The count is lowered before the check, so a circle created with 30 strikes on the
            // 30th call, and one created with 0 or less strikes on the first call.
            k.zostalo--;
            if (k.zostalo <= 0) {
                uderz(swiat, sprawca, k);
                // Removing through the iterator keeps the loop valid while entries are dropped.
                it.remove();
                continue;
            }
            // The ring is drawn every 4 ticks while more than 14 ticks remain, then every 2 ticks.
            // From 10 ticks down it switches to the bright colour and adds sparks.
            int co = k.zostalo > 14 ? 4 : 2;
            if (k.zostalo % co == 0) {
                okrag(swiat, k.gdzie, k.zostalo <= 10);
            }
        }
    }

    private static void okrag(ServerLevel swiat, Vec3 c, boolean zaraz) {
        DustParticleOptions pyl = new DustParticleOptions(zaraz ? ZIELEN_JASNA : ZIELEN, 1.2f);
        int punktow = 16;
        for (int i = 0; i < punktow; i++) {
            double kat = Math.PI * 2.0 * i / punktow;
            swiat.sendParticles(pyl, c.x + Math.cos(kat) * PROMIEN, c.y + 0.1, c.z + Math.sin(kat) * PROMIEN,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
        swiat.sendParticles(ParticleTypes.WITCH, c.x, c.y + 0.2, c.z, 2, 0.6400000000000001, 0.05,
                0.6400000000000001, 0.0);
        if (zaraz) { // ostatnie ticki: iskry zapowiadają uderzenie
            swiat.sendParticles(ParticleTypes.ELECTRIC_SPARK, c.x, c.y + 0.3, c.z, 4, 0.8, 0.3, 0.8, 0.05);
        }
    }

    private static void uderz(ServerLevel swiat, LivingEntity sprawca, Kolo k) {
        // The bolt can be null, in which case the particles and damage still happen.
        LightningBolt blysk = EntityTypes.LIGHTNING_BOLT.create(swiat, EntitySpawnReason.TRIGGERED);
        if (blysk != null) {
            blysk.snapTo(k.gdzie.x, k.gdzie.y, k.gdzie.z);
            blysk.setVisualOnly(true); // obrażenia zadaje kod poniżej, nie sam piorun
            swiat.addFreshEntity(blysk);
        }
        swiat.sendParticles(new DustParticleOptions(ZIELEN, 2f), k.gdzie.x, k.gdzie.y + 0.5, k.gdzie.z,
                30, 0.8, 0.6, 0.8, 0.0);
        swiat.sendParticles(ParticleTypes.ELECTRIC_SPARK, k.gdzie.x, k.gdzie.y + 0.4, k.gdzie.z,
                40, 0.96, 0.5, 0.96, 0.2);

        // The caster is both the direct and the indirect source of the damage.
        DamageSource zrodlo = sprawca.damageSources().indirectMagic(sprawca, sprawca);
        // The box reaches 1 block below and 3 blocks above the circle's floor point, so entities
        // standing on it or jumping are included.
        AABB pudlo = new AABB(k.gdzie.x - PROMIEN, k.gdzie.y - 1.0, k.gdzie.z - PROMIEN,
                k.gdzie.x + PROMIEN, k.gdzie.y + 3.0, k.gdzie.z + PROMIEN);
        for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, PiorunySpaczu::cel)) {
            // The horizontal distance is compared with the radius plus half the entity's width.
            // For a 0.6-wide entity the limit is 1.6 + 0.3 = 1.9 blocks.
            if (Math.hypot(e.getX() - k.gdzie.x, e.getZ() - k.gdzie.z) > PROMIEN + e.getBbWidth() / 2.0) {
                continue; // pudło obejmuje też narożniki poza okręgiem
            }
            e.damageCooldownTime = 0;
            e.hurtServer(swiat, zrodlo, k.obrazenia);
        }
    }

    /** Żywe istoty poza bossem lochu, szczurami oraz graczami w trybie widza lub kreatywnym. */
    private static boolean cel(Entity e) {
        // Because this filter also gates the damage, bosses and rats are never hurt by these
        // strikes.
        if (!e.isAlive() || !(e instanceof LivingEntity) || e instanceof BossLochu || e instanceof Szczur) {
            return false;
        }
        return !(e instanceof Player gracz) || (!gracz.isSpectator() && !gracz.isCreative());
    }
}
