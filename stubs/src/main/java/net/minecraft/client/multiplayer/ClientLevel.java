// Stand-in for Minecraft's ClientLevel: the entities the client knows, by id, for the stand-in host in stubs/.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /**
     * Entities here are just ids with a motion vector, not Minecraft's Entity objects.
     */
    private final Map<Integer, double[]> entityMotion = new HashMap<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public void addEntity(int id) {
        entityMotion.put(id, new double[3]);
    }

    public void removeEntity(int id) {
        entityMotion.remove(id);
    }

    public void setEntityMotion(int id, double x, double y, double z) {
        double[] motion = entityMotion.get(id);
        if (motion != null) {
            motion[0] = x;
            motion[1] = y;
            motion[2] = z;
        }
    }

    public int getEntityCount() {
        return entityMotion.size();
    }
}
