/*
 * Declares a single no-argument callback, onActivityFinishRequest, returning nothing.
 */
package com.rendafen.lesusworld.interfases;

public interface ActivityFinishListener {
    void onActivityFinishRequest();
}
