/*
 * Holds an attachment's id, default supplier, optional codec and copy-on-death flag, all set
 * through Builder. buildAndRegister stores the id and calls the private constructor, which copies
 * the builder's fields and then builds a matching NeoForge attachment type from the same settings.
 * Defaults for that NeoForge type come through getDefaultValue, so both types share one
 * initializer.
 */
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public final class AttachmentType<A> {
	private final Identifier id;
	private final Supplier<A> defaultValueSupplier;
	private final Codec<A> codec;
	private final boolean persistent;
	private final boolean copyOnDeath;
	private final net.neoforged.neoforge.attachment.AttachmentType<A> neoForgeType;

	private AttachmentType(Builder<A> builder) {
		this.id = builder.id;
		this.defaultValueSupplier = builder.defaultValueSupplier;
		this.codec = builder.codec;
		this.persistent = builder.persistent;
		this.copyOnDeath = builder.copyOnDeath;
		// The NeoForge data attachment that holds the values on the game's objects, with the same settings.
		net.neoforged.neoforge.attachment.AttachmentType.Builder<A> neoForge = net.neoforged.neoforge.attachment.AttachmentType.builder(this::getDefaultValue);
		// Only a persistent type gets a codec, so only persistent values are serialized through
		// NeoForge.
		if (this.persistent) {
			neoForge.serialize(this.codec);
		}
		if (this.copyOnDeath) {
			neoForge.copyOnDeath();
		}
		this.neoForgeType = neoForge.build();
	}

	public Identifier getId() {
		return this.id;
	}

	/**
	 * Calls the supplier on every call, so each call may return a new object; with no initializer
	 * set it returns null.
	 */
	public A getDefaultValue() {
		return this.defaultValueSupplier != null ? this.defaultValueSupplier.get() : null;
	}

	public Codec<A> getCodec() {
		return this.codec;
	}

	public boolean isPersistent() {
		return this.persistent;
	}

	public boolean shouldCopyOnDeath() {
		return this.copyOnDeath;
	}

	/**
	 * The NeoForge attachment type under which the game's objects hold this type's values.
	 */
	public net.neoforged.neoforge.attachment.AttachmentType<A> neoForgeType() {
		return this.neoForgeType;
	}

	public static <A> Builder<A> builder() {
		return new Builder<>();
	}

	public static class Builder<A> {
		private Identifier id;
		private Supplier<A> defaultValueSupplier;
		private Codec<A> codec;
		/**
		 * Both flags stay false unless the matching builder method is called; persistent also sets
		 * the codec in the same call.
		 */
		private boolean persistent = false;
		private boolean copyOnDeath = false;

		public Builder<A> initializer(Supplier<A> initializer) {
			this.defaultValueSupplier = initializer;
			return this;
		}

		public Builder<A> persistent(Codec<A> codec) {
			this.codec = codec;
			this.persistent = true;
			return this;
		}

		public Builder<A> copyOnDeath() {
			this.copyOnDeath = true;
			return this;
		}

		/**
		 * The id is only set here, and each call builds a new type with its own NeoForge type,
		 * even from the same builder.
		 */
		public AttachmentType<A> buildAndRegister(Identifier id) {
			this.id = id;
			return new AttachmentType<>(this);
		}
	}
}
