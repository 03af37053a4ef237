/*
 * Exposes four Display setters as interface methods. Other code can cast a Display to this
 * interface to set its transformation, billboard mode, view range and brightness override.
 */
package talrivo.mixin.client;

import com.mojang.math.Transformation;

import net.minecraft.util.Brightness;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.class)
public interface DisplayInvoker {

    @Invoker("setTransformation")
    void talrivo$ustawPrzeksztalcenie(Transformation przeksztalcenie);

    @Invoker("setBillboardConstraints")
    void talrivo$ustawObracanie(Display.BillboardConstraints obracanie);

    @Invoker("setViewRange")
    void talrivo$ustawZasieg(float zasieg);

    @Invoker("setBrightnessOverride")
    void talrivo$ustawJasnosc(net.minecraft.util.Brightness jasnosc);
}
