/*
 * Carries a bank balance and a message on the talrivo:bank_stan channel. The balance is sent as a
 * full 8-byte long and the message as a string of up to 256 characters. zapisz and odczytaj handle
 * the two fields in the same order, balance first.
 */
package talrivo.common.network.bank;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BankStanPayload(long saldo, String komunikat) implements CustomPacketPayload {
    public static final Type<BankStanPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "bank_stan"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BankStanPayload> STREAM_CODEC =
            StreamCodec.of(BankStanPayload::zapisz, BankStanPayload::odczytaj);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static BankStanPayload odczytaj(RegistryFriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the long is read before the string, matching
        // the order in zapisz.
        return new BankStanPayload(buf.readLong(), buf.readUtf(256));
    }

    private static void zapisz(RegistryFriendlyByteBuf buf, BankStanPayload value) {
        buf.writeLong(value.saldo());
        buf.writeUtf(value.komunikat(), 256);
    }
}
