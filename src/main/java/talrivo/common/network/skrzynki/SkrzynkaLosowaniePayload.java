/*
 * carries the result of a chest draw: a free-form metadata string plus the list of rewarded item
 * stacks, encoded as one composite of two codecs that rebuilds the record through its constructor.
 */
package talrivo.common.network.skrzynki;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * wynik losowania ze skrzynki: metadane jako napis i lista nagrod (najwyzej MAKS_NAGROD).
 */
public record SkrzynkaLosowaniePayload(String meta, List<ItemStack> nagrody) implements CustomPacketPayload {

    /**
     * shared with the list codec below, so a list longer than 128 fails on write and a count above
     * 128 is rejected on read.
     */
    public static final int MAKS_NAGROD = 128;

    public static final CustomPacketPayload.Type<SkrzynkaLosowaniePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "skrzynka_losowanie"));

    /**
     * the optional item codec lets empty stacks travel inside the list; meta is capped at 65536
     * characters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SkrzynkaLosowaniePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.stringUtf8(65536), SkrzynkaLosowaniePayload::meta,
                    ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list(MAKS_NAGROD)),
                    SkrzynkaLosowaniePayload::nagrody,
                    SkrzynkaLosowaniePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
