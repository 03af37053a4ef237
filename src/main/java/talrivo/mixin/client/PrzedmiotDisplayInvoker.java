/*
 * Exposes the item display entity's setItemStack and setItemTransform through Mixin invokers, so
 * code that casts a Display.ItemDisplay to this interface can set the item shown and its
 * transform.
 */
package talrivo.mixin.client;

import net.minecraft.world.entity.Display;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Ustawienie wyświetlanego przedmiotu i jego ułożenia w {@link Display.ItemDisplay}.
 */
@Mixin(Display.ItemDisplay.class)
public interface PrzedmiotDisplayInvoker {

    @Invoker("setItemStack")
    void talrivo$ustawPrzedmiot(ItemStack przedmiot);

    @Invoker("setItemTransform")
    void talrivo$ustawUlozenie(ItemDisplayContext ulozenie);
}
