// Stand-in for Minecraft 26.1's EditBox, not the game: typing appends, Backspace removes the last character, no hint.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public void setHint(Component hint) {
	}

	/**
	 * The game's box also cuts a longer current value down to the new length; this one keeps it.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (!isFocused() || event.key() != 259 || value.isEmpty()) {
			return false;
		}
		value = value.substring(0, value.length() - 1);
		return true;
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		if (!isFocused()) {
			return false;
		}
		if (value.length() < maxLength) {
			value += Character.toString(event.codepoint());
		}
		return true;
	}
}
