package com.calvotra.dialogs;

import java.util.Comparator;

public final class CaseInsensitiveComparator
    implements Comparator
{

    /**
     * Both arguments are cast to String, so a non-string element throws ClassCastException.
     */
    public final int compare(Object o, Object o1)
    {
        return ((String)o).compareToIgnoreCase((String)o1);
    }

    public CaseInsensitiveComparator()
    {
    }
}
