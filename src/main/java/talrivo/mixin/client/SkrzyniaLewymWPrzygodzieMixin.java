/*
 * Lets a left click on a chest reach the server when the game would otherwise block actions on
 * that block, such as in Adventure mode. At the head of startDestroyBlock, vanilla is left to run
 * for spectators, a missing player or level, non-chests and unrestricted blocks. Otherwise
 * SkrzynkiKlient.lewyKlik decides. When it returns true, a START_DESTROY_BLOCK packet goes out
 * through vanilla's prediction sequence. In both cases vanilla is cancelled, with that decision as
 * the result.
 */
package talrivo.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.prediction.PredictiveAction;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.skrzynki.SkrzynkiKlient;

/**
 * Lewy klik w skrzynię, gdy gra blokuje akcję na bloku (np. tryb Przygody).
 * Decyzję podejmuje {@link SkrzynkiKlient#lewyKlik()}; jeśli klik ma trafić
 * do serwera, wysyłamy pakiet rozpoczęcia niszczenia bloku.
 */
@Mixin(MultiPlayerGameMode.class)
public abstract class SkrzyniaLewymWPrzygodzieMixin {

    @Shadow @Final private Minecraft minecraft;
    @Shadow private GameType localPlayerMode;

    @Shadow
    private void startPrediction(ClientLevel poziom, PredictiveAction akcja) {
        // This body never runs; Mixin binds calls to the target's own startPrediction, which
        // supplies the sequence number.
        throw new AssertionError();
    }

    @Inject(method = "startDestroyBlock", at = @At("HEAD"), cancellable = true)
    private void talrivo$skrzyniaWPrzygodzie(BlockPos pozycja, Direction strona,
                                               CallbackInfoReturnable<Boolean> wynik) {
        LocalPlayer gracz = minecraft.player;
        ClientLevel poziom = minecraft.level;
        // Spectators are left entirely to vanilla.
        if (gracz == null || poziom == null || localPlayerMode == GameType.SPECTATOR) {
            return;
        }
        // Only chests where the action is restricted are handled here; anything else takes the
        // unchanged vanilla path, including its own packets.
        if (!SkrzynkiKlient.jestSkrzynia(pozycja)
                || !gracz.blockActionRestricted(poziom, pozycja, localPlayerMode)) {
            return;
        }
        // pakiet idzie tylko wtedy, gdy klik ma dotrzeć do serwera
        boolean wyslij = SkrzynkiKlient.lewyKlik();
        if (wyslij) {
            // startPrediction passes in the sequence number that the packet carries, just as
            // vanilla does for its own block actions.
            startPrediction(poziom, sekwencja -> (Packet) new ServerboundPlayerActionPacket(
                    ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pozycja, strona, sekwencja));
        }
        // Setting a return value cancels vanilla startDestroyBlock, so nothing else is sent for
        // this click, whether or not the packet went out.
        wynik.setReturnValue(wyslij);
    }
}
