/*
 * Describes one slot of a storage; a view counts as blank when its amount is zero, whatever
 * resource it reports.
 */
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public interface StorageView<T> {
    T getResource();

    long getAmount();

    long getCapacity();

    default boolean isResourceBlank() {
        return getAmount() == 0;
    }

    long extract(T resource, long maxAmount, TransactionContext transaction);

    default Storage<T> getUnderlyingView() {
        return null;
    }
}
