/*
 * Declares the start and stop operations every player implements.
 */
package com.obdera.baseplayer;

public interface PlayerCallbacks {

    void start();

    void stop();
}
