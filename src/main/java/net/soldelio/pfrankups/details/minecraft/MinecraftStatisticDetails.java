/*
 * Builds the descriptive sections shown for a requirement from the statistic key that drives it,
 * and returns them as a RequirementDetails. resolve trims the key and routes it: text wrapped as
 * sum(...) or divide(...) goes to the matching function resolver, and anything else is treated as
 * one statistic. Each resolver first compares the key against hand-written entries that return
 * fixed sections. Otherwise it assembles sections from the key itself, reading the category
 * between the first ':' and the first '/' and turning the final path segment into title-cased
 * words. The class holds no mutable state, so calls are independent and may come in any order.
 */
package net.soldelio.pfrankups.details.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.soldelio.pfrankups.details.RequirementDetails;

/**
 * Has only static members and a private constructor, so code elsewhere reaches it through resolve
 * alone. Every branch builds a fresh RequirementDetails from List.of literals, so one result
 * carries nothing over from an earlier call.
 */
public final class MinecraftStatisticDetails {
    /**
     * Marks a sum expression. isFunction requires the key to start with this text and end with
     * ')', and getFunctionBody removes exactly this many characters from the front. The match is
     * case-sensitive, so 'SUM(a,b)' is not recognised and goes down the single-statistic path.
     */
    private static final String SUM_PREFIX = "sum(";
    /**
     * Marks a divide expression and is used the same way as SUM_PREFIX. No key can start with both
     * prefixes, so testing the sum prefix first never changes which resolver a key reaches.
     */
    private static final String DIVIDE_PREFIX = "divide(";

    /**
     * Private so the class is used only through its static methods.
     */
    private MinecraftStatisticDetails() {
    }

    /**
     * Maps a raw requirement value key to its details and returns RequirementDetails.empty() for
     * null or blank input instead of throwing. The key is trimmed once here, so whitespace around
     * it never blocks a match, but whitespace inside a function body is left for the resolvers.
     * For example, '  sum(a,b) ' becomes 'sum(a,b)' and goes to resolveSum, and
     * 'minecraft:custom/minecraft:jump' goes to resolveSingleStatistic.
     */
    public static RequirementDetails resolve(String valueKey) {

        // The null test has to come first because calling isBlank on a null reference would throw.
        // A key made only of spaces also gets empty details rather than a section labelled from
        // nothing.
        if (valueKey == null || valueKey.isBlank()) {
            return RequirementDetails.empty();
        }

        // Trimming before the prefix checks matters because isFunction needs the last character to
        // be ')'. Without it, a trailing space would send a well-formed sum(...) expression down
        // the single-statistic path.
        String key = valueKey.trim();

        // A key is a sum only when it both starts with 'sum(' and ends with ')'. 'sum(a,b' fails
        // the second test and is resolved as a plain statistic, which the fallback there shows as
        // 'Sum(a,b'.
        if (isFunction(key, SUM_PREFIX)) {
            return resolveSum(key);
        }

        // Reached only when the key is not a sum expression. A divide key needs the same closing
        // ')' to qualify.
        if (isFunction(key, DIVIDE_PREFIX)) {
            return resolveDivide(key);
        }

        // Anything that is not a recognised function call is looked up as a single statistic,
        // including keys without a category part such as 'minecraft:player_level'.
        return resolveSingleStatistic(key);
    }

    // ---------------------------------------------------------------------
    // FUNCTION RESOLVERS
    // ---------------------------------------------------------------------

    private static RequirementDetails resolveSum(String expression) {

        // Resolves a sum(...) expression in two stages. First the whole trimmed expression is
        // compared, character for character, with a set of known sums, and a match returns fixed
        // sections. Because these comparisons use the raw text, a different argument order or a
        // space after a comma misses them. If nothing matches, each argument is humanized into one
        // list section, followed by a note that the entries are added together. The body is split
        // here, before the fixed comparisons, but only the fallback reads the result.
        String body = getFunctionBody(expression, SUM_PREFIX);

        // Splitting respects nested parentheses, so 'a,divide(b,2)' yields the two arguments 'a'
        // and 'divide(b,2)', not three. An empty body, as produced by 'sum()', gives an empty
        // list, which the fallback below turns into empty details.
        List<String> arguments = splitTopLevelArguments(body);

        // Fixed description for the twelve-entry Nether kill sum. Without it, the fallback would
        // title the list 'Qualifying Entities', because the first argument's category is 'killed',
        // and would show raw labels such as 'Piglin Brute' and 'Zombified Piglin'. The checklist
        // names the same twelve mobs in its own order, with Hoglins ahead of Zoglins. Nothing
        // links the expression string to this list, so a change to one has to be carried to the
        // other by hand.
        if (expression.equals("sum(minecraft:killed/minecraft:piglin,minecraft:killed/minecraft:piglin_brute,minecraft:killed/minecraft:zoglin,minecraft:killed/minecraft:hoglin,minecraft:killed/minecraft:strider,minecraft:killed/minecraft:magma_cube,minecraft:killed/minecraft:wither_skeleton,minecraft:killed/minecraft:ghast,minecraft:killed/minecraft:blaze,minecraft:killed/minecraft:zombified_piglin,minecraft:killed/minecraft:skeleton,minecraft:killed/minecraft:enderman)")) {

            // Three sections: a TEXT summary, a CHECKLIST of counted mobs and TEXT tips. Each uses
            // the three-argument section constructor, so the layout is named explicitly, unlike
            // the fallback sections, which use the two-argument form.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The total number of qualifying Nether mobs killed."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Piglins",
                                            "Piglin Brutes",
                                            "Hoglins",
                                            "Zoglins",
                                            "Striders",
                                            "Magma Cubes",
                                            "Wither Skeletons",
                                            "Ghasts",
                                            "Blazes",
                                            "Zombified Piglins",
                                            "Skeletons",
                                            "Endermen"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Every qualifying mob killed adds one to the total.",
                                            "Nether Fortresses and Bastions are excellent places to make progress."
                                    )
                            )
                    )
            );
        }

        // Matches the diamond pair only in this exact order, normal ore first and deepslate
        // second. The same pair written deepslate first misses this branch and gets the fallback,
        // titled 'Qualifying Blocks' with the entries 'Deepslate Diamond Ore' and 'Diamond Ore'.
        if (expression.equals("sum(minecraft:mined/minecraft:diamond_ore,minecraft:mined/minecraft:deepslate_diamond_ore)")) {

            // Adds a TEXT 'How Progress Is Counted' section between the checklist and the tips,
            // giving four sections. The tips use CHECKLIST layout here, while the Nether kill sum
            // uses TEXT for its tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of Diamond Ore blocks mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Diamond Ore",
                                            "Deepslate Diamond Ore"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each qualifying ore block mined adds 1.",
                                            "Both ore variants are added together.",
                                            "The block must be mined by you for Minecraft to record it."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Fortune changes the number of Diamonds dropped, but not the number of ore blocks counted.",
                                            "Silk Touch still counts the ore block as mined.",
                                            "Deepslate Diamond Ore contributes to the same total as normal Diamond Ore."
                                    )
                            )
                    )
            );
        }

        // Same exact-text, two-variant ore pattern as the diamond branch. The display names say
        // 'Lapis Lazuli Ore', whereas the fallback would show 'Lapis Ore' and 'Deepslate Lapis
        // Ore', because humanizeStatisticTarget only swaps underscores for spaces and capitalises
        // words.
        if (expression.equals("sum(minecraft:mined/minecraft:lapis_ore,minecraft:mined/minecraft:deepslate_lapis_ore)")) {

            // Four sections in the order Tracks, Counts Toward Progress, How Progress Is Counted,
            // Tips, the same order the other ore pairs use.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of Lapis Lazuli Ore blocks mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Lapis Lazuli Ore",
                                            "Deepslate Lapis Lazuli Ore"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each qualifying ore block mined adds 1.",
                                            "Both ore variants are added together.",
                                            "The number of Lapis Lazuli items dropped does not change the progress earned."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Fortune increases item drops, but each ore block still adds only 1.",
                                            "Silk Touch still counts the ore block as mined.",
                                            "Normal and deepslate variants contribute to the same requirement."
                                    )
                            )
                    )
            );
        }

        // Matches the six-hoe use sum. The expression lists netherite first, but the checklist
        // runs from Wooden to Netherite, so the display order does not follow the argument order.
        // With no match, this text would get the fallback title 'Qualifying Items', since the
        // first argument's category is 'used'.
        if (expression.equals("sum(minecraft:used/minecraft:netherite_hoe,minecraft:used/minecraft:diamond_hoe,minecraft:used/minecraft:iron_hoe,minecraft:used/minecraft:wooden_hoe,minecraft:used/minecraft:golden_hoe,minecraft:used/minecraft:stone_hoe)")) {

            // Puts a STEPS section, 'How to Increase It', between the tool checklist and the tips.
            // The summary uses TEXT and both lists use CHECKLIST.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Successful uses of Hoes while preparing farmland."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tools That Count",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Wooden Hoe",
                                            "Stone Hoe",
                                            "Iron Hoe",
                                            "Golden Hoe",
                                            "Diamond Hoe",
                                            "Netherite Hoe"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Equip any qualifying Hoe.",
                                            "Find Dirt, Grass Blocks, or another block that can become farmland.",
                                            "Use the Hoe on the block.",
                                            "Repeat on additional valid blocks."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "All listed Hoe materials contribute to one combined total.",
                                            "Using a Hoe without successfully changing the block may not provide progress.",
                                            "Tilling the same block again requires allowing it to return to Dirt first.",
                                            "The tool material does not change the amount of progress earned."
                                    )
                            )
                    )
            );
        }

        // Matches the ten-item planting sum of seeds and placeable crops.
        // 'minecraft:used/minecraft:carrot' and 'minecraft:used/minecraft:potato' also have their
        // own fixed text as single keys in resolveSingleStatistic. That text is reached only
        // through that method and is not reused here.
        if (expression.equals("sum(minecraft:used/minecraft:melon_seeds,minecraft:used/minecraft:pumpkin_seeds,minecraft:used/minecraft:wheat_seeds,minecraft:used/minecraft:beetroot_seeds,minecraft:used/minecraft:cactus,minecraft:used/minecraft:sugar_cane,minecraft:used/minecraft:carrot,minecraft:used/minecraft:potato,minecraft:used/minecraft:bamboo,minecraft:used/minecraft:nether_wart)")) {

            // The checklist says 'Carrots' and 'Potatoes' in the plural, where the fallback would
            // have produced 'Carrot' and 'Potato' from the item ids.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of qualifying crops and seeds planted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Melon Seeds",
                                            "Pumpkin Seeds",
                                            "Wheat Seeds",
                                            "Beetroot Seeds",
                                            "Cactus",
                                            "Sugar Cane",
                                            "Carrots",
                                            "Potatoes",
                                            "Bamboo",
                                            "Nether Wart"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful placement adds 1.",
                                            "Placements from every listed crop are added together.",
                                            "You may use any combination of the listed crops."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "You do not need to plant every listed crop type.",
                                            "Seeds, Carrots, and Potatoes require Farmland.",
                                            "Nether Wart normally requires Soul Sand.",
                                            "Sugar Cane, Cactus, and Bamboo have different placement requirements.",
                                            "A placement must succeed for the item-use statistic to increase."
                                    )
                            )
                    )
            );
        }

        // Matches the nine-crop harvest sum, which includes melon and pumpkin. The seven-crop sum
        // further down lacks only those two entries. Each branch uses an exact equals check rather
        // than a prefix test, so every expression matches at most one of them.
        if (expression.equals("sum(minecraft:mined/minecraft:carrots,minecraft:mined/minecraft:bamboo,minecraft:mined/minecraft:nether_wart,minecraft:mined/minecraft:potatoes,minecraft:mined/minecraft:beetroots,minecraft:mined/minecraft:sugar_cane,minecraft:mined/minecraft:wheat,minecraft:mined/minecraft:melon,minecraft:mined/minecraft:pumpkin)")) {

            // Its tips include a line about Melon and Pumpkin blocks, which is the main textual
            // difference from the seven-crop branch's sections.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of qualifying crop blocks harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Carrots",
                                            "Bamboo",
                                            "Nether Wart",
                                            "Potatoes",
                                            "Beetroots",
                                            "Sugar Cane",
                                            "Wheat",
                                            "Melons",
                                            "Pumpkins"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each qualifying crop block broken adds 1.",
                                            "Progress from every listed crop is added together.",
                                            "The number of items dropped does not change the amount of progress earned."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "You do not need to harvest every listed crop type.",
                                            "Large Bamboo and Sugar Cane farms can provide many breakable blocks.",
                                            "Melon and Pumpkin blocks count when broken.",
                                            "Fortune may increase drops, but each broken block still adds only 1.",
                                            "Replant crops after harvesting so the same farm can continue producing progress."
                                    )
                            )
                    )
            );
        }

        // Matches the eleven-entry tree-planting sum, which mixes saplings with the mangrove
        // propagule and both Nether fungi. With no match, the fallback would list 'Mangrove
        // Propagule', 'Warped Fungus' and the rest under 'Qualifying Items'.
        if (expression.equals("sum(minecraft:used/minecraft:oak_sapling,minecraft:used/minecraft:spruce_sapling,minecraft:used/minecraft:birch_sapling,minecraft:used/minecraft:jungle_sapling,minecraft:used/minecraft:acacia_sapling,minecraft:used/minecraft:dark_oak_sapling,minecraft:used/minecraft:mangrove_propagule,minecraft:used/minecraft:warped_fungus,minecraft:used/minecraft:crimson_fungus,minecraft:used/minecraft:cherry_sapling,minecraft:used/minecraft:pale_oak_sapling)")) {

            // The checklist moves the two fungi to the end, after Pale Oak Saplings, although the
            // expression places them before the cherry and pale oak entries.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of qualifying saplings, propagules, and fungi placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Oak Saplings",
                                            "Spruce Saplings",
                                            "Birch Saplings",
                                            "Jungle Saplings",
                                            "Acacia Saplings",
                                            "Dark Oak Saplings",
                                            "Mangrove Propagules",
                                            "Cherry Saplings",
                                            "Pale Oak Saplings",
                                            "Warped Fungus",
                                            "Crimson Fungus"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful placement adds 1.",
                                            "All listed plant types contribute to one combined total.",
                                            "You may use any combination of the listed plants."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "The plant must be placed successfully for progress to increase.",
                                            "You may break and replant the same items repeatedly.",
                                            "Dark Oak and Jungle trees need multiple saplings to grow, but each individual placement still counts.",
                                            "Warped Fungus and Crimson Fungus are included even though they are not traditional saplings."
                                    )
                            )
                    )
            );
        }

        // Matches the seven-crop harvest sum: carrots, bamboo, nether wart, potatoes, beetroots,
        // sugar cane and wheat. Its counting text says 'all seven crop types'. That number is
        // literal text and is not taken from the argument list.
        if (expression.equals("sum(minecraft:mined/minecraft:carrots,minecraft:mined/minecraft:bamboo,minecraft:mined/minecraft:nether_wart,minecraft:mined/minecraft:potatoes,minecraft:mined/minecraft:beetroots,minecraft:mined/minecraft:sugar_cane,minecraft:mined/minecraft:wheat)")) {

            // Returns four sections. Its 'How Progress Is Counted' section has four lines, against
            // three in the nine-crop branch.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of qualifying crop blocks harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Carrots",
                                            "Bamboo",
                                            "Nether Wart",
                                            "Potatoes",
                                            "Beetroots",
                                            "Sugar Cane",
                                            "Wheat"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each qualifying crop block broken adds 1.",
                                            "Progress from all seven crop types is added together.",
                                            "The number of items dropped does not affect the amount of progress earned.",
                                            "You may use any combination of the listed crops."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "You do not need to harvest every listed crop type.",
                                            "Bamboo and Sugar Cane can provide several breakable blocks from each plant.",
                                            "Fortune may increase item drops but does not increase blocks counted.",
                                            "Replant harvested crops so the same farm can continue producing progress."
                                    )
                            )
                    )
            );
        }

        // Exact-text match for the emerald ore pair. Without it, the fallback would list 'Emerald
        // Ore' and 'Deepslate Emerald Ore' under 'Qualifying Blocks', with only the generic
        // sentence about adding entries together.
        if (expression.equals("sum(minecraft:mined/minecraft:emerald_ore,minecraft:mined/minecraft:deepslate_emerald_ore)")) {

            // The tips give world-generation hints rather than counting rules. They are plain
            // strings, so nothing here checks them against game data.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of Emerald Ore and Deepslate Emerald Ore blocks mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Emerald Ore",
                                            "Deepslate Emerald Ore"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each qualifying ore block mined adds 1.",
                                            "Both ore variants contribute to the same total.",
                                            "The number of Emeralds dropped does not affect progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Emerald Ore generates primarily in mountain biomes.",
                                            "Higher mountain elevations generally provide better chances of finding it.",
                                            "Fortune increases item drops but not the number of ore blocks counted.",
                                            "Silk Touch still records the ore block as mined."
                                    )
                            )
                    )
            );
        }

        // Exact-text match for the gold ore pair. Only the two overworld ore ids are in the
        // expression, and the tips say Nether Gold Ore is excluded. A sum that also lists the
        // nether variant would not match and would get the generic list.
        if (expression.equals("sum(minecraft:mined/minecraft:gold_ore,minecraft:mined/minecraft:deepslate_gold_ore)")) {

            // Four sections built the same way as the other two-variant ore sums, with CHECKLIST
            // tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of Gold Ore and Deepslate Gold Ore blocks mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Gold Ore",
                                            "Deepslate Gold Ore"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each qualifying ore block mined adds 1.",
                                            "Both ore variants contribute to the same total.",
                                            "Raw Gold drops do not change the amount of progress earned."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Badlands biomes generate considerably more Gold Ore than most biomes.",
                                            "This requirement does not include Nether Gold Ore.",
                                            "Fortune increases Raw Gold drops but each block still adds only 1.",
                                            "Use an Iron Pickaxe or better to mine Gold Ore normally."
                                    )
                            )
                    )
            );
        }

        // Exact-text match for the redstone ore pair, deepslate second. The fallback would
        // otherwise show 'Redstone Ore' and 'Deepslate Redstone Ore' with no wording about drops.
        if (expression.equals("sum(minecraft:mined/minecraft:redstone_ore,minecraft:mined/minecraft:deepslate_redstone_ore)")) {

            // The counting lines repeat the one-per-block rule used by the other ore sums and name
            // the drop as Redstone Dust.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of Redstone Ore and Deepslate Redstone Ore blocks mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Redstone Ore",
                                            "Deepslate Redstone Ore"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each qualifying ore block mined adds 1.",
                                            "Both ore variants contribute to the same total.",
                                            "The amount of Redstone Dust dropped does not affect progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Redstone Ore is most common deep underground.",
                                            "Mining near the bottom of the world provides the best chances of finding it.",
                                            "Fortune increases Redstone Dust drops but not blocks counted.",
                                            "Use an Iron Pickaxe or better to obtain the normal drops."
                                    )
                            )
                    )
            );
        }

        // Exact-text match for the iron ore pair. resolve has already trimmed the key, so only
        // whitespace inside the parentheses can stop this match.
        if (expression.equals("sum(minecraft:mined/minecraft:iron_ore,minecraft:mined/minecraft:deepslate_iron_ore)")) {

            // Same four-section shape as the other ore sums; only the strings differ.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of Iron Ore and Deepslate Iron Ore blocks mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Iron Ore",
                                            "Deepslate Iron Ore"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each qualifying ore block mined adds 1.",
                                            "Both ore variants contribute to the same total.",
                                            "The amount of Raw Iron dropped does not affect progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Iron generates across a wide range of elevations.",
                                            "Mountain areas can contain large amounts of exposed Iron Ore.",
                                            "Large underground Iron veins may contain many connected ore blocks.",
                                            "Fortune increases Raw Iron drops but each ore block still adds only 1."
                                    )
                            )
                    )
            );
        }

        // Last fixed sum. Any sum expression that gets past this check has matched none of the
        // thirteen fixed strings.
        if (expression.equals("sum(minecraft:mined/minecraft:coal_ore,minecraft:mined/minecraft:deepslate_coal_ore)")) {

            // Builds the coal entry in the same four-section form as the other ore pairs.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The combined number of Coal Ore and Deepslate Coal Ore blocks mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Counts Toward Progress",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Coal Ore",
                                            "Deepslate Coal Ore"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each qualifying ore block mined adds 1.",
                                            "Both ore variants contribute to the same total.",
                                            "The amount of Coal dropped does not affect progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Coal Ore is especially common at higher elevations.",
                                            "Mountains and exposed cave walls can contain large visible veins.",
                                            "Deepslate Coal Ore is much rarer than regular Coal Ore.",
                                            "Fortune increases Coal drops but each ore block still adds only 1."
                                    )
                            )
                    )
            );
        }

        // Reached for a sum that has no fixed description. An empty or blank body, as in 'sum()'
        // or 'sum( )', yields no arguments and therefore empty details. A body of bare commas
        // still yields blank entries and gets past this test.
        if (arguments.isEmpty()) {
            return RequirementDetails.empty();
        }

        // Holds one display string per argument, in argument order. Duplicates are kept, so
        // 'sum(a,a)' lists the same label twice.
        List<String> values = new ArrayList<>();

        for (String argument : arguments) {
            // Each argument is cut down to its last path segment without the namespace. For
            // example, 'minecraft:mined/minecraft:ancient_debris' becomes 'Ancient Debris'.
            values.add(humanizeStatisticTarget(argument));
        }

        // The title comes from the first argument's category alone, so 'minecraft:killed/...'
        // gives 'Qualifying Entities' even if later arguments are 'mined' statistics. The isEmpty
        // check above ensures that index 0 exists.
        String title = determineListTitle(arguments.get(0));

        // The fallback has exactly two sections, and both use the two-argument section
        // constructor, so no layout is named for them here.
        return new RequirementDetails(
                List.of(
                        new RequirementDetails.RequirementDetailSection(
                                title,
                                values
                        ),
                        new RequirementDetails.RequirementDetailSection(
                                "How Progress Is Counted",
                                List.of("Progress from every listed entry is added together.")
                        )
                )
        );
    }

    /**
     * Describes a divide(statistic,divisor) expression. The body must split into exactly two
     * top-level arguments, or the result is empty details. Strider travel with divisor '100'
     * returns fixed text before anything else. Other keys get a generic Tracks section plus either
     * a centimetre note or a divisor note, except that walking and sprinting with divisor '100'
     * then return their own fixed text instead. The divisor is compared and shown as text and is
     * never parsed as a number.
     */
    private static RequirementDetails resolveDivide(String expression) {

        // Removes 'divide(' and the final ')'. For
        // 'divide(minecraft:custom/minecraft:walk_one_cm,100)' the body is
        // 'minecraft:custom/minecraft:walk_one_cm,100'.
        String body = getFunctionBody(expression, DIVIDE_PREFIX);

        // Top-level splitting keeps a nested call whole, so 'divide(sum(a,b),2)' gives the two
        // arguments 'sum(a,b)' and '2'.
        List<String> arguments = splitTopLevelArguments(body);

        // One argument, three arguments or none at all fail here. 'divide(a)' yields a single
        // argument, 'divide(a,b,c)' yields three and 'divide()' yields none, and each returns
        // empty details.
        if (arguments.size() != 2) {
            return RequirementDetails.empty();
        }

        // Both parts are trimmed again, so whitespace around them cannot affect the string
        // comparisons below.
        String statisticKey = arguments.get(0).trim();
        // The divisor stays a string. '100' matches the distance cases, but '100.0' or '1e2' does
        // not; those fall to the generic 'Calculation' section, which prints the text exactly as
        // given.
        String divisor = arguments.get(1).trim();

        // Special case:
        // Strider distance
        if ("minecraft:custom/minecraft:strider_one_cm".equals(statisticKey)
                && "100".equals(divisor)) {

            // Returned before the generic sections are assembled, so the '_one_cm' rule below
            // never applies to strider distance. The four sections use the two-argument
            // constructor and name no layout, unlike the sprint branch.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    List.of(
                                            "Distance traveled while riding a Strider."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    List.of(
                                            "Minecraft records Strider travel distance in centimeters.",
                                            "The mod divides that distance by 100 to display blocks traveled.",
                                            "Traveling 100 centimeters adds 1 block of progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    List.of(
                                            "Place a Saddle on a Strider.",
                                            "Mount the Strider.",
                                            "Hold a Warped Fungus on a Stick to control it.",
                                            "Travel while remaining mounted on the Strider."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    List.of(
                                            "Only distance traveled while riding a Strider counts.",
                                            "Riding across a large lava lake provides plenty of uninterrupted travel distance.",
                                            "Bring extra Warped Fungus on a Stick durability for longer trips."
                                    )
                            )
                    )
            );
        }

        // Generic sections go into a mutable list because the second section depends on a
        // condition. This list is what the method returns when no later fixed case matches.
        List<RequirementDetails.RequirementDetailSection> sections =
                new ArrayList<>();

        // The Tracks line is the humanized statistic target. For example,
        // 'minecraft:custom/minecraft:fly_one_cm' is shown as 'Fly One Cm'.
        sections.add(
                new RequirementDetails.RequirementDetailSection(
                        "Tracks",
                        List.of(
                                humanizeStatisticTarget(statisticKey)
                        )
                )
        );

        // Special descriptive handling for distance statistics

        if ("100".equals(divisor)
                && statisticKey.endsWith("_one_cm")) {

            // Applies to any statistic whose key ends in '_one_cm' and whose divisor is exactly
            // '100', such as 'minecraft:custom/minecraft:swim_one_cm'. Both conditions are needed:
            // with divisor '1000', the same key falls to the Calculation note instead.
            sections.add(
                    new RequirementDetails.RequirementDetailSection(
                            "How Progress Is Measured",
                            List.of(
                                    "Minecraft stores this distance in centimeters.",
                                    "The mod divides the stored value by 100 and displays blocks traveled."
                            )
                    )
            );

        } else {

            // Echoes the divisor text as given. For
            // 'divide(minecraft:custom/minecraft:play_time,20)' the line reads 'The stored
            // Minecraft statistic is divided by 20.'
            sections.add(
                    new RequirementDetails.RequirementDetailSection(
                            "Calculation",
                            List.of(
                                    "The stored Minecraft statistic is divided by "
                                            + divisor
                                            + "."
                            )
                    )
            );
        }

        // =========================
        // MOVEMENT DISTANCES
        // =========================
        if ("minecraft:custom/minecraft:walk_one_cm".equals(statisticKey) && "100".equals(divisor)) {

            // When walking distance is divided by 100, the method returns this fixed four-section
            // description instead of the generic list built above. All four sections use the
            // two-argument constructor, so no layout is named.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    List.of(
                                            "Distance traveled on foot while walking."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    List.of(
                                            "Minecraft records walking distance in centimeters.",
                                            "The mod divides that distance by 100 to display blocks traveled.",
                                            "Walking 100 centimeters adds 1 block of progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    List.of(
                                            "Move normally while on foot.",
                                            "Continue walking until the required distance is reached."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    List.of(
                                            "Normal walking counts toward this statistic.",
                                            "Distance traveled while sprinting, swimming, flying, riding, or using other movement types may be tracked separately.",
                                            "Walking in circles or along a long path both count."
                                    )
                            )
                    )
            );
        }

        // Same test as for walking. Unlike the walking branch, every section here names a layout:
        // TEXT for the summary and counting rules, STEPS for the how-to and CHECKLIST for the
        // tips. The '42,195 blocks' line is literal text. It is not computed from the divisor or
        // from any requirement target, since no target is passed to this class.
        if ("minecraft:custom/minecraft:sprint_one_cm".equals(statisticKey) && "100".equals(divisor)) {

            // Returned in place of the generic list. The sprint key would otherwise get Tracks
            // 'Sprint One Cm' and the centimetre note.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Distance traveled on foot while sprinting."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Minecraft records sprinting distance in centimeters.",
                                            "The mod divides the stored distance by 100 to display blocks traveled.",
                                            "Sprinting 100 centimeters adds 1 block of progress.",
                                            "The full marathon requirement is 42,195 blocks."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Make sure your hunger level allows sprinting.",
                                            "Begin sprinting while on foot.",
                                            "Continue traveling while maintaining the sprint.",
                                            "Restore hunger as needed and repeat."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Normal walking does not contribute to the sprinting statistic.",
                                            "Distance traveled while swimming, flying, or riding does not count as sprinting.",
                                            "Bring plenty of food for long trips.",
                                            "A long, flat path makes sustained sprinting easier."
                                    )
                            )
                    )
            );
        }

        // Reached for any two-argument divide expression other than strider, walk or sprint with
        // divisor '100'. The list holds exactly two sections: Tracks, then either the centimetre
        // note or the divisor note.
        return new RequirementDetails(sections);
    }

    // ---------------------------------------------------------------------
    // SINGLE STATISTIC
    // ---------------------------------------------------------------------

    private static RequirementDetails resolveSingleStatistic(String statisticKey) {


        // Resolves one statistic key through a long chain of exact, case-sensitive equals checks.
        // The first match returns hand-written sections and skips the rest, so a duplicate key
        // added further down would never be reached. Keys that match nothing get two generic
        // sections built from their category and target. This first check handles the player level
        // key. That key has no '/' category part, so without this check it would get the default
        // explanation and the label 'Player Level'.
        if ("minecraft:player_level".equals(statisticKey)) {

            // Player level gets a single section, with no Tracks heading, built with the
            // two-argument constructor.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Measured",
                                    List.of(
                                            "Uses your current experience level.",
                                            "Spending levels can reduce this value until the requirement is reached again."
                                    )
                            )
                    )
            );
        }


        // Custom statistic for breeding. The fallback would show Tracks 'Animals Bred' with only
        // the generic custom-statistic sentence, so this branch supplies counting rules and steps.
        if ("minecraft:custom/minecraft:animals_bred".equals(statisticKey)) {

            // Four sections laid out TEXT, TEXT, STEPS, TEXT. The tips here use TEXT, whereas most
            // later single-statistic branches use CHECKLIST for tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Successful animal breeding performed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful breeding event adds 1 to your progress.",
                                            "Breeding two animals together counts as one pair, not two animals."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Find two compatible adult animals.",
                                            "Feed both animals their required breeding item.",
                                            "Wait for them to produce a baby.",
                                            "Repeat after their breeding cooldown ends."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Only the player who causes the successful breeding receives statistic progress.",
                                            "The animals must successfully produce a baby for the statistic to increase.",
                                            "Breeding different eligible animal species all contributes to the same total."
                                    )
                            )
                    )
            );
        }


        // Exact match for the jump custom statistic. Without it, the fallback would give Tracks
        // 'Jump' and the custom-statistic sentence.
        if ("minecraft:custom/minecraft:jump".equals(statisticKey)) {

            // Layouts follow the same TEXT, TEXT, STEPS, TEXT sequence as the breeding branch.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The total number of times you have jumped."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful jump adds 1 to the Minecraft statistic.",
                                            "The distance or height of the jump does not change the amount earned."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Stand on a surface where jumping is allowed.",
                                            "Press the jump key.",
                                            "Land and repeat until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Normal jumps count.",
                                            "Repeatedly jumping while moving also counts.",
                                            "Holding the jump key while walking into a one-block obstacle can make repeated jumping easier.",
                                            "Jumping while riding another entity does not count as your own jump."
                                    )
                            )
                    )
            );
        }


        // Exact match for villager trades. The fallback label would be 'Traded With Villager',
        // because toTitleCase capitalises every word, including 'with'.
        if ("minecraft:custom/minecraft:traded_with_villager".equals(statisticKey)) {

            // Four sections ending in CHECKLIST tips, the shape most of the remaining single-key
            // branches use.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Successful trades completed with villagers."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each completed trade counts as one.",
                                            "Trading multiple items in a single interaction counts once per completed trade."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Find a villager.",
                                            "Open its trading menu.",
                                            "Complete available trades.",
                                            "Restock trades when necessary."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Trading with the same villager repeatedly still counts.",
                                            "Villagers restock during the day.",
                                            "Bring emeralds and common trade items."
                                    )
                            )
                    )
            );
        }


        // Exact match for the enchanting custom statistic, which the fallback would label 'Enchant
        // Item'.
        if ("minecraft:custom/minecraft:enchant_item".equals(statisticKey)) {

            // The counting section has a single line; otherwise the shape matches the trade
            // branch.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Items successfully enchanted."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful enchantment counts once."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Use an Enchanting Table.",
                                            "Select an enchantment.",
                                            "Complete the enchantment."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Books count.",
                                            "Tools, armor, and weapons all count.",
                                            "Higher level enchantments do not award extra progress."
                                    )
                            )
                    )
            );
        }


        // Exact match for bell rings, which the fallback would label 'Bell Ring' with the
        // custom-statistic sentence.
        if ("minecraft:custom/minecraft:bell_ring".equals(statisticKey)) {

            // Returns four sections, with STEPS for how to ring and CHECKLIST tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Times a village bell has been rung."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful bell ring adds one."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Locate or place a Bell.",
                                            "Right-click it to ring.",
                                            "Repeat until complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Village bells work.",
                                            "Placed bells also count.",
                                            "Repeated rings are allowed."
                                    )
                            )
                    )
            );
        }

        // First of the crafted-item keys, which add a RECIPE section. Its lines are plain strings,
        // so ingredient counts are not checked against any game recipe. Without this branch, the
        // 'crafted' category would give only 'Counts items produced through crafting.'
        if ("minecraft:crafted/minecraft:diamond_pickaxe".equals(statisticKey)) {

            // Three sections only: Tracks, Recipe and Tips, with no counting section.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Diamond Pickaxes crafted."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "3 Diamonds",
                                            "2 Sticks"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only crafting counts.",
                                            "Finding one in loot does not count."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted enchanting tables. Its recipe list has three ingredient lines.
        if ("minecraft:crafted/minecraft:enchanting_table".equals(statisticKey)) {

            // Same three-section crafted layout as the pickaxe.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Enchanting Tables crafted."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "4 Obsidian",
                                            "2 Diamonds",
                                            "1 Book"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only crafting counts.",
                                            "Placing or finding one does not."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted anvils only. An anvil key in the 'used' category would reach the
        // fallback and get its use explanation.
        if ("minecraft:crafted/minecraft:anvil".equals(statisticKey)) {

            // Three sections: TEXT tracks, a two-line RECIPE and CHECKLIST tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Anvils crafted."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "3 Blocks of Iron",
                                            "4 Iron Ingots"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only crafting counts.",
                                            "Repairing or using an anvil does not."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted brewing stands. The fallback label would be 'Brewing Stand'.
        if ("minecraft:crafted/minecraft:brewing_stand".equals(statisticKey)) {

            // Same three-section crafted layout, with two recipe lines.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Brewing Stands crafted."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "1 Blaze Rod",
                                            "3 Cobblestone"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only crafting counts.",
                                            "Finding one in a village does not."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted beacons, with the recipe given as three lines.
        if ("minecraft:crafted/minecraft:beacon".equals(statisticKey)) {

            // Like the other short crafted entries, it has no 'How Progress Is Counted' section.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Beacons crafted."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "5 Glass",
                                            "3 Obsidian",
                                            "1 Nether Star"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only crafting counts.",
                                            "The beacon does not need to be placed."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted end crystals. The fallback label would be 'End Crystal'.
        if ("minecraft:crafted/minecraft:end_crystal".equals(statisticKey)) {

            // Three sections, the tips holding two lines.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "End Crystals crafted."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "7 Glass",
                                            "1 Eye of Ender",
                                            "1 Ghast Tear"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only crafting counts.",
                                            "Useful for respawning the Ender Dragon."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted lodestones. The fallback would show 'Lodestone' with the
        // crafting sentence.
        if ("minecraft:crafted/minecraft:lodestone".equals(statisticKey)) {

            // Same three-section crafted layout, with a two-line recipe.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Lodestones crafted."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "8 Chiseled Stone Bricks",
                                            "1 Netherite Ingot"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only crafting counts.",
                                            "A Lodestone can be linked to a Compass for navigation."
                                    )
                            )
                    )
            );
        }

        // First of the diamond armour keys. These add a TEXT 'How Progress Is Counted' section
        // between Recipe and Tips, for four sections in all.
        if ("minecraft:crafted/minecraft:diamond_helmet".equals(statisticKey)) {

            // The recipe holds a single line, and the tips are a three-line CHECKLIST.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Diamond Helmets crafted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "5 Diamonds"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Diamond Helmet crafted adds 1.",
                                            "Obtaining one through trading, loot, or another player does not count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Craft the helmet directly in a Crafting Table.",
                                            "The helmet does not need to be worn.",
                                            "Its enchantments and durability do not affect progress."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted diamond chestplates, with the same four-section armour layout.
        if ("minecraft:crafted/minecraft:diamond_chestplate".equals(statisticKey)) {

            // The counting lines say that items obtained by trading or loot do not count; this is
            // display text only and is not enforced here.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Diamond Chestplates crafted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "8 Diamonds"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Diamond Chestplate crafted adds 1.",
                                            "Obtaining one through trading, loot, or another player does not count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Craft the chestplate directly in a Crafting Table.",
                                            "The chestplate does not need to be worn.",
                                            "Its enchantments and durability do not affect progress."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted diamond leggings. The fallback label would be 'Diamond
        // Leggings'.
        if ("minecraft:crafted/minecraft:diamond_leggings".equals(statisticKey)) {

            // Same four-section armour layout, worded for a pair.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Diamond Leggings crafted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "7 Diamonds"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each pair of Diamond Leggings crafted adds 1.",
                                            "Obtaining them through trading, loot, or another player does not count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Craft the leggings directly in a Crafting Table.",
                                            "The leggings do not need to be worn.",
                                            "Their enchantments and durability do not affect progress."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted diamond boots, with the armour layout.
        if ("minecraft:crafted/minecraft:diamond_boots".equals(statisticKey)) {

            // Four sections: Tracks, a one-line Recipe, counting rules and CHECKLIST tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Diamond Boots crafted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "4 Diamonds"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each pair of Diamond Boots crafted adds 1.",
                                            "Obtaining them through trading, loot, or another player does not count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Craft the boots directly in a Crafting Table.",
                                            "The boots do not need to be worn.",
                                            "Their enchantments and durability do not affect progress."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted netherite blocks. The fallback label would be 'Netherite Block',
        // while this text says 'Blocks of Netherite'.
        if ("minecraft:crafted/minecraft:netherite_block".equals(statisticKey)) {

            // Four sections. The counting text says that crafting several at once adds the full
            // amount.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Blocks of Netherite crafted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "9 Netherite Ingots"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Netherite Block crafted adds 1.",
                                            "Crafting several blocks at once adds the full number crafted."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only crafting the block counts.",
                                            "Receiving or picking up an existing block does not count.",
                                            "One Netherite Block can be crafted back into 9 Netherite Ingots."
                                    )
                            )
                    )
            );
        }

        // First of the diamond tool keys, which use the same four-section shape as the armour
        // entries with a two-line recipe.
        if ("minecraft:crafted/minecraft:diamond_sword".equals(statisticKey)) {

            // Sections in the order Tracks, Recipe, How Progress Is Counted, Tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Diamond Swords crafted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "2 Diamonds",
                                            "1 Stick"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Diamond Sword crafted adds 1.",
                                            "Obtaining one through loot, trading, or another player does not count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Craft the sword directly in a Crafting Table.",
                                            "The sword does not need to be used.",
                                            "Its enchantments and durability do not affect progress."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted diamond axes.
        if ("minecraft:crafted/minecraft:diamond_axe".equals(statisticKey)) {

            // Same four-section tool layout as the sword.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Diamond Axes crafted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "3 Diamonds",
                                            "2 Sticks"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Diamond Axe crafted adds 1.",
                                            "Obtaining one through loot, trading, or another player does not count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Craft the axe directly in a Crafting Table.",
                                            "The axe does not need to be used.",
                                            "Its enchantments and durability do not affect progress."
                                    )
                            )
                    )
            );
        }

        // Exact match for crafted diamond shovels.
        if ("minecraft:crafted/minecraft:diamond_shovel".equals(statisticKey)) {

            // Same four-section tool layout, with its recipe listing a single Diamond.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Diamond Shovels crafted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "1 Diamond",
                                            "2 Sticks"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Diamond Shovel crafted adds 1.",
                                            "Obtaining one through loot, trading, or another player does not count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Craft the shovel directly in a Crafting Table.",
                                            "The shovel does not need to be used.",
                                            "Its enchantments and durability do not affect progress."
                                    )
                            )
                    )
            );
        }

        // Matches the crafted diamond hoe key only. Using a hoe is covered by the 'used' hoe sum
        // in resolveSum, which is a different key that never reaches this method.
        if ("minecraft:crafted/minecraft:diamond_hoe".equals(statisticKey)) {

            // Same four-section tool layout as the other diamond tools.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Diamond Hoes crafted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Recipe",
                                    RequirementDetails.LayoutType.RECIPE,
                                    List.of(
                                            "2 Diamonds",
                                            "2 Sticks"
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Diamond Hoe crafted adds 1.",
                                            "Obtaining one through loot, trading, or another player does not count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Craft the hoe directly in a Crafting Table.",
                                            "The hoe does not need to be used.",
                                            "Its enchantments and durability do not affect progress."
                                    )
                            )
                    )
            );
        }

        // First of the 'used' keys handled here. The fallback for 'used' says a placement normally
        // counts as one use; this branch replaces that with bucket-specific steps.
        if ("minecraft:used/minecraft:water_bucket".equals(statisticKey)) {

            // Four sections laid out TEXT, TEXT, STEPS, CHECKLIST.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Successful uses of a Water Bucket."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each recorded use of a Water Bucket adds 1.",
                                            "The Water Bucket must be used by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Fill a Bucket with water.",
                                            "Place the water from the bucket.",
                                            "Collect the water again.",
                                            "Repeat until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "The same water source can be placed and collected repeatedly.",
                                            "Using an infinite water source makes repeating this easier.",
                                            "An Empty Bucket has a separate statistic and does not replace the Water Bucket use.",
                                            "Make sure the water placement succeeds."
                                    )
                            )
                    )
            );
        }


        // Each wool colour is its own exact key. Colours without a branch, such as white wool, get
        // the generic 'used' explanation under a label like 'White Wool'.
        if ("minecraft:used/minecraft:red_wool".equals(statisticKey)) {

            // Four sections. The tips note that carpet of the same colour does not count, which is
            // text only.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Red Wool blocks placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Red Wool placement adds 1.",
                                            "The block must be placed by you.",
                                            "Breaking Red Wool does not remove previously earned progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain Red Wool.",
                                            "Place the Red Wool on a valid surface.",
                                            "Continue placing blocks until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Red Wool can be crafted using Wool and Red Dye.",
                                            "You may break and place the same blocks repeatedly.",
                                            "Only Red Wool contributes to this requirement.",
                                            "Red Carpet does not count."
                                    )
                            )
                    )
            );
        }

        // Exact match for placed orange wool, with the same layout as red.
        if ("minecraft:used/minecraft:orange_wool".equals(statisticKey)) {

            // Differs from the red branch only in the colour named.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Orange Wool blocks placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Orange Wool placement adds 1.",
                                            "The block must be placed by you.",
                                            "Breaking Orange Wool does not remove previously earned progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain Orange Wool.",
                                            "Place the Orange Wool on a valid surface.",
                                            "Continue placing blocks until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Orange Wool can be crafted using Wool and Orange Dye.",
                                            "You may break and place the same blocks repeatedly.",
                                            "Only Orange Wool contributes to this requirement.",
                                            "Orange Carpet does not count."
                                    )
                            )
                    )
            );
        }

        // Exact match for placed yellow wool, with the same layout as red.
        if ("minecraft:used/minecraft:yellow_wool".equals(statisticKey)) {

            // Differs from the red branch only in the colour named.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Yellow Wool blocks placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Yellow Wool placement adds 1.",
                                            "The block must be placed by you.",
                                            "Breaking Yellow Wool does not remove previously earned progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain Yellow Wool.",
                                            "Place the Yellow Wool on a valid surface.",
                                            "Continue placing blocks until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Yellow Wool can be crafted using Wool and Yellow Dye.",
                                            "You may break and place the same blocks repeatedly.",
                                            "Only Yellow Wool contributes to this requirement.",
                                            "Yellow Carpet does not count."
                                    )
                            )
                    )
            );
        }

        // Exact match for placed green wool. Its tips swap the 'Only Green Wool' line for a dye
        // hint.
        if ("minecraft:used/minecraft:green_wool".equals(statisticKey)) {

            // Four sections, with a four-line CHECKLIST of tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Green Wool blocks placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Green Wool placement adds 1.",
                                            "The block must be placed by you.",
                                            "Breaking Green Wool does not remove previously earned progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain Green Wool.",
                                            "Place the Green Wool on a valid surface.",
                                            "Continue placing blocks until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Green Wool can be crafted using Wool and Green Dye.",
                                            "Green Dye is normally obtained by smelting Cactus.",
                                            "You may break and place the same blocks repeatedly.",
                                            "Green Carpet does not count."
                                    )
                            )
                    )
            );
        }

        // Exact match for placed blue wool. Like green, its tips carry a dye hint.
        if ("minecraft:used/minecraft:blue_wool".equals(statisticKey)) {

            // Four sections in the same order as the other wool colours.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Blue Wool blocks placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Blue Wool placement adds 1.",
                                            "The block must be placed by you.",
                                            "Breaking Blue Wool does not remove previously earned progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain Blue Wool.",
                                            "Place the Blue Wool on a valid surface.",
                                            "Continue placing blocks until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Blue Wool can be crafted using Wool and Blue Dye.",
                                            "Blue Dye can be crafted from Lapis Lazuli or Cornflowers.",
                                            "You may break and place the same blocks repeatedly.",
                                            "Blue Carpet does not count."
                                    )
                            )
                    )
            );
        }

        // Exact match for placed purple wool, with shorter step and tip lists than the other
        // colours.
        if ("minecraft:used/minecraft:purple_wool".equals(statisticKey)) {

            // The tips hold three lines rather than four.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Purple Wool blocks placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Purple Wool placement adds 1.",
                                            "The block must be placed by you.",
                                            "Breaking Purple Wool does not remove progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain Purple Wool.",
                                            "Place it on any valid surface.",
                                            "Repeat until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only Purple Wool counts.",
                                            "Purple Carpet does not count.",
                                            "You may repeatedly break and replace the same blocks."
                                    )
                            )
                    )
            );
        }


        // Exact match for planting carrots, using the item id 'carrot'. Harvesting uses the
        // separate block id 'carrots', handled further down.
        if ("minecraft:used/minecraft:carrot".equals(statisticKey)) {

            // Four sections: TEXT, TEXT, STEPS and CHECKLIST tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Carrots successfully planted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Carrot planting adds 1.",
                                            "The Carrot must be planted by you.",
                                            "Harvesting the crop does not remove previously earned progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Prepare Farmland using a Hoe.",
                                            "Equip a Carrot.",
                                            "Plant the Carrot on the Farmland.",
                                            "Repeat on additional Farmland blocks."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Carrots themselves are used as the seed.",
                                            "The Farmland does not need to be hydrated for the placement to count.",
                                            "You may harvest and replant the same farming area.",
                                            "Eating or trading Carrots does not count."
                                    )
                            )
                    )
            );
        }

        // Exact match for planting potatoes. The harvest key 'minecraft:mined/minecraft:potatoes'
        // is a separate branch.
        if ("minecraft:used/minecraft:potato".equals(statisticKey)) {

            // Same four-section planting layout as carrots.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Potatoes successfully planted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Potato planting adds 1.",
                                            "The Potato must be planted by you.",
                                            "Harvesting the crop does not remove previously earned progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Prepare Farmland using a Hoe.",
                                            "Equip a Potato.",
                                            "Plant the Potato on the Farmland.",
                                            "Repeat on additional Farmland blocks."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Potatoes themselves are used as the seed.",
                                            "You may harvest and replant the same farming area.",
                                            "Baked Potatoes and Poisonous Potatoes cannot be planted.",
                                            "Eating, cooking, or trading Potatoes does not count."
                                    )
                            )
                    )
            );
        }

        // Exact match for planting pumpkin seeds. Breaking pumpkins is the 'mined' key, handled
        // further down.
        if ("minecraft:used/minecraft:pumpkin_seeds".equals(statisticKey)) {

            // Four sections. The tips stress that only planting the seed counts.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Pumpkin Seeds successfully planted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Pumpkin Seed planting adds 1.",
                                            "The seed must be planted by you.",
                                            "The stem does not need to grow a Pumpkin for the placement to count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Prepare Farmland using a Hoe.",
                                            "Equip Pumpkin Seeds.",
                                            "Plant the seeds on the Farmland.",
                                            "Repeat until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only planting the seed contributes progress.",
                                            "The stem needs an adjacent open block to eventually produce a Pumpkin.",
                                            "The Pumpkin does not need to grow before you receive progress.",
                                            "Breaking Pumpkins uses a different statistic."
                                    )
                            )
                    )
            );
        }

        // Exact match for planting melon seeds, mirroring the pumpkin seed branch.
        if ("minecraft:used/minecraft:melon_seeds".equals(statisticKey)) {

            // Same four-section planting layout.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Melon Seeds successfully planted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Melon Seed planting adds 1.",
                                            "The seed must be planted by you.",
                                            "The stem does not need to grow a Melon for the placement to count."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Prepare Farmland using a Hoe.",
                                            "Equip Melon Seeds.",
                                            "Plant the seeds on the Farmland.",
                                            "Repeat until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Only planting the seed contributes progress.",
                                            "The stem needs an adjacent open block to eventually produce a Melon.",
                                            "The Melon does not need to grow before you receive progress.",
                                            "Breaking Melons uses a different statistic."
                                    )
                            )
                    )
            );
        }

        // Exact match for placing bamboo. The same id in the 'mined' category is not handled
        // singly and would reach the fallback.
        if ("minecraft:used/minecraft:bamboo".equals(statisticKey)) {

            // Four sections, with a two-line counting section.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Bamboo successfully placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Bamboo placement adds 1.",
                                            "The Bamboo must be placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain Bamboo.",
                                            "Place it on Grass, Dirt, Sand, Gravel, or similar valid blocks.",
                                            "Repeat until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Breaking Bamboo does not remove progress.",
                                            "You may repeatedly harvest and replant Bamboo.",
                                            "Only successful placements count."
                                    )
                            )
                    )
            );
        }

        // Exact match for placing sugar cane.
        if ("minecraft:used/minecraft:sugar_cane".equals(statisticKey)) {

            // Four sections. The steps cover planting, harvesting and replanting.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Sugar Cane successfully placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Sugar Cane placement adds 1.",
                                            "The placement must succeed."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Place Sugar Cane beside water.",
                                            "Harvest it after it grows.",
                                            "Replant and repeat."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Sugar Cane must be placed adjacent to water.",
                                            "Harvesting does not remove progress.",
                                            "Only successful placements count."
                                    )
                            )
                    )
            );
        }

        // Exact match for planting wheat seeds. The fallback label would be 'Wheat Seeds'.
        if ("minecraft:used/minecraft:wheat_seeds".equals(statisticKey)) {

            // Four sections with three-line steps and tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Wheat Seeds successfully planted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Wheat Seed planting adds 1.",
                                            "Only successful planting contributes progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Prepare Farmland.",
                                            "Plant Wheat Seeds.",
                                            "Harvest and replant until complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Hydrated Farmland speeds growth but is not required for placement.",
                                            "Breaking Wheat does not remove progress.",
                                            "Seeds must actually be planted."
                                    )
                            )
                    )
            );
        }

        // Exact match for planting nether wart. The 'mined' nether wart key has its own branch
        // below.
        if ("minecraft:used/minecraft:nether_wart".equals(statisticKey)) {

            // Same four-section planting layout.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Nether Wart successfully planted by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Nether Wart placement adds 1.",
                                            "The placement must be performed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Place Soul Sand.",
                                            "Plant Nether Wart on the Soul Sand.",
                                            "Harvest and replant until complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Nether Wart only grows on Soul Sand.",
                                            "Harvesting does not remove progress.",
                                            "Only successful plantings count."
                                    )
                            )
                    )
            );
        }

        // Exact match for placing chests. The fallback would give 'Chest' with the generic
        // placement sentence.
        if ("minecraft:used/minecraft:chest".equals(statisticKey)) {

            // Four sections. The tips say that each chest block counts, so a double chest adds
            // two.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Chests successfully placed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each successful Chest placement adds 1.",
                                            "Single and Double Chests are created by placing individual Chest blocks."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Craft or obtain Chests.",
                                            "Place them on valid blocks.",
                                            "Break and replace them if you wish to repeat the process."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Each Chest block placed counts individually.",
                                            "Creating a Double Chest counts as placing two Chest blocks.",
                                            "Breaking Chests does not remove previously earned progress."
                                    )
                            )
                    )
            );
        }


        // Only killed-category single key handled here. Without it, the fallback would show 'Bat'
        // with 'Counts each time you kill this entity.'
        if ("minecraft:killed/minecraft:bat".equals(statisticKey)) {

            // Four sections, with STEPS for finding bats and CHECKLIST tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Bats killed by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Bat killed adds 1.",
                                            "The kill must be credited to you.",
                                            "Damage from another source may not count unless Minecraft attributes the final kill to you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Search dark underground caves.",
                                            "Locate a Bat.",
                                            "Attack and defeat it.",
                                            "Continue exploring for additional Bats."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Bats commonly appear in dark underground areas.",
                                            "They fly unpredictably, so a ranged weapon may help.",
                                            "Small enclosed caves make them easier to hit.",
                                            "Bats do not drop items, but the kill still contributes progress."
                                    )
                            )
                    )
            );
        }

        // First of the 'mined' crop keys. The block id 'carrots' differs from the planting item id
        // 'carrot', so the two are separate exact matches.
        if ("minecraft:mined/minecraft:carrots".equals(statisticKey)) {

            // Four sections. The counting text says that drops do not change the count, unlike a
            // per-item statistic.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Carrot crop blocks harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Carrot crop block broken adds 1.",
                                            "The number of Carrots dropped does not change the progress earned.",
                                            "Harvesting one crop block adds one point even when several Carrots drop."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Plant Carrots on Farmland.",
                                            "Allow the crops to grow.",
                                            "Break the Carrot crop blocks.",
                                            "Replant and repeat."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Fully grown crops provide better item returns, but crop age does not change statistic progress.",
                                            "Fortune may increase Carrot drops but does not increase blocks counted.",
                                            "Breaking immature Carrot crops may still increase the mined statistic.",
                                            "A large reusable farm will make this requirement easier."
                                    )
                            )
                    )
            );
        }

        // Exact match for harvested potato blocks.
        if ("minecraft:mined/minecraft:potatoes".equals(statisticKey)) {

            // Same four-section harvest layout as carrots.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Potato crop blocks harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Potato crop block broken adds 1.",
                                            "The number of Potatoes dropped does not change the progress earned.",
                                            "Harvesting one crop block adds one point even when several Potatoes drop."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Plant Potatoes on Farmland.",
                                            "Allow the crops to grow.",
                                            "Break the Potato crop blocks.",
                                            "Replant and repeat."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Fully grown crops provide better item returns, but crop age does not change statistic progress.",
                                            "Fortune may increase Potato drops but does not increase blocks counted.",
                                            "Poisonous Potatoes obtained while harvesting do not provide additional progress.",
                                            "A large reusable farm will make this requirement easier."
                                    )
                            )
                    )
            );
        }

        // Exact match for harvested wheat, using the block id 'wheat'.
        if ("minecraft:mined/minecraft:wheat".equals(statisticKey)) {

            // Four sections with a two-line counting section.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Wheat crop blocks harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Wheat crop block broken adds 1.",
                                            "The amount of Wheat or Seeds dropped does not affect progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Plant Wheat Seeds on Farmland.",
                                            "Allow the crop to grow.",
                                            "Harvest the Wheat.",
                                            "Replant and repeat."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Fully grown Wheat gives the best item returns.",
                                            "Fortune increases drops, not statistic progress.",
                                            "Large automated farms can speed up harvesting."
                                    )
                            )
                    )
            );
        }

        // Exact match for harvested beetroots, using the plural block id.
        if ("minecraft:mined/minecraft:beetroots".equals(statisticKey)) {

            // Same four-section harvest layout.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Beetroot crop blocks harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Beetroot crop block broken adds 1.",
                                            "Dropped Beetroots and Seeds do not affect progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Plant Beetroot Seeds.",
                                            "Allow the crop to mature.",
                                            "Harvest the crop.",
                                            "Replant and repeat."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Harvesting mature crops provides better yields.",
                                            "Fortune affects drops, not progress.",
                                            "Large Beetroot farms make this requirement much faster."
                                    )
                            )
                    )
            );
        }

        // Exact match for harvested nether wart. It shares its id with the planting key but
        // belongs to a different category.
        if ("minecraft:mined/minecraft:nether_wart".equals(statisticKey)) {

            // Four sections with three-line steps and tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Nether Wart harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Nether Wart crop broken adds 1.",
                                            "The amount of Nether Wart dropped does not affect progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Plant Nether Wart on Soul Sand.",
                                            "Allow it to fully mature.",
                                            "Harvest the crop.",
                                            "Replant and repeat."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Nether Wart only grows on Soul Sand.",
                                            "Bone Meal cannot speed up Nether Wart growth.",
                                            "Large farms make this requirement much easier."
                                    )
                            )
                    )
            );
        }

        // Exact match for harvested sugar cane blocks.
        if ("minecraft:mined/minecraft:sugar_cane".equals(statisticKey)) {

            // Four sections. The steps describe leaving the lowest stalk to regrow.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Sugar Cane blocks harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Sugar Cane block broken adds 1.",
                                            "Every harvested block contributes individually."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Grow Sugar Cane beside water.",
                                            "Allow multiple blocks to grow.",
                                            "Harvest the upper sections.",
                                            "Allow the remaining stalk to regrow."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Harvesting only the upper blocks allows continuous regrowth.",
                                            "Observers and Pistons can automate harvesting.",
                                            "Every Sugar Cane block broken counts."
                                    )
                            )
                    )
            );
        }

        // Exact match for harvested melon blocks. The fallback label would be 'Melon'.
        if ("minecraft:mined/minecraft:melon".equals(statisticKey)) {

            // Same four-section harvest layout.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Melon blocks harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Melon block broken adds 1.",
                                            "The number of Melon Slices dropped does not affect progress."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Plant Melon Seeds.",
                                            "Allow Melons to grow beside the stem.",
                                            "Break the Melon blocks.",
                                            "Allow new Melons to grow and repeat."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Fortune increases Melon Slice drops but not progress.",
                                            "Melon stems continue producing after harvesting.",
                                            "Automatic Melon farms are excellent for this requirement."
                                    )
                            )
                    )
            );
        }

        // Exact match for harvested pumpkin blocks. Carved pumpkins use a different id, so they
        // would miss this check.
        if ("minecraft:mined/minecraft:pumpkin".equals(statisticKey)) {

            // Four sections with four-line steps and tips.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Pumpkin blocks harvested by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Pumpkin block broken adds 1.",
                                            "The number of items obtained does not change the progress earned.",
                                            "Carved Pumpkins use a different statistic and do not contribute to this requirement."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Plant Pumpkin Seeds on Farmland.",
                                            "Allow the stem to grow a Pumpkin on an adjacent block.",
                                            "Break the Pumpkin block.",
                                            "Leave the stem planted so it can produce another Pumpkin."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "The stem does not need to be replanted after each harvest.",
                                            "Pumpkin stems require an adjacent valid block to produce fruit.",
                                            "An Axe breaks Pumpkins faster.",
                                            "Automatic farms may break Pumpkins, but ensure the server records the progress correctly for you."
                                    )
                            )
                    )
            );
        }

        // Exact match for mined obsidian, with steps and tips about pickaxe tier.
        if ("minecraft:mined/minecraft:obsidian".equals(statisticKey)) {

            // Four sections. The counting text says placing obsidian does not raise this
            // statistic.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Obsidian blocks mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Obsidian block mined adds 1.",
                                            "The block must be successfully broken by you.",
                                            "Placing Obsidian does not increase this statistic."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Equip a Diamond or Netherite Pickaxe.",
                                            "Locate naturally generated or player-placed Obsidian.",
                                            "Mine the Obsidian block completely.",
                                            "Repeat until the requirement is complete."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Obsidian requires a Diamond or Netherite Pickaxe to drop normally.",
                                            "Efficiency and Haste greatly reduce mining time.",
                                            "A Beacon with Haste can help with large quantities.",
                                            "Breaking and replacing the same Obsidian may allow it to be counted again."
                                    )
                            )
                    )
            );
        }

        // Last fixed single key. Anything not matched above falls through to the generic sections
        // below.
        if ("minecraft:mined/minecraft:nether_quartz_ore".equals(statisticKey)) {

            // Four sections in the same shape as the ore sums.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Tracks",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Nether Quartz Ore blocks mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How Progress Is Counted",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Each Nether Quartz Ore block mined adds 1.",
                                            "The amount of Nether Quartz dropped does not change progress.",
                                            "The block must be successfully mined by you."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Increase It",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Travel to the Nether.",
                                            "Search exposed Netherrack surfaces for Nether Quartz Ore.",
                                            "Mine each ore block you find.",
                                            "Continue exploring for additional veins."
                                    )
                            ),
                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Nether Quartz Ore is common throughout the Nether.",
                                            "Fortune increases Quartz drops but each ore block still adds only 1.",
                                            "Silk Touch still records the ore block as mined.",
                                            "Open Nether areas often expose many veins along walls and ceilings."
                                    )
                            )
                    )
            );
        }





        // Fallback for keys with no fixed text. The category is the text between the first ':' and
        // the first '/', so 'minecraft:picked_up/minecraft:diamond' gives 'picked_up'. A key
        // without that shape gives '' and lands in the default case.
        String category = getStatisticCategory(statisticKey);

        // Label for the Tracks section; for 'minecraft:picked_up/minecraft:diamond' it is
        // 'Diamond'.
        String trackedValue = humanizeStatisticTarget(statisticKey);

        // The switch compares the category string exactly and case-sensitively, so 'Killed' would
        // go to the default branch.
        String explanation =
                switch (category) {
                    // Category names here are lowercase because they come straight from the key
                    // text between ':' and '/'.
                    case "killed" ->
                        "Counts each time you kill this entity.";

                    case "mined" ->
                        "Counts blocks mined by the player.";

                    // The explanation that any wool colour, tool or other placeable item without
                    // fixed text receives.
                    case "used" ->
                        "Counts uses of this item. For placeable items, a successful placement normally counts as one use.";

                    case "crafted" ->
                        "Counts items produced through crafting.";

                    case "picked_up" ->
                        "Counts items picked up by the player.";

                    case "dropped" ->
                        "Counts items dropped by the player.";

                    // A custom statistic used as a plain key rather than inside divide, such as
                    // 'minecraft:custom/minecraft:fly_one_cm', ends up here.
                    case "custom" ->
                        "Uses Minecraft's built-in custom statistic.";

                    // Covers every other category, for example 'broken' from
                    // 'minecraft:broken/minecraft:iron_pickaxe', and the empty string from keys
                    // without a category part.
                    default ->
                        "Uses the matching Minecraft statistic.";
                };

        // Two sections built with the two-argument constructor: the humanized target and the
        // category explanation.
        return new RequirementDetails(
                List.of(
                        new RequirementDetails.RequirementDetailSection(
                                "Tracks",
                                List.of(trackedValue)
                        ),
                        new RequirementDetails.RequirementDetailSection(
                                "How Progress Is Counted",
                                List.of(explanation)
                        )
                )
        );
    }

    // ---------------------------------------------------------------------
    // PARSER HELPERS
    // ---------------------------------------------------------------------

    private static boolean isFunction(String text, String prefix) {
        // Tests only the two ends of the text; parentheses inside are left to
        // splitTopLevelArguments. Both tests are case-sensitive, and the prefix must sit at index
        // 0, which resolve makes possible by trimming first.
        return text.startsWith(prefix)
                && text.endsWith(")");
    }

    /**
     * Returns the text between the prefix and the final character. Callers use it only after
     * isFunction, which guarantees the text is at least one character longer than the prefix, so
     * the substring range is never inverted. For 'sum()' it returns an empty string.
     */
    private static String getFunctionBody(
            String text,
            String prefix
    ) {
        return text.substring(
                prefix.length(),
                text.length() - 1
        );
    }

    /**
     * Splits a function body at commas that are not inside parentheses, tracking nesting depth in
     * one left-to-right pass and trimming each piece. For example, 'a, sum(b,c) ,d' gives 'a',
     * 'sum(b,c)' and 'd'. Blank pieces between commas are kept, but a blank final piece is
     * dropped, so 'a,' gives only 'a' and '' gives an empty list. Only round brackets are tracked.
     */
    private static List<String> splitTopLevelArguments(String input) {

        List<String> arguments = new ArrayList<>();

        // Nesting level, raised by '(' and lowered by ')'. Only commas seen at level zero separate
        // arguments.
        int depth = 0;
        // Start index of the argument currently being read; it moves past each separating comma.
        int start = 0;

        for (int i = 0; i < input.length(); i++) {

            char c = input.charAt(i);

            if (c == '(') {
                depth++;
            } else if (c == ')') {
                // A ')' with no matching '(' before it takes depth below zero. Later commas are
                // then not at level zero and do not split until depth returns to zero.
                depth--;
            } else if (c == ',' && depth == 0) {

                // The piece from start up to, but not including, the comma is added even when it
                // is blank.
                arguments.add(
                        input.substring(start, i).trim()
                );

                // Moves past the comma itself, so the next piece starts after it.
                start = i + 1;
            }
        }

        // The text after the last top-level comma, or the whole input if there was none, is the
        // final argument.
        String finalArgument = input
                .substring(start)
                .trim();

        // Dropping a blank tail is what makes an empty body produce zero arguments. resolveSum and
        // resolveDivide both rely on this to return empty details.
        if (!finalArgument.isEmpty()) {
            arguments.add(finalArgument);
        }

        return arguments;
    }

    // ---------------------------------------------------------------------
    // FORMATTERS
    // ---------------------------------------------------------------------

    private static String determineListTitle(String statisticKey) {

        // Chooses the heading for the generic sum list from one key's category. Categories other
        // than the four listed, including 'custom' and the empty string, give 'Qualifying Values'.
        // For example, 'minecraft:used/minecraft:torch' gives 'Qualifying Items'.
        return switch (getStatisticCategory(statisticKey)) {

            case "killed" ->
                "Qualifying Entities";

            case "mined" ->
                "Qualifying Blocks";

            case "used" ->
                "Qualifying Items";

            case "crafted" ->
                "Qualifying Crafted Items";

            default ->
                "Qualifying Values";
        };
    }

    /**
     * Extracts the category from keys shaped 'namespace:category/namespace:target', using the
     * first occurrence of each separator. For 'minecraft:killed/minecraft:zombie', indexOf(':') is
     * 9 and indexOf('/') is 16, so substring(10, 16) gives 'killed'.
     */
    private static String getStatisticCategory(String statisticKey) {

        int namespaceSeparator =
                statisticKey.indexOf(':');

        int categorySeparator =
                statisticKey.indexOf('/');

        // Requires a ':' and a later '/'. 'minecraft:player_level' has no '/', and
        // 'killed/minecraft:zombie' has its first ':' after the '/', so both give ''.
        // 'minecraft:/x' passes the test but yields an empty category, because the separators are
        // adjacent.
        if (namespaceSeparator >= 0
                && categorySeparator > namespaceSeparator) {

            return statisticKey.substring(
                    namespaceSeparator + 1,
                    categorySeparator
            );
        }

        // The empty string is the 'no category' result, and every caller handles it in a switch
        // default branch.
        return "";
    }

    /**
     * Turns a statistic key into a display label. It keeps what follows the last '/', drops a
     * namespace before the first ':', replaces underscores with spaces and title-cases the words.
     * For example, 'minecraft:killed/minecraft:wither_skeleton' becomes
     * 'minecraft:wither_skeleton', then 'wither_skeleton', then 'wither skeleton', then 'Wither
     * Skeleton'.
     */
    private static String humanizeStatisticTarget(String statisticKey) {

        // Trims again so the helper gives the same label whichever path supplies the key.
        String value = statisticKey.trim();

        int lastSeparator = value.lastIndexOf('/');

        // A '/' in the last position is ignored, so 'abc/' keeps its full text instead of becoming
        // empty.
        if (lastSeparator >= 0
                && lastSeparator < value.length() - 1) {

            value = value.substring(lastSeparator + 1);
        }

        // Searched in the already shortened text, so only the target's namespace is removed, never
        // the category's.
        int namespaceSeparator = value.indexOf(':');

        // Same guard for a trailing ':': 'minecraft:' stays as it is instead of becoming an empty
        // label.
        if (namespaceSeparator >= 0
                && namespaceSeparator < value.length() - 1) {

            value = value.substring(namespaceSeparator + 1);
        }

        // Underscores become spaces so that toTitleCase treats each id segment as a word.
        value = value.replace('_', ' ');

        return toTitleCase(value);
    }

    /**
     * Capitalises the first letter of each whitespace-separated word and lowercases the rest,
     * joining the words with single spaces. For example, 'NETHER  wart' becomes 'Nether Wart';
     * blank input gives ''.
     */
    private static String toTitleCase(String value) {

        // Lowercases with Locale.ROOT so the result does not depend on the default locale, for
        // example Turkish dotted and dotless i, then splits on runs of whitespace. Leading
        // whitespace produces an empty first element, which the blank check below skips.
        String[] words = value
                .toLowerCase(Locale.ROOT)
                .split("\\s+");

        StringBuilder result =
                new StringBuilder();

        for (String word : words) {

            // Skips empty pieces, so the output never starts with a space or contains a double
            // space.
            if (word.isBlank()) {
                continue;
            }

            // Adds a space only between words, never before the first one.
            if (!result.isEmpty()) {
                result.append(' ');
            }

            // Capitalises only the first character; the rest are already lowercase from the step
            // above.
            result.append(
                    Character.toUpperCase(
                            word.charAt(0)
                    )
            );

            // A one-letter word has no tail to append, so this only avoids appending an empty
            // string.
            if (word.length() > 1) {
                result.append(
                        word.substring(1)
                );
            }
        }

        // For input with no words, such as '' or '   ', the result is the empty string.
        return result.toString();
    }
}
