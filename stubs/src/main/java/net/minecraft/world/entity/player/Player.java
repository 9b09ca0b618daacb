// Stand-in for Minecraft's Player, for the stand-in host in stubs/.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public abstract class Player {
    public int experienceLevel;
    private final Inventory inventory = new Inventory();
    private final String name;

    /**
     * Takes just a name, not Minecraft's Level and GameProfile.
     */
    protected Player(String name) {
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public abstract void sendSystemMessage(Component message);
}
