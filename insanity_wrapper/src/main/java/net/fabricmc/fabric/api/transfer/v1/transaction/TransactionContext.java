/*
 * Handed to transaction participants, this interface lets them register close and outer-close
 * callbacks, read the nesting depth, open nested transactions and close.
 */
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext extends AutoCloseable {
	void addCloseCallback(CloseCallback callback);

	void addOuterCloseCallback(OuterCloseCallback callback);

	int nestingDepth();

	Transaction openNested();

	/**
	 * Redeclared without a checked exception, so try-with-resources needs no catch.
	 */
	@Override
	void close();

	@FunctionalInterface
	interface CloseCallback {
		void onClose(TransactionContext transaction, Result result);
	}

	@FunctionalInterface
	interface OuterCloseCallback {
		void afterOuterClose(Result result);
	}

	enum Result {
		ABORTED, COMMITTED
	}
}
