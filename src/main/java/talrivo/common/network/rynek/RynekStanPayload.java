package talrivo.common.network.rynek;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan okna rynku: aktywna zakładka, strona i jej zawartość, limity oraz saldo.
 *
 * <p>Rozmiar pakietu ograniczony przez liczbę pól (36) i limity napisów.
 *
 * @param okno           id okna, którego dotyczy stan
 * @param zakladka       aktywna zakładka: {@link #ZAKLADKA_RYNEK}, {@link #ZAKLADKA_MOJE}
 *                       albo {@link #ZAKLADKA_ZLECENIA}
 * @param strona         numer aktualnie pokazanej strony
 * @param stron          liczba stron
 * @param pozycje        zawartość pól (0..36 elementów)
 * @param saldo          saldo gracza w monetach
 * @param prowizjaProcent procent prowizji od sprzedaży
 * @param oplataProcent  procent opłaty za złożenie zlecenia
 * @param oplataMinimum  minimum opłaty za złożenie zlecenia
 * @param moichOfert     ile ofert gracz ma aktualnie wystawionych
 * @param maksOfert      limit ofert na gracza
 * @param waznoscDni     ważność nowo wystawionej oferty w dniach
 * @param otwarty        czy rynek jest otwarty
 * @param komenda        czy wejście na rynek było przez komendę
 * @param komunikat      pusty albo komunikat dla gracza
 */
public record RynekStanPayload(int okno, int zakladka, int strona, int stron,
                               List<Pozycja> pozycje, long saldo, int prowizjaProcent,
                               int moichOfert, int maksOfert, int waznoscDni, boolean otwarty,
                               int moichZlecen, int maksZlecen,
                               int oplataProcent, long oplataMinimum,
                               int podatekProcent,
                               boolean komenda, String komunikat)
        implements CustomPacketPayload {

    /** Indeks zakładki rynku (katalog ofert). */
    public static final int ZAKLADKA_RYNEK = 0;
    /** Indeks zakładki moje. */
    public static final int ZAKLADKA_MOJE = 1;
    /** Indeks zakładki zlecenia. */
    public static final int ZAKLADKA_ZLECENIA = 2;

    /** Rodzaj pozycji na polu. */
    public enum Rodzaj {
        /** Oferta w katalogu rynku. */
        OFERTA,
        /** Własna oferta. */
        MOJA,
        /** Pozycja do odbioru. */
        DO_ODBIORU,
        /** Publiczne zlecenie kupna. */
        ZLECENIE,
        /** Własne zlecenie. */
        MOJE_ZLECENIE
    }

    /**
     * Jedna pozycja na polu.
     *
     * @param pole       indeks pola, 0..35
     * @param id         id oferty / zlecenia
     * @param rodzaj     rodzaj pozycji
     * @param cena       cena w monetach
     * @param nick       nick gracza powiązanego z pozycją
     * @param msDoKonca  ile ms do końca ważności
     * @param ilosc      ilość egzemplarzy
     * @param zebrano    ile egzemplarzy już zebrano
     */
    public record Pozycja(int pole, long id, Rodzaj rodzaj, long cena, String nick,
                          long msDoKonca, int ilosc, int zebrano) {}

    /** Typ pakietu. */
    public static final CustomPacketPayload.Type<RynekStanPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "rynek_stan"));

    /** Maksymalna liczba pozycji i pól. */
    private static final int MAKS_POZYCJI = 36;
    /** Limit znaków nicku w pakiecie. */
    private static final int MAKS_NICK = 16;
    /** Limit znaków komunikatu w pakiecie. */
    private static final int MAKS_KOMUNIKAT = 200;

    /** Kodek pakietu. */
    public static final StreamCodec<RegistryFriendlyByteBuf, RynekStanPayload> STREAM_CODEC =
            StreamCodec.of(RynekStanPayload::zapisz, RynekStanPayload::odczytaj);

    /** Niemutowalna kopia listy pozycji — żeby nikt nie mógł jej zmienić po utworzeniu pakietu. */
    public RynekStanPayload {
        // A null list or a null element throws NullPointerException.
        pozycje = List.copyOf(pozycje);
    }

    /** Zapisuje stan okna do bufora pakietu. */
    private static void zapisz(RegistryFriendlyByteBuf buf, RynekStanPayload w) {
        buf.writeVarInt(w.okno);
        buf.writeVarInt(w.zakladka);
        buf.writeVarInt(w.strona);
        buf.writeVarInt(w.stron);
        // More than 36 positions are cut to 36. The reader rejects any count above MAKS_POZYCJI,
        // so this cap keeps the two sides consistent.
        int ile = Math.min(w.pozycje.size(), MAKS_POZYCJI);
        buf.writeVarInt(ile);
        for (int i = 0; i < ile; i++) {
            Pozycja p = w.pozycje.get(i);
            // pole is not clamped here, yet the reader fails on anything outside 0..35, so callers
            // must keep it in that range.
            buf.writeVarInt(p.pole());
            buf.writeLong(p.id());
            // The ordinal of Rodzaj is sent, so reordering its constants changes what the client
            // decodes.
            buf.writeEnum(p.rodzaj());
            buf.writeLong(p.cena());
            // A null nick becomes ""; longer nicks are cut to 16 characters before writeUtf, which
            // would reject them otherwise.
            buf.writeUtf(przytnij(p.nick(), MAKS_NICK), MAKS_NICK);
            // Negative remaining time is sent as 0, and negative counts below are also sent as 0,
            // so the reader's non-negative check always passes for this writer's output.
            buf.writeLong(Math.max(0L, p.msDoKonca()));
            buf.writeVarInt(Math.max(0, p.ilosc()));
            buf.writeVarInt(Math.max(0, p.zebrano()));
        }
        // The order of these trailing fields must match the constructor arguments in odczytaj.
        buf.writeLong(w.saldo);
        buf.writeVarInt(w.prowizjaProcent);
        buf.writeVarInt(w.moichOfert);
        buf.writeVarInt(w.maksOfert);
        buf.writeVarInt(w.waznoscDni);
        buf.writeBoolean(w.otwarty);
        buf.writeVarInt(w.moichZlecen);
        buf.writeVarInt(w.maksZlecen);
        buf.writeVarInt(w.oplataProcent);
        buf.writeLong(w.oplataMinimum);
        buf.writeVarInt(w.podatekProcent);
        buf.writeBoolean(w.komenda);
        // A null message is sent as ""; text over 200 characters is cut to 200.
        buf.writeUtf(przytnij(w.komunikat, MAKS_KOMUNIKAT), MAKS_KOMUNIKAT);
    }

    /**
     * Odczytuje stan okna z bufora. Liczby, pola i rodzaje spoza zakresów
     * zgłaszają błąd dekodowania.
     */
    private static RynekStanPayload odczytaj(RegistryFriendlyByteBuf buf) {
        int okno = buf.readVarInt();
        int zakladka = buf.readVarInt();
        int strona = buf.readVarInt();
        int stron = buf.readVarInt();
        int ile = buf.readVarInt();
        // The count is checked before the list is allocated, so a bad value cannot size it; the
        // allowed range is 0..36.
        if (ile < 0 || ile > MAKS_POZYCJI) {
            throw new DecoderException("zła lista rynku");
        }
        Rodzaj[] rodzaje = Rodzaj.values();
        List<Pozycja> pozycje = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            int pole = buf.readVarInt();
            long id = buf.readLong();
            int numer = buf.readVarInt();
            // pole and the rank ordinal are checked right after they are read, before the rest of
            // the entry is consumed.
            if (pole < 0 || pole >= MAKS_POZYCJI || numer < 0 || numer >= rodzaje.length) {
                throw new DecoderException("zła pozycja rynku");
            }
            long cena = buf.readLong();
            String nick = buf.readUtf(MAKS_NICK);
            long ms = buf.readLong();
            int ilosc = buf.readVarInt();
            int zebrano = buf.readVarInt();
            // This mirrors the clamping in zapisz; only a foreign or damaged stream can have
            // negative values here.
            if (ilosc < 0 || zebrano < 0) {
                throw new DecoderException("zła pozycja rynku");
            }
            pozycje.add(new Pozycja(pole, id, rodzaje[numer], cena, nick, ms, ilosc, zebrano));
        }
        // Java evaluates arguments left to right, so these reads consume the buffer in the same
        // order zapisz wrote saldo through komunikat. zakladka, strona and the numbers below are
        // not range-checked.
        return new RynekStanPayload(okno, zakladka, strona, stron, pozycje,
                buf.readLong(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                buf.readVarInt(), buf.readBoolean(),
                buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readLong(),
                buf.readVarInt(),
                buf.readBoolean(), buf.readUtf(MAKS_KOMUNIKAT));
    }

    /**
     * Tnie tekst do maksymalnej liczby znaków wymaganej przez kodek; null daje pusty tekst.
     */
    private static String przytnij(String tekst, int maks) {
        if (tekst == null) return "";
        // The limit counts chars. For example, a 19-character nick with maks 16 keeps its first 16
        // characters.
        return tekst.length() <= maks ? tekst : tekst.substring(0, maks);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
