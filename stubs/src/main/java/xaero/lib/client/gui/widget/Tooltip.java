// Plain stand-in for the map mods' xaero.lib.client.gui.widget.Tooltip: only what TalriVo calls.
package xaero.lib.client.gui.widget;

import net.minecraft.network.chat.Component;

/** A hover tooltip of one component. */
public class Tooltip {
    private final Component text;

    public Tooltip(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }
}
