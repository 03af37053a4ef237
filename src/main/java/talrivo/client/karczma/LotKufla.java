/*
 * Animates a thrown mug on the client. zacznij spawns a client-only ItemDisplay at the thrower.
 * Each tick moves every flight one step along an eased lerp between the start and target points,
 * with a sine arc added. When a flight ends, the entity is removed, a sound plays and, for a full
 * mug, splash particles appear.
 */
package talrivo.client.karczma;

import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import talrivo.common.karczma.Karczma;
import talrivo.common.network.karczma.KufelLotPayload;

/**
 * Lot rzuconego kufla po stronie klienta: tymczasowy ItemDisplay leci łukiem
 * od rzucającego do celu przez kilka tików.
 */
public final class LotKufla {
    /**
     * Flight length in ticks: krok positions the mug for tik 1 through 9 and returns false at tik
     * 10.
     */
    private static final int CZAS = 9;
    /**
     * Peak height in blocks of the arc, scaled by sin(t·π), which is largest mid-flight.
     */
    private static final double LUK = 0.5;
    /**
     * Skala kufla w locie.
     */
    private static final float SKALA = 0.8f;

    /**
     * Active flights, added by zacznij and advanced or dropped only in tick.
     */
    private static final List<LotKufla> LOTY = new ArrayList<>();
    /**
     * Ujemne numery atrap, żeby nie pomyliły się z bytami z serwera.
     */
    private static int nastepnyNumer = -1_400_000_000;

    private final KufelLotPayload dane;
    private final ClientLevel poziom;
    private final Display.ItemDisplay byt;
    private int tik;

    private LotKufla(KufelLotPayload dane, ClientLevel poziom) {
        this.dane = dane;
        this.poziom = poziom;
        byt = new Display.ItemDisplay(EntityTypes.ITEM_DISPLAY, poziom);
        // Post-decrement gives each new dummy a distinct negative id.
        byt.setId(nastepnyNumer--);
        Vec3 start = punkt(dane.odGracza(), dane.od());
        byt.setPos(start.x, start.y, start.z);
        byt.setItemStack(new ItemStack(dane.pelny() ? Karczma.KUFEL_PIWA : Karczma.KUFEL_PRZEDMIOT));
        byt.setItemTransform(ItemDisplayContext.FIXED);
        byt.setTransformation(new Transformation(new Vector3f(), new Quaternionf(),
                new Vector3f(SKALA, SKALA, SKALA), new Quaternionf()));
        poziom.addEntity(byt);
    }

    public static void zacznij(KufelLotPayload dane) {
        ClientLevel poziom = Minecraft.getInstance().level;
        // With no loaded level no flight is started.
        if (poziom != null) LOTY.add(new LotKufla(dane, poziom));
    }

    public static void tick() {
        ClientLevel teraz = Minecraft.getInstance().level;
        Iterator<LotKufla> it = LOTY.iterator();
        while (it.hasNext()) {
            LotKufla lot = it.next();
            // A flight from a different level is dropped without koniec, so no sound or particles
            // play.
            if (lot.poziom != teraz) {
                it.remove();
            } else if (!lot.krok()) {
                lot.koniec();
                it.remove();
            }
        }
    }

    /**
     * Punkt lotu śledzi gracza, jeśli jest w świecie; inaczej zostaje punkt
     * z ładunku.
     */
    private Vec3 punkt(int numer, Vec3 punkt) {
        // A negative id, or an entity that is not a player, falls back to the payload's fixed
        // point.
        Entity kto = numer >= 0 ? poziom.getEntity(numer) : null;
        if (kto instanceof Player gracz) {
            // Pitch 0 keeps the offset horizontal: 0.55 blocks ahead of the facing direction and
            // 0.45 below eye height.
            Vec3 przod = Vec3.directionFromRotation(0, gracz.getYRot()).scale(0.55);
            return gracz.getEyePosition().add(przod).add(0, -0.45, 0);
        }
        return punkt;
    }

    private boolean krok() {
        tik++;
        if (tik > CZAS) return false;
        float t = tik / (float) CZAS;
        // Smoothstep easing, for example t = 1/3 gives 1/9 · 7/3 ≈ 0.259, so the mug starts and
        // ends slowly.
        float gladko = t * t * (3 - 2 * t);
        Vec3 od = punkt(dane.odGracza(), dane.od());
        // Both ends are recomputed every tick, so the mug follows players who move during the
        // flight.
        Vec3 cel = punkt(dane.doGracza(), dane.cel());
        Vec3 tu = od.lerp(cel, gladko).add(0, Math.sin(t * Math.PI) * LUK, 0);
        byt.setPos(tu.x, tu.y, tu.z);
        // Eased yaw makes exactly one full turn over the flight.
        byt.setYRot(gladko * 360f);
        return true;
    }

    private void koniec() {
        Vec3 tu = byt.position();
        poziom.removeEntity(byt.getId(), Entity.RemovalReason.DISCARDED);
        poziom.playLocalSound(tu.x, tu.y, tu.z,
                dane.doGracza() >= 0 ? SoundEvents.ITEM_PICKUP : SoundEvents.WOOD_PLACE,
                SoundSource.PLAYERS, 0.4f, 1.25f, false);
        // Four splash particles appear only when the mug was full.
        if (dane.pelny()) {
            for (int i = 0; i < 4; i++)
                poziom.addParticle(ParticleTypes.SPLASH, tu.x, tu.y + 0.15, tu.z, 0, 0.05, 0);
        }
    }
}
