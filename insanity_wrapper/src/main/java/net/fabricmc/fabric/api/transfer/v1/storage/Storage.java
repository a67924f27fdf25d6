/*
 * Defines a storage of resources that is walked as views and changed through insert and extract
 * calls tied to a transaction context, plus an empty storage that holds nothing. Both capability
 * checks default to true, and exactView finds a view by a linear scan over the iteration.
 */
package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.Collections;
import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import org.jetbrains.annotations.Nullable;

/**
 * Generic storage API.
 */
public interface Storage<T> extends Iterable<StorageView<T>> {
    /**
     * Holds and accepts nothing. Both transfers return 0, and iteration yields no views.
     */
    static <T> Storage<T> empty() {
        return new Storage<T>() {
            @Override
            public long insert(T resource, long maxAmount, TransactionContext transaction) {
                return 0;
            }

            @Override
            public long extract(T resource, long maxAmount, TransactionContext transaction) {
                return 0;
            }

            @Override
            public Iterator<StorageView<T>> iterator() {
                return Collections.emptyIterator();
            }
        };
    }

    long insert(T resource, long maxAmount, TransactionContext transaction);

    long extract(T resource, long maxAmount, TransactionContext transaction);

    /**
     * Defaults to true, so a storage reports insertion support unless it overrides this.
     */
    default boolean supportsInsertion() {
        return true;
    }

    default boolean supportsExtraction() {
        return true;
    }

    @Nullable
    default StorageView<T> exactView(T resource) {
        for (StorageView<T> view : this) {
            // Returns the first view whose resource equals the argument; blank views are compared
            // too, and null means no view matched.
            if (view.getResource().equals(resource)) {
                return view;
            }
        }
        return null;
    }
}
