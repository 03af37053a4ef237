// Plain stand-in for the loader API's world-render events: listeners called, in order, while a world frame is drawn.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;

public final class LevelRenderEvents {
    /** Extra things to draw in the world this frame. */
    public static final Event<CollectSubmits> COLLECT_SUBMITS = Event.create(listeners -> context -> {
        for (CollectSubmits l : listeners) l.collectSubmits(context);
    });

    /** Before the block outline is drawn; any listener returning false keeps it from being drawn. */
    public static final Event<BeforeBlockOutline> BEFORE_BLOCK_OUTLINE = Event.create(listeners -> (context, outline) -> {
        for (BeforeBlockOutline l : listeners) {
            if (!l.beforeBlockOutline(context, outline)) return false;
        }
        return true;
    });

    private LevelRenderEvents() {
    }

    @FunctionalInterface
    public interface CollectSubmits {
        void collectSubmits(LevelRenderContext context);
    }

    @FunctionalInterface
    public interface BeforeBlockOutline {
        boolean beforeBlockOutline(LevelRenderContext context, BlockOutlineRenderState outline);
    }
}
