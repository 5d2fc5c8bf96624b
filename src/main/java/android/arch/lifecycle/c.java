package android.arch.lifecycle;

/**
 * The lifecycle events an owner sends.
 */
public enum c {
   ON_CREATE,
   ON_START,
   ON_RESUME,
   ON_PAUSE,
   ON_STOP,
   ON_DESTROY
}
