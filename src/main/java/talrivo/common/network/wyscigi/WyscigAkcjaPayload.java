/*
 * Carries one race action as text, along with an id string and an amount. The action is one of the
 * string constants below, and the codec sends all three fields in a fixed order with bounded
 * string lengths.
 */
package talrivo.common.network.wyscigi;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja wyścigu (jedna ze stałych poniżej) z identyfikatorem i kwotą. */
public record WyscigAkcjaPayload(String akcja, String id, long kwota) implements CustomPacketPayload {

    /**
     * Actions are compared as plain strings, so the sender and receiver must use these exact
     * spellings.
     */
    public static final String ODSWIEZ = "odswiez";
    public static final String ZAPISZ = "zapisz";
    public static final String WYPISZ = "wypisz";
    public static final String OBSTAW = "obstaw";
    public static final String OGLADAJ = "ogladaj";
    public static final String ZRYW = "zryw";
    public static final String START = "start";
    public static final String ZAMKNIJ = "zamknij";
    /** Przełączenie widoku: {@link #WIDOK_FILMOWY} lub {@link #WIDOK_ZWYKLY}. */
    public static final String WIDOK = "widok";
    public static final String WIDOK_FILMOWY = "filmowy";
    public static final String WIDOK_ZWYKLY = "zwykly";

    public static final String ODPAL = "odpal";

    public static final String OKNO = "okno";

    public static final String OKNO_ZAPIS = "zapis";
    /**
     * This holds the same text as OBSTAW, so the string alone does not tell the two apart. The
     * surrounding context must.
     */
    public static final String OKNO_OBSTAW = "obstaw";

    public static final Type<WyscigAkcjaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_akcja"));

    public static final StreamCodec<FriendlyByteBuf, WyscigAkcjaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // writeUtf and readUtf enforce these maximum lengths: up to 32 characters for the
                // action and 64 for the id. A longer string fails on encode. The amount is a
                // VarLong, so a negative amount takes ten bytes.
                buf.writeUtf(p.akcja(), 32);
                buf.writeUtf(p.id(), 64);
                buf.writeVarLong(p.kwota());
            },
            buf -> new WyscigAkcjaPayload(buf.readUtf(32), buf.readUtf(64), buf.readVarLong()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
