/*
 * Pairs an observer's reached state with the call ObserverRegistry makes to advance it;
 * dispatchEvent ignores the owner and sets the state that the event leads into.
 */
package android.arch.lifecycle;

/**
 * An observer of ObserverRegistry with the state it has reached.
 */
public class ObserverWithState {

   Lifecycle.State state;

   public ObserverWithState(Lifecycle.State state) {
      this.state = state;
   }

   /**
    * Takes an event from the owner and moves to the state the event leads into.
    */
   void dispatchEvent(LifecycleOwner owner, Lifecycle.Event event) {
      this.state = ObserverRegistry.getStateAfter(event);
   }
}
