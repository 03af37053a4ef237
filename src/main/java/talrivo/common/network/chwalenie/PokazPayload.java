/*
 * Ships a snapshot of a player's items with a nick, a kind and a message. zapisz and odczytaj form
 * the codec and must keep one field order: three length-capped strings, a slot count, then each
 * stack through the optional item codec, which also carries empty slots.
 */
package talrivo.common.network.chwalenie;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Migawka przedmiotów gracza do pokazania: nick, rodzaj, komunikat i najwyżej
 * {@link #MAKS} pól.
 */
public record PokazPayload(String nick, String rodzaj, String komunikat, List<ItemStack> pola)
        implements CustomPacketPayload {

    public static final int MAKS = 64;

    public static final Type<PokazPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "pokaz"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PokazPayload> STREAM_CODEC =
            StreamCodec.of(PokazPayload::zapisz, PokazPayload::odczytaj);

    /**
     * List.copyOf makes the slots immutable and detached from the caller's list. It throws on a
     * null list or a null element.
     */
    public PokazPayload {
        pola = List.copyOf(pola);
    }

    private static void zapisz(RegistryFriendlyByteBuf buf, PokazPayload p) {
        buf.writeUtf(p.nick(), 64);
        buf.writeUtf(p.rodzaj(), 16);
        buf.writeUtf(p.komunikat(), 256);
        // Slots past MAKS are dropped without error, so 70 stacks send 64.
        int ile = Math.min(MAKS, p.pola().size());
        buf.writeVarInt(ile);
        for (int i = 0; i < ile; i++) {
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, p.pola().get(i));
        }
    }

    private static PokazPayload odczytaj(RegistryFriendlyByteBuf buf) {
        String nick = buf.readUtf(64);
        String rodzaj = buf.readUtf(16);
        String komunikat = buf.readUtf(256);
        int ile = buf.readVarInt();
        // A count outside 0 to MAKS is rejected before the list is allocated, so a bad count
        // cannot size a huge ArrayList.
        if (ile < 0 || ile > MAKS) {
            throw new DecoderException("zła liczba pól migawki: " + ile);
        }
        List<ItemStack> pola = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            pola.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        }
        return new PokazPayload(nick, rodzaj, komunikat, pola);
    }

    /**
     * An index outside the list, such as -1 or pola.size(), yields ItemStack.EMPTY instead of
     * throwing.
     */
    public ItemStack pole(int i) {
        return i >= 0 && i < pola.size() ? pola.get(i) : ItemStack.EMPTY;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
