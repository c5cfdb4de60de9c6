// Stand-in for com.mojang.brigadier.CommandDispatcher: command tree with parse and execute
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        Map<String, Object> args = new LinkedHashMap<>();
        try {
            Command<S> found = parseChildren(root, reader, source, args);
            return new ParseResults<>(new CommandContext<>(source, command, args), found, null);
        } catch (CommandSyntaxException e) {
            return new ParseResults<>(new CommandContext<>(source, command, args), null, e);
        }
    }

    public int execute(String command, S source) throws CommandSyntaxException {
        return execute(parse(command, source));
    }

    /**
     * Throws the stored error or runs the found command once; the library's execute also follows
     * redirects and forks, which this stub lacks.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getException() != null) throw parse.getException();
        return parse.getCommand().run(parse.getContext());
    }

    private Command<S> parseChildren(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) throws CommandSyntaxException {
        List<CommandNode<S>> ordered = new ArrayList<>();
        // All literal children are tried before all argument children; the library tries only the
        // literal matching the next word when one exists, and otherwise only the arguments.
        for (CommandNode<S> child : node.getChildren()) if (child instanceof LiteralCommandNode) ordered.add(child);
        for (CommandNode<S> child : node.getChildren()) if (!(child instanceof LiteralCommandNode)) ordered.add(child);
        int start = reader.getCursor();
        CommandSyntaxException best = null;
        for (CommandNode<S> child : ordered) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> saved = new LinkedHashMap<>(args);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
                if (child instanceof ArgumentCommandNode) args.put(child.getName(), value);
                if (!reader.canRead()) {
                    if (child.getCommand() != null) return child.getCommand();
                    throw reader.error("Unknown or incomplete command");
                }
                reader.skip();
                return parseChildren(child, reader, source, args);
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) best = e;
                args.clear();
                args.putAll(saved);
            }
        }
        reader.setCursor(start);
        if (best == null || (node == root && best.getCursor() <= start)) throw reader.error("Unknown or incomplete command");
        throw best;
    }
}
