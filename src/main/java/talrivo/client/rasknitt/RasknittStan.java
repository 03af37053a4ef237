/*
 * Holds per-frame render data for the boss. It adds nine animation states and a riding flag to the
 * base living-entity state. The renderer copies these in, and the model reads them in setupAnim.
 */
package talrivo.client.rasknitt;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/** Stan renderowania Rasknitta — stany animacji i flaga jazdy. */
public class RasknittStan extends LivingEntityRenderState {

    /**
     * Instances are reused across frames, so each field is overwritten by copyFrom rather than
     * replaced.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState piorun = new AnimationState();
    public final AnimationState teleport = new AnimationState();
    public final AnimationState wezwanie = new AnimationState();
    public final AnimationState cios = new AnimationState();
    public final AnimationState zeskok = new AnimationState();
    public final AnimationState siedzi = new AnimationState();
    public final AnimationState czarJezdzca = new AnimationState();

    /**
     * When true, the model applies only siedzi and czarJezdzca.
     */
    public boolean jedzie;
}
