// Stand-in for Brigadier's command tree nodes: a literal (type null) or an argument, with its command and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;

public record CommandNode<S>(String name, ArgumentType<?> type, Command<S> command,
                             SuggestionProvider<S> suggestions, List<CommandNode<S>> children) {
}
