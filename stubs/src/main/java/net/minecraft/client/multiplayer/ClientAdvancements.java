// Stand-in for Minecraft's ClientAdvancements: the advancements the server sent and their progress,
// for the stand-in host in stubs/.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.Identifier;

public class ClientAdvancements {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }

    /** An advancement update from the server: those criteria completed, or the whole advancement done. */
    public void update(Identifier id, List<String> criteria) {
        AdvancementHolder holder = advancements.computeIfAbsent(id, AdvancementHolder::new);
        AdvancementProgress advancementProgress = progress.computeIfAbsent(holder, key -> new AdvancementProgress());
        if (criteria.isEmpty()) {
            advancementProgress.setDone();
        }
        criteria.forEach(advancementProgress::grant);
    }
}
