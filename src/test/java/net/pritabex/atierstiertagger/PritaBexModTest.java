/*
 * Checks the name prefix rule inside this JVM. A static directory and @BeforeAll build one client
 * and fill the tier cache for four names before any test runs. Each test then sets the selected
 * mode on the shared config and reads the text that appendTierToName returns.
 */
package net.pritabex.atierstiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tier prefix rules, with the tiers cached from the tier API stand-in. */
class PritaBexModTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void cacheTiers() throws Exception {
        Harness.client(Harness.gameDir(dir, ""), "Alice");
        // join blocks until each fetch ends, so the first test already reads cached tiers.
        for (String name : new String[] {"Alice", "Bob", "Dave", "Zed"}) PritaBexTierCache.fetchByNickname(name).join();
    }

    private static String tag(String mode, String name, String original) {
        PritaBexMod.CONFIG.selectedMode(mode);
        return PritaBexMod.appendTierToName(null, name, class_2561.method_43470(original)).getString();
    }

    @Test
    void prefixIsTheSelectedModesTierElseTheBestRankWithItsModesIcon() {
        // The mode matches regardless of case.
        assertEquals("\uE109 LT2 | Alice", tag("sword", "Alice", "Alice"));
        // Bob has no AXE rank, so his best rank is shown instead, SWORD HT2 with the sword icon.
        assertEquals("\uE109 HT2 | Bob", tag("AXE", "Bob", "Bob"));
        // Dave's best rank, UUHC HT3, has no icon, so his prefix starts with the tier.
        assertEquals("HT3 | Dave", tag("AXE", "Dave", "Dave"));
        assertEquals("\uE101 HT1 | Alice", tag(" ", "Alice", "Alice"));
    }

    @Test
    void nameStaysPlainForNoneDisabledUnrankedOrAlreadyTagged() {
        assertEquals("Alice", tag("none", "Alice", "Alice"));
        PritaBexMod.CONFIG.enabled(false);
        assertEquals("Alice", tag("AXE", "Alice", "Alice"));
        // Both tests share the static config, so the flag is set back before going on.
        PritaBexMod.CONFIG.enabled(true);
        assertEquals("Zed", tag("AXE", "Zed", "Zed"));
        // A name that already carries a prefix is not tagged twice.
        assertEquals("HT1 | Alice", tag("AXE", "Alice", "HT1 | Alice"));
    }
}
