package android.arch.lifecycle;

/**
 * The owner whose lifecycle f keeps.
 */
public interface e {
}
