/*
 * Maps a vanilla advancement id to the RequirementDetails shown for it, built from titled sections
 * of text lines, each with a layout type. resolve is the single public entry point. It rejects
 * null or blank ids, then tests the id against a chain of exact string matches that each build a
 * multi-section result. If none matches, it uses the one-section instruction lists in
 * INSTRUCTIONS, and failing that a generic line that echoes the id. A few branches put live
 * progress into their checklist sections, either by asking other trackers or, for the breeding
 * advancement, by reading completed criteria and matching them to the animal lines held here; all
 * static data in the class is unmodifiable.
 */
package net.soldelio.pfrankups.details.minecraft;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.soldelio.pfrankups.details.RequirementDetails;
import net.soldelio.pfrankups.progress.AdvancementReader;

/**
 * Provides static minecraft instructions For vanilla advancements
 */

public final class MinecraftAdvancementDetails {

    /**
     * Lookup table from advancement id to one or more instruction lines, read by resolve only when
     * no dedicated branch matches the id. Map.ofEntries throws on a duplicate key or a null when
     * the class initializes, so adding an id twice breaks every use of the class, not just that
     * id. For ids that also have a dedicated branch, that branch returns first and the text here
     * is not shown. Only tame_an_animal, breed_an_animal, enter_the_end, create_beacon,
     * create_full_beacon, honey_block_slide and trade_at_world_height are served from this table.
     * Its iteration order is unspecified, which is harmless because it is only read by key.
     */
    private static final Map<String, List<String>> INSTRUCTIONS = Map.ofEntries(
            entry(
                    "minecraft:husbandry/tame_an_animal",
                    "Successfully tame any tameable animal."
            ),

            entry(
                    "minecraft:husbandry/breed_an_animal",
                    "Breed two compatible animals together."
            ),

            entry(
                    "minecraft:husbandry/leash_all_frog_variants",
                    "Have every frog variant attached to leads at the same time."
            ),

            entry(
                    "minecraft:adventure/spyglass_at_parrot",
                    "Look at a parrot through a spyglass."
            ),

            entry(
                    "minecraft:husbandry/obtain_sniffer_egg",
                    "Obtain a Sniffer Egg."
            ),

            entry(
                    "minecraft:husbandry/plant_any_sniffer_seed",
                    "Plant a Torchflower Seed or Pitcher Pod dug up by a Sniffer."
            ),

            entry(
                    "minecraft:adventure/spyglass_at_ghast",
                    "Look at a ghast through a spyglass."
            ),

            entry(
                    "minecraft:husbandry/tactical_fishing",
                    "Catch a fish in a bucket."
            ),

            entry(
                    "minecraft:story/lava_bucket",
                    "Fill a bucket with lava."
            ),

            entry(
                    "minecraft:adventure/play_jukebox_in_meadows",
                    "Play a music disc in a jukebox while in a meadow biome."
            ),

            entry(
                    "minecraft:adventure/summon_iron_golem",
                    "Build an iron golem from four iron blocks and a carved pumpkin or jack o'lantern."
            ),

            entry(
                    "minecraft:nether/find_bastion",
                    "Enter a bastion remnant."
            ),

            entry(
                    "minecraft:nether/find_fortress",
                    "Enter a Nether fortress."
            ),

            entry(
                    "minecraft:nether/obtain_blaze_rod",
                    "Obtain a blaze rod."
            ),

            entry(
                    "minecraft:husbandry/safely_harvest_honey",
                    "Use a glass bottle on a full bee nest or beehive while a lit campfire is underneath it."
            ),

            entry(
                    "minecraft:story/enter_the_nether",
                    "Enter the Nether through a Nether portal."
            ),

            entry(
                    "minecraft:husbandry/silk_touch_nest",
                    "Wait until a bee nest contains three bees.",
                    "Place a lit campfire beneath the nest.",
                    "Mine the nest using a Silk Touch tool."
            ),

            entry(
                    "minecraft:nether/explore_nether",
                    "Visit every required Nether biome."
            ),

            entry(
                    "minecraft:nether/fast_travel",
                    "Use the Nether to travel at least 7 km in the Overworld."
            ),

            entry(
                    "minecraft:story/enter_the_end",
                    "Enter the End dimension."
            ),

            entry(
                    "minecraft:nether/obtain_ancient_debris",
                    "Obtain ancient debris."
            ),

            entry(
                    "minecraft:nether/distract_piglin",
                    "Give a piglin a gold-related item while it is neutral or hostile."
            ),

            entry(
                    "minecraft:nether/summon_wither",
                    "Summon the Wither."
            ),

            entry(
                    "minecraft:nether/create_beacon",
                    "Construct and activate a beacon."
            ),

            entry(
                    "minecraft:nether/create_full_beacon",
                    "Power a beacon with a complete four-level pyramid."
            ),

            entry(
                    "minecraft:husbandry/bred_all_animals",
                    "Breed every required breedable animal species."
            ),

            entry(
                    "minecraft:adventure/fall_from_world_height",
                    "Fall from the top of the build limit to the bottom of the world and survive."
            ),

            entry(
                    "minecraft:adventure/honey_block_slide",
                    "Slide down the side of a honey block to slow your fall."
            ),

            entry(
                    "minecraft:adventure/trade_at_world_height",
                    "Trade with a villager at the build-height limit."
            ),

            entry(
                    "minecraft:end/kill_dragon",
                    "Defeat the Ender Dragon."
            ),

            entry(
                    "minecraft:nether/all_potions",
                    "Have every required potion effect active at the same time."
            ),

            entry(
                    "minecraft:husbandry/balanced_diet",
                    "Eat every required edible item."
            ),

            entry(
                    "minecraft:adventure/adventuring_time",
                    "Visit every required Overworld biome."
            )
    );

    /**
     * Used both by the dedicated branch in resolve and by getCompletedTwoByTwoEntries, so the
     * checklist and the progress query refer to the same advancement. The same id is also a key in
     * INSTRUCTIONS, but the branch returns before that entry's text can be used.
     */
    private static final String TWO_BY_TWO_ID =
            "minecraft:husbandry/bred_all_animals";

    /**
     * Checklist lines for the breeding advancement, each written as the animal name, a space, an
     * em dash, a space, then breeding notes. getCompletedTwoByTwoEntries cuts every line at the
     * first " — " to get the name. Every line must therefore contain that exact separator: without
     * it indexOf returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException, failing
     * the whole breeding branch. The strings placed in the completed set come from this list, so
     * each completed entry equals one of these lines exactly.
     */
    private static final List<String> TWO_BY_TWO_ANIMALS = List.of(
            "Armadillo — Spider Eye",
            "Axolotl — Bucket of Tropical Fish",
            "Bee — Cherry Leaves",
            "Camel — Cactus",
            "Cat — Fish; Tame first",
            "Chicken — Seeds",
            "Cow — Wheat",
            "Donkey — Golden Carrot or Golden Apple; tame first",
            "Fox — Sweet Berries or Glow Berries",
            "Frog — Slimeball",
            "Goat — Wheat",
            "Hoglin — Crimson Fungus",
            "Horse — Golden Carrot or Golden Apple; Tame first",
            "Llama — Hay Bale; Tame first",
            "Mooshroom — Wheat",
            "Mule — Breed a Horse with a Donkey; mules cannot breed",
            "Nautilus — Pufferfish; tame first",
            "Ocelot — Fish",
            "Panda — Bamboo; at least eight bamboo blocks must be nearby",
            "Pig — Carrot, Potato, or Beetroot",
            "Rabbit — Carrot, Golden Carrot, or Dandelion",
            "Sheep — Wheat",
            "Sniffer — Torchflower Seeds",
            "Strider — Warped Fungus",
            "Turtle — Seagrass; use Shears to collect it",
            "Wolf — Meat; tame both wolves first"
    );

    /**
     * Returns the lines of TWO_BY_TWO_ANIMALS whose animal has a completed criterion for the
     * breeding advancement, so the checklist can mark them. Nothing is cached. Every call creates
     * a new AdvancementReader and recomputes the set, so the result reflects progress at the
     * moment resolve runs.
     */
    private static Set<String> getCompletedTwoByTwoEntries() {
        // The query passes the full namespaced id. The criterion names that come back are compared
        // only after normalizeCriterion, so their case, namespace prefix, hyphens and spaces do
        // not affect matching.
        Set<String> completedCriteria =
                new AdvancementReader()
                        .getCompletedCriteria(
                                TWO_BY_TWO_ID
                        );

        // Short-circuits when no criterion is done. It skips the loop below, which would otherwise
        // normalize every criterion once for each animal line.
        if (completedCriteria.isEmpty()) {
            // Set.of() is unmodifiable, like the set built by Set.copyOf at the end, so both exits
            // give callers the same kind of read-only result.
            return Set.of();
        }

        // Collects matching lines in list order while the loop runs. That order is dropped by the
        // copy on return, so the set is only a working buffer.
        Set<String> completedEntries =
                new LinkedHashSet<>();

        // Each line is tested on its own. One criterion may mark several lines and one line may be
        // matched by several criteria, but a line is added at most once because the target is a
        // set.
        for (String entry : TWO_BY_TWO_ANIMALS) {
            // Takes the text before the first " — ". For example, "Panda — Bamboo; at least eight
            // bamboo blocks must be nearby" yields "Panda". Because indexOf finds the first
            // occurrence, the notes after the name may contain more dashes without changing the
            // extracted name.
            String animal =
                    entry.substring(
                            0,
                            entry.indexOf(" — ")
                    );

            // The list name goes through the same normalization as the criteria, so both sides are
            // compared in one form: "Panda" becomes "panda", and a name with a space would become
            // its words joined by an underscore.
            String normalizedAnimal =
                    normalizeCriterion(animal);

            // A line counts as done if any normalized criterion equals the animal, ends with "_"
            // plus the animal, or starts with the animal plus "_". Examples: "minecraft:cow"
            // normalizes to "cow" and equals "cow", and a criterion such as "brown_mooshroom"
            // would match "mooshroom" by suffix. The underscore in the suffix and prefix tests
            // stops bare substrings from matching, so "scat" does not match "cat". The criteria
            // stream is rebuilt and normalized again for every line, so one call costs lines times
            // criteria normalizations.
            boolean completed =
                    completedCriteria.stream()
                            .map(
                                    MinecraftAdvancementDetails::normalizeCriterion
                            )
                            .anyMatch(
                                    criterion ->
                                            criterion.equals(normalizedAnimal)
                                                    || criterion.endsWith("_" + normalizedAnimal)
                                                    || criterion.startsWith(normalizedAnimal + "_")
                            );

            // Adds the original display line, not the normalized name, so the returned strings
            // compare equal to the checklist entries that resolve passes alongside them.
            if (completed) {
                completedEntries.add(entry);
            }
        }

        // Set.copyOf returns an unmodifiable set with unspecified iteration order, so only
        // membership in the result is meaningful, not position. It rejects null elements, which
        // cannot arise here because every added value is a line taken from the constant list.
        return Set.copyOf(completedEntries);
    }

    /**
     * Reduces an id or a display name to a bare lowercase key so list names and criterion strings
     * can be compared. The steps are: lowercase, trim, drop everything up to and including the
     * last ':', then turn each '-' and ' ' into '_'. A null argument throws NullPointerException
     * at the first method call on it.
     */
    private static String normalizeCriterion(
            String value
    ) {
        // Locale.ROOT makes the result the same whatever the default locale; a locale-sensitive
        // toLowerCase, such as under a Turkish locale, maps "I" to a dotless i. trim runs before
        // the namespace is cut off, so a space right after the colon survives: "minecraft: cow"
        // becomes " cow" and then "_cow", which no longer equals "cow".
        String normalized =
                value.toLowerCase(Locale.ROOT).trim();

        // Uses lastIndexOf, so when there are several colons only the text after the final one is
        // kept: "a:b:sheep" gives "sheep".
        int namespaceSeparator =
                normalized.lastIndexOf(':');

        // With no colon the whole value is kept, so a plain name like "Sheep" and a namespaced one
        // like "minecraft:sheep" both end up as "sheep".
        if (namespaceSeparator >= 0) {
            // A value ending in a colon leaves an empty string here. An empty key cannot equal,
            // start or end any of the non-empty animal names, so it marks nothing.
            normalized =
                    normalized.substring(
                            namespaceSeparator + 1
                    );
        }

        // Each hyphen and each space is replaced on its own. "Trader Llama" gives "trader_llama",
        // "polar-bear" gives "polar_bear", and two adjacent spaces give two underscores. Other
        // punctuation is left unchanged.
        return normalized
                .replace('-', '_')
                .replace(' ', '_');
    }

    /**
     * Private and empty, so the class serves only as a holder of static data and methods and
     * cannot be instantiated from outside.
     */
    private MinecraftAdvancementDetails() {
    }

    /**
     * Checks run in a fixed order: blank input first, then exact-match branches for ids with
     * hand-written sections, then the INSTRUCTIONS table, then a generic line. Every non-blank id
     * gets at least one section. Each call builds new objects and repeats the progress lookups of
     * the tracked branches, so calling again gives refreshed progress.
     */
    public static RequirementDetails resolve(String advancementId) {
        // Testing before any lookup keeps a null away from INSTRUCTIONS.get, which throws
        // NullPointerException for a null key on a map built by Map.ofEntries. isBlank treats a
        // whitespace-only id such as "  " the same as null.
        if (advancementId == null || advancementId.isBlank()) {
            // The only return that builds no sections in this method. It is reached only for a
            // null, empty or whitespace-only id.
            return RequirementDetails.empty();
        }

        // Fetched here but used only at the final fallback, since any matching branch below
        // returns first even when this table has an entry for the id. The table is keyed by the
        // exact string, so "Minecraft:story/lava_bucket" or an id with a trailing space finds
        // nothing and ends up at the generic text.
        List<String> instructions =
                INSTRUCTIONS.get(advancementId);

        // Each branch calls equals on the constant string, which is exact and case-sensitive, so
        // only an id that matches a literal character for character takes a branch. Branch order
        // does not change results, because the literals are all distinct. This branch's checklist
        // uses live data from BalancedDietTracker instead of the one-line table text.
        if (
                "minecraft:husbandry/balanced_diet"
                        .equals(advancementId)
        ) {
            // The Foods checklist uses the five-argument section form: the list of checklist
            // lines, the entries already eaten, and the entries present in the current inventory.
            // BalancedDietTracker provides all three, and its two methods are called on each
            // resolve. The Tips lines tell the player how the two sets differ: eaten progress is
            // permanent, while inventory highlighting reflects only what is carried now.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Eat every food required for the Balanced Diet advancement."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Foods",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    BalancedDietTracker.CHECKLIST_ENTRIES,
                                    BalancedDietTracker.getEatenEntries(),
                                    BalancedDietTracker.getInventoryEntries()
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Foods only need to be eaten once.",
                                            "The advancement tracks eaten foods permanently.",
                                            "Inventory highlighting checks the player's current inventory only."
                                    )
                            )
                    )
            );
        }

        // Bee nest moved with Silk Touch. This branch replaces the three-line table entry for the
        // same id with four ordered steps plus tips.
        if (
                "minecraft:husbandry/silk_touch_nest"
                        .equals(advancementId)
        ) {
            // The step order matters to the player: the campfire is placed before mining so the
            // bees stay calm, and the last step requires all three bees to still be inside. The
            // Steps and Tips sections are plain lists with no progress set.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Move a bee nest containing three bees using a Silk Touch tool."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Wait until a bee nest contains three bees.",
                                            "Place a lit campfire beneath the bee nest to prevent the bees from becoming hostile.",
                                            "Mine the bee nest using a tool enchanted with Silk Touch.",
                                            "Pick up the bee nest while all three bees are still inside."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Bees normally return to their nest at night or during rain.",
                                            "Do not break the nest without Silk Touch, or the nest will not drop.",
                                            "The campfire should be directly beneath the nest with no solid block blocking the smoke."
                                    )
                            )
                    )
            );
        }

        // Honey harvesting. This branch replaces the one-line table text with ordered steps, a
        // REFERENCE section about readiness, and tips.
        if (
                "minecraft:husbandry/safely_harvest_honey"
                        .equals(advancementId)
        ) {
            // The steps give honey level 5 as the point to harvest, and the REFERENCE section
            // gives the visible sign that the level has been reached, dripping honey. The tips
            // separate the glass bottle from shears, because shears give Honeycomb and do not
            // complete this advancement.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Collect honey from a bee nest or beehive without angering the bees."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Wait until the bee nest or beehive reaches honey level 5.",
                                            "Place a lit campfire underneath the nest or hive.",
                                            "Use an empty glass bottle on the nest or hive.",
                                            "Collect the resulting Honey Bottle."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "How to Tell It Is Ready",
                                    RequirementDetails.LayoutType.REFERENCE,
                                    List.of(
                                            "A full bee nest or beehive visibly drips honey.",
                                            "Honey level increases when bees return after pollinating flowers."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Smoke from the campfire must be able to reach the nest or hive.",
                                            "A carpet placed over the campfire can help prevent bees from taking fire damage.",
                                            "Using shears produces Honeycomb instead, which does not complete this advancement."
                                    )
                            )
                    )
            );
        }

        // Planting a Sniffer seed. The table has a one-line entry for this id, so this branch adds
        // an explicit list of the two qualifying items.
        if (
                "minecraft:husbandry/plant_any_sniffer_seed"
                        .equals(advancementId)
        ) {
            // The CHECKLIST section uses the three-argument form with only the two item names and
            // no completed set, so it lists alternatives without tracking which one was planted;
            // the tips state that one of them is enough.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Plant a seed or pod that was dug up by a Sniffer."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Qualifying Plants",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Torchflower Seed",
                                            "Pitcher Pod"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain a Torchflower Seed or Pitcher Pod dug up by a Sniffer.",
                                            "Plant the Torchflower Seed or Pitcher Pod."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Only one of the two qualifying plants is required.",
                                            "The advancement requires planting the item, not merely obtaining it."
                                    )
                            )
                    )
            );
        }

        // The general planting advancement has no INSTRUCTIONS entry, so without this branch it
        // would fall through to the generic line that echoes the raw id.
        if (
                "minecraft:husbandry/plant_seed"
                        .equals(advancementId)
        ) {
            // Lists seven qualifying items without progress tracking. The tips name the farmland
            // exception for Nether Wart and point out that two of the items, Torchflower Seed and
            // Pitcher Pod, also grant the Sniffer-seed advancement handled by the branch above.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Plant any qualifying crop or plant."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Qualifying Plants",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Seeds (Wheat)",
                                            "Beetroot Seeds",
                                            "Melon Seeds",
                                            "Pumpkin Seeds",
                                            "Nether Wart",
                                            "Torchflower Seed",
                                            "Pitcher Pod"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Use a hoe to create farmland (not required for Nether Wart).",
                                            "Plant any qualifying seed, pod, or Nether Wart."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Only one qualifying plant is required.",
                                            "Nether Wart must be planted on Soul Sand instead of farmland.",
                                            "Torchflower Seed and Pitcher Pod will also grant the advancement \"Planting the Past\"."
                                    )
                            )
                    )
            );
        }

        // Sniffer Egg. This branch adds sources and tips to the one-line table text for the same
        // id.
        if (
                "minecraft:husbandry/obtain_sniffer_egg"
                        .equals(advancementId)
        ) {
            // The "Ways to Obtain One" section uses STEPS, but its two lines are alternatives,
            // archaeology or breeding two Sniffers, as the wording "Alternatively" shows. Only one
            // of them is needed.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Obtain a Sniffer Egg."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Ways to Obtain One",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Use a Brush on Suspicious Sand found in warm ocean ruins for a chance to uncover a Sniffer Egg.",
                                            "Alternatively, breed two adult Sniffers using Torchflower Seeds."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Sniffer Eggs found through archaeology are not guaranteed from every block of Suspicious Sand.",
                                            "Suspicious Sand breaks permanently if mined normally, so use a Brush.",
                                            "Breeding two Sniffers produces a Sniffer Egg instead of a baby Sniffer."
                                    )
                            )
                    )
            );
        }

        // Allay delivery has no INSTRUCTIONS entry, so this branch is the only source of text for
        // this id other than the generic fallback.
        if (
                "minecraft:husbandry/allay_deliver_item_to_player"
                        .equals(advancementId)
        ) {
            // Five ordered steps trace the Allay's cycle: free it, give it an item, move at least
            // 16 blocks away, let it gather, then receive the item. The tips cover the case where
            // no matching item is nearby and the Allay just keeps following the player.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Have an Allay deliver an item to you."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Find and free an Allay from a Pillager Outpost or Woodland Mansion.",
                                            "Give the Allay any item to hold.",
                                            "Move at least 16 blocks away so the Allay begins following you.",
                                            "Wait for the Allay to collect or continue holding the matching item.",
                                            "Allow the Allay to return and hand the item back to you."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "An Allay only searches for the item type it is currently holding.",
                                            "If no matching items exist nearby, the Allay will simply continue following you.",
                                            "The advancement is awarded when the Allay successfully gives the item to you."
                                    )
                            )
                    )
            );
        }

        // Catching a fish in a bucket. This branch adds a fish checklist, steps and tips to the
        // one-line table text.
        if (
                "minecraft:husbandry/tactical_fishing"
                        .equals(advancementId)
        ) {
            // The four fish are an unordered list passed without a completed set, so none is
            // marked from progress. The tips say one catch is enough and that a Fishing Rod does
            // not count.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Catch a fish in a Water Bucket."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Qualifying Fish",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Cod",
                                            "Salmon",
                                            "Pufferfish",
                                            "Tropical Fish"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Fill an empty Bucket with water to create a Water Bucket.",
                                            "Find a live fish swimming in water.",
                                            "Use the Water Bucket directly on the fish to collect it."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Only one qualifying fish is required.",
                                            "The fish must be collected using a Water Bucket; catching one with a Fishing Rod does not count.",
                                            "Successfully collecting the fish replaces the Water Bucket with the corresponding Bucket of Fish."
                                    )
                            )
                    )
            );
        }

        // Axolotl in a bucket has no INSTRUCTIONS entry, so only this branch supplies specific
        // text for it.
        if (
                "minecraft:husbandry/axolotl_in_a_bucket"
                        .equals(advancementId)
        ) {
            // Along with steps and tips, a REFERENCE section gives where Axolotls spawn: water in
            // lush caves with a clay block within five blocks below the spawn point.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Catch an Axolotl in a Water Bucket."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Fill an empty Bucket with water to create a Water Bucket.",
                                            "Find an Axolotl swimming in water.",
                                            "Use the Water Bucket directly on the Axolotl to collect it."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Where to Find Axolotls",
                                    RequirementDetails.LayoutType.REFERENCE,
                                    List.of(
                                            "Axolotls naturally spawn in water inside lush caves.",
                                            "There must be a clay block within five blocks below their spawning location."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Catching an Axolotl replaces the Water Bucket with a Bucket of Axolotl.",
                                            "Picking up an Axolotl that was previously placed from a bucket also completes the advancement.",
                                            "Axolotls can help fight most aquatic hostile mobs when released into water."
                                    )
                            )
                    )
            );
        }

        // Leashing frog variants. This branch replaces the one-line table entry for the same id
        // with a variant checklist, steps and tips.
        if (
                "minecraft:husbandry/leash_all_frog_variants"
                        .equals(advancementId)
        ) {
            // The variant lines separate name and biome with a plain " - ". Unlike the " — " lines
            // of TWO_BY_TWO_ANIMALS, nothing here parses them, so their format can change freely.
            // No completed set is passed, so leashed variants are not tracked.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Use a Lead on each of the three frog variants."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Required Frog Variants",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Temperate Frog (Orange) - Temperate Biomes",
                                            "Warm Frog (White) - Warm Biomes",
                                            "Cold Frog (Green) - Cold Biomes"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain or breed each frog variant.",
                                            "Craft or obtain a Lead.",
                                            "Use the Lead on each frog variant at least once."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "A frog's variant is determined by the biome where its Tadpole grows into a Frog.",
                                            "Transporting Tadpoles is usually easier than moving adult Frogs between biomes.",
                                            "The frogs do not need to be together or leashed at the same time."
                                    )
                            )
                    )
            );
        }

        // Compares against TWO_BY_TWO_ID rather than a literal, so the branch and the criteria
        // query in getCompletedTwoByTwoEntries always use the same id.
        if (
                TWO_BY_TWO_ID
                        .equals(advancementId)
        ) {
            // The checklist uses the four-argument form: the full animal list plus the lines found
            // done by getCompletedTwoByTwoEntries, whose elements are taken from that same list.
            // When the reader reports no criteria, the helper returns an empty set, so a player
            // with no progress gets an unmarked list rather than an error.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Breed each required animal at least once."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Required Animals and Breeding Instructions",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    TWO_BY_TWO_ANIMALS,
                                    getCompletedTwoByTwoEntries()
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Find or obtain two of each required animal.",
                                            "Feed each pair their correct breeding item.",
                                            "Breed every required animal at least once."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Trader Llamas do not count as Llamas for this advancement.",
                                            "The Mule must be produced by breeding a Horse and a Donkey.",
                                            "Other breedable mobs can be bred but do not count toward this advancement."
                                    )
                            )
                    )
            );
        }

        // Lava bucket. The table has a one-line entry for this id, which this branch replaces with
        // four sections.
        if (
                "minecraft:story/lava_bucket"
                        .equals(advancementId)
        ) {
            // The Required Items checklist has two fixed entries and no progress set. The tips
            // stress that only a full source block can be collected, which matches the last step.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Fill an empty Bucket with lava."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Required Items",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Bucket",
                                            "Lava source block"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Craft or obtain an empty Bucket.",
                                            "Find a lava source block.",
                                            "Use the Bucket directly on the lava source block."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Flowing lava cannot be collected.",
                                            "The lava must be a full source block.",
                                            "Keep nearby blocks clear so you do not accidentally fall into the lava."
                                    )
                            )
                    )
            );
        }

        // Entering the Nether. This branch replaces the one-line table text with a checklist,
        // steps and tips.
        if (
                "minecraft:story/enter_the_nether"
                        .equals(advancementId)
        ) {
            // The tips give the usual size of a portal as at least 10 Obsidian. The checklist
            // entry for the igniter allows alternatives to Flint and Steel, and the second step
            // says the same.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Enter the Nether dimension through a Nether Portal."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Required Items",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Obsidian",
                                            "Flint and Steel (or another way to light the portal)"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Build a Nether Portal using Obsidian.",
                                            "Light the portal with Flint and Steel or another ignition source.",
                                            "Step into the portal and wait to be transported to the Nether."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "A standard portal requires at least 10 Obsidian.",
                                            "Crying Obsidian cannot be used to build a Nether Portal.",
                                            "Ruined Portals found in the world can often be repaired to save resources."
                                    )
                            )
                    )
            );
        }

        // Finding a fortress. This branch replaces the one-line table entry for this id.
        if (
                "minecraft:nether/find_fortress"
                        .equals(advancementId)
        ) {
            // The Requirements checklist lists conditions, Nether access and a located fortress,
            // not items. Steps run from the portal to entering the structure, which is what grants
            // the advancement.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Enter a Nether Fortress."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Access to the Nether",
                                            "Locate a Nether Fortress"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Travel through a Nether Portal.",
                                            "Explore the Nether until you locate a Nether Fortress.",
                                            "Enter the fortress to earn the advancement."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Nether Fortresses are large structures made primarily of Nether Bricks.",
                                            "Bring food, armor, and a shield before exploring.",
                                            "Watch out for Blazes, Wither Skeletons, and lava while searching."
                                    )
                            )
                    )
            );
        }

        // Blaze rod. This branch replaces the one-line table text with four sections.
        if (
                "minecraft:nether/obtain_blaze_rod"
                        .equals(advancementId)
        ) {
            // Four steps go from locating a fortress to picking up the drop. The first tip
            // explains why a kill by the player or their tamed wolf is needed: only such a kill
            // drops the rod.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Obtain a Blaze Rod from a Blaze."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Access to a Nether Fortress",
                                            "Defeat a Blaze",
                                            "Collect a Blaze Rod"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Locate a Nether Fortress.",
                                            "Find a Blaze or Blaze Spawner.",
                                            "Defeat a Blaze.",
                                            "Pick up the dropped Blaze Rod."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Blazes only drop Blaze Rods when killed by a player or their tamed wolf.",
                                            "Bring a Shield to block fireballs and plenty of food for healing.",
                                            "Fire Resistance Potions make Blaze fights significantly easier."
                                    )
                            )
                    )
            );
        }

        // Bastion remnant. This branch replaces the one-line table text for this id.
        if (
                "minecraft:nether/find_bastion"
                        .equals(advancementId)
        ) {
            // It has the same four-section shape as the fortress branch, with tips about Piglin
            // behavior around Gold Armor and about Piglin Brutes, which ignore it.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Enter a Bastion Remnant."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Access to the Nether",
                                            "Locate a Bastion Remnant"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Travel through a Nether Portal.",
                                            "Explore the Nether until you locate a Bastion Remnant.",
                                            "Enter the Bastion to earn the advancement."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Bastion Remnants are large structures made primarily of Blackstone.",
                                            "Piglins inside Bastions are hostile unless you are wearing at least one piece of Gold Armor.",
                                            "Beware of Piglin Brutes—they ignore Gold Armor and are always hostile."
                                    )
                            )
                    )
            );
        }

        // Ancient debris. This branch replaces the one-line table text with a checklist, steps and
        // tips.
        if (
                "minecraft:nether/obtain_ancient_debris"
                        .equals(advancementId)
        ) {
            // The tips name the levels where Ancient Debris is most common, from Y=8 to Y=22 with
            // Y=15 inside that range, which backs the step about mining at lower levels. Another
            // tip notes that the block survives lava.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Obtain a piece of Ancient Debris."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Access to the Nether",
                                            "Mine or obtain Ancient Debris"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Travel to the Nether.",
                                            "Mine at lower Y-levels where Ancient Debris generates.",
                                            "Collect at least one Ancient Debris block."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Ancient Debris is most commonly found between Y=8 and Y=22, with Y=15 being a popular mining level.",
                                            "It cannot be destroyed by lava, making it safer to recover if it falls into a lava pool.",
                                            "Beds and TNT are commonly used for faster Ancient Debris mining, but use caution as both create large explosions in the Nether."
                                    )
                            )
                    )
            );
        }

        // Distracting a Piglin. This branch replaces the table's gold-item line with instructions
        // focused on a Gold Ingot.
        if (
                "minecraft:nether/distract_piglin"
                        .equals(advancementId)
        ) {
            // Three steps: drop the ingot near the Piglin and wait while it inspects it. The tips
            // narrow this to Gold Ingots for adult Piglins and exclude Piglin Brutes.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Distract a Piglin by giving it a Gold Item."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Access to the Nether",
                                            "A Piglin",
                                            "A Gold Ingot"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Locate a Piglin in the Nether.",
                                            "Drop a Gold Ingot near the Piglin.",
                                            "Wait for the Piglin to pick up the Gold Ingot and inspect it."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Adult Piglins will only pick up Gold Ingots, not other Gold items.",
                                            "Wearing at least one piece of Gold Armor prevents Piglins from becoming hostile unless provoked.",
                                            "Piglin Brutes cannot be distracted and will never pick up Gold."
                                    )
                            )
                    )
            );
        }

        // Nether biome tour. The checklist comes from BiomeAdvancementTracker rather than fixed
        // text, and this branch replaces the one-line table entry.
        if (
                "minecraft:nether/explore_nether"
                        .equals(advancementId)
        ) {
            // advancementId is passed to both tracker calls and equals the literal inside this
            // branch, so the same tracker methods serve adventuring_time with its own id. Both the
            // checklist lines and the completed entries are fetched on each resolve. Unlike the
            // Overworld branch, this result has no Tips section.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Visit every biome required for the Hot Tourist Destinations advancement."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Required Nether Biomes",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    BiomeAdvancementTracker.getChecklistEntries(advancementId),
                                    BiomeAdvancementTracker.getCompletedEntries(advancementId)
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tracking",
                                    RequirementDetails.LayoutType.REFERENCE,
                                    List.of(
                                            "Green biomes have already been visited according to Minecraft's advancement progress.",
                                            "The checklist updates from the language-independent biome criteria synchronized by the server.",
                                            "You only need to enter each required biome once."
                                    )
                            )
                    )
            );
        }

        // Nether fast travel. This branch replaces the one-line table text with a checklist, steps
        // and tips.
        if (
                "minecraft:nether/fast_travel"
                        .equals(advancementId)
        ) {
            // The numbers match: 875 Nether blocks times the 1:8 ratio in the tips is 7,000
            // Overworld blocks, the 7 kilometers in the overview. The Requirements checklist has
            // no progress set, so distance is not tracked.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Travel at least 7 kilometers in the Overworld by using the Nether."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "An Overworld Nether Portal",
                                            "A second Nether Portal at least 875 blocks away in the Nether",
                                            "Travel between the linked portals"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Enter the Nether through an Overworld portal.",
                                            "Travel at least 875 blocks away from your starting portal in the Nether.",
                                            "Build and enter another Nether Portal.",
                                            "Exit into the Overworld to complete the advancement."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "One block traveled in the Nether equals eight blocks in the Overworld.",
                                            "Travel mostly in a straight line so the distance between the portals is large enough.",
                                            "Using the X or Z coordinates can help you measure the required Nether distance."
                                    )
                            )
                    )
            );
        }

        // Summoning the Wither. This branch replaces the one-line table text for this id.
        if (
                "minecraft:nether/summon_wither"
                        .equals(advancementId)
        ) {
            // Materials: 4 Soul Sand or Soul Soil blocks and 3 skulls, which match the T shape
            // with one skull on each of the three upper blocks. This branch's Tips section has
            // four lines, one more than most branches.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Summon the Wither."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Required Items",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "4 Soul Sand or Soul Soil",
                                            "3 Wither Skeleton Skulls"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Place four Soul Sand or Soul Soil blocks in a T shape.",
                                            "Place one Wither Skeleton Skull on each of the three upper blocks.",
                                            "Place the final skull last to summon the Wither."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Wither Skeleton Skulls are rarely dropped by Wither Skeletons.",
                                            "Looting increases the chance of obtaining Wither Skeleton Skulls.",
                                            "Move away immediately after summoning it because the Wither creates a powerful explosion once it finishes charging.",
                                            "Choose the summoning location carefully, as the Wither can destroy most surrounding blocks."
                                    )
                            )
                    )
            );
        }

        // Following an Eye of Ender has no INSTRUCTIONS entry, so this branch alone supplies its
        // specific text.
        if (
                "minecraft:story/follow_ender_eye"
                        .equals(advancementId)
        ) {
            // Four ordered steps repeat the throw until the Eye moves downward, then dig. The tips
            // suggest carrying several Eyes because each throw may break one.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Follow an Eye of Ender to locate a Stronghold."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Eye of Ender",
                                            "Locate a Stronghold"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Craft or obtain one or more Eyes of Ender.",
                                            "Throw an Eye of Ender and follow the direction it travels.",
                                            "Repeat until the Eye begins traveling downward.",
                                            "Dig down carefully to locate the Stronghold."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Eyes of Ender have a chance to break each time they are thrown.",
                                            "Bring several Eyes of Ender so you don't run out while searching.",
                                            "Once the Eye starts moving downward, the Stronghold is directly below."
                                    )
                            )
                    )
            );
        }

        // Defeating the dragon. This branch replaces the table's one-line "Defeat the Ender
        // Dragon." with server-specific instructions that refer to the /warp dragon and /recipes
        // commands.
        if (
                "minecraft:end/kill_dragon"
                        .equals(advancementId)
        ) {
            // Six steps go from getting a Wisp of Freedom at /warp dragon to crafting and placing
            // the Dragon Egg there, which summons the dragon. The Requirements checklist mirrors
            // those milestones without tracking progress, and the tips warn that PVP is enabled at
            // that location.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Craft a Dragon Egg, summon the Ender Dragon at /warp dragon, and defeat it."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Craft a Dragon Egg",
                                            "Travel to /warp dragon",
                                            "Summon the Ender Dragon",
                                            "Defeat the Ender Dragon"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Obtain a Wisp of Freedom by trading at /warp dragon.",
                                            "Use /recipes to view the Dragon Egg recipe and gather the required ingredients.",
                                            "Craft the Dragon Egg.",
                                            "Travel to /warp dragon.",
                                            "Place the Dragon Egg to summon the Ender Dragon.",
                                            "Defeat the Ender Dragon to complete the advancement."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The Wisp of Freedom can be obtained by trading at /warp dragon.",
                                            "PVP is enabled at /warp dragon. Be cautious when bringing the Dragon Egg or valuable equipment.",
                                            "Bring strong armor, ranged weapons, food, and any helpful potions before summoning the dragon."
                                    )
                            )
                    )
            );
        }

        // Spyglass at a parrot. This branch replaces the one-line table text with four sections.
        if (
                "minecraft:adventure/spyglass_at_parrot"
                        .equals(advancementId)
        ) {
            // Three steps and a two-item checklist, Spyglass and Parrot. The tips suggest taming
            // with seeds to keep the target still and centering it in the Spyglass view.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Look at a Parrot through a Spyglass."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Spyglass",
                                            "Parrot"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Craft or obtain a Spyglass.",
                                            "Locate a Parrot.",
                                            "Use the Spyglass while aiming directly at the Parrot."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Parrots naturally spawn in Jungle biomes.",
                                            "Taming the Parrot with seeds can make it easier to keep still.",
                                            "Make sure the Parrot is centered in the Spyglass view."
                                    )
                            )
                    )
            );
        }

        // Spyglass at a ghast. It has the same shape as the parrot branch and replaces the
        // one-line table text.
        if (
                "minecraft:adventure/spyglass_at_ghast"
                        .equals(advancementId)
        ) {
            // There are four steps instead of the parrot branch's three, because this one adds
            // travel to the Nether. The tips name two biomes where ghasts are common and advise
            // keeping a distance from fireballs.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Look at a Ghast through a Spyglass."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Spyglass",
                                            "Ghast"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Craft or obtain a Spyglass.",
                                            "Travel to the Nether.",
                                            "Locate a Ghast.",
                                            "Use the Spyglass while aiming directly at the Ghast."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Ghasts are most commonly found in Nether Wastes and Soul Sand Valleys.",
                                            "Stand at a safe distance to avoid Ghast fireballs.",
                                            "Make sure the Ghast is centered in the Spyglass view."
                                    )
                            )
                    )
            );
        }

        // Jukebox in a meadow. This branch replaces the one-line table text with four sections.
        if (
                "minecraft:adventure/play_jukebox_in_meadows"
                        .equals(advancementId)
        ) {
            // A three-part checklist of Jukebox, disc and biome, and five ordered steps ending
            // with inserting the disc. The tips add F3 as a way to confirm the current biome.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Play a Music Disc in a Jukebox while in a Meadow biome."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "Jukebox",
                                            "Any Music Disc",
                                            "Meadow biome"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Craft or obtain a Jukebox.",
                                            "Obtain any Music Disc.",
                                            "Travel to a Meadow biome.",
                                            "Place the Jukebox.",
                                            "Insert the Music Disc into the Jukebox."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Any Music Disc can be used for this advancement.",
                                            "Meadows generate in mountainous regions near high elevations.",
                                            "Press F3 if you need to confirm you are standing in a Meadow biome."
                                    )
                            )
                    )
            );
        }

        // Iron golem. This branch replaces the one-line table text with four sections.
        if (
                "minecraft:adventure/summon_iron_golem"
                        .equals(advancementId)
        ) {
            // The checklist quantities, 4 Iron Blocks and 1 head block, match the T shape in the
            // steps. The tips require the pumpkin to be placed last and carved, or replaced by a
            // Jack o'Lantern.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Summon an Iron Golem."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "4 Iron Blocks",
                                            "1 Carved Pumpkin or Jack o'Lantern"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Place four Iron Blocks in a T shape.",
                                            "Place a Carved Pumpkin or Jack o'Lantern on top of the center Iron Block.",
                                            "The Iron Golem will immediately spawn."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "The pumpkin must be placed last or the Iron Golem will not spawn.",
                                            "Regular Pumpkins cannot be used; they must be carved or replaced with a Jack o'Lantern.",
                                            "Ensure there is enough open space around the structure for the Iron Golem to spawn."
                                    )
                            )
                    )
            );
        }

        // Falling from world height. This branch replaces the one-line table text with four
        // sections.
        if (
                "minecraft:adventure/fall_from_world_height"
                        .equals(advancementId)
        ) {
            // The checklist names two conditions, height and a safe landing, and the steps and
            // tips expand on each, listing water, Hay Bales, Powder Snow, Slime Blocks and Slow
            // Falling as ways to survive.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Fall from the top of the world to the bottom and survive."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Requirements",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    List.of(
                                            "A very high location",
                                            "A safe way to survive the fall"
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Steps",
                                    RequirementDetails.LayoutType.STEPS,
                                    List.of(
                                            "Climb to a very high elevation.",
                                            "Fall continuously from near the build limit toward the bottom of the world.",
                                            "Survive the fall using a safe landing method."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Water, Hay Bales, Powder Snow, Slime Blocks, and Slow Falling Potions are all effective ways to survive.",
                                            "The advancement requires both a long fall and surviving the landing.",
                                            "Be careful not to land on a ledge or interrupt the fall before reaching the bottom."
                                    )
                            )
                    )
            );
        }

        // Overworld biome tour. It uses the same two BiomeAdvancementTracker calls as the Nether
        // tour branch, here with this id, and replaces the table's one-line text.
        if (
                "minecraft:adventure/adventuring_time"
                        .equals(advancementId)
        ) {
            // The checklist lines and completed entries are read live on each resolve. Unlike the
            // Nether tour, a Tips section follows the Tracking reference, covering F3 and biome
            // variants that each count separately.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Visit every Overworld biome required for the Adventuring Time advancement."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Required Overworld Biomes",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    BiomeAdvancementTracker.getChecklistEntries(advancementId),
                                    BiomeAdvancementTracker.getCompletedEntries(advancementId)
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tracking",
                                    RequirementDetails.LayoutType.REFERENCE,
                                    List.of(
                                            "Green biomes have already been visited according to Minecraft's advancement progress.",
                                            "The checklist tracks the exact biome criteria required by Minecraft 26.1.2.",
                                            "You only need to enter each required biome once."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Tips",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Use the F3 debug screen to verify your current biome.",
                                            "Ocean, cave, mountain, and rare biome variants each count separately when listed.",
                                            "The advancement retains visited-biome progress permanently on the server."
                                    )
                            )
                    )
            );
        }

        // Potion effects at once. The checklist is driven by SeriousCocktailTracker, which
        // replaces the table's single line for this id.
        if (
                "minecraft:nether/all_potions"
                        .equals(advancementId)
        ) {
            // The Overview has two lines, the second defining what a checked entry means: the
            // player carries the finished potion or the listed ingredient. The checklist gets the
            // tracker's fixed entries and its completed entries computed on this call. The
            // REFERENCE lines explain the ingredient shortcuts, and the Important section warns
            // that a checked entry does not mean the effect is active.
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "Overview",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Have every required potion effect active at the same time.",
                                            "The checklist marks an effect ready when you currently carry either its finished potion or the listed brewing ingredient path."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Potions or Ingredients Ready",
                                    RequirementDetails.LayoutType.CHECKLIST,
                                    SeriousCocktailTracker.CHECKLIST_ENTRIES,
                                    SeriousCocktailTracker.getCompletedEntries()
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "How Ingredient Tracking Works",
                                    RequirementDetails.LayoutType.REFERENCE,
                                    List.of(
                                            "A normal, splash, or lingering version of a qualifying potion counts.",
                                            "For Invisibility, Night Vision can be satisfied by carrying the potion or a Golden Carrot.",
                                            "For Slowness, Swiftness can be satisfied by carrying the potion or Sugar.",
                                            "An Enchanted Golden Apple prepares Fire Resistance, Regeneration, and Resistance at the same time.",
                                            "The checklist tracks items in your current player inventory; it does not scan containers."
                                    )
                            ),

                            new RequirementDetails.RequirementDetailSection(
                                    "Important",
                                    RequirementDetails.LayoutType.TEXT,
                                    List.of(
                                            "Checked entries mean you have a valid potion or ingredient route available.",
                                            "You must still brew or obtain the required potions and activate every effect together to complete the advancement."
                                    )
                            )
                    )
            );
        }

        // Reached only when no branch matched. The isEmpty test covers an entry written with no
        // instruction arguments, which entry() turns into an empty list; such an id falls through
        // to the generic text instead of producing an empty section.
        if (instructions != null && !instructions.isEmpty()) {
            // Uses the two-argument section form, with only a title and lines. For example,
            // "minecraft:story/enter_the_end" yields one "How to Complete" section holding the
            // line "Enter the End dimension."
            return new RequirementDetails(
                    List.of(
                            new RequirementDetails.RequirementDetailSection(
                                    "How to Complete",
                                    instructions
                            )
                    )
            );
        }

        // Last resort for any non-blank id with neither a branch nor a table entry. It returns two
        // lines, a fixed sentence and the id exactly as passed, so an id such as
        // "minecraft:example/other" appears unchanged, case and spacing included, as the second
        // line.
        return new RequirementDetails(
                List.of(
                        new RequirementDetails.RequirementDetailSection(
                                "How to Complete",
                                List.of(
                                        "Complete the vanilla Minecraft advancement identified by:",
                                        advancementId
                                )
                        )
                )
        );
    }

    /**
     * Lets each INSTRUCTIONS entry list its lines as plain varargs after the id, so a multi-step
     * entry like the silk-touch one needs no explicit list construction.
     */
    private static Map.Entry<String, List<String>> entry(
            String advancementId,
            String... instructions
    ) {
        // List.of gives an unmodifiable list and throws NullPointerException for a null line, and
        // Map.entry also rejects a null id, so every key and value in the table is non-null or the
        // class fails to initialize. Calling this with no instructions yields an empty list, which
        // the isEmpty check in resolve sends to the generic text.
        return Map.entry(advancementId, List.of(instructions));
    }
}
