package talrivo.client.kropelka;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Pamięć psotki: wpisy z komendą, której są odpowiedzią, i ich liniami, oraz
 * licznik nieprzeczytanych. Nie wie nic o ekranach.
 */
public final class HistoriaKropelki {

    /** Granica pamięci — najstarsze wpisy giną same. */
    static final int LIMIT = 200;

    /**
     * Okno sklejania: kolejna linia z tą samą komendą, która przyszła w tym
     * czasie od poprzedniej, dopisuje się do ostatniego wpisu zamiast tworzyć
     * nowy.
     */
    static final long SKLEJANIE_MS = 1500L;

    /**
     * Jeden wpis w historii: czas, komenda, której odpowiedzią jest, i jej
     * linie. Pusta komenda oznacza wiadomość bez komendy.
     */
    public record Wpis(long czas, String komenda, List<Component> linie) {
    }

    private final ArrayDeque<Wpis> wpisy = new ArrayDeque<>();
    /**
     * MIN_VALUE / 2 keeps teraz - ostatnioDopisano from overflowing. With MIN_VALUE the difference
     * would wrap negative, pass the <= SKLEJANIE_MS test, and merge into a stale entry.
     */
    private long ostatnioDopisano = Long.MIN_VALUE / 2;
    /** Nowe wpisy, których gracz jeszcze nie widział. */
    private int nieprzeczytane;

    /** Dopisuje wiadomość i liczy ją jako nieprzeczytaną. */
    public synchronized Wpis dodaj(long teraz, String komenda, Component tresc) {
        return dodaj(teraz, komenda, tresc, true);
    }

    /** Wariant z wyborem, czy nowy wpis liczy się jako nieprzeczytany. */
    public synchronized Wpis dodaj(long teraz, String komenda, Component tresc, boolean niewidziana) {
        // A null command is stored as "", so later equals and isEmpty calls never see null.
        String nazwa = komenda == null ? "" : komenda;

        Wpis ostatni = wpisy.peekLast();
        // A merge keeps the entry's original time but restarts the window from this line. Lines
        // arriving ≤ 1500 ms apart keep growing one entry, and merged lines never add to the
        // unread count.
        if (ostatni != null
                && ostatni.komenda().equals(nazwa)
                && teraz - ostatnioDopisano <= SKLEJANIE_MS) {
            List<Component> linie = new ArrayList<>(ostatni.linie());
            linie.add(tresc);
            // Entries are immutable records with immutable lists, so the last entry is replaced
            // rather than changed.
            Wpis sklejony = new Wpis(ostatni.czas(), nazwa, List.copyOf(linie));
            wpisy.pollLast();
            wpisy.addLast(sklejony);
            ostatnioDopisano = teraz;
            return sklejony;
        }

        Wpis nowy = new Wpis(teraz, nazwa, List.of(tresc));
        wpisy.addLast(nowy);
        ostatnioDopisano = teraz;
        if (niewidziana) {
            nieprzeczytane++;
        }

        // Trimming happens only here, because a merge never changes the size.
        while (wpisy.size() > LIMIT) {
            wpisy.pollFirst();
        }
        return nowy;
    }

    public synchronized Wpis ostatni() {
        return wpisy.peekLast();
    }

    /**
     * Ostatnie wpisy z komendą, od najstarszej. Pomija wpisy bez komendy
     * i wpisy serwera.
     */
    public synchronized List<Wpis> ostatnieKomendy(int ile) {
        List<Wpis> wynik = new ArrayList<>();
        Iterator<Wpis> odKonca = wpisy.descendingIterator();
        while (odKonca.hasNext() && wynik.size() < ile) {
            Wpis wpis = odKonca.next();
            // Empty and "serwer" entries are skipped and do not count towards ile.
            if (!wpis.komenda().isEmpty() && !"serwer".equals(wpis.komenda())) {
                wynik.add(wpis);
            }
        }
        // Collected newest first, then reversed to oldest first.
        Collections.reverse(wynik);
        return wynik;
    }

    /** Ostatnie {@code ile} wpisów, od najstarszego. */
    public synchronized List<Wpis> ostatnie(int ile) {
        List<Wpis> wynik = new ArrayList<>();
        Iterator<Wpis> odKonca = wpisy.descendingIterator();
        while (odKonca.hasNext() && wynik.size() < ile) {
            wynik.add(odKonca.next());
        }
        Collections.reverse(wynik);
        return wynik;
    }

    /** Cała historia od najnowszego wpisu. */
    public synchronized List<Wpis> odNajnowszego() {
        List<Wpis> lista = new ArrayList<>(wpisy);
        Collections.reverse(lista);
        return lista;
    }

    /**
     * Pozycja po przejściu po historii z klawiatury.
     *
     * @param obecna   bieżąca pozycja; {@code -1} oznacza puste pole
     * @param kierunek ujemny idzie wstecz, dodatni naprzód
     * @param ile      liczba pozycji w historii
     * @return następna pozycja albo {@code -1}, gdy ruch wraca do pustego pola
     */
    public static int nastepna(int obecna, int kierunek, int ile) {
        // For ile = 3, going back from -1 gives 2, from 0 stays 0, and forward from 2 or from -1
        // gives -1.
        if (ile <= 0) {
            return -1;
        }
        if (kierunek < 0) {
            return obecna < 0 || obecna >= ile ? ile - 1 : Math.max(0, obecna - 1);
        }
        return obecna < 0 || obecna + 1 >= ile ? -1 : obecna + 1;
    }

    public synchronized int rozmiar() {
        return wpisy.size();
    }

    /** Ile wpisów przyszło, zanim gracz zobaczył historię. */
    public synchronized int nieprzeczytane() {
        return nieprzeczytane;
    }

    /** Dolicza nieprzeczytane; ujemne wartości są pomijane. */
    public synchronized void niewidziane(int ile) {
        // Negative values add nothing, so the counter cannot be lowered here.
        nieprzeczytane += Math.max(0, ile);
    }

    /** Zeruje licznik nieprzeczytanych. */
    public synchronized void przeczytane() {
        nieprzeczytane = 0;
    }

    /** Czyści całą historię. */
    public synchronized void wyczysc() {
        wpisy.clear();
        nieprzeczytane = 0;
        ostatnioDopisano = Long.MIN_VALUE / 2;
    }
}
