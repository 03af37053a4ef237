/*
 * Carries a shop checkout request: a payment method name and the shopping cart serialized as JSON.
 * The codec writes method then cart and reads them back in that order, each under its own length
 * cap.
 */
package talrivo.common.network.shop;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ShopCheckoutPayload(String method, String cartJson) implements CustomPacketPayload {

    public static final Type<ShopCheckoutPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "shop_checkout"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ShopCheckoutPayload> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> {
                buf.writeUtf(value.method(), 64);
                // The cart JSON may be up to 32767 characters, while the method is capped at 64;
                // exceeding either makes writeUtf throw instead of truncating.
                buf.writeUtf(value.cartJson(), 32_767);
            },
            buf -> new ShopCheckoutPayload(buf.readUtf(64), buf.readUtf(32_767))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
