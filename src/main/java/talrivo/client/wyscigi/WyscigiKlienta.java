/*
 * Mirrors on the client a race that the server simulates, keeping at most one race record in a
 * static field. A start packet replaces that record, state packets overwrite server truth and feed
 * events and track elements, and an end packet freezes the final order. Each client tick advances
 * a counter, extrapolates the race tick, runs local prediction and sends input for the player's
 * own racer, then smooths the other racers toward extrapolated server positions and moves or
 * spawns their entities and particles. The static query methods read the same record for the HUD,
 * the camera and nameplates, and the record is dropped after silence, after the finish or on
 * clearing.
 */
package talrivo.client.wyscigi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import talrivo.client.opcje.OpcjeKlienta;
import talrivo.client.zwierzaki.ZwierzakiKlienta;
import talrivo.common.network.wyscigi.WyscigAkcjaPayload;
import talrivo.common.network.wyscigi.WyscigKoniecPayload;
import talrivo.common.network.wyscigi.WyscigStanPayload;
import talrivo.common.network.wyscigi.WyscigStartPayload;
import talrivo.common.network.wyscigi.WyscigSterowaniePayload;
import talrivo.common.network.zwierzaki.ZwierzakiWidokPayload;
import talrivo.common.wyscigi.FizykaBiegu;
import talrivo.common.wyscigi.StanBiegacza;
import talrivo.common.wyscigi.TorWyscigowy;
import talrivo.common.wyscigi.UkladToru;
import talrivo.common.zwierzaki.Gatunek;
import talrivo.common.zwierzaki.ZwierzakByt;

/**
 * Stan biegu na kliencie. Fizykę liczy serwer; klient interpoluje
 * między pakietami i przewiduje ruch własnego zwierzaka.
 */
public final class WyscigiKlienta {

    /** Po tylu tikach bez pakietu bieg uznajemy za porzucony. */
    static final int BEZ_WIESCI = 200;
    /** Tyle tików po końcu bieg jest jeszcze pokazywany. */
    static final int PO_KONCU = 240;

    /**
     * Null whenever no race is known; every packet handler and query checks it first.
     */
    private static Bieg bieg;
    /**
     * Client tick counter that advances even without a race; tikOdebrania, koniecOd, komentarzOd
     * and mojeZdarzenieOd store values of it for later age comparisons.
     */
    private static int tik;

    /**
     * One race, with every array indexed by the racer's position in the start packet's list, so
     * all arrays share the length ile.
     */
    static final class Bieg {
        final WyscigStartPayload start;
        final TorWyscigowy tor;
        final UkladToru uklad;
        final int ile;
        final FizykaBiegu.Parametry[] parametry;
        final ZwierzakByt[] byty;
        final StanBiegacza[] stan;         // ostatnio otrzymana prawda
        final int[] czasMs;
        final double[] pokazanyS, pokazanyW; // tłumione do wizualizacji
        int tikBiegu;                       // tik wyścigowy otrzymanego pakietu
        int tikOdebrania;
        boolean koniec, przerwana;
        byte[] kolejnosc = new byte[0];
        String wynik = "";
        int koniecOd;
        String komentarz = "";
        int komentarzOd = -1000;
        final int moj;                      // indeks zawodnika gracza, -1 gdy oglądam
        final Przewidywanie moje;           // tylko gdy sam steruję
        ElementyToru elementy;              // znajdźki i pułapki toru
        List<WyscigStanPayload.Pulapka> pulapki = List.of();
        List<Integer> znikniete = List.of();
        String mojeZdarzenie = "";          // komunikat o ostatnim zdarzeniu MOJEGO zwierzaka (kosc, trafienie...)
        int mojeZdarzenieOd = -1000;

        Bieg(WyscigStartPayload p, UUID ja, int teraz) {
            this.start = p;
            this.tor = p.tor();
            // The layout is not sent; it is regenerated from the start packet's seed and track
            // shape, and is used for terrain lookups and prediction.
            this.uklad = UkladToru.generuj(p.ziarno(), tor.ksztalt());
            this.ile = p.zawodnicy().size();
            this.parametry = new FizykaBiegu.Parametry[ile];
            this.byty = new ZwierzakByt[ile];
            this.stan = new StanBiegacza[ile];
            this.czasMs = new int[ile];
            this.pokazanyS = new double[ile];
            this.pokazanyW = new double[ile];
            int m = -1;
            for (int i = 0; i < ile; i++) {
                var z = p.zawodnicy().get(i);
                this.parametry[i] = FizykaBiegu.Parametry.z(z.cechy());
                this.stan[i] = StanBiegacza.start(z.tor(), parametry[i]);
                this.pokazanyW[i] = stan[i].w;
                // -1 marks a racer without a finish time; kolejnosc sorts such racers after
                // everyone who has one.
                this.czasMs[i] = -1;
                // If several racers share the player's UUID, the last index wins.
                if (z.wlasciciel().equals(ja)) m = i;
            }
            this.moj = m;
            // Local prediction exists only when the player's racer is a driver; otherwise moj may
            // be set while moje stays null.
            this.moje = (m >= 0 && p.zawodnicy().get(m).kierowca())
                    ? new Przewidywanie(stan[m], parametry[m], tor.ksztalt(), uklad) : null;
            // The countdown is negative race time, so with doStartu 60 the race tick starts at -60
            // and reaches 0 after 60 client ticks without packets.
            this.tikBiegu = -p.doStartu();
            this.tikOdebrania = teraz;
        }

        /** Tik wyścigowy "teraz", ekstrapolowany między pakietami. */
        int tikTeraz(int teraz) {
            // Example: tikBiegu 100 received at client tick 500 gives 103 at tick 503; a clock
            // behind tikOdebrania adds nothing instead of going backwards.
            return tikBiegu + Math.max(0, teraz - tikOdebrania);
        }

        boolean przewidywany(int i) {
            // Prediction applies only while the server reports no finish (meta < 0); after that
            // the player's racer is shown from server state like the others.
            return i == moj && moje != null && stan[i].meta < 0;
        }

        StanBiegacza stanPokazany(int i) {
            return przewidywany(i) ? moje.stan() : stan[i];
        }

        double dystans(int i) {
            return przewidywany(i) ? moje.pokazS() : pokazanyS[i];
        }
    }

    private WyscigiKlienta() {
    }

    // === odbieranie z pakietów ===

    public static void start(WyscigStartPayload p) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player there is no UUID to find the player's own racer.
        if (mc.player == null) return;
        // Entities and track elements of the previous race are removed before it is replaced,
        // since nothing else references them afterwards.
        if (bieg != null) usunByty(bieg);
        bieg = new Bieg(p, mc.player.getUUID(), tik);
    }

    public static void stan(WyscigStanPayload p) {
        Bieg b = bieg;
        // Packets for another race number or with a different racer count are ignored, because
        // indexes must line up with the start packet's list.
        if (b == null || p.nr() != b.start.nr() || p.zawodnicy().size() != b.ile) return;
        b.tikBiegu = p.tik();
        b.tikOdebrania = tik;
        for (int i = 0; i < b.ile; i++) {
            var z = p.zawodnicy().get(i);
            b.stan[i] = z.stan();
            b.czasMs[i] = z.czasMs();
            if (i == b.moj && b.moje != null) {
                // The server state and the sequence number it acknowledges let the predictor
                // reconcile its local run.
                b.moje.korekta(z.stan(), z.seq());
            }
            zdarzenia(b, i, z.zdarzenia(), z.rodzaj());
        }
        // Elementy toru dostają aktualne znajdźki i pułapki.
        b.pulapki = p.pulapki();
        b.znikniete = p.zniknieteZnajdzki();
        // If elements do not exist yet, the stored lists are applied when tik creates them.
        if (b.elementy != null) b.elementy.przyjmij(b.znikniete, b.pulapki);
        // An empty comment keeps the previous text and its timestamp.
        if (!p.komentarz().isEmpty()) {
            b.komentarz = p.komentarz();
            b.komentarzOd = tik;
        }
    }

    public static void koniec(WyscigKoniecPayload p) {
        Bieg b = bieg;
        if (b == null || p.nr() != b.start.nr()) return;
        b.koniec = true;
        b.przerwana = p.przerwana();
        b.kolejnosc = p.kolejnosc();
        b.wynik = p.wynik();
        b.koniecOd = tik;
        // Control is switched off as soon as the finish is known.
        SterowanieWyscigu.ustaw(false);
        // Zwycięzca dostaje animację triumfu.
        Minecraft mc = Minecraft.getInstance();
        // The final order holds racer indexes as bytes, with the winner first; the winner's entity
        // may not exist when the player is out of range.
        if (b.kolejnosc.length > 0 && b.byty[b.kolejnosc[0]] != null) {
            b.byty[b.kolejnosc[0]].zacznij(12, 240);
        }
        // Przerwany bieg od razu zwalnia kamerę.
        if (b.przerwana) KameraWyscigu.zwolnij();
        // Fanfara końcowa (przerwany bieg bez werdyktu – cicho).
        if (!b.przerwana && mc.player != null && b.moj >= 0) {
            boolean wygrana = b.kolejnosc.length > 0 && b.kolejnosc[0] == b.moj;
            mc.player.playSound(wygrana ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE : SoundEvents.NOTE_BLOCK_BELL.value(),
                    0.6f, 1f);
        }
    }

    public static void wyczysc() {
        if (bieg != null) usunByty(bieg);
        bieg = null;
        SterowanieWyscigu.ustaw(false);
        KameraWyscigu.zwolnij();
    }

    /** Wysyła serwerowi wybrany tryb widoku wyścigu. */
    public static void wyslijWidok() {
        // canSend guards against a server that has not registered this channel.
        if (ClientPlayNetworking.canSend(WyscigAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new WyscigAkcjaPayload("widok",
                    OpcjeKlienta.kameraWyscigu() ? "filmowy" : "zwykly", 0L));
        }
    }

    // === pytania pomocnicze ===

    public static boolean biegnie(UUID wlasciciel) {
        Bieg b = bieg;
        if (b == null) return false;
        // Once PO_KONCU ticks have passed after the end, nobody counts as racing, even if the
        // record survives because the camera is still active.
        if (b.koniec && tik - b.koniecOd > PO_KONCU) return false;
        for (var z : b.start.zawodnicy()) {
            if (z.wlasciciel().equals(wlasciciel)) return true;
        }
        return false;
    }

    /**
     * Returns a nameplate entry such as "2. name" for an entity spawned by this race, or null for
     * any other entity.
     */
    public static ZwierzakiWidokPayload.Wpis wpis(Entity byt) {
        Bieg b = bieg;
        if (b == null) return null;
        for (int i = 0; i < b.ile; i++) {
            if (b.byty[i] == byt) {
                var z = b.start.zawodnicy().get(i);
                return new ZwierzakiWidokPayload.Wpis(z.wlasciciel(), z.gatunek(),
                        miejsce(b, i) + ". " + z.imie(), z.poziom(), z.rzadkosc(),
                        (byte) 0, false, "", 0, 0, 0);
            }
        }
        return null;
    }

    /** Bieg do pokazania na pasku: gdy kamera wyścigu jest aktywna lub gracz jest blisko toru. */
    static Bieg dlaPaska() {
        Minecraft mc = Minecraft.getInstance();
        Bieg b = bieg;
        if (b == null || mc.player == null || mc.level == null) return null;
        if (KameraWyscigu.aktywna()) return b;
        // Squared distances avoid a square root; the radius is 96 blocks in the track's dimension.
        boolean blisko = mc.level.dimension().identifier().toString().equals(b.tor.wymiar())
                && mc.player.position().distanceToSqr(b.tor.srodek()) < 96.0 * 96.0;
        return blisko ? b : null;
    }

    static int teraz() {
        return tik;
    }

    static int mojIndeks() {
        return bieg == null ? -1 : bieg.moj;
    }

    /** Czy gracz steruje swoim zwierzakiem w trwającym biegu. */
    static boolean steruje() {
        Bieg b = bieg;
        return b != null && b.moje != null && !b.koniec;
    }

    static boolean koniec() {
        return bieg != null && bieg.koniec;
    }

    /** Indeks prowadzącego zawodnika albo -1. */
    static int prowadzacy() {
        Bieg b = bieg;
        if (b == null || b.ile == 0) return -1;
        // The leader is the first index of the order this client currently sees.
        return kolejnosc(b)[0];
    }

    /** Pozycja zawodnika w świecie. */
    static net.minecraft.world.phys.Vec3 pozycja(int i) {
        Bieg b = bieg;
        if (b == null || i < 0 || i >= b.ile) return null;
        // A spawned entity's position is preferred; otherwise the point is computed from the
        // displayed track distance and lateral offset.
        if (b.byty[i] != null) return b.byty[i].position();
        return b.tor.punktObok(b.dystans(i),
                b.przewidywany(i) ? b.moje.pokazW() : b.pokazanyW[i], 0);
    }

    /** Kierunek biegu na torze w miejscu zawodnika. */
    static float kierunek(int i) {
        Bieg b = bieg;
        return b == null ? 0f : b.tor.kierunek(b.dystans(i));
    }

    static int[] kolejnosc(Bieg b) {
        // After the end, the server's order is used only if it covers every racer; otherwise the
        // local order applies.
        if (b.koniec && b.kolejnosc.length == b.ile) {
            int[] k = new int[b.ile];
            for (int i = 0; i < b.ile; i++) k[i] = b.kolejnosc[i];
            return k;
        }
        // Kolejność jaką WIDZĘ: czas mety wygrywa, potem dalsza linia.
        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < b.ile; i++) l.add(i);
        // Example: A finished at 61000 ms, B is unfinished at distance 400, C is unfinished at
        // 350, giving the order A, B, C.
        l.sort(Comparator.<Integer>comparingInt(i -> b.czasMs[i] < 0 ? Integer.MAX_VALUE : b.czasMs[i])
                .thenComparingDouble(i -> -b.dystans(i)));
        int[] k = new int[b.ile];
        for (int i = 0; i < b.ile; i++) k[i] = l.get(i);
        return k;
    }

    static int miejsce(Bieg b, int i) {
        int[] k = kolejnosc(b);
        for (int m = 0; m < k.length; m++) if (k[m] == i) return m + 1;
        // If an index does not appear in the order, last place is reported.
        return b.ile;
    }

    // === tik klienta: wizualizacja + płynność ===

    public static void tik(Minecraft mc) {
        tik++;
        Bieg b = bieg;
        ClientLevel level = mc.level;
        if (b == null) {
            SterowanieWyscigu.ustaw(false);
            return;
        }
        if (level == null || mc.player == null) {
            wyczysc();
            return;
        }
        // Bieg bez wieści od serwera albo dawno zakończony.
        boolean stara = tik - b.tikOdebrania > BEZ_WIESCI;
        boolean po = b.koniec && tik - b.koniecOd > PO_KONCU;
        if (stara || po) {
            // An active race camera keeps a stale or finished race alive, presumably until the
            // camera is released.
            if (!KameraWyscigu.aktywna()) {
                usunByty(b);
                bieg = null;
                SterowanieWyscigu.ustaw(false);
                return;
            }
        }
        int t = b.tikTeraz(tik);
        // Sterowanie przed wyliczeniem pozycji.
        steruj(mc, b, t);
        boolean tuTor = level.dimension().identifier().toString().equals(b.tor.wymiar())
                && mc.player.position().distanceToSqr(b.tor.srodek()) < 160.0 * 160.0;
        net.minecraft.core.BlockPos srodek = net.minecraft.core.BlockPos.containing(b.tor.srodek());
        // The block position is shifted by 4 to get chunk coordinates, because entities cannot be
        // placed in an unloaded chunk.
        boolean chunkZaladowany = level.hasChunk(srodek.getX() >> 4, srodek.getZ() >> 4);
        if (!tuTor || !chunkZaladowany) {
            // Poza zasięgiem toru albo bez załadowanego chunku zwierzaki znikają.
            usunByty(b);
            return;
        }
        // Elementy toru tworzymy i odświeżamy po stronie klienta.
        if (b.elementy == null || b.elementy.swiat() != level) {
            if (b.elementy != null) b.elementy.usun();
            b.elementy = new ElementyToru(level, b.tor, b.uklad);
            b.elementy.przyjmij(b.znikniete, b.pulapki);
        }
        b.elementy.tik();
        int odPakietu = Math.max(0, tik - b.tikOdebrania);
        for (int i = 0; i < b.ile; i++) {
            var z = b.start.zawodnicy().get(i);
            Gatunek g = Gatunek.poId(z.gatunek());
            // A racer whose species id is unknown gets no entity and no particles.
            if (g == null) continue;
            StanBiegacza st = b.stanPokazany(i);
            boolean przewidywany = b.przewidywany(i);
            // Interpolacja do stanu serwera + przewidywanie między pakietami.
            double s, w, skok;
            if (przewidywany) {
                s = b.moje.pokazS();
                w = b.moje.pokazW();
                skok = st.wysokosc(b.parametry[i]);
                b.pokazanyS[i] = s;
                b.pokazanyW[i] = w;
            } else {
                double celS = st.s, celW = st.w;
                // Server state is extrapolated only after the start and while not stunned, at 0.05
                // s per tick: cos(kat) moves along the track and sin(kat) sideways, clamped to
                // ±2.65. Example: v 10, kat 0, two ticks since the packet gives celS + 1.0.
                if (t > 0 && st.stun <= 0) {
                    double dt = odPakietu * 0.05;
                    celS += st.v * Math.cos(st.kat) * dt;
                    celW = Math.clamp(celW + st.v * Math.sin(st.kat) * dt, -2.65, 2.65);
                }
                // Wygładzanie: co tik połowa drogi do celu.
                b.pokazanyS[i] += (celS - b.pokazanyS[i]) * 0.5;
                b.pokazanyW[i] += (celW - b.pokazanyW[i]) * 0.5;
                s = b.pokazanyS[i];
                w = b.pokazanyW[i];
                // Wysokość skoku przesunięta o czas od pakietu.
                StanBiegacza zaraz = st.kopia();
                zaraz.skok = Math.max(0, st.skok - odPakietu * 0.05);
                skok = zaraz.wysokosc(b.parametry[i]);
            }
            // Latające gatunki unoszą się nad torem i lekko falują.
            boolean lata = g.wPowietrzu();
            // Flyers hover 0.45 above the jump height with a 0.06 bob, and the phase offset i*13
            // keeps racers from bobbing in unison.
            double wGore = skok + (lata ? 0.45 + 0.06 * Math.sin((tik + i * 13) * 0.25) : 0);
            Vec3 pos = b.tor.punktObok(s, w, wGore);
            float yaw = b.tor.kierunek(s, st.kat);
            // A missing or removed entity is recreated and snapped to its spot, so it does not
            // interpolate in from the spawn point.
            if (b.byty[i] == null || b.byty[i].isRemoved()) {
                b.byty[i] = ZwierzakiKlienta.stworzDoWyscigu(level, g, pos, z.imie());
                if (b.byty[i] == null) continue;
                b.byty[i].snapTo(pos.x, pos.y, pos.z, yaw, 0);
            }
            ZwierzakByt byt = b.byty[i];
            byt.lot = lata ? 1f : 0f;
            // Animacje przed startem i w biegu.
            if (t < 0 && !byt.zajety()) byt.zacznij(t > -60 ? 26 : 1, t > -60 ? 30 : 60);
            else if (t >= 0 && !z.kierowca() && !byt.zajety()) byt.zacznij(1, 60);
            // The predicted racer is set directly, with its old position stored first, so
            // rendering blends only between local ticks; other racers use the entity's built-in
            // interpolation.
            if (przewidywany) {
                byt.setOldPosAndRot();
                byt.setPos(pos.x, pos.y, pos.z);
                byt.setYRot(yaw);
                byt.setYBodyRot(yaw);
                byt.setYHeadRot(yaw);
            } else {
                byt.moveOrInterpolateTo(pos, yaw, 0);
                byt.lerpHeadTo(yaw, 3);
            }
            // Cząsteczki stanów: zryw, boost, sieć, szlam.
            if (st.zryw > 0 && tik % 2 == 0) {
                level.addParticle(ParticleTypes.CLOUD, pos.x, pos.y + 0.2, pos.z, 0, 0.02, 0);
            }
            if (st.boost > 0 && tik % 2 == 1) {
                level.addParticle(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y + 0.3, pos.z, 0, 0.05, 0);
            }
            if (st.siec > 0 && tik % 4 == 0) {
                level.addParticle(ParticleTypes.ITEM_COBWEB, pos.x, pos.y + 0.4, pos.z, 0, 0, 0);
            }
            if (st.sluz > 0 && tik % 3 == 0) {
                level.addParticle(ParticleTypes.ITEM_SLIME, pos.x, pos.y + 0.1, pos.z, 0, 0, 0);
            }
            // Krople spod łap na błocie.
            if (!st.wPowietrzu() && st.v > 3.0 && tik % 5 == i % 5) {
                UkladToru.Rodzaj teren = b.uklad.teren(s, w);
                if (teren == UkladToru.Rodzaj.BLOTO) {
                    level.addParticle(ParticleTypes.FALLING_DRIPSTONE_WATER, pos.x, pos.y + 0.2, pos.z, 0, 0, 0);
                }
            }
        }
    }

    /** Sterowanie własnym zwierzakiem: krok przewidywania i wysłanie klawiszy. */
    private static void steruj(Minecraft mc, Bieg b, int t) {
        // Control requires a prediction, an unfinished race, an active race camera and no
        // server-reported finish; every other case switches input off.
        boolean moge = b.moje != null && !b.koniec
                && KameraWyscigu.aktywna() && b.stan[b.moj].meta < 0;
        SterowanieWyscigu.ustaw(moge);
        if (!moge) return;
        // Otwarty ekran puszcza klawisze.
        if (mc.gui.screen() != null) SterowanieWyscigu.pusc();
        int klawisze = SterowanieWyscigu.klawisze();
        // The predictor advances one step (movement is allowed only once the race tick reaches 0)
        // and returns the sequence number the server later acknowledges in state packets.
        int seq = b.moje.krok(klawisze, t >= 0);
        if (b.moje.skoczyl() && mc.player != null) {
            mc.player.playSound(SoundEvents.GOAT_LONG_JUMP, 0.5f, 1.3f);
        }
        if (ClientPlayNetworking.canSend(WyscigSterowaniePayload.TYPE)) {
            // Input is sent every controlled tick, including ticks with no keys held.
            ClientPlayNetworking.send(new WyscigSterowaniePayload(b.start.nr(), seq, klawisze));
        }
    }

    /** Dźwięki, cząsteczki i komunikaty dla zdarzeń z pakietu stanu. */
    private static void zdarzenia(Bieg b, int i, int flagi, int rodzaj) {
        // flagi is a bit set: each bit is handled independently below, so one packet can trigger
        // several effects.
        if (flagi == 0) return;
        ZwierzakByt byt = b.byty[i];
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        boolean moj = i == b.moj && mc.player != null;
        // rzecz may be null; the pickup branch then does nothing, and the stuck branch falls back
        // to the slime sound and message.
        UkladToru.Rodzaj rzecz = UkladToru.Rodzaj.z(rodzaj);
        if ((flagi & 1) != 0) { // potknięcie
            if (byt != null) {
                byt.zacznij(16, 16);
                mc.level.addParticle(ParticleTypes.POOF, byt.getX(), byt.getY() + 0.3, byt.getZ(), 0, 0.05, 0);
            }
            if (moj) {
                mc.player.playSound(SoundEvents.WOOD_BREAK, 0.6f, 0.8f);
                ustawMoje(b, "Potknięcie!");
            }
        }
        // This bit only plays a sound, and only for the player's own racer.
        if ((flagi & 2) != 0 && moj) {
            mc.player.playSound(SoundEvents.WOOL_HIT, 0.5f, 0.9f);
        }
        // This bit adds a puff only for other racers' entities.
        if ((flagi & 4) != 0 && byt != null && !moj) {
            mc.level.addParticle(ParticleTypes.POOF, byt.getX(), byt.getY() + 0.1, byt.getZ(), 0, 0.02, 0);
        }
        if ((flagi & 8) != 0) { // boost
            if (byt != null) {
                for (int k = 0; k < 6; k++) {
                    mc.level.addParticle(ParticleTypes.CRIT, byt.getX(), byt.getY() + 0.4, byt.getZ(),
                            (k - 3) * 0.05, 0.1, 0);
                }
            }
            if (moj) mc.player.playSound(SoundEvents.FIREWORK_ROCKET_LAUNCH, 0.5f, 1.4f);
        }
        if ((flagi & 0x10) != 0 && moj && rzecz != null) { // podebrana bonusówka
            mc.player.playSound(SoundEvents.ITEM_PICKUP, 0.6f, 1.2f);
            String n = switch (rzecz) {
                case KOSC -> "Kość — siły wracają!";
                case MARCHEWKA -> "Marchewka — masz jeszcze jeden zryw!";
                // Any other item is named with rzecz.nazwa() and shown with a throw hint.
                default -> "Masz: " + rzecz.nazwa() + " — rzuć za siebie!";
            };
            ustawMoje(b, n);
        }
        if ((flagi & 0x20) != 0) { // ugrzęźnięcie
            if (byt != null) byt.zacznij(16, 20);
            if (moj) {
                mc.player.playSound(rzecz == UkladToru.Rodzaj.PAJECZYNA
                        ? SoundEvents.WOOL_PLACE : SoundEvents.SLIME_SQUISH, 0.7f, 1.0f);
                // Every kind other than the spider web, including null, gets the slime sound and
                // message.
                ustawMoje(b, rzecz == UkladToru.Rodzaj.PAJECZYNA ? "Pajęczyna — grzęźniesz!" : "Szlam — ślizgasz się!");
            }
        }
        // This bit plays a throw sound for the player's own racer only.
        if ((flagi & 0x40) != 0 && moj) {
            mc.player.playSound(SoundEvents.SNOWBALL_THROW, 0.6f, 0.8f);
        }
    }

    private static void ustawMoje(Bieg b, String tekst) {
        b.mojeZdarzenie = tekst;
        // The timestamp lets a reader of mojeZdarzenie tell how old the message is.
        b.mojeZdarzenieOd = tik;
    }

    /**
     * Entities are removed through the pet client and their slots are nulled, so a later tick
     * recreates them if needed; the elements are removed too.
     */
    private static void usunByty(Bieg b) {
        for (int i = 0; i < b.ile; i++) {
            if (b.byty[i] != null) {
                ZwierzakiKlienta.usunDoWalki(b.byty[i]);
                b.byty[i] = null;
            }
        }
        if (b.elementy != null) {
            b.elementy.usun();
            b.elementy = null;
        }
    }
}
