/*
 * Drives the config and profile screens in this JVM, without mixins. Each test builds a client
 * through Harness.client, opens a screen with method_1507, then reads the screen's printed lines
 * or clicks them by label. Config tests tick until the Loading text is gone, because the mode
 * selector depends on the account's tiers. Each change is checked both in the printed screen and
 * in PritaBexMod.CONFIG.
 */
package net.pritabex.atierstiertagger;

import static net.pritabex.atierstiertagger.Harness.screen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;
import net.pritabex.atierstiertagger.model.PritaBexPlayerData;
import net.pritabex.atierstiertagger.screen.PritaBexConfigScreen;
import net.pritabex.atierstiertagger.screen.PritaBexProfileScreen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of the config screen's mode selector and toggles, and of the profile screen's sections. */
class PritaBexScreensTest {
    @TempDir
    Path dir;
    /**
     * Set by openConfig or showProfile before click uses it.
     */
    private class_310 client;

    private String openConfig(String username, String settings) throws Exception {
        client = Harness.client(Harness.gameDir(dir, settings), username);
        client.method_1507(new PritaBexConfigScreen());
        // Without this wait the selector rows would not be printed yet.
        Harness.tickUntil(client, () -> !screen(client).contains("Loading"));
        return screen(client);
    }

    private void click(String query) {
        // A click that consoleClick reports as false fails the test with the query as its message.
        assertTrue(client.field_1755.consoleClick(query), query);
    }

    @Test
    void modesCycleFromNoneThroughTheAccountsModesBestTierFirstAndWrap() throws Exception {
        openConfig("Alice", "\"selectedMode\": \"AXE\"");
        List<String> modes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            click("Shown mode > [");
            modes.add(PritaBexMod.CONFIG.selectedMode());
        }
        // From AXE the selector moves on to SWORD and MACE, then NONE, and the fourth click wraps
        // back to AXE. Alice's cycle is therefore NONE, AXE, SWORD, MACE.
        assertEquals(List.of("SWORD", "MACE", "NONE", "AXE"), modes);
        // ⇄ sets the selector back to its default, NONE.
        click("Shown mode > ⇄");
        assertEquals("NONE", PritaBexMod.CONFIG.selectedMode());
        assertTrue(screen(client).contains("Shown mode  [[ ] None]"), screen(client));
    }

    @Test
    void savedModeWithoutARankBecomesTheBestTier() throws Exception {
        // Bob has no AXE rank, so the lower-case saved "axe" is replaced by his best tier, both on
        // screen and in the config.
        assertTrue(openConfig("Bob", "\"selectedMode\": \"axe\"").contains("Shown mode  [[\uE109 SWORD]]"));
        assertEquals("SWORD", PritaBexMod.CONFIG.selectedMode());
    }

    @Test
    void accountWithoutTiersShowsTheNoTiersRowAndForcesNone() throws Exception {
        String shown = openConfig("Zed", "");
        assertTrue(shown.contains("No tiers found for your account") && !shown.contains("Shown mode"), shown);
        // With no tiers, the mode is forced to NONE even though the file sets none.
        assertEquals("NONE", PritaBexMod.CONFIG.selectedMode());
    }

    @Test
    void togglesFollowTheStoredValueAndResetsRestoreDefaults() throws Exception {
        openConfig("Alice", "");
        // The label in a query is the value currently shown, so clicking Enabled turns logging
        // off.
        click("Log network requests > Enabled");
        assertFalse(PritaBexMod.CONFIG.logNetworkRequests());
        assertTrue(screen(client).contains("Log network requests  [Disabled]"));
        // ⇄ restores the default, which is on.
        click("Log network requests > ⇄");
        assertTrue(PritaBexMod.CONFIG.logNetworkRequests());
        click("Profile theme > Default");
        // Two clicks go from Default to Astrum and back again.
        click("Profile theme > Astrum");
        assertEquals("DEFAULT", PritaBexMod.CONFIG.profileTheme());
        click("Profile theme > Default");
        click("Profile theme > ⇄");
        // ⇄ gives DEFAULT again after the theme was set to Astrum.
        assertEquals("DEFAULT", PritaBexMod.CONFIG.profileTheme());
        click("Done");
        // Done closes the screen, which leaves field_1755 null.
        assertEquals(null, client.field_1755);
    }

    private String showProfile(PritaBexPlayerData player) throws Exception {
        client = Harness.client(Harness.gameDir(dir, ""), "Alice");
        client.method_1507(new PritaBexProfileScreen(player));
        return screen(client);
    }

    @Test
    void profileLeavesOutZeroSubtierPointsAndListsRanksBestTierFirst() throws Exception {
        // The fourth argument is the subtier points; at 0 that row is dropped.
        String shown = showProfile(new PritaBexPlayerData("Eve", 2, Map.of("UHC", "LT3", "AXE", "HT2", "SWORD", "HT1"), 0, 99));
        assertFalse(shown.contains("Subtier points"), shown);
        // Map.of has no fixed order, so this match proves the ranks are sorted HT1, HT2, LT3; (?s)
        // lets .* cross line breaks.
        assertTrue(shown.matches("(?s).*SWORD  HT1\n.*AXE  HT2\n.*UHC  LT3\n.*"), shown);
    }

    @Test
    void profileLeavesOutTheRanksSectionWithoutRanks() throws Exception {
        String shown = showProfile(new PritaBexPlayerData("Eve", 2, Map.of(), 3, 99));
        // A nonzero subtier count is shown, while an empty rank map drops the whole Ranks section.
        assertTrue(shown.contains("Subtier points  3") && !shown.contains("Ranks"), shown);
    }
}
