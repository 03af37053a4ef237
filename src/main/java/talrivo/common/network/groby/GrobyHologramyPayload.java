/*
 * Defines a payload carrying a list of Hologram entries under talrivo:groby_hologramy, each entry
 * holding an id, a block position, a name, a chat component and a second count. The encoder writes
 * a count and then each entry's fields in order, and the decoder reads them back into a new list.
 * Both sides bound the count by MAKS: the writer drops extra entries, while the reader throws.
 */
package talrivo.common.network.groby;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** nagrobki pokazywane jako hologramy */
public record GrobyHologramyPayload(List<GrobyHologramyPayload.Hologram> hologramy)
        implements CustomPacketPayload {

    /** jeden nagrobek widoczny hologramem */
    public record Hologram(long id, BlockPos pos, String nick, Component opis, int sekund) {
    }

    /* zabezpieczenie przed złym pakietem */
    public static final int MAKS = 128;

    public static final CustomPacketPayload.Type<GrobyHologramyPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "groby_hologramy"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GrobyHologramyPayload> STREAM_CODEC = StreamCodec.of(
            (buf, w) -> {
                // Entries past MAKS are silently dropped, so a list of 200 writes a count of 128
                // and only its first 128 entries.
                int ile = Math.min(MAKS, w.hologramy().size());
                buf.writeVarInt(ile);
                for (int i = 0; i < ile; i++) {
                    Hologram h = w.hologramy().get(i);
                    buf.writeLong(h.id());
                    buf.writeBlockPos(h.pos());
                    buf.writeUtf(h.nick(), 64);
                    ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, h.opis());
                    // Negative durations are clamped to zero, so -5 goes out as 0 and the decoder
                    // never receives a negative value from this encoder.
                    buf.writeVarInt(Math.max(0, h.sekund()));
                }
            },
            buf -> {
                int ile = buf.readVarInt();
                // Rejecting a count outside 0..MAKS before allocating stops a malformed packet
                // from sizing the ArrayList with a huge or negative number.
                if (ile < 0 || ile > MAKS) throw new DecoderException("zła liczba nagrobków: " + ile);
                List<Hologram> lista = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    lista.add(new Hologram(buf.readLong(), buf.readBlockPos(), buf.readUtf(64),
                            ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf), buf.readVarInt()));
                }
                return new GrobyHologramyPayload(lista);
            });

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
