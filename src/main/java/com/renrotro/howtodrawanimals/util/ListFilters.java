/*
 * Copies into a new list the elements that pass a caller-supplied test, stopping early once an
 * optional cancel flag is set.
 */
package com.renrotro.howtodrawanimals.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ListFilters {

    public static interface Predicate<T> {
        boolean test(T t);
    }

    /**
     * A null list gives an empty list and a null flag means no cancelling; the flag is checked
     * before each element, so a cancelled call returns the matches found so far.
     */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate, AtomicBoolean isCanceled) {
        List<T> newList = new ArrayList<>();
        if(list != null) {
            for(T t : list) {
                if(isCanceled != null && isCanceled.get()) break;
                if(predicate.test(t))newList.add(t);
            }
        }
        return newList;
    }
}
