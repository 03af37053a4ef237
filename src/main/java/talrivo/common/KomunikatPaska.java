package talrivo.common;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Pomoc przy komunikatach paska akcji.
 *
 * <p>Komunikat oznaczony wstawką {@link #ZWYKLA_KROPKA} w stylu.</p>
 */
public final class KomunikatPaska {

    /** Wstawka oznaczająca komunikat z kropką. */
    public static final String ZWYKLA_KROPKA = "talrivo:kropka";

    /**
     * This class holds only static helpers.
     */
    private KomunikatPaska() {}

    /**
     * Ustawia w stylu tekstu wstawkę {@link #ZWYKLA_KROPKA}.
     */
    public static MutableComponent zKropka(MutableComponent tekst) {
        // The cast selects the withStyle overload that takes a function. The insertion marks the
        // message while the rest of the style is kept.
        return tekst.withStyle((UnaryOperator<Style>) styl -> styl.withInsertion(ZWYKLA_KROPKA));
    }
}
