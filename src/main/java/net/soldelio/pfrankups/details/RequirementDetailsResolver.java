/*
 * Picks the detail sections for a requirement by switching on its provider id. STATISTICS and
 * ADVANCEMENTS hand the requirement's value key to their Minecraft resolvers. PEACEFUL_FARMS
 * builds one text section that names the active server profile. MANUAL, a null requirement and a
 * null provider id all give empty details.
 */
package net.soldelio.pfrankups.details;

import java.util.List;
import java.util.Optional;

import net.soldelio.pfrankups.details.minecraft.MinecraftAdvancementDetails;
import net.soldelio.pfrankups.details.minecraft.MinecraftStatisticDetails;
import net.soldelio.pfrankups.model.Requirement;
import net.soldelio.pfrankups.profile.ServerProfile;
import net.soldelio.pfrankups.profile.ServerProfileManager;

public final class RequirementDetailsResolver {

    private RequirementDetailsResolver() {
    }

    public static RequirementDetails resolve(Requirement requirement) {
        if (requirement == null || requirement.getProviderId() == null) {
            return RequirementDetails.empty();
        }

        // The switch expression has no default branch, so every provider constant needs its own
        // case here for the code to compile.
        return switch (requirement.getProviderId()) {
            case STATISTICS -> MinecraftStatisticDetails.resolve(requirement.getValueKey());
            case ADVANCEMENTS -> MinecraftAdvancementDetails.resolve(requirement.getValueKey());
            case PEACEFUL_FARMS -> resolveServerProfileDetails(requirement);
            case MANUAL -> RequirementDetails.empty();
        };
    }

    private static RequirementDetails resolveServerProfileDetails(Requirement requirement) {
        // With no active profile the result is empty details rather than a section that names no
        // profile.
        Optional<ServerProfile> serverProfile = ServerProfileManager.getActiveProfile();
        if (serverProfile.isEmpty()) {
            return RequirementDetails.empty();
        }

        // Uses the two-argument section constructor, so the section has the TEXT layout and no
        // completed or available entries.
        return new RequirementDetails(List.of(
            new RequirementDetails.RequirementDetailSection(
                "Server Data",
                List.of(
                    "Tracked by the active " + serverProfile.get().getDisplayName() + " profile.",
                    "Profile-specific completion guidance can be added here later."
                )
            )
        ));
    }
}
