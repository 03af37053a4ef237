/*
 * Filters the channel list that the client addon announces in a channel registration payload, and
 * only for the client play network addon. The list always goes through
 * KanalyNaObcymSerwerze.doZgloszenia, along with a flag. The flag is true for an integrated
 * singleplayer server, for a connection ConnectionTarget recognizes, or for a server whose
 * sendable channels show it knows the mod. When the result is shorter than the input, the number
 * of dropped channels is printed.
 */
package talrivo.mixin.client;

import java.util.Collection;

import net.fabricmc.fabric.impl.networking.AbstractChanneledNetworkAddon;
import net.fabricmc.fabric.impl.networking.client.ClientPlayNetworkAddon;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import talrivo.client.gateway.ConnectionTarget;
import talrivo.client.gateway.KanalyNaObcymSerwerze;

// Gdy serwer nie jest SebaCraftem ani singleplayerem i nie zna moda,
// lista zgłaszanych kanałów przechodzi przez filtr
@Mixin(AbstractChanneledNetworkAddon.class)
public abstract class KanalyNaObcymSerwerzeMixin {

    /**
     * require = 0 means a missing target method is not an error; the game then runs without this
     * filter.
     */
    @ModifyVariable(method = "createRegistrationPayload", at = @At("HEAD"), argsOnly = true,
            require = 0)
    private Collection<Identifier> talrivo$bezKanalowModa(Collection<Identifier> kanaly) {
        // Other addons built on the same base class keep their list unchanged.
        if (!((Object) this instanceof ClientPlayNetworkAddon)) {
            return kanaly;
        }
        boolean nasz = Minecraft.getInstance().hasSingleplayerServer()
                || ConnectionTarget.isTalriVo()
                || KanalyNaObcymSerwerze.serwerZnaMod(((ClientPlayNetworkAddon) (Object) this).getSendableChannels());
        Collection<Identifier> wynik = KanalyNaObcymSerwerze.doZgloszenia(kanaly, nasz);
        // The difference in sizes is the number of channels left out, e.g. 12 in and 9 out prints
        // 3.
        if (wynik.size() != kanaly.size()) {
            System.out.println("[TalriVo] Cudzy serwer: nie zgłaszam "
                    + (kanaly.size() - wynik.size()) + " kanałów moda.");
        }
        return wynik;
    }
}
