// Stand-in for Minecraft 1.21.11's net.minecraft.network.chat.ComponentSerialization (Mojang names): only what this project calls; decodes a plain string into a literal component.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.util.StringUtil;

public final class ComponentSerialization {
    private static final Codec<String> TEXT = Codec.STRING.validate(ComponentSerialization::checkText);
    public static final Codec<Component> CODEC = input -> TEXT.parse(input).flatMap(text -> DataResult.success(Component.literal(text)));

    private ComponentSerialization() {
    }

    private static DataResult<String> checkText(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!StringUtil.isAllowedChatCharacter(text.charAt(i))) {
                return DataResult.error(() -> "Disallowed chat character in: " + text);
            }
        }
        return DataResult.success(text);
    }
}
