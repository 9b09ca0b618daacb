/*
 * Reads the client's copy of advancement progress for an advancement named by a text id.
 * getProgress parses the id and looks the advancement up in the current connection's advancement
 * list. It then fetches the progress from the map exposed through the ClientAdvancementsAccessor
 * mixin. getAmount turns that progress into 1 when done and 0 otherwise. getCompletedCriteria
 * returns the trimmed names of finished criteria as an unmodifiable set, or an empty set when
 * nothing is found.
 */
package net.soldelio.pfrankups.progress;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.resources.Identifier;
import net.soldelio.pfrankups.client.mixin.ClientAdvancementsAccessor;

public class AdvancementReader {
	public int getAmount(String advancementIdText) {
		AdvancementProgress progress = getProgress(advancementIdText);
		return progress != null && progress.isDone() ? 1 : 0;
	}

	public Set<String> getCompletedCriteria(String advancementIdText) {
		AdvancementProgress progress = getProgress(advancementIdText);
		if (progress == null) {
			return Set.of();
		}

		// Names are trimmed, so two criteria that differ only in surrounding spaces collapse into
		// one entry.
		Set<String> completedCriteria = new HashSet<>();

		for (String criterion : progress.getCompletedCriteria()) {
			completedCriteria.add(criterion.trim());
		}

		return Collections.unmodifiableSet(completedCriteria);
	}

	/**
	 * Returns null when the id is blank or cannot be parsed, when there is no connection, or when
	 * the advancement or its progress is unknown. Callers treat each of these cases as no
	 * progress.
	 */
	private AdvancementProgress getProgress(String advancementIdText) {
		if (advancementIdText == null || advancementIdText.isBlank()) {
			return null;
		}

		Minecraft minecraft = Minecraft.getInstance();

		if (minecraft.getConnection() == null) {
			return null;
		}

		Identifier advancementIdentifier;

		try {
			// A malformed id is logged and treated as missing instead of propagating the parse
			// exception to the caller.
			advancementIdentifier = Identifier.parse(advancementIdText.trim());
		} catch (RuntimeException exception) {
			System.err.println("PfRankups found an invalid advancement ID: " + advancementIdText);

			return null;
		}

		ClientAdvancements advancements = minecraft.getConnection().getAdvancements();
		AdvancementHolder advancement = advancements.get(advancementIdentifier);

		if (advancement == null) {
			return null;
		}

		Map<AdvancementHolder, AdvancementProgress> progressMap =
				((ClientAdvancementsAccessor) advancements).pfrankups$getProgress();

		return progressMap.get(advancement);
	}
}
