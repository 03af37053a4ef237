/*
 * Sends a scratch-card window action, KONIEC or NASTEPNA, together with the id of the card it
 * applies to.
 */
package talrivo.common.network.kasyno;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja okna zdrapek ({@link #KONIEC} albo {@link #NASTEPNA}) dla zdrapki {@code id}. */
public record ZdrapkaAkcjaPayload(String akcja, long id) implements CustomPacketPayload {

    /**
     * Both names are well under the 32-character limit that the codec puts on akcja.
     */
    public static final String KONIEC    = "koniec";
    public static final String NASTEPNA  = "nastepna";

    public static final Type<ZdrapkaAkcjaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "zdrapka_akcja"));

    /**
     * The action string comes first, then the id as a VarLong. An id of 1 takes one byte and 200
     * takes two, while a negative id takes ten.
     */
    public static final StreamCodec<FriendlyByteBuf, ZdrapkaAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> { buf.writeUtf(p.akcja(), 32); buf.writeVarLong(p.id()); },
                    buf -> new ZdrapkaAkcjaPayload(buf.readUtf(32), buf.readVarLong())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
