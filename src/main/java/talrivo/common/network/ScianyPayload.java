/*
 * A network payload on talrivo:sciany that carries two sets of border data. The first is a
 * dimension with its chunk border, the omija flag and a list of PvP chunk pairs. The second is a
 * dimension name with its block border. The codec writes and reads these fields in one fixed
 * order.
 */
package talrivo.common.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// Wiadomość sieciowa z granicami. `chunkiPvp` to pary (cx, cz) chunków PvP
/// w wymiarze `wymiar` z granicą `granicaChunkow`; `wymiarBlokow` +
/// `granicaBlokow` to drugi, osobny zestaw granic.
public record ScianyPayload(String wymiar, int granicaChunkow, boolean omija, List<int[]> chunkiPvp,
        String wymiarBlokow, int granicaBlokow) implements CustomPacketPayload {

    public static final Type<ScianyPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "sciany"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ScianyPayload> STREAM_CODEC = StreamCodec.of(
            (buf, wartosc) -> {
                buf.writeUtf(wartosc.wymiar(), 128);
                buf.writeVarInt(wartosc.granicaChunkow());
                buf.writeBoolean(wartosc.omija());
                // The pair count comes first, followed by each pair as two fixed 4-byte ints,
                // which makes every pair exactly 8 bytes.
                buf.writeVarInt(wartosc.chunkiPvp().size());
                for (int[] para : wartosc.chunkiPvp()) {
                    buf.writeInt(para[0]); // cx
                    buf.writeInt(para[1]); // cz
                }
                buf.writeUtf(wartosc.wymiarBlokow(), 128);
                buf.writeVarInt(wartosc.granicaBlokow());
            },
            buf -> {
                String wymiar = buf.readUtf(128);
                int granica = buf.readVarInt();
                boolean omija = buf.readBoolean();
                int ile = buf.readVarInt();
                // Since a pair takes 8 bytes, preallocation is capped by the bytes left, so 80
                // readable bytes allow a capacity of 10; the loop still reads ile pairs.
                List<int[]> lista = new ArrayList<>(Math.clamp(ile, 0, buf.readableBytes() / 8));
                for (int i = 0; i < ile; i++) lista.add(new int[] { buf.readInt(), buf.readInt() });
                // The remaining two fields are read after the pairs, wymiarBlokow and then
                // granicaBlokow, through left-to-right argument evaluation that matches the
                // writer.
                return new ScianyPayload(wymiar, granica, omija, lista, buf.readUtf(128), buf.readVarInt());
            });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
