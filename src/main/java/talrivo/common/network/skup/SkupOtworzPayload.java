/*
 * opens the buy-back window by sending the price list as JSON together with balance, command flag
 * and tax percent; composite encodes the four fields in declaration order and rebuilds the record
 * through its constructor.
 */
package talrivo.common.network.skup;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * otwarcie okna skupu: cennik jako jeden napis JSON, saldo, flaga komenda
 * i procent podatku.
 */
public record SkupOtworzPayload(String cennikJson, long saldo, boolean komenda, int podatekProcent) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SkupOtworzPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "skup_otworz"));

    /**
     * the JSON may reach 1,000,000 characters; saldo and podatekProcent use variable-length
     * encoding, so small non-negative values take few bytes while negatives take the full width.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SkupOtworzPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.stringUtf8(1_000_000), SkupOtworzPayload::cennikJson,
                    ByteBufCodecs.VAR_LONG, SkupOtworzPayload::saldo,
                    ByteBufCodecs.BOOL, SkupOtworzPayload::komenda,
                    ByteBufCodecs.VAR_INT, SkupOtworzPayload::podatekProcent,
                    SkupOtworzPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
