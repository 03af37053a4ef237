package talrivo.client.gateway;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Rozpoznaje, czy serwer zna mod, i ukrywa nasze kanały przed serwerami, które go nie znają.
 */
public final class KanalyNaObcymSerwerze {
    private static final String NASZE = "talrivo";

    private KanalyNaObcymSerwerze() {
    }

    /**
     * Czy wśród kanałów serwera jest choć jeden z naszej przestrzeni nazw.
     */
    public static boolean serwerZnaMod(Collection<Identifier> kanalySerwera) {
        // An empty collection gives false.
        return kanalySerwera.stream().anyMatch(KanalyNaObcymSerwerze::nasz);
    }

    /**
     * Kanały do zgłoszenia serwerowi; na obcym serwerze bez naszych.
     */
    public static Collection<Identifier> doZgloszenia(Collection<Identifier> kanaly,
                                                      boolean naszSerwer) {
        // On our server the same collection instance is returned, not a copy.
        if (naszSerwer) {
            return kanaly;
        }
        List<Identifier> reszta = new ArrayList<>(kanaly.size());
        for (Identifier kanal : kanaly) {
            if (!nasz(kanal)) {
                reszta.add(kanal);
            }
        }
        return reszta;
    }

    private static boolean nasz(Identifier kanal) {
        // The namespace must equal "talrivo" exactly, including case.
        return NASZE.equals(kanal.getNamespace());
    }
}
