/*
 * Replaces the vanilla player list overlay with one that TabEkran draws from the state held in
 * TabKlienta. When state is present, it draws that and cancels vanilla. When there is no state, it
 * draws a loading screen and cancels if TabKlienta is waiting for data; otherwise it lets vanilla
 * draw its own list.
 */
package talrivo.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.gui.TabEkran;
import talrivo.client.tab.TabKlienta;
import talrivo.common.network.tab.TabPayload;

/**
 * Własna lista graczy (TAB) zamiast listy z gry, rysowana przez {@link TabEkran}
 * z danych od serwera.
 */
@Mixin(PlayerTabOverlay.class)
public class TabOverlayMixin {

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void talrivo$naszTab(GuiGraphicsExtractor graphics, int szerokosc, Scoreboard tablica,
                                   Objective cel, CallbackInfo info) {
        TabPayload stan = TabKlienta.stan();
        Minecraft klient = Minecraft.getInstance();
        if (stan == null) {
            // brak danych: ekran wczytywania, jeśli na nie czekamy, inaczej lista z gry
            if (TabKlienta.czekaNaDane()) {
                // The height comes from the GUI-scaled window height, matching the scaled width
                // passed in.
                TabEkran.rysujWczytywanie(graphics, szerokosc, klient.getWindow().getGuiScaledHeight());
                info.cancel();
            }
            // Not cancelled on this path, so the vanilla list is drawn.
            return;
        }
        TabEkran.rysuj(graphics, stan, szerokosc, klient.getWindow().getGuiScaledHeight());
        // Cancelling keeps vanilla from drawing its list over this one.
        info.cancel();
    }
}
