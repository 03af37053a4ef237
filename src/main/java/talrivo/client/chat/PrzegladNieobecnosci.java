package talrivo.client.chat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.LongPredicate;

/**
 * Przegląd wiadomości, które przyszły pod moją nieobecność.
 *
 * Tu tylko stan: numery wiadomości do obskoczenia po kolei i bieżąca pozycja.
 */
public final class PrzegladNieobecnosci {
    /** Numery wiadomości ze świeżej nieobecności, rosnąco. */
    private final List<Long> numery = new ArrayList<>();
    /** Indeks w {@link #numery}, od którego patrzę; -1 = przegląd nie trwa. */
    private int pozycja = -1;
    /** Czy podświetlać wszystkie wiadomości z przeglądu — tylko w pierwszym obiegu. */
    private boolean wszystkie;

    /** Zastępuje zestaw numerów i resetuje przegląd. */
    public synchronized void ustaw(Collection<Long> nowe) {
        numery.clear();
        // TreeSet sorts and removes duplicates. podswietlona relies on that ascending order for
        // its binary search.
        TreeSet<Long> rosnaco = new TreeSet<>(nowe);
        // 0 is the "nothing" value of nastepna and biezaca, so it can't be a real number.
        rosnaco.removeIf(numer -> numer <= 0);   // tylko dodatnie numery
        numery.addAll(rosnaco);
        koniec();
    }

    public synchronized boolean jest() {
        return !numery.isEmpty();
    }

    public synchronized boolean trwa() {
        return pozycja >= 0;
    }

    /** Idzie do kolejnej wiadomości (zawija się na początek). */
    public synchronized long nastepna() {
        // 0 means there is nothing to review.
        if (numery.isEmpty()) return 0;
        if (pozycja < 0) {
            pozycja = 0;
            wszystkie = true;        // pierwszy obieg: podświetl wszystkie
        } else if (pozycja + 1 < numery.size()) {
            pozycja++;
        } else {
            // Past the last entry it wraps to the first. From then on, highlighting is off.
            pozycja = 0;
            wszystkie = false;       // po zawinięciu już bez podświetlenia
        }
        return numery.get(pozycja);
    }

    public synchronized long biezaca() {
        return pozycja < 0 ? 0 : numery.get(pozycja);
    }

    /** Czy wiadomość należy do przeglądu i trwa jego pierwszy obieg. */
    public synchronized boolean podswietlona(long numer) {
        // Valid only while numery stays ascending; ustaw sorts it and odswiez only removes
        // entries.
        return wszystkie && Collections.binarySearch(numery, numer) >= 0;
    }

    public synchronized String licznik() {
        return pozycja < 0 ? null : (pozycja + 1) + "/" + numery.size();
    }

    public synchronized void koniec() {
        pozycja = -1;
        wszystkie = false;
    }

    /**
     * Zostawia tylko wpisy, które wciąż stoją na czacie.
     *
     * @return czy bieżący numer się zmienił
     */
    public synchronized boolean odswiez(LongPredicate naCzacie) {
        long bylo = biezaca();
        // Iterating backwards keeps remove(i) from shifting entries not yet visited.
        for (int i = numery.size() - 1; i >= 0; i--) {
            if (naCzacie.test(numery.get(i))) continue;
            numery.remove(i);
            // Removing an entry before the current one shifts it one left. Without this, the
            // review would skip an entry.
            if (i < pozycja) pozycja--;     // usunęło coś PRZED bieżącym — nie zgubić stanu przeglądu
        }
        if (numery.isEmpty()) koniec();
        else pozycja = Math.min(pozycja, numery.size() - 1);   // bieżący zniknął — nie kasuj trasy, domknij ją
        // Also true when the review ends because the list emptied.
        return biezaca() != bylo;
    }
}
