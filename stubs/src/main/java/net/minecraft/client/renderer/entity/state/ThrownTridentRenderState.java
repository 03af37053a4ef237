// Plain stand-in for the game's net.minecraft.client.renderer.entity.state.ThrownTridentRenderState: a thrown trident as it is drawn.
package net.minecraft.client.renderer.entity.state;

public class ThrownTridentRenderState extends EntityRenderState {
    public float xRot;
    public float yRot;
    public boolean isFoil;
}
