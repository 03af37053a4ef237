// Plain stand-in for the game's net.minecraft.network.codec.ByteBufCodecs: basic codecs, limits checked on write and read.
package net.minecraft.network.codec;

import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Holds only these few codecs, while the game's class has many more.
 */
public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL =
            StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT =
            StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<FriendlyByteBuf, Long> VAR_LONG =
            StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);

    private ByteBufCodecs() {
    }

    public static StreamCodec<FriendlyByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> buf.writeUtf(s, maxLength), buf -> buf.readUtf(maxLength));
    }

    /** A VarInt count (at most maxSize), then each element. */
    public static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return element -> StreamCodec.of((buf, list) -> {
            if (list.size() > maxSize) {
                throw new EncoderException("List too long: " + list.size() + " > " + maxSize);
            }
            buf.writeVarInt(list.size());
            for (V v : list) element.encode(buf, v);
        }, buf -> {
            int size = buf.readVarInt();
            if (size < 0 || size > maxSize) {
                throw new DecoderException("List size " + size + " out of bounds 0.." + maxSize);
            }
            List<V> list = new ArrayList<>(Math.min(size, 65536));
            for (int i = 0; i < size; i++) list.add(element.decode(buf));
            return list;
        });
    }
}
