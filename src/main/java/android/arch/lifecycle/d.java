package android.arch.lifecycle;

/**
 * The lifecycle states, in order: an earlier state compares lower.
 */
public enum d {
   DESTROYED,
   INITIALIZED,
   CREATED,
   STARTED,
   RESUMED
}
