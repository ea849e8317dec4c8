/*
 * Declares a single no-argument callback, onFragmentFinishRequest, returning nothing.
 */
package com.rendafen.lesusworld.interfases;

public interface RegistroFinishListener {
    void onFragmentFinishRequest();
}
