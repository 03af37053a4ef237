// Plain stand-in for the game's net.minecraft.client.renderer.blockentity.BlockEntityRenderer: fills a render state from a block entity, then submits it.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();

    /** Copies the common fields: position, state, type, light and breaking progress. */
    default void extractRenderState(T blockEntity, S state, float partialTick, Vec3 camera,
                                    ModelFeatureRenderer.CrumblingOverlay crumbling) {
        state.blockPos = blockEntity.getBlockPos();
        state.blockState = blockEntity.getBlockState();
        state.blockEntityType = blockEntity.getType();
        state.lightCoords = blockEntity.getLevel() == null ? LightCoordsUtil.FULL_BRIGHT
                : LightCoordsUtil.getLightCoords(blockEntity.getLevel(), blockEntity.getBlockPos());
        state.breakProgress = crumbling;
    }

    void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);
}
