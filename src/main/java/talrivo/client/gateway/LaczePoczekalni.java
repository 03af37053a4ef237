package talrivo.client.gateway;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import talrivo.common.szyfr.Szyfrowanie;

/**
 * Łącze poczekalni w trybie pytanie–odpowiedź: każde zapytanie dostaje jedną porcję danych
 * z kolejki, dane z najbliższego {@link #wyslij} albo pustą odpowiedź po upływie czasu.
 */
final class LaczePoczekalni implements LaczeSesji {
    static final long CZAS_ODPOWIEDZI_MS = 4_000;

    private static final byte[] PUSTA = new byte[0];

    private final Runnable rozlacz;
    private final long czasOdpowiedziMs;
    /** Szyfrowanie pobierane przy każdej wysyłce. */
    private final Supplier<Szyfrowanie> szyfr;
    private final Queue<byte[]> doWyslania = new ArrayDeque<>();

    private CompletableFuture<byte[]> otwarte;
    private boolean koniec;

    /**
     * @param rozlacz wywoływany po {@link #zamknij}
     */
    LaczePoczekalni(Runnable rozlacz, Supplier<Szyfrowanie> szyfr) {
        this(rozlacz, CZAS_ODPOWIEDZI_MS, szyfr);
    }

    LaczePoczekalni(Runnable rozlacz, long czasOdpowiedziMs) {
        this(rozlacz, czasOdpowiedziMs, () -> Szyfrowanie.BRAK);
    }

    LaczePoczekalni(Runnable rozlacz, long czasOdpowiedziMs, Supplier<Szyfrowanie> szyfr) {
        this.rozlacz = rozlacz;
        this.czasOdpowiedziMs = czasOdpowiedziMs;
        this.szyfr = szyfr;
    }

    /**
     * Odpowiedź na kolejne zapytanie — dane z kolejki, dane z najbliższego {@link #wyslij}
     * albo pusta tablica po upływie czasu odpowiedzi. Poprzednie otwarte zapytanie dostaje
     * pustą odpowiedź.
     */
    synchronized CompletableFuture<byte[]> pytanie() {
        // A new request first releases the previous waiting one with an empty answer, so at most
        // one request is ever waiting.
        oddajPusto();
        byte[] gotowa = doWyslania.poll();
        // After closing, the queue is empty and every request gets an empty answer at once.
        if (koniec || gotowa != null) {
            return CompletableFuture.completedFuture(
                    gotowa != null ? gotowa : PUSTA);
        }
        // On timeout the future completes with PUSTA while the field still holds it.
        otwarte = new CompletableFuture<byte[]>()
                .completeOnTimeout(PUSTA, czasOdpowiedziMs, TimeUnit.MILLISECONDS);
        return otwarte;
    }

    @Override
    public synchronized boolean otwarte() {
        return !koniec;
    }

    @Override
    public synchronized void wyslij(String json) {
        if (koniec) {
            // Sending after close is an error, not a silent drop.
            throw new IllegalStateException("Poczekalnia już zamknięta");
        }
        // The encryption is read at send time, so a change affects only later messages. Bytes
        // already queued keep their old encoding.
        byte[] dane = TrescLacza.zakoduj(json, szyfr.get());
        // complete returns false when the waiting request has already timed out. The data then
        // goes to the queue for the next request instead of being lost.
        if (otwarte != null && otwarte.complete(dane)) {
            otwarte = null;
        } else {
            doWyslania.add(dane);
        }
    }

    /** Zamyka łącze: czyści kolejkę, a otwarte zapytanie dostaje pustą odpowiedź. */
    synchronized void wpuszczony() {
        koniec = true;
        doWyslania.clear();
        oddajPusto();
    }

    @Override
    public void zamknij() {
        // The lock is released before rozlacz runs.
        wpuszczony();
        rozlacz.run();
    }

    private void oddajPusto() {
        if (otwarte != null) {
            otwarte.complete(PUSTA);
            otwarte = null;
        }
    }
}
