package talrivo.common;

import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * Audyt mixinów: sprawdza, czy wszystkie zostały nałożone.
 */
public final class AudytMixinow {

    private AudytMixinow() {}

    /** Odpala audyt bieżącego środowiska i loguje wynik. Błędy nie wywracają
     *  startu — trafiają do logu. */
    public static void wykonaj(String gdzie) {
        // Throwable is caught so that a failed audit, even an Error, is only logged and never
        // stops startup. The caller's label is used only in the log lines.
        try {
            MixinEnvironment.getCurrentEnvironment().audit();
            System.out.println("[TalriVo] Audyt mixinów (" + gdzie + "): wszystkie nałożone.");
        } catch (Throwable blad) {
            System.err.println("[TalriVo] Audyt mixinów (" + gdzie + ") nie przeszedł: " + blad);
            blad.printStackTrace();
        }
    }
}
