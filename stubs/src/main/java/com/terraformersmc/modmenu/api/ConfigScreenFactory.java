// Plain stand-in for the game's (or its loader's) com.terraformersmc.modmenu.api.ConfigScreenFactory: only what TalriVo calls.
package com.terraformersmc.modmenu.api;

public class ConfigScreenFactory<T> {
}
