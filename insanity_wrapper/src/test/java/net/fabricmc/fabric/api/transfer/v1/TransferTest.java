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
			return change(Math.min(maxAmount, capacity - amount), transaction);
		}

		@Override
		public long extract(String resource, long maxAmount, TransactionContext transaction) {
			return -change(-Math.min(maxAmount, amount), transaction);
		}

		private long change(long by, TransactionContext transaction) {
			amount += by;
			transaction.addCloseCallback((t, result) -> {
				if (result == TransactionContext.Result.ABORTED) {
					amount -= by;
				}
			});
			return by;
		}

		@Override
		public Iterator<StorageView<String>> iterator() {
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

		assertEquals(4, StorageUtil.move(from, to, resource -> true, 10, null));
		assertEquals(List.of(6L, 4L), List.of(from.amount, to.amount));
	}

	@Test
	void callbacksOfACommittedNestedTransactionRunOnceWhenItsParentCloses() {
		List<String> heard = new ArrayList<>();
		try (Transaction outer = Transaction.openOuter()) {
			try (Transaction nested = outer.openNested()) {
				nested.addCloseCallback((t, result) -> heard.add(t.nestingDepth() + " " + result));
				nested.commit();
			}
			outer.commit();
		}

		assertEquals(List.of("0 COMMITTED"), heard);
	}
}
