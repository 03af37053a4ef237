/*
 * Sends a map from player UUID to skin number, with a flag marking whether it is the full state.
 * The compact constructor stores an immutable copy, and the codec delegates to zapisz and
 * odczytaj, which share the MAKS cap on entry count.
 */
package talrivo.common.network.skiny;

import io.netty.handler.codec.DecoderException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Skiny graczy (calosc=true -> pelny stan). */
public record SkinyPayload(boolean calosc, Map<UUID, Integer> skiny) implements CustomPacketPayload {

    /** Limit rozmiaru, by zly payload nie wysadzil pamieci. */
    private static final int MAKS = 4096;

    public SkinyPayload {
        // Map.copyOf throws on a null map, key or value, and its iteration order is unspecified,
        // so insertion order from the decoder is not kept.
        skiny = Map.copyOf(skiny);
    }

    public static final Type<SkinyPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "skiny"));

    public static final StreamCodec<FriendlyByteBuf, SkinyPayload> STREAM_CODEC = StreamCodec.of(
            SkinyPayload::zapisz,
            SkinyPayload::odczytaj);

    private static void zapisz(FriendlyByteBuf buf, SkinyPayload p) {
        buf.writeBoolean(p.calosc());
        // With 5000 entries the header says 4096 and only the first 4096 in iteration order are
        // written; the rest are dropped.
        int ile = Math.min(MAKS, p.skiny().size());
        buf.writeVarInt(ile);
        int zapisane = 0;
        for (Map.Entry<UUID, Integer> wpis : p.skiny().entrySet()) {
            // The post-increment check stops the loop after exactly ile entries, so the written
            // count always matches the header.
            if (zapisane++ >= ile) {
                break;
            }
            buf.writeUUID(wpis.getKey());
            // Each skin number goes out as one byte, keeping only its low 8 bits.
            buf.writeByte(wpis.getValue());
        }
    }

    private static SkinyPayload odczytaj(FriendlyByteBuf buf) {
        boolean calosc = buf.readBoolean();
        int ile = buf.readVarInt();
        // Checking the count before looping rejects a malformed or oversized header without
        // reading further or growing the map.
        if (ile < 0 || ile > MAKS) {
            throw new DecoderException("zła lista skinów: " + ile);
        }
        Map<UUID, Integer> skiny = new LinkedHashMap<>();
        for (int i = 0; i < ile; i++) {
            // The byte is signed, so values fall in -128 to 127; a repeated UUID overwrites its
            // earlier value, leaving fewer entries than ile.
            skiny.put(buf.readUUID(), (int) buf.readByte());
        }
        return new SkinyPayload(calosc, skiny);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
