// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.Display: only what TalriVo calls.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.util.Brightness;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Display extends Entity {
    /** How the display turns toward the camera. */
    public enum BillboardConstraints {
        FIXED, VERTICAL, HORIZONTAL, CENTER
    }

    /**
     * The game keeps these values in synced entity data sent to clients and starts the
     * transformation at identity; here they are plain fields and the transformation starts null.
     */
    private Transformation transformation;
    private BillboardConstraints billboardConstraints = BillboardConstraints.FIXED;
    private float viewRange = 1.0f;
    private Brightness brightnessOverride;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    private int glowColorOverride = -1;

    /** Colour of the glowing outline (-1: the team colour). */
    public void setGlowColorOverride(int color) {
        this.glowColorOverride = color;
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public void setBillboardConstraints(BillboardConstraints billboardConstraints) {
        this.billboardConstraints = billboardConstraints;
    }

    public void setViewRange(float viewRange) {
        this.viewRange = viewRange;
    }

    /** A fixed light level, or null for the light at its place. */
    public void setBrightnessOverride(Brightness brightnessOverride) {
        this.brightnessOverride = brightnessOverride;
    }

    /** Shows an item stack. */
    public static class ItemDisplay extends Display {
        private ItemStack itemStack = ItemStack.EMPTY;
        private ItemDisplayContext itemTransform = ItemDisplayContext.NONE;

        public ItemDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public void setItemStack(ItemStack itemStack) {
            this.itemStack = itemStack;
        }

        public ItemStack getItemStack() {
            return itemStack;
        }

        public void setItemTransform(ItemDisplayContext itemTransform) {
            this.itemTransform = itemTransform;
        }

        public ItemDisplayContext getItemTransform() {
            return itemTransform;
        }
    }

    /** Shows a block state. */
    public static class BlockDisplay extends Display {
        /**
         * The game starts a block display at air; this stub leaves the state null until set.
         */
        private BlockState blockState;

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public void setBlockState(BlockState blockState) {
            this.blockState = blockState;
        }

        public BlockState getBlockState() {
            return blockState;
        }
    }
}
