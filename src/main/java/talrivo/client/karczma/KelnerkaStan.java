package talrivo.client.karczma;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import talrivo.common.karczma.KolorKelnerki;

/** Stan renderu Kelnerki: kolor i fazy animacji. */
public class KelnerkaStan extends LivingEntityRenderState {
    /**
     * This default means getTextureLocation has a colour to use before the first extraction.
     */
    public KolorKelnerki kolor = KolorKelnerki.RUDA;
    /** Faza niesienia. */
    public float niesie;
    /** Postęp rzutu. */
    public float rzut;
}
