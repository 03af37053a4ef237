// Plain stand-in for the game's net.minecraft.network.chat.Component: styled text with contents and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    ComponentContents getContents();

    List<Component> getSiblings();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text == null ? "null" : text));
    }

    /** A sprite shown inline, as an icon. */
    static MutableComponent object(net.minecraft.network.chat.contents.objects.AtlasSprite sprite) {
        return new MutableComponent(new net.minecraft.network.chat.contents.ObjectContents(sprite));
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args));
    }

    /** A copy with the same contents, style and siblings. */
    default MutableComponent copy() {
        MutableComponent c = plainCopy().setStyle(getStyle());
        c.getSiblings().addAll(getSiblings());
        return c;
    }

    /** A copy of the own contents only, unstyled. */
    default MutableComponent plainCopy() {
        return new MutableComponent(getContents());
    }

    @Override
    default <T> Optional<T> visit(ContentConsumer<T> consumer) {
        Optional<T> r = getContents().visit(consumer);
        for (int i = 0; r.isEmpty() && i < getSiblings().size(); i++) {
            r = getSiblings().get(i).visit(consumer);
        }
        return r;
    }

    @Override
    default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style style = getStyle().applyTo(parent);
        Optional<T> r = getContents().visit(consumer, style);
        for (int i = 0; r.isEmpty() && i < getSiblings().size(); i++) {
            r = getSiblings().get(i).visit(consumer, style);
        }
        return r;
    }

    /** The characters of the text, each with its style, in order. */
    default FormattedCharSequence getVisualOrderText() {
        // Fragments stay in the order visit gives them, with no right-to-left reordering, where
        // the game passes the text through the language's visual ordering.
        List<FormattedCharSequence> parts = new ArrayList<>();
        visit((style, text) -> {
            parts.add(FormattedCharSequence.forward(text, style));
            return Optional.empty();
        }, Style.EMPTY);
        return FormattedCharSequence.composite(parts);
    }
}
