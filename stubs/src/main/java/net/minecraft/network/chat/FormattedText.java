// Plain stand-in for the game's net.minecraft.network.chat.FormattedText: text that can be walked piece by piece.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    /** Gets each plain piece; a present result stops the walk. */
    interface ContentConsumer<T> {
        Optional<T> accept(String text);
    }

    /** Gets each piece with its style; a present result stops the walk. */
    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }

    <T> Optional<T> visit(ContentConsumer<T> consumer);

    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent);

    static FormattedText of(String text) {
        return of(text, Style.EMPTY);
    }

    static FormattedText of(String text, Style style) {
        return new FormattedText() {
            @Override
            public <T> Optional<T> visit(ContentConsumer<T> consumer) {
                return consumer.accept(text);
            }

            @Override
            public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
                return consumer.accept(style.applyTo(parent), text);
            }
        };
    }

    /** The plain text of all pieces. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit(text -> {
            sb.append(text);
            return Optional.empty();
        });
        return sb.toString();
    }
}
