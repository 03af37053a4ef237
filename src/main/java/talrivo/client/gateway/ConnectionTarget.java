package talrivo.client.gateway;

/**
 * Adres, pod który klient ostatnio wszedł, cel następnego wejścia oraz wstępny token wejścia.
 */

public final class ConnectionTarget {

	private static final int DEFAULT_PORT = 25565;

	/** Brak wyboru celu. */
	public static final String CEL_PYTAJ = "?";

	/** Wejście do gry. */
	public static final String CEL_GRA = "gra";

	/** Wejście na serwer testowy. */
	public static final String CEL_TEST = "test";

	/** Wybrany cel, gdy to wejście nie ma własnego. */
	private static volatile String cel = CEL_PYTAJ;

	/** Cel wybrany dla następnego połączenia; przechodzi do {@link #celTegoWejscia} w {@link #polaczenie}. */
	private static volatile String celNaNastepneWejscie;

	/** Cel bieżącego wejścia, zapamiętany przy {@link #polaczenie}. */
	private static volatile String celTegoWejscia;

	/** Jak długo wstępny token pozostaje ważny po uzbrojeniu. */
	private static final long ADMIT_TOKEN_VALIDITY_MILLIS = 15_000L;

	/** Ostatni adres połączenia. */
	private static volatile String host;
	/**
	 * A port equal to this default is left out of the addresses built below.
	 */
	private static volatile int port = DEFAULT_PORT;

	/** Czy bieżące połączenie zostało potwierdzone kanałem jako nasz serwer. */
	private static volatile boolean potwierdzonyKanalem;

	/** Wstępny token do użycia przy następnym połączeniu. */
	private static volatile String admitToken;
	private static volatile long admitTokenSetAt;

	/** Przypięty adres dla kolejnych wejść z tokenem. */
	private static volatile String pinnedHost;
	private static volatile int pinnedPort;

	/** Adres wpisany przez gracza. */
	private static volatile String wpisanyHost;

	private ConnectionTarget() {
	}

	/** Zapamiętuje adres wpisany przez gracza. */
	public static void zapamietajWpisany(String host) {
		wpisanyHost = AdresSerwera.oczysc(host);
	}

	/** Zapisuje adres nowego połączenia i przenosi na nie cel wybrany dla następnego wejścia. */
	public static void polaczenie(String dialedHost, int dialedPort) {
		host = AdresSerwera.oczysc(dialedHost);
		// A port of 0, a negative port or one above 65535 falls back to 25565.
		port = dialedPort > 0 && dialedPort <= 65535 ? dialedPort : DEFAULT_PORT;
		// Every new connection starts unconfirmed until potwierdzKanalem is called again.
		potwierdzonyKanalem = false;
		// A choice made in wybierz applies to exactly one connection. The one after it falls back
		// to cel.
		celTegoWejscia = celNaNastepneWejscie;
		celNaNastepneWejscie = null;
	}

	/** Oznacza bieżące połączenie jako potwierdzone kanałem. */
	public static void potwierdzKanalem() {
		potwierdzonyKanalem = true;
	}

	/**
	 * Nazwa hosta do logowania: wpisany nasz adres, gdy rozwiązany adres nie jest nasz; w przeciwnym
	 * razie adres z rozwiązania.
	 */
	public static String nazwaDoLogowania(String zRozwiazania) {
		String wpisany = wpisanyHost;
		// The typed name is used only when it is ours and the resolved one is not, for example
		// GLOWNA typed but a bare IP resolved.
		if (wpisany != null && !wpisany.isEmpty() && AdresSerwera.nasz(wpisany) && !AdresSerwera.nasz(zRozwiazania)) {
			return wpisany;
		}
		return zRozwiazania;
	}

	/** Cel bieżącego wejścia albo, gdy go brak, ostatnio wybrany cel. */
	public static String cel() {
		String wybrany = celTegoWejscia;
		return wybrany != null ? wybrany : cel;
	}

	/**
	 * Zapamiętuje wybrany cel. Gdy sesja czeka na przyjęcie, cel obowiązuje od razu i wynik to
	 * {@code false}; w przeciwnym razie cel czeka na następne połączenie i wynik to {@code true}.
	 */
	public static boolean wybierz(String wybrany, GatewaySession sesja) {
		// While an admit is pending, the choice goes straight into cel and replaces this
		// connection's own target, instead of waiting for the next connection.
		if (sesja != null && sesja.pendingAdmit() != null) {
			cel = wybrany;
			celTegoWejscia = null;
			return false;
		}
		celNaNastepneWejscie = wybrany;
		return true;
	}

	/** Czyści wybrany cel. */
	public static void zapomnijCel() {
		cel = CEL_PYTAJ;
	}

	/** Uzbraja wstępny token do użycia przy następnym połączeniu. */
	public static void armAdmitToken(String token) {
		admitToken = token;
		admitTokenSetAt = System.currentTimeMillis();
	}

	/**
	 * Zabiera uzbrojony token; zwraca go tylko, gdy jest jeszcze ważny. Token jest jednorazowy.
	 */
	public static String takeAdmitToken() {
		String token = admitToken;
		if (token == null) {
			return null;
		}
		// The token is cleared even when it turns out stale, so it is handed out at most once.
		admitToken = null; // wzięcie go = zużycie
		// A token armed more than 15 000 ms ago is dropped.
		boolean fresh = System.currentTimeMillis() - admitTokenSetAt <= ADMIT_TOKEN_VALIDITY_MILLIS;
		return fresh ? token : null;
	}

	/** Przypina bieżący adres. */
	public static void pin() {
		// This captures host and port as they are at call time. A later polaczenie does not move
		// the pin.
		pinnedHost = host;
		pinnedPort = port;
	}

	/** Zdejmuje przypięty adres. */
	public static void clearPin() {
		// Only the host is cleared. A null host alone makes admitAddress ignore the stale port.
		pinnedHost = null;
	}

	/** Przypięty adres, a bez niego {@link #address()}. */
	public static String admitAddress() {
		String pinned = pinnedHost;
		if (pinned == null || pinned.isBlank()) {
			return address();
		}
		// The default port is omitted, so "host" appears rather than "host:25565". Other ports are
		// appended.
		return pinnedPort == DEFAULT_PORT ? pinned : pinned + ":" + pinnedPort;
	}

	public static String address() {
		String current = host;
		if (current == null || current.isBlank()) {
			// Before any connection, the main domain is reported.
			return AdresSerwera.GLOWNA;
		}
		return port == DEFAULT_PORT ? current : current + ":" + port;
	}

	/** Nasz serwer: adres z naszej domeny albo połączenie potwierdzone kanałem. */
	public static boolean isTalriVo() {
		// A channel confirmation counts even for a foreign address, and it lasts until the next
		// polaczenie.
		return adresNasz() || potwierdzonyKanalem;
	}

	/** Czy sam adres połączenia jest nasz. */
	public static boolean adresNasz() {
		return AdresSerwera.nasz(host);
	}
}
