// Stand-in for ModLauncher's cpw.mods.modlauncher.serviceapi.ILaunchPluginService: only what this project calls.
package cpw.mods.modlauncher.serviceapi;

import cpw.mods.modlauncher.api.NamedPath;
import java.util.EnumSet;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public interface ILaunchPluginService {
    String name();

    EnumSet<Phase> handlesClass(Type classType, boolean isEmpty);

    /**
     * ModLauncher names these returned flags in ComputeFlags, absent here.
     */
    int processClassWithFlags(Phase phase, ClassNode classNode, Type classType, String reason);

    void initializeLaunch(ITransformerLoader transformerLoader, NamedPath[] specialPaths);

    enum Phase { BEFORE, AFTER }

    interface ITransformerLoader {
    }
}
