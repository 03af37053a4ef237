/*
 * Carries a schematic window to display: a JSON string plus a list of item stacks. The composite
 * codec encodes the JSON first, then the list, and rebuilds the record through its constructor in
 * the same field order.
 */
package talrivo.common.network.schematy;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Okno schematu: JSON + lista przedmiotów. */
public record SchematOknoPayload(String json, List<ItemStack> przedmioty) implements CustomPacketPayload {

    /**
     * The list codec rejects any list longer than this on both encode and decode, so callers must
     * trim to 32 stacks before sending.
     */
    public static final int MAKS_PRZEDMIOTOW = 32;

    public static final Type<SchematOknoPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "schemat_okno"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SchematOknoPayload> STREAM_CODEC = StreamCodec
            .composite(
                    ByteBufCodecs.stringUtf8(16384), SchematOknoPayload::json,
                    ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list(MAKS_PRZEDMIOTOW)),
                    SchematOknoPayload::przedmioty,
                    SchematOknoPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
