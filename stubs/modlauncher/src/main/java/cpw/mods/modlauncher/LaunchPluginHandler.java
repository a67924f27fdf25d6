// Stand-in for ModLauncher's cpw.mods.modlauncher.LaunchPluginHandler: only what this project calls.
package cpw.mods.modlauncher;

import cpw.mods.modlauncher.api.NamedPath;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService.ITransformerLoader;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService.Phase;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public class LaunchPluginHandler {
    private Map<String, ILaunchPluginService> plugins;

    /**
     * The plugins are handed in here and run in the map's order; ModLauncher's own handler finds
     * them itself through ServiceLoader.
     */
    public LaunchPluginHandler(Map<String, ILaunchPluginService> plugins) {
        this.plugins = plugins;
    }

    public void initializeLaunch(ITransformerLoader loader, NamedPath[] specialPaths) {
        plugins.values().forEach(p -> p.initializeLaunch(loader, specialPaths));
    }

    // Runs the class through every plugin that asks for it, BEFORE phase then AFTER phase, each in map order.
    public byte[] transform(String internalName, byte[] bytes) {
        Type type = Type.getObjectType(internalName);
        boolean empty = bytes == null || bytes.length == 0;
        List<ILaunchPluginService> users = new ArrayList<>();
        List<EnumSet<Phase>> phases = new ArrayList<>();
        for (ILaunchPluginService plugin : plugins.values()) {
            EnumSet<Phase> wanted = plugin.handlesClass(type, empty);
            if (!wanted.isEmpty()) {
                users.add(plugin);
                phases.add(wanted);
            }
        }
        if (users.isEmpty()) return bytes;
        ClassNode node = new ClassNode();
        if (!empty) new ClassReader(bytes).accept(node, 0);
        int flags = 0;
        for (Phase phase : Phase.values())
            for (int i = 0; i < users.size(); i++)
                if (phases.get(i).contains(phase))
                    flags |= users.get(i).processClassWithFlags(phase, node, type, "classloading");
        if (flags == 0) return bytes;
        ClassWriter writer = new ClassWriter(flags & (ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES)) {
            // Frames may need the common superclass of two game classes: the game loader knows them.
            @Override
            protected ClassLoader getClassLoader() {
                return Thread.currentThread().getContextClassLoader();
            }
        };
        node.accept(writer);
        return writer.toByteArray();
    }
}
