// Stand-in for Fabric API's ClientCommandInternals: the client's hook for running and completing client commands.
package net.fabricmc.fabric.impl.command.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

import java.util.List;

public final class ClientCommandInternals {
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            class_310.method_1551().addChatMessage(message);
        }

        @Override
        public void sendError(class_2561 message) {
            sendFeedback(message.method_27661().method_27694(style -> style.method_36139(0xFF5555)));
        }

        @Override
        public class_310 getClient() {
            return class_310.method_1551();
        }
    };
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommandInternals() {
    }

    /** Runs a command typed without its leading "/"; a syntax error is shown as an error line and gives false. */
    public static boolean executeCommand(String command) {
        try {
            dispatcher().execute(command, SOURCE);
            return true;
        } catch (CommandSyntaxException e) {
            SOURCE.sendError(class_2561.method_43470(e.getMessage()));
            return false;
        }
    }

    /** The completions, in order, for the last word of input typed without its leading "/". */
    public static List<String> complete(String input) {
        return dispatcher().getCompletionSuggestions(input, SOURCE).join().getList().stream()
                .map(Suggestion::getText).toList();
    }

    private static CommandDispatcher<FabricClientCommandSource> dispatcher() {
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
            });
        }
        return dispatcher;
    }
}
