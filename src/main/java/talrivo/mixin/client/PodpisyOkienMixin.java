package talrivo.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import talrivo.client.gui.WygladTalriVo;

/**
 * Jasne podpisy okien przy aktywnym wyglądzie TalriVo.
 * Ciemny kolor podpisu w extractLabels zamieniamy na jasny, tylko w ekranach
 * z pakietu net.minecraft.
 */
@Mixin({AbstractContainerScreen.class, InventoryScreen.class, CreativeModeInventoryScreen.class,
        MerchantScreen.class})
public class PodpisyOkienMixin {

    // ciemny kolor podpisu 0xFF404040 (= -12566464)
    private static final int CIEMNY_PODPIS_GRY = 0xFF404040;
    // Opaque light colour (alpha FF), used in place of the dark one.
    private static final int JASNY_PODPIS = 0xFFE8E2DA;

    // Replaces every int literal equal to 0xFF404040 in extractLabels of all four target classes.
    @ModifyConstant(method = "extractLabels", constant = @Constant(intValue = CIEMNY_PODPIS_GRY))
    private int talrivo$jasnyPodpis(int kolor) {
        // getClass() is the runtime class, so screens from other packages that extend these
        // classes keep the dark colour.
        if (WygladTalriVo.aktywny() && getClass().getName().startsWith("net.minecraft.")) {
            return JASNY_PODPIS;
        }
        return kolor;
    }
}
