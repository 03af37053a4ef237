// Plain stand-in for the game's net.minecraft.network.FriendlyByteBuf: the game's wire forms over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.Identifier;

/**
 * Wraps a ByteBuf without being one, while the game's FriendlyByteBuf extends ByteBuf itself, so
 * only the methods written out here can be called.
 */
public class FriendlyByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf unwrap() {
        return source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        source.writeBytes(bytes);
        return this;
    }

    public FriendlyByteBuf readBytes(byte[] into) {
        source.readBytes(into);
        return this;
    }

    public FriendlyByteBuf writeByte(int b) {
        source.writeByte(b);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public short readUnsignedByte() {
        return source.readUnsignedByte();
    }

    public FriendlyByteBuf writeBoolean(boolean b) {
        source.writeBoolean(b);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeInt(int i) {
        source.writeInt(i);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeLong(long l) {
        source.writeLong(l);
        return this;
    }

    public long readLong() {
        return source.readLong();
    }

    public FriendlyByteBuf writeFloat(float f) {
        source.writeFloat(f);
        return this;
    }

    public float readFloat() {
        return source.readFloat();
    }

    public FriendlyByteBuf writeDouble(double d) {
        source.writeDouble(d);
        return this;
    }

    public double readDouble() {
        return source.readDouble();
    }

    /** Seven bits a byte, low bits first, the top bit set while more follow: 1 to 5 bytes. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new DecoderException("VarInt too big");
    }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            source.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte((int) value);
        return this;
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new DecoderException("VarLong too big");
    }

    public FriendlyByteBuf writeUtf(String s) {
        return writeUtf(s, MAX_STRING_LENGTH);
    }

    /** VarInt byte length, then UTF-8; at most maxLength chars (and 3 bytes a char). */
    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) {
            throw new EncoderException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3L) {
            throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3L + ")");
        }
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        return readUtf(MAX_STRING_LENGTH);
    }

    public String readUtf(int maxLength) {
        int bytes = readVarInt();
        if (bytes > maxLength * 3L) {
            throw new DecoderException("The received encoded string buffer length is longer than maximum allowed (" + bytes + " > " + maxLength * 3L + ")");
        }
        if (bytes < 0) {
            throw new DecoderException("The received encoded string buffer length is less than zero! Weird string!");
        }
        String s = source.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) {
            throw new DecoderException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public byte[] readByteArray(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength) {
            throw new DecoderException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
        }
        byte[] bytes = new byte[length];
        readBytes(bytes);
        return bytes;
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        int ordinal = readVarInt();
        T[] values = type.getEnumConstants();
        if (ordinal < 0 || ordinal >= values.length) {
            throw new DecoderException("Unknown " + type.getSimpleName() + " ordinal " + ordinal);
        }
        return values[ordinal];
    }

    public FriendlyByteBuf writeUUID(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeIdentifier(Identifier id) {
        return writeUtf(id.toString());
    }

    public Identifier readIdentifier() {
        String text = readUtf();
        Identifier id = Identifier.tryParse(text);
        if (id == null) throw new DecoderException("Invalid identifier: " + text);
        return id;
    }

    /** A tag tree: a type byte (0 for none), then the value; a compound's entries each follow a true, then a false. */
    public FriendlyByteBuf writeNbt(Tag tag) {
        writeTag(tag);
        return this;
    }

    /** The compound written by writeNbt, or null when none was written. */
    public CompoundTag readNbt() {
        Tag tag = readTag(0);
        if (tag == null || tag instanceof CompoundTag) return (CompoundTag) tag;
        throw new DecoderException("Expected a compound tag, got " + tag);
    }

    /**
     * Writes this stub's own tree form, with true/false markers for compound entries and VarInts
     * for short, int and long, not the game's NBT binary form of typed, named entries closed by an
     * end byte and fixed-width numbers, so these bytes do not match what the game writes or reads.
     */
    private void writeTag(Tag tag) {
        switch (tag) {
            case null -> writeByte(0);
            case CompoundTag c -> {
                writeByte(10);
                for (String key : c.keySet()) {
                    if (c.get(key) == null) continue;
                    writeBoolean(true).writeUtf(key);
                    writeTag(c.get(key));
                }
                writeBoolean(false);
            }
            case ListTag l -> {
                writeByte(9).writeVarInt(l.size());
                for (Tag t : l) writeTag(t);
            }
            case StringTag t -> writeByte(8).writeUtf(t.value());
            case CompoundTag.NumericTag n -> {
                switch (n.value()) {
                    case Byte b -> writeByte(1).writeByte(b);
                    case Short v -> writeByte(2).writeVarInt(v);
                    case Integer v -> writeByte(3).writeVarInt(v);
                    case Long v -> writeByte(4).writeVarLong(v);
                    case Float v -> writeByte(5).writeFloat(v);
                    case Double v -> writeByte(6).writeDouble(v);
                    case int[] v -> {
                        writeByte(11).writeVarInt(v.length);
                        for (int i : v) writeInt(i);
                    }
                    case long[] v -> {
                        writeByte(12).writeVarInt(v.length);
                        for (long l : v) writeLong(l);
                    }
                    // A byte[] value, which TagParser makes for [B;...], ends up here and throws,
                    // whereas the game writes byte arrays.
                    default -> throw new EncoderException("Unsupported number tag: " + n.value());
                }
            }
            default -> throw new EncoderException("Unsupported tag: " + tag);
        }
    }

    private Tag readTag(int depth) {
        if (depth > 512) throw new DecoderException("Tag tree deeper than 512");
        int type = readByte();
        return switch (type) {
            case 0 -> null;
            case 10 -> {
                CompoundTag c = new CompoundTag();
                while (readBoolean()) c.put(readUtf(), readTag(depth + 1));
                yield c;
            }
            case 9 -> {
                ListTag l = new ListTag();
                int n = readCount(1);
                for (int i = 0; i < n; i++) l.add(readTag(depth + 1));
                yield l;
            }
            case 8 -> StringTag.valueOf(readUtf());
            case 1 -> new CompoundTag.NumericTag(readByte());
            case 2 -> new CompoundTag.NumericTag((short) readVarInt());
            case 3 -> new CompoundTag.NumericTag(readVarInt());
            case 4 -> new CompoundTag.NumericTag(readVarLong());
            case 5 -> new CompoundTag.NumericTag(readFloat());
            case 6 -> new CompoundTag.NumericTag(readDouble());
            case 11 -> {
                int[] v = new int[readCount(4)];
                for (int i = 0; i < v.length; i++) v[i] = readInt();
                yield new CompoundTag.NumericTag(v);
            }
            case 12 -> {
                long[] v = new long[readCount(8)];
                for (int i = 0; i < v.length; i++) v[i] = readLong();
                yield new CompoundTag.NumericTag(v);
            }
            default -> throw new DecoderException("Unknown tag type " + type);
        };
    }

    /** A VarInt count of elements of at least minBytes each, checked against what is left. */
    private int readCount(int minBytes) {
        int n = readVarInt();
        if (n < 0 || (long) n * minBytes > readableBytes()) throw new DecoderException("Bad element count " + n);
        return n;
    }

    /** A boolean for presence, then the value. */
    public <T> void writeOptional(Optional<T> value, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeBoolean(value.isPresent());
        value.ifPresent(v -> writer.encode(this, v));
    }

    public <T> Optional<T> readOptional(StreamDecoder<? super FriendlyByteBuf, T> reader) {
        return readBoolean() ? Optional.of(reader.decode(this)) : Optional.empty();
    }
}
