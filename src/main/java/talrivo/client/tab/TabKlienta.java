package talrivo.client.tab;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import talrivo.TalriVoClient;
import talrivo.client.chat.RankColors;
import talrivo.client.gateway.GatewaySession;
import talrivo.common.network.tab.TabPayload;

/**
 * Ostatni stan tablisty z Gatewaya — źródło informacji o personelu i kolorach rang.
 *
 * <p>Stan przestaje się liczyć po {@link #WAZNOSC_MS} od ostatniego odebrania.
 */
public final class TabKlienta {

    /**
     * Example: a state received at 1_000 ms is dropped by stan() from 16_001 ms on.
     */
    private static final long WAZNOSC_MS = 15_000L;

    /** Jak długo po wejściu na serwer czekamy na pierwszy stan tablisty. */
    private static final long CZEKANIE_MS = 10_000L;

    private static TabPayload stan;
    private static long kiedy;

    /**
     * Kiedy gracz wszedł na serwer — startuje zegar czekania na dane.
     * {@code 0} gdy wejścia nie odnotowano.
     */
    private static long wejscie;

    private TabKlienta() {
    }

    public static void przyjmij(TabPayload payload) {
        stan = payload;
        kiedy = System.currentTimeMillis();
        Map<String, Integer> kolory = new HashMap<>();
        for (TabPayload.Grupa grupa : payload.grupy()) {
            // When two groups share a key, the later group's colour wins.
            kolory.put(grupa.klucz(), grupa.kolor());
            if (grupa.personel()) {
                // Ranks are only ever added to this set. Neither a newer state nor wyczysc removes
                // them, so a rank once marked as staff stays staff until the client restarts.
                RANGI_PERSONELU.add(grupa.klucz());
            }
        }
        RankColors.zSerwera(kolory);
    }

    /** Gracz opuścił serwer — czyścimy stan i zegar czekania. */
    public static void wyczysc() {
        stan = null;
        kiedy = 0L;
        wejscie = 0L;
    }

    /** Gracz wchodzi na serwer — puszczamy zegar czekania. */
    public static void weszlismy() {
        wejscie = System.currentTimeMillis();
    }

    /**
     * Czy trwa jeszcze czekanie na pierwszy stan tablisty: stanu brak, od wejścia
     * minęło najwyżej {@link #CZEKANIE_MS} i jest od kogo go dostać.
     */
    public static boolean czekaNaDane() {
        // stan() may drop an expired state here. A state that arrived and then aged out counts as
        // absent, but waiting still ends 10_000 ms after entry.
        return stan() == null
                && wejscie != 0L
                && System.currentTimeMillis() - wejscie <= CZEKANIE_MS
                && czekamyNaSerwer();
    }

    /** Stan może przyjść tylko przy aktywnej sesji Gatewaya albo na SebaCrafcie. */
    private static boolean czekamyNaSerwer() {
        return GatewaySession.active().isPresent() || TalriVoClient.onTalriVo();
    }

    /**
     * Klucze rang z tablisty, które uznano za personel. Dzięki temu personel da się
     * rozpoznać po samej randze, gdy gracza nie ma w bieżącym stanie tablisty.
     */
    private static final Set<String> RANGI_PERSONELU = ConcurrentHashMap.newKeySet();

    /**
     * Czy gracz o danym nicku i randze zaliczany jest do personelu — najpierw według
     * jego grupy w tabliście, a gdy go tam nie ma, według rangi.
     */
    public static boolean personel(String nick, String ranga) {
        // The field is copied once, so a concurrent clear cannot null it mid-loop. Expiry is not
        // checked here, so a stale state still answers until stan() drops it.
        TabPayload s = stan;
        if (s != null && nick != null) {
            for (TabPayload.Grupa grupa : s.grupy()) {
                for (TabPayload.Wpis wpis : grupa.gracze()) {
                    // The nick match ignores case. The first group containing the player decides,
                    // ahead of the rank fallback.
                    if (wpis.nick().equalsIgnoreCase(nick)) {
                        return grupa.personel();
                    }
                }
            }
        }
        return ranga != null && RANGI_PERSONELU.contains(ranga);
    }

    /**
     * Ostatni stan z Gatewaya — albo {@code null}, gdy jeszcze nie przyszedł albo się zestarzał.
     */
    public static TabPayload stan() {
        // Expiry is lazy and only applied when this method is called.
        if (stan != null && System.currentTimeMillis() - kiedy > WAZNOSC_MS) {
            stan = null;
        }
        return stan;
    }
}
