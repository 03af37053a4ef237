// Plain stand-in for the mod menu's com.terraformersmc.modmenu.api.ConfigScreenFactory: builds the options screen over a parent.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
