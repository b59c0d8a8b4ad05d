/*
 * Orders Strings alphabetically ignoring letter case; passing any argument that is not a String
 * throws ClassCastException.
 */
package com.calvotra.dialogs;

import java.util.Comparator;

public final class CaseInsensitiveComparator
    implements Comparator
{

    public final int compare(Object first, Object second)
    {
        return ((String)first).compareToIgnoreCase((String)second);
    }

    public CaseInsensitiveComparator()
    {
    }
}
