package talrivo.common.network.rynek;

import io.netty.handler.codec.DecoderException;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Akcja gracza w oknie rynku: wybór zakładki, zmiana strony, wystawienie
 * przedmiotu, zakup, zdjęcie, odbiór, złożenie lub anulowanie zlecenia —
 * zależnie od {@link #rodzaj()}.
 *
 * @param okno      id okna, do którego odnosi się pakiet
 * @param rodzaj    co gracz chce zrobić (zob. {@link Rodzaj})
 * @param id        id oferty / zlecenia, którego dotyczy akcja
 * @param liczba    wartość zależna od akcji, np. numer strony albo cena
 * @param przedmiot przedmiot akcji albo {@code ItemStack.EMPTY}
 */
public record RynekAkcjaPayload(int okno, Rodzaj rodzaj, long id, long liczba,
                                ItemStack przedmiot) implements CustomPacketPayload {

    /** Co gracz robi w oknie rynku. */
    public enum Rodzaj {
        /** Zmiana zakładki (0 = rynek, 1 = moje, 2 = zlecenia). */
        ZAKLADKA,
        /** Zmiana strony katalogu. */
        STRONA,
        /** Wystawienie przedmiotu za cenę w monetach. */
        WYSTAW,
        /** Kupno oferty. */
        KUP,
        /** Zdjęcie własnej oferty. */
        ZDEJMIJ,
        /** Odbiór należności lub towaru. */
        ODBIERZ,
        /** Złożenie zlecenia. */
        ZLEC,
        /** Dorzucenie ilości do zlecenia. */
        DORZUC,
        /** Anulowanie własnego zlecenia. */
        ANULUJ_ZLECENIE;
    }
    /** Typ pakietu. */
    public static final CustomPacketPayload.Type<RynekAkcjaPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "rynek_akcja"));
    /** Kodek pakietu. */
    public static final StreamCodec<RegistryFriendlyByteBuf, RynekAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(RynekAkcjaPayload::zapisz, RynekAkcjaPayload::odczytaj);

    /** Konstruktor wygodny — dla akcji bez przedmiotu. */
    public RynekAkcjaPayload(int okno, Rodzaj rodzaj, long id, long liczba) {
        // Actions without an item carry ItemStack.EMPTY, which the optional codec writes as an
        // empty stack.
        this(okno, rodzaj, id, liczba, ItemStack.EMPTY);
    }

    /** Zapisuje akcję do bufora pakietu. */
    private static void zapisz(RegistryFriendlyByteBuf buf, RynekAkcjaPayload wartosc) {
        buf.writeVarInt(wartosc.okno());
        // writeEnum writes the ordinal as a VarInt, so the order of Rodzaj constants is part of
        // the wire format and must be identical on both sides.
        buf.writeEnum(wartosc.rodzaj());
        buf.writeLong(wartosc.id());
        buf.writeLong(wartosc.liczba());
        // A null item is sent as EMPTY, and the optional codec accepts empty stacks.
        ItemStack.OPTIONAL_UNTRUSTED_STREAM_CODEC.encode(buf,
                wartosc.przedmiot() == null ? ItemStack.EMPTY : wartosc.przedmiot());
    }

    /**
     * Odczytuje akcję z bufora; rodzaj poza zakresem zgłasza błąd dekodowania
     * zamiast wyjątku IndexOutOfBounds.
     */
    private static RynekAkcjaPayload odczytaj(RegistryFriendlyByteBuf buf) {
        // Fields are read in exactly the order zapisz writes them.
        int okno = buf.readVarInt();
        // The ordinal is read by hand instead of with readEnum, so an out-of-range value becomes a
        // DecoderException that is checked here.
        int numer = buf.readVarInt();
        Rodzaj[] rodzaje = Rodzaj.values();
        if (numer < 0 || numer >= rodzaje.length) {
            throw new DecoderException("zły rodzaj akcji rynku: " + numer);
        }
        long id = buf.readLong();
        long liczba = buf.readLong();
        // The untrusted variant reads the same byte format that zapisz writes and treats the
        // stack as coming from the other side of the connection.
        ItemStack przedmiot = ItemStack.OPTIONAL_UNTRUSTED_STREAM_CODEC.decode(buf);
        return new RynekAkcjaPayload(okno, rodzaje[numer], id, liczba, przedmiot);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
