package talrivo.client.zwierzaki;

import net.minecraft.client.Minecraft;

import talrivo.client.boss.PaskiBossowHud;
import talrivo.mixin.client.PaskiGryAccessor;

/**
 * Sprawdzenie, czy na ekranie są paski bossów.
 */
final class PaskiBossow {

    private PaskiBossow() {}

    /**
     * Czy na ekranie widać paski bossów — trwa walka z własnego {@code PaskiBossowHud}
     * albo klasyczny overlay gry ma jakieś paski.
     */
    static boolean widac() {
        if (PaskiBossowHud.walka()) {
            return true; // aktywna walka z bossem
        }
        Minecraft mc = Minecraft.getInstance();
        // The instanceof test also gives false when the overlay does not implement the accessor.
        // The null checks cover the time before the game GUI exists.
        return mc.gui != null && mc.gui.hud != null && mc.gui.hud.getBossOverlay() instanceof PaskiGryAccessor paski
                && !paski.talrivo$paski().isEmpty();
    }
}
