// Plain stand-in for the mod menu's com.terraformersmc.modmenu.api.ModMenuApi: a mod's entry point that offers its options screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** No options screen unless the mod offers one. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
