// Plain stand-in for the game's net.minecraft.world.entity.WalkAnimationState: only what TalriVo calls.
package net.minecraft.world.entity;

/** How far and how fast a living entity's legs have walked. */
public class WalkAnimationState {
    private float speed;
    private float position;

    public void update(float nowa, float wygladzenie) {
        speed += (nowa - speed) * wygladzenie;
        position += speed;
    }

    public void setSpeed(float s) { speed = s; }
    public float speed() { return speed; }
    public float position() { return position; }
    public boolean isMoving() { return speed > 1.0E-5f; }
}
