package android.arch.lifecycle;

/**
 * The lifecycle that ObserverRegistry keeps for its owner.
 */
public abstract class OwnerLifecycle {
}
