// Stand-in for FML's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent: only what this project calls.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
