// Stand-in for Minecraft 1.21.11's net.minecraft.client.KeyMapping (Mojang names): only what this project calls; every mapping made is kept in ALL by name.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private final String name;
    private final InputConstants.Key key;
    private final Category category;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.key = new InputConstants.Key(keyCode);
        this.category = category;
        ALL.put(name, this);
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public Category getCategory() {
        return category;
    }

    public record Category(String key) {
        @Override
        public String toString() {
            return key;
        }
    }
}
