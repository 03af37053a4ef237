package talrivo.client.gateway;

/**
 * Etapy poczekalni widziane przez gracza. Nazwy odpowiadają tekstowi pola {@code stan}
 * w komunikatach usługi.
 */
public enum GatewayState {
    LINK_REQUIRED,
    DEVICE_CHECK,
    CONFIRM_REQUIRED,
    NICK_CHANGE_REQUIRED,
    NICK_CHANGED,
    QUEUE,
    DISCONNECTED;

    /**
     * Brakujący albo nieznany stan traktujemy jak rozłączenie.
     */
    public static GatewayState parse(String raw) {
        // Both null and an unknown name end as DISCONNECTED.
        if (raw == null) {
            return DISCONNECTED;
        }
        try {
            // valueOf is case-sensitive, so "queue" gives DISCONNECTED and only "QUEUE" gives
            // QUEUE.
            return valueOf(raw);
        } catch (IllegalArgumentException nieZnany) {
            return DISCONNECTED;
        }
    }
}
