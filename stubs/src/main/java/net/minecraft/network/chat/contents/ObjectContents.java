// Plain stand-in for the game's net.minecraft.network.chat.contents.ObjectContents: a picture inside text (no characters).
package net.minecraft.network.chat.contents;

import java.util.Optional;

import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.contents.objects.AtlasSprite;

public record ObjectContents(AtlasSprite sprite) implements ComponentContents {
    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        return Optional.empty();
    }
}
