// Plain stand-in for the loader API's Screens: a screen's widget list, open to changes from outside the screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
    private Screens() {
    }

    /** Adding to this list shows the widget and gives it input; removing takes it off the screen. */
    public static List<AbstractWidget> getWidgets(Screen screen) {
        return screen.widgets();
    }
}
