package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Helper class for creating FriendlyByteBuf instances.
 */
public final class PacketByteBufs {
	private PacketByteBufs() {}

	/**
	 * Creates a new empty FriendlyByteBuf.
	 *
	 * @return a new FriendlyByteBuf
	 */
	public static FriendlyByteBuf create() {
		// Unpooled heap buffer grows on write; no initial capacity needs choosing.
		return new FriendlyByteBuf(Unpooled.buffer());
	}

	/**
	 * Creates a FriendlyByteBuf from an existing ByteBuf.
	 *
	 * @param buf the ByteBuf to wrap
	 * @return a new FriendlyByteBuf wrapping the buffer
	 */
	public static FriendlyByteBuf create(ByteBuf buf) {
		return new FriendlyByteBuf(buf);
	}

	/**
	 * Creates an empty FriendlyByteBuf (immutable).
	 *
	 * @return an empty FriendlyByteBuf
	 */
	public static FriendlyByteBuf empty() {
		// Netty's shared zero-capacity buffer; any write throws.
		return new FriendlyByteBuf(Unpooled.EMPTY_BUFFER);
	}

	/**
	 * Creates a slice of the given buffer.
	 *
	 * @param buf the buffer to slice
	 * @return a sliced FriendlyByteBuf
	 */
	public static FriendlyByteBuf slice(FriendlyByteBuf buf) {
		// Shares buf's readable bytes with separate indices and no retain; invalid after buf is
		// released.
		return new FriendlyByteBuf(buf.slice());
	}

	/**
	 * Creates a copy of the given buffer.
	 *
	 * @param buf the buffer to copy
	 * @return a copied FriendlyByteBuf
	 */
	public static FriendlyByteBuf copy(FriendlyByteBuf buf) {
		return new FriendlyByteBuf(buf.copy());
	}

	/**
	 * Creates a retained slice of the given buffer.
	 *
	 * @param buf the buffer to slice
	 * @return a retained sliced FriendlyByteBuf
	 */
	public static FriendlyByteBuf retainedSlice(FriendlyByteBuf buf) {
		// Raises the reference count; the caller must release the result.
		return new FriendlyByteBuf(buf.retainedSlice());
	}

	/**
	 * Creates a duplicate of the given buffer.
	 *
	 * @param buf the buffer to duplicate
	 * @return a duplicated FriendlyByteBuf
	 */
	public static FriendlyByteBuf duplicate(FriendlyByteBuf buf) {
		// Shares all of buf's content with separate indices; not retained.
		return new FriendlyByteBuf(buf.duplicate());
	}
}
