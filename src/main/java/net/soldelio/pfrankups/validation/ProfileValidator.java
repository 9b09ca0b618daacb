/*
 * Checks a progression profile's structure and records every problem in a ValidationReport instead
 * of stopping at the first one. validate walks each prestige, then its ranks and their
 * requirements, then the prestige's own requirements, so messages come out in that order. The ID
 * sets are shared across the whole walk, which makes prestige, rank and requirement IDs each
 * unique profile-wide after trimming and lowercasing. Display-name sets are created per level and
 * only raise warnings. Each requirement's provider is looked up in the ValueProviderManager and
 * asked whether it supports the requirement's key.
 */
package net.soldelio.pfrankups.validation;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.model.Prestige;
import net.soldelio.pfrankups.model.Rank;
import net.soldelio.pfrankups.model.Requirement;
import net.soldelio.pfrankups.progress.provider.ValueProvider;
import net.soldelio.pfrankups.progress.provider.ValueProviderId;
import net.soldelio.pfrankups.progress.provider.ValueProviderManager;
import net.soldelio.pfrankups.progress.provider.ValueProviderRegistry;

public final class ProfileValidator {
    /**
     * Source of providers for validateProvider; the no-argument constructor passes in the
     * registry's manager.
     */
    private final ValueProviderManager providerManager;

    public ProfileValidator() {
        this(ValueProviderRegistry.getManager());
    }

    public ProfileValidator(ValueProviderManager providerManager) {
        if (providerManager == null) {
            throw new IllegalArgumentException(
                "ValueProviderManager cannot be null."
            );
        }

        this.providerManager = providerManager;
    }

    /**
     * Never returns null; a null config or an empty prestige list yields a single error and stops
     * there. The closing info message is added only when no errors were found, so warnings alone
     * still count as a pass.
     */
    public ValidationReport validate(RankConfig rankConfig) {
        ValidationReport report = new ValidationReport();

        if (rankConfig == null) {
            report.addError("The progression configuration is null.", "Profile");
            return report;
        }

        List<Prestige> prestiges = rankConfig.getPrestiges();

        if (prestiges == null || prestiges.isEmpty()) {
            report.addError("The profile contains no prestiges.", "Profile");
            return report;
        }

        // These three ID sets span the whole profile, so a rank ID used under two different
        // prestiges is reported as a duplicate. Each kind has its own set, so the same text may
        // appear once as a prestige, a rank and a requirement ID.
        Set<String> prestigeIds = new HashSet<>();
        Set<String> rankIds = new HashSet<>();
        Set<String> requirementIds = new HashSet<>();

        // Prestige display names are compared across the profile; rank and requirement names are
        // compared only within their parent.
        Set<String> prestigeDisplayNames = new HashSet<>();

        for (
            int prestigeIndex = 0;
            prestigeIndex < prestiges.size();
            prestigeIndex++
        ) {
            Prestige prestige = prestiges.get(prestigeIndex);

            validatePrestige(
                prestige,
                prestigeIndex,
                prestigeIds,
                rankIds,
                requirementIds,
                prestigeDisplayNames,
                report
            );
        }

        if (report.isValid()) {
            report.addInfo(
                "The progression profile passed structural validation.",
                "Profile"
            );
        }

        return report;
    }

    /**
     * A null entry produces one error at an index-based location, and nothing beneath it is
     * checked.
     */
    private void validatePrestige(
        Prestige prestige,
        int prestigeIndex,
        Set<String> prestigeIds,
        Set<String> rankIds,
        Set<String> requirementIds,
        Set<String> prestigeDisplayNames,
        ValidationReport report
    ) {
        String fallbackLocation = "Prestige at index " + prestigeIndex;

        if (prestige == null) {
            report.addError("The prestige entry is null.", fallbackLocation);
            return;
        }

        // Reads "Prestige gold" when the ID is present, or "Prestige at index 3" when it is blank,
        // so errors about a blank ID still point somewhere.
        String prestigeLocation = buildLocation(
            "Prestige",
            prestige.getId(),
            prestigeIndex
        );

        validateRequiredId(
            prestige.getId(),
            "prestige",
            prestigeLocation,
            prestigeIds,
            report
        );

        validateRequiredDisplayName(
            prestige.getDisplayName(),
            "prestige",
            prestigeLocation,
            report
        );

        validateDuplicateDisplayName(
            prestige.getDisplayName(),
            "prestige",
            prestigeLocation,
            prestigeDisplayNames,
            report
        );

        List<Rank> ranks = prestige.getRanks();
        List<Requirement> prestigeRequirements =
            prestige.getRequirements();

        // Only a warning, and only when both lists are empty; ranks alone or requirements alone
        // are enough.
        if (ranks.isEmpty() && prestigeRequirements.isEmpty()) {
            report.addWarning(
                "The prestige contains no ranks or requirements.",
                prestigeLocation
            );
        }

        Set<String> rankDisplayNames = new HashSet<>();

        for (int rankIndex = 0; rankIndex < ranks.size(); rankIndex++) {
            Rank rank = ranks.get(rankIndex);

            validateRank(
                rank,
                rankIndex,
                prestigeLocation,
                rankIds,
                requirementIds,
                rankDisplayNames,
                report
            );
        }

        // Requirements attached directly to the prestige get their own display-name set, separate
        // from each rank's, but they share the profile-wide requirement ID set.
        Set<String> prestigeRequirementDisplayNames = new HashSet<>();

        for (
            int requirementIndex = 0;
            requirementIndex < prestigeRequirements.size();
            requirementIndex++
        ) {
            Requirement requirement =
                prestigeRequirements.get(requirementIndex);

            validateRequirement(
                requirement,
                requirementIndex,
                prestigeLocation,
                requirementIds,
                prestigeRequirementDisplayNames,
                report
            );
        }
    }

    private void validateRank(
        Rank rank,
        int rankIndex,
        String prestigeLocation,
        Set<String> rankIds,
        Set<String> requirementIds,
        Set<String> rankDisplayNames,
        ValidationReport report
    ) {
        String fallbackLocation =
            prestigeLocation + " > Rank at index " + rankIndex;

        if (rank == null) {
            report.addError("The rank entry is null.", fallbackLocation);
            return;
        }

        // Nests under the prestige's location, giving for example "Prestige gold > Rank at index
        // 2" or "Prestige gold > Rank iron".
        String rankLocation = prestigeLocation + " > "
            + buildLocation("Rank", rank.getId(), rankIndex);

        validateRequiredId(
            rank.getId(),
            "rank",
            rankLocation,
            rankIds,
            report
        );

        validateRequiredDisplayName(
            rank.getDisplayName(),
            "rank",
            rankLocation,
            report
        );

        validateDuplicateDisplayName(
            rank.getDisplayName(),
            "rank",
            rankLocation,
            rankDisplayNames,
            report
        );

        List<Requirement> requirements = rank.getRequirements();

        // A rank without requirements is only warned about; its ID and display name were already
        // checked above.
        if (requirements.isEmpty()) {
            report.addWarning(
                "The rank contains no requirements.",
                rankLocation
            );
            return;
        }

        Set<String> requirementDisplayNames = new HashSet<>();

        for (
            int requirementIndex = 0;
            requirementIndex < requirements.size();
            requirementIndex++
        ) {
            Requirement requirement =
                requirements.get(requirementIndex);

            validateRequirement(
                requirement,
                requirementIndex,
                rankLocation,
                requirementIds,
                requirementDisplayNames,
                report
            );
        }
    }

    /**
     * Runs the ID, display-name, amount and provider checks independently, so one requirement can
     * collect several errors.
     */
    private void validateRequirement(
        Requirement requirement,
        int requirementIndex,
        String parentLocation,
        Set<String> requirementIds,
        Set<String> requirementDisplayNames,
        ValidationReport report
    ) {
        String fallbackLocation = parentLocation
            + " > Requirement at index " + requirementIndex;

        if (requirement == null) {
            report.addError(
                "The requirement entry is null.",
                fallbackLocation
            );
            return;
        }

        String requirementLocation = parentLocation + " > "
            + buildLocation(
                "Requirement",
                requirement.getId(),
                requirementIndex
            );

        validateRequiredId(
            requirement.getId(),
            "requirement",
            requirementLocation,
            requirementIds,
            report
        );

        validateRequiredDisplayName(
            requirement.getDisplayName(),
            "requirement",
            requirementLocation,
            report
        );

        validateDuplicateDisplayName(
            requirement.getDisplayName(),
            "requirement",
            requirementLocation,
            requirementDisplayNames,
            report
        );

        validateRequiredAmount(
            requirement,
            requirementLocation,
            report
        );

        validateProvider(
            requirement,
            requirementLocation,
            report
        );
    }

    /**
     * A blank ID is reported and not added to the set, so several blank IDs each get a blank-ID
     * error rather than a duplicate error. IDs are compared trimmed and lowercased, so " Gold" and
     * "gold" collide, and the message shows the trimmed form of the later one.
     */
    private void validateRequiredId(
        String id,
        String elementName,
        String location,
        Set<String> knownIds,
        ValidationReport report
    ) {
        if (isBlank(id)) {
            report.addError(
                "The " + elementName + " ID is missing or blank.",
                location
            );
            return;
        }

        String normalizedId = normalizeIdentifier(id);

        // Set.add returns false when the normalized ID is already present, which flags the second
        // occurrence and each one after it.
        if (!knownIds.add(normalizedId)) {
            report.addError(
                "Duplicate " + elementName + " ID: " + id.trim(),
                location
            );
        }
    }

    private void validateRequiredDisplayName(
        String displayName,
        String elementName,
        String location,
        ValidationReport report
    ) {
        if (isBlank(displayName)) {
            report.addError(
                "The " + elementName
                    + " display name is missing or blank.",
                location
            );
        }
    }

    /**
     * Blank names are skipped here because validateRequiredDisplayName already reported them.
     * Duplicates, matched after trimming and lowercasing, are only warnings.
     */
    private void validateDuplicateDisplayName(
        String displayName,
        String elementName,
        String location,
        Set<String> knownDisplayNames,
        ValidationReport report
    ) {
        if (isBlank(displayName)) {
            return;
        }

        String normalizedDisplayName =
            normalizeDisplayName(displayName);

        if (!knownDisplayNames.add(normalizedDisplayName)) {
            report.addWarning(
                "Duplicate " + elementName
                    + " display name: " + displayName.trim(),
                location
            );
        }
    }

    private void validateRequiredAmount(
        Requirement requirement,
        String location,
        ValidationReport report
    ) {
        // Zero and negative amounts are errors, and the message includes the current value.
        if (requirement.getRequiredAmount() <= 0) {
            report.addError(
                "Required amount must be greater than zero."
                    + " Current value: "
                    + requirement.getRequiredAmount(),
                location
            );
        }
    }

    /**
     * Stops at the first failure in this order: missing provider ID, unregistered provider, blank
     * key, exception from supports, then unsupported key.
     */
    private void validateProvider(
        Requirement requirement,
        String location,
        ValidationReport report
    ) {
        ValueProviderId providerId = requirement.getProviderId();

        if (providerId == null) {
            report.addError(
                "The requirement does not specify a value provider.",
                location
            );
            return;
        }

        ValueProvider provider = providerManager.getProvider(providerId);

        if (provider == null) {
            report.addError(
                "No registered provider exists for: "
                    + providerId,
                location
            );
            return;
        }

        final String validationKey;

        // Manual requirements are checked by their own requirement ID and all others by the
        // configured value key, so a manual requirement needs no value key.
        if (providerId == ValueProviderId.MANUAL) {
            validationKey = requirement.getId();
        } else {
            validationKey = requirement.getValueKey();
        }

if (isBlank(validationKey)) {
    if (providerId == ValueProviderId.MANUAL) {
        report.addError(
            "The manual requirement cannot be tracked because its requirement ID is blank.",
            location
        );
    } else {
        report.addError(
            "The requirement value key is missing or blank.",
            location
        );
    }

    return;
}

        boolean supported;

        // A RuntimeException from the provider becomes an error naming the exception class, so one
        // failing provider does not stop the rest of the profile from being checked.
        try {
            supported = provider.supports(validationKey);
        } catch (RuntimeException exception) {
            report.addError(
                "The provider threw an exception while validating value key: "
                    + validationKey
                    + " ("
                    + exception.getClass().getSimpleName()
                    + ")",
                location
            );
            return;
        }

        if (!supported) {
            report.addError(
                "Provider "
                    + providerId
                    + " does not support value key: "
                    + validationKey,
                location
            );
        }
    }

    private String buildLocation(
        String elementName,
        String id,
        int index
    ) {
        if (isBlank(id)) {
            return elementName + " at index " + index;
        }

        return elementName + " " + id.trim();
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the system default locale, so the same IDs
     * collide on every machine.
     */
    private String normalizeIdentifier(String value) {
        return value.trim().toLowerCase(Locale.ROOT);
    }

    private String normalizeDisplayName(String value) {
        return value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    private boolean isBlank(String value) {
        return value == null || value.isBlank();
    }
}
