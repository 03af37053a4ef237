// Plain stand-in for the game's net.minecraft.network.chat.ComponentSerialization: components on the wire as a tree.
package net.minecraft.network.chat;

import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.codec.StreamCodec;

/**
 * The game's codec sends a component's NBT form and carries every contents kind and event; this
 * one uses its own byte layout, takes only literal and translatable contents, run-command clicks
 * and show-text hovers, and throws EncoderException on anything else.
 */
public final class ComponentSerialization {
    private static final int MAX_TEXT = 262144;

    /** Contents, style (colour, formats, click, hover, insertion), then the siblings, each the same way. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC =
            StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    private ComponentSerialization() {
    }

    private static void write(FriendlyByteBuf buf, Component c) {
        switch (c.getContents()) {
            case PlainTextContents p -> buf.writeByte(0).writeUtf(p.text(), MAX_TEXT);
            case TranslatableContents t -> {
                buf.writeByte(1).writeUtf(t.getKey(), MAX_TEXT);
                buf.writeBoolean(t.getFallback() != null);
                if (t.getFallback() != null) buf.writeUtf(t.getFallback(), MAX_TEXT);
                buf.writeVarInt(t.getArgs().length);
                for (Object arg : t.getArgs()) {
                    if (arg instanceof Component a) {
                        buf.writeBoolean(true);
                        write(buf, a);
                    } else {
                        buf.writeBoolean(false).writeUtf(String.valueOf(arg), MAX_TEXT);
                    }
                }
            }
            default -> throw new EncoderException("Unsupported component contents: " + c.getContents());
        }
        Style s = c.getStyle();
        buf.writeBoolean(s.getColor() != null);
        if (s.getColor() != null) buf.writeInt(s.getColor().getValue());
        buf.writeByte((s.isBold() ? 1 : 0) | (s.isItalic() ? 2 : 0) | (s.isUnderlined() ? 4 : 0)
                | (s.isStrikethrough() ? 8 : 0) | (s.isObfuscated() ? 16 : 0));
        switch (s.getClickEvent()) {
            case null -> buf.writeByte(0);
            case ClickEvent.RunCommand run -> buf.writeByte(1).writeUtf(run.command(), MAX_TEXT);
            default -> throw new EncoderException("Unsupported click event: " + s.getClickEvent());
        }
        switch (s.getHoverEvent()) {
            case null -> buf.writeByte(0);
            case HoverEvent.ShowText show -> {
                buf.writeByte(1);
                write(buf, show.value());
            }
            default -> throw new EncoderException("Unsupported hover event: " + s.getHoverEvent());
        }
        buf.writeBoolean(s.getInsertion() != null);
        if (s.getInsertion() != null) buf.writeUtf(s.getInsertion(), MAX_TEXT);
        buf.writeVarInt(c.getSiblings().size());
        for (Component sibling : c.getSiblings()) write(buf, sibling);
    }

    private static Component read(FriendlyByteBuf buf) {
        MutableComponent c = switch (buf.readByte()) {
            case 0 -> Component.literal(buf.readUtf(MAX_TEXT));
            case 1 -> {
                String key = buf.readUtf(MAX_TEXT);
                String fallback = buf.readBoolean() ? buf.readUtf(MAX_TEXT) : null;
                int count = buf.readVarInt();
                if (count < 0 || count > buf.readableBytes()) throw new DecoderException("Bad argument count " + count);
                Object[] args = new Object[count];
                for (int i = 0; i < count; i++) args[i] = buf.readBoolean() ? read(buf) : buf.readUtf(MAX_TEXT);
                yield new MutableComponent(new TranslatableContents(key, fallback, args));
            }
            default -> throw new DecoderException("Unknown component contents");
        };
        Style s = Style.EMPTY;
        if (buf.readBoolean()) s = s.withColor(TextColor.fromRgb(buf.readInt()));
        int formats = buf.readByte();
        ChatFormatting[] bits = {ChatFormatting.BOLD, ChatFormatting.ITALIC, ChatFormatting.UNDERLINE,
                ChatFormatting.STRIKETHROUGH, ChatFormatting.OBFUSCATED};
        for (int i = 0; i < bits.length; i++) {
            if ((formats & (1 << i)) != 0) s = s.applyFormat(bits[i]);
        }
        switch (buf.readByte()) {
            case 0 -> { }
            case 1 -> s = s.withClickEvent(new ClickEvent.RunCommand(buf.readUtf(MAX_TEXT)));
            default -> throw new DecoderException("Unknown click event");
        }
        switch (buf.readByte()) {
            case 0 -> { }
            case 1 -> s = s.withHoverEvent(new HoverEvent.ShowText(read(buf)));
            default -> throw new DecoderException("Unknown hover event");
        }
        if (buf.readBoolean()) s = s.withInsertion(buf.readUtf(MAX_TEXT));
        c.setStyle(s);
        int siblings = buf.readVarInt();
        if (siblings < 0 || siblings > buf.readableBytes()) throw new DecoderException("Bad sibling count " + siblings);
        for (int i = 0; i < siblings; i++) c.append(read(buf));
        return c;
    }
}
