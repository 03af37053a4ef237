/*
 * Opens the shop view, carrying the catalog as JSON, the balance, a tax percentage and a flag for
 * opening at an NPC. The encoder and decoder list the four fields in the same order, which the
 * wire format depends on.
 */
package talrivo.common.network.shop;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ShopOpenPayload(String catalogJson, long saldo, int podatekProcent, boolean przyNpc) implements CustomPacketPayload {

    /**
     * The catalog JSON may reach one million characters, far above the other string caps here,
     * because the whole catalog is sent in one payload.
     */
    private static final int LIMIT = 1_000_000;
    public static final Type<ShopOpenPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "shop_open"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ShopOpenPayload> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> {
                buf.writeUtf(value.catalogJson(), LIMIT);
                buf.writeLong(value.saldo());
                // The percentage is a VarInt, so small values such as 23 take a single byte;
                // negative values still encode but take five bytes.
                buf.writeVarInt(value.podatekProcent());
                buf.writeBoolean(value.przyNpc());
            },
            buf -> new ShopOpenPayload(buf.readUtf(LIMIT), buf.readLong(), buf.readVarInt(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
