// Plain stand-in for the map mods' xaero.hud.minimap.element.render.MinimapElementReader: only what TalriVo calls.
package xaero.hud.minimap.element.render;

import net.minecraft.client.Minecraft;

/** Reads an element's position, boxes and menu names for the minimap. */
public abstract class MinimapElementReader<E, C> {
    public abstract boolean isHidden(E element, C context);

    public abstract double getRenderX(E element, C context, float partial);

    public abstract double getRenderY(E element, C context, float partial);

    public abstract double getRenderZ(E element, C context, float partial);

    public abstract int getInteractionBoxLeft(E element, C context, float partial);

    public abstract int getInteractionBoxRight(E element, C context, float partial);

    public abstract int getInteractionBoxTop(E element, C context, float partial);

    public abstract int getInteractionBoxBottom(E element, C context, float partial);

    public abstract int getRenderBoxLeft(E element, C context, float partial);

    public abstract int getRenderBoxRight(E element, C context, float partial);

    public abstract int getRenderBoxTop(E element, C context, float partial);

    public abstract int getRenderBoxBottom(E element, C context, float partial);

    public abstract int getLeftSideLength(E element, Minecraft mc);

    public abstract String getMenuName(E element);

    public abstract String getFilterName(E element);

    public abstract int getMenuTextFillLeftPadding(E element);

    public abstract int getRightClickTitleBackgroundColor(E element);

    public boolean shouldScaleBoxWithOptionalScale() {
        return false;
    }
}
