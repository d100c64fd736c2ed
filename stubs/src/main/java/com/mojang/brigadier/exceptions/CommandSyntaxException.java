// Stand-in for Mojang brigadier (not served here): the error of a command that cannot be parsed or run.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final CommandExceptionType type;
    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        // This never keeps a stack trace. Brigadier keeps one unless its stack-trace flag is off.
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
    }
}
