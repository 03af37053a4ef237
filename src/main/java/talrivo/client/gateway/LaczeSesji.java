package talrivo.client.gateway;

/**
 * Połączenie, którym sesja wymienia komunikaty z usługą.
 */
interface LaczeSesji {
    boolean otwarte();

    /**
     * After closing, LaczePoczekalni throws here.
     */
    void wyslij(String json);

    void zamknij();
}
