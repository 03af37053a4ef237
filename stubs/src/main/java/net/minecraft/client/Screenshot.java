// Plain stand-in for the game's net.minecraft.client.Screenshot: saving the frame; nothing is drawn here, so nothing is saved.
package net.minecraft.client;

import java.io.File;
import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

/**
 * Unlike the game, which saves the frame as a PNG, this only sends a message.
 */
public class Screenshot {
    /** A screenshot of the client's window: nothing is drawn, so the client is told so in chat. */
    public static void grab(net.minecraft.client.Minecraft client, boolean withTimestamp) {
        client.gui.hud.getChat().addMessage(Component.literal("No screenshot: the stand-in game draws nothing"));
    }

    /** Reports through messages that no picture exists to save under screenshots/name. */
    public static void grab(File gameDirectory, String name, RenderTarget target, int downscale, Consumer<Component> messages) {
        messages.accept(Component.literal("No screenshot: the stand-in game draws nothing (" + name + ")"));
    }
}
