// Stand-in written for this project for androidx.lifecycle (not the original library).
package androidx.lifecycle;

/** The lifecycle of the whole app process; ProcessLifecycleInitializer moves it. */
public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    private final Lifecycle lifecycle = new Lifecycle();

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
