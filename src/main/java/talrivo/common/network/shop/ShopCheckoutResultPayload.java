/*
 * Carries the outcome of a checkout back: a success flag, a message of up to 512 characters and a
 * balance as a 64-bit long. The fields are written and read strictly in that order, so any new
 * field must be added at the same position on both sides.
 */
package talrivo.common.network.shop;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ShopCheckoutResultPayload(boolean success, String message, long saldo) implements CustomPacketPayload {

    public static final Type<ShopCheckoutResultPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "shop_checkout_result"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ShopCheckoutResultPayload> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> {
                buf.writeBoolean(value.success());
                buf.writeUtf(value.message(), 512);
                // The balance travels as a full 8-byte long, so any long value survives the round
                // trip unchanged.
                buf.writeLong(value.saldo());
            },
            buf -> new ShopCheckoutResultPayload(buf.readBoolean(), buf.readUtf(512), buf.readLong())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
