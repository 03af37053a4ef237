// Plain stand-in for the game's net.minecraft.network.chat.Style: colour, formats, click/hover events, insertion.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * No toString here, so a style prints in Object's class@hash form, also inside
 * MutableComponent.toString; the game's Style lists its set parts.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null, null);

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;
    private final String insertion;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent, String insertion) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(italic);
    }

    public boolean isUnderlined() {
        return Boolean.TRUE.equals(underlined);
    }

    public boolean isStrikethrough() {
        return Boolean.TRUE.equals(strikethrough);
    }

    public boolean isObfuscated() {
        return Boolean.TRUE.equals(obfuscated);
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public String getInsertion() {
        return insertion;
    }

    public Style withColor(TextColor c) {
        return new Style(c, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withColor(ChatFormatting f) {
        // Only the format's RGB value is kept; the game keeps the named legacy colour, which
        // prints by its name rather than as hex.
        return f == null || f.getColor() == null ? withColor((TextColor) null) : withColor(f.getColor().intValue());
    }

    public Style withBold(Boolean b) {
        return new Style(color, b, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style withItalic(Boolean b) {
        return new Style(color, bold, b, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style withUnderlined(Boolean b) {
        return new Style(color, bold, italic, b, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style withClickEvent(ClickEvent e) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, e, hoverEvent, insertion);
    }

    public Style withHoverEvent(HoverEvent e) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, e, insertion);
    }

    public Style withInsertion(String s) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, s);
    }

    /** A colour code sets the colour, a format code turns its format on, RESET clears everything. */
    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case RESET -> EMPTY;
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated, clickEvent, hoverEvent, insertion);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true, clickEvent, hoverEvent, insertion);
            default -> withColor(f);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) {
            s = s.applyFormat(f);
        }
        return s;
    }

    /** This style with every unset part taken from the parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent)
                && Objects.equals(insertion, s.insertion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }
}
