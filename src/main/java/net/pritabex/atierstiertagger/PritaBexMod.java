package net.pritabex.atierstiertagger;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.pritabex.atierstiertagger.config.PritaBexConfigWrapper;
import net.pritabex.atierstiertagger.model.PritaBexPlayerData;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PritaBexMod {
    public static final String MOD_ID = "atierstiertagger";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static PritaBexConfigWrapper CONFIG;

    public static final String MODE_NONE = "NONE";

    /**
     * Keys here also drive isTierTagged, so adding a tier key widens what counts as an existing
     * prefix. Lookups uppercase the input, and unknown tiers fall back to white.
     */
    private static final Map<String, Integer> TIER_COLORS = Map.ofEntries(
            Map.entry("HT1", 0xE8BA3A),
            Map.entry("LT1", 0xD5B355),
            Map.entry("HT2", 0xC4D3E7),
            Map.entry("LT2", 0xA0A7B2),
            Map.entry("HT3", 0xF89F5A),
            Map.entry("LT3", 0xC67B42),
            Map.entry("HT4", 0x81749A),
            Map.entry("LT4", 0x655B79),
            Map.entry("HT5", 0x8F82A8),
            Map.entry("LT5", 0x655B79)
    );

    public static final Map<String, Character> MODE_ICONS = Map.ofEntries(
            Map.entry("AXE", '\uE101'),
            Map.entry("CREEPER", '\uE102'),
            Map.entry("DSMP", '\uE103'),
            Map.entry("MACE", '\uE104'),
            Map.entry("NPOT", '\uE105'),
            Map.entry("OP", '\uE106'),
            Map.entry("SUHC", '\uE107'),
            Map.entry("SMP", '\uE108'),
            Map.entry("SWORD", '\uE109'),
            Map.entry("UHC", '\uE10A'),
            Map.entry("ASTR1", '\uE10B'),
            Map.entry("ASTR2", '\uE10C')
    );

    private static final Map<String, Integer> MODE_ICON_COLORS = Map.ofEntries(
            Map.entry("AXE", 0x55CC55),
            Map.entry("CREEPER", 0x44AA44),
            Map.entry("DSMP", 0xFF88CC),
            Map.entry("MACE", 0xCCCCCC),
            Map.entry("NPOT", 0xFF4444),
            Map.entry("OP", 0xFFAA00),
            Map.entry("SUHC", 0x6699FF),
            Map.entry("SMP", 0xEECC44),
            Map.entry("SWORD", 0x44DDEE),
            Map.entry("UHC", 0xFF6600)
    );

    public static final Map<String, Integer> MODE_TIER_COLOR_PRIMARY = Map.ofEntries(
            Map.entry("MACE", 0x3B82F6),
            Map.entry("AXE", 0x34D399),
            Map.entry("UHC", 0xF59E0B),
            Map.entry("UUHC", 0xF59E0B),
            Map.entry("CREEPER", 0x16A34A),
            Map.entry("DSMP", 0xA855F7),
            Map.entry("NPOT", 0xEF4444),
            Map.entry("OP", 0x00CFFF),
            Map.entry("SMP", 0x10B981),
            Map.entry("SWORD", 0x38BDF8),
            Map.entry("SUHC", 0xD97706)
    );

    public static final Map<String, Integer> MODE_TIER_COLOR_SECONDARY = Map.ofEntries(
            Map.entry("MACE", 0x1E3A8A),
            Map.entry("AXE", 0x10B981),
            Map.entry("UHC", 0xFACC15),
            Map.entry("UUHC", 0xFACC15),
            Map.entry("CREEPER", 0x22C55E),
            Map.entry("DSMP", 0x9333EA),
            Map.entry("NPOT", 0x991B1B),
            Map.entry("OP", 0x6DEEFF),
            Map.entry("SMP", 0x34D399),
            Map.entry("SWORD", 0x0EA5E9),
            Map.entry("SUHC", 0xF59E0B)
    );

    /**
     * Mode names are matched uppercased. Null or unknown modes give 0xCCCCCC here and 0xFFFFFF for
     * the secondary color.
     */
    public static int getModePrimaryColor(String mode) {
        if (mode == null) return 0xCCCCCC;
        return MODE_TIER_COLOR_PRIMARY.getOrDefault(mode.toUpperCase(), 0xCCCCCC);
    }

    public static int getModeSecondaryColor(String mode) {
        if (mode == null) return 0xFFFFFF;
        return MODE_TIER_COLOR_SECONDARY.getOrDefault(mode.toUpperCase(), 0xFFFFFF);
    }

    public static int getTierColor(String tier) {
        if (tier == null) return 0xFFFFFF;
        return TIER_COLORS.getOrDefault(tier.toUpperCase(), 0xFFFFFF);
    }

    /**
     * Builds a colored MutableText for a tier label (e.g. "HT1").
     * Uses the tier color from TIER_COLORS with no bold/state override.
     */
    public static class_5250 getTierComponent(String tier) {
        int color = getTierColor(tier);
        return class_2561.method_43470(tier).method_27694(s -> s.method_36139(color));
    }

    /**
     * Returns the mode icon glyph as a MutableText styled with white color.
     */
    public static class_5250 getModeIconComponent(String mode) {
        // Null or unknown modes yield an empty component rather than null.
        if (mode == null) return class_2561.method_43473();
        Character ch = MODE_ICONS.get(mode.toUpperCase());
        if (ch == null) return class_2561.method_43473();
        return class_2561.method_43470(String.valueOf(ch)).method_27694(s -> s.method_36139(0xFFFFFF));
    }

    /**
     * Builds tier-prefixed display name: "[icon] TIER | OriginalName"
     * Uses the tier color from TIER_COLORS, hardcoded white for all mode icon glyphs.
     * Returns the original name unchanged if config disabled or no qualifying tier found.
     */
    public static class_2561 appendTierToName(UUID uuid, String username, class_2561 original) {
        // CONFIG stays null until assigned, so calls before then return the name untouched.
        if (CONFIG == null || !CONFIG.enabled()) return original;

        // Guard: already has a tier prefix — don't double-prepend
        if (isTierTagged(original)) return original;

        String selectedMode = CONFIG.selectedMode();
        // "NONE" in any letter case disables tagging entirely.
        if (MODE_NONE.equalsIgnoreCase(selectedMode)) return original;

        Optional<PritaBexPlayerData> dataOpt = PritaBexTierCache.getOrFetch(uuid, username);
        // An empty Optional leaves the name unchanged.
        if (dataOpt.isEmpty()) return original;  // Guard: return original on cache miss

        PritaBexPlayerData data = dataOpt.get();
        if (data == null || data.ranks() == null || data.ranks().isEmpty()) return original;

        // Guard: empty string mode — skip to best rank
        String tierStr = null;
        String effectiveMode = selectedMode;

        // A null or blank mode skips the per-mode lookup and goes straight to the best-rank
        // fallback.
        if (selectedMode != null && !selectedMode.isBlank()) {
            tierStr = data.getTierForMode(selectedMode);
        }

        if (tierStr == null) {
            // Fall back to best rank for any mode (empty string or no match for selected mode)
            var best = data.getBestRankEntry();
            if (best != null) {
                tierStr = best.getValue();
                // The mode switches to the best entry's key, so the icon shown matches the rank
                // shown, not the configured mode.
                effectiveMode = best.getKey();
            }
        }

        if (tierStr == null) return original;

        // Build: [icon+" "] + "TIER" + " | " + original
        class_5250 prefix = class_2561.method_43473();

        // Show icon if effectiveMode has a registered icon
        boolean hasIcon = MODE_ICONS.containsKey(effectiveMode != null ? effectiveMode.toUpperCase() : "");
        // Only modes in MODE_ICONS get an icon. "UUHC" has colors but no icon, so it renders
        // without one. A null mode maps to "", which matches no key.
        if (hasIcon) {
            prefix.method_10852(getModeIconComponent(effectiveMode)).method_10852(class_2561.method_43470(" "));
        }

        // Final order is icon, space, tier, gray " | ", then the original name. isTierTagged
        // relies on this " | " separator to detect the prefix.
        prefix.method_10852(getTierComponent(tierStr))
              .method_10852(class_2561.method_43470(" | ").method_27694(s -> s.method_36139(0x555555)));

        return prefix.method_10852(original);
    }

    /**
     * Returns true if the name component already carries a tier prefix pattern.
     * Detects: "<icon> ... TIER | " or "TIER | " pattern.
     */
    private static boolean isTierTagged(class_2561 component) {
        if (component == null) return false;
        String text = component.getString();
        // Check for " | " pattern early in string (at index 1 to 18)
        int pipeIndex = text.indexOf(" | ");
        // Index 0 is excluded and only a pipe within the first 18 characters counts. The
        // case-insensitive substring check means any such lead text containing a tier key, like
        // "xht2x | ", is treated as already tagged.
        if (pipeIndex > 0 && pipeIndex <= 18) {
            // Check if text before pipe contains a known tier name
            String prefix = text.substring(0, pipeIndex).toUpperCase();
            for (String tier : TIER_COLORS.keySet()) {
                if (prefix.contains(tier)) return true;
            }
        }
        return false;
    }

    private PritaBexMod() {}
}
