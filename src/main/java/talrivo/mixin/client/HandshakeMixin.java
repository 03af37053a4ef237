/*
 * Rewrites the server address in the outgoing handshake packet for TalriVo servers so it carries
 * login data joined by "///". The segments are the cleaned host, nickname, account type, admit
 * token, a fixed protocol number and the connection target. A failed precondition or any exception
 * returns the address unchanged, so a plain handshake still goes out.
 */
package talrivo.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.network.protocol.handshake.ClientIntentionPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import talrivo.client.gateway.AdresSerwera;
import talrivo.client.gateway.ConnectionTarget;
import talrivo.client.gateway.SesjaPremium;

@Mixin(ClientIntentionPacket.class)
public class HandshakeMixin {

    @Unique
    private static final String SEPARATOR = "///";

    /**
     * ordinal 0 with argsOnly selects the first String constructor argument, which is replaced
     * before the constructor body uses it.
     */
    @ModifyVariable(method = "<init>", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private static String talrivo$injectLoginData(String address) {
        try {
            if (!talrivo$shouldModify(address)) {
                return address;
            }

            String host = AdresSerwera.oczysc(address);

            Minecraft client = Minecraft.getInstance();
            // Without a client or user there is no nickname to send, so the plain address goes
            // out.
            if (client == null || client.getUser() == null) {
                return address;
            }

            User user = client.getUser();
            String nickname = user.getName();

            if (nickname == null || nickname.isBlank()) {
                return address;
            }

            String accountType = talrivo$isPremiumSession(user) ? "PREMIUM" : "CRACKED";
            // A null token leaves an empty segment but keeps all six fields; for example, nickname
            // Gracz with a premium session, no token and target cel gives
            // host///Gracz///PREMIUM//////152///cel.
            String admitToken = talrivo.client.gateway.ConnectionTarget.takeAdmitToken();

            // Do adresu doklejamy: nick, typ konta, token wejścia, wersję protokołu i cel.
            return host + SEPARATOR + nickname + SEPARATOR + accountType + SEPARATOR
                    + (admitToken != null ? admitToken : "") + SEPARATOR
                    + "152" + SEPARATOR + talrivo.client.gateway.ConnectionTarget.cel();

        } catch (Exception exception) {
            // Exceptions from any helper are logged with their message, and the unmodified address
            // is returned rather than the exception leaving the packet constructor.
            System.err.println("[TalriVo] Nie udało się zmodyfikować handshake: " + exception.getMessage());
            return address;
        }
    }

    @Unique
    private static boolean talrivo$shouldModify(String address) {
        // Null or blank addresses are never rewritten.
        if (address == null || address.isBlank()) {
            return false;
        }
        // Adres z już doklejonymi danymi zostaje bez zmian.
        if (address.contains(SEPARATOR)) {
            return false;
        }
        // Only addresses AdresSerwera.nasz accepts are rewritten; any other server receives the
        // address untouched.
        return AdresSerwera.nasz(address);
    }

    @Unique
    private static boolean talrivo$isPremiumSession(User user) {
        return SesjaPremium.jest(user);
    }
}
