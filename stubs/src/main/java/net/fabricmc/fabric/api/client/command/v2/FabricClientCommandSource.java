// Plain stand-in for the loader API's client command source: who runs a client-side command.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.commands.SharedSuggestionProvider;

/**
 * Declares none of the real interface's own methods, such as sendFeedback and sendError, so only
 * SharedSuggestionProvider's members can be called on it.
 */
public interface FabricClientCommandSource extends SharedSuggestionProvider {
}
