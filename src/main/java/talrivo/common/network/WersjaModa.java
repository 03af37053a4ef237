package talrivo.common.network;

/**
 * Numer wersji moda przesyłany w {@link WersjaModaPayload}.
 */
public final class WersjaModa {
    /**
     * Sent as a VarInt in WersjaModaPayload. Change it whenever a payload layout here changes.
     */
    public static final int NUMER = 152;

    /** Wskazówka dla gracza z nieaktualnym modem. */
    public static final String WSKAZOWKA = "Pobierz aktualny mod z Discorda i wejdź ponownie.";

    private WersjaModa() {
    }
}
