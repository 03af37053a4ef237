package talrivo.client.szczury;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

import talrivo.common.szczury.Szczur;

/** Stan renderu szczura: tickery animacji i tarcza, kopiowane z encji w {@link SzczurRenderer#extractRenderState}. */
public class SzczurStan extends LivingEntityRenderState {
    /**
     * This holds only until extractRenderState overwrites it on the first frame.
     */
    public Szczur.Rodzaj rodzaj = Szczur.Rodzaj.KLANOWY;
    /**
     * This is the shield blend used directly as the lerp factor: 0 is rest and 1 is guard.
     */
    public float tarcza;

    /**
     * These instances are never replaced. The renderer copies the entity's states into them on
     * every frame.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState pchniecie = new AnimationState();
    public final AnimationState ciecie = new AnimationState();
    public final AnimationState skok = new AnimationState();
    public final AnimationState uderzenieTarcza = new AnimationState();
    public final AnimationState zachwianie = new AnimationState();
    public final AnimationState drgniecie = new AnimationState();
    public final AnimationState zamach = new AnimationState();
    public final AnimationState seria = new AnimationState();
    /** Czas strzału w tikach klienta ({@code -1} = łuk w spoczynku). */
    public float strzal = -1f;
    /** Czas pchnięcia w tikach klienta ({@code -1} = pchnięcie nie trwa). */
    public float pchniecieTiki = -1f;
    /** Czas zamachu w tikach klienta (wymach, uderzenie, powrót) — {@code -1} = spoczynek. */
    public float zamachTiki = -1f;
}
