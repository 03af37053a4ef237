/*
 * Replays, on the client, the pet fights that the server decides. Start, announce, event and end
 * payloads create or update a Walka in the WALKI map, keyed by fight id. The per-tick tik() then
 * expires stale fights, sends the player's button presses and calls prowadz, which moves each
 * side's worker entity, lands queued hits and draws status particles and the arena ring. Fight
 * timers hold server fight ticks and are compared against tikWalki(tik). Hit delays and overhead
 * labels use the client counter tik, so the two clocks must not be mixed. The HUD and nameplate
 * code read state through dlaPaska, nad, wpis, walczy and trwaPrzy.
 */
package talrivo.client.zwierzaki;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import talrivo.client.gui.PlakietkaNpc;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.common.network.zwierzaki.WalkaKoniecPayload;
import talrivo.common.network.zwierzaki.WalkaStartPayload;
import talrivo.common.network.zwierzaki.WalkaZapowiedzPayload;
import talrivo.common.network.zwierzaki.WalkaZdarzeniaPayload;
import talrivo.common.network.zwierzaki.ZwierzakWalkaPayload;
import talrivo.common.network.zwierzaki.ZwierzakiWidokPayload;
import talrivo.common.zwierzaki.Gatunek;
import talrivo.common.zwierzaki.WalkaZasady;
import talrivo.common.zwierzaki.ZwierzakByt;

/**
 * Stan walk zwierzaków po stronie klienta. Serwer rozstrzyga, a klient odtwarza jego wieści:
 * byty robią wypady, uniki, zasłaniają się i padają, do tego napisy, cząsteczki i dźwięki.
 * Przyciski uruchamiają umiejętność, obronę i doping we własnej walce.
 */
public final class WalkiKlienta {

    /* Przyciski walki: umiejętność, obrona, doping. */
    public static final KeyMapping UMIEJETNOSC = new KeyMapping("key.talrivo.walka_umiejetnosc",
            29, OczkoTeleportu.KATEGORIA);

    /**
     * The defence button goes into the same key category as the other fight buttons; its default
     * key code is the number shown.
     */
    public static final KeyMapping OBRONA = new KeyMapping("key.talrivo.walka_obrona",
            27, OczkoTeleportu.KATEGORIA);

    /**
     * The cheer button, which the server accepts once per fight for each side (see the doping flag
     * below).
     */
    public static final KeyMapping DOPING = new KeyMapping("key.talrivo.walka_doping",
            25, OczkoTeleportu.KATEGORIA);

    /** Walka bez wieści przez tyle tików (~5 s) znika. */
    private static final int BEZ_WIESCI = 100;

    /** Walka po rozstrzygnięciu stoi tyle tików i znika (~3,5 s). */
    static final int PO_KONCU = 70;

    /** Tików wypadu przy ataku. */
    static final int WYPAD = 12;

    /** Po tylu tikach od wypadu cios dociera do celu. */
    static final int TRAFIENIE = 5;

    /** Długości odrzutu, czerwienienia i uniku w tikach. */
    private static final int ODRZUT = 6;
    /**
     * OBERWAL_TIKOW is written to both hurtTime and hurtDuration, so the entity's hurt tint runs
     * its full span from the start.
     */
    private static final int OBERWAL_TIKOW = 10;
    /**
     * UNIK is the length of the sideways dodge in client ticks, and each prowadz call uses one
     * tick of it.
     */
    private static final int UNIK = 8;

    /** Ile tików wisi nad głową napis (~1,2 s). */
    static final int NAPIS_TIKOW = 24;

    /** Napis nad głową walczącego. */
    public record Napis(String tekst, int kolor, int od) {
    }

    /** Cios w drodze — dociera do celu w tiku {@code kiedy}. */
    record Trafienie(int kiedy, int cel, boolean kryt, int wartosc) {
    }

    /** Stan zwierzaka do paska nad głową w świecie. */
    public record Nad(float zycie, boolean ogluszony, boolean obrona, boolean trucizna,
            List<Napis> napisy, int teraz) {
    }

    /** Stan jednej walki; tik walki liczony od ostatniej wieści serwera. */
    static final class Walka {

        /**
         * Fight id from the server, also the key in WALKI; waiting announcements use
         * WalkaZapowiedzPayload.id(ring).
         */
        final int id;
        /**
         * Arena centre; the side positions, the ground probes and the particle ring are all
         * measured from here.
         */
        final Vec3 srodek;
        /**
         * Arena axis in degrees, turned into a horizontal unit vector by os().
         */
        final float yaw;
        final byte tryb;
        final long stawka;
        /**
         * Number of sides; every per-side array below has this length and is indexed by side.
         */
        final int n;
        /** Strony walki w kolejności serwera. */
        final WalkaStartPayload.Strona[] strony;
        /** Drużyna każdej strony (w pojedynku równa indeksowi). */
        final int[] druzyny;
        /**
         * Current health of each side, first taken from the start payload and then overwritten by
         * each events payload.
         */
        final int[] zycie;

        /** Byty robocze stron, tworzone w tikach klienta. */
        final ZwierzakByt[] byty;
        /**
         * Ticks left of the attack lunge, counted down in prowadz. It is 0 when idle.
         */
        final int[] wypad;
        /**
         * Ticks left of the recoil after being hit, counted down in prowadz.
         */
        final int[] odrzut;
        final int[] unik;
        /**
         * Fight tick until which the side is stunned; the arrays from here to nietykalnyDo all
         * hold end ticks in the server fight clock.
         */
        final int[] ogluszonyDo;
        final int[] obronaDo;
        final int[] truciznaDo;
        final int[] ogienDo;
        final int[] spowolnionyDo;
        final int[] nietykalnyDo;
        /** Tik walki, od którego wolno użyć umiejętności (serwer i tak rozstrzyga). */
        final int[] umiejetnoscOd;
        /**
         * Fight tick from which the defence button is ready again. It is only advanced by a
         * defence event with no explicit duration.
         */
        final int[] obronaOd;
        /**
         * Set once a cheer event arrives for the side; after that the local cheer button only
         * plays the refusal sound.
         */
        final boolean[] doping;
        /** Indeks strony, w którą celuje dana strona. */
        final int[] cel;
        /**
         * True once the side is defeated. A defeated side lies down, stops moving and faces the
         * arena centre.
         */
        final boolean[] padl;
        /**
         * Up to four overhead labels per side. Their od field is a client tick, and they are
         * dropped after NAPIS_TIKOW.
         */
        final List<Napis>[] napisy;
        /**
         * Hits still on their way to the target, each with the client tick at which it lands.
         * prowadz lands them when due, and dolec lands them early.
         */
        final List<Trafienie> trafienia = new ArrayList<>();
        /** Indeks mojej strony; &lt;0 = oglądam cudzą walkę. */
        final int mojaStrona;
        /**
         * Bitmask of winning sides from the end payload; bit s set means side s won (see wygrala).
         */
        int wygrani;
        /**
         * Last fight tick reported by the server; together with tikOdebrania it makes up the clock
         * that tikWalki extrapolates.
         */
        int tikSerwera;
        /**
         * Client tick at which tikSerwera was received. It also drives the BEZ_WIESCI expiry in
         * tik().
         */
        int tikOdebrania;
        boolean koniec;
        /** Zwycięzca z serwera; 2 i 3 oznaczają walkę nierozstrzygniętą. */
        byte zwyciezca = -1;
        String wynik = "";
        /**
         * Client tick at which the end arrived; the fight is removed PO_KONCU ticks later.
         */
        int koniecOd;
        /**
         * True for an announced fight that has not started yet. Such a fight is not counted as
         * mine for buttons and is skipped by dlaPaska.
         */
        boolean oczekuje;
        /**
         * Client tick after which a waiting announcement expires if no start has replaced it.
         */
        int oczekujeDo;

        /**
         * Builds the per-side arrays from the start payload, finds my side by owner UUID and works
         * out each side's initial target. The teraz argument is the current client tick, stored as
         * the receive time.
         */
        Walka(WalkaStartPayload p, UUID ja, int teraz) {
            id = p.id();
            srodek = new Vec3(p.x(), p.y(), p.z());
            yaw = p.yaw();
            tryb = p.tryb();
            stawka = p.stawka();
            strony = p.strony().toArray(new WalkaStartPayload.Strona[0]);
            n = strony.length;
            druzyny = new int[n];
            zycie = new int[n];
            byty = new ZwierzakByt[n];
            wypad = new int[n];
            odrzut = new int[n];
            unik = new int[n];
            ogluszonyDo = new int[n];
            obronaDo = new int[n];
            truciznaDo = new int[n];
            ogienDo = new int[n];
            spowolnionyDo = new int[n];
            nietykalnyDo = new int[n];
            umiejetnoscOd = new int[n];
            obronaOd = new int[n];
            doping = new boolean[n];
            cel = new int[n];
            padl = new boolean[n];
            // The array of generic lists is created raw; each slot gets its own ArrayList in the
            // loop below.
            napisy = new List[n];
            int moja = -1;
            for (int i = 0; i < n; i++) {
                // W walce grupowej drużyna ze strony, w pojedynku każda strona osobno.
                druzyny[i] = WalkaZasady.grupowa(tryb) ? strony[i].druzyna() : i;
                zycie[i] = strony[i].zycie();
                // The ability button starts locked until fight tick 60, so the first few seconds
                // cannot open with an ability.
                umiejetnoscOd[i] = 60;
                napisy[i] = new ArrayList<>();
                // Dołączenie w trakcie walki grupowej: pokonane strony od razu leżą.
                padl[i] = WalkaZasady.grupowa(tryb) && p.tik() > 0 && zycie[i] <= 0;
                // The first side owned by this player becomes mine; any later side with the same
                // owner is not.
                if (moja < 0 && ja.equals(strony[i].wlasciciel())) {
                    moja = i;
                }
            }
            for (int i = 0; i < n; i++) {
                // Cel: pierwsza kolejna strona z innej drużyny.
                cel[i] = -1;
                // Walks forward from i+1 and wraps around. Example: with n=4 and teams [0,0,1,1],
                // side 0 skips side 1 (same team) and gets 2, side 1 gets 2, side 2 gets 3? no,
                // side 3 is its teammate so it wraps to 0, and side 3 gets 0. If every side is on
                // one team, the target stays -1.
                for (int k = 1; k < n && cel[i] < 0; k++) {
                    int j = (i + k) % n;
                    if (druzyny[j] != druzyny[i]) {
                        cel[i] = j;
                    }
                }
            }
            mojaStrona = moja;
            tikSerwera = p.tik();
            tikOdebrania = teraz;
        }

        boolean grupowa() {
            return WalkaZasady.grupowa(tryb);
        }

        /** Mogę naciskać: moja strona żyje, walka trwa i nie czeka na start. */
        boolean walczeJa() {
            return !oczekuje && mojaStrona >= 0 && !koniec && !padl[mojaStrona];
        }

        /** Bieżący tik walki: serwerowy plus tiki klienta od odebrania wieści; po końcu stoi. */
        int tikWalki(int teraz) {
            // Example: the server reported tick 40, received at client tick 100; at client tick
            // 106 this returns 46. The max(0, …) keeps the clock from going back, and once the
            // fight has ended it is frozen at the last server tick.
            return koniec ? tikSerwera : tikSerwera + Math.max(0, teraz - tikOdebrania);
        }

        /**
         * Unit vector of the arena axis in the horizontal plane, with cos(yaw) on x and sin(yaw)
         * on z; for yaw 90 it is (0, 0, 1).
         */
        Vec3 os() {
            float r = yaw * Mth.DEG_TO_RAD;
            return new Vec3(Mth.cos(r), 0.0, Mth.sin(r));
        }

        /**
         * Turns the offsets from WalkaZasady.rozstaw into world coordinates: r[0] runs along the
         * axis and r[1] across it. With yaw 90 the result is centre + (-r[1], 0, r[0]). The y
         * value is the centre's; prowadz later snaps it to the ground.
         */
        Vec3 miejsce(int s) {
            Vec3 os = os();
            double[] r = WalkaZasady.rozstaw(s, druzyny, tryb);
            return srodek.add(os.x * r[0] - os.z * r[1], 0.0, os.z * r[0] + os.x * r[1]);
        }
    }

    /**
     * Every fight the client currently knows, both running and waiting announcements, keyed by
     * fight id. Only the client thread touches it, through the static methods here.
     */
    private static final Map<Integer, Walka> WALKI = new HashMap<>();

    /**
     * Client tick counter, incremented once at the top of tik(). It is the clock for hit delays,
     * labels and expiry.
     */
    private static int tik;

    private WalkiKlienta() {
    }

    /**
     * Registers the three fight buttons with Fabric; call it once during client setup, before
     * tik() reads them.
     */
    public static void zarejestruj() {
        KeyMappingHelper.registerKeyMapping(UMIEJETNOSC);
        KeyMappingHelper.registerKeyMapping(OBRONA);
        KeyMappingHelper.registerKeyMapping(DOPING);
    }

    /**
     * Starts or restarts a fight from a start payload. If the same id is already known, the old
     * fight's entities are removed first. An announcement waiting within 2 blocks then gives its
     * entities to the new fight and is dropped.
     */
    public static void start(WalkaStartPayload p) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        // Ta sama walka przysłana ponownie: stare byty znikają.
        Walka stara = WALKI.remove(p.id());
        if (stara != null) {
            usunByty(stara);
        }
        Walka w = new Walka(p, mc.player.getUUID(), tik);
        // Czekająca zapowiedź w tym miejscu: jej byty tych samych stron przechodzą do walki.
        Walka czeka = null;
        for (Walka o : WALKI.values()) {
            // The distance test is in 3D on the squared distance, so 4.0 means within 2 blocks of
            // the new fight's centre.
            if (o.oczekuje && o.srodek.distanceToSqr(w.srodek) < 4.0) {
                czeka = o;
                break;
            }
        }
        if (czeka != null) {
            WALKI.remove(czeka.id);
            // An entity is handed over only where the same index has the same species and owner in
            // both payloads. Any other entity stays in the announcement and is removed with it,
            // and prowadz creates a new one.
            for (int s = 0; s < Math.min(w.n, czeka.n); s++) {
                if (czeka.strony[s].gatunek().equals(w.strony[s].gatunek())
                        && czeka.strony[s].wlasciciel().equals(w.strony[s].wlasciciel())) {
                    w.byty[s] = czeka.byty[s];
                    // The slot is cleared so that usunByty(czeka) just below does not remove an
                    // entity the new fight now owns.
                    czeka.byty[s] = null;
                }
            }
            usunByty(czeka);
        }
        WALKI.put(p.id(), w);
        // The start sound plays only for a participant and only at tick 0, so joining a running
        // fight stays silent.
        if (w.mojaStrona >= 0 && p.tik() == 0 && mc.level != null) {
            // Sygnał startu dla uczestnika.
            mc.level.playLocalSound(w.srodek.x, w.srodek.y, w.srodek.z,
                    SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.NEUTRAL, 0.6f, 0.8f, false);
        }
    }

    /**
     * Registers an announced fight whose entities are already placed at the arena but take no part
     * in the combat. Payloads with fewer than two sides are ignored.
     */
    public static void zapowiedz(WalkaZapowiedzPayload p) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || p.walka().strony().size() < 2) {
            return;
        }
        Walka stara = WALKI.remove(p.walka().id());
        if (stara != null) {
            usunByty(stara);
        }
        Walka w = new Walka(p.walka(), mc.player.getUUID(), tik);
        w.oczekuje = true;
        // Zapowiedź wygasa sama, jeśli start nie nadejdzie.
        w.oczekujeDo = tik + Math.max(0, p.tikow()) + 60;
        WALKI.put(w.id, w);
    }

    /**
     * Cancels a waiting announcement for the given ring; a fight that has already started under
     * that id is left alone.
     */
    public static void odwolaj(int ring) {
        Walka w = WALKI.get(WalkaZapowiedzPayload.id(ring));
        if (w != null && w.oczekuje) {
            WALKI.remove(w.id);
            usunByty(w);
        }
    }

    /**
     * Applies one batch of server news. It resets the fight clock, copies health for as many sides
     * as both sides' lists allow, then plays each event in order, stamped with the batch's fight
     * tick.
     */
    public static void zdarzenia(WalkaZdarzeniaPayload p) {
        Walka w = WALKI.get(p.id());
        if (w == null) {
            return; // Walka zdążyła zniknąć — wieść przepada.
        }
        w.tikSerwera = p.tik();
        w.tikOdebrania = tik;
        for (int i = 0; i < Math.min(w.n, p.zycie().size()); i++) {
            w.zycie[i] = p.zycie().get(i);
        }
        for (WalkaZdarzeniaPayload.Zdarzenie z : p.zdarzenia()) {
            zagraj(w, z, p.tik());
        }
    }

    /**
     * Ends a fight. Any queued hits land at once, so their damage labels show before the results.
     * Winners then jump and call out and losers collapse, but only when the fight was decided. The
     * local player gets a win or loss sound if they took part.
     */
    public static void koniec(WalkaKoniecPayload p) {
        Walka w = WALKI.get(p.id());
        if (w == null) {
            return;
        }
        // Must run before koniec is set, while the fight still counts as running.
        dolec(w, -1);
        w.koniec = true;
        w.zwyciezca = p.zwyciezca();
        w.wygrani = p.wygrani();
        w.wynik = p.wynik();
        w.koniecOd = tik;
        Minecraft mc = Minecraft.getInstance();
        boolean rozstrzygnieta = rozstrzygnieta(w);
        for (int s = 0; s < w.n; s++) {
            ZwierzakByt b = w.byty[s];
            if (b == null || !rozstrzygnieta) {
                continue;
            }
            Gatunek g = Gatunek.poId(w.strony[s].gatunek());
            if (p.wygrala(s)) {
                // Zwycięzca podskakuje i daje głos.
                b.zacznij(12, 70);
                Odglosy.glos(mc.level, b, g, 1.2f);
            } else if (b.akcja != 55) {
                // Przegrany pada, o ile jeszcze nie leży.
                b.zacznij(55, 110);
                Odglosy.bol(mc.level, b, g, 0.75f);
            }
        }
        if (mc.level != null && w.mojaStrona >= 0) {
            // In an undecided fight even a participant gets the loss sound.
            boolean wygrana = rozstrzygnieta && p.wygrala(w.mojaStrona);
            mc.level.playLocalSound(w.srodek.x, w.srodek.y, w.srodek.z,
                    wygrana ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE : SoundEvents.VILLAGER_NO,
                    SoundSource.NEUTRAL, wygrana ? 0.5f : 0.7f, 1.0f, false);
        }
    }

    /** Usuwa wszystkie walki i ich byty. */
    public static void wyczysc() {
        // Each fight's worker entities are removed before the map is emptied, so no entity is left
        // without an owner in the world.
        for (Walka w : WALKI.values()) {
            usunByty(w);
        }
        WALKI.clear();
    }

    /** Gdy walczę, klawisze walki należą do walki; naciśnięcie wysyła przycisk. */
    public static boolean przechwytuje(KeyEvent zdarzenie, boolean nacisniecie) {
        Walka w = moja();
        if (w == null) {
            return false;
        }
        byte ktory;
        if (UMIEJETNOSC.matches(zdarzenie)) {
            ktory = 1;
        } else if (OBRONA.matches(zdarzenie)) {
            ktory = 2;
        } else if (DOPING.matches(zdarzenie)) {
            ktory = 3;
        } else {
            return false;
        }
        if (nacisniecie) {
            nacisnij(w, ktory);
        }
        return true;
    }

    /**
     * A fight counts as decided only after its end, and only when the winner code is neither 2 nor
     * 3.
     */
    static boolean rozstrzygnieta(Walka w) {
        return w.koniec && w.zwyciezca != 2 && w.zwyciezca != 3;
    }

    /**
     * Tests bit s of the winners mask; for example, wygrani 0b0101 gives true for sides 0 and 2. A
     * negative side such as a spectator's -1 is always false.
     */
    static boolean wygrala(Walka w, int s) {
        return s >= 0 && (w.wygrani >> s & 1) != 0;
    }

    /**
     * Returns the first fight in the map's iteration order in which this player can press buttons,
     * or null.
     */
    private static Walka moja() {
        for (Walka w : WALKI.values()) {
            if (w.walczeJa()) {
                return w;
            }
        }
        return null;
    }

    /** Czy zwierzak tego właściciela bierze udział w którejś walce. */
    public static boolean walczy(UUID wlasciciel) {
        for (Walka w : WALKI.values()) {
            for (WalkaStartPayload.Strona st : w.strony) {
                if (wlasciciel.equals(st.wlasciciel())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Czy przy tym miejscu (do 2 kratek w poziomie) trwa niezakończona walka. */
    public static boolean trwaPrzy(Vec3 srodek) {
        if (srodek == null) {
            return false;
        }
        for (Walka w : WALKI.values()) {
            double dx = w.srodek.x - srodek.x;
            double dz = w.srodek.z - srodek.z;
            if (!w.koniec && dx * dx + dz * dz < 4.0) {
                return true;
            }
        }
        return false;
    }

    /** Walka do paska: moja, a przy oglądaniu najbliższa w promieniu 24 kratek. */
    static Walka dlaPaska() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return null;
        }
        Walka najblizsza = null;
        double najmniej = 24.0 * 24.0;
        for (Walka w : WALKI.values()) {
            if (w.oczekuje) {
                continue;
            }
            if (w.mojaStrona >= 0) {
                return w; // Moja ma pierwszeństwo przed podglądanymi.
            }
            double d = mc.player.position().distanceToSqr(w.srodek);
            if (d < najmniej) {
                najmniej = d;
                najblizsza = w;
            }
        }
        return najblizsza;
    }

    /**
     * Exposes the client tick so that other code can age Napis labels on the same clock as their
     * od field.
     */
    static int teraz() {
        return tik;
    }

    /** Wpis opisu dla bytu walczącego zwierzaka. */
    public static ZwierzakiWidokPayload.Wpis wpis(Entity byt) {
        for (Walka w : WALKI.values()) {
            for (int s = 0; s < w.n; s++) {
                if (w.byty[s] == byt) {
                    WalkaStartPayload.Strona st = w.strony[s];
                    return new ZwierzakiWidokPayload.Wpis(st.wlasciciel(), st.gatunek(), st.imie(),
                            st.poziom(), st.rzadkosc(), (byte) 0, false, "", 0, 0, 0);
                }
            }
        }
        return null;
    }

    /** Stan nad głową bytu o tym numerze plakietki. */
    public static Nad nad(int numer) {
        for (Walka w : WALKI.values()) {
            for (int s = 0; s < w.n; s++) {
                ZwierzakByt b = w.byty[s];
                if (b != null && PlakietkaNpc.numer(b) == numer) {
                    int t = w.tikWalki(tik);
                    return new Nad(
                            Math.clamp(w.zycie[s] / (float) Math.max(1, w.strony[s].zycieMax()), 0f, 1f),
                            !w.koniec && w.ogluszonyDo[s] > t,
                            !w.koniec && w.obronaDo[s] > t,
                            !w.koniec && w.truciznaDo[s] > t,
                            List.copyOf(w.napisy[s]),
                            tik);
                }
            }
        }
        return null;
    }

    /** Tik klienta: przyciski, wygasanie walk i ich prowadzenie. */
    public static void tik(Minecraft mc) {
        // Increment first, so that hits and labels created by packets during this tick are
        // compared against the new value.
        tik++;
        ClientLevel level = mc.level;
        boolean klikUmiejetnosc = false;
        boolean klikObrona = false;
        boolean klikDoping = false;
        // Kliknięcia zbieram zawsze, żeby nie czekały na później.
        while (UMIEJETNOSC.consumeClick()) {
            klikUmiejetnosc = true;
        }
        while (OBRONA.consumeClick()) {
            klikObrona = true;
        }
        while (DOPING.consumeClick()) {
            klikDoping = true;
        }
        // With no world or player, every fight is dropped and the method returns.
        if (level == null || mc.player == null) {
            WALKI.clear();
            return;
        }
        Iterator<Walka> it = WALKI.values().iterator();
        while (it.hasNext()) {
            Walka w = it.next();
            // The test for stale depends on state: a waiting fight is past oczekujeDo; a running
            // one has had no news for more than BEZ_WIESCI ticks. A fight that has ended is
            // handled by the PO_KONCU check next.
            boolean stara = w.oczekuje ? tik > w.oczekujeDo : !w.koniec && tik - w.tikOdebrania > BEZ_WIESCI;
            if (stara
                    || (w.koniec && tik - w.koniecOd > PO_KONCU)
                    || w.srodek.distanceToSqr(mc.player.position()) > 128.0 * 128.0) {
                usunByty(w);
                it.remove();
                continue;
            }
            if (w.walczeJa()) {
                if (klikUmiejetnosc) {
                    nacisnij(w, (byte) 1);
                }
                if (klikObrona) {
                    nacisnij(w, (byte) 2);
                }
                if (klikDoping) {
                    nacisnij(w, (byte) 3);
                }
            }
            prowadz(w, level);
        }
    }

    /** Wysyła przycisk, gdy gotowy; inaczej odmowa dźwiękiem. */
    private static void nacisnij(Walka w, byte ktory) {
        // Checks readiness on the fight clock. Readiness is only a local guess; the server still
        // decides. A stunned or defeated side, or a cheer already used, plays the refusal sound
        // and sends nothing.
        int t = w.tikWalki(tik);
        int s = w.mojaStrona;
        boolean gotowy = switch (ktory) {
            case 1 -> w.umiejetnoscOd[s] <= t;
            case 2 -> w.obronaOd[s] <= t;
            // Any code other than 1 or 2 is treated as the cheer button.
            default -> !w.doping[s];
        };
        Minecraft mc = Minecraft.getInstance();
        if (!gotowy || w.ogluszonyDo[s] > t || w.padl[s]) {
            if (mc.player != null) {
                mc.player.playSound(SoundEvents.VILLAGER_NO, 0.3f, 1.6f);
            }
            return;
        }
        // The packet is sent only if the server has registered the fight payload type.
        if (ClientPlayNetworking.canSend(ZwierzakWalkaPayload.TYPE)) {
            ClientPlayNetworking.send(ZwierzakWalkaPayload.przycisk(ktory));
        }
    }

    /** Prowadzi byty jednej walki w tiku klienta: ruch, stany, cząsteczki, krąg areny. */
    private static void prowadz(Walka w, ClientLevel level) {
        // Hits that are due are processed before any side moves, so the recoil they set takes
        // effect in this tick's position.
        Vec3 os = w.os();
        // Ciosy, których czas nadszedł.
        Iterator<Trafienie> it = w.trafienia.iterator();
        while (it.hasNext()) {
            Trafienie t = it.next();
            // The kiedy field is in client ticks; a hit queued with no delay lands on the next
            // call here.
            if (t.kiedy() <= tik) {
                it.remove();
                uderz(w, level, t);
            }
        }
        for (int s = 0; s < w.n; s++) {
            Gatunek g = Gatunek.poId(w.strony[s].gatunek());
            // A side whose species id is unknown gets no entity and no movement.
            if (g == null) {
                continue;
            }
            Vec3 baza = w.miejsce(s);
            // The entity is created again whenever it is missing or has been removed from the
            // world, placed at its base on the ground under the arena centre height.
            if (w.byty[s] == null || w.byty[s].isRemoved()) {
                w.byty[s] = ZwierzakiKlienta.stworzDoWalki(level, g,
                        new Vec3(baza.x, ZwierzakiKlienta.ziemia(level, baza.x, w.srodek.y, baza.z),
                                baza.z),
                        w.strony[s].imie());
                if (w.byty[s] == null) {
                    continue;
                }
            }
            ZwierzakByt b = w.byty[s];
            // Leżący nie lata.
            boolean lezy = w.padl[s] || b.akcja == 55 && b.zajety();
            b.lot = g.wPowietrzu() && !lezy ? 1f : 0f;
            b.walczy = !w.koniec && !w.padl[s];
            // Przodem do celu; pokonany zwrócony do środka areny.
            Vec3 przod = os.scale(s == 0 ? 1 : -1);
            double doCelu = 2.8;
            int c = w.cel[s];
            Vec3 cel = w.padl[s] ? w.srodek
                    : (c >= 0 && c < w.n && c != s) ? w.miejsce(c) : null;
            if (cel != null) {
                Vec3 d = new Vec3(cel.x - baza.x, 0, cel.z - baza.z);
                if (d.lengthSqr() > 1e-4) {
                    doCelu = d.length();
                    przod = d.scale(1 / doCelu);
                }
            }
            Vec3 bok = new Vec3(-przod.z, 0, przod.x);
            double naprzod = 0;
            double wBok = 0;
            // Flyers hover 0.5 above the ground with a small bob; the 17*s phase offset keeps
            // flyers on different sides out of step.
            double wGore = g.wPowietrzu() && !lezy ? 0.5 + 0.08 * Math.sin((tik + 17 * s) * 0.12) : 0.0;
            if (b.akcja == 28 && b.zajety()) {
                wGore += Fikolek.wzlot(b.postep(0f));
            }
            if (w.padl[s]) {
                // Pokonani leżą i nie ruszają się.
                w.wypad[s] = 0;
                w.odrzut[s] = 0;
                w.unik[s] = 0;
                // Keeps the defeated side in the lying action, restarting it with a long duration
                // whenever it ends or another action has replaced it. After the end, koniec
                // handles the losers instead.
                if (!w.koniec && (b.akcja != 55 || !b.zajety())) {
                    b.zacznij(55, 4000);
                }
            }
            if (w.wypad[s] > 0) {
                // Wypad: lekkie cofnięcie, skok do celu i powrót; w grupowej zasięg rośnie z odległością.
                double zasieg = w.grupowa() ? Math.max(0.75, (doCelu - 0.9) * 0.5) : 0.75;
                // Progress u runs 0, 1/12, … as the countdown drops from 12 and is decremented
                // after use.
                double u = (WYPAD - w.wypad[s]) / (double) WYPAD;
                naprzod += wypad(u, zasieg);
                if (g.wPowietrzu() && !lezy) {
                    wGore -= wypad(u, 0.3); // Latający przy wypadzie pikuje.
                }
                w.wypad[s]--;
            }
            if (w.odrzut[s] > 0) {
                // Cofnięcie po ciosie (połowa sinusoidy).
                naprzod -= Math.sin(Math.PI * (ODRZUT - w.odrzut[s]) / (double) ODRZUT) * 0.35;
                w.odrzut[s]--;
            }
            if (w.unik[s] > 0) {
                // Uskok w bok (strony parzyste w jedną, nieparzyste w drugą) z podskokiem.
                double faza = Math.sin(Math.PI * (UNIK - w.unik[s]) / (double) UNIK);
                wBok += faza * 0.6 * (s % 2 == 0 ? 1 : -1);
                wGore += faza * 0.3;
                w.unik[s]--;
            }
            // The final position is the base plus offsets along the facing and side vectors; y is
            // taken from the ground at that point plus the lift.
            double x = baza.x + przod.x * naprzod + bok.x * wBok;
            double z = baza.z + przod.z * naprzod + bok.z * wBok;
            double y = ZwierzakiKlienta.ziemia(level, x, w.srodek.y, z) + wGore;
            // Minecraft yaw 0 faces +Z, hence the −90° shift from atan2. For example, facing (0,
            // 0, 1) gives 90 − 90 = 0.
            float yaw = (float) (Mth.atan2(przod.z, przod.x) * Mth.RAD_TO_DEG) - 90f;
            b.moveOrInterpolateTo(new Vec3(x, y, z), yaw, 0f);
            b.lerpHeadTo(yaw, 3);
            // Stare napisy znikają.
            w.napisy[s].removeIf(n -> tik - n.od() > NAPIS_TIKOW);
            int t = w.tikWalki(tik);
            // Aury stanów: trucizna, ogień, spowolnienie.
            if (!w.koniec && w.truciznaDo[s] > t && level.getRandom().nextFloat() < 0.25f) {
                czasteczki(level, ParticleTypes.ITEM_SLIME, b, 1, 0.4);
            }
            if (!w.koniec && w.ogienDo[s] > t && level.getRandom().nextFloat() < 0.35f) {
                czasteczki(level, ParticleTypes.FLAME, b, 1, 0.35);
            }
            if (!w.koniec && w.spowolnionyDo[s] > t && level.getRandom().nextFloat() < 0.3f) {
                czasteczki(level, ParticleTypes.SNOWFLAKE, b, 1, 0.4);
            }
            // Przenikanie narasta i gaśnie płynnie.
            float przenika = !w.koniec && w.nietykalnyDo[s] > t ? 1f : 0f;
            b.przenika += (przenika - b.przenika) * 0.3f;
            // Ogłuszonemu krążą iskry nad głową.
            if (!w.koniec && w.ogluszonyDo[s] > t && tik % 4 == 0) {
                level.addParticle(ParticleTypes.CRIT,
                        b.getX() + Math.cos(tik * 0.5) * 0.35, b.getY() + b.getBbHeight() + 0.25,
                        b.getZ() + Math.sin(tik * 0.5) * 0.35, 0, 0, 0);
            }
        }
        // Co 10 tików krąg cząsteczek wokół areny.
        if (!w.koniec && tik % 10 == 0) {
            // Group arenas get a wider ring with more sparks. The start angle turns by 0.02 rad
            // per tick, so the ring slowly rotates.
            double promien = w.grupowa() ? 3.6 : 2.6;
            int iskier = w.grupowa() ? 28 : 20;
            for (int i = 0; i < iskier; i++) {
                double a = 2 * Math.PI * i / iskier + tik * 0.02;
                double x = w.srodek.x + Math.cos(a) * promien;
                double z = w.srodek.z + Math.sin(a) * promien;
                level.addParticle(ParticleTypes.WAX_ON, x,
                        ZwierzakiKlienta.ziemia(level, x, w.srodek.y, z) + 0.1, z, 0, 0.02, 0);
            }
        }
    }

    /** Odtwarza jedno zdarzenie walki. */
    private static void zagraj(Walka w, WalkaZdarzeniaPayload.Zdarzenie z, int tikWalki) {
        // Applies one server event to side s. Its kind code picks the effect, and its value is the
        // damage, heal, cheer amount or duration in fight ticks, depending on the kind. Events for
        // sides out of range are ignored.
        int s = z.strona();
        if (s < 0 || s >= w.n) {
            return;
        }
        // Druga strona: z wieści, a w pojedynku zawsze przeciwnik.
        int drugi = z.cel() >= 0 && z.cel() < w.n && z.cel() != s
                ? z.cel() : (w.n == 2 ? 1 - s : -1);
        // Kinds 0, 1, 8 and 11 index arrays by the other side, so without one they must stop here.
        if (drugi < 0 && (z.rodzaj() == 0 || z.rodzaj() == 1
                || z.rodzaj() == 8 || z.rodzaj() == 11)) {
            return; // Cios bez znanego celu — nic do pokazania.
        }
        ZwierzakByt b = w.byty[s];
        ZwierzakByt cel = drugi >= 0 ? w.byty[drugi] : null;
        ClientLevel level = Minecraft.getInstance().level;
        // Ataki i umiejętność ujawniają cel strony.
        if ((z.rodzaj() == 0 || z.rodzaj() == 1 || z.rodzaj() == 3) && drugi >= 0) {
            w.cel[s] = drugi;
        }
        switch (z.rodzaj()) {
            case 0, 1 -> {
                // Atak: wypad, a cios dociera po TRAFIENIE tikach.
                boolean kryt = z.rodzaj() == 1;
                w.wypad[s] = WYPAD;
                if (b != null) {
                    b.zacznij(14, WYPAD);
                    // Głos zawsze przy krytyku, poza nim czasem.
                    if (kryt || level != null && level.getRandom().nextFloat() < 0.4f) {
                        Odglosy.glos(level, b, Gatunek.poId(w.strony[s].gatunek()), 0.85f);
                    }
                }
                // With an entity the hit lands TRAFIENIE ticks later, near the peak of the lunge.
                // Without one it is due at once.
                w.trafienia.add(new Trafienie(tik + (b != null ? TRAFIENIE : 0), drugi, kryt,
                        z.wartosc()));
            }
            case 2 -> {
                w.unik[s] = UNIK;
                napis(w, s, "unik", 0xFFB8C4D6);
                dzwiek(level, b, SoundEvents.PLAYER_ATTACK_NODAMAGE, 0.5f, 1.5f);
            }
            case 3 -> {
                // Ability cooldown of 200 fight ticks from this event's tick.
                w.umiejetnoscOd[s] = tikWalki + 200;
                Gatunek g = Gatunek.poId(w.strony[s].gatunek());
                napis(w, s, WalkaZasady.umiejetnosc(g) + "!", 0xFFE0B25A);
                umiejetnosc(level, g, b, cel);
            }
            case 4 -> {
                // A positive value is an explicit defence duration and leaves the cooldown
                // untouched. Zero or less means a button defence: 40 ticks, with a 160-tick
                // cooldown. max keeps a longer defence already running.
                int ile = z.wartosc() > 0 ? z.wartosc() : 40;
                if (z.wartosc() <= 0) {
                    w.obronaOd[s] = tikWalki + 160;
                }
                w.obronaDo[s] = Math.max(w.obronaDo[s], tikWalki + ile);
                if (b != null) {
                    b.zacznij(17, ile);
                    czasteczki(level, ParticleTypes.ENCHANTED_HIT, b, 10, 0.6);
                }
                napis(w, s, "obrona", 0xFF7FD3FF);
                dzwiek(level, b, SoundEvents.SHIELD_BLOCK.value(), 0.5f, 1.4f);
            }
            case 5 -> {
                w.doping[s] = true;
                napis(w, s, "+" + z.wartosc() + " doping!", 0xFF8BE28B);
                if (b != null) {
                    czasteczki(level, ParticleTypes.HEART, b, 5, 0.5);
                    czasteczki(level, ParticleTypes.ANGRY_VILLAGER, b, 3, 0.5);
                    b.zacznij(12, 20);
                }
                dzwiek(level, b, SoundEvents.PLAYER_LEVELUP, 0.4f, 1.8f);
            }
            case 6 -> {
                w.ogluszonyDo[s] = tikWalki + z.wartosc();
                if (b != null) {
                    b.zacznij(16, z.wartosc());
                }
                napis(w, s, "og\u0142uszony", 0xFFF5E08A);
                dzwiek(level, b, SoundEvents.ANVIL_LAND, 0.25f, 1.8f);
            }
            case 7 -> {
                // Poison and fire (kind 15) keep their aura for 21 fight ticks after each tick of
                // damage. The value is only shown as the damage label.
                w.truciznaDo[s] = tikWalki + 21;
                napis(w, s, "\u2212" + z.wartosc(), 0xFF9BE05A);
            }
            case 8 -> {
                // Kontra: krótszy wypad, przeciwnik odrzucony.
                w.wypad[s] = WYPAD - 3;
                w.odrzut[drugi] = ODRZUT;
                if (cel != null) {
                    cel.hurtTime = OBERWAL_TIKOW;
                    cel.hurtDuration = OBERWAL_TIKOW;
                    czasteczki(level, ParticleTypes.SWEEP_ATTACK, cel, 1, 0.1);
                }
                napis(w, drugi, "\u2212" + z.wartosc() + " kontra", 0xFFFFC94A);
                dzwiek(level, cel, SoundEvents.PLAYER_ATTACK_SWEEP, 0.6f, 1.2f);
            }
            case 9 -> czasteczki(level, ParticleTypes.ENCHANTED_HIT, b, 4, 0.4);
            case 10 -> {
                napis(w, s, "+" + z.wartosc(), 0xFF8BE28B);
                czasteczki(level, ParticleTypes.HEART, b, 2, 0.4);
            }
            case 11 -> {
                // Thorn damage is labelled on the other side, while the sparks and sound come from
                // the acting side.
                napis(w, drugi, "\u2212" + z.wartosc() + " kolce", 0xFFFF9B5E);
                if (cel != null) {
                    cel.hurtTime = OBERWAL_TIKOW;
                    cel.hurtDuration = OBERWAL_TIKOW;
                }
                czasteczki(level, ParticleTypes.CRIT, b, 5, 0.45);
                dzwiek(level, b, SoundEvents.THORNS_HIT, 0.5f, 1.4f);
            }
            case 12 -> {
                napis(w, s, "sza\u0142!", 0xFFFFB347);
                czasteczki(level, ParticleTypes.ANGRY_VILLAGER, b, 3, 0.5);
                if (b != null) {
                    b.zacznij(12, 20);
                }
            }
            case 13 -> {
                w.spowolnionyDo[s] = tikWalki + z.wartosc();
                napis(w, s, "zamro\u017cony", 0xFFB8E6FF);
                czasteczki(level, ParticleTypes.SNOWFLAKE, b, 10, 0.5);
                dzwiek(level, b, SoundEvents.POWDER_SNOW_BREAK, 0.6f, 1.2f);
            }
            case 14 -> {
                w.nietykalnyDo[s] = tikWalki + z.wartosc();
                napis(w, s, "przenika", 0xFFCFD8FF);
            }
            case 15 -> {
                w.ogienDo[s] = tikWalki + 21;
                napis(w, s, "\u2212" + z.wartosc(), 0xFFFF8A3D);
            }
            case 16 -> {
                // Queued hits aimed at this side land first, so their labels and pain appear
                // before the defeated label.
                dolec(w, s); // Ciosy w drodze do pokonanego docierają od razu.
                w.padl[s] = true;
                // Health is forced to 0 so the bar empties even if the health list in the same
                // batch said otherwise.
                w.zycie[s] = 0;
                napis(w, s, "pokonany", 0xFFB0A8A0);
                Odglosy.bol(level, b, Gatunek.poId(w.strony[s].gatunek()), 0.75f);
                if (b != null) {
                    b.zacznij(55, 4000);
                    czasteczki(level, ParticleTypes.POOF, b, 8, 0.4);
                }
                dzwiek(level, b, SoundEvents.PLAYER_ATTACK_NODAMAGE, 0.6f, 0.6f);
            }
            default -> {
            }
        }
    }

    /** Oprawa umiejętności: ruch bytu, cząsteczki i dźwięk zależnie od gatunku. */
    private static void umiejetnosc(ClientLevel level, Gatunek g, ZwierzakByt b, ZwierzakByt cel) {
        // Starts a short default action on the user and then, depending on the species' ability,
        // may replace it with its own action and adds particles on the user or target and a sound.
        // Nothing happens without a world, an entity or a species.
        if (level == null || b == null || g == null) {
            return;
        }
        b.zacznij(14, 12);
        switch (g.umiejetnosc()) {
            case SERIA_DZIOBNIEC, ZABAWA -> {
                czasteczki(level, ParticleTypes.CLOUD, b, 4, 0.3);
                dzwiek(level, b, SoundEvents.PLAYER_ATTACK_SWEEP, 0.5f, 1.9f);
            }
            case TARAN, SZARZA -> {
                czasteczki(level, ParticleTypes.CLOUD, b, 8, 0.5);
                dzwiek(level, b, SoundEvents.GOAT_RAM_IMPACT, 0.6f, g == Gatunek.BYCZEK ? 1.0f : 1.4f);
            }
            case KOPNIECIE, SLIZG -> {
                czasteczki(level, g == Gatunek.PINGWINEK ? ParticleTypes.SNOWFLAKE : ParticleTypes.POOF, b, 6, 0.4);
                dzwiek(level, b, SoundEvents.PLAYER_ATTACK_KNOCKBACK, 0.6f, 1.5f);
            }
            case ZWOD -> {
                czasteczki(level, ParticleTypes.SNEEZE, b, 6, 0.4);
                dzwiek(level, b, SoundEvents.PLAYER_ATTACK_SWEEP, 0.5f, 1.6f);
            }
            case JAD, ZARAZA -> {
                if (cel != null) {
                    czasteczki(level, ParticleTypes.ITEM_SLIME, cel, 8, 0.5);
                }
                dzwiek(level, b, SoundEvents.SPIDER_AMBIENT, 0.5f, g == Gatunek.NURGLING ? 1.2f : 1.8f);
            }
            case ISKRY, PIESC -> {
                if (cel != null) {
                    czasteczki(level, ParticleTypes.ELECTRIC_SPARK, cel, 14, 0.6);
                }
                czasteczki(level, ParticleTypes.WAX_ON, b, 8, 0.5);
                dzwiek(level, b, g == Gatunek.GOLEMIK ? SoundEvents.ANVIL_LAND : SoundEvents.AMETHYST_BLOCK_CHIME,
                        0.5f, 1.6f);
            }
            case WELNA, SKORUPA -> {
                czasteczki(level, ParticleTypes.CLOUD, b, 6, 0.4);
                dzwiek(level, b, SoundEvents.WOOL_PLACE, 0.8f, 0.9f);
                // The same ability kind uses action 17 (the defence pose) for one species and
                // action 2 for the others.
                b.zacznij(g == Gatunek.SLIMAK ? 17 : 2, 30);
            }
            case LEPKI_JEZYK -> {
                if (cel != null) {
                    czasteczki(level, ParticleTypes.ITEM_SLIME, cel, 4, 0.3);
                }
                dzwiek(level, b, SoundEvents.SLIME_ATTACK, 0.6f, 1.6f);
            }
            case KOLCE, KRYSZTALY -> {
                b.zacznij(32, 40);
                czasteczki(level, g == Gatunek.ZOLWIK ? ParticleTypes.WAX_ON : ParticleTypes.CRIT, b, 10, 0.5);
                dzwiek(level, b,
                        g == Gatunek.ZOLWIK ? SoundEvents.AMETHYST_CLUSTER_PLACE
                                : SoundEvents.ARMOR_EQUIP_CHAIN.value(), 0.7f, 1.2f);
            }
            case BAMBUS, POLICZKI -> {
                b.zacznij(4, 30);
                czasteczki(level, ParticleTypes.HAPPY_VILLAGER, b, 6, 0.4);
                dzwiek(level, b, SoundEvents.GENERIC_EAT.value(), 0.6f, 1.3f);
            }
            case CICHY_LOT -> {
                b.zacznij(33, 20);
                if (cel != null) {
                    czasteczki(level, ParticleTypes.CRIT, cel, 10, 0.5);
                }
                dzwiek(level, b, SoundEvents.PHANTOM_FLAP, 0.6f, 1.5f);
            }
            case PLOMIENNE_PIORA, OGNISTY_ODDECH -> {
                b.zacznij(34, 20);
                if (cel != null) {
                    czasteczki(level, ParticleTypes.FLAME, cel, 12, 0.5);
                }
                dzwiek(level, b, SoundEvents.FIRECHARGE_USE, 0.5f, 1.4f);
            }
            case REGENERACJA, TECZA -> {
                b.zacznij(35, 30);
                czasteczki(level, g == Gatunek.JEDNOROZEK ? ParticleTypes.END_ROD : ParticleTypes.HAPPY_VILLAGER, b,
                        10, 0.5);
                dzwiek(level, b, SoundEvents.AMETHYST_BLOCK_CHIME, 0.7f, 1.8f);
            }
            case PRZENIKANIE -> {
                b.zacznij(36, 24);
                czasteczki(level, ParticleTypes.SOUL, b, 8, 0.5);
                dzwiek(level, b, SoundEvents.VEX_CHARGE, 0.6f, 1.4f);
            }
            case SPOKOJ -> {
                b.zacznij(24, 30);
                czasteczki(level, ParticleTypes.HAPPY_VILLAGER, b, 8, 0.5);
                dzwiek(level, b, SoundEvents.AMETHYST_BLOCK_RESONATE, 0.6f, 1.2f);
            }
            case ORZECHY -> {
                if (cel != null) {
                    czasteczki(level, ParticleTypes.POOF, cel, 5, 0.4);
                }
                dzwiek(level, b, SoundEvents.SNOWBALL_THROW, 0.6f, 1.6f);
            }
            case KRADZIEZ, PASZCZA -> {
                // Only one species of this pair gets its own action; the other keeps the default
                // started above.
                if (g == Gatunek.MIMIK) {
                    b.zacznij(37, 16);
                }
                if (cel != null) {
                    czasteczki(level, ParticleTypes.DAMAGE_INDICATOR, cel, 5, 0.4);
                }
                dzwiek(level, b, g == Gatunek.MIMIK ? SoundEvents.CHEST_CLOSE : SoundEvents.ITEM_PICKUP, 0.6f, 1.3f);
            }
            case ZARODNIKI -> {
                if (cel != null) {
                    czasteczki(level, ParticleTypes.SPORE_BLOSSOM_AIR, cel, 14, 0.6);
                }
                dzwiek(level, b, SoundEvents.MOSS_BREAK, 0.8f, 1.2f);
            }
            case DESZCZ_GWIAZD -> {
                b.zacznij(35, 20);
                if (cel != null) {
                    czasteczki(level, ParticleTypes.END_ROD, cel, 12, 0.5);
                }
                dzwiek(level, b, SoundEvents.AMETHYST_BLOCK_CHIME, 0.8f, 2.0f);
            }
            case PSIKUS -> {
                b.zacznij(36, 20);
                czasteczki(level, ParticleTypes.SOUL_FIRE_FLAME, b, 8, 0.5);
                dzwiek(level, b, SoundEvents.WITCH_CELEBRATE, 0.5f, 1.4f);
            }
            case SNIEZKA -> {
                if (cel != null) {
                    czasteczki(level, ParticleTypes.SNOWFLAKE, cel, 10, 0.5);
                }
                dzwiek(level, b, SoundEvents.SNOWBALL_THROW, 0.7f, 1.0f);
            }
            case PREZENT -> {
                b.zacznij(12, 20);
                czasteczki(level, ParticleTypes.FIREWORK, b, 10, 0.5);
                dzwiek(level, b, SoundEvents.NOTE_BLOCK_BELL.value(), 0.6f, 1.6f);
            }
            case PLUSK -> {
                b.zacznij(29, 16);
                if (cel != null) {
                    czasteczki(level, ParticleTypes.SPLASH, cel, 12, 0.5);
                }
                dzwiek(level, b, SoundEvents.PLAYER_SPLASH, 0.5f, 1.4f);
            }
            case PLUCIE -> {
                if (cel != null) {
                    czasteczki(level, ParticleTypes.SPIT, cel, 6, 0.4);
                }
                dzwiek(level, b, SoundEvents.LLAMA_SPIT, 0.6f, 1.3f);
            }
            case SUS -> {
                b.zacznij(28, 20);
                czasteczki(level, ParticleTypes.CLOUD, b, 6, 0.5);
                dzwiek(level, b, SoundEvents.RABBIT_JUMP, 0.7f, 0.9f);
            }
            case KLASKANIE -> {
                b.zacznij(9, 24);
                czasteczki(level, ParticleTypes.NOTE, b, 6, 0.5);
                dzwiek(level, b, SoundEvents.DOLPHIN_PLAY, 0.6f, 1.5f);
            }
            case DRZEMKA -> {
                b.zacznij(24, 40);
                czasteczki(level, ParticleTypes.HAPPY_VILLAGER, b, 8, 0.5);
                dzwiek(level, b, SoundEvents.FOX_SLEEP, 0.8f, 1.0f);
            }
            case JAD_OSTROGI -> {
                if (cel != null) {
                    czasteczki(level, ParticleTypes.ITEM_SLIME, cel, 8, 0.5);
                    czasteczki(level, ParticleTypes.GLOW, cel, 4, 0.4);
                }
                dzwiek(level, b, SoundEvents.SPIDER_AMBIENT, 0.5f, 1.0f);
            }
            default -> {
            }
        }
    }

    /** Krzywa wypadu: lekkie cofnięcie, skok na zasięg i powrót do bazy. */
    static double wypad(double u, double zasieg) {
        // tr is 5/12, the same as TRAFIENIE/WYPAD, so the full reach falls on the tick the queued
        // hit lands.
        double tr = 0.41666666666666669;
        if (u < 0.2) {
            return -0.12 * Math.sin(u / 0.2 * Math.PI * 0.5);
        }
        if (u < tr) {
            return -0.12 + (zasieg + 0.12) * Math.sin((u - 0.2) / (tr - 0.2) * Math.PI * 0.5);
        }
        // The clamp keeps v at most 1 so the return ends exactly at 0. Example: u = 0.7 gives v ≈
        // 0.486 and an offset of about 0.52 × reach.
        double v = Math.min(1.0, (u - tr) / (1.0 - tr));
        return zasieg * (0.5 + 0.5 * Math.cos(Math.PI * v));
    }

    /** Cios dociera: odrzut, czerwienienie, napis, dźwięk i ból celu. */
    private static void uderz(Walka w, ClientLevel level, Trafienie t) {
        // Lands one hit on the side it targets: recoil, hurt tint, a damage label (gold with "!"
        // for a crit), a sound and a pain cry. A target index that is out of range is ignored.
        int drugi = t.cel();
        if (drugi < 0 || drugi >= w.n) {
            return;
        }
        w.odrzut[drugi] = ODRZUT;
        ZwierzakByt cel = w.byty[drugi];
        if (cel != null) {
            cel.hurtTime = OBERWAL_TIKOW;
            cel.hurtDuration = OBERWAL_TIKOW;
            // The hit reaction does not cut off other actions, except the lunge action 14, which
            // it does replace.
            if (!cel.zajety() || cel.akcja == 14) {
                cel.zacznij(15, 10);
            }
            if (t.kryt()) {
                czasteczki(level, ParticleTypes.CRIT, cel, 8, 0.5);
            }
        }
        napis(w, drugi, "\u2212" + t.wartosc() + (t.kryt() ? "!" : ""), t.kryt() ? 0xFFFFC94A : 0xFFFF6B5E);
        dzwiek(level, cel, t.kryt() ? SoundEvents.PLAYER_ATTACK_CRIT : SoundEvents.PLAYER_ATTACK_STRONG,
                0.5f, 1.3f);
        Odglosy.bol(level, cel, Gatunek.poId(w.strony[drugi].gatunek()), 1.1f);
    }

    /** Ciosy w drodze docierają od razu: wszystkie (strona &lt;0) albo te w podaną stronę. */
    private static void dolec(Walka w, int strona) {
        // Removes the matching hits through the iterator while processing them, so prowadz will
        // not land them a second time.
        ClientLevel level = Minecraft.getInstance().level;
        Iterator<Trafienie> it = w.trafienia.iterator();
        while (it.hasNext()) {
            Trafienie t = it.next();
            if (strona < 0 || t.cel() == strona) {
                it.remove();
                uderz(w, level, t);
            }
        }
    }

    /** Napis nad głową strony; zostają cztery ostatnie. */
    private static void napis(Walka w, int s, String tekst, int kolor) {
        // Labels are added with the current client tick. Past four, the oldest are dropped first.
        List<Napis> lista = w.napisy[s];
        lista.add(new Napis(tekst, kolor, tik));
        while (lista.size() > 4) {
            lista.remove(0);
        }
    }

    /**
     * Spawns the given number of particles in a box 2·rozrzut wide around the entity, between 0.2
     * and 0.2 + height above its feet, drifting up slowly. Nothing is spawned without a world or
     * an entity.
     */
    private static void czasteczki(ClientLevel level, ParticleOptions rodzaj,
            ZwierzakByt b, int ile, double rozrzut) {
        if (level == null || b == null) {
            return;
        }
        for (int i = 0; i < ile; i++) {
            level.addParticle(rodzaj,
                    b.getX() + (level.getRandom().nextDouble() - 0.5) * rozrzut * 2,
                    b.getY() + 0.2 + level.getRandom().nextDouble() * b.getBbHeight(),
                    b.getZ() + (level.getRandom().nextDouble() - 0.5) * rozrzut * 2,
                    0, 0.05, 0);
        }
    }

    /**
     * Plays at the entity with pitch randomly scaled by 0.92–1.08, so repeated hits do not sound
     * the same. Nothing plays without a world or an entity.
     */
    private static void dzwiek(ClientLevel level, ZwierzakByt b, SoundEvent dzwiek, float glosnosc, float ton) {
        if (level == null || b == null) {
            return;
        }
        level.playLocalSound(b.getX(), b.getY(), b.getZ(), dzwiek, SoundSource.NEUTRAL,
                glosnosc, ton * (0.92f + level.getRandom().nextFloat() * 0.16f), false);
    }

    /**
     * Hands each worker entity back to ZwierzakiKlienta and clears the slot. It is called whenever
     * a fight leaves the map, or when its entities pass to another fight.
     */
    private static void usunByty(Walka w) {
        for (int s = 0; s < w.n; s++) {
            if (w.byty[s] != null) {
                ZwierzakiKlienta.usunDoWalki(w.byty[s]);
                w.byty[s] = null;
            }
        }
    }
}
