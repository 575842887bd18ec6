// Stand-in for Minecraft's PlayerListHud (class_355): the Tab overlay's name for a player list entry.
package net.minecraft;

public class class_355 {
    /** getPlayerName(PlayerListEntry) */
    public class_2561 method_1918(class_640 entry) {
        return class_2561.method_43470(entry.method_2966().name());
    }
}
