/*
 * Holds one player's record from the tier lookup: nickname, position, a mode-to-tier map and point
 * totals. A null nickname marks a not-found result. compareTier turns tier strings into sort keys
 * where smaller means better, and getBestRankEntry uses it to pick the top rank.
 */
package net.pritabex.atierstiertagger.model;

import java.util.Comparator;
import java.util.Map;

public record PritaBexPlayerData(
        String nickname,
        int position,
        Map<String, String> ranks,
        int subtiersPoints,
        int totalPoints
) {

    public boolean isFound() { return nickname != null; }

    public String getTierForMode(String mode) {
        if (ranks == null || mode == null) return null;
        // The mode is upper-cased before lookup, so only upper-case map keys can match.
        return ranks.get(mode.toUpperCase());
    }

    public Map.Entry<String, String> getBestRankEntry() {
        if (ranks == null || ranks.isEmpty()) return null;
        return ranks.entrySet().stream()
                .min(Comparator.comparingInt(e -> compareTier(e.getValue())))
                .orElse(null);
    }

    /**
     * The character at index 1 is skipped and only the first is tested: "HT2" gives tier 2, pos 0,
     * key 4; "LT2" gives 5; "HT3" gives 6. Null, short or non-numeric strings get MAX_VALUE and
     * sort last.
     */
    public static int compareTier(String tierStr) {
        if (tierStr == null || tierStr.length() < 3) return Integer.MAX_VALUE;
        try {
            int tier = Integer.parseInt(tierStr.substring(2));
            int pos = tierStr.charAt(0) == 'H' ? 0 : 1;
            return tier * 2 + pos;
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
