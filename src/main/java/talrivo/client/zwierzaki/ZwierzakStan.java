/*
 * Per-frame snapshot that the renderer fills in extractRenderState and then reads for rotations,
 * texture choice, render type and tint.
 */
package talrivo.client.zwierzaki;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Stan renderowania zwierzaka.
 */
public class ZwierzakStan extends LivingEntityRenderState {

    public String gatunek = "kurczak";
    /** Id akcji (0 = brak akcji). */
    public int akcja = 0;
    public float postep;
    /** Ticki od początku akcji. */
    public float czasAkcji;
    public boolean spi, odpoczywa, plywa;
    public float lot, pochylenie, przechyl, fazaLotu;
    public float machanie = 0.6F;
    public boolean oczyZamkniete;
    public boolean paszczaOtwarta;
    /**
     * -1 means there is no ball.
     */
    public float pilka = -1F;
    public boolean walka;
    public float przenika;
    /**
     * Always between 0 and 996; it shifts this animal's blink timing.
     */
    public int ziarno;
}
