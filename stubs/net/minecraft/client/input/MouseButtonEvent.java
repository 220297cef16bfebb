// Stand-in for Minecraft 26.1's MouseButtonEvent, not the game: modifier bit 1 is Shift, as GLFW's.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
	public boolean hasShiftDown() {
		return (modifiers & 1) != 0;
	}
}
