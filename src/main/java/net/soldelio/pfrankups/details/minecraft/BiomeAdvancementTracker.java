/*
 * Supplies checklist data for two biome-visiting advancements. Each advancement id selects an
 * insertion-ordered map from biome criterion id to display name. getChecklistEntries lists the
 * display names, getCompletedEntries keeps the names whose key AdvancementReader reports complete,
 * and getRequiredBiomeCount returns the map's size. Any other id, including null, resolves to an
 * empty map, so these give an empty list, an empty set or zero.
 */
package net.soldelio.pfrankups.details.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.soldelio.pfrankups.progress.AdvancementReader;

public final class BiomeAdvancementTracker {

    /**
     * getBiomeMap compares these ids to the argument with exact, case-sensitive equals.
     */
    public static final String ADVENTURING_TIME_ID = "minecraft:adventure/adventuring_time";
    public static final String HOT_TOURIST_DESTINATIONS_ID = "minecraft:nether/explore_nether";

    /**
     * Keys are compared with the reader's criteria exactly as written, with no normalization, so
     * they must keep the "minecraft:" prefix and lower case. Entry order is checklist order. The
     * map holds 54 biomes, so getRequiredBiomeCount returns 54 for ADVENTURING_TIME_ID.
     */
    private static final Map<String, String> OVERWORLD_BIOMES = orderedMap(
        Map.entry("minecraft:mushroom_fields", "Mushroom Fields"),
        Map.entry("minecraft:deep_frozen_ocean", "Deep Frozen Ocean"),
        Map.entry("minecraft:frozen_ocean", "Frozen Ocean"),
        Map.entry("minecraft:deep_cold_ocean", "Deep Cold Ocean"),
        Map.entry("minecraft:cold_ocean", "Cold Ocean"),
        Map.entry("minecraft:deep_ocean", "Deep Ocean"),
        Map.entry("minecraft:ocean", "Ocean"),
        Map.entry("minecraft:deep_lukewarm_ocean", "Deep Lukewarm Ocean"),
        Map.entry("minecraft:lukewarm_ocean", "Lukewarm Ocean"),
        Map.entry("minecraft:warm_ocean", "Warm Ocean"),
        Map.entry("minecraft:stony_shore", "Stony Shore"),
        Map.entry("minecraft:swamp", "Swamp"),
        Map.entry("minecraft:mangrove_swamp", "Mangrove Swamp"),
        Map.entry("minecraft:snowy_slopes", "Snowy Slopes"),
        Map.entry("minecraft:snowy_plains", "Snowy Plains"),
        Map.entry("minecraft:snowy_beach", "Snowy Beach"),
        Map.entry("minecraft:windswept_gravelly_hills", "Windswept Gravelly Hills"),
        Map.entry("minecraft:grove", "Grove"),
        Map.entry("minecraft:windswept_hills", "Windswept Hills"),
        Map.entry("minecraft:snowy_taiga", "Snowy Taiga"),
        Map.entry("minecraft:windswept_forest", "Windswept Forest"),
        Map.entry("minecraft:taiga", "Taiga"),
        Map.entry("minecraft:plains", "Plains"),
        Map.entry("minecraft:meadow", "Meadow"),
        Map.entry("minecraft:beach", "Beach"),
        Map.entry("minecraft:forest", "Forest"),
        Map.entry("minecraft:old_growth_spruce_taiga", "Old Growth Spruce Taiga"),
        Map.entry("minecraft:flower_forest", "Flower Forest"),
        Map.entry("minecraft:birch_forest", "Birch Forest"),
        Map.entry("minecraft:dark_forest", "Dark Forest"),
        Map.entry("minecraft:pale_garden", "Pale Garden"),
        Map.entry("minecraft:savanna_plateau", "Savanna Plateau"),
        Map.entry("minecraft:savanna", "Savanna"),
        Map.entry("minecraft:jungle", "Jungle"),
        Map.entry("minecraft:badlands", "Badlands"),
        Map.entry("minecraft:desert", "Desert"),
        Map.entry("minecraft:wooded_badlands", "Wooded Badlands"),
        Map.entry("minecraft:jagged_peaks", "Jagged Peaks"),
        Map.entry("minecraft:stony_peaks", "Stony Peaks"),
        Map.entry("minecraft:frozen_river", "Frozen River"),
        Map.entry("minecraft:river", "River"),
        Map.entry("minecraft:ice_spikes", "Ice Spikes"),
        Map.entry("minecraft:old_growth_pine_taiga", "Old Growth Pine Taiga"),
        Map.entry("minecraft:sunflower_plains", "Sunflower Plains"),
        Map.entry("minecraft:old_growth_birch_forest", "Old Growth Birch Forest"),
        Map.entry("minecraft:sparse_jungle", "Sparse Jungle"),
        Map.entry("minecraft:bamboo_jungle", "Bamboo Jungle"),
        Map.entry("minecraft:eroded_badlands", "Eroded Badlands"),
        Map.entry("minecraft:windswept_savanna", "Windswept Savanna"),
        Map.entry("minecraft:cherry_grove", "Cherry Grove"),
        Map.entry("minecraft:frozen_peaks", "Frozen Peaks"),
        Map.entry("minecraft:dripstone_caves", "Dripstone Caves"),
        Map.entry("minecraft:lush_caves", "Lush Caves"),
        Map.entry("minecraft:deep_dark", "Deep Dark")
    );

    /**
     * Holds 5 biomes, so the required count for HOT_TOURIST_DESTINATIONS_ID is 5.
     */
    private static final Map<String, String> NETHER_BIOMES = orderedMap(
        Map.entry("minecraft:nether_wastes", "Nether Wastes"),
        Map.entry("minecraft:soul_sand_valley", "Soul Sand Valley"),
        Map.entry("minecraft:crimson_forest", "Crimson Forest"),
        Map.entry("minecraft:warped_forest", "Warped Forest"),
        Map.entry("minecraft:basalt_deltas", "Basalt Deltas")
    );

    private BiomeAdvancementTracker() {
    }

    public static List<String> getChecklistEntries(String advancementId) {
        // List.copyOf over the values keeps the map's insertion order, so the checklist follows
        // the table above.
        return List.copyOf(getBiomeMap(advancementId).values());
    }

    public static Set<String> getCompletedEntries(String advancementId) {
        Map<String, String> biomeMap = getBiomeMap(advancementId);
        // For an unknown id this returns before reading any advancement data.
        if (biomeMap.isEmpty()) {
            return Set.of();
        }

        Set<String> completedCriteria = new AdvancementReader().getCompletedCriteria(advancementId);
        if (completedCriteria.isEmpty()) {
            return Set.of();
        }

        Set<String> completedEntries = new LinkedHashSet<>();
        // The loop runs over the biome map, so completed criteria not in it are dropped. For
        // example, {"minecraft:plains", "minecraft:the_void"} yields {"Plains"}.
        for (Map.Entry<String, String> biome : biomeMap.entrySet()) {
            if (completedCriteria.contains(biome.getKey())) {
                completedEntries.add(biome.getValue());
            }
        }
        // Set.copyOf returns an unmodifiable set whose iteration order is unspecified, so the
        // insertion order built above does not carry over.
        return Set.copyOf(completedEntries);
    }

    public static int getRequiredBiomeCount(String advancementId) {
        // Returns 54 for Adventuring Time, 5 for the nether id and 0 for any other id.
        return getBiomeMap(advancementId).size();
    }

    private static Map<String, String> getBiomeMap(String advancementId) {
        // Calling equals on the constant handles a null advancementId without throwing and falls
        // through to the empty map.
        if (ADVENTURING_TIME_ID.equals(advancementId)) {
            return OVERWORLD_BIOMES;
        }
        if (HOT_TOURIST_DESTINATIONS_ID.equals(advancementId)) {
            return NETHER_BIOMES;
        }
        return Map.of();
    }

    @SafeVarargs
    private static Map<String, String> orderedMap(Map.Entry<String, String>... entries) {
        // LinkedHashMap keeps the order of the arguments, which Map.ofEntries would not guarantee.
        // A repeated key would overwrite the value but keep its first position. The result is an
        // unmodifiable view, and no other reference to the backing map is kept.
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return Collections.unmodifiableMap(map);
    }
}
