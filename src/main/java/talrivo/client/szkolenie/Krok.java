package talrivo.client.szkolenie;

import java.util.List;
import java.util.function.Supplier;

/**
 * Jeden krok szkolenia: tytuł, kilka linii wyjaśnienia i opcjonalna ramka
 * wokół kawałka ekranu, którego krok dotyczy. Widgety żyją tyle, ile otwarty
 * ekran, dlatego szkolenie nie trzyma „tego przycisku" na stałe: pyta o jego
 * miejsce w chwili rysowania, przez {@link #ramka} (czwórki x, y, szer, wys).
 * Brak ramki albo zły jej kształt — dymek staje na środku ekranu.
 */
public record Krok(
        String id,
        String tytul,
        List<String> linie,
        Supplier<int[]> ramka) {

    /** Wygodny konstruktor: id, tytuł, wskaźnik (może być {@code null}) i linie. */
    public static Krok krok(String id, String tytul, Supplier<int[]> ramka, String... linie) {
        // List.of rejects null lines and returns a list that cannot be changed later, so a step's
        // text is fixed once it is built.
        return new Krok(id, tytul, List.of(linie), ramka);
    }
}
