package talrivo.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

import talrivo.common.skrzynki.SkrzyniaLosowanBlock;
import talrivo.common.skrzynki.WygladSkrzyni;

/**
 * Pomocnicy ikon kluczy i tekstu nagrody zadań.
 */
final class KluczZadania {

    /** Szerokość ikony klucza w układzie okna. */
    static final int SZER = 12;
    /**
     * Scales a 16 px item icon down to 10 px.
     */
    private static final float SKALA = 10f / 16f;

    /** Wygląd -> stack skrzyni (cache per wygląd, żeby nie tworzyć co klatkę). */
    private static final Map<String, ItemStack> IKONY = new HashMap<>();
    private static final String ODLAMEK = "odlamek_";

    private KluczZadania() {
    }

    /** Ikona klucza wyglądu albo odłamka (null dla pustego wyglądu). */
    static ItemStack ikona(String wyglad) {
        if (wyglad == null || wyglad.isEmpty()) {
            return null;
        }
        // The cache keeps one stack per distinct string and is never cleared. The "odlamek_"
        // prefix selects a shard icon, and the rest of the string is the look name.
        return IKONY.computeIfAbsent(wyglad, w -> w.startsWith(ODLAMEK)
                ? SkrzyniaLosowanBlock.odlamekDoPokazania(WygladSkrzyni.z(w.substring(ODLAMEK.length())))
                : SkrzyniaLosowanBlock.kluczDoPokazania(WygladSkrzyni.z(w)));
    }

    /** Rysuje ikonę klucza pomniejszoną w skali {@link #SKALA}. */
    static void rysuj(GuiGraphicsExtractor g, ItemStack ikona, int x, int y) {
        // Push and pop keep the translation and scale from leaking into later drawing.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(SKALA, SKALA);
        g.fakeItem(ikona, 0, 0);
        g.pose().popMatrix();
    }

    /**
     * Układa części nagrody w jedno "Nagroda: X, Y i Z."; kwota monet
     * przychodzi już sformatowana.
     */
    static String nagroda(long monety, String klucze, int punkty, String format) {
        List<String> czesci = new ArrayList<>();
        if (monety > 0) {
            czesci.add(format + " monet");
        }
        if (klucze != null && !klucze.isEmpty()) {
            czesci.add(klucze);
        }
        if (punkty > 0) {
            czesci.add(punkty + " pkt rankingu");
        }
        if (czesci.isEmpty()) {
            return "Nagroda: —";
        }
        // The last part is joined with " i ", the others with commas. For example, "1 500", "2
        // klucze" and 5 give "Nagroda: 1 500 monet, 2 klucze i 5 pkt rankingu."
        String ostatnia = czesci.remove(czesci.size() - 1);
        return "Nagroda: " + (czesci.isEmpty() ? ostatnia : String.join(", ", czesci) + " i " + ostatnia) + ".";
    }
}
