package com.melnodex.base.utils;

import com.melnodex.common.util.ItemFilter;

import java.util.List;

public class ListUtils {

    /**
     * Index of the first item the filter accepts, or -1 when none does or the list is null.
     */
    public static <T> int indexOf(List<T> list, ItemFilter<T> filter) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (filter.accept(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
