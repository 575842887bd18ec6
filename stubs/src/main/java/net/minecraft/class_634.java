// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the connection to a server and its player list.
package net.minecraft;

import java.util.Collection;
import java.util.List;

public class class_634 {
    private final List<class_640> playerList;

    public class_634(List<class_640> playerList) {
        this.playerList = playerList;
    }

    /** getPlayerList() */
    public Collection<class_640> method_2880() {
        return playerList;
    }
}
