package talrivo.client.lot;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import talrivo.client.opcje.OpcjeKlienta;

/**
 * Lot bez poślizgu: przy lataniu prędkość w osi, której klawisze są puszczone,
 * jest zerowana na końcu ticku klienta. Poziom (W/S/A/D) i pion (spacja/shift)
 * są obsługiwane niezależnie.
 */
public final class LotBezPoslizgu {
    private LotBezPoslizgu() {}

    public static void zarejestruj() {
        // Running at the end of the tick overrides the motion already computed during that tick.
        ClientTickEvents.END_CLIENT_TICK.register(LotBezPoslizgu::tik);
    }

    static void tik(Minecraft mc) {
        LocalPlayer g = mc.player;
        if (g == null || !OpcjeKlienta.lotBezPoslizgu()) return;
        var cap = g.getAbilities();
        // Skipped when not flying, when riding, and while gliding with fall flying.
        if (!cap.flying || g.isPassenger() || g.isFallFlying()) return;

        // Przy otwartym ekranie klawisze ruchu traktujemy jak puszczone.
        Options o = mc.options;
        boolean ekran = mc.gui.screen() != null;
        boolean poziom = !ekran && (o.keyUp.isDown() || o.keyDown.isDown()
                || o.keyLeft.isDown() || o.keyRight.isDown());
        boolean pion = !ekran && (o.keyJump.isDown() || o.keyShift.isDown());
        if (poziom && pion) return; // obie osie w ruchu: prędkość zostaje bez zmian

        Vec3 v = g.getDeltaMovement();
        // Only an axis whose keys are released is zeroed, and X and Z share one flag. For example,
        // holding only W while flying turns (0.3, 0.1, 0.2) into (0.3, 0.0, 0.2).
        g.setDeltaMovement(poziom ? v.x : 0.0, pion ? v.y : 0.0, poziom ? v.z : 0.0);
    }
}
