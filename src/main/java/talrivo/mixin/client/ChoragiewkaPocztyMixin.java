/*
 * Wraps every server-verified block state update on the client so ChoragiewkiPoczty.przerob can
 * substitute the state before the original method stores it.
 */
package talrivo.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

import talrivo.client.poczta.ChoragiewkiPoczty;

@Mixin(ClientLevel.class)
public class ChoragiewkaPocztyMixin {
    @WrapMethod(method = "setServerVerifiedBlockState")
    private void talrivo$choragiewkaPoczty(BlockPos pozycja, BlockState stan, int flagi,
            Operation<Void> oryginal) {
        // Position and flags pass through unchanged; only the state argument is replaced.
        oryginal.call(pozycja, ChoragiewkiPoczty.przerob(pozycja, stan), flagi);
    }
}
