/*
 * Intercepts the hotbar slot change caused by a mouse wheel scroll and may reuse it as a one-step
 * direction instead. The cases are tried in order: an active trowel pull; Shift with a teleport in
 * the main hand, which sends a colour step; Shift with an item that has a pobieracz or patyk swap,
 * which sends a swap request; then the trowel without Shift. Only when none of them applies does
 * the selected slot really change.
 */
package talrivo.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import talrivo.client.kielnia.KielniaKlienta;
import talrivo.common.network.pojemniki.ZamianaLejaPayload;
import talrivo.common.network.teleporty.TeleportKolorPayload;
import talrivo.common.pojemniki.MagicznyPatykItem;
import talrivo.common.pojemniki.MagicznyPobieraczBlock;
import talrivo.common.teleporty.TeleportBlock;

// Kółko myszy z Shiftem na teleporcie zmienia kolor, nie slot
@Mixin(MouseHandler.class)
public abstract class KolorTeleportuMixin {

    @WrapOperation(method = "onScroll", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Inventory;setSelectedSlot(I)V"))
    private void talrivo$kolorTeleportu(Inventory ekwipunek, int nowe, Operation<Void> oryginal) {
        Minecraft mc = Minecraft.getInstance();
        // Direction from the requested slot: with a hotbar of 9, going from slot 8 to 0 gives
        // floorMod(0 - 8, 9) = 1, so +1, while 0 to 8 gives 8, so -1.
        int krokKielni = Math.floorMod(nowe - ekwipunek.getSelectedSlot(), Inventory.getSelectionSize()) == 1 ? 1 : -1;
        // Gdy kielnia ciągnie, kółko idzie najpierw do niej
        if (KielniaKlienta.ciagnie() && KielniaKlienta.kolko(krokKielni)) {
            return;
        }
        // canSend makes each server request depend on the server having registered that channel;
        // otherwise the scroll falls through to the next case.
        if (mc.player != null && mc.player.isShiftKeyDown()
                && mc.player.getMainHandItem().is(TeleportBlock.PRZEDMIOT)
                && ClientPlayNetworking.canSend(TeleportKolorPayload.TYPE)) {
            // Same derivation as krokKielni, e.g. slot 3 to 4 gives 1, so the colour steps
            // forward.
            int krok = Math.floorMod(nowe - ekwipunek.getSelectedSlot(), Inventory.getSelectionSize()) == 1 ? 1 : -1;
            ClientPlayNetworking.send(new TeleportKolorPayload(krok));
            return;
        }
        if (mc.player != null && mc.player.isShiftKeyDown()
                && (MagicznyPobieraczBlock.zamiana(mc.player.getMainHandItem().getItem()) != null
                || MagicznyPatykItem.zamiana(mc.player.getMainHandItem().getItem()) != null)
                && ClientPlayNetworking.canSend(ZamianaLejaPayload.TYPE)) {
            // Magiczny pobieracz/patyk: kółko z Shiftem prosi serwer o zamianę
            ClientPlayNetworking.send(new ZamianaLejaPayload());
            return;
        }
        // Kielnia może przejąć kółko także bez Shifta
        if (KielniaKlienta.kolko(krokKielni)) {
            return;
        }
        // The hotbar selection changes only on this path.
        oryginal.call(ekwipunek, nowe);
    }
}
