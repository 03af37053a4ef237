/*
 * describes one wedding card: id, both participants with UUID and nick, a wish count and a new
 * flag. The writer and reader lambdas list the fields in the same order, and any change to one
 * must be mirrored in the other or every later field is misread.
 */
package talrivo.common.network.sluby;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** karta slubu: id, obaj uczestnicy z nickami (do 32 znakow), liczba zyczen
 * (nigdy ujemna) i flaga nowa. */
public record SlubKartaPayload(long id, UUID a, String nickA, UUID b, String nickB,
                               int zyczenia, boolean nowa) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SlubKartaPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "slub_karta"));

    public static final StreamCodec<FriendlyByteBuf, SlubKartaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeLong(p.id());
                        buf.writeUUID(p.a());
                        // nicks are capped at 32 characters on write and read; a longer nick makes
                        // encoding fail.
                        buf.writeUtf(p.nickA(), 32);
                        buf.writeUUID(p.b());
                        buf.writeUtf(p.nickB(), 32);
                        // negatives are clamped before sending, so -3 goes out as 0; records
                        // decoded from this codec therefore never carry a negative count.
                        buf.writeVarInt(Math.max(0, p.zyczenia()));
                        buf.writeBoolean(p.nowa());
                    },
                    buf -> new SlubKartaPayload(
                            buf.readLong(),
                            buf.readUUID(),
                            buf.readUtf(32),
                            buf.readUUID(),
                            buf.readUtf(32),
                            buf.readVarInt(),
                            buf.readBoolean()));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
