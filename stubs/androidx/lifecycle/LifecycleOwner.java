// Stand-in written for this project for androidx.lifecycle (not the original library).
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
