package talrivo.client.hologramy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

/**
 * Matematyka animacji paneli w świecie, liczona według zegara <b>ściennego</b>:
 * <ul>
 *   <li>{@link #unoszenie} — sinusoidalny ruch panelu w pionie;</li>
 *   <li>{@link #wejscie} — krótkie rozwinięcie przy pojawieniu się w zasięgu;</li>
 *   <li>{@link #blysk} — połysk przejeżdżający po tytule, zmieniający kolory
 *       kopii stylów poszczególnych znaków, więc dotyczy tylko rysowanego tytułu.</li>
 * </ul>
 */
public final class AnimacjePanelu {

    /** Czas wejścia przy pojawieniu się w zasięgu. */
    public static final long CZAS_WEJSCIA_MS = 450L;
    /** Okres cyklu połysku. */
    public static final long OKRES_BLYSKU_MS = 4500L;
    /** Jak długo połysk przejeżdża; przez resztę cyklu tytuł jest bez połysku. */
    public static final long PRZEJAZD_BLYSKU_MS = 1400L;

    /** Pojedynczy znak tytułu: kod punktu i jego styl. */
    public record Znak(int cp, Style styl) {}

    private AnimacjePanelu() {}

    /** Przesunięcie fazy 0..2π wyliczone z {@code hashCode} klucza — panele nie kołyszą się w tym samym tempie. */
    public static double faza(Object klucz) {
        // Uses the low 16 bits of the hash. Example: 0x8000 gives 32768/65535 ≈ 0.5, so the phase
        // is about π. A null key throws.
        return ((klucz.hashCode() & 0xFFFF) / 65535.0) * Math.PI * 2.0;
    }

    /**
     * Rozkłada {@code FormattedCharSequence} wiersza na listę znaków z ich stylami,
     * aby {@link #blysk} mógł zmieniać kolor pojedynczych znaków.
     */
    public static List<Znak> znaki(FormattedCharSequence linia) {
        List<Znak> wynik = new ArrayList<>();
        // Returning true keeps the walk going to the last character. The position index is
        // ignored.
        linia.accept((i, styl, cp) -> {
            wynik.add(new Znak(cp, styl));
            return true;
        });
        return wynik;
    }

    /**
     * Bieżące pionowe przesunięcie unoszenia (w blokach): sinusoida o amplitudzie
     * {@code amplituda} i okresie {@code okres} ms; {@code faza} przesuwa start.
     */
    public static double unoszenie(long teraz, double okres, double amplituda, double faza) {
        // With okres 4000 ms, one full sway takes 4 s. The phase shifts the start of the wave.
        return Math.sin((teraz / okres) * Math.PI * 2.0 + faza) * amplituda;
    }

    /** Postęp wejścia {@code 0→1} od {@code od} do {@code teraz}, wygładzony. */
    public static float wejscie(long od, long teraz) {
        // Example: 225 ms after od, t = 0.5, and the eased value is 0.875.
        return wygladz(Math.min(1.0f, (teraz - od) / (float) CZAS_WEJSCIA_MS));
    }

    /**
     * Tytuł z połyskiem: rozjaśniony impuls przesuwa się od <b>lewej do prawej</b>
     * przez {@link #PRZEJAZD_BLYSKU_MS} każdego cyklu {@link #OKRES_BLYSKU_MS}; poza
     * przejazdem zwracana jest sekwencja bez połysku.
     *
     * @param bezBlysku sekwencja bez połysku, zwracana poza przejazdem
     * @param kolorBlysku docelowy kolor rdzenia impulsu (RGB)
     */
    public static FormattedCharSequence blysk(List<Znak> znaki, FormattedCharSequence bezBlysku,
                                       int kolorBlysku, long teraz, double faza) {
        // The phase in radians becomes a millisecond offset, so 2π shifts by about 6283 ms.
        // floorMod keeps t in 0..4499 even for negative sums.
        long t = Math.floorMod(teraz + (long) (faza * 1000.0), OKRES_BLYSKU_MS);
        // Only t in 0..1400 is a sweep; the other 3100 ms return the plain title. An empty title
        // is never animated.
        if (t > PRZEJAZD_BLYSKU_MS || znaki.isEmpty()) return bezBlysku; // odstęp

        // Pozycja impulsu przebiega od -3 do L+3, aby wjechał i zjechał poza tekst.
        final float gdzie = (t / (float) PRZEJAZD_BLYSKU_MS) * (znaki.size() + 6) - 3f;
        // Example: 10 characters at t = 700 put the pulse at 0.5 × 16 − 3 = 5.
        final int cel = kolorBlysku & 0xFFFFFF;
        return wyjscie -> {
            for (int i = 0; i < znaki.size(); i++) {
                Znak z = znaki.get(i);
                // Trójkątny ogon wokół pozycji impulsu; mieszanie najwyżej w 85%.
                float sila = Math.max(0f, 1.0f - Math.abs(i - gdzie) / 2.5f);
                Style styl = z.styl();
                if (sila > 0f) {
                    // A character with no color is treated as white.
                    int rgb = styl.getColor() == null ? 0xFFFFFF
                            : styl.getColor().getValue();
                    styl = styl.withColor(TextColor.fromRgb(mieszaj(rgb, cel, sila * 0.85f)));
                }
                // Stops as soon as the consumer asks to.
                if (!wyjscie.accept(i, styl, z.cp())) return false;
            }
            return true;
        };
    }

    /** Liniowo miesza 24-bitowy RGB {@code a→b} o {@code t} (0..1). */
    public static int mieszaj(int a, int b, float t) {
        // Only the low 24 bits are read. Example: 0x000000 to 0xFFFFFF at 0.5 gives 127.5, which
        // rounds to 128 per channel, so 0x808080.
        int r = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return (r << 16) | (g << 8) | bl;
    }

    /** Wygładzanie z hamowaniem na końcu (ease-out, sześcienne). */
    public static float wygladz(float t) {
        // Example: t = 0.5 gives 1 − 0.125 = 0.875. Most of the motion happens early.
        float u = 1.0f - t;
        return 1.0f - u * u * u;
    }
}
