/*
 * Runs the client as a process, like ClientJobsTest, to check which settings and conditions make
 * the woven mixins leave input to the game.
 */
package net.pritabex.atierstiertagger;

import static net.pritabex.atierstiertagger.Harness.gameDir;
import static net.pritabex.atierstiertagger.Harness.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings and guards that the woven mixins check. */
class SettingsAndGuardsTest {
    @TempDir
    Path dir;

    @Test
    void useIsLeftToTheGameUnlessSneakingWithAnEmptyMainHandOnAPlayerWithTheSettingOn() throws Exception {
        String out = play(gameDir(dir.resolve("on"), ""), "Alice", "join Bob",
                "use Bob stand", "use Bob holding stick", "use Bob offhand", "use Pig entity", "wait 20", "screen");
        // Standing, holding a stick, the offhand and a non-player entity each pass through. The -1
        // limit keeps trailing empty parts, so length - 1 is the exact count.
        assertEquals(4, out.split("passed on to the game's own handling", -1).length - 1, out);
        assertTrue(out.contains("[screen] none is open"), out);

        // A separate subdirectory gives this run its own config file, and with shiftClickProfile
        // off even a bare sneaking use passes through.
        out = play(gameDir(dir.resolve("off"), "\"shiftClickProfile\": false"), "Alice", "join Bob", "use Bob", "wait 20", "screen");
        assertTrue(out.contains("[use] Bob: passed on") && out.contains("[screen] none is open"), out);
    }

    @Test
    void tabListStaysPlainWithShowInTabListOff() throws Exception {
        String out = play(gameDir(dir, "\"showInTabList\": false"), "Alice", "join Bob", "wait 20", "look", "tab");
        // The setting affects only the tab list; Bob's name tag keeps its prefix.
        assertTrue(out.contains("[name tag] \uE109 HT2 | Bob") && out.contains("[tab] Bob\n"), out);
    }
}
