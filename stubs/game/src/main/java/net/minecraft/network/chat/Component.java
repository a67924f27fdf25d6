// Stand-in for Minecraft 1.21.11's net.minecraft.network.chat.Component (Mojang names): only what this project calls; no language is loaded, so a translatable text reads as its key.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return new Text(text, false);
    }

    static Component translatable(String key) {
        return new Text(key, true);
    }

    record Text(String text, boolean translatable) implements Component {
        @Override
        public String getString() {
            return text;
        }
    }
}
