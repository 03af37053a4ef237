// Plain stand-in for the loader API's client commands: builders for client-side command trees, and their dispatcher.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public final class ClientCommands {
    private static CommandDispatcher<FabricClientCommandSource> active;

    private ClientCommands() {
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** The client-side commands of this connection, or null before a join; the host fills it on join. */
    public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        return active;
    }

    /** On join: a fresh dispatcher that every registration callback fills. */
    public static CommandDispatcher<FabricClientCommandSource> rebuild() {
        active = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(active, new net.minecraft.commands.CommandBuildContext());
        return active;
    }
}
