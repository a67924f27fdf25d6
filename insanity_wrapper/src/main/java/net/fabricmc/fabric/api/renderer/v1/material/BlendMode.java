package net.fabricmc.fabric.api.renderer.v1.material;

/**
 * Block-centric names that control which render layer may be used.
 */
public enum BlendMode {
	/**
	 * Block will be rendered in default layer, which is {@link BlendMode#SOLID}.
	 */
	DEFAULT,

	/**
	 * Block will be rendered in solid layer.
	 */
	SOLID,

	/**
	 * Block will be rendered in cutout layer.  Should be used ONLY when the contained textures
	 * are guaranteed not to require mipmapping; otherwise use {@link #CUTOUT_MIPPED}.
	 */
	CUTOUT,

	/**
	 * Block will be rendered in mipped cutout layer. Use when transparency is needed
	 * but the layer will be shared with textures that don't need transparency.
	 */
	CUTOUT_MIPPED,

	/**
	 * Block will be rendered in translucent layer.
	 */
	TRANSLUCENT
}
