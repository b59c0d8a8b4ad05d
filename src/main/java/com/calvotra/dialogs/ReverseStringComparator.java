/*
 * Sorts strings in descending order by comparing the second to the first, so "b" comes before "a".
 */
package com.calvotra.dialogs;

import java.util.Comparator;

public final class ReverseStringComparator implements Comparator {
    @Override
    public final int compare(final Object str1, final Object str2) {
        return ((String) str2).compareTo((String) str1);
    }
}
