/*
 * Accessor that makes Minecraft's final user field writable through @Mutable and exposes a setter
 * to replace the session.
 */
package talrivo.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Minecraft.class)
public interface MinecraftClientAccessor {

    @Accessor("user")
    @Mutable
    void setSession(User sesja);
}
