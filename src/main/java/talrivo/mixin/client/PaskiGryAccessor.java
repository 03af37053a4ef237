/*
 * Accessor for the boss health overlay's private map of bars keyed by UUID, letting client code
 * read the boss bars it holds.
 */
package talrivo.mixin.client;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BossHealthOverlay.class)
public interface PaskiGryAccessor {
    @Accessor("events")
    Map<UUID, LerpingBossEvent> talrivo$paski();
}
