package talrivo.client.gateway;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import talrivo.common.network.czat.CzatPayload;

/**
 * Łącze sesji przez kanał czatu na serwerze; wysyłka idzie przez {@link SzyfrCzatu}.
 */
final class LaczeCzatu implements LaczeSesji {
    @Override
    public boolean otwarte() {
        // True only while the current server connection can take the chat payload type.
        return ClientPlayNetworking.canSend(CzatPayload.TYPE);
    }

    @Override
    public void wyslij(String json) {
        SzyfrCzatu.wyslij(json);
    }

    @Override
    public void zamknij() {
        // kanał należy do połączenia z serwerem; nie ma tu czego zamykać
    }
}
