// Stand-in for Android Architecture Components' android.arch.lifecycle.LifecycleObserver (not on Maven Central).
package android.arch.lifecycle;

public interface LifecycleObserver {
}
