/*
 * Turns a right click on a bag or shulker box in the player's own inventory, in the creative
 * inventory screen, into a request for the server to open it. Clicks that don't qualify, or whose
 * stack isn't found, go to the normal creative slot handling. A qualifying click sends the
 * inventory index and cancels the normal click.
 */
package talrivo.mixin.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.common.network.worki.OtworzZEkwipunkuPayload;
import talrivo.common.worki.Worki;

// Prawy klik na worek lub shulkera w ekwipunku kreatywnym prosi serwer o otwarcie
@Mixin(CreativeModeInventoryScreen.class)
public abstract class OtwieranieWEkwipunkuKreatywnymMixin {

    @Inject(method = "slotClicked", at = @At("HEAD"), cancellable = true)
    private void talrivo$otworzZEkwipunku(Slot pole, int numer, int przycisk, ContainerInput rodzaj,
            CallbackInfo ci) {
        // Only a plain right click (button 1, PICKUP) with nothing on the cursor, on a slot backed
        // by a player Inventory, is considered.
        if (pole == null || rodzaj != ContainerInput.PICKUP || przycisk != 1
                || !((AbstractContainerScreen<?>) (Object) this).getMenu().getCarried().isEmpty()
                || !(pole.container instanceof Inventory)) {
            return;
        }
        var stos = pole.getItem();
        // Worki decides what counts as a bag; shulker boxes are recognised through the block their
        // item places.
        if (!Worki.jestWorkiem(stos)
                && !(Block.byItem(stos.getItem()) instanceof ShulkerBoxBlock)) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Without a player or a registered server channel, the click is left to the game.
        if (mc.player == null || !ClientPlayNetworking.canSend(OtworzZEkwipunkuPayload.TYPE)) {
            return;
        }
        Inventory ekwipunek = mc.player.getInventory();
        // Szukamy tego samego stosu w ekwipunku głównym, potem w drugiej ręce
        int wEkwipunku = -1;
        // The index is found by reference equality with the clicked stack rather than taken from
        // the slot; indices 0 to 35 are the hotbar and main inventory.
        for (int i = 0; i < 36 && wEkwipunku < 0; i++) {
            if (ekwipunek.getItem(i) == stos) {
                wEkwipunku = i;
            }
        }
        // Index 40 is the off-hand slot of the player Inventory; the armour slots 36 to 39 are
        // skipped.
        if (wEkwipunku < 0 && ekwipunek.getItem(40) == stos) {
            wEkwipunku = 40;
        }
        // A stack that is not found by reference leaves the click to the game.
        if (wEkwipunku < 0) {
            return;
        }
        ClientPlayNetworking.send(new OtworzZEkwipunkuPayload(wEkwipunku));
        ci.cancel();
    }
}
