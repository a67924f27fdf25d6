// Stand-in for ModLauncher's cpw.mods.modlauncher.api.ITransformer: only what this project calls.
package cpw.mods.modlauncher.api;

public interface ITransformer<T> {
}
