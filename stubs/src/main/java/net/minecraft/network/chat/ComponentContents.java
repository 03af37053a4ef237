// Plain stand-in for the game's net.minecraft.network.chat.ComponentContents: what one component holds itself.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer);

    default <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        // The game's default gives empty here; this one relays the plain walk to the styled
        // consumer with the given style.
        return visit(text -> consumer.accept(style, text));
    }
}
