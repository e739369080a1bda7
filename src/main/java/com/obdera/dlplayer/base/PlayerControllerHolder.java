/*
 * Keeps one shared BasePlayerController for the whole process; getController returns null until
 * setController runs and again after clearController.
 */
package com.obdera.dlplayer.base;

public class PlayerControllerHolder {

    private BasePlayerController controller = null;

    private PlayerControllerHolder() {
    }

    /**
     * Holder-class idiom: the instance is built on the first getInstance call, and JVM class
     * loading makes that creation happen once.
     */
    private static final class InstanceHolder {
        private static final PlayerControllerHolder instance = new PlayerControllerHolder();
    }

    public static PlayerControllerHolder getInstance() {
        return InstanceHolder.instance;
    }

    public BasePlayerController getController() {
        return controller;
    }

    public void setController(BasePlayerController controller) {
        this.controller = controller;
    }

    public void clearController() {
        if (controller != null) {
            controller = null;
        }
    }
}
