/*
 * Per-frame snapshot of a Kotolak that KotolakRenderer.extractRenderState fills, with akcja copied
 * and osloniety computed there, and that the model and layers read.
 */
package talrivo.client.psotka;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public class KotolakStan extends LivingEntityRenderState {

    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState atak1 = new AnimationState();
    public final AnimationState atak2 = new AnimationState();
    public final AnimationState atak3 = new AnimationState();
    public byte akcja;
    public boolean osloniety;
}
