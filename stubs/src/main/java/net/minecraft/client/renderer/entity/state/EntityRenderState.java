// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.state.EntityRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    /** The entity's id, its age in ticks (with the partial tick) and whether it is invisible. */
    public int id;
    public float ageInTicks;
    public boolean isInvisible;
}
