package net.fabricmc.fabric.api.renderer.v1;

import java.util.List;
import java.util.ServiceLoader;

import org.jetbrains.annotations.Nullable;

public final class RendererAccess {
	private RendererAccess() { }

	private static Renderer renderer = null;

	/**
	 * When no renderer was registered before the first use, the renderer of the provider that no
	 * other provider overrides (by class name) is taken: Indigo's unless another one is present.
	 */
	@Nullable
	public static synchronized Renderer getRenderer() {
		if (renderer == null) {
			List<RendererProvider> providers = ServiceLoader.load(RendererProvider.class, RendererAccess.class.getClassLoader())
					.stream().map(ServiceLoader.Provider::get).toList();
			providers.stream().filter(provider -> providers.stream().noneMatch(other -> other.getOverrides().contains(provider.getClass().getName())))
					.findFirst().ifPresent(provider -> renderer = provider.getRenderer());
		}
		return renderer;
	}

	public static boolean hasRenderer() {
		return getRenderer() != null;
	}

	public static synchronized void registerRenderer(Renderer newRenderer) {
		// Only one renderer may ever be registered; a second call throws rather than replacing the
		// first.
		if (renderer != null) {
			throw new IllegalStateException("A renderer is already registered!");
		}
		renderer = newRenderer;
	}
}
