/*
 * Builds get-or-create, get-or-default, get-or-throw, a presence test, removal and update on top
 * of two abstract calls, getAttached and setAttached, where a null value counts as no attachment.
 */
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.UnaryOperator;

import org.jetbrains.annotations.Nullable;

public interface AttachmentTarget {
	@Nullable
	<A> A getAttached(AttachmentType<A> type);
	@Nullable
	<A> A setAttached(AttachmentType<A> type, @Nullable A value);
	/**
	 * A null default from the type is still stored and then returned as null.
	 */
	default <A> A getAttachedOrCreate(AttachmentType<A> type) {
		A value = this.getAttached(type);
		if (value == null) {
			value = type.getDefaultValue();
			this.setAttached(type, value);
		}
		return value;
	}
	default <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
		A value = this.getAttached(type);
		return value != null ? value : defaultValue;
	}
	default <A> A getAttachedOrThrow(AttachmentType<A> type) {
		A value = this.getAttached(type);
		if (value == null) {
			throw new NullPointerException("No attachment of type " + type.getId() + " found");
		}
		return value;
	}
	default boolean hasAttached(AttachmentType<?> type) {
		return this.getAttached(type) != null;
	}
	/**
	 * Removal is setting null, and the previous value comes back from setAttached.
	 */
	default <A> A removeAttached(AttachmentType<A> type) {
		return this.setAttached(type, null);
	}
	/**
	 * The modifier's result is stored even when null, which has the same effect as removeAttached.
	 */
	default <A> A modifyAttached(AttachmentType<A> type, UnaryOperator<A> modifier) {
		A value = this.getAttachedOrCreate(type);
		A newValue = modifier.apply(value);
		this.setAttached(type, newValue);
		return newValue;
	}
}
