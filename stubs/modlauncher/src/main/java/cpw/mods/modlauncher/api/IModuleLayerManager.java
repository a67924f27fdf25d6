// Stand-in for ModLauncher's cpw.mods.modlauncher.api.IModuleLayerManager: only what this project calls.
package cpw.mods.modlauncher.api;

public interface IModuleLayerManager {
}
