// Stand-in for ModLauncher's cpw.mods.modlauncher.api.IEnvironment: only what this project calls.
package cpw.mods.modlauncher.api;

public interface IEnvironment {
}
