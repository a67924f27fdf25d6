/*
 * An empty marker interface for block states; it declares no methods.
 */
package net.fabricmc.fabric.api.block;

public interface FabricBlockState {
}
