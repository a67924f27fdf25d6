// Stand-in host's platform agent for the real Mixin: tells Mixin which side the host starts, the client (the stand-in
// launcher starts no dedicated server), so configs' "client" mixins apply.
package launcher;

import java.util.Collection;
import java.util.List;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.util.Constants;

public class MixinHostSide extends MixinPlatformAgentDefault implements IMixinPlatformServiceAgent {
    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        return Constants.SIDE_CLIENT;
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return List.of();
    }
}
