// Stand-in for ModLauncher's cpw.mods.modlauncher.api.ITransformationService: only what this project calls.
package cpw.mods.modlauncher.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

public interface ITransformationService {
    String name();

    void initialize(IEnvironment environment);

    void onLoad(IEnvironment env, Set<String> otherServices);

    List<Resource> completeScan(IModuleLayerManager layerManager);

    List<? extends ITransformer<?>> transformers();

    /**
     * ModLauncher's Resource holds a target layer and SecureJars.
     */
    record Resource(List<Path> paths) {
    }
}
