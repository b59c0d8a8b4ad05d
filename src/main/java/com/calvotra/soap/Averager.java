/*
 * Blends each new sample into a running value, weighting the previous value four to one.
 */
package com.calvotra.soap;

import java.net.HttpURLConnection;

public final class Averager {

    public static HttpURLConnection connection;

    public static long smooth(long previous, long sample) {

      return ((4 * previous) + sample) / 5 ;

    }

}
