// Plain stand-in for the game's (or its loader's) com.mojang.blaze3d.platform.Window: only what TalriVo calls.
package com.mojang.blaze3d.platform;

public class Window {
}
