// Stand-in for Minecraft's ChatComponent: prints each message as "[chat] ...",
// for the stand-in host in stubs/.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import standin.Console;

public class ChatComponent {
    public void addClientSystemMessage(Component message) {
        addMessage(message);
    }

    public void addMessage(Component message) {
        Console.print("[chat] " + message.getString());
    }
}
