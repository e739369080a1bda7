// Stand-in for Android Architecture Components' android.arch.lifecycle.LifecycleRegistry (not on Maven Central).
package android.arch.lifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {

    private final List<LifecycleObserver> observers = new ArrayList<>();

    /**
     * The provider is ignored, while the library's registry keeps its owner to hand to observers.
     */
    public LifecycleRegistry(Object provider) {
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    /** Calls each observer's methods annotated with this event (or ON_ANY). */
    public void handleLifecycleEvent(Event event) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            for (Method method : observer.getClass().getMethods()) {
                OnLifecycleEvent on = method.getAnnotation(OnLifecycleEvent.class);
                if (on == null || (on.value() != event && on.value() != Event.ON_ANY)) {
                    continue;
                }
                try {
                    // Methods taking the owner or event are skipped, whereas the library passes
                    // them.
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(observer);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
