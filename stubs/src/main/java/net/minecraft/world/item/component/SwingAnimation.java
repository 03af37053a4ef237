// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.SwingAnimation: only what TalriVo calls.
package net.minecraft.world.item.component;

public record SwingAnimation(net.minecraft.world.item.SwingAnimationType type, int duration) {
    public static final SwingAnimation DEFAULT = new SwingAnimation(net.minecraft.world.item.SwingAnimationType.WHACK, 6);
}
