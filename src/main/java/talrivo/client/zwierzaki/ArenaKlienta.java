/*
 * Keeps client-side arena state in static fields: the arena placement sent by the server, one
 * active countdown, and a click throttle. Countdowns run on a private tick counter advanced by
 * tik. odliczanie stores an absolute target tick, and sekundDoWalki turns the remaining ticks into
 * whole seconds. ringPodCelownikiem maps the player's eye and view vector into arena-local
 * coordinates and asks ArenaWalk which ring is aimed at. klikWRing sends that ring to the server.
 */
package talrivo.client.zwierzaki;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.client.MozliwosciKlienta;
import talrivo.client.wyscigi.KameraWyscigu;
import talrivo.common.network.zwierzaki.ArenaWalkPayload;
import talrivo.common.network.zwierzaki.RingAkcjaPayload;
import talrivo.common.network.zwierzaki.WalkaOdliczaniePayload;
import talrivo.common.zwierzaki.ArenaWalk;

public final class ArenaKlienta {
    /**
     * Null until the server sends an arena, and again after wyczysc; every lookup below returns a
     * fallback while it is null.
     */
    private static ArenaWalk.Polozenie arena;
    /**
     * Client tick counter, never reset here, including by wyczysc.
     */
    private static int tyk;
    /**
     * -1 means no countdown is shown.
     */
    private static int odliczanieRing = -1;
    private static int odliczanieDo;
    private static String odliczanieOpis = "";
    private static long ostatniKlik;

    private ArenaKlienta() {
    }

    public static void przyjmij(ArenaWalkPayload ladunek) {
        // An empty Optional in the payload clears the arena.
        arena = ladunek.arena().orElse(null);
    }

    public static void odliczanie(WalkaOdliczaniePayload ladunek) {
        // Zero or negative ticks mean cancel. The shown countdown is cleared only if it belongs to
        // that ring, but WalkiKlienta.odwolaj is called for any ring.
        if (ladunek.tikow() <= 0) {
            if (ladunek.ring() == odliczanieRing) {
                odliczanieRing = -1;
            }
            // odliczanie odwołane - walka przy tym ringu też
            WalkiKlienta.odwolaj(ladunek.ring());
            return;
        }
        odliczanieRing = ladunek.ring();
        // Absolute deadline: tyk 1000 plus 100 ticks gives 1100.
        odliczanieDo = tyk + ladunek.tikow();
        odliczanieOpis = ladunek.opis();
    }

    public static void wyczysc() {
        // The deadline and description are left as they are; odliczanieRing at -1 already hides
        // them.
        arena = null;
        odliczanieRing = -1;
    }

    static ArenaWalk.Polozenie arena() {
        return arena;
    }

    public static Vec3 srodekRingu(int ring) {
        // Guards against a missing arena and ring indices outside ArenaWalk.RINGI.
        if (arena == null || ring < 0 || ring >= ArenaWalk.RINGI.length) {
            return null;
        }
        double[] p = arena.punkt(ArenaWalk.RINGI[ring][0], ArenaWalk.RINGI[ring][1]);
        // The centre's height is the arena floor lowered by that ring's depth.
        return new Vec3(p[0], arena.y() - ArenaWalk.glebokosc(ring), p[1]);
    }

    public static float os() {
        return arena == null ? 0f : arena.os();
    }

    public static int ringPodCelownikiem(Minecraft mc) {
        LocalPlayer gracz = mc.player;
        // Any of these gives -1: no arena, rings hidden, no level or player, a screen open,
        // spectator mode, or a dimension id string different from arena.wymiar().
        if (arena == null || MozliwosciKlienta.ringiUkryte() || mc.level == null || gracz == null
            || mc.gui.screen() != null || gracz.isSpectator()
            || !mc.level.dimension().identifier().toString().equals(arena.wymiar())) {
            return -1;
        }
        // Aiming at an entity takes priority over ring targeting.
        if (mc.hitResult != null && mc.hitResult.getType() == HitResult.Type.ENTITY) {
            return -1;
        }
        if (KameraWyscigu.aktywna()) {
            return -1;
        }
        double[] lokalnie = arena.lokalnie(gracz.getX(), gracz.getZ());
        // The player must stand within the arena footprint and within 6 blocks vertically of
        // arena.y.
        if (!ArenaWalk.naArenie(lokalnie[0], lokalnie[1])
            || Math.abs(gracz.getY() - arena.y()) > 6.0) {
            return -1;
        }
        Vec3 oko = gracz.getEyePosition();
        Vec3 wzrok = gracz.getViewVector(1f);
        var lokOko = arena.lokalnie(oko.x, oko.z);
        var wek = arena.wektor(wzrok.x, wzrok.z);
        // The ray is cast in arena-local coordinates with height relative to arena.y, and 24.0 is
        // passed as the reach.
        return ArenaWalk.celowany(lokOko[0], oko.y - arena.y(), lokOko[1], wek[0],
            wzrok.y, wek[1], 24.0);
    }

    public static boolean klikWRing() {
        var mc = Minecraft.getInstance();
        int ring = ringPodCelownikiem(mc);
        if (ring < 0) {
            return false;
        }
        long teraz = System.currentTimeMillis();
        // Sends at most once per 400 ms but returns true even when throttled, so callers treat the
        // click as used. Clicks at 0, 300 and 500 ms send on the first and the third.
        if (teraz - ostatniKlik > 400) {
            ostatniKlik = teraz;
            var dane = new JsonObject();
            // Payload body is the JSON {"akcja":"otworz","ring":n}.
            dane.addProperty("akcja", "otworz");
            dane.addProperty("ring", ring);
            ClientPlayNetworking.send(new RingAkcjaPayload(dane.toString()));
        }
        return true;
    }

    static int sekundDoWalki() {
        if (odliczanieRing < 0) {
            return 0;
        }
        int zostalo = odliczanieDo - tyk;
        if (zostalo <= 0) {
            // Expiry clears the countdown, so callers then see ring -1.
            odliczanieRing = -1;
            return 0;
        }
        // Ceiling division by 20 ticks per second: 21 ticks give 2, 20 give 1, 1 gives 1.
        return (zostalo + 19) / 20;
    }

    static int odliczanieRing() {
        return odliczanieRing;
    }

    static String odliczanieOpis() {
        return odliczanieOpis;
    }

    public static void tik(Minecraft mc) {
        // The countdown assumes one call per client tick.
        tyk++;
    }
}
