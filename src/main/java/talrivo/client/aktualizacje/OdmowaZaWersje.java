package talrivo.client.aktualizacje;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Rozpoznaje rozłączenie od serwera z powodu niezgodnej wersji.
 *
 * Poznajemy je po kluczu {@code fabric-registry-sync-v0.unknown-}
 * albo po tekście komunikatu.
 */
public final class OdmowaZaWersje {

    private static final String KLUCZ_FABRICA = "fabric-registry-sync-v0.unknown-";

    private OdmowaZaWersje() {}

    /** Czy powód rozłączenia wskazuje na niezgodną wersję. */
    public static boolean dotyczy(Component powod) {
        if (powod == null) {
            return false;
        }
        return rejestr(powod) || tekstu(powod.getString());
    }

    /** Szuka klucza tłumaczenia Fabrica w komponencie i jego dzieciach. */
    private static boolean rejestr(Component czesc) {
        // Only siblings are walked. Components nested in translation arguments are not searched.
        if (czesc.getContents() instanceof TranslatableContents tlumaczony
                && tlumaczony.getKey().startsWith(KLUCZ_FABRICA)) {
            return true;
        }
        for (Component dalej : czesc.getSiblings()) {
            if (rejestr(dalej)) {
                return true;
            }
        }
        return false;
    }

    /** Zapasowe sprawdzenie po samym tekście powodu. */
    static boolean tekstu(String tekst) {
        if (tekst == null) {
            return false;
        }
        String male = tekst.toLowerCase(Locale.ROOT);
        // The full sentence is matched case-sensitively on the original text. The other two tests
        // use lowercase, and "registry entr" covers both entry and entries.
        return tekst.contains("Pobierz aktualny mod z Discorda i wejdź ponownie.")
                || male.contains("registry entr")
                || (male.contains("wpis") && male.contains("rejestr"));
    }
}
