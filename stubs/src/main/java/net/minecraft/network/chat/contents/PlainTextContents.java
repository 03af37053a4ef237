// Plain stand-in for the game's literal text contents of a component.
package net.minecraft.network.chat.contents;

import java.util.Optional;

import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

public record PlainTextContents(String text) implements ComponentContents {
    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        return text.isEmpty() ? Optional.empty() : consumer.accept(text);
    }
}
