// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.HumanoidArm: only what TalriVo calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm getOpposite() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
