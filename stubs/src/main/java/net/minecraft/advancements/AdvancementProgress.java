// Stand-in for Minecraft's AdvancementProgress: the completed criteria and whether the advancement
// is done, for the stand-in host in stubs/.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> completedCriteria = new LinkedHashSet<>();
    private boolean done;

    public boolean isDone() {
        return done;
    }

    public Iterable<String> getCompletedCriteria() {
        return Set.copyOf(completedCriteria);
    }

    public void grant(String criterion) {
        completedCriteria.add(criterion);
    }

    public void setDone() {
        done = true;
    }
}
