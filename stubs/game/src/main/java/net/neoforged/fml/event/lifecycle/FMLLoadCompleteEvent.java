// Stand-in for FML's net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent: only what this project calls; posted once every mod is loaded.
package net.neoforged.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
}
