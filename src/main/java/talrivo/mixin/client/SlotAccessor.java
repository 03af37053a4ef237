/*
 * Provides setters for a slot's final x and y screen coordinates. @Mutable lifts the final
 * modifier so the accessors can write them, which lets code reposition existing slots.
 */
package talrivo.mixin.client;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Zmiana współrzędnych slotu (pola final).
 */
@Mixin(Slot.class)
public interface SlotAccessor {

    @Mutable @Accessor("x")
    void talrivo$ustawX(int wartosc);

    @Mutable @Accessor("y")
    void talrivo$ustawY(int wartosc);
}
