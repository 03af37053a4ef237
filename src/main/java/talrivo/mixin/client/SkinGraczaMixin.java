package talrivo.mixin.client;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.skiny.SkinyKlienta;

/**
 * Wybrany skin gracza w {@link PlayerInfo#getSkin()}: jeśli {@link SkinyKlienta}
 * zna skin dla tego profilu, zwracamy go; w przeciwnym razie skin z gry.
 */
@Mixin(PlayerInfo.class)
public abstract class SkinGraczaMixin {

    /**
     * At HEAD, a known skin is returned without running the normal lookup. A null result from
     * SkinyKlienta leaves getSkin unchanged. The lookup is keyed by profile id.
     */
    @Inject(method = "getSkin", at = @At("HEAD"), cancellable = true)
    private void talrivo$wybranySkin(CallbackInfoReturnable<PlayerSkin> wynik) {
        PlayerSkin wybrany = SkinyKlienta.skin(((PlayerInfo) (Object) this).getProfile().id());
        if (wybrany != null) {
            wynik.setReturnValue(wybrany);
        }
    }
}
