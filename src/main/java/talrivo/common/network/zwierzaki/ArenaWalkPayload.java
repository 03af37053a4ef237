/*
 * Carries an optional arena position on the "talrivo:arena_walk" channel. The encoder writes a
 * presence flag and, only when an arena is set, its location fields; the decoder reads the same
 * flag to decide whether to read those fields or return an empty Optional.
 */
package talrivo.common.network.zwierzaki;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import talrivo.common.zwierzaki.ArenaWalk;

/** Położenie areny walki; pusty Optional = brak areny. */
public record ArenaWalkPayload(
        Optional<ArenaWalk.Polozenie> arena)
        implements CustomPacketPayload {

    /**
     * Channel id "talrivo:arena_walk". Sender and receiver must register the same id.
     */
    public static final Type<ArenaWalkPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "arena_walk"));

    public static final StreamCodec<FriendlyByteBuf, ArenaWalkPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The flag tells the reader whether the five location fields follow, so an empty
                // Optional costs just one byte on the wire.
                buf.writeBoolean(p.arena().isPresent());
                p.arena().ifPresent(a -> {
                    // Write order must match the decoder's constructor arguments: wymiar, x, y, z,
                    // obrot. A wymiar longer than 128 characters fails to encode rather than being
                    // cut.
                    buf.writeUtf(a.wymiar(), 128);
                    buf.writeInt(a.x());
                    buf.writeInt(a.y());
                    buf.writeInt(a.z());
                    buf.writeByte(a.obrot());
                });
            }, buf -> new ArenaWalkPayload(buf.readBoolean()
            ? Optional.of(new ArenaWalk.Polozenie(buf.readUtf(128), buf.readInt(),
            buf.readInt(), buf.readInt(), buf.readByte()))
            : Optional.empty()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
