// Stand-in host's launch plugin for the real Mixin, named "mixin" as the host's own is: once the launch begins,
// every game class the class loader defines is handed to Mixin's transformer.
package launcher;

import java.util.EnumSet;

import cpw.mods.modlauncher.api.NamedPath;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.MixinEnvironment;

public class MixinLaunchPlugin implements ILaunchPluginService {
    private boolean launched;

    @Override
    public String name() {
        return "mixin";
    }

    @Override
    public EnumSet<Phase> handlesClass(Type classType, boolean isEmpty) {
        return launched && !isEmpty ? EnumSet.of(Phase.BEFORE) : EnumSet.noneOf(Phase.class);
    }

    @Override
    public int processClassWithFlags(Phase phase, ClassNode classNode, Type classType, String reason) {
        boolean changed = MixinHostService.transformer().transformClass(MixinEnvironment.getCurrentEnvironment(), classType.getClassName(), classNode);
        return changed ? ClassWriter.COMPUTE_FRAMES : 0;
    }

    @Override
    public void initializeLaunch(ITransformerLoader transformerLoader, NamedPath[] specialPaths) {
        MixinHostService.startGame();
        launched = true;
    }
}
