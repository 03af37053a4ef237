package talrivo.client.bodvarr;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/**
 * Stan renderera Bodvarra — zegary wszystkich keyframow akcji (kopiowane z encji)
 * plus czynna akcja i wagi postury.
 */
public class BodvarrStan extends LivingEntityRenderState {

    /**
     * These are final and filled with copyFrom, so the same objects are reused on every frame.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState cios = new AnimationState();
    public final AnimationState zamach = new AnimationState();
    public final AnimationState szarza = new AnimationState();
    public final AnimationState rzut = new AnimationState();
    public final AnimationState bezTopora = new AnimationState();
    public final AnimationState lapanie = new AnimationState();
    public final AnimationState skok = new AnimationState();
    public final AnimationState wezwanie = new AnimationState();
    public final AnimationState wstrzas = new AnimationState();

    /** Czynna akcja (numer akcji encji). */
    public byte akcja;
    /** Bodvarr bez topora — topor niewidoczny. */
    public boolean bezBroni;
    /** Wagi postury (0..1), lerpowane miedzy tickami. */
    public float stoi;
    /**
     * This is the left-hand grip weight. 0 means no grip and 1 means a full grip.
     */
    public float oburacz;
}
