// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.Weapon: only what TalriVo calls.
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack, float disableBlockingForSeconds) {
    public Weapon(int itemDamagePerAttack) {
        this(itemDamagePerAttack, 0.0f);
    }
}
