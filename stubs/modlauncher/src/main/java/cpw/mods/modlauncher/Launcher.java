// Stand-in for ModLauncher's cpw.mods.modlauncher.Launcher: only what this project calls.
package cpw.mods.modlauncher;

public class Launcher {
    public static Launcher INSTANCE;
    private final LaunchPluginHandler launchPlugins;

    public Launcher(LaunchPluginHandler launchPlugins) {
        this.launchPlugins = launchPlugins;
        INSTANCE = this;
    }
}
