package talrivo.common.browar;

import net.minecraft.nbt.CompoundTag;

/**
 * Naczynie browarne, którego zawartość da się zapisać w przedmiocie bloku
 * i wczytać z powrotem po postawieniu.
 */
public interface UrzadzenieBrowaru {

    /** Zawartość do zapisania w przedmiocie bloku; może być null. */
    CompoundTag zawartosc();

    /**
     * Takes a tag earlier produced by zawartosc.
     */
    void wczytajZawartosc(CompoundTag dane);
}
