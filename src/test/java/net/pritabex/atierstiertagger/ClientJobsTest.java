/*
 * Runs the mod end to end: each test writes a game directory whose config names the shared tier
 * API server (Harness.API), starts the client in its own JVM through play, types a script of
 * actions and searches the printed output. The output holds chat lines, name tags, tab entries,
 * screens, opened links and use outcomes. All tests share one API server, so a test that checks
 * its request log takes only the slice added after the test began.
 */
package net.pritabex.atierstiertagger;

import static net.pritabex.atierstiertagger.Harness.API;
import static net.pritabex.atierstiertagger.Harness.gameDir;
import static net.pritabex.atierstiertagger.Harness.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, each through the loader and client stand-ins with the mixins woven, as a player runs it. */
class ClientJobsTest {
    /**
     * JUnit gives each test method a fresh directory, so no config file carries over between
     * tests.
     */
    @TempDir
    Path dir;

    @Test
    void modLoadsWeavesMixinsAndDispatchesCommands() throws Exception {
        // "/pritabex nosuch" names no subcommand, and Bob's tag is only read with look after the
        // wait.
        String out = play(gameDir(dir, ""), "Alice", "/pritabex nosuch", "join Bob", "wait 20", "look");
        // The config holds only apiBaseUrl, so requestLog=true here is the default value.
        assertTrue(out.contains("PritaBex TierTagger initialized. apiBaseUrl=" + API.baseUrl() + ", requestLog=true"), out);
        // Position 9 is where "nosuch" starts in "pritabex nosuch", and the echoed input runs to
        // the end of that word; the leading slash is not part of it.
        assertTrue(out.contains("[chat #FF5555] Unknown command at position 9: pritabex nosuch<--[HERE]"), out);
        assertTrue(out.contains("[name tag] \uE109 HT2 | Bob"), out);
    }

    @Test
    void nameTagsShowTheSelectedModeOrTheBestRank() throws Exception {
        String out = play(gameDir(dir, ""), "Dave", "join Alice Bob Carol Zed", "wait 30", "look");
        assertTrue(out.contains("[name tag] \uE101 HT1 | Alice"), out);
        assertTrue(out.contains("[name tag] \uE109 HT2 | Bob"), out);
        assertTrue(out.contains("[name tag] \uE107 LT2 | Carol"), out);
        // Zed is expected with no rank, so his tag stays the bare name; the trailing newline
        // proves nothing follows it.
        assertTrue(out.contains("[name tag] Zed\n"), out);
    }

    @Test
    void tabListShowsTheSamePrefixes() throws Exception {
        String out = play(gameDir(dir, ""), "Dave", "join Alice Zed", "wait 20", "tab");
        // The local player Dave is listed first, with a prefix that has no icon, as in
        // PritaBexModTest; Zed stays plain.
        assertTrue(out.contains("[tab] HT3 | Dave\n[tab] \uE101 HT1 | Alice\n[tab] Zed\n"), out);
    }

    @Test
    void tierCacheBatchesOnJoinKeepsFreshEntriesAndClearsOnLeave() throws Exception {
        // Other tests also send requests to the shared server, so only entries logged after this
        // point are compared.
        int before = API.requests().size();
        play(gameDir(dir, ""), "Dave", "join Bob Zed", "wait 70", "leave", "join Bob", "wait 20");
        List<String> requests = API.requests().subList(before, API.requests().size());
        // The first join sends one batch for the local player and both joiners, and Zed is the one
        // not found. Nothing more is sent during the 70-step wait, so fresh entries and Zed's miss
        // are not fetched again. After leave, rejoining Bob sends Dave and Bob again, which shows
        // the cache was emptied.
        assertEquals(List.of("POST /api/v1/tiertagger/players names=[Dave, Bob, Zed] -> 200 found=2",
                "POST /api/v1/tiertagger/players names=[Dave, Bob] -> 200 found=2"), requests);
    }

    @Test
    void configCommandOpensTheConfigScreen() throws Exception {
        String out = play(gameDir(dir, ""), "Alice", "/pritabex config", "wait 1", "screen");
        assertTrue(out.contains("[screen] PritaBexConfigScreen\n  PritaBex TierTagger Settings"), out);
    }

    @Test
    void profileCommandOpensFoundPlayersReportsOthersAndCompletesNames() throws Exception {
        String out = play(gameDir(dir, ""), "Alice", "join bob Zed alex", "complete /pritabex profile A",
                "/pritabex profile Zed", "wait 20", "/pritabex profile Bob", "wait 20", "screen");
        // "A" completes both "Alice" and the lower-case "alex", so the match ignores case.
        assertTrue(out.contains("[suggestions] Alice, alex"), out);
        // #FF5555 is the colour given to error lines in chat.
        assertTrue(out.contains("[chat #FF5555] No tier data found for player: Zed"), out);
        assertTrue(out.contains("[screen] PritaBexProfileScreen\n  Bob's Profile"), out);
    }

    @Test
    void sneakUsingAPlayerCancelsAndOpensTheProfile() throws Exception {
        String out = play(gameDir(dir, ""), "Alice", "join Carol", "use Carol", "wait 20", "screen");
        // A bare use is the sneaking, empty-hand case; SettingsAndGuardsTest covers the variants
        // that pass through.
        assertTrue(out.contains("[use] Carol: interaction cancelled"), out);
        assertTrue(out.contains("  Carol's Profile\n  {skin of Carol"), out);
    }

    @Test
    void configScreenChangesAreSavedAndKeptAfterARestart() throws Exception {
        Path game = gameDir(dir, "");
        // Each click names the current value. So Enabled turns tags off, Default switches to
        // Astrum, and the mode arrow moves Alice to SWORD; Done saves.
        play(game, "Alice", "modmenu atierstiertagger", "wait 20", "click Show tier tags > Enabled",
                "click Profile theme > Default", "click Shown mode > [", "click Done");
        String config = Files.readString(game.resolve("config/pritabex-tiertagger.json5"));
        assertTrue(config.contains("\"enabled\": false") && config.contains("\"selectedMode\": \"SWORD\"")
                && config.contains("\"profileTheme\": \"ASTRUM\""), config);
        // This run reuses the directory without rewriting the file, so all it shows comes from
        // what Done saved.
        String out = play(game, "Alice", "join Bob", "wait 20", "look", "/pritabex config", "wait 20", "screen");
        // Bob has HT2, but with tags disabled his name tag stays plain.
        assertTrue(out.contains("[name tag] Bob\n"), out);
        assertTrue(out.contains("Show tier tags  [Disabled]  [⇄]\n  Show in the Tab list  [Enabled]"), out);
        assertTrue(out.contains("Profile theme  [Astrum]") && out.contains("Shown mode  [[\uE109 SWORD]]"), out);
    }

    @Test
    void profileScreenShowsStatsRanksLinksAndSkin() throws Exception {
        String out = play(gameDir(dir, ""), "Alice", "/pritabex profile Dave", "wait 20", "screen",
                "click Telegram", "click Done", "screen");
        // Subtier points and both rank rows come from the tier data. The UUHC row has no icon,
        // while NPOT has one.
        assertTrue(out.contains("""
                  Dave's Profile
                  {skin of Dave (80333097-598c-3d5f-9b99-4ef1a3920f06)}
                  · Profile ·
                  Position  #9
                  Total points  45
                  Subtier points  15
                  · Ranks ·
                  UUHC  HT3
                  \uE105 NPOT  LT4
                  · Links ·
                  <\uE10C    PritaBex    tierlist.example>
                """), out);
        // Telegram opens its link at once, and Done then closes the profile screen.
        assertTrue(out.contains("[open] https://t.me/example_channel\n> click Done\n> screen\n[screen] none is open"), out);
    }

    @Test
    void astrumThemeFramesTheTitleAndAnimates() throws Exception {
        // The wait lets the animated theme draw many frames before the screen is printed.
        String out = play(gameDir(dir, "\"profileTheme\": \"ASTRUM\""), "Alice", "/pritabex profile Bob", "wait 60", "screen");
        assertTrue(out.contains("  \uE10B Bob's Profile \uE10B\n"), out);
        // play merges the error stream into the output, so a stack trace thrown while animating
        // would show up here.
        assertFalse(out.contains("Exception"), out);
    }
}
