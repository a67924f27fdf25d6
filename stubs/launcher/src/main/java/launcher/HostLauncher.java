// Stand-in for the host's start (ModLauncher with FML): does the host's part and no more, in its order. ModLauncher
// stage: launch plugins (Mixin's first), the game class loader, the transformation services of the mods jars; then
// the FML and game stage inside the game layer (GameStage, in stubs/game).
package launcher;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;

import cpw.mods.modlauncher.LaunchPluginHandler;
import cpw.mods.modlauncher.Launcher;
import cpw.mods.modlauncher.TransformingClassLoader;
import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.IModuleLayerManager;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.NamedPath;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;
import org.spongepowered.asm.launch.MixinBootstrap;

public final class HostLauncher {
    private static final String SERVICES = "META-INF/services/" + ITransformationService.class.getName();

    private HostLauncher() {
    }

    // Arguments: --gameJar <the game's jar>, --data for a data run; the game folder is the working directory, as for the real game.
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("").toAbsolutePath();
        Path gameJar = Path.of(args[List.of(args).indexOf("--gameJar") + 1]).toAbsolutePath();
        System.setProperty("mixin.service", MixinHostService.class.getName());

        Map<String, ILaunchPluginService> plugins = new LinkedHashMap<>();
        plugins.put("mixin", new MixinLaunchPlugin());
        LaunchPluginHandler handler = new LaunchPluginHandler(plugins);
        new Launcher(handler);

        TransformingClassLoader gameLoader = new TransformingClassLoader(handler, HostLauncher.class.getClassLoader());
        gameLoader.addJar(gameJar);
        // NeoForge mods: the jars of the mods folder that carry a neoforge.mods.toml.
        List<Path> modJars = new ArrayList<>();
        try (var files = Files.list(gameDir.resolve("mods"))) {
            for (Path jar : files.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) {
                if (entry(jar, "META-INF/neoforge.mods.toml") != null) {
                    modJars.add(jar);
                    if (entry(jar, SERVICES) != null) {
                        gameLoader.addServiceJar(jar);
                    } else {
                        gameLoader.addJar(jar);
                    }
                }
            }
        }
        Thread.currentThread().setContextClassLoader(gameLoader);
        MixinBootstrap.init();
        Class.forName("net.neoforged.fml.loading.FMLPaths", true, gameLoader).getMethod("loadAbsolutePaths", Path.class).invoke(null, gameDir);

        List<ITransformationService> services = new ArrayList<>();
        for (Path jar : modJars) {
            String names = entry(jar, SERVICES);
            for (String name : names == null ? new String[0] : names.split("\\R")) {
                if (!name.isBlank() && !name.startsWith("#")) {
                    services.add((ITransformationService) Class.forName(name.trim(), true, gameLoader).getConstructor().newInstance());
                }
            }
        }
        // This environment has no members of its own, while ModLauncher gives services one that
        // holds its launch properties.
        IEnvironment environment = new IEnvironment() { };
        Set<String> names = services.stream().map(ITransformationService::name).collect(Collectors.toSet());
        System.out.println("🧱 [host] Transformation services: " + names);
        for (ITransformationService service : services) {
            service.onLoad(environment, names);
        }
        for (ITransformationService service : services) {
            service.initialize(environment);
        }
        for (ITransformationService service : services) {
            // The layer manager passed here has no members of its own, unlike ModLauncher's, which
            // holds the layers built so far.
            for (ITransformationService.Resource resource : service.completeScan(new IModuleLayerManager() { })) {
                // ModLauncher puts each scanned resource into the module layer it targets, but
                // here every path joins the one game loader.
                resource.paths().forEach(gameLoader::addJar);
            }
        }
        System.out.println("🧱 [host] Launch plugins, in order: " + plugins(handler));
        handler.initializeLaunch(new ILaunchPluginService.ITransformerLoader() { }, new NamedPath[0]);

        Class.forName("launcher.game.GameStage", true, gameLoader).getMethod("run", List.class, boolean.class)
                .invoke(null, modJars, List.of(args).contains("--data"));
    }

    private static String entry(Path jar, String name) throws IOException {
        try (JarFile file = new JarFile(jar.toFile())) {
            ZipEntry entry = file.getEntry(name);
            if (entry == null) {
                return null;
            }
            try (InputStream in = file.getInputStream(entry)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    // The plugin order as the handler holds it now, after the services had their say.
    private static Set<String> plugins(LaunchPluginHandler handler) throws ReflectiveOperationException {
        var field = LaunchPluginHandler.class.getDeclaredField("plugins");
        field.setAccessible(true);
        return ((Map<?, ?>) field.get(handler)).keySet().stream().map(Object::toString).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }
}
