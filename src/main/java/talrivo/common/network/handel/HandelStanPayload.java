/*
 * Sends the full state of one trade window to the client, stamped with a revision number. The
 * writer normalises values on the way out: it cuts strings, clamps the lock time to
 * 0..MAKS_BLOKADA_MS, the fee to 0..100 and amounts and counts to zero or more, and masks the six
 * field bitmaps with MASKA_POL. The reader reads the same fields in the same order, masks the
 * bitmaps again, checks the Blokada number, and rejects negative numbers or a fee above 100. Field
 * order in zapisz and odczytaj must stay identical.
 */
package talrivo.common.network.handel;

import io.netty.handler.codec.DecoderException;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Pełny stan okna handlu wysłany serwerem do klienta, z numerem rewizji.
 * Maski pól przesyłane są obcięte do {@link #MASKA_POL}.
 */
public record HandelStanPayload(
        int okno,
        int rewizja,
        UUID partner,
        String partnerNick,
        boolean jaAkceptuje,
        boolean onAkceptuje,
        /** Milisekundy do odblokowania akceptacji (0 = odblokowany). */
        int blokadaMs,
        /** Kwota zadeklarowana przeze mnie. */
        long mojaKwota,
        /** Kwota zadeklarowana przez partnera. */
        long jegoKwota,
        long mojeSaldo,
        boolean bankWlaczony,
        /** Stawka opłaty w procentach (0..100). */
        int oplataProcent,
        int mojeWolne,
        int mojeWolnePo,
        int mojeBrakuje,
        int jegoWolne,
        int jegoWolnePo,
        int jegoBrakuje,
        long chceOdeMnie,
        long mojeChce,
        long nieChceMojego,
        long mojeNieChce,
        long spelnioneMoje,
        long spelnioneJego,
        /** Co blokuje akceptację. */
        Blokada blokada,
        /** Komunikat wyciszenia; puste = brak. */
        String wyciszenie
) implements CustomPacketPayload {
    /** Maska 36-bitowa pól. */
    public static final long MASKA_POL = 68719476735L;

    /** Sufit długości nicku. */
    private static final int MAKS_NICK = 16;
    /** Sufit długości komunikatu wyciszenia. */
    private static final int MAKS_WYCISZENIE = 64;
    /** Sufit pola [blokadaMs] na sieci. */
    private static final int MAKS_BLOKADA_MS = 10000;

    /** Co blokuje akceptację. */
    public enum Blokada {
        /** Nic, blokady nie ma. */
        BRAK,
        KURSOR,
        ZMIANA,
        PUSTA,
        MIEJSCE,
        KONTO;

    }

    /**
     * Identifies this payload as talrivo:handel_stan; type() returns it.
     */
    public static final CustomPacketPayload.Type<HandelStanPayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "handel_stan"));

    public static final StreamCodec<RegistryFriendlyByteBuf, HandelStanPayload> STREAM_CODEC = StreamCodec.of(
            HandelStanPayload::zapisz,
            HandelStanPayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buf, HandelStanPayload w) {
        buf.writeVarInt(w.okno());
        buf.writeVarInt(w.rewizja());
        buf.writeUUID(w.partner());
        // Null becomes an empty string and longer names are cut to 16 chars, the same limit the
        // reader passes to readUtf.
        buf.writeUtf(przytnij(w.partnerNick(), MAKS_NICK), MAKS_NICK);
        buf.writeBoolean(w.jaAkceptuje());
        buf.writeBoolean(w.onAkceptuje());
        // Clamped into 0..10000 before sending, e.g. 12500 is sent as 10000 and -3 as 0.
        buf.writeVarInt(Math.max(0, Math.min(MAKS_BLOKADA_MS, w.blokadaMs())));
        // Amounts and the balance are sent as VarLongs floored at zero, so the reader's negative
        // check never fires on output from this writer.
        buf.writeVarLong(Math.max(0L, w.mojaKwota()));
        buf.writeVarLong(Math.max(0L, w.jegoKwota()));
        buf.writeVarLong(Math.max(0L, w.mojeSaldo()));
        buf.writeBoolean(w.bankWlaczony());
        // The fee is clamped into 0..100, e.g. 150 is sent as 100.
        buf.writeVarInt(Math.max(0, Math.min(100, w.oplataProcent())));
        buf.writeVarInt(Math.max(0, w.mojeWolne()));
        buf.writeVarInt(Math.max(0, w.mojeWolnePo()));
        buf.writeVarInt(Math.max(0, w.mojeBrakuje()));
        buf.writeVarInt(Math.max(0, w.jegoWolne()));
        buf.writeVarInt(Math.max(0, w.jegoWolnePo()));
        buf.writeVarInt(Math.max(0, w.jegoBrakuje()));
        // Masking clears every bit above MASKA_POL, so only the field bits reach the wire.
        buf.writeLong(w.chceOdeMnie() & MASKA_POL);
        buf.writeLong(w.mojeChce() & MASKA_POL);
        buf.writeLong(w.nieChceMojego() & MASKA_POL);
        buf.writeLong(w.mojeNieChce() & MASKA_POL);
        buf.writeLong(w.spelnioneMoje() & MASKA_POL);
        buf.writeLong(w.spelnioneJego() & MASKA_POL);
        // Written as the ordinal VarInt; reordering Blokada constants changes what each number
        // means to the reader.
        buf.writeEnum(w.blokada());
        // An empty string here means no mute message, and null is sent as empty.
        buf.writeUtf(przytnij(w.wyciszenie(), MAKS_WYCISZENIE), MAKS_WYCISZENIE);
    }

    private static HandelStanPayload odczytaj(RegistryFriendlyByteBuf buf) {
        int okno = buf.readVarInt();
        int rewizja = buf.readVarInt();
        UUID partner = buf.readUUID();
        String partnerNick = buf.readUtf(MAKS_NICK);
        boolean jaAkceptuje = buf.readBoolean();
        boolean onAkceptuje = buf.readBoolean();
        int blokadaMs = buf.readVarInt();
        long mojaKwota = buf.readVarLong();
        long jegoKwota = buf.readVarLong();
        long mojeSaldo = buf.readVarLong();
        boolean bankWlaczony = buf.readBoolean();
        int oplataProcent = buf.readVarInt();
        int mojeWolne = buf.readVarInt();
        int mojeWolnePo = buf.readVarInt();
        int mojeBrakuje = buf.readVarInt();
        int jegoWolne = buf.readVarInt();
        int jegoWolnePo = buf.readVarInt();
        int jegoBrakuje = buf.readVarInt();
        // Masking again on read clears any higher bits a sender may have set, so the record never
        // holds bits outside MASKA_POL.
        long chceOdeMnie = buf.readLong() & MASKA_POL;
        long mojeChce = buf.readLong() & MASKA_POL;
        long nieChceMojego = buf.readLong() & MASKA_POL;
        long mojeNieChce = buf.readLong() & MASKA_POL;
        long spelnioneMoje = buf.readLong() & MASKA_POL;
        long spelnioneJego = buf.readLong() & MASKA_POL;
        int numerBlokady = buf.readVarInt();
        Blokada[] blokady = Blokada.values();
        // Checked before indexing, so an unknown number such as 6 ends in a DecoderException
        // instead of an array index error.
        if (numerBlokady < 0 || numerBlokady >= blokady.length) {
            throw new DecoderException("zły powód blokady w stanie handlu: " + numerBlokady);
        }
        String wyciszenie = buf.readUtf(MAKS_WYCISZENIE);
        // Odrzuca stan z liczbami spoza zakresu.
        if (blokadaMs < 0
                || oplataProcent < 0 || oplataProcent > 100
                || mojaKwota < 0 || jegoKwota < 0 || mojeSaldo < 0
                || mojeWolne < 0 || mojeWolnePo < 0 || mojeBrakuje < 0
                || jegoWolne < 0 || jegoWolnePo < 0 || jegoBrakuje < 0) {
            // zapisz clamps the same fields, so this check fires only on a stream it did not
            // produce.
            throw new DecoderException("zły stan handlu");
        }
        return new HandelStanPayload(okno, rewizja, partner, partnerNick, jaAkceptuje, onAkceptuje, blokadaMs,
                mojaKwota, jegoKwota, mojeSaldo, bankWlaczony, oplataProcent, mojeWolne, mojeWolnePo, mojeBrakuje,
                jegoWolne, jegoWolnePo, jegoBrakuje, chceOdeMnie, mojeChce, nieChceMojego, mojeNieChce,
                spelnioneMoje, spelnioneJego, blokady[numerBlokady], wyciszenie);
    }

    /**
     * Same cut as the other payloads; e.g. a 20-char nick becomes 16 chars, or 15 if the char at
     * index 15 is a high surrogate.
     */
    private static String przytnij(String tekst, int maks) {
        if (tekst == null) {
            return "";
        }
        if (tekst.length() <= maks) {
            return tekst;
        }
        int koniec = Character.isHighSurrogate(tekst.charAt(maks - 1)) ? maks - 1 : maks;
        return tekst.substring(0, koniec);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
