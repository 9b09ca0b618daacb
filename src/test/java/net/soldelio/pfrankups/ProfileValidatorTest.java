/*
 * Parses hand-written progression JSON with Gson, wraps it with empty player and settings data in
 * a RankConfig, and runs ProfileValidator on it, checking the exact message text and severity. It
 * fixes which faults are errors that make the report invalid, which are warnings that leave it
 * valid, and that a profile with no findings gets a single info message. Each message renders as
 * "[SEVERITY] path: text". The path names prestige, rank and requirement by id, or the requirement
 * by its index when its id is blank.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.util.List;

import net.soldelio.pfrankups.config.PlayerData;
import net.soldelio.pfrankups.config.ProgressionData;
import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.config.SettingsData;
import net.soldelio.pfrankups.validation.ProfileValidator;
import net.soldelio.pfrankups.validation.ValidationMessage;
import net.soldelio.pfrankups.validation.ValidationReport;
import org.junit.jupiter.api.Test;

class ProfileValidatorTest {
    @Test
    void structuralFaultsAreErrors() {
        // Ids are trimmed and compared ignoring case, so "R1 " clashes with "r1". A display name
        // of " " counts as blank and an amount of 0 is rejected. PEACEFUL_FARMS refuses the bare
        // key "balance", and a blank MANUAL id fails twice. Rank "A" in q clashes with "a" in p,
        // so rank ids are compared across prestiges.
        ValidationReport report = validate("""
                {"prestiges": [
                  {"id": "p", "displayName": "P", "ranks": [{"id": "a", "displayName": "A", "requirements": [
                    {"id": "r1", "providerId": "MANUAL", "displayName": "One", "requiredAmount": 1},
                    {"id": "R1 ", "providerId": "MANUAL", "displayName": "Two", "requiredAmount": 1},
                    {"id": "r2", "providerId": "MANUAL", "displayName": " ", "requiredAmount": 1},
                    {"id": "r3", "providerId": "MANUAL", "displayName": "Three", "requiredAmount": 0},
                    {"id": "r4", "displayName": "Four", "valueKey": "pfstats:balance", "requiredAmount": 1},
                    {"id": "r5", "providerId": "PEACEFUL_FARMS", "displayName": "Five", "valueKey": "balance", "requiredAmount": 1},
                    {"id": " ", "providerId": "MANUAL", "displayName": "Six", "requiredAmount": 1}]}]},
                  {"id": "q", "displayName": "Q", "ranks": [{"id": "A", "displayName": "B", "requirements": [
                    {"id": "r7", "providerId": "MANUAL", "displayName": "Seven", "requiredAmount": 1}]}]}]}""");

        assertFalse(report.isValid());
        // Only the later copy of a duplicate is reported, and the trimmed id appears in its path
        // and text.
        assertEquals(List.of(
                "[ERROR] Prestige p > Rank a > Requirement R1: Duplicate requirement ID: R1",
                "[ERROR] Prestige p > Rank a > Requirement r2: The requirement display name is missing or blank.",
                "[ERROR] Prestige p > Rank a > Requirement r3: Required amount must be greater than zero. Current value: 0",
                "[ERROR] Prestige p > Rank a > Requirement r4: The requirement does not specify a value provider.",
                "[ERROR] Prestige p > Rank a > Requirement r5: Provider PEACEFUL_FARMS does not support value key: balance",
                "[ERROR] Prestige p > Rank a > Requirement at index 6: The requirement ID is missing or blank.",
                "[ERROR] Prestige p > Rank a > Requirement at index 6: The manual requirement cannot be tracked because its requirement ID is blank.",
                "[ERROR] Prestige q > Rank A: Duplicate rank ID: A"),
                report.getErrors().stream().map(ValidationMessage::toString).toList());
        // While errors exist, no info message is added.
        assertEquals(0, report.getWarningCount());
        assertEquals(0, report.getInfoCount());
    }

    @Test
    void duplicateNamesAndEmptyEntriesAreOnlyWarningsAndACleanProfileGetsOnlyTheInfo() {
        // Display names are trimmed and compared ignoring case: "task " repeats "Task", "FARMER"
        // repeats "Farmer" and "same" repeats "Same". An empty requirements list and a prestige
        // with no ranks or requirements key each give one warning.
        ValidationReport warned = validate("""
                {"prestiges": [
                  {"id": "p", "displayName": "Same", "ranks": [
                    {"id": "a", "displayName": "Farmer", "requirements": [
                      {"id": "r1", "providerId": "MANUAL", "displayName": "Task", "requiredAmount": 1},
                      {"id": "r2", "providerId": "ADVANCEMENTS", "displayName": "task ", "valueKey": "minecraft:story/root", "requiredAmount": 1}]},
                    {"id": "b", "displayName": "FARMER", "requirements": []}]},
                  {"id": "q", "displayName": "same"}]}""");

        // Warnings alone leave the report valid.
        assertTrue(warned.isValid());
        assertEquals(List.of(
                "[WARNING] Prestige p > Rank a > Requirement r2: Duplicate requirement display name: task",
                "[WARNING] Prestige p > Rank b: Duplicate rank display name: FARMER",
                "[WARNING] Prestige p > Rank b: The rank contains no requirements.",
                "[WARNING] Prestige q: Duplicate prestige display name: same",
                "[WARNING] Prestige q: The prestige contains no ranks or requirements."),
                warned.getWarnings().stream().map(ValidationMessage::toString).toList());

        // This profile has a prestige-level requirement and a sum(...) expression as a
        // PEACEFUL_FARMS key, and both pass.
        ValidationReport clean = validate("""
                {"prestiges": [{"id": "p", "displayName": "P",
                  "ranks": [{"id": "a", "displayName": "A", "requirements": [
                    {"id": "r1", "providerId": "STATISTICS", "displayName": "Jumps",
                     "valueKey": "minecraft:custom/minecraft:jump", "requiredAmount": 5}]}],
                  "requirements": [{"id": "r2", "providerId": "PEACEFUL_FARMS", "displayName": "Balance",
                    "valueKey": "sum(pfstats:balance,pfstats:bank)", "requiredAmount": 10}]}]}""");
        // getMessages covers every severity, so a list holding only the info message shows there
        // are no errors or warnings.
        assertEquals(List.of("[INFO] Profile: The progression profile passed structural validation."),
                clean.getMessages().stream().map(ValidationMessage::toString).toList());
    }

    private static ValidationReport validate(String json) {
        ProgressionData progression = new Gson().fromJson(json, ProgressionData.class);
        // Player and settings data stay empty because only the progression is validated.
        return new ProfileValidator().validate(new RankConfig(progression, new PlayerData(), new SettingsData()));
    }
}
