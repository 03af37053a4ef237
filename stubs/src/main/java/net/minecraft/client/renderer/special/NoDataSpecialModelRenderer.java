// Plain stand-in for the game's net.minecraft.client.renderer.special.NoDataSpecialModelRenderer: a special item renderer that needs nothing from the stack.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.SubmitNodeCollector;

public interface NoDataSpecialModelRenderer extends SpecialModelRenderer<Void> {
    void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, boolean foil, int outlineColor);

    interface Unbaked extends SpecialModelRenderer.Unbaked {
        @Override
        MapCodec<? extends Unbaked> type();

        @Override
        NoDataSpecialModelRenderer bake(SpecialModelRenderer.BakingContext context);
    }
}
