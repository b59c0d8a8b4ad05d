/*
 * Single-method callback that delivers one boxed Long value to its receiver.
 */
package com.calvotra.fragments;

public interface LongResultCallback {
    void onResult(Long value);
}
