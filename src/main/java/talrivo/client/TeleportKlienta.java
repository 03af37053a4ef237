/*
 * Holds the client-side teleport countdown end time and routes server countdown states to the
 * display. On start it sets the deadline and shows seconds in the conversation view when a head is
 * present and that view accepts. Otherwise the teleport window shows them. Jump and interruption
 * clear the deadline and end the countdown the same way, with trwa reporting whether time remains.
 */
package talrivo.client;

import talrivo.client.oczka.OczkaRozmow;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.common.network.TeleportPayload;

/**
 * Stan odliczania teleportu po stronie klienta.
 */
public final class TeleportKlienta {
    /**
     * Wall-clock end in milliseconds; 0 means no countdown.
     */
    private static volatile long koniec;

    private TeleportKlienta() {
    }

    public static void przyjmij(TeleportPayload ladunek) {
        switch (ladunek.stan()) {
            case START -> {
                ustaw(ladunek.milisekund());
                // Rounds up: 1500 ms shows 2 seconds, 1000 ms shows 1.
                int sekund = (ladunek.milisekund() + 999) / 1000;
                // Z głową odliczanie pokazuje najpierw rozmowa, inaczej okienko teleportu.
                boolean uGracza = ladunek.glowa().isPresent()
                        && OczkaRozmow.odliczanie(ladunek.glowa().get(), ladunek.cel(), sekund);
                if (!uGracza) {
                    OczkoTeleportu.odliczanie(ladunek.cel(), ladunek.glowa().orElse(null), sekund);
                }
            }
            case SKOK -> {
                ustaw(0);
                // The teleport window ends its countdown only when the conversation view reports
                // false. true marks a completed jump, false an interruption.
                if (!OczkaRozmow.koniecOdliczania(true)) {
                    OczkoTeleportu.koniecOdliczania(true);
                }
            }
            case PRZERWANY -> {
                ustaw(0);
                if (!OczkaRozmow.koniecOdliczania(false)) {
                    OczkoTeleportu.koniecOdliczania(false);
                }
            }
            default -> {
            }
        }
    }

    public static void ustaw(int milisekund) {
        // Zero or negative clears the countdown.
        koniec = milisekund <= 0 ? 0L : System.currentTimeMillis() + milisekund;
    }

    public static boolean trwa() {
        return System.currentTimeMillis() < koniec;
    }
}
