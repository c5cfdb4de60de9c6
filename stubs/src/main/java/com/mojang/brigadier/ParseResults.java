// Stand-in for com.mojang.brigadier.ParseResults: outcome of parsing a command string
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final Command<S> command;
    /**
     * The library keeps the reader and an error per tried node instead.
     */
    private final CommandSyntaxException exception;

    public ParseResults(CommandContext<S> context, Command<S> command, CommandSyntaxException exception) {
        this.context = context;
        this.command = command;
        this.exception = exception;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public Command<S> getCommand() {
        return command;
    }

    public CommandSyntaxException getException() {
        return exception;
    }
}
