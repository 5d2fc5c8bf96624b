/*
 * Keeps the owner's current lifecycle state and walks observers up to it. handleLifecycleEvent
 * turns an event into a target state. Unless a dispatch is already under way, it then runs
 * forwardPass, which steps each observer in insertion order through ON_CREATE, ON_START and
 * ON_RESUME until the observer reaches the target. Observers are never moved downwards, so an
 * event that leads to a lower state only updates the target. handlingEvent and newEventOccurred
 * guard against re-entry from callbacks, and parentStates records the state each observer is
 * leaving while its callback runs.
 */
package android.arch.lifecycle;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talrinia.datsugoku.ListenerMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * A state is pushed on parentStates before each callback and popped after it, so during dispatch
 * parentStates holds the states being left.
 */
public final class ObserverRegistry extends OwnerLifecycle {

   /**
    * Keyed and iterated in insertion order; every value must be an ObserverWithState, because
    * forwardPass casts it.
    */
   private ListenerMap observerMap;
   private boolean handlingEvent;
   private boolean newEventOccurred;
   private ArrayList parentStates;
   /**
    * The target state; every handleLifecycleEvent replaces it before any pass reads it.
    */
   private Lifecycle.State state;
   private final LifecycleOwner lifecycleOwner;

   public ObserverRegistry(@NonNull LifecycleOwner owner) {
      this.observerMap = new ListenerMap();
      this.handlingEvent = false;
      this.newEventOccurred = false;
      this.parentStates = new ArrayList<>();
      this.lifecycleOwner = owner;
      this.state = Lifecycle.State.INITIALIZED;
   }

   /**
    * Returns state1 only when it is non-null and orders before state0. A null state1 yields
    * state0.
    */
   static Lifecycle.State min(@NonNull Lifecycle.State state0, @Nullable Lifecycle.State state1) {
      // For example, min(STARTED, CREATED) gives CREATED; with equal states, state0 is returned.
      return state1 != null && state1.compareTo(state0) < 0 ? state1 : state0;
   }

   /**
    * Pops the state pushed by pushParentState. On an empty list, remove(-1) throws
    * IndexOutOfBoundsException.
    */
   private void popParentState() {
      int lastIndex = this.parentStates.size() - 1;
      this.parentStates.remove(lastIndex);
   }

   /**
    * Maps an event to the state it leads into, so ON_STOP gives CREATED and ON_PAUSE gives
    * STARTED.
    */
   static Lifecycle.State getStateAfter(Lifecycle.Event event) {
      switch (event) {
         case ON_CREATE:
         case ON_STOP:
            return Lifecycle.State.CREATED;
         case ON_START:
         case ON_PAUSE:
            return Lifecycle.State.STARTED;
         case ON_RESUME:
            return Lifecycle.State.RESUMED;
         case ON_DESTROY:
            return Lifecycle.State.DESTROYED;
         // Any other constant, such as ON_ANY, leads into no state and throws.
         default:
            throw new IllegalArgumentException("Unexpected event value " + event);
      }
   }

   // Moves every observer forward, one step at a time, until it reaches the current state.
   private void forwardPass() {
      Iterator iterator = this.observerMap.entryIterator();

      // A newEventOccurred raised by handleLifecycleEvent during a dispatch stops the walk. The
      // contains check skips entries removed from inside a callback.
      while (iterator.hasNext() && !this.newEventOccurred) {
         Map.Entry entry = (Map.Entry)iterator.next();
         ObserverWithState observer = (ObserverWithState)entry.getValue();

         // One event per turn of this loop: an INITIALIZED observer with target RESUMED is sent
         // ON_CREATE, ON_START and ON_RESUME on three turns, so its callbacks see each state in
         // order.
         while (observer.state.compareTo(this.state) < 0 && !this.newEventOccurred
               && this.observerMap.contains(entry.getKey())) {
            // The push before dispatch and the pop after it keep parentStates balanced around each
            // callback.
            this.pushParentState(observer.state);
            Lifecycle.State current = observer.state;
            Lifecycle.Event event;
            switch(current) {
               case INITIALIZED:
               case DESTROYED:
                  event = Lifecycle.Event.ON_CREATE;
                  break;
               case CREATED:
                  event = Lifecycle.Event.ON_START;
                  break;
               case STARTED:
                  event = Lifecycle.Event.ON_RESUME;
                  break;
               case RESUMED:
                  // Not reached: the loop runs only while observer.state orders before this.state,
                  // and RESUMED is the highest state.
                  throw new IllegalArgumentException();
               default:
                  throw new IllegalArgumentException("Unexpected state value " + current);
            }

            // dispatchEvent must advance observer.state, because the loop condition re-reads it;
            // ObserverWithState does this through getStateAfter.
            observer.dispatchEvent(this.lifecycleOwner, event);
            this.popParentState();
         }
      }

   }

   private void pushParentState(Lifecycle.State state) {
      this.parentStates.add(state);
   }

   public final void handleLifecycleEvent(Lifecycle.Event event) {
      // The target is stored before the re-entry check, so a nested event still changes the state
      // the outer pass compares against.
      this.state = getStateAfter(event);
      // While handlingEvent is set, a new event only records its state and raises
      // newEventOccurred.
      if (this.handlingEvent) {
         this.newEventOccurred = true;
      } else {
         this.handlingEvent = true;
         this.forwardPass();
         // Both flags are cleared after forwardPass returns, whether it finished or stopped on
         // newEventOccurred, so the next event starts a new pass.
         this.newEventOccurred = false;
         this.handlingEvent = false;
      }

   }

   /**
    * Sets the state without sending any event.
    */
   public final void markState(Lifecycle.State currentState) {
      // forwardPass compares against this field, so a call from inside a callback changes the
      // target of the walk in progress; otherwise the next handleLifecycleEvent replaces it.
      this.state = currentState;
   }

}
