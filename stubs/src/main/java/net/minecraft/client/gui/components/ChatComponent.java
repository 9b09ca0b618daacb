// Stand-in for Minecraft's ChatComponent: keeps the messages and prints each as "[chat] ...",
// for the stand-in host in stubs/.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import standin.Console;

public class ChatComponent {
    private final List<String> messages = new ArrayList<>();

    public void addClientSystemMessage(Component message) {
        addMessage(message);
    }

    public void addMessage(Component message) {
        messages.add(message.getString());
        Console.print("[chat] " + message.getString());
    }

    public List<String> getMessages() {
        return List.copyOf(messages);
    }
}
