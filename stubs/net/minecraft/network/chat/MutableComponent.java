// Stand-in for Minecraft 26.1's MutableComponent, not the game: English text from the lang files on the classpath, no styles.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

public record MutableComponent(String text, boolean literal, List<Object> args) implements Component {
	private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

	public MutableComponent withStyle(ChatFormatting format) {
		return this;
	}

	// A key's namespace is its second dotted part, as in "screen.easystorage.search".
	@Override
	public String getString() {
		String[] parts = text.split("\\.");
		// Searches only the lang file named by the key's second part; the game merges all files,
		// so a key may sit in any.
		String pattern = literal || parts.length < 2 ? null : LANGUAGES.computeIfAbsent(parts[1], MutableComponent::load).get(text);
		if (pattern == null) {
			return text;
		}
		return String.format(pattern, args.stream().map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
	}

	private static Map<String, String> load(String namespace) {
		var stream = MutableComponent.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
		if (stream == null) {
			return Map.of();
		}
		try (var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
