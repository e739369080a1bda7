// Stand-in for Android Architecture Components' android.arch.lifecycle.Lifecycle (not on Maven Central).
package android.arch.lifecycle;

/**
 * There is no State enum or getCurrentState() here, unlike the library's Lifecycle.
 */
public abstract class Lifecycle {

    public abstract void addObserver(LifecycleObserver observer);

    public abstract void removeObserver(LifecycleObserver observer);

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }
}
