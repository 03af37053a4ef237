package talrivo.common;

import net.minecraft.network.chat.MutableComponent;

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
        // The insertion marks the message while the rest of the style is kept.
        return tekst.withStyle(styl -> styl.withInsertion(ZWYKLA_KROPKA));
    }
}
