// Plain stand-in for the game's net.minecraft.client.gui.components.CycleButton: a button that steps through values on click.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
            Function<T, Component> valueText, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.empty());
        this.name = name;
        this.values = values;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        setValue(value);
    }

    /** On and off, starting at the given one. */
    public static Builder<Boolean> onOffBuilder(boolean initial) {
        // The texts are fixed literals here, unlike the game, which uses its translated option
        // texts for on and off.
        return new Builder<>(List.of(true, false), initial, v -> Component.literal(v ? "ON" : "OFF"));
    }

    public void setValue(T value) {
        this.value = value;
        setMessage(Component.empty().append(name).append(": ").append(valueText.apply(value)));
    }

    /** Steps to the next value (wrapping) and reports it. */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Always steps forward here, unlike the game, where holding Shift steps back.
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.onValueChange(this, value);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (isActive() && isFocused() && event.isConfirmation()) {
            onClick(null, false);
            return true;
        }
        return false;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Only the label is drawn here, with no button background, unlike the game.
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;
        private final Function<T, Component> valueText;

        private Builder(List<T> values, T initial, Function<T, Component> valueText) {
            this.values = values;
            this.initial = initial;
            this.valueText = valueText;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, initial, valueText, onValueChange);
        }
    }
}
