/*
 * Carries one animation state per troll animation from the entity to the model for a frame.
 */
package talrivo.client.troll;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/** Render state trolla — po jednym AnimationState dla każdej animacji. */
public class TrollStan extends LivingEntityRenderState {
    /**
     * Final and reused: the renderer overwrites them with copyFrom each frame instead of replacing
     * them.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState cios = new AnimationState();
    public final AnimationState zamach = new AnimationState();
    public final AnimationState wymioty = new AnimationState();
    public final AnimationState padniecie = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState wstawanie = new AnimationState();
}
