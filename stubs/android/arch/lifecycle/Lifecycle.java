// Stand-in for Android Architecture Components' android.arch.lifecycle.Lifecycle (not on Maven Central).
package android.arch.lifecycle;

public abstract class Lifecycle {

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }
}
