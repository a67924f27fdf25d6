/*
 * Checks StorageUtil.move against two hand-written single-resource storages that roll back in
 * different ways. Tank applies each change at once and registers, per change, a close callback
 * that subtracts it again on abort. Slot keeps one snapshot per transaction nesting depth and
 * restores it when that depth aborts. The first test passes null so that move opens its own
 * transaction. The second runs move inside an outer transaction that closes without commit and
 * expects both slots back at their starting amounts.
 */
package net.fabricmc.fabric.api.transfer.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import org.junit.jupiter.api.Test;

class TransferTest {
	/**
	 * One resource up to a capacity; an aborted transaction takes back what it changed.
	 */
	static final class Tank implements Storage<String>, StorageView<String> {
		final long capacity;
		long amount;

		Tank(long amount, long capacity) {
			this.amount = amount;
			this.capacity = capacity;
		}

		@Override
		public long insert(String resource, long maxAmount, TransactionContext transaction) {
			// Caps the insert at the free space and ignores which resource is offered: with amount
			// 0 and capacity 4, inserting 10 adds 4 and returns 4.
			return change(Math.min(maxAmount, capacity - amount), transaction);
		}

		@Override
		public long extract(String resource, long maxAmount, TransactionContext transaction) {
			// Negates the capped amount so that change subtracts it, then negates the result back:
			// with amount 10, asking for 3 changes it by -3 and returns 3.
			return -change(-Math.min(maxAmount, amount), transaction);
		}

		private long change(long by, TransactionContext transaction) {
			amount += by;
			// The callback captures this call's by, so each change is undone on its own when the
			// transaction it was added to aborts; a commit keeps the change.
			transaction.addCloseCallback((t, result) -> {
				if (result == TransactionContext.Result.ABORTED) {
					amount -= by;
				}
			});
			return by;
		}

		@Override
		public Iterator<StorageView<String>> iterator() {
			// The tank is its own single view, so move sees one resource, water, at the tank's
			// amount.
			return List.<StorageView<String>>of(this).iterator();
		}

		@Override
		public String getResource() {
			return "water";
		}

		@Override
		public long getAmount() {
			return amount;
		}

		@Override
		public long getCapacity() {
			return capacity;
		}
	}

	@Test
	void moveTakesFromTheSourceOnlyWhatTheTargetAccepts() {
		Tank from = new Tank(10, 10);
		Tank to = new Tank(0, 4);

		// With null, move opens a transaction of its own; the target's capacity of 4 limits the
		// transfer, so move returns 4 even though 10 was allowed and 10 were stored.
		assertEquals(4, StorageUtil.move(from, to, resource -> true, 10, null));
		// The source keeps 6, having lost only the 4 the target accepted.
		assertEquals(List.of(6L, 4L), List.of(from.amount, to.amount));
	}

	/**
	 * One slot that rolls back as a snapshot kept per nesting depth: the first change at a depth
	 * saves the slot, an abort puts it back, a nested commit hands it to the depth below.
	 */
	static final class Slot implements Storage<String>, StorageView<String> {
		record Snapshot(String resource, long amount) {
		}

		/**
		 * Indexed by nesting depth; null means nothing is saved at that depth yet.
		 */
		final List<Snapshot> snapshots = new ArrayList<>();
		String resource;
		long amount;

		Slot(String resource, long amount) {
			this.resource = resource;
			this.amount = amount;
		}

		@Override
		public long insert(String resource, long maxAmount, TransactionContext transaction) {
			// A non-empty slot holding another resource refuses; an empty slot accepts any
			// resource and takes on its name.
			if (amount > 0 && !resource.equals(this.resource)) {
				return 0;
			}
			save(transaction);
			this.resource = resource;
			// No capacity check: the whole maxAmount is accepted, in line with getCapacity
			// returning Long.MAX_VALUE.
			amount += maxAmount;
			return maxAmount;
		}

		@Override
		public long extract(String resource, long maxAmount, TransactionContext transaction) {
			// A different resource extracts 0 but still snapshots the slot: with Slot apple 6,
			// extracting apple 3 leaves 3 and returns 3.
			long extracted = resource.equals(this.resource) ? Math.min(maxAmount, amount) : 0;
			save(transaction);
			amount -= extracted;
			return extracted;
		}

		private void save(TransactionContext transaction) {
			int depth = transaction.nestingDepth();
			// Pads with nulls so that depth is a valid index: at depth 2 with an empty list, three
			// nulls are added.
			while (snapshots.size() <= depth) {
				snapshots.add(null);
			}
			// Only the first change at a depth saves state and registers onClose, so later changes
			// in the same transaction keep the earlier snapshot and add no second callback.
			if (snapshots.get(depth) == null) {
				snapshots.set(depth, new Snapshot(resource, amount));
				transaction.addCloseCallback(this::onClose);
			}
		}

		private void onClose(TransactionContext transaction, TransactionContext.Result result) {
			int depth = transaction.nestingDepth();
			// Empties this depth's entry so that the next transaction at the same depth starts
			// fresh; set returns the snapshot it replaced.
			Snapshot snapshot = snapshots.set(depth, null);
			if (snapshot == null) {
				return;
			}
			// An abort restores the saved state. A nested commit passes the snapshot one depth
			// down unless that depth already holds an older one, which stays. A commit at depth 0
			// drops it.
			if (result == TransactionContext.Result.ABORTED) {
				resource = snapshot.resource();
				amount = snapshot.amount();
			} else if (depth > 0 && snapshots.get(depth - 1) == null) {
				snapshots.set(depth - 1, snapshot);
			}
		}

		@Override
		public Iterator<StorageView<String>> iterator() {
			return List.<StorageView<String>>of(this).iterator();
		}

		@Override
		public String getResource() {
			return resource;
		}

		@Override
		public long getAmount() {
			return amount;
		}

		@Override
		public long getCapacity() {
			return Long.MAX_VALUE;
		}
	}

	@Test
	void anAbortedOuterTransactionTakesBackAMoveBetweenStoragesThatSnapshotPerDepth() {
		Slot a = new Slot("apple", 6);
		Slot b = new Slot("apple", 4);
		// Closing the try block without commit ends the outer transaction as aborted.
		try (Transaction outer = Transaction.openOuter()) {
			// The three apples moved from a to b happen inside outer, so they last only as long as
			// outer does.
			assertEquals(3, StorageUtil.move(a, b, resource -> true, 3, outer));
		}

		// Both slots read their starting 6 and 4 after the abort.
		assertEquals(List.of(6L, 4L), List.of(a.amount, b.amount));
	}
}
