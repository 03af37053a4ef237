package talrivo.common.handel;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.function.LongSupplier;

/**
 * Limit prob w przesuwanym oknie czasu, liczony osobno dla kazdego klucza.
 */
public final class OknoLimitu<K> {

    private final LongSupplier zegarMs;
    /**
     * Plain HashMap and deques: all calls are expected from one thread.
     */
    private final Map<K, ArrayDeque<Long>> zdarzenia = new HashMap<>();

    public OknoLimitu(LongSupplier zegarMs) {
        this.zegarMs = Objects.requireNonNull(zegarMs, "zegarMs");
    }

    /**
     * @return 0 gdy proba jest dozwolona, inaczej ile ms trzeba czekac.
     *         Przy limit<=0 proba nigdy nie jest dozwolona.
     */
    public long sprobuj(K klucz, int limit, long oknoMs) {
        long teraz = zegarMs.getAsLong();
        if (limit <= 0) {
            // Nothing is recorded here, and the caller is told to wait at least a whole window.
            return Math.max(1L, oknoMs);
        }
        // An entry is created for every key seen. Only zapomnij or sprzataj remove it.
        ArrayDeque<Long> kolejka = zdarzenia.computeIfAbsent(klucz, k -> new ArrayDeque<>());
        usunStare(kolejka, teraz, oknoMs);
        if (kolejka.size() < limit) {
            kolejka.addLast(teraz);
            return 0L;
        }
        // Refused attempts are not recorded. Wait until the oldest attempt leaves the window:
        // limit 3, window 1000, oldest at 200, now 900 gives 300 ms.
        return Math.max(1L, kolejka.peekFirst() + oknoMs - teraz);
    }

    /** Usuwa zapamietane proby klucza. */
    public void zapomnij(K klucz) {
        zdarzenia.remove(klucz);
    }

    /** Usuwa proby starsze niz najdluzsze okno oraz puste kolejki. */
    public void sprzataj(long najdluzszeOknoMs) {
        long teraz = zegarMs.getAsLong();
        Iterator<ArrayDeque<Long>> kolejki = zdarzenia.values().iterator();
        while (kolejki.hasNext()) {
            ArrayDeque<Long> kolejka = kolejki.next();
            usunStare(kolejka, teraz, najdluzszeOknoMs);
            if (kolejka.isEmpty()) {
                kolejki.remove();
            }
        }
    }

    /** Usuwa z poczatku kolejki proby spoza okna. */
    private static void usunStare(ArrayDeque<Long> kolejka, long teraz, long oknoMs) {
        // An attempt exactly oknoMs old is already outside the window.
        while (!kolejka.isEmpty() && kolejka.peekFirst() <= teraz - oknoMs) {
            kolejka.pollFirst();
        }
    }
}
