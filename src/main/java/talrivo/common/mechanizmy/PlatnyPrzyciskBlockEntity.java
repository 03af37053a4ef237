/*
 * Stores one price per paid button, always kept within 0..MAKS_CENA, and saves it to and loads it
 * from the key "cena".
 */
package talrivo.common.mechanizmy;

import static java.lang.Math.clamp;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Byt płatnego przycisku: trzyma cenę (0..MAKS_CENA).
 */
public final class PlatnyPrzyciskBlockEntity extends BlockEntity {
    /**
     * Starts at 0 until set or loaded.
     */
    private int cena;

    public PlatnyPrzyciskBlockEntity(BlockPos pozycja, BlockState stan) {
        super(PlatnyPrzyciskBlock.TYP_BYTU, pozycja, stan);
    }

    public int cena() {
        return cena;
    }

    /** Ustawia cenę, przyciętą do 0..MAKS_CENA. */
    public void ustawCene(int nowa) {
        cena = clamp(nowa, 0, PlatnyPrzyciskBlock.MAKS_CENA);
        // Marks the entity dirty so the new price is saved.
        setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput wejscie) {
        super.loadAdditional(wejscie);
        // A missing key loads as 0, and an out-of-range saved value is clamped, so the price range
        // holds after loading too.
        cena = clamp(wejscie.getIntOr("cena", 0), 0, PlatnyPrzyciskBlock.MAKS_CENA);
    }

    @Override
    protected void saveAdditional(ValueOutput wyjscie) {
        super.saveAdditional(wyjscie);
        // Written under the same key that loadAdditional reads.
        wyjscie.putInt("cena", cena);
    }
}
