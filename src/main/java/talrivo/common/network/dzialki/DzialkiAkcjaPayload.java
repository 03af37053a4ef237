package talrivo.common.network.dzialki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Akcja z menedżera działek: nazwa akcji, tekstowy argument i liczba.
 */
public record DzialkiAkcjaPayload(String akcja, String argument, long liczba) implements CustomPacketPayload {

    /** Limit długości pola „argument”; zapis i odczyt muszą używać tego samego limitu. */
    private static final int MAKS_ARGUMENTU = 1024;

    public static final CustomPacketPayload.Type<DzialkiAkcjaPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "dzialki_akcja"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DzialkiAkcjaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> zapisz(buf, value),
            buf -> odczytaj(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The order is akcja (at most 32 characters), argument, liczba, and it must follow zapisz
     * exactly.
     */
    private static DzialkiAkcjaPayload odczytaj(RegistryFriendlyByteBuf buf) {
        return new DzialkiAkcjaPayload(buf.readUtf(32), buf.readUtf(MAKS_ARGUMENTU), buf.readLong());
    }

    private static void zapisz(RegistryFriendlyByteBuf buf, DzialkiAkcjaPayload value) {
        // An action name longer than 32 characters fails the write, and a null akcja is not
        // replaced here.
        buf.writeUtf(value.akcja(), 32);
        // Jawny limit (a nie domyślny z Utf) — musi się zgadzać z odczytem.
        buf.writeUtf(value.argument() == null ? "" : value.argument(), MAKS_ARGUMENTU);
        // liczba is always a full 8 bytes, whatever its value.
        buf.writeLong(value.liczba());
    }
}
