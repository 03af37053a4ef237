/*
 * Read-only getters for a container screen's corner and image size; callers cast an
 * AbstractContainerScreen to this interface and get the values as the screen last set them.
 */
package talrivo.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// Dostęp do pól leftPos/topPos/imageWidth/imageHeight ekranu kontenera.
@Mixin(AbstractContainerScreen.class)
public interface EkranKonteneraAccessor {
    @Accessor("leftPos") int talrivo$lewo();
    @Accessor("topPos") int talrivo$gora();
    @Accessor("imageWidth") int talrivo$szerokosc();
    @Accessor("imageHeight") int talrivo$wysokosc();
}
