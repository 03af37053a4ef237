/*
 * Keeps every player's pet as a client-only entity, driven from the view the server sends.
 * przyjmij updates the per-owner entries in WPISY; tik then makes sure each entry has a matching
 * Pupil and entity, places it beside its owner or at its fixed spot, and runs its idle actions,
 * voices and shared play. Reactions, petting and duel challenges are answered by calls from
 * outside: they look up the pet by owner or by entity and send small payloads. Pets that are
 * racing or fighting are hidden here, because the race and fight code show their own entities.
 * Everything is static state on the client thread: tik advances the shared counter that the
 * cooldowns and play timing read.
 */
package talrivo.client.zwierzaki;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.client.wyscigi.WyscigiKlienta;
import talrivo.common.network.zwierzaki.ZwierzakGlaskaniePayload;
import talrivo.common.network.zwierzaki.ZwierzakReakcjaPayload;
import talrivo.common.network.zwierzaki.ZwierzakWalkaPayload;
import talrivo.common.network.zwierzaki.ZwierzakiWidokPayload;
import talrivo.common.zwierzaki.Gatunek;
import talrivo.common.zwierzaki.ZwierzakByt;
import talrivo.common.zwierzaki.ZwierzakiTypy;

/**
 * Zwierzaki graczy w świecie klienta. Serwer przysyła tylko widok ({@link ZwierzakiWidokPayload}):
 * kto ma jakiego zwierzaka i czy ten chodzi za nim ({@code CHODZI}), czy zostaje w miejscu
 * ({@code ZOSTAJE}). Byty są czysto klienckie: stawiamy je, prowadzimy za właścicielem, dajemy
 * im drobne zajęcia, głosy i wspólne zabawy. Zwierzak biegnący w wyścigu albo walczący ma osobny
 * byt ({@link WyscigiKlienta}, {@link WalkiKlienta}), więc ten na ten czas znika.
 */
public final class ZwierzakiKlienta {

    /** Dalej od celu zwierzak nie idzie, tylko przeskakuje. */
    static final double SKOK_DO_CELU = 12.0;
    /** Największy krok na tik. */
    static final double KROK = 0.32;
    /** Miejsce przy właścicielu: w bok i do tyłu (bloki). */
    static final double OBOK = 0.9, ZA = 0.7;
    /** Średnio co tyle tików bezczynny zwierzak zaczyna zajęcie. */
    static final int CO_ILE_ZAJECIE = 160;
    /** Średnio co tyle tików dwa bezczynne zwierzaki obok siebie zaczynają zabawę. */
    static final int CO_ILE_ZABAWA = 900;
    /** Największa odległość między zwierzakami, które mogą się bawić. */
    static final double ZASIEG_ZABAWY = 3.0;
    /** Po tylu tikach bez ruchu właściciela zwierzak kładzie się odpocząć. */
    static final int DO_ODPOCZYNKU = 400;
    /** Co ile tików można wysłać głaskanie. */
    static final int ODSTEP_GLASKANIA = 10;

    /** Zajęcia bezczynnego zwierzaka: {akcja, długość w tikach}. */
    private static final int[][] ZAJECIA = {
            {ZwierzakByt.ROZGLADA, 50}, {ZwierzakByt.SIADA, 80}, {ZwierzakByt.DRAPIE, 40},
            {ZwierzakByt.MYJE, 60}, {ZwierzakByt.WACHA, 45}, {ZwierzakByt.PRZECIAGA, 50},
            {ZwierzakByt.ZIEWA, 40}, {ZwierzakByt.KRECI, 40}, {ZwierzakByt.GONI_OGON, 60},
            {ZwierzakByt.SLUPEK, 50}, {ZwierzakByt.TUPIE, 30}, {ZwierzakByt.OTRZASA, 30},
            {ZwierzakByt.NASLUCHUJE, 45}, {ZwierzakByt.KICHA, 35}, {ZwierzakByt.GLOS, 60},
            {ZwierzakByt.FIKOLEK, 36}, {ZwierzakByt.PILKA, 90}, {ZwierzakByt.WACHA_KWIAT, 70}};

    /** Wpisy widoku po właścicielu. */
    private static final Map<UUID, ZwierzakiWidokPayload.Wpis> WPISY = new HashMap<>();
    /** Postawione byty po właścicielu. */
    private static final Map<UUID, Pupil> PUPILE = new HashMap<>();
    /** Trwające zabawy. */
    private static final List<WspolnaZabawa> ZABAWY = new ArrayList<>();

    /**
     * One shared generator for action picks, play starts, voice timing and particle spread.
     */
    private static final Random LOS = new Random();
    private static int tik;
    /**
     * Starting one interval back lets the very first petting through: at tik 0 the gap is exactly
     * 10, which is not below the limit.
     */
    private static int ostatnieGlaskanie = -ODSTEP_GLASKANIA;

    private ZwierzakiKlienta() {
    }

    /** Byt jednego zwierzaka z widoku i to, co o nim pamiętamy między tikami. */
    static final class Pupil {
        /**
         * Owner's UUID, which is also the key of this Pupil in PUPILE and of its entry in WPISY.
         */
        final UUID wlasciciel;
        /**
         * Null while the pet is not shown here, for example when the owner is out of range or the
         * pet is racing; tik creates it again when needed.
         */
        ZwierzakByt byt;
        Vec3 ostatniaPozycjaWlasciciela;
        /**
         * Ticks the owner has stood still, counted in cel and reset by any movement.
         */
        int bezRuchu;
        int ostatniGlos;

        Pupil(UUID wlasciciel) {
            this.wlasciciel = wlasciciel;
        }
    }

    /** Zabawa dwóch zwierzaków: przebieg z {@link Zabawa} i tik startu. */
    record WspolnaZabawa(Zabawa zabawa, Pupil a, Pupil b, int od) {
    }

    // === pakiety ===

    /** Pełny widok albo zmiany; wpis ze zdjętym zwierzakiem usuwa go. */
    public static void przyjmij(ZwierzakiWidokPayload p) {
        // A full view replaces everything; a partial one changes only the entries it lists.
        if (p.calosc()) {
            WPISY.clear();
        }
        for (ZwierzakiWidokPayload.Wpis w : p.wpisy()) {
            if (w.zdjety()) {
                WPISY.remove(w.gracz());
            } else {
                WPISY.put(w.gracz(), w);
            }
        }
        // Entities whose entry is gone, or whose species changed, come down now; tik puts up the rest.
        Iterator<Map.Entry<UUID, Pupil>> it = PUPILE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Pupil> e = it.next();
            ZwierzakiWidokPayload.Wpis w = WPISY.get(e.getKey());
            ZwierzakByt byt = e.getValue().byt;
            // A changed species cannot be morphed, so the entity is dropped and tik builds a new
            // one of the right species. Pupils with no entry are removed from the map as well.
            if (w == null || byt != null && !byt.gatunek().id().equals(w.gatunek())) {
                zdejmij(e.getValue());
                it.remove();
            }
        }
    }

    /** Reakcja zwierzaka gracza, widoczna dla wszystkich w pobliżu. */
    public static void reakcja(ZwierzakReakcjaPayload p) {
        Pupil pupil = PUPILE.get(p.gracz());
        ZwierzakByt byt = pupil == null ? null : pupil.byt;
        // Reactions for pets not shown here, or already removed, are ignored.
        if (byt == null || byt.isRemoved()) {
            return;
        }
        ClientLevel level = Minecraft.getInstance().level;
        switch (p.rodzaj()) {
            case ZwierzakReakcjaPayload.PODSKOK -> {
                byt.zacznij(ZwierzakByt.CIESZY, 25);
                Odglosy.glos(level, byt, byt.gatunek(), 1.1F);
            }
            case ZwierzakReakcjaPayload.POZIOM -> {
                byt.zacznij(ZwierzakByt.TANCZY, 60);
                czasteczki(level, byt, true);
                Odglosy.zadowolony(level, byt, byt.gatunek());
            }
            case ZwierzakReakcjaPayload.POJAWIENIE -> {
                byt.zacznij(ZwierzakByt.OTRZASA, 30);
                czasteczki(level, byt, false);
            }
            case ZwierzakReakcjaPayload.GLASKANIE -> {
                // This wakes the pet only until the next prowadz, which sets spi again from the
                // view entry.
                byt.spi = false;
                byt.zacznij(ZwierzakByt.GLASKANY, 40);
                Odglosy.zadowolony(level, byt, byt.gatunek());
            }
            default -> {
            }
        }
    }

    /** Rozłączenie: wszystko znika. */
    public static void wyczysc() {
        // Entities are removed before the maps are cleared, because afterwards nothing would
        // reference them.
        for (Pupil pupil : PUPILE.values()) {
            zdejmij(pupil);
        }
        PUPILE.clear();
        WPISY.clear();
        ZABAWY.clear();
    }

    // === pytania bytów ===

    /** Czy to zwierzak (nasz kliencki byt: przy graczu, w wyścigu albo w walce). */
    public static boolean zwierzak(Entity byt) {
        return byt instanceof ZwierzakByt;
    }

    /** Czy gracz ma wolne ręce do głaskania. */
    public static boolean mozeGlaskac() {
        Player gracz = Minecraft.getInstance().player;
        return gracz != null && ZwierzakByt.mozeGlaskac(gracz);
    }

    /** Czy zwierzak jest w ruchu poza swoją wolą: biegnie w wyścigu, walczy albo na czymś jedzie. */
    public static boolean jedzie(Entity byt) {
        return byt.isPassenger() || WyscigiKlienta.wpis(byt) != null || WalkiKlienta.wpis(byt) != null;
    }

    /** Właściciel zwierzaka przy graczu albo null. */
    private static UUID wlasciciel(Entity byt) {
        // Linear scan, because PUPILE is keyed by owner and not by entity. Race and fight entities
        // are not in it and give null.
        for (Pupil p : PUPILE.values()) {
            if (p.byt == byt) {
                return p.wlasciciel;
            }
        }
        return null;
    }

    /**
     * Wyzwanie na walkę zwierzaków: cudzy zwierzak przy graczu. Własnego zwierzaka nie da się
     * wyzwać, ani zwierzaka, który już biega lub walczy ({@code false}: wtedy się go głaszcze).
     */
    public static boolean wyzwij(Entity byt) {
        UUID cel = wlasciciel(byt);
        Player ja = Minecraft.getInstance().player;
        // No challenge for a pet that is not a player's companion, for your own pet, for one
        // already racing or fighting, or when the server lacks the channel. Returning false leaves
        // the caller to pet it instead.
        if (cel == null || ja == null || cel.equals(ja.getUUID())
                || WalkiKlienta.walczy(cel) || WyscigiKlienta.biegnie(cel)
                || !ClientPlayNetworking.canSend(ZwierzakWalkaPayload.TYPE)) {
            return false;
        }
        ClientPlayNetworking.send(new ZwierzakWalkaPayload(ZwierzakWalkaPayload.WYZWIJ, cel, (byte) 0, 0L));
        return true;
    }

    /** Głaskanie: serwer odpowiada reakcją {@code GLASKANIE} dla wszystkich w pobliżu. */
    public static void poglaszcz(Entity byt) {
        UUID wlasciciel = wlasciciel(byt);
        // Petting is limited to once per 10 ticks of the shared counter, and only for companion
        // pets.
        if (wlasciciel == null || tik - ostatnieGlaskanie < ODSTEP_GLASKANIA
                || !ClientPlayNetworking.canSend(ZwierzakGlaskaniePayload.TYPE)) {
            return;
        }
        ostatnieGlaskanie = tik;
        ClientPlayNetworking.send(new ZwierzakGlaskaniePayload(wlasciciel));
    }

    /** Wpis opisu bytu zwierzaka (plakietka): przy graczu, w wyścigu albo w walce; null dla innych. */
    public static ZwierzakiWidokPayload.Wpis wpis(Entity byt) {
        if (!(byt instanceof ZwierzakByt)) {
            return null;
        }
        // Companion pets take priority, then racing entities, then fighting ones.
        UUID wlasciciel = wlasciciel(byt);
        if (wlasciciel != null) {
            return WPISY.get(wlasciciel);
        }
        ZwierzakiWidokPayload.Wpis w = WyscigiKlienta.wpis(byt);
        return w != null ? w : WalkiKlienta.wpis(byt);
    }

    // === byty dla ekranów, wyścigów i walk ===

    /** Byt do podglądu gatunku w oknie; nie trafia do świata. */
    public static LivingEntity podglad(Gatunek gatunek) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return null;
        }
        return new ZwierzakByt(ZwierzakiTypy.typ(gatunek), level, gatunek);
    }

    /** Tik podglądu: czas płynie, a co jakiś czas zwierzak zaczyna zajęcie. */
    public static void ozywPodglad(LivingEntity byt) {
        if (!(byt instanceof ZwierzakByt z)) {
            return;
        }
        // The preview is not in a level, so its age must be advanced by hand.
        z.tickCount++;
        // Chance 1 in 80 per call, twice as often as a pet in the world, which uses 1 in 160.
        if (!z.zajety() && LOS.nextInt(CO_ILE_ZAJECIE / 2) == 0) {
            int[] zajecie = ZAJECIA[LOS.nextInt(ZAJECIA.length)];
            z.zacznij(zajecie[0], zajecie[1]);
        }
        pilka(z);
    }

    public static ZwierzakByt stworzDoWyscigu(ClientLevel level, Gatunek gatunek, Vec3 pos, String imie) {
        return stworz(level, gatunek, pos, imie);
    }

    public static ZwierzakByt stworzDoWalki(ClientLevel level, Gatunek gatunek, Vec3 pos, String imie) {
        return stworz(level, gatunek, pos, imie);
    }

    /** Zdejmuje byt wyścigu albo walki ze świata. */
    public static void usunDoWalki(ZwierzakByt byt) {
        if (byt == null) {
            return;
        }
        // Only entities in a client level that are still alive are removed; a null or already
        // removed entity is left alone.
        if (byt.level() instanceof ClientLevel level && !byt.isRemoved()) {
            level.removeEntity(byt.getId(), Entity.RemovalReason.DISCARDED);
        }
    }

    private static ZwierzakByt stworz(ClientLevel level, Gatunek gatunek, Vec3 pos, String imie) {
        if (level == null || gatunek == null) {
            return null;
        }
        ZwierzakByt byt = new ZwierzakByt(ZwierzakiTypy.typ(gatunek), level, gatunek);
        // snapTo also sets the previous position, so a newly created pet does not slide in from
        // the origin.
        byt.snapTo(pos.x, pos.y, pos.z, 0.0F, 0.0F);
        if (imie != null && !imie.isEmpty()) {
            // A null or empty name leaves the entity unnamed.
            byt.setCustomName(Component.literal(imie));
        }
        level.addEntity(byt);
        return byt;
    }

    /**
     * Wysokość ziemi pod punktem: wierzch pierwszego bloku z kształtem kolizji, szukając od dwóch
     * bloków nad {@code y} do ośmiu pod nim; bez takiego bloku samo {@code y}.
     */
    public static double ziemia(ClientLevel level, double x, double y, double z) {
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        // Example: y 64.3 scans blocks 66 down to 56, eleven in all. A slab whose bottom half is
        // at 63 returns 63.5.
        int gora = (int) Math.floor(y) + 2;
        for (int by = gora; by >= gora - 10; by--) {
            BlockPos p = new BlockPos(bx, by, bz);
            BlockState stan = level.getBlockState(p);
            VoxelShape ksztalt = stan.getCollisionShape(level, p);
            if (!ksztalt.isEmpty()) {
                // The top of the collision shape, so slabs, stairs and similar blocks give partial
                // heights.
                return by + ksztalt.max(Direction.Axis.Y);
            }
        }
        return y;
    }

    // === tik ===

    public static void tik(Minecraft mc) {
        tik++;
        ClientLevel level = mc.level;
        if (level == null) {
            // The level is gone, so the entities go with it; WPISY is kept so tik can rebuild the
            // pets in the next level.
            if (!PUPILE.isEmpty()) {
                PUPILE.clear();
                ZABAWY.clear();
            }
            return;
        }
        String wymiar = level.dimension().identifier().toString();
        for (ZwierzakiWidokPayload.Wpis w : WPISY.values()) {
            // A Pupil is kept even while its pet is hidden, so the stillness counter and voice
            // timing carry over.
            Pupil pupil = PUPILE.computeIfAbsent(w.gracz(), Pupil::new);
            Vec3 cel = cel(level, wymiar, w, pupil);
            if (cel == null) {
                zdejmij(pupil);
                continue;
            }
            Gatunek g = Gatunek.poId(w.gatunek());
            // An unknown species id in the view is skipped, so no entity is made for it.
            if (g == null) {
                continue;
            }
            // A pet left in another level after a dimension change is made again in the current
            // one.
            if (pupil.byt == null || pupil.byt.isRemoved() || pupil.byt.level() != level) {
                pupil.byt = stworz(level, g, cel, w.imie());
                if (pupil.byt == null) {
                    continue;
                }
                // A new pet starts with a short shake, the same action as the appear reaction.
                pupil.byt.zacznij(ZwierzakByt.OTRZASA, 20);
            }
            prowadz(level, w, pupil, cel);
        }
        // Play runs after every pet has been led, so a pet in play is positioned by zabawy and not
        // by prowadz.
        zabawy(level);
    }

    /** Gdzie zwierzak ma być; null, gdy ma go nie być w tym świecie. */
    private static Vec3 cel(ClientLevel level, String wymiar, ZwierzakiWidokPayload.Wpis w, Pupil pupil) {
        // Racing or fighting pets are shown by the race or the fight, never twice.
        if (WyscigiKlienta.biegnie(w.gracz()) || WalkiKlienta.walczy(w.gracz())) {
            // This hides the pet here, but the Pupil and its entry remain, so it comes back when
            // the race or fight ends.
            return null;
        }
        if (w.tryb() == ZwierzakiWidokPayload.ZOSTAJE) {
            // A pet left in place shows only in the dimension where it was left.
            return wymiar.equals(w.wymiar()) ? new Vec3(w.x(), w.y(), w.z()) : null;
        }
        Player wlasciciel = level.getPlayerByUUID(w.gracz());
        // An owner not loaded in this client's level, or spectating, shows no following pet.
        if (wlasciciel == null || wlasciciel.isSpectator()) {
            return null;
        }
        Vec3 teraz = wlasciciel.position();
        // The owner's stillness drives resting: only a moving owner wakes a resting pet.
        if (pupil.ostatniaPozycjaWlasciciela != null && pupil.ostatniaPozycjaWlasciciela.distanceToSqr(teraz) < 1.0E-4) {
            pupil.bezRuchu++;
        } else {
            pupil.bezRuchu = 0;
        }
        pupil.ostatniaPozycjaWlasciciela = teraz;
        // Beside and behind the owner, turned with the owner's body.
        double rad = Math.toRadians(wlasciciel.getYRot());
        double sin = Math.sin(rad);
        double cos = Math.cos(rad);
        double x = teraz.x - cos * OBOK + sin * ZA;
        // Example: yaw 0 (facing +z) gives x = owner − 0.9 and z = owner − 0.7, so 0.9 block to
        // the −x side and 0.7 behind.
        double z = teraz.z - sin * OBOK - cos * ZA;
        return new Vec3(x, teraz.y, z);
    }

    /** Ruch, sen, zajęcia i głosy jednego zwierzaka. */
    private static void prowadz(ClientLevel level, ZwierzakiWidokPayload.Wpis w, Pupil pupil, Vec3 cel) {
        ZwierzakByt byt = pupil.byt;
        Gatunek g = byt.gatunek();
        byt.spi = w.spi();
        // A pet starts to rest after more than 400 still ticks, but never while it sleeps.
        byt.odpoczywa = !byt.spi && pupil.bezRuchu > DO_ODPOCZYNKU;
        // Play moves the pet itself, so following and idle actions pause. The sleep and rest flags
        // above are still updated.
        if (wZabawie(pupil)) {
            return;
        }
        double dx = cel.x - byt.getX();
        double dz = cel.z - byt.getZ();
        double odl = Math.sqrt(dx * dx + dz * dz);
        double x = byt.getX();
        double z = byt.getZ();
        float obrot = byt.getYRot();
        // Beyond 12 blocks the pet jumps straight to the target, and this happens even while
        // asleep.
        if (odl > SKOK_DO_CELU) {
            x = cel.x;
            z = cel.z;
        } else if (odl > 0.15 && !byt.spi) {
            // Steps slow down near the target: 2 blocks away gives the full 0.32, 0.5 away gives
            // 0.175. Below 0.15 the pet stands.
            double krok = Math.min(KROK, odl * 0.35);
            x += dx / odl * krok;
            z += dz / odl * krok;
            obrot = (float) Zabawa.obrot(dx, dz);
        }
        // The ground is searched from the target's height, which is the owner's y, not the pet's
        // current y.
        double y = ziemia(level, x, cel.y, z);
        if (g.wPowietrzu() && !byt.spi) {
            byt.lot = 1.0F;
            // Flyers hover and bob; each pet has its own phase.
            y += 0.55 + 0.08 * Math.sin((tik + byt.getId() * 7) * 0.12);
        } else {
            byt.lot = 0.0F;
        }
        if (byt.akcja == ZwierzakByt.FIKOLEK && byt.zajety()) {
            // Somersault progress adds its lift minus a small dip for the crouch.
            float p = byt.postep(0.0F);
            y += Fikolek.wzlot(p) - 0.04 * Fikolek.przysiad(p);
        }
        if (odl > SKOK_DO_CELU) {
            byt.snapTo(x, y, z, obrot, 0.0F);
        } else {
            // A plain move keeps the previous position, so rendering and flight tilt interpolate.
            byt.setPos(x, y, z);
            byt.setYRot(obrot);
        }
        byt.yBodyRot = obrot;
        byt.yHeadRot = obrot;
        boolean stoi = odl <= 0.15;
        if (byt.spi) {
            // Snoring happens once every 60 ticks, on a tick set by the id, so several sleepers
            // take turns.
            if (tik % 60 == byt.getId() % 60) {
                Odglosy.chrapanie(level, byt, g);
            }
            return;
        }
        // A new idle action starts only when standing and free, with a chance of 1 in 160 per
        // tick.
        if (stoi && !byt.zajety() && LOS.nextInt(CO_ILE_ZAJECIE) == 0) {
            int[] zajecie = ZAJECIA[LOS.nextInt(ZAJECIA.length)];
            byt.zacznij(zajecie[0], zajecie[1]);
        }
        pilka(byt);
        // While boss bars are visible, pets make no sound.
        if (PaskiBossow.widac()) {
            return;
        }
        // The voice action speaks on each peak of its mouth wave; otherwise now and then.
        if (byt.akcja == ZwierzakByt.GLOS && byt.zajety()
                && Paszcza.szczyt(byt.tickCount - byt.akcjaOd, byt.akcjaDlugosc)) {
            Odglosy.glos(level, byt, g, 1.0F);
            pupil.ostatniGlos = tik;
        } else if (tik - pupil.ostatniGlos > Odglosy.ODSTEP_GLOSOW && LOS.nextInt(Odglosy.CO_ILE_GLOS) == 0) {
            Odglosy.glos(level, byt, g, 1.0F);
            pupil.ostatniGlos = tik;
        }
    }

    /** Piłka akcji {@code PILKA}: odległość do przodu, gdy ją widać, inaczej -1. */
    private static void pilka(ZwierzakByt byt) {
        // pilkaO keeps the previous tick's value before pilka changes.
        byt.pilkaO = byt.pilka;
        if (byt.akcja == ZwierzakByt.PILKA && byt.zajety()) {
            float p = byt.postep(0.0F);
            byt.pilka = Pilka.widac(p) ? Pilka.przod(p, byt.tickCount - byt.akcjaOd) : -1.0F;
        } else {
            byt.pilka = -1.0F;
        }
    }

    private static boolean wZabawie(Pupil pupil) {
        for (WspolnaZabawa z : ZABAWY) {
            if (z.a() == pupil || z.b() == pupil) {
                return true;
            }
        }
        return false;
    }

    /** Prowadzi trwające zabawy i czasem zaczyna nową między dwoma bezczynnymi zwierzakami. */
    private static void zabawy(ClientLevel level) {
        Iterator<WspolnaZabawa> it = ZABAWY.iterator();
        while (it.hasNext()) {
            WspolnaZabawa wz = it.next();
            int t = tik - wz.od();
            // A play ends at its length, or as soon as either pet's entity is gone.
            if (t >= wz.zabawa().dlugosc() || !zywy(wz.a()) || !zywy(wz.b())) {
                it.remove();
                continue;
            }
            krokZabawy(level, wz, wz.a(), true, t);
            krokZabawy(level, wz, wz.b(), false, t);
        }
        // New play never starts while boss bars are visible, and otherwise has a chance of 1 in
        // 900 per tick.
        if (PaskiBossow.widac() || LOS.nextInt(CO_ILE_ZABAWA) != 0) {
            return;
        }
        List<Pupil> wolne = new ArrayList<>();
        for (Pupil p : PUPILE.values()) {
            // Only awake, idle pets not already playing can join. Resting pets still qualify
            // because they are not asleep.
            if (zywy(p) && !p.byt.spi && !p.byt.zajety() && !wZabawie(p)) {
                wolne.add(p);
            }
        }
        for (int i = 0; i < wolne.size(); i++) {
            for (int j = i + 1; j < wolne.size(); j++) {
                ZwierzakByt a = wolne.get(i).byt;
                ZwierzakByt b = wolne.get(j).byt;
                if (a.distanceTo(b) <= ZASIEG_ZABAWY) {
                    // The first pair within 3 blocks, in map order, gets a random play type from 0
                    // to PILKA inclusive. Only one play starts per tick, hence the return.
                    Zabawa zabawa = new Zabawa(LOS.nextInt(Zabawa.PILKA + 1), a.getX(), a.getZ(), b.getX(), b.getZ(),
                            Math.max(a.getBbWidth(), b.getBbWidth()), a.getBbWidth() / 2, b.getBbWidth() / 2);
                    ZABAWY.add(new WspolnaZabawa(zabawa, wolne.get(i), wolne.get(j), tik));
                    return;
                }
            }
        }
    }

    private static void krokZabawy(ClientLevel level, WspolnaZabawa wz, Pupil pupil, boolean pierwszy, int t) {
        ZwierzakByt byt = pupil.byt;
        Zabawa zabawa = wz.zabawa();
        int[] akcja = zabawa.akcja(pierwszy, t);
        if (akcja != null) {
            byt.zacznij(akcja[0], akcja[1]);
        }
        double[] miejsce = zabawa.miejsce(pierwszy, t);
        if (miejsce != null) {
            // Each play position is snapped, and its height is searched from the pet's current y.
            byt.snapTo(miejsce[0], ziemia(level, miejsce[0], byt.getY(), miejsce[1]), miejsce[1], (float) miejsce[2], 0.0F);
            byt.yBodyRot = (float) miejsce[2];
        }
        byt.pilkaO = byt.pilka;
        byt.pilka = (float) zabawa.pilka(pierwszy, t);
        // Only the first pet voices the play's moments, so each moment makes one sound.
        if (zabawa.chwila(t) && pierwszy && !PaskiBossow.widac()) {
            Odglosy.glos(level, byt, byt.gatunek(), 1.1F);
        }
    }

    private static boolean zywy(Pupil p) {
        return p.byt != null && !p.byt.isRemoved();
    }

    private static void zdejmij(Pupil pupil) {
        if (pupil.byt != null) {
            // Only the entity goes; the Pupil stays so the owner's pet can be rebuilt later.
            usunDoWalki(pupil.byt);
            pupil.byt = null;
        }
    }

    private static void czasteczki(ClientLevel level, ZwierzakByt byt, boolean serca) {
        if (level == null) {
            return;
        }
        for (int i = 0; i < 6; i++) {
            // Six particles spread within one body width either side, at 60% of the height, rising
            // slowly.
            double dx = (LOS.nextDouble() - 0.5) * byt.getBbWidth() * 2;
            double dz = (LOS.nextDouble() - 0.5) * byt.getBbWidth() * 2;
            level.addParticle(serca ? ParticleTypes.HEART : ParticleTypes.POOF,
                    byt.getX() + dx, byt.getY() + byt.getBbHeight() * 0.6, byt.getZ() + dz, 0, 0.05, 0);
        }
    }
}
