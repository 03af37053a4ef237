/*
 * Rewrites the server address before a connection starts and records where the client is
 * connecting. Two HEAD hooks on startConnecting work together. The ModifyVariable swaps an old
 * host for the new one through AdresSerwera, keeping the port. The Inject stores the host and port
 * in ConnectionTarget and also rewrites the saved server entry's address.
 */
package talrivo.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.gateway.AdresSerwera;
import talrivo.client.gateway.ConnectionTarget;

/**
 * Adres przed połączeniem: dawną domenę zamieniamy na nową, a wpisany host
 * i port zapamiętujemy w {@link ConnectionTarget}.
 */
@Mixin(ConnectScreen.class)
public class WpisanyAdresMixin {

    @ModifyVariable(method = "startConnecting", at = @At("HEAD"), argsOnly = true)
    private static ServerAddress talrivo$dawnaDomena(ServerAddress adres) {
        // A null address passes through unchanged.
        if (adres != null && AdresSerwera.dawny(adres.getHost())) {
            // A new ServerAddress is built so the port is kept while only the host changes.
            return new ServerAddress(AdresSerwera.nowy(adres.getHost()), adres.getPort());
        }
        return adres;
    }

    @Inject(method = "startConnecting", at = @At("HEAD"))
    private static void talrivo$wpisany(Screen rodzic, Minecraft klient, ServerAddress adres,
                                          ServerData dane, boolean szybkaGra, TransferState przeniesienie,
                                          CallbackInfo ci) {
        // Mapped through nowy here as well, so the stored host does not depend on which of the two
        // HEAD hooks runs first.
        String host = AdresSerwera.nowy(adres.getHost());
        ConnectionTarget.zapamietajWpisany(host);
        ConnectionTarget.polaczenie(host, adres.getPort());
        // poprawiamy też adres zapisany na liście serwerów
        if (dane != null && dane.ip != null) {
            dane.ip = AdresSerwera.nowyWpis(dane.ip);
        }
    }
}
