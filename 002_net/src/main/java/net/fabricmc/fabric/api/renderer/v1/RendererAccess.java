package net.fabricmc.fabric.api.renderer.v1;

import org.jetbrains.annotations.Nullable;

public final class RendererAccess {
	private RendererAccess() { }

	private static Renderer renderer = null;

	@Nullable
	public static Renderer getRenderer() {
		return renderer;
	}

	public static boolean hasRenderer() {
		return renderer != null;
	}

	public static void registerRenderer(Renderer newRenderer) {
		// Only one renderer may ever be registered; a second call throws rather than replacing the
		// first.
		if (renderer != null) {
			throw new IllegalStateException("A renderer is already registered!");
		}
		renderer = newRenderer;
	}
}
