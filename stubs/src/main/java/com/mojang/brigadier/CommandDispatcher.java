// Stand-in for Brigadier's CommandDispatcher: a tree of space-separated commands that runs input and completes
// its last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, new ArrayList<>());

    public void register(LiteralArgumentBuilder<S> command) {
        root.children().add(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = follow(input, arguments);
        if (node.command() == null) {
            CommandNode<S> argument = argumentChild(node);
            throw error(argument != null ? "Missing argument " + argument.name() : "Incomplete command",
                    input, input.length(), input.length());
        }
        return node.command().run(new CommandContext<>(source, arguments));
    }

    /** Suggests completions for the input's last word; nothing when the words before it do not parse. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int space = input.lastIndexOf(' ');
        String word = input.substring(space + 1);
        Map<String, Object> arguments = new HashMap<>();
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        try {
            CommandNode<S> node = space < 0 ? root : follow(input.substring(0, space), arguments);
            CommandContext<S> context = new CommandContext<>(source, arguments);
            for (CommandNode<S> child : node.children()) {
                SuggestionsBuilder builder = new SuggestionsBuilder(word);
                if (child.type() == null) {
                    // Literals here match the word case-sensitively, whereas Brigadier's literal
                    // nodes suggest when the lowercased name starts with the lowercased input.
                    if (child.name().startsWith(word)) builder.suggest(child.name());
                    futures.add(builder.buildFuture());
                } else if (child.suggestions() != null) {
                    futures.add(child.suggestions().getSuggestions(context, builder));
                }
            }
        } catch (CommandSyntaxException e) {
            futures.clear();
        }
        // The lists are joined in child order, duplicates kept, whereas Brigadier merges them into
        // one sorted list without duplicates.
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).thenApply(done -> new Suggestions(
                futures.stream().flatMap(future -> future.join().getList().stream()).toList()));
    }

    /** Walks the tree along the input's words, collecting parsed arguments, and returns the last node reached. */
    private CommandNode<S> follow(String input, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        int start = 0;
        for (String word : input.split(" ", -1)) {
            int end = start + word.length();
            CommandNode<S> next = node.children().stream()
                    .filter(child -> child.type() == null && child.name().equals(word)).findFirst().orElse(null);
            if (next == null) {
                next = argumentChild(node);
                if (next == null) {
                    String what = node.children().isEmpty() ? "Unexpected extra argument" : "Unknown command";
                    throw error(what, input, start, end);
                }
                try {
                    arguments.put(next.name(), next.type().parse(word));
                } catch (CommandSyntaxException e) {
                    throw error(e.getMessage(), input, start, end);
                }
            }
            node = next;
            start = end + 1;
        }
        return node;
    }

    private CommandNode<S> argumentChild(CommandNode<S> node) {
        return node.children().stream().filter(child -> child.type() != null).findFirst().orElse(null);
    }

    private static CommandSyntaxException error(String what, String input, int position, int end) {
        // The context is the whole input up to the end of the bad word, whereas Brigadier shows at
        // most the ten characters before the cursor.
        return new CommandSyntaxException(
                what + " at position " + position + ": " + input.substring(0, end) + "<--[HERE]");
    }
}
