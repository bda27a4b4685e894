/*
 * A predicate on items, where true keeps or matches the item.
 */
package com.melnodex.common.util;

public interface ItemFilter<T> {
    boolean accept(T item);
}
