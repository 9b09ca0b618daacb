/*
 * Turns the lore text of items in a statistics container screen into numbers stored in a
 * PfStatsSnapshot. read first marks every known statistic unavailable and then scans the lore
 * lines of the items. Each line of the form label: value whose normalized label is in the target
 * map is parsed and stored as available. The snapshot's finishRefresh is called at the end. Values
 * are read with handling for commas, currency, level text and k/m/b suffixes.
 */
package net.soldelio.pfrankups.progress.server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public final class PfStatsReader {

    /**
     * Only menu slots with an index below this count are scanned; higher slots are skipped.
     */
    private static final int PF_STATS_SLOT_COUNT = 36;

    /**
     * Maps normalized lore labels to snapshot ids; its values also decide which ids read marks
     * unavailable.
     */
    private static final Map<String, String> TARGETS = createTargetMap();

    private PfStatsReader() {
    }

    /**
     * Returns the number of lore lines stored, or 0 for a null screen or snapshot, in which case
     * nothing is touched. A label found on two lines is stored twice, with the later value
     * winning, and it counts twice.
     */
    public static int read(
            AbstractContainerScreen<?> screen,
            PfStatsSnapshot snapshot
    ) {
        if (screen == null || snapshot == null) {
            return 0;
        }

        // Marking every target unavailable first means a statistic missing from this screen is not
        // left available from an earlier read.
        for (String targetId : TARGETS.values()) {
            snapshot.setUnavailable(targetId);
        }

        int parsedCount = 0;

        for (Slot slot : screen.getMenu().slots) {
            if (slot.index >= PF_STATS_SLOT_COUNT) {
                continue;
            }

            ItemStack stack = slot.getItem();

            if (stack.isEmpty()) {
                continue;
            }

            ItemLore lore = stack.get(DataComponents.LORE);

            if (lore == null) {
                continue;
            }

            for (Component component : lore.lines()) {
                String line = component.getString().trim();

                ParsedLoreValue parsed = parseLoreLine(line);

                if (parsed == null) {
                    continue;
                }

                snapshot.setAvailable(parsed.targetId(), parsed.amount());
                parsedCount++;
            }
        }

        // Called even when nothing was parsed; the caller decides from the returned count whether
        // the read failed.
        snapshot.finishRefresh();

        return parsedCount;
    }

    /**
     * Splits at the first colon, so "Power Level: 1,234" gives the label power_level, the target
     * pfstats:power_level and the amount 1234. A line with no colon, an unknown label or no number
     * returns null and is skipped.
     */
    private static ParsedLoreValue parseLoreLine(String line) {
        if (line == null || line.isBlank()) {
            return null;
        }

        int colonIndex = line.indexOf(':');

        if (colonIndex < 0) {
            return null;
        }

        String label = normalizeLabel(line.substring(0, colonIndex));

        String targetId = TARGETS.get(label);

        if (targetId == null) {
            return null;
        }

        String valueText = line.substring(colonIndex + 1);

        Long amount = parseNumber(valueText);

        if (amount == null) {
            return null;
        }

        return new ParsedLoreValue(targetId, amount);
    }

    /**
     * Lowercases the text and drops commas, dollar signs and the text lvl, then cuts everything
     * from the first [ onward; a value starting with coming soon counts as absent.
     */
    private static Long parseNumber(String text) {
        if (text == null) {
            return null;
        }

        String normalized = text
                .trim()
                .toLowerCase(Locale.ROOT)
                .replace(",", "")
                .replace("$", "")
                .replace("lvl", "")
                .trim();

        int bracketIndex = normalized.indexOf('[');

        if (bracketIndex >= 0) {
            normalized = normalized.substring(0, bracketIndex).trim();
        }

        if (normalized.startsWith("coming soon")) {
            return null;
        }

        // Takes the first number, with optional decimals and an optional k, m or b suffix: "$1.5m"
        // becomes 1.5m, then 1.5 × 1,000,000 = 1,500,000.
        Matcher matcher = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*([kmb]?)").matcher(normalized);

        if (!matcher.find()) {
            return null;
        }

        double number = Double.parseDouble(matcher.group(1));
        String suffix = matcher.group(2);

        double multiplier = switch (suffix) {
            case "k" -> 1_000D;
            case "m" -> 1_000_000D;
            case "b" -> 1_000_000_000D;
            default -> 1D;
        };

        double result = number * multiplier;

        // The result is clamped to the range 0 to Long.MAX_VALUE and otherwise rounded to the
        // nearest whole number, so "2.4k" gives 2400 and "-5" gives 0.
        if (result >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }

        if (result < 0D) {
            return 0L;
        }

        return Math.round(result);
    }

    /**
     * Trims, lowercases and turns each space into an underscore, so "Crops Harvested " becomes
     * crops_harvested.
     */
    private static String normalizeLabel(String label) {
        return label.trim()
                .toLowerCase(Locale.ROOT)
                .replace(" ", "_");
    }

    /**
     * Keys must be in normalized label form to match. Several ids differ from their labels; for
     * example, total_caught maps to pfstats:fish_total.
     */
    private static Map<String, String> createTargetMap() {
        Map<String, String> targets = new HashMap<>();

        targets.put("power_level", "pfstats:power_level");

        targets.put("herbalism", "pfstats:herbalism_level");
        targets.put("acrobatics", "pfstats:acrobatics_level");
        targets.put("alchemy", "pfstats:alchemy_level");
        targets.put("archery", "pfstats:archery_level");
        targets.put("axes", "pfstats:axes_level");
        targets.put("excavation", "pfstats:excavation_level");
        targets.put("fishing", "pfstats:fishing_level");
        targets.put("mining", "pfstats:mining_level");
        targets.put("repair", "pfstats:repair_level");
        targets.put("swords", "pfstats:swords_level");
        targets.put("taming", "pfstats:taming_level");
        targets.put("unarmed", "pfstats:unarmed_level");
        targets.put("woodcutting", "pfstats:woodcutting_level");

        targets.put("balance", "pfstats:balance");
        targets.put("profitted_today", "pfstats:profitted_today");
        targets.put("playtime", "pfstats:playtime_hours");
        targets.put("enderdragons_killed", "pfstats:enderdragons_killed");
        targets.put("withers_killed", "pfstats:withers_killed");
        targets.put("votes", "pfstats:votes");
        targets.put("deaths", "pfstats:deaths");

        targets.put("crops_harvested", "pfstats:crops_harvested");
        targets.put("crops_planted", "pfstats:crops_planted");
        targets.put("carrots_harvested", "pfstats:carrots_harvested");
        targets.put("potatoes_harvested", "pfstats:potatoes_harvested");
        targets.put("melons_harvested", "pfstats:melons_harvested");
        targets.put("pumpkins_harvested", "pfstats:pumpkins_harvested");
        targets.put("wheat_harvested", "pfstats:wheat_harvested");
        targets.put("beetroot_harvested", "pfstats:beetroot_harvested");
        targets.put("sugarcane_harvested", "pfstats:sugarcane_harvested");
        targets.put("bamboo_harvested", "pfstats:bamboo_harvested");
        targets.put("netherwart_harvested", "pfstats:netherwart_harvested");

        targets.put("total_caught", "pfstats:fish_total");
        targets.put("session_fish_caught", "pfstats:fish_session");
        targets.put("leaderboard_fish_caught", "pfstats:fish_leaderboard");
        targets.put("fishing_contest_wins", "pfstats:fishing_contest_wins");
        targets.put("crop_contest_wins", "pfstats:farming_contest_wins");

        targets.put("junk_fish_caught", "pfstats:fish_junk");
        targets.put("common_fish_caught", "pfstats:fish_common");
        targets.put("rare_fish_caught", "pfstats:fish_rare");
        targets.put("epic_fish_caught", "pfstats:fish_epic");
        targets.put("legendary_fish_caught", "pfstats:fish_legendary");
        targets.put("mythical_fish_caught", "pfstats:fish_mythical");

        return targets;
    }

    /**
     * Pairs a snapshot id with the amount parsed from one lore line.
     */
    private record ParsedLoreValue(String targetId, long amount) {
    }
}
