// Stand-in for NeoForge's net.neoforged.neoforge.common.conditions.ICondition: only what this project calls; reads the
// conditions of a data file through the condition codec registry, as the game does when it loads conditional data.
package net.neoforged.neoforge.common.conditions;

import java.util.List;
import java.util.Map;
import com.mojang.serialization.MapCodec;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    boolean test(IContext context);

    // Whether a data file (its JSON read into maps and lists) loads: every condition it lists holds.
    static boolean conditionsMatched(Map<?, ?> data, IContext context) {
        for (Object condition : data.get("neoforge:conditions") instanceof List<?> list ? list : List.of()) {
            Identifier type = Identifier.parse((String) ((Map<?, ?>) condition).get("type"));
            MapCodec<? extends ICondition> codec = NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(type);
            if (codec == null) {
                throw new IllegalArgumentException("Unknown condition type " + type);
            }
            if (!codec.decode(condition).getOrThrow(IllegalArgumentException::new).test(context)) {
                return false;
            }
        }
        return true;
    }

    interface IContext {
    }
}
