/*
 * sends which of two buy-back window actions was taken, with the action as the only field.
 */
package talrivo.common.network.skup;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * akcja w oknie skupu: SPRZEDAJ albo WLOZ, bez dodatkowych parametrow.
 */
public record SkupAkcjaPayload(Rodzaj rodzaj) implements CustomPacketPayload {

    public enum Rodzaj { SPRZEDAJ, WLOZ }

    public static final CustomPacketPayload.Type<SkupAkcjaPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "skup_akcja"));

    /**
     * writeEnum sends the constant's ordinal, so SPRZEDAJ is 0 and WLOZ is 1; reordering or
     * inserting constants changes what both sides read, and an out-of-range ordinal fails in
     * readEnum.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SkupAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, wartosc) -> buf.writeEnum(wartosc.rodzaj()),
                    buf -> new SkupAkcjaPayload(buf.readEnum(Rodzaj.class)));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
