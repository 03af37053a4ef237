/*
 * Runs a short ground dodge for the local player and times dodge animations for every player seen.
 * A dodge starts from the bound key or a double tap of back, left or right, and only if the
 * cooldown, an active slide, the allowed states, the dimension and hunger all permit it. Each
 * client tick ages the cooldown and entries, pushes the player along the slide, then reads input.
 * Server packets set the limits and report other players' dodges; both handlers run on the client
 * thread through execute, so all static state is touched only there.
 */
package talrivo.client.unik;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import talrivo.client.opcje.OpcjeKlienta;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.common.labirynt.WymiarLabiryntu;
import talrivo.common.network.unik.UnikPayload;
import talrivo.common.network.unik.UnikUstawieniaPayload;

public final class UnikKlienta {

    public static final KeyMapping KLAWISZ = new KeyMapping("key.talrivo.unik", 226, OczkoTeleportu.KATEGORIA);

    /**
     * Marked volatile because wyczysc can clear it from the disconnect event.
     */
    private static volatile boolean wlaczony;
    private static int przerwaTikow = 50;
    private static float sila = 0.45F;
    private static int tikow = 6;
    private static int glodMinimum = 6;
    private static int podwojneTikow = 6;

    /**
     * Last tick's held state of back, left and right; index i is also the direction code passed to
     * sprobuj.
     */
    private static final boolean[] BYLO = new boolean[3];
    /**
     * Tick of the last single press per key; -1000 keeps the first press after start from counting
     * as a double tap.
     */
    private static final int[] OSTATNIE = {-1000, -1000, -1000};
    private static int tik;
    private static int przerwa;
    private static int slizgTikow;
    /** Tik, do którego trwa ślizg ({@link #slizga}). */
    private static int bezPchaniaDo = -1;
    private static Vec3 kierunekSlizgu = Vec3.ZERO;

    private static final Map<Integer, Wpis> WPISY = new HashMap<>();

    private UnikKlienta() {
    }

    public static void zarejestruj() {
        KeyMappingHelper.registerKeyMapping(KLAWISZ);

        ClientTickEvents.END_CLIENT_TICK.register(UnikKlienta::tik);

        ClientPlayNetworking.registerGlobalReceiver(UnikUstawieniaPayload.TYPE,
                (p, kontekst) -> kontekst.client().execute(() -> ustaw(p)));
        ClientPlayNetworking.registerGlobalReceiver(UnikPayload.TYPE,
                (p, kontekst) -> kontekst.client().execute(() -> przyjmij(p)));
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> wyczysc());
    }

    /**
     * Clamps the server's values: cooldown at least 0, strength at least 0.05, slide at least 1
     * tick (used as a divisor), double-tap window at least 2 ticks.
     */
    static void ustaw(UnikUstawieniaPayload p) {
        wlaczony = p.wlaczony();
        przerwaTikow = Math.max(0, p.przerwaTikow());
        sila = Math.max(0.05F, p.sila());
        tikow = Math.max(1, p.tikow());
        glodMinimum = p.glodMinimum();
        podwojneTikow = Math.max(2, p.podwojneTikow());
    }

    static void przyjmij(UnikPayload p) {
        // The start is the local tick of arrival, so other players' animations are timed by this
        // client's clock.
        WPISY.put(p.gracz(), new Wpis(tik, p.kierunek()));
    }

    static void wyczysc() {
        wlaczony = false;
        WPISY.clear();
        slizgTikow = 0;
        przerwa = 0;
    }

    public static boolean slizga() {
        return tik < bezPchaniaDo;
    }

    public static boolean wlaczony() {
        return wlaczony;
    }

    /**
     * Poza uniku danego bytu w bieżącej klatce.
     *
     * @return faza od 0 do 1 i kierunek, albo {@code null}, gdy byt nie wykonuje uniku
     */
    public static Poza poza(int byt, float wiekWTikach) {
        Wpis w = WPISY.get(byt);
        if (w == null) return null;

        // Adds the partial tick to whole ticks, so the phase moves smoothly between ticks.
        float ulamek = wiekWTikach - (float) Math.floor(wiekWTikach);
        // Spans tikow + 2 ticks; with tikow 6, a start at tick 10, tick 14 and a fraction of 0.5,
        // the phase is 4.5 / 8 = 0.5625.
        float faza = (tik - w.startTik() + ulamek) / (tikow + 2);

        if (faza >= 1.0F) return null;
        return new Poza(Math.max(0.0F, faza), w.kierunek());
    }

    private static void tik(Minecraft mc) {
        tik++;

        if (przerwa > 0) przerwa--;
        Iterator<Wpis> it = WPISY.values().iterator();
        while (it.hasNext()) {
            // Drops an entry after tikow + 3 ticks, one tick after its phase has already reached
            // 1.
            if (tik - it.next().startTik() > tikow + 3) it.remove();
        }

        LocalPlayer gracz = mc.player;
        if (gracz == null) {
            slizgTikow = 0;
            return;
        }

        if (slizgTikow > 0) {
            slizgTikow--;
            Vec3 v = gracz.getDeltaMovement();
            // Strength fades over the slide: with sila 0.45 and tikow 6 the push goes from 0.45 ×
            // 0.925 ≈ 0.416 to 0.45 × 0.55 ≈ 0.248 on the last tick; vertical speed is kept.
            float f = sila * (0.55F + 0.45F * slizgTikow / tikow);
            gracz.setDeltaMovement(kierunekSlizgu.x * f, v.y, kierunekSlizgu.z * f);
        }

        // While disabled or a screen is open, held flags are reset and queued key clicks are
        // discarded, so nothing fires once play resumes.
        if (!wlaczony || mc.gui.screen() != null) {
            boolean[] stare = BYLO;
            boolean[] stare2 = BYLO;
            BYLO[2] = false;
            stare2[1] = false;
            stare[0] = false;
            while (KLAWISZ.consumeClick()) {
            }
            return;
        }

        Options o = mc.options;
        boolean[] teraz = {o.keyDown.isDown(), o.keyLeft.isDown(), o.keyRight.isDown()};

        boolean nacisniety = false;
        while (KLAWISZ.consumeClick()) nacisniety = true;

        if (nacisniety && OpcjeKlienta.unikKlawisz()) {
            // Left alone gives 1, right alone gives 2, and anything else gives 0, which kierunek
            // treats as backward.
            byte kierunek = teraz[1] && !teraz[2] ? (byte) 1 : teraz[2] && !teraz[1] ? (byte) 2 : (byte) 0;
            sprobuj(gracz, kierunek);
        }

        for (int i = 0; i < 3; i++) {
            boolean spadl = teraz[i] && !BYLO[i];
            if (spadl) {
                // A second press within podwojneTikow ticks triggers the dodge; resetting to -1000
                // stops a third press from pairing with the second.
                if (tik - OSTATNIE[i] <= podwojneTikow) {
                    OSTATNIE[i] = -1000;
                    if (OpcjeKlienta.unikPodwojny()) sprobuj(gracz, (byte) i);
                } else {
                    OSTATNIE[i] = tik;
                }
            }

            BYLO[i] = teraz[i];
        }
    }

    private static void sprobuj(LocalPlayer g, byte kierunek) {
        if (przerwa > 0 || slizgTikow > 0) return;
        if (!wolno(g) || !wolnoTutaj(g)) return;
        // Outside creative mode the food level must be above glodMinimum.
        if (!g.isCreative() && g.getFoodData().getFoodLevel() <= glodMinimum) return;

        kierunekSlizgu = kierunek(g.getYRot(), kierunek);
        slizgTikow = tikow;
        // Marks slizga as true for three ticks past the slide's end.
        bezPchaniaDo = tik + tikow + 3;
        przerwa = przerwaTikow;

        Vec3 v = g.getDeltaMovement();
        // Gives an upward speed of at least 0.1 at the start, so the dodge leaves the ground.
        g.setDeltaMovement(kierunekSlizgu.x * sila, Math.max(v.y, 0.1), kierunekSlizgu.z * sila);
        g.setSprinting(false);

        // The own entry is recorded here, so poza also plays the animation for the local player.
        WPISY.put(g.getId(), new Wpis(tik, kierunek));
        ClientPlayNetworking.send(new UnikPayload(0, kierunek));
    }

    static boolean wolno(LocalPlayer g) {
        return g.onGround() && !g.isPassenger() && !g.getAbilities().flying && !g.isFallFlying()
                && !g.isInWater() && !g.isInLava() && !g.isSleeping() && !g.isSpectator();
    }

    static boolean wolnoTutaj(LocalPlayer g) {
        return WymiarLabiryntu.w(g.level());
    }

    public static Vec3 kierunek(float obrot, byte kierunek) {
        float r = obrot * Mth.DEG_TO_RAD;
        // Forward from yaw: at yaw 0 this is (0, 0, 1), so code 1 gives (1, 0, 0), code 2 gives
        // (-1, 0, 0), and the default gives (0, 0, -1).
        Vec3 przod = new Vec3(-Mth.sin(r), 0.0, Mth.cos(r));
        return switch (kierunek) {
            case 1 -> new Vec3(przod.z, 0.0, -przod.x);
            case 2 -> new Vec3(-przod.z, 0.0, przod.x);
            default -> przod.scale(-1.0);
        };
    }

    public record Poza(float faza, byte kierunek) {
    }

    private record Wpis(int startTik, byte kierunek) {
    }
}
