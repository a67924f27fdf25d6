package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registry for custom packet payloads.
 *
 * @param <B> the buffer type
 */
public interface PayloadTypeRegistry<B extends FriendlyByteBuf> {
	/**
	 * Interface fields are implicitly public static final, so this logger is shared by every
	 * registry.
	 */
	Logger LOGGER = LoggerFactory.getLogger("VelveVia/PayloadTypeRegistry");

	/**
	 * Implementation of PayloadTypeRegistry with direction and phase tracking.
	 */
	class Impl<B extends FriendlyByteBuf> implements PayloadTypeRegistry<B> {
		/**
		 * Keyed by type: registering the same type again replaces its codec. ConcurrentHashMap
		 * rejects a null type or codec with an exception.
		 */
		private final Map<CustomPacketPayload.Type<?>, StreamCodec<?, ?>> registrations = new ConcurrentHashMap<>();
		private final boolean isClientbound;
		private final boolean isPlay;

		Impl(boolean isClientbound, boolean isPlay) {
			this.isClientbound = isClientbound;
			this.isPlay = isPlay;
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<B, T> register(
				CustomPacketPayload.Type<T> type,
				StreamCodec<? super B, T> codec) {
			registrations.put(type, codec);
			LOGGER.info("📦 Registered Fabric payload type: {} (clientbound={}, play={})",
					type.id(), isClientbound, isPlay);
			// The cast holds in use: a codec accepting any supertype of B accepts every B.
			return new CustomPacketPayload.TypeAndCodec<>(type, (StreamCodec<B, T>) codec);
		}

		/**
		 * Gets all registered payload types.
		 */
		public Map<CustomPacketPayload.Type<?>, StreamCodec<?, ?>> getRegistrations() {
			// Returns the live map, not a copy: later registrations show up and callers can change
			// it.
			return registrations;
		}

		/**
		 * Returns whether this registry is for clientbound packets.
		 */
		public boolean isClientbound() {
			return isClientbound;
		}

		/**
		 * Returns whether this registry is for play phase packets (vs configuration).
		 */
		public boolean isPlay() {
			return isPlay;
		}
	}

	// Singleton instances for different directions and phases
	Impl<FriendlyByteBuf> PLAY_S2C = new Impl<>(true, true);
	Impl<FriendlyByteBuf> PLAY_C2S = new Impl<>(false, true);
	Impl<FriendlyByteBuf> CONFIG_S2C = new Impl<>(true, false);
	Impl<FriendlyByteBuf> CONFIG_C2S = new Impl<>(false, false);

	/**
	 * Gets the clientbound play payload registry.
	 */
	static PayloadTypeRegistry<FriendlyByteBuf> playS2C() {
		// Always the same instance built at interface initialization, so all callers share one
		// registration map.
		return PLAY_S2C;
	}

	/**
	 * Gets the serverbound play payload registry.
	 */
	static PayloadTypeRegistry<FriendlyByteBuf> playC2S() {
		return PLAY_C2S;
	}

	/**
	 * Gets the clientbound configuration payload registry.
	 */
	static PayloadTypeRegistry<FriendlyByteBuf> configurationS2C() {
		return CONFIG_S2C;
	}

	/**
	 * Gets the serverbound configuration payload registry.
	 */
	static PayloadTypeRegistry<FriendlyByteBuf> configurationC2S() {
		return CONFIG_C2S;
	}

	/**
	 * Registers a custom packet payload type.
	 *
	 * @param type the payload type
	 * @param codec the stream codec for serialization
	 * @param <T> the payload class
	 * @return the type and codec pair
	 */
	<T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<B, T> register(
			CustomPacketPayload.Type<T> type,
			StreamCodec<? super B, T> codec);
}
