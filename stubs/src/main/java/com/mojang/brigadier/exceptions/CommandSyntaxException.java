// Plain stand-in for the game's command library (brigadier): a command that can't be parsed or run, with where in the input.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, StringReader at) {
        super(message, null, false, false);
        this.message = () -> message;
        this.input = at == null ? null : at.getString();
        this.cursor = at == null ? -1 : at.getCursor();
    }

    public Message getRawMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        // Shows the whole input; brigadier shows at most ten characters before the cursor, then
        // <--[HERE].
        return message.getString() + (input == null ? "" : " at position " + cursor + ": " + input);
    }
}
