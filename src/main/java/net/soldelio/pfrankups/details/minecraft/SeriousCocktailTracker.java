/*
 * Decides which potion checklist entries count as done for the all-potions advancement. If the
 * advancement reader reports a positive amount, every entry is returned at once. Otherwise each
 * entry's recipe predicate is tested against the local player's inventory. Recipes are built from
 * small combinators: item and potion look for one matching stack, anyOf passes when any
 * alternative passes, and allOf passes only when every requirement passes. RECIPES pairs each
 * label with its recipe by index into CHECKLIST_ENTRIES, so both lists must keep the same order.
 */
package net.soldelio.pfrankups.details.minecraft;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.soldelio.pfrankups.progress.AdvancementReader;

public final class SeriousCocktailTracker {
    /**
     * Looked up through AdvancementReader, where a positive amount marks the whole checklist as
     * complete.
     */
    public static final String ADVANCEMENT_ID = "minecraft:nether/all_potions";
    /**
     * These strings are both the labels and the values returned by getCompletedEntries; RECIPES
     * picks them by position (0 to 16), so reordering or inserting here changes which recipe each
     * label is tied to.
     */
    public static final List<String> CHECKLIST_ENTRIES = List.of(
            "Fire Resistance — Magma Cream",
            "Infestation — Stone Block",
            "Invisibility — Night Vision + Fermented Spider Eye",
            "Jump Boost / Leaping — Rabbit's Foot",
            "Night Vision — Golden Carrot",
            "Oozing — Slime Block",
            "Poison — Spider Eye",
            "Regeneration — Ghast Tear",
            "Resistance — Turtle Shell",
            "Slow Falling — Phantom Membrane",
            "Slowness — Swiftness + Fermented Spider Eye",
            "Speed / Swiftness — Sugar",
            "Strength — Blaze Powder",
            "Water Breathing — Pufferfish",
            "Weakness — Water Bottle + Fermented Spider Eye",
            "Weaving — Cobweb",
            "Wind Charged — Breeze Rod"
    );

    /**
     * Each recipe passes if a listed potion variant is held, or if the listed ingredient is held;
     * the enchanted golden apple also counts for fire resistance, regeneration and resistance.
     */
    private static final Recipe FIRE_RESISTANCE = anyOf(potion(Potions.FIRE_RESISTANCE, Potions.LONG_FIRE_RESISTANCE), item(Items.MAGMA_CREAM), item(Items.ENCHANTED_GOLDEN_APPLE));
    private static final Recipe INFESTATION = anyOf(potion(Potions.INFESTED), item(Items.STONE));
    private static final Recipe NIGHT_VISION = anyOf(potion(Potions.NIGHT_VISION, Potions.LONG_NIGHT_VISION), item(Items.GOLDEN_CARROT));
    /**
     * NIGHT_VISION is reused here, so it must stay declared above this field.
     */
    private static final Recipe INVISIBILITY = anyOf(potion(Potions.INVISIBILITY, Potions.LONG_INVISIBILITY), allOf(NIGHT_VISION, item(Items.FERMENTED_SPIDER_EYE)));
    private static final Recipe LEAPING = anyOf(potion(Potions.LEAPING, Potions.LONG_LEAPING, Potions.STRONG_LEAPING), item(Items.RABBIT_FOOT));
    private static final Recipe OOZING = anyOf(potion(Potions.OOZING), item(Items.SLIME_BLOCK));
    private static final Recipe POISON = anyOf(potion(Potions.POISON, Potions.LONG_POISON, Potions.STRONG_POISON), item(Items.SPIDER_EYE));
    private static final Recipe REGENERATION = anyOf(potion(Potions.REGENERATION, Potions.LONG_REGENERATION, Potions.STRONG_REGENERATION), item(Items.GHAST_TEAR), item(Items.ENCHANTED_GOLDEN_APPLE));
    private static final Recipe RESISTANCE = anyOf(potion(Potions.TURTLE_MASTER, Potions.LONG_TURTLE_MASTER, Potions.STRONG_TURTLE_MASTER), item(Items.TURTLE_HELMET), item(Items.ENCHANTED_GOLDEN_APPLE));
    private static final Recipe SLOW_FALLING = anyOf(potion(Potions.SLOW_FALLING, Potions.LONG_SLOW_FALLING), item(Items.PHANTOM_MEMBRANE));
    private static final Recipe SWIFTNESS = anyOf(potion(Potions.SWIFTNESS, Potions.LONG_SWIFTNESS, Potions.STRONG_SWIFTNESS), item(Items.SUGAR));
    /**
     * Reuses SWIFTNESS, so holding sugar plus a fermented spider eye satisfies slowness without
     * any brewed potion.
     */
    private static final Recipe SLOWNESS = anyOf(potion(Potions.SLOWNESS, Potions.LONG_SLOWNESS, Potions.STRONG_SLOWNESS), allOf(SWIFTNESS, item(Items.FERMENTED_SPIDER_EYE)));
    private static final Recipe STRENGTH = anyOf(potion(Potions.STRENGTH, Potions.LONG_STRENGTH, Potions.STRONG_STRENGTH), item(Items.BLAZE_POWDER));
    private static final Recipe WATER_BREATHING = anyOf(potion(Potions.WATER_BREATHING, Potions.LONG_WATER_BREATHING), item(Items.PUFFERFISH));
    /**
     * Each part of allOf scans the whole inventory on its own, so the water bottle and the spider
     * eye may sit in different slots.
     */
    private static final Recipe WEAKNESS = anyOf(potion(Potions.WEAKNESS, Potions.LONG_WEAKNESS), allOf(potion(Potions.WATER), item(Items.FERMENTED_SPIDER_EYE)));
    private static final Recipe WEAVING = anyOf(potion(Potions.WEAVING), item(Items.COBWEB));
    private static final Recipe WIND_CHARGED = anyOf(potion(Potions.WIND_CHARGED), item(Items.BREEZE_ROD));

    /**
     * Built after all recipe fields so none of them is still null; 17 pairs, one per
     * CHECKLIST_ENTRIES index.
     */
    private static final List<ChecklistRecipe> RECIPES = List.of(
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(0), FIRE_RESISTANCE),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(1), INFESTATION),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(2), INVISIBILITY),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(3), LEAPING),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(4), NIGHT_VISION),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(5), OOZING),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(6), POISON),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(7), REGENERATION),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(8), RESISTANCE),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(9), SLOW_FALLING),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(10), SLOWNESS),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(11), SWIFTNESS),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(12), STRENGTH),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(13), WATER_BREATHING),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(14), WEAKNESS),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(15), WEAVING),
            new ChecklistRecipe(CHECKLIST_ENTRIES.get(16), WIND_CHARGED)
    );

    /**
     * Holds only static members and is never instantiated.
     */
    private SeriousCocktailTracker() {
    }

    /**
     * Example: with no advancement progress and an inventory holding only sugar and a fermented
     * spider eye, SWIFTNESS passes through its sugar item and SLOWNESS through allOf(SWIFTNESS,
     * spider eye), so exactly the Slowness and Speed / Swiftness labels are returned.
     */
    public static Set<String> getCompletedEntries() {
        // A new reader is created on every call, and the inventory is scanned only when this
        // amount is zero or less.
        if (new AdvancementReader().getAmount(ADVANCEMENT_ID) > 0) {
            return Set.copyOf(CHECKLIST_ENTRIES);
        }

        var minecraft = Minecraft.getInstance();
        // With no client player there is no inventory to scan, so nothing counts as done.
        if (minecraft.player == null) {
            return Set.of();
        }

        Inventory inventory = minecraft.player.getInventory();
        Set<String> completed = new LinkedHashSet<>();
        for (ChecklistRecipe checklistRecipe : RECIPES) {
            if (checklistRecipe.recipe.isSatisfied(inventory)) {
                completed.add(checklistRecipe.entry);
            }
        }

        // Set.copyOf returns an unmodifiable set whose iteration order is unspecified, so callers
        // should not rely on checklist order.
        return Set.copyOf(completed);
    }

    private static Recipe item(Item item) {
        // Matches any non-empty stack of exactly this item, ignoring count and data components.
        return inventory -> inventory.contains(stack -> !stack.isEmpty() && stack.getItem() == item);
    }

    @SafeVarargs
    private static Recipe potion(Holder<Potion>... acceptedPotions) {
        List<Holder<Potion>> potions = List.of(acceptedPotions);
        return inventory -> inventory.contains(stack -> {
            // Only drinkable, splash and lingering bottles count; other items carrying potion
            // contents are rejected here.
            if (!isPotionContainer(stack)) {
                return false;
            }

            // The component can be absent on a bottle stack, which is treated as no match.
            PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
            if (contents == null) {
                return false;
            }

            // Any listed variant is enough, so for example a long poison bottle satisfies POISON.
            for (Holder<Potion> acceptedPotion : potions) {
                if (contents.is(acceptedPotion)) {
                    return true;
                }
            }

            return false;
        });
    }

    private static boolean isPotionContainer(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }

        Item item = stack.getItem();
        return item == Items.POTION || item == Items.SPLASH_POTION || item == Items.LINGERING_POTION;
    }

    /**
     * Stops at the first passing alternative; with no alternatives it returns false.
     */
    private static Recipe anyOf(Recipe... alternatives) {
        List<Recipe> recipes = List.of(alternatives);
        return inventory -> {
            for (Recipe recipe : recipes) {
                if (recipe.isSatisfied(inventory)) {
                    return true;
                }
            }
            return false;
        };
    }

    /**
     * Stops at the first failing requirement; with no requirements it returns true.
     */
    private static Recipe allOf(Recipe... requirements) {
        List<Recipe> recipes = List.of(requirements);
        return inventory -> {
            for (Recipe recipe : recipes) {
                if (!recipe.isSatisfied(inventory)) {
                    return false;
                }
            }
            return true;
        };
    }

    /**
     * A predicate over the whole inventory rather than a single stack, which lets allOf combine
     * matches found in different slots.
     */
    @FunctionalInterface
    private interface Recipe {
        boolean isSatisfied(Inventory inventory);
    }

    private record ChecklistRecipe(String entry, Recipe recipe) {
    }
}
