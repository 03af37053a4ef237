package talrivo.client.gateway;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import talrivo.client.chat.ConsoleLines;
import talrivo.client.szyfr.KluczWbudowany;
import talrivo.client.szyfr.SzyfrPolaczenia;
import talrivo.common.network.czat.CzatKluczPayload;
import talrivo.common.network.czat.CzatPayload;
import talrivo.common.szyfr.Szyfrowanie;
import talrivo.common.szyfr.Uzgodnienie;

/**
 * Klient szyfru czatu: uzgadnia klucz z serwerem i szyfruje wiadomości czatu.
 *
 * <p>Szyfr budowany jest leniwie przy pierwszym użyciu i zostaje zapamiętany do
 * rozłączenia. Wiadomości wysłane przed gotowością klucza czekają w kolejce.
 */
public final class SzyfrCzatu {

    /**
     * After 5000 ms from the start of the key handshake, new messages are no longer queued and the
     * player is told chat is unavailable.
     */
    private static final long CZAS_UZGODNIENIA_MS = 5_000L;

    /** Limit wiadomości czekających na klucz. */
    private static final int MAKS_CZEKAJACYCH = 32;

    /**
     * There is no locking. The registered callbacks reach this state only through the client
     * thread.
     */
    private static final Queue<String> CZEKAJACE = new ArrayDeque<>();

    private static SzyfrPolaczenia biezacy;

    /** Chwila startu uzgadniania klucza — od niej odliczany czas czekania na serwer. */
    private static long od;

    private SzyfrCzatu() {
    }

    /** Rejestruje odbiór uzgodnienia klucza czatu i czyszczenie stanu po rozłączeniu. */
    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(CzatKluczPayload.TYPE,
                (ladunek, kontekst) -> kontekst.client().execute(() -> krok(kontekst.client(), ladunek.dane())));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> mc.execute(SzyfrCzatu::wyczysc));
    }

    private static void wyczysc() {
        biezacy = null;
        CZEKAJACE.clear();
    }

    private static SzyfrPolaczenia biezacy() {
        if (biezacy == null) {
            Minecraft mc = Minecraft.getInstance();
            // Needs a play connection, because the local profile name is read from it.
            biezacy = new SzyfrPolaczenia(ConnectionTarget.address(),
                    mc.getConnection().getLocalGameProfile().name(), Uzgodnienie.Kanal.CZAT, KluczWbudowany.klucz());
            // The timeout is counted from the first use of the cipher, not from connecting.
            od = System.currentTimeMillis();
        }
        return biezacy;
    }

    private static void krok(Minecraft mc, byte[] dane) {
        // bez połączenia nie ma komu odpowiedzieć
        if (mc.getConnection() == null) {
            return;
        }
        try {
            byte[] odpowiedz = biezacy().odbierz(dane);
            // An empty answer means this handshake step has nothing to send back.
            if (odpowiedz.length > 0) {
                ClientPlayNetworking.send(new CzatKluczPayload(odpowiedz));
            }
            // Once the key is ready, queued messages are sent in the order they were queued.
            if (biezacy.gotowe()) {
                String czekajaca;
                while ((czekajaca = CZEKAJACE.poll()) != null) {
                    wyslijTeraz(czekajaca, biezacy.szyfrowanie());
                }
            }
        } catch (IllegalArgumentException | IllegalStateException blad) {
            System.err.println("[TalriVo] Nieudane uzgodnienie klucza czatu: " + blad.getMessage());
            rozlacz(mc);
        }
    }

    private static void rozlacz(Minecraft mc) {
        if (mc.getConnection() != null) {
            mc.getConnection().getConnection().disconnect(Component.literal("Nie udało się zabezpieczyć czatu. Połącz się ponownie."));
        }
    }

    /**
     * Szyfruje i wysyła wiadomość czatu, gdy klucz jest już gotowy; w przeciwnym razie kolejkuje
     * ją, a po przekroczeniu czasu uzgadniania zgłasza niedostępność czatu.
     */
    static void wyslij(String json) {
        Szyfrowanie szyfr;
        try {
            szyfr = biezacy().szyfrowanie();
        } catch (IllegalStateException trwa) {
            // Past the timeout the message is dropped. Below it, messages beyond the 32 already
            // waiting are dropped silently.
            if (System.currentTimeMillis() - od > CZAS_UZGODNIENIA_MS) {
                ConsoleLines.add("Czat jest niedostępny: połączenie nie jest zabezpieczone. Połącz się ponownie.");
            } else if (CZEKAJACE.size() < MAKS_CZEKAJACYCH) {
                CZEKAJACE.add(json);
            }
            return;
        }
        wyslijTeraz(json, szyfr);
    }

    private static void wyslijTeraz(String json, Szyfrowanie szyfr) {
        byte[] dane = TrescLacza.zakoduj(json, szyfr);
        // The limit applies to the encrypted bytes, not to the JSON text.
        if (dane.length > 8192) {
            throw new IllegalArgumentException("Wiadomość za długa: " + dane.length + " B");
        }
        ClientPlayNetworking.send(new CzatPayload(dane));
    }

    /** Odszyfrowuje odebraną wiadomość; {@code null} gdy klucz nie jest gotowy lub treść jest nieczytelna. */
    static String odkoduj(byte[] dane) {
        try {
            return TrescLacza.odkoduj(dane, biezacy().szyfrowanie());
        } catch (IllegalStateException bezUzgodnienia) {
            System.err.println("[TalriVo] Pomijam czat bez uzgodnienia: " + bezUzgodnienia.getMessage());
            return null;
        } catch (IllegalArgumentException podrobione) {
            System.err.println("[TalriVo] Nieczytelna wiadomość czatu: " + podrobione.getMessage());
            rozlacz(Minecraft.getInstance());
            return null;
        }
    }
}
