// Plain stand-in for the map mods' xaero.map.element.render.ElementReader: only what TalriVo calls.
package xaero.map.element.render;

import net.minecraft.client.Minecraft;

import xaero.lib.client.gui.widget.Tooltip;

/** Reads an element's position, boxes, menu names and tooltip for the world map. */
public abstract class ElementReader<E, C, R extends ElementRenderer<E, C, R>> {
    public abstract boolean isHidden(E element, C context);

    public abstract double getRenderX(E element, C context, float partial);

    public abstract double getRenderY(E element, C context, float partial);

    public abstract double getRenderZ(E element, C context, float partial);

    public boolean hasYCoordinate() {
        return false;
    }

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

    public abstract Tooltip getTooltip(E element, C context, boolean overMenu);
}
