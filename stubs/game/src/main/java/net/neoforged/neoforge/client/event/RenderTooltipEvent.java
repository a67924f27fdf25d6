// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderTooltipEvent: only what this project calls.
package net.neoforged.neoforge.client.event;

import com.mojang.datafixers.util.Either;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.neoforged.bus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    // Posted with the tooltip's lines and components before the game turns them into client components.
    public static class GatherComponents extends RenderTooltipEvent {
        private final List<Either<FormattedText, TooltipComponent>> tooltipElements;

        public GatherComponents(List<Either<FormattedText, TooltipComponent>> tooltipElements) {
            this.tooltipElements = tooltipElements;
        }

        public List<Either<FormattedText, TooltipComponent>> getTooltipElements() {
            return tooltipElements;
        }
    }
}
