/*
 * Packs three ints (ladunki, tikiOdnowy, trafionych) into the talrivo:pchniecie_stan payload, with
 * negative constants set aside as special codes; the codec writes all three as VarInts in
 * component order and the reader rebuilds the record from them positionally.
 */
package talrivo.common.network.pchniecie;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Stan pchnięcia: ładunki, tiki do odnowy i liczba trafionych. */
public record PchniecieStanPayload(int ladunki, int tikiOdnowy, int trafionych)
        implements CustomPacketPayload {

    /** Specjalne kody ujemne. */
    public static final int ODMOWA = -1;
    public static final int BLOK = -2;
    public static final int GARDA_PEKLA = -3;

    public static final Type<PchniecieStanPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "pchniecie_stan"));

    /** Pole trafionych jest na kablu przesunięte o +3. */
    public static final StreamCodec<FriendlyByteBuf, PchniecieStanPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeVarInt(p.ladunki());
                        buf.writeVarInt(p.tikiOdnowy());
                        // With the +3 shift, values from -3 upward go out as non-negative VarInts:
                        // -3, equal to GARDA_PEKLA, is written as 0 and -1 (ODMOWA) as 2, one byte
                        // each instead of the five a negative VarInt needs; the reader's -3 undoes
                        // it.
                        buf.writeVarInt(p.trafionych() + 3);
                    },
                    buf -> new PchniecieStanPayload(
                            buf.readVarInt(), buf.readVarInt(), buf.readVarInt() - 3));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
