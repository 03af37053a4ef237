/*
 * Carries one action as three strings, akcja, id and tekst, written and read in that order and
 * capped at 32, 64 and 64 characters. A string over its cap fails to encode or decode rather than
 * being cut.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja przeglądarki zwierzaka: {@code akcja}, {@code id} zwierzaka i {@code tekst}. */
public record ZwierzakAkcjaPayload(
        String akcja, String id, String tekst)
        implements CustomPacketPayload {

    public static final Type<ZwierzakAkcjaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "zwierzak_akcja"));

    /**
     * Values for akcja; the codec carries any string up to 32 characters and never checks it
     * against these names.
     */
    public static final String ODSWIEZ = "odswiez";
    public static final String WYPROWADZ = "wyprowadz";
    public static final String ZOSTAN = "zostan";
    public static final String SCHOWAJ = "schowaj";

    public static final String WLOZ = "wloz";
    public static final String POTWIERDZONE = "potwierdzone";
    public static final String IMIE = "imie";

    public static final String WYPUSC = "wypusc";
    public static final String ZAMKNIJ = "zamknij";

    /**
     * The strings carry no labels, so the field order here and in the decoder's constructor call
     * must stay the same.
     */
    public static final StreamCodec<FriendlyByteBuf, ZwierzakAkcjaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeUtf(p.akcja(), 32);
                buf.writeUtf(p.id(), 64);
                buf.writeUtf(p.tekst(), 64);
            },
            buf -> new ZwierzakAkcjaPayload(buf.readUtf(32), buf.readUtf(64), buf.readUtf(64)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
