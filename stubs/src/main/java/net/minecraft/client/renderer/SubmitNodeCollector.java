// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.SubmitNodeCollector: only what TalriVo calls.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.TreeMap;

/** Takes what renderers draw in the world; a higher order level is drawn over a lower one (level 0 is this). */
public class SubmitNodeCollector extends OrderedSubmitNodeCollector {
    /**
     * A class holding its own levels here; in the game this is an interface.
     */
    private final Map<Integer, OrderedSubmitNodeCollector> levels = new TreeMap<>();

    /** Writes vertices for one submitted piece of custom geometry. */
    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(com.mojang.blaze3d.vertex.PoseStack.Pose pose, com.mojang.blaze3d.vertex.VertexConsumer consumer);
    }

    public OrderedSubmitNodeCollector order(int level) {
        return level == 0 ? this : levels.computeIfAbsent(level, l -> new OrderedSubmitNodeCollector(submitted()));
    }
}
