/*
 * Keeps at most one outer transaction per thread in a thread-local, with nested transactions
 * linked to their parent and counting their depth. A transaction's result starts as ABORTED and
 * only commit changes it, so closing without committing aborts. On close, its close callbacks run
 * with that result. A committed nested transaction then passes both of its callback lists up to
 * the parent, so those close callbacks run again when the parent closes; an aborted nested
 * transaction drops them. Only the outer close clears the thread slot and runs the outer-close
 * callbacks.
 */
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public class Transaction implements TransactionContext {
	/**
	 * Only openOuter sets this slot; openNested does not, so getCurrentUnsafe keeps returning the
	 * outer transaction.
	 */
	private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

	private final Transaction parent;
	private final int depth;
	private final List<CloseCallback> closeCallbacks = new ArrayList<>();
	private final List<OuterCloseCallback> outerCloseCallbacks = new ArrayList<>();
	private boolean open = true;
	private Result result = Result.ABORTED;

	private Transaction(Transaction parent) {
		this.parent = parent;
		// The outer transaction has depth 0, and each nesting level adds 1.
		this.depth = parent == null ? 0 : parent.depth + 1;
	}

	public static Transaction openOuter() {
		// A thread must close its outer transaction before it can open another.
		if (CURRENT.get() != null) {
			throw new IllegalStateException("A transaction is already open on this thread");
		}
		Transaction transaction = new Transaction(null);
		CURRENT.set(transaction);
		return transaction;
	}

	public static Transaction getCurrentUnsafe() {
		return CURRENT.get();
	}

	public static boolean isOpen() {
		return CURRENT.get() != null;
	}

	@Override
	public Transaction openNested() {
		if (!open) {
			throw new IllegalStateException("Transaction is closed");
		}
		return new Transaction(this);
	}

	public void commit() {
		if (!open) {
			throw new IllegalStateException("Transaction is closed");
		}
		result = Result.COMMITTED;
	}

	public void abort() {
		if (!open) {
			throw new IllegalStateException("Transaction is closed");
		}
		result = Result.ABORTED;
	}

	@Override
	public void close() {
		// A second close does nothing, so callbacks never run twice for the same transaction.
		if (!open) {
			return;
		}
		open = false;
		for (CloseCallback callback : closeCallbacks) {
			callback.onClose(this, result);
		}
		if (parent == null) {
			// The slot is cleared before the outer callbacks run, so a callback may call openOuter
			// without it throwing.
			CURRENT.remove();
			for (OuterCloseCallback callback : outerCloseCallbacks) {
				callback.afterOuterClose(result);
			}
		} else if (result == Result.COMMITTED) {
			parent.closeCallbacks.addAll(closeCallbacks);
			parent.outerCloseCallbacks.addAll(outerCloseCallbacks);
		}
	}

	@Override
	public void addCloseCallback(CloseCallback callback) {
		closeCallbacks.add(callback);
	}

	@Override
	public void addOuterCloseCallback(OuterCloseCallback callback) {
		outerCloseCallbacks.add(callback);
	}

	@Override
	public int nestingDepth() {
		return depth;
	}
}
