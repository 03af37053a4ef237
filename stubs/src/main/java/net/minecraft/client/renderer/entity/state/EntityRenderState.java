// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.state.EntityRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    /** The entity's id, its age in ticks (with the partial tick) and whether it is invisible. */
    public int id;
    public float ageInTicks;
    public boolean isInvisible;
    /** The name shown over the entity (null: none), where it hangs, the squared distance to the camera, the outline colour (0: none). */
    public net.minecraft.network.chat.Component nameTag;
    public net.minecraft.world.phys.Vec3 nameTagAttachment;
    public double distanceToCameraSq;
    public int outlineColor;
    /** Where the entity stands (with the partial tick), its box, the packed light, the shadow. */
    public double x, y, z;
    public float boundingBoxWidth, boundingBoxHeight;
    public int lightCoords = 0xF000F0;
    public float shadowRadius;
    public net.minecraft.world.entity.EntityType<?> entityType;
    public boolean isPassenger;
}
