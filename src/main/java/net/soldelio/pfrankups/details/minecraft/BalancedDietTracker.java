/*
 * Builds checklist data for the balanced diet advancement from a fixed food table that pairs each
 * display name with its item and a normalized criterion name. getEatenEntries reads the completed
 * criteria through AdvancementReader, normalizes them the same way and maps matches back to
 * display names. getInventoryEntries calls getEatenEntries and keeps only the uneaten foods whose
 * item is in the local player's inventory. CHECKLIST_ENTRIES lists every display name in table
 * order.
 */
package net.soldelio.pfrankups.details.minecraft;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.soldelio.pfrankups.progress.AdvancementReader;

public final class BalancedDietTracker {

    public static final String ADVANCEMENT_ID = "minecraft:husbandry/balanced_diet";

    /**
     * Table order sets checklist order. Rows are matched by criterion but shown by display name,
     * so "Steak" is ticked when the criterion "cooked_beef" is complete.
     */
    private static final List<FoodEntry> FOODS = List.of(
        food("Apple", Items.APPLE, "apple"),
        food("Baked Potato", Items.BAKED_POTATO, "baked_potato"),
        food("Beetroot", Items.BEETROOT, "beetroot"),
        food("Beetroot Soup", Items.BEETROOT_SOUP, "beetroot_soup"),
        food("Bread", Items.BREAD, "bread"),
        food("Carrot", Items.CARROT, "carrot"),
        food("Chorus Fruit", Items.CHORUS_FRUIT, "chorus_fruit"),
        food("Cooked Chicken", Items.COOKED_CHICKEN, "cooked_chicken"),
        food("Cooked Cod", Items.COOKED_COD, "cooked_cod"),
        food("Cooked Mutton", Items.COOKED_MUTTON, "cooked_mutton"),
        food("Cooked Porkchop", Items.COOKED_PORKCHOP, "cooked_porkchop"),
        food("Cooked Rabbit", Items.COOKED_RABBIT, "cooked_rabbit"),
        food("Cooked Salmon", Items.COOKED_SALMON, "cooked_salmon"),
        food("Cookie", Items.COOKIE, "cookie"),
        food("Dried Kelp", Items.DRIED_KELP, "dried_kelp"),
        food("Enchanted Golden Apple", Items.ENCHANTED_GOLDEN_APPLE, "enchanted_golden_apple"),
        food("Glow Berries", Items.GLOW_BERRIES, "glow_berries"),
        food("Golden Apple", Items.GOLDEN_APPLE, "golden_apple"),
        food("Golden Carrot", Items.GOLDEN_CARROT, "golden_carrot"),
        food("Honey Bottle", Items.HONEY_BOTTLE, "honey_bottle"),
        food("Melon Slice", Items.MELON_SLICE, "melon_slice"),
        food("Mushroom Stew", Items.MUSHROOM_STEW, "mushroom_stew"),
        food("Poisonous Potato", Items.POISONOUS_POTATO, "poisonous_potato"),
        food("Potato", Items.POTATO, "potato"),
        food("Pufferfish", Items.PUFFERFISH, "pufferfish"),
        food("Pumpkin Pie", Items.PUMPKIN_PIE, "pumpkin_pie"),
        food("Rabbit Stew", Items.RABBIT_STEW, "rabbit_stew"),
        food("Raw Beef", Items.BEEF, "beef"),
        food("Raw Chicken", Items.CHICKEN, "chicken"),
        food("Raw Cod", Items.COD, "cod"),
        food("Raw Mutton", Items.MUTTON, "mutton"),
        food("Raw Porkchop", Items.PORKCHOP, "porkchop"),
        food("Raw Rabbit", Items.RABBIT, "rabbit"),
        food("Raw Salmon", Items.SALMON, "salmon"),
        food("Rotten Flesh", Items.ROTTEN_FLESH, "rotten_flesh"),
        food("Spider Eye", Items.SPIDER_EYE, "spider_eye"),
        food("Steak", Items.COOKED_BEEF, "cooked_beef"),
        food("Suspicious Stew", Items.SUSPICIOUS_STEW, "suspicious_stew"),
        food("Sweet Berries", Items.SWEET_BERRIES, "sweet_berries"),
        food("Tropical Fish", Items.TROPICAL_FISH, "tropical_fish")
    );

    /**
     * Computed once when the class loads; Stream.toList returns an unmodifiable list.
     */
    public static final List<String> CHECKLIST_ENTRIES = FOODS.stream()
        .map(FoodEntry::displayName)
        .toList();

    private BalancedDietTracker() {
    }

    public static Set<String> getEatenEntries() {
        Set<String> completedCriteria = new AdvancementReader().getCompletedCriteria(ADVANCEMENT_ID);
        // Returns early so nothing is allocated when no criterion is complete.
        if (completedCriteria.isEmpty()) {
            return Set.of();
        }

        // Each criterion gets the same normalization as the table. For example, " Minecraft:Cooked
        // Beef" becomes "minecraft:cooked beef", then "cooked beef", then "cooked_beef".
        Set<String> normalizedCriteria = new LinkedHashSet<>();
        for (String criterion : completedCriteria) {
            normalizedCriteria.add(normalize(criterion));
        }

        Set<String> eaten = new LinkedHashSet<>();
        // The loop runs over the table rather than the criteria, so completed criteria with no
        // matching food are ignored. Set.copyOf has no defined iteration order, so callers get
        // membership, not table order.
        for (FoodEntry food : FOODS) {
            if (normalizedCriteria.contains(food.criterionName())) {
                eaten.add(food.displayName());
            }
        }
        return Set.copyOf(eaten);
    }

    public static Set<String> getInventoryEntries() {
        Minecraft minecraft = Minecraft.getInstance();
        // When the client has no player, no foods are reported as available.
        if (minecraft.player == null) {
            return Set.of();
        }

        Inventory inventory = minecraft.player.getInventory();
        // Foods already eaten are left out, so an entry counts as available only while it is still
        // needed.
        Set<String> eaten = getEatenEntries();
        Set<String> available = new LinkedHashSet<>();
        for (FoodEntry food : FOODS) {
            // An item matches by identity with the food's Item. Any non-empty stack is enough,
            // whatever its count.
            if (!eaten.contains(food.displayName()) && inventory.contains(stack -> !stack.isEmpty() && stack.getItem() == food.item())) {
                available.add(food.displayName());
            }
        }
        return Set.copyOf(available);
    }

    /**
     * Criterion names are normalized here so the lookup in getEatenEntries compares two normalized
     * strings.
     */
    private static FoodEntry food(String displayName, Item item, String criterionName) {
        return new FoodEntry(displayName, item, normalize(criterionName));
    }

    // Lowercases, drops any namespace prefix and unifies separators to underscores.
    private static String normalize(String value) {
        // A null value becomes "". lastIndexOf keeps only the text after the final colon, so
        // "a:b:c" becomes "c".
        String normalized = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        int namespaceSeparator = normalized.lastIndexOf(':');
        if (namespaceSeparator >= 0) {
            normalized = normalized.substring(namespaceSeparator + 1);
        }
        return normalized.replace('-', '_').replace(' ', '_');
    }

    /**
     * criterionName always holds the normalized form made by food().
     */
    private record FoodEntry(String displayName, Item item, String criterionName) {
    }
}
