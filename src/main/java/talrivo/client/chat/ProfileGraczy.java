package talrivo.client.chat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import talrivo.TalriVoClient;
import talrivo.common.network.pieniadze.ProfilCzatuOdpPayload;
import talrivo.common.network.pieniadze.ProfilCzatuPayload;

/**
 * Profile graczy widoczne na czacie — ELO, miejsce w rankingu, saldo i zadania.
 * Pobierane z serwera na żądanie i trzymane w pamięci przez krótki czas.
 */
public final class ProfileGraczy {
    /** Tak długo dane profilu uznaję za świeże. */
    private static final long WAZNE_MS = 60_000L;
    /** Nie pytam ponownie o ten sam nick częściej niż co tyle. */
    private static final long PONOW_MS = 3_000L;
    /**
     * Nicks must be 1–16 letters, digits or underscores. Anything else gets null without a
     * request.
     */
    private static final Pattern NICK = Pattern.compile("[A-Za-z0-9_]{1,16}");

    /**
     * Both maps are keyed by lowercased nick. They are plain HashMaps, and the receiver below
     * writes to them only on the client thread.
     */
    private static final Map<String, Profil> PROFILE = new HashMap<>();
    private static final Map<String, Long> ZAPYTANE = new HashMap<>();

    private ProfileGraczy() {}

    /** Rejestruje odbiór odpowiedzi z profilem i czyszczenie po rozłączeniu. */
    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(ProfilCzatuOdpPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    String klucz = payload.nick().toLowerCase(Locale.ROOT);
                    PROFILE.put(klucz, new Profil(payload.elo(), payload.miejsce(), payload.saldo(),
                            payload.zadaniaTydzien(), payload.zadaniaRazem(), System.currentTimeMillis()));
                    // A reply clears the request mark, so the next refresh need not wait PONOW_MS.
                    ZAPYTANE.remove(klucz);
                }));
        // Rozłączenie → profile z poprzedniego serwera nieaktualne.
        ClientPlayConnectionEvents.DISCONNECT.register((obsluga, klient) ->
                klient.execute(() -> { PROFILE.clear(); ZAPYTANE.clear(); }));
    }

    /**
     * Profil nicka — natychmiast z pamięci, a gdy brak lub stary: prośba do serwera (nie częściej niż co
     * {@link #PONOW_MS}). Poza serwerem TalriVo zapytanie nie idzie, więc brak profilu zostaje null.
     */
    public static Profil profil(String nick) {
        if (nick == null || !NICK.matcher(nick).matches()) return null;
        String klucz = nick.toLowerCase(Locale.ROOT);
        long teraz = System.currentTimeMillis();
        Profil profil = PROFILE.get(klucz);
        // A request is sent only when the profile is missing or older than 60 s, and no request
        // went out in the last 3 s. A missing ZAPYTANE entry counts as time 0, i.e. never asked.
        if ((profil == null || teraz - profil.czasMs() > WAZNE_MS)
                && ZAPYTANE.getOrDefault(klucz, 0L) + PONOW_MS < teraz
                && TalriVoClient.onTalriVo()
                && ClientPlayNetworking.canSend(ProfilCzatuPayload.TYPE)) {
            ClientPlayNetworking.send(new ProfilCzatuPayload(nick));
            // The send time is recorded even if no reply ever comes, so retries happen at most
            // every PONOW_MS.
            ZAPYTANE.put(klucz, teraz);
        }
        // Returns the stale or null profile right away; the fresh one arrives asynchronously.
        return profil;
    }

    public record Profil(int elo, int miejsce, long saldo, long zadaniaTydzien, long zadaniaRazem, long czasMs) {}
}
