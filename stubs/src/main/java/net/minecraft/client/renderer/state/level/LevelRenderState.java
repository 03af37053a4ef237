// Plain stand-in for the game's level render state: what a frame of the world is drawn from.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
