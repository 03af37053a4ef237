// Plain stand-in for the game's (or its loader's) com.terraformersmc.modmenu.api.ModMenuApi: only what TalriVo calls.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
}
