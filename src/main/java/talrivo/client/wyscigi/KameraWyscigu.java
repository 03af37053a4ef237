package talrivo.client.wyscigi;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.phys.Vec3;

import talrivo.client.zwierzaki.ArenaKlienta;
import talrivo.common.network.wyscigi.WyscigKameraPayload;
import talrivo.common.network.zwierzaki.KameraWalkiPayload;
import talrivo.common.wyscigi.TorWyscigowy;

/**
 * Kamera wyścigów i walk: wzlot w chmury nad graczem, zjazd nad tor albo ring, przełączane
 * ujęcia w trakcie i ta sama droga z powrotem do gracza.
 */
public final class KameraWyscigu {

    /**
     * Order of flight: up, clouds, down onto the arena, arena, up from it, clouds, down onto the
     * player.
     */
    enum Faza { BRAK, W_GORE, CHMURY_NA_ARENE, W_DOL_NA_ARENE, ARENA, Z_ARENY, CHMURY_DO_GRACZA, W_DOL_NA_GRACZA }

    /** Wysokości kolejnych skoków kamery oraz czasy lotu i postoju (tiki). */
    static final double[] SKOKI = {14, 48, 120};
    static final int SKOK_TIKOW = 10;
    static final int PRZERWA_TIKOW = 4;
    /** Tyle tików biała przesłona gęstnieje i tyle wygasa. */
    static final int BIEL_TIKOW = 8;
    /** Maksymalne czekanie (tiki) w chmurach na przeniesienie gracza. */
    static final int CZEKANIE_MAKS = 200;
    /** Powyżej tylu bloków od miejsca startu uznajemy, że gracz został przeniesiony teleportem. */
    static final double PRZENIESIONY = 4.0;

    static final String[] UJECIA = {"twój zwierzak", "prowadzący", "cały tor", "meta"};
    static final int TWOJ = 0, PROWADZACY = 1, CALY_TOR = 2, META = 3;

    /** {@code pozycja/yaw/pitch} celu etapu wzlotowego + czas dolotu i postoju. */
    record Klatka(Vec3 cel, float yaw, float pitch, int tikow, int przerwa) {}

    private static Faza faza = Faza.BRAK;
    private static int tikFazy;

    private static Marker kamera;
    private static ClientLevel swiatKamery;
    private static TorWyscigowy tor;
    /** Miejsce gracza przed wzlotem — do wykrycia przeniesienia. */
    private static Vec3 miejsceGracza;
    private static String wymiarGracza;

    // Stan lotu.
    private static Vec3 pozycja = Vec3.ZERO;
    private static float yaw, pitch;
    /**
     * Queue of frames for ruch. klatka is the one in flight and is null between frames.
     */
    private static final Deque<Klatka> KLATKI = new ArrayDeque<>();
    private static Klatka klatka;
    private static Vec3 klatkaOd;
    private static float klatkaYawOd, klatkaPitchOd;
    private static int klatkaTik;

    private static float biel, bielCel;

    /** Aktualne ujęcie etapu ARENA. */
    private static int ujecie = CALY_TOR;
    private static CameraType widokPrzed;
    /** Czy ujęcie mety zostało już raz włączone po końcu wyścigu. */
    private static int doUjeciaMety;

    /** Kamera walki nad ringiem zamiast nad torem wyścigowym. */
    private static boolean trybRingu;
    private static Vec3 ringSrodek = Vec3.ZERO;
    private static float ringOs;
    /** Mnożnik odległości kamery od ringu; większy ring dostaje dalsze ujęcia. */
    private static double ringDalej = 1.0;
    /** Etykiety ujęć ringu. */
    static final String[] UJECIA_RINGU = {"z boku", "z góry", "wzdłuż ringu"};
    private static int ujecieRingu;

    private KameraWyscigu() {}

    public static boolean aktywna() { return faza != Faza.BRAK; }
    static boolean nadArena() { return faza == Faza.ARENA; }
    static float biel() { return biel; }
    static String ujecie() { return trybRingu ? UJECIA_RINGU[ujecieRingu] : UJECIA[ujecie]; }

    /** Czy kamera jest w etapie ARENA nad ringiem walki. */
    public static boolean nadRingiem() { return faza == Faza.ARENA && trybRingu; }
    /** Etykieta aktualnego ujęcia ringowego. */
    public static String ujecieRingu() { return UJECIA_RINGU[ujecieRingu]; }
    private static Vec3 srodekCelu() { return trybRingu ? ringSrodek : tor.srodek(); }

    /** Kamera nad ringiem walki: faza 0 to wzlot, faza 1 powrót, pozostałe ją zwalniają. */
    public static void przyjmijRing(KameraWalkiPayload p) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer gracz = mc.player;
        Vec3 srodek = ArenaKlienta.srodekRingu(p.ring());
        if (gracz == null || mc.level == null) return;
        switch (p.faza()) {
            case 0 -> {
                if (srodek == null) return;
                // Releasing first restores the player's own view type, so wlacz stores that view
                // and not the first-person view forced by this camera.
                if (faza != Faza.BRAK) zwolnij();
                trybRingu = true;
                ringSrodek = srodek;
                ringOs = ArenaKlienta.os();
                // Ring 6 gets shots 35% farther out.
                ringDalej = p.ring() == 6 ? 1.35 : 1.0;
                ujecieRingu = TWOJ;
                wlacz(mc);
                miejsceGracza = gracz.position();
                wymiarGracza = mc.level.dimension().identifier().toString();
                ustaw(gracz.getEyePosition(), gracz.getYRot(), gracz.getXRot());
                skokiWGore(gracz.getEyePosition(), gracz.getYRot());
                przejdz(Faza.W_GORE);
            }
            case 1 -> {
                // A return is ignored unless a ring camera is running.
                if (faza == Faza.BRAK || !trybRingu) return;
                miejsceGracza = gracz.position();
                wymiarGracza = mc.level.dimension().identifier().toString();
                skokiWGore(ringSrodek.add(0, 1, 0), yaw);
                przejdz(Faza.Z_ARENY);
            }
            // A release only applies to the mode it belongs to, so a ring release does not cancel
            // a race camera.
            default -> { if (trybRingu) zwolnij(); }
        }
    }

    /** Kamera wyścigu: faza 0 to wzlot, faza 1 powrót, pozostałe ją zwalniają. */
    public static void przyjmij(WyscigKameraPayload p) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer gracz = mc.player;
        if (gracz == null || mc.level == null) return;
        // The track is replaced on every race payload, including a release, before the phase is
        // checked.
        tor = p.tor();
        switch (p.faza()) {
            case 0 -> {
                if (faza != Faza.BRAK) zwolnij();
                trybRingu = false;
                wlacz(mc);
                miejsceGracza = gracz.position();
                wymiarGracza = mc.level.dimension().identifier().toString();
                // Gracz bez zwierzaka w wyścigu startuje od razu na całym torze.
                ujecie = WyscigiKlienta.mojIndeks() >= 0 ? TWOJ : CALY_TOR;
                ustaw(gracz.getEyePosition(), gracz.getYRot(), gracz.getXRot());
                skokiWGore(gracz.getEyePosition(), gracz.getYRot());
                przejdz(Faza.W_GORE);
            }
            case 1 -> {
                if (faza == Faza.BRAK) return;
                miejsceGracza = gracz.position();
                wymiarGracza = mc.level.dimension().identifier().toString();
                skokiWGore(tor.srodek().add(0, 1, 0), yaw);
                przejdz(Faza.Z_ARENY);
            }
            // A release only applies to the mode it belongs to, so a race release does not cancel
            // a ring camera.
            default -> { if (!trybRingu) zwolnij(); }
        }
    }

    /**
     * Atak i użycie przełączają ujęcia w przód i w tył; pozostałe klawisze zjadamy, żeby nie
     * działały, gdy widok trzyma kamera.
     */
    public static void klawisze(Minecraft mc) {
        if (faza == Faza.BRAK) return;
        int zmiana = 0;
        while (mc.options.keyAttack.consumeClick()) zmiana++;
        while (mc.options.keyUse.consumeClick()) zmiana--;
        while (mc.options.keyJump.consumeClick()) { }
        while (mc.options.keyDrop.consumeClick()) { }
        while (mc.options.keySwapOffhand.consumeClick()) { }
        while (mc.options.keyTogglePerspective.consumeClick()) { }
        while (mc.options.keyPickItem.consumeClick()) { }
        if (faza == Faza.ARENA && zmiana != 0 && trybRingu) {
            // floorMod wraps negative values, so stepping back from 0 gives 2.
            ujecieRingu = Math.floorMod(ujecieRingu + Integer.signum(zmiana), UJECIA_RINGU.length);
            if (mc.player != null) mc.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.4f, 1.4f);
            return;
        }
        if (faza == Faza.ARENA && zmiana != 0) {
            int ile = UJECIA.length;
            // With at most one pass over all shots, skipping TWOJ always ends on a valid shot.
            // signum makes several clicks in one tick move by a single step.
            for (int i = 0; i < ile; i++) {
                ujecie = Math.floorMod(ujecie + Integer.signum(zmiana), ile);
                if (ujecie != TWOJ || WyscigiKlienta.mojIndeks() >= 0) break; // bez własnego zwierzaka pomijamy jego ujęcie
            }
            if (mc.player != null) mc.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.4f, 1.4f);
        }
    }

    /** Tik klienta: prowadzi kamerę przez kolejne fazy lotu. */
    public static void tik(Minecraft mc) {
        if (faza == Faza.BRAK) return;
        LocalPlayer gracz = mc.player;
        ClientLevel level = mc.level;
        if (gracz == null || level == null) { faza = Faza.BRAK; kamera = null; return; }

        tikFazy++;

        // The marker belongs to one level. A new ClientLevel, for example after a dimension
        // change, needs a new marker set as the camera entity.
        if (level != swiatKamery || kamera == null) nowaKamera(mc, level);
        // Kamera działa tylko w widoku pierwszoosobowym.
        if (mc.options.getCameraType() != CameraType.FIRST_PERSON) mc.options.setCameraType(CameraType.FIRST_PERSON);

        // The white overlay moves at most 0.125 per tick, so going from 0 to 1 takes 8 ticks,
        // which matches BIEL_TIKOW.
        biel += Mth.clamp(bielCel - biel, -0.125f, 0.125f);

        switch (faza) {
            case W_GORE, Z_ARENY -> {
                if (!ruch(mc)) {
                    przejdz(faza == Faza.W_GORE ? Faza.CHMURY_NA_ARENE : Faza.CHMURY_DO_GRACZA);
                }
                // W trakcie ostatniego skoku w górę ekran zaczyna bieleć.
                if (KLATKI.isEmpty() && klatka != null) bielCel = 1f;
            }
            case CHMURY_NA_ARENE -> {
                bielCel = 1f;
                if (!przeniesiony(mc, gracz, true) && tikFazy <= CZEKANIE_MAKS) break;
                // After CZEKANIE_MAKS (200) ticks with no transfer, the camera is released. On the
                // way back, the same timeout starts the descent anyway.
                if (tikFazy > CZEKANIE_MAKS && !przeniesiony(mc, gracz, true)) { zwolnij(); return; }
                // Each arrival at the arena resets the race shot to the player's own animal when
                // they have one.
                if (!trybRingu && WyscigiKlienta.mojIndeks() >= 0) ujecie = TWOJ;

                Ujecie u = trybRingu ? ujecieNadRingiem(ujecieRingu) : ujecieTeraz(tor, ujecie);
                Vec3 nad = trybRingu ? ringSrodek : nadCzym(tor, ujecie);
                // Poza ujęciem własnego zwierzaka zjeżdżamy ustawieni wzdłuż kierunku toru.
                float y = !trybRingu && ujecie != TWOJ ? tor.kierunek(0) : u.yaw();
                ustaw(nad.add(0, SKOKI[2], 0), y, 90f);
                KLATKI.clear();
                // The descent goes from 120 to 48, then to 18 (14 + 4), then to the shot position,
                // which flies 14 ticks with no pause.
                KLATKI.add(new Klatka(nad.add(0, SKOKI[1], 0), y, 90f, SKOK_TIKOW, PRZERWA_TIKOW));
                KLATKI.add(new Klatka(nad.add(0, SKOKI[0] + 4, 0), y, 90f, SKOK_TIKOW, PRZERWA_TIKOW));
                KLATKI.add(new Klatka(u.pozycja(), u.yaw(), u.pitch(), SKOK_TIKOW + 4, 0));
                bielCel = 0f; // przesłona znika przy zjeździe
                swist(mc, 1.3f);
                przejdz(Faza.W_DOL_NA_ARENE);
            }
            case W_DOL_NA_ARENE -> { if (!ruch(mc)) przejdz(Faza.ARENA); }
            case ARENA -> {
                if (trybRingu) {
                    Ujecie u = ujecieNadRingiem(ujecieRingu);
                    // Each tick covers 18% of the remaining gap, so the camera eases in rather
                    // than snapping.
                    Vec3 nowa = pozycja.lerp(u.pozycja(), 0.18);
                    float[] patrz = patrzNa(nowa, u.cel());
                    ustaw(nowa, Mth.rotLerp(0.35f, yaw, patrz[0]), Mth.lerp(0.35f, pitch, patrz[1]));
                    // Awaryjne zwolnienie kamery po 5 minutach.
                    if (tikFazy > 6000) zwolnij();
                    break;
                }
                // Po końcu wyścigu raz przełączamy na ujęcie mety.
                if (WyscigiKlienta.koniec() && doUjeciaMety == 0) { doUjeciaMety = 1; ujecie = META; }
                Ujecie u = ujecieTeraz(tor, ujecie);
                // Sterujący gracz dostaje ciaśniejsze i szybsze nadążanie kamery.
                boolean zaSterem = ujecie == TWOJ && WyscigiKlienta.steruje();
                // Ujęcia szerokie płyną wolniej niż ujęcia za zwierzakiem.
                double w = ujecie == CALY_TOR || ujecie == META ? 0.12 : zaSterem ? 0.60 : 0.30;
                float obrot = zaSterem ? 0.50f : 0.35f;
                Vec3 nowa = pozycja.lerp(u.pozycja(), w);
                float[] patrz = patrzNa(nowa, u.cel());
                ustaw(nowa, Mth.rotLerp(obrot, yaw, patrz[0]), Mth.lerp(obrot, pitch, patrz[1]));
                // Awaryjne zwolnienie kamery po 5 minutach.
                if (tikFazy > 6000) zwolnij();
            }
            case CHMURY_DO_GRACZA -> {
                bielCel = 1f;
                if (!przeniesiony(mc, gracz, false) && tikFazy <= CZEKANIE_MAKS) break;
                Vec3 oko = gracz.getEyePosition();
                // The return mirrors the ascent: 120, 48, 14, then the eye, which flies 12 ticks
                // and restores the player's pitch.
                ustaw(oko.add(0, SKOKI[2], 0), gracz.getYRot(), 90f);
                KLATKI.clear();
                KLATKI.add(new Klatka(oko.add(0, SKOKI[1], 0), gracz.getYRot(), 90f, SKOK_TIKOW, PRZERWA_TIKOW));
                KLATKI.add(new Klatka(oko.add(0, SKOKI[0], 0), gracz.getYRot(), 90f, SKOK_TIKOW, PRZERWA_TIKOW));
                KLATKI.add(new Klatka(oko, gracz.getYRot(), gracz.getXRot(), SKOK_TIKOW + 2, 0));
                bielCel = 0f;
                swist(mc, 1.3f);
                przejdz(Faza.W_DOL_NA_GRACZA);
            }
            case W_DOL_NA_GRACZA -> { if (!ruch(mc)) zwolnij(); }
            default -> { }
        }

        if (kamera != null) {
            // The old position is stored before the new one is set, so rendering interpolates
            // between the last two ticks.
            kamera.setOldPosAndRot();
            kamera.setPos(pozycja.x, pozycja.y, pozycja.z);
            kamera.setYRot(yaw);
            kamera.setXRot(pitch);
        }
    }

    // ---------------------------------------------------------------------
    // Lot
    // ---------------------------------------------------------------------

    private static void skokiWGore(Vec3 od, float yawOd) {
        KLATKI.clear();
        for (double h : SKOKI) {
            // The highest jump pauses only 2 ticks, so the whiteout reaches the clouds sooner.
            KLATKI.add(new Klatka(od.add(0, h, 0), yawOd, 90f, SKOK_TIKOW, h == SKOKI[2] ? 2 : PRZERWA_TIKOW));
        }
        // A null frame makes the next ruch call take the first queued frame from the current
        // position.
        klatka = null;
    }

    /** @return {@code true} dopóki leci — i dopóki jeszcze jest dokąd. */
    private static boolean ruch(Minecraft mc) {
        if (klatka == null) {
            klatka = KLATKI.poll();
            if (klatka == null) return false;
            klatkaOd = pozycja;
            klatkaYawOd = yaw;
            klatkaPitchOd = pitch;
            klatkaTik = 0;
            // Ton świstu rośnie z liczbą pozostałych skoków.
            swist(mc, 0.9f + 0.15f * KLATKI.size());
        }
        klatkaTik++;
        // t reaches 1 at tick tikow.
        float t = Math.min(1f, (float) klatkaTik / klatka.tikow());
        float e = gladko(t);
        Vec3 p = klatkaOd.lerp(klatka.cel(), e);
        // The yaw goes the short way round through wrapDegrees. For example, from 170 to -170 it
        // turns 20 degrees, not 340.
        ustaw(p, klatkaYawOd + Mth.wrapDegrees(klatka.yaw() - klatkaYawOd) * e, Mth.lerp(e, klatkaPitchOd, klatka.pitch()));
        // A frame is held for tikow + przerwa ticks. Because t stays clamped at 1, the camera
        // rests on the target during the pause.
        if (klatkaTik >= klatka.tikow() + klatka.przerwa()) klatka = null;
        return klatka != null || !KLATKI.isEmpty();
    }

    /** Cubic in-out = kamera ciąży w punktach zwrotu. */
    static float gladko(float u) {
        float t = Mth.clamp(u, 0f, 1f);
        // For example, 0.25 gives 0.0625, 0.5 gives 0.5 and 0.75 gives 0.9375.
        return t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }

    private static void ustaw(Vec3 p, float y, float x) {
        pozycja = p;
        yaw = y;
        // Pitch is kept within -90 to 90, straight down to straight up.
        pitch = Mth.clamp(x, -90f, 90f);
    }

    /**
     * Czy zjazd ma prawo ruszyć: gracz został przeniesiony (inny wymiar albo daleko od miejsca
     * startu), a chunk celu jest już wczytany.
     */
    private static boolean przeniesiony(Minecraft mc, LocalPlayer gracz, boolean naArene) {
        boolean innyWymiar = !mc.level.dimension().identifier().toString().equals(wymiarGracza);
        // A missing start position counts as far. The limit is compared squared: 4 blocks gives
        // 16.
        boolean daleko = miejsceGracza == null || gracz.position().distanceToSqr(miejsceGracza) > PRZENIESIONY * PRZENIESIONY;
        // Parsed as (!innyWymiar && !daleko) || tikFazy < 6, so the camera always spends at least
        // 6 ticks in the clouds, even if the player was already moved.
        if (!innyWymiar && !daleko || tikFazy < 6) return false;
        // Przy zjeździe na arenę gracz musi już być w jej pobliżu (96 bloków).
        Vec3 cel = naArene ? srodekCelu() : gracz.position();
        // 9216 is 96 squared, compared against the squared distance.
        if (naArene && gracz.position().distanceToSqr(cel) > 9216.0) return false;
        BlockPos pod = BlockPos.containing(cel);
        // Shifting by 4 turns block coordinates into chunk coordinates, 16 blocks per chunk.
        return mc.level.hasChunk(pod.getX() >> 4, pod.getZ() >> 4);
    }

    // ---------------------------------------------------------------------
    // Ujęcia
    // ---------------------------------------------------------------------

    record Ujecie(Vec3 pozycja, Vec3 cel, float yaw, float pitch) {}

    /** Ujęcie wybranego trybu; bez pozycji zwierzaka wraca do mety albo całego toru. */
    static Ujecie ujecieTeraz(TorWyscigowy t, int ktore) {
        Vec3 zwierzak = null;
        float kierunek = t.kierunek(0);
        if (ktore == TWOJ || ktore == PROWADZACY) {
            int i = ktore == TWOJ ? WyscigiKlienta.mojIndeks() : WyscigiKlienta.prowadzacy();
            Vec3 p = i >= 0 ? WyscigiKlienta.pozycja(i) : null;
            if (p != null) { zwierzak = p; kierunek = WyscigiKlienta.kierunek(i); }
        }
        if (zwierzak != null) {
            return ktore == TWOJ && WyscigiKlienta.steruje() ? zaSterem(zwierzak, kierunek) : poscig(zwierzak, kierunek);
        }
        return ktore == META ? meta(t) : calyTor(t);
    }

    /** Punkt, nad którym kamera zjeżdża: własny zwierzak albo środek toru. */
    static Vec3 nadCzym(TorWyscigowy t, int ktore) {
        if (ktore == TWOJ) {
            Vec3 p = WyscigiKlienta.pozycja(WyscigiKlienta.mojIndeks());
            if (p != null) return p;
        }
        return t.srodek();
    }

    /** Ujęcia ringu: z boku, z góry i wzdłuż jego osi. */
    static Ujecie ujecieNadRingiem(int ktore) {
        double r = Math.toRadians(ringOs);
        // (ax, az) is the unit vector along the ring axis. The side shot uses the perpendicular
        // (-az, ax). With d = 1.35 the side distance is 12.825 blocks.
        double ax = Math.cos(r), az = Math.sin(r), d = ringDalej;
        Vec3 cel = ringSrodek.add(0, 0.8, 0);
        Vec3 poz = switch (ktore) {
            case 1 -> ringSrodek.add(-ax * 2.5 * d, 13 * d, -az * 2.5 * d);
            case 2 -> ringSrodek.add(-ax * 9.5 * d, 4 * d, -az * 9.5 * d);
            default -> ringSrodek.add(-az * 9.5 * d, 4.5 * d, ax * 9.5 * d);
        };
        float[] p = patrzNa(poz, cel);
        return new Ujecie(poz, cel, p[0], p[1]);
    }

    /** Z tyłu i ponad zwierzakiem, patrząc przed niego. */
    static Ujecie poscig(Vec3 zwierzak, float kierunek) {
        double r = Math.toRadians(kierunek);
        // This is the forward vector for yaw r, so negative multiples lie behind the animal and
        // positive ones ahead of it.
        double px = -Math.sin(r), pz = Math.cos(r);
        Vec3 pozycja = zwierzak.add(-px * 5.5, 3.2, -pz * 5.5);
        Vec3 cel = zwierzak.add(px * 3.0, 0.4, pz * 3.0);
        float[] p = patrzNa(pozycja, cel);
        return new Ujecie(pozycja, cel, p[0], p[1]);
    }

    /** Tuż za zwierzakiem i nisko, dla sterującego gracza. */
    static Ujecie zaSterem(Vec3 zwierzak, float kierunek) {
        double r = Math.toRadians(kierunek);
        double px = -Math.sin(r), pz = Math.cos(r);
        Vec3 pozycja = zwierzak.add(-px * 4.2, 2.1, -pz * 4.2);
        Vec3 cel = zwierzak.add(px * 6.0, 0.3, pz * 6.0);
        float[] p = patrzNa(pozycja, cel);
        return new Ujecie(pozycja, cel, p[0], p[1]);
    }

    /** Szeroki kadr z boku na cały tor. */
    static Ujecie calyTor(TorWyscigowy t) {
        Vec3 pozycja = t.swiat(0, -(t.krawedzZew() + 14), 16);
        Vec3 cel = t.swiat(0, (t.ksztalt().minV() + t.ksztalt().maxV()) / 2.0, 0);
        float[] p = patrzNa(pozycja, cel);
        return new Ujecie(pozycja, cel, p[0], p[1]);
    }

    /** Nisko przy linii mety, patrząc wzdłuż osi startu. */
    static Ujecie meta(TorWyscigowy t) {
        Vec3 pozycja = t.swiat(3.5, -(t.krawedzWew() - 1.5), 2.2);
        Vec3 cel = t.swiat(-10, -t.ksztalt().osStartu(), 0.6);
        float[] p = patrzNa(pozycja, cel);
        return new Ujecie(pozycja, cel, p[0], p[1]);
    }

    /** Yaw i pitch w stopniach, by z punktu {@code z} patrzeć na punkt {@code na}. */
    static float[] patrzNa(Vec3 z, Vec3 na) {
        double dx = na.x - z.x, dy = na.y - z.y, dz = na.z - z.z;
        // Minecraft yaw 0 faces +Z. A target straight along +Z gives atan2 = 90, so yaw is 0.
        // Looking upward gives a negative pitch.
        float y = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
        float x = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        return new float[]{y, x};
    }

    // ---------------------------------------------------------------------
    // Markerek kamery i powrót
    // ---------------------------------------------------------------------

    private static void wlacz(Minecraft mc) {
        widokPrzed = mc.options.getCameraType();
        nowaKamera(mc, mc.level);
        biel = 0f;
        bielCel = 0f;
        doUjeciaMety = 0;
    }

    private static void nowaKamera(Minecraft mc, ClientLevel level) {
        Marker m = new Marker(EntityTypes.MARKER, level);
        m.setId(-4_000_000);
        m.snapTo(pozycja.x, pozycja.y, pozycja.z, yaw, pitch);
        m.setOldPosAndRot();
        kamera = m;
        swiatKamery = level;
        mc.setCameraEntity(m);
    }

    private static void przejdz(Faza nowa) {
        faza = nowa;
        tikFazy = 0;
    }

    /** Oddaje graczowi kamerę i przywraca jego poprzedni tryb widoku. */
    public static void zwolnij() {
        Minecraft mc = Minecraft.getInstance();
        faza = Faza.BRAK;
        KLATKI.clear();
        klatka = null;
        biel = 0f;
        bielCel = 0f;
        kamera = null;
        swiatKamery = null;
        trybRingu = false;
        // The camera is handed back before the view type is restored.
        if (mc.player != null) mc.setCameraEntity(mc.player);
        if (widokPrzed != null) {
            mc.options.setCameraType(widokPrzed);
            widokPrzed = null;
        }
    }

    private static void swist(Minecraft mc, float ton) {
        if (mc.player != null) mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.PHANTOM_SWOOP, ton, 0.35f));
    }
}
