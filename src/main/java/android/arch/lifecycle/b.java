package android.arch.lifecycle;

/**
 * The lifecycle that f keeps for its owner.
 */
public abstract class b {
}
