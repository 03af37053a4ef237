/*
 * Round-trips network payloads through their own STREAM_CODEC on a RegistryFriendlyByteBuf over an
 * unpooled Netty buffer. It checks that the decoded value matches the original and that no byte is
 * left unread. The zapisz helper only encodes. przez encodes and then decodes the same buffer, so
 * one reader index runs after one writer index, and any gap between bytes written and bytes read
 * fails the test. Other tests build buffers by hand to feed the decoders over-cap counts, an
 * over-long string and an enum ordinal one past the end, each expecting DecoderException. Lists
 * over a reader cap must be trimmed while the fields after them stay aligned.
 */
package talrivo.common.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import talrivo.common.network.boss.BossKoniecPayload;
import talrivo.common.network.groby.ZaznaczeniePayload;
import talrivo.common.network.krolowie.TytulyPayload;
import talrivo.common.network.poczta.PocztaCzekaPayload;
import talrivo.common.network.pwarp.PwarpAkcjaPayload;
import talrivo.common.network.rynek.RynekAkcjaPayload;
import talrivo.common.network.skiny.SkinyPayload;
import talrivo.common.network.skrzynki.SkrzynkaLosowaniePayload;
import talrivo.common.network.wyscigi.WyscigStartPayload;
import talrivo.common.network.zadania.NagrodaPayload;

class PayloadyTest {

    /**
     * Encodes into a fresh growable buffer and returns it with nothing read yet. The unchecked
     * cast widens the codec's value type to Object so any payload can be passed, which means the
     * compiler no longer checks that the value fits the codec.
     */
    private static RegistryFriendlyByteBuf zapisz(StreamCodec<? super RegistryFriendlyByteBuf, ?> kodek, Object wartosc) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        @SuppressWarnings("unchecked")
        StreamCodec<? super RegistryFriendlyByteBuf, Object> k = (StreamCodec<? super RegistryFriendlyByteBuf, Object>) kodek;
        k.encode(buf, wartosc);
        return buf;
    }

    /** Encodes and decodes through the payload's own codec; every written byte must be read. */
    private static <T> T przez(StreamCodec<? super RegistryFriendlyByteBuf, T> kodek, T wartosc) {
        RegistryFriendlyByteBuf buf = zapisz(kodek, wartosc);
        // Reads from the same buffer, starting at reader index 0 where encoding began.
        T wynik = kodek.decode(buf);
        // A nonzero remainder means the decoder consumed fewer bytes than the encoder wrote.
        assertEquals(0, buf.readableBytes());
        return wynik;
    }

    @Test
    void prostePolaWracajaRowne() {
        var poczta = new PocztaCzekaPayload(true, 3, 200, 70_000);
        assertEquals(poczta, przez(PocztaCzekaPayload.STREAM_CODEC, poczta));
        // A negative X and a negative Y cover signed coordinates. The first Optional is present
        // and the second empty, so both branches of the optional field go through.
        var zaznaczenie = new ZaznaczeniePayload("minecraft:overworld", Optional.of(new BlockPos(-30_000, -64, 12)), Optional.empty());
        assertEquals(zaznaczenie, przez(ZaznaczeniePayload.STREAM_CODEC, zaznaczenie));
        // Two random UUID keys, one with a negative value. Map equality ignores order, so Map.of's
        // unspecified iteration order does not matter.
        var skiny = new SkinyPayload(true, Map.of(UUID.randomUUID(), 7, UUID.randomUUID(), -1));
        assertEquals(skiny, przez(SkinyPayload.STREAM_CODEC, skiny));
    }

    @Test
    void rodzajeIdaJakoNumerKolejny() {
        // A kind with a negative number and non-empty text must come back equal as a whole record.
        var pwarp = new PwarpAkcjaPayload(PwarpAkcjaPayload.Rodzaj.WYCZYSC_OCENY, 5, -2, "opis");
        assertEquals(pwarp, przez(PwarpAkcjaPayload.STREAM_CODEC, pwarp));
        // Written with writeEnum, read back with readVarInt by hand.
        var rynek = new RynekAkcjaPayload(9, RynekAkcjaPayload.Rodzaj.ANULUJ_ZLECENIE, 1L << 40, -5);
        RynekAkcjaPayload wynik = przez(RynekAkcjaPayload.STREAM_CODEC, rynek);
        // Only the kind and the item are checked, because ItemStack has no value equality and
        // would make a whole-record assertEquals fail.
        assertEquals(RynekAkcjaPayload.Rodzaj.ANULUJ_ZLECENIE, wynik.rodzaj());
        // The payload was built without an item, and decoding must return the shared EMPTY
        // instance itself, not merely an empty stack.
        assertSame(ItemStack.EMPTY, wynik.przedmiot());
    }

    @Test
    void przedmiotyITekstyWracajaRowne() {
        ItemStack nazwany = new ItemStack(Items.BOW);
        nazwany.set(DataComponents.CUSTOM_NAME, Component.literal("Łuk").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        // The list mixes a stack of 12, EMPTY, and a stack whose custom name has a colour and bold
        // style. All three must survive in order.
        var losowanie = new SkrzynkaLosowaniePayload("{\"a\":1}", List.of(new ItemStack(Items.ARROW, 12), ItemStack.EMPTY, nazwany));
        SkrzynkaLosowaniePayload wynik = przez(SkrzynkaLosowaniePayload.STREAM_CODEC, losowanie);
        // listMatches compares the stacks pairwise by item, count and components, since ItemStack
        // equals is identity.
        assertTrue(ItemStack.listMatches(losowanie.nagrody(), wynik.nagrody()));

        // Component has value equality, so the whole payload is compared. This covers a
        // translatable key with one Component argument and one plain String argument, plus a style
        // on the translatable.
        var nagroda = new NagrodaPayload(NagrodaPayload.ZADANIA,
                Component.literal("Nagroda: ").append(Component.translatable("item.talrivo.x", Component.literal("3"), "szt.").withStyle(ChatFormatting.GREEN)));
        assertEquals(nagroda, przez(NagrodaPayload.STREAM_CODEC, nagroda));
    }

    @Test
    void listyPonadLimitOdczytuNiePrzesuwajaReszty() {
        // One entry past what the reader keeps: the reader gets its cap and the fields after it.
        List<BossKoniecPayload.Uczestnik> gracze = Collections.nCopies(33, new BossKoniecPayload.Uczestnik("Ala", 5, 3));
        // 33 participants against a read cap of 32. Since przez requires every byte to be read,
        // the decoder must still skip the 33rd entry, and odnowaSekund must still read 90.
        BossKoniecPayload koniec = przez(BossKoniecPayload.STREAM_CODEC, new BossKoniecPayload(false, "Bodvarr", false, gracze, 90));
        assertEquals(32, koniec.uczestnicy().size());
        assertEquals(90, koniec.odnowaSekund());
        // 17 titles in the first entry are trimmed to 16. The empty second entry staying at 0
        // shows that reading resumed exactly at the start of the next entry.
        var wpis = new TytulyPayload.Wpis("Ala", Collections.nCopies(17, "Król"));
        TytulyPayload tytuly = przez(TytulyPayload.STREAM_CODEC, new TytulyPayload(List.of(wpis, new TytulyPayload.Wpis("Bob", List.of()))));
        assertEquals(List.of(16, 0), tytuly.wpisy().stream().map(w -> w.tytuly().size()).toList());
        var zawodnik = new WyscigStartPayload.Zawodnik(UUID.randomUUID(), "Ala", "szczur", "Rysiek", 3, (byte) 1, (byte) 0, new int[4], true);
        // 17 racers are trimmed to 16, and no bytes may be left over after the skipped one.
        WyscigStartPayload start = przez(WyscigStartPayload.STREAM_CODEC, new WyscigStartPayload(1, "minecraft:overworld", 0, 64, 0, 90, "owal", 3, 100, 7L, Collections.nCopies(17, zawodnik)));
        assertEquals(16, start.zawodnicy().size());
    }

    @Test
    void odczytPilnujeGranic() {
        // More rewards than the list allows: refused on write and on read.
        List<ItemStack> zaDuzo = Collections.nCopies(SkrzynkaLosowaniePayload.MAKS_NAGROD + 1, ItemStack.EMPTY);
        // Only RuntimeException is required of the encoder, so the exact exception type on write
        // is not pinned.
        assertThrows(RuntimeException.class, () -> zapisz(SkrzynkaLosowaniePayload.STREAM_CODEC, new SkrzynkaLosowaniePayload("", zaDuzo)));
        RegistryFriendlyByteBuf lista = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // An empty string first, as the payload's first field, then a count one past the cap with
        // no item bytes after it.
        lista.writeUtf("");
        lista.writeVarInt(SkrzynkaLosowaniePayload.MAKS_NAGROD + 1);
        assertThrows(DecoderException.class, () -> SkrzynkaLosowaniePayload.STREAM_CODEC.decode(lista));

        // A string longer than the reader's limit.
        RegistryFriendlyByteBuf tekst = zapisz(PwarpAkcjaPayload.STREAM_CODEC, new PwarpAkcjaPayload(PwarpAkcjaPayload.Rodzaj.OPIS, 1, 1, ""));
        // Drops the final byte, the zero length prefix of the empty string, so the next write
        // takes its place.
        tekst.unwrap().writerIndex(tekst.unwrap().writerIndex() - 1);
        // 241 x's are written with a writer limit of 1000, so only the reader's own limit, which
        // is below 241, can refuse them.
        tekst.writeUtf("x".repeat(241), 1000);
        assertThrows(DecoderException.class, () -> PwarpAkcjaPayload.STREAM_CODEC.decode(tekst));

        // A kind number past the enum and a count past the payload's own cap.
        RegistryFriendlyByteBuf rodzaj = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Fields in the order RynekAkcjaPayload reads them: the number 1, then a kind ordinal
        // equal to values().length (one past the last constant), two longs, and a VarInt 0.
        rodzaj.writeVarInt(1).writeVarInt(RynekAkcjaPayload.Rodzaj.values().length).writeLong(0).writeLong(0).writeVarInt(0);
        assertThrows(DecoderException.class, () -> RynekAkcjaPayload.STREAM_CODEC.decode(rodzaj));
        RegistryFriendlyByteBuf skiny = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // The flag true, then a map count of 4097, which is above SkinyPayload's own cap.
        skiny.writeBoolean(true).writeVarInt(4097);
        assertThrows(DecoderException.class, () -> SkinyPayload.STREAM_CODEC.decode(skiny));
    }
}
