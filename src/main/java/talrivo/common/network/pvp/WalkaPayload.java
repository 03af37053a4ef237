/*
 * Carries the state of a fight over the network: a state from Stan, the remaining and total
 * milliseconds, and a zone flag. zapisz and odczytaj write and read these four fields in the same
 * order. Negative times are clamped when writing, and an unknown state number falls back to TRWA
 * when reading.
 */
package talrivo.common.network.pvp;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record WalkaPayload(Stan stan, int pozostaloMs, int calkowiteMs, boolean strefa)
        implements CustomPacketPayload {
    public enum Stan { TRWA, KONIEC, SMIERC, ZWYCIESTWO, ODMOWA }

    public static final Type<WalkaPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("talrivo", "walka"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WalkaPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> zapisz(buf, p), buf -> odczytaj(buf));

    private static void zapisz(RegistryFriendlyByteBuf buf, WalkaPayload p) {
        // The state is sent as its ordinal, so reordering or inserting Stan constants changes what
        // older numbers mean.
        buf.writeVarInt(p.stan().ordinal());
        buf.writeVarInt(Math.max(0, p.pozostaloMs()));
        // Totals below 1 are sent as 1; for example 0 or -5 both arrive as 1.
        buf.writeVarInt(Math.max(1, p.calkowiteMs()));
        buf.writeBoolean(p.strefa());
    }

    private static WalkaPayload odczytaj(RegistryFriendlyByteBuf buf) {
        Stan[] stany = Stan.values();
        int numer = buf.readVarInt();
        // An out-of-range number, say 9, becomes TRWA instead of throwing.
        Stan stan = numer >= 0 && numer < stany.length ? stany[numer] : Stan.TRWA;
        return new WalkaPayload(stan, buf.readVarInt(), buf.readVarInt(), buf.readBoolean());
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
