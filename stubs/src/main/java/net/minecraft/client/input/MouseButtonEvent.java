// Stand-in for Minecraft's MouseButtonEvent, for the stand-in host in stubs/.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
