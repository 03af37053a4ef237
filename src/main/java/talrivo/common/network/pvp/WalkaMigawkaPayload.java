/*
 * Captures the equipment of both sides of a fight, killer first and then victim, along with a
 * fight id and a message. Each side carries a nick, armour stacks, an off-hand stack, main
 * inventory stacks, a selected-slot index, a seconds counter and a snapshot flag. zapiszStrone
 * always writes exactly ZBROJA armour stacks, one off-hand stack and POLA inventory stacks,
 * filling gaps with empty stacks through czescZbroi and pole. This fixed layout lets
 * odczytajStrone read the data back without any counts.
 */
package talrivo.common.network.pvp;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Migawka ekwipunków obu stron walki. */
public record WalkaMigawkaPayload(
        long walka,
        String komunikat,
        Strona zabojca,
        Strona ofiara) implements CustomPacketPayload {

    /** Liczba pól zbroi i głównego ekwipunku gracza. */
    public static final int ZBROJA = 4;
    public static final int POLA = 36;

    public record Strona(
            String nick,
            List<ItemStack> zbroja,
            ItemStack drugaReka,
            List<ItemStack> ekwipunek,
            int wybrane,
            int sekundy,
            boolean migawka) {
        /**
         * Copies both lists into unmodifiable lists, so later changes to the caller's lists do not
         * reach the record.
         */
        public Strona {
            zbroja = List.copyOf(zbroja);
            ekwipunek = List.copyOf(ekwipunek);
        }

        /**
         * Builds an empty side: every slot is empty, wybrane is -1 for no selected slot, seconds
         * are zero and the snapshot flag is off.
         */
        public static Strona pusta(String nick) {
            return new Strona(nick, puste(ZBROJA), ItemStack.EMPTY, puste(POLA), -1, 0, false);
        }

        private static List<ItemStack> puste(int ile) {
            List<ItemStack> lista = new ArrayList<>(ile);
            for (int i = 0; i < ile; i++) {
                lista.add(ItemStack.EMPTY);
            }
            return lista;
        }

        /** Pole ekwipunku albo pusty stos dla indeksu spoza zakresu. */
        public ItemStack pole(int indeks) {
            return indeks >= 0 && indeks < ekwipunek.size() ? ekwipunek.get(indeks) : ItemStack.EMPTY;
        }

        /**
         * Applies the same bounds rule as pole, using the armour list.
         */
        public ItemStack czescZbroi(int indeks) {
            return indeks >= 0 && indeks < zbroja.size() ? zbroja.get(indeks) : ItemStack.EMPTY;
        }
    }

    public static final Type<WalkaMigawkaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "walka_migawka"));

    public static final StreamCodec<RegistryFriendlyByteBuf, WalkaMigawkaPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> zapisz(buffer, payload),
            WalkaMigawkaPayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buffer, WalkaMigawkaPayload payload) {
        // Negative fight ids are sent as 0. A null message is sent as an empty string, and the
        // reader keeps it as an empty string.
        buffer.writeVarLong(Math.max(0, payload.walka()));
        buffer.writeUtf(payload.komunikat() == null ? "" : payload.komunikat(), 256);
        zapiszStrone(buffer, payload.zabojca());
        zapiszStrone(buffer, payload.ofiara());
    }

    private static void zapiszStrone(RegistryFriendlyByteBuf buffer, Strona strona) {
        // The field order must match odczytajStrone: nick, flag, seconds, selected slot, armour,
        // off hand, inventory.
        buffer.writeUtf(strona.nick() == null ? "" : strona.nick(), 32);
        buffer.writeBoolean(strona.migawka());
        buffer.writeVarInt(strona.sekundy());
        // Przesunięte o 1: wartość 0 oznacza brak wybranego slotu.
        buffer.writeVarInt(strona.wybrane() + 1);
        // A shorter armour list is padded with EMPTY by czescZbroi, and extra entries are ignored.
        for (int i = 0; i < ZBROJA; i++) {
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, strona.czescZbroi(i));
        }
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, strona.drugaReka());
        for (int i = 0; i < POLA; i++) {
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, strona.pole(i));
        }
    }

    private static WalkaMigawkaPayload odczytaj(RegistryFriendlyByteBuf buffer) {
        long walka = buffer.readVarLong();
        String komunikat = buffer.readUtf(256);
        // The two odczytajStrone calls run left to right, which matches the write order of killer
        // and then victim.
        return new WalkaMigawkaPayload(walka, komunikat, odczytajStrone(buffer), odczytajStrone(buffer));
    }

    private static Strona odczytajStrone(RegistryFriendlyByteBuf buffer) {
        String nick = buffer.readUtf(32);
        boolean migawka = buffer.readBoolean();
        int sekundy = buffer.readVarInt();
        // Undoes the +1 shift, so a wire 0 becomes -1 and a wire 5 becomes slot 4.
        int wybrane = buffer.readVarInt() - 1;
        List<ItemStack> zbroja = new ArrayList<>(ZBROJA);
        for (int i = 0; i < ZBROJA; i++) {
            zbroja.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
        }
        ItemStack drugaReka = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
        List<ItemStack> ekwipunek = new ArrayList<>(POLA);
        for (int i = 0; i < POLA; i++) {
            ekwipunek.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
        }
        return new Strona(nick, zbroja, drugaReka, ekwipunek, wybrane, sekundy, migawka);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
