// Stand-in for Brigadier: com.mojang.brigadier.CommandDispatcher, written from the calls of this project; not the real class.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * Holds the registered command trees and runs a command line: words are matched against the children of
 * the current node (literals first, then arguments), children the source may not use are skipped as if
 * absent, a redirected node continues with its target's children, and the last node's command runs.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        @SuppressWarnings("unchecked")
        LiteralCommandNode<S> registered = (LiteralCommandNode<S>) root.getChild(node.getName());
        return registered;
    }

    /** Parses and runs one command line (without the leading '/'); returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Outcome<S> outcome = parseChildren(root, new StringReader(input), source, new LinkedHashMap<>(), true);
        if (outcome.command == null) throw outcome.error;
        return outcome.command.run(new CommandContext<>(source, input, outcome.arguments));
    }

    /** Either the command to run with its arguments, or the error reached furthest into the line. */
    private static final class Outcome<S> {
        Command<S> command;
        Map<String, Object> arguments;
        CommandSyntaxException error;
        int cursor;

        static <S> Outcome<S> found(Command<S> command, Map<String, Object> arguments) {
            Outcome<S> o = new Outcome<>();
            o.command = command;
            o.arguments = arguments;
            return o;
        }

        static <S> Outcome<S> failed(CommandSyntaxException error, int cursor) {
            Outcome<S> o = new Outcome<>();
            o.error = error;
            o.cursor = cursor;
            return o;
        }
    }

    private Outcome<S> parseChildren(CommandNode<S> node, StringReader reader, S source,
                                     Map<String, Object> arguments, boolean atRoot) {
        String input = reader.getString();
        if (!reader.canRead()) {
            if (node.getCommand() != null) return Outcome.found(node.getCommand(), arguments);
            return Outcome.failed(new CommandSyntaxException("Unknown or incomplete command", input,
                    reader.getCursor()), reader.getCursor());
        }
        if (!atRoot) {
            if (reader.peek() != ' ') {
                return Outcome.failed(new CommandSyntaxException("Expected whitespace to end one argument",
                        input, reader.getCursor()), reader.getCursor());
            }
            reader.skip();
        }
        CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
        int start = reader.getCursor();
        Outcome<S> best = null;
        CommandSyntaxException argumentError = null;
        // Literals first, then arguments.
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : from.getChildren()) {
                boolean literal = child instanceof LiteralCommandNode;
                if (literal != (pass == 0) || !child.canUse(source)) continue;
                reader.setCursor(start);
                Map<String, Object> childArguments = arguments;
                if (literal) {
                    if (!reader.readToken().equals(((LiteralCommandNode<S>) child).getLiteral())) continue;
                } else {
                    ArgumentCommandNode<S, ?> argument = (ArgumentCommandNode<S, ?>) child;
                    Object value;
                    try {
                        value = argument.getType().parse(reader);
                    } catch (CommandSyntaxException e) {
                        if (argumentError == null) argumentError = e;
                        continue;
                    }
                    childArguments = new LinkedHashMap<>(arguments);
                    childArguments.put(argument.getName(), value);
                }
                Outcome<S> outcome = parseChildren(child, reader, source, childArguments, false);
                if (outcome.command != null) return outcome;
                if (best == null || outcome.cursor > best.cursor) best = outcome;
            }
        }
        reader.setCursor(start);
        if (best != null) return best;
        if (argumentError != null) return Outcome.failed(argumentError, start);
        String message = atRoot ? "Unknown command" : "Incorrect argument for command";
        return Outcome.failed(new CommandSyntaxException(message, input, start), start);
    }
}
