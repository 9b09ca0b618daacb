/*
 * Immutable model of the detail panel for one requirement: an ordered list of sections, each with
 * a title, a layout hint, its entries and the sets of entries marked completed or available. Both
 * compact constructors turn null arguments into empty values and take unmodifiable copies, so an
 * instance cannot change after it is built.
 */
package net.soldelio.pfrankups.details;

import java.util.List;
import java.util.Set;

public record RequirementDetails(List<RequirementDetailSection> sections) {

    public RequirementDetails {
        // A null list becomes empty, and List.copyOf takes an unmodifiable copy that throws
        // NullPointerException if any section is null.
        sections = sections == null ? List.of() : List.copyOf(sections);
    }

    public static RequirementDetails empty() {
        return new RequirementDetails(List.of());
    }

    public boolean isEmpty() {
        return sections.isEmpty();
    }

    /**
     * A layout hint for each section, where TEXT is the fallback whenever none is given.
     */
    public enum LayoutType {
        TEXT,
        CHECKLIST,
        PROGRESS,
        RECIPE,
        STEPS,
        REFERENCE
    }

    public record RequirementDetailSection(String title,
                                           LayoutType layout,
                                           List<String> entries,
                                           Set<String> completedEntries,
                                           Set<String> availableEntries,
                                           boolean supportsAvailableState) {
        /**
         * A null title becomes "" and a null layout becomes TEXT. Set.copyOf drops duplicate
         * strings and throws on null elements. supportsAvailableState is stored as passed.
         */
        public RequirementDetailSection {
            title = title == null ? "" : title;
            layout = layout == null ? LayoutType.TEXT : layout;
            entries = entries == null ? List.of() : List.copyOf(entries);
            completedEntries = completedEntries == null ? Set.of() : Set.copyOf(completedEntries);
            availableEntries = availableEntries == null ? Set.of() : Set.copyOf(availableEntries);
        }

        /**
         * Only this five-argument form sets supportsAvailableState to true. The shorter forms
         * below pass false along with an empty available set.
         */
        public RequirementDetailSection(String title, LayoutType layout, List<String> entries, Set<String> completedEntries, Set<String> availableEntries) {
            this(title, layout, entries, completedEntries, availableEntries, true);
        }

        public RequirementDetailSection(String title, LayoutType layout, List<String> entries, Set<String> completedEntries) {
            this(title, layout, entries, completedEntries, Set.of(), false);
        }

        public RequirementDetailSection(String title, LayoutType layout, List<String> entries) {
            this(title, layout, entries, Set.of(), Set.of(), false);
        }

        /**
         * The two-argument form defaults the layout to TEXT with no completion state.
         */
        public RequirementDetailSection(String title, List<String> entries) {
            this(title, LayoutType.TEXT, entries, Set.of(), Set.of(), false);
        }
    }
}
