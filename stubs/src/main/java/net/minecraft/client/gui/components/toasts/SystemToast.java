// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.components.toasts.SystemToast: only what TalriVo calls.
package net.minecraft.client.gui.components.toasts;

public class SystemToast {
}
