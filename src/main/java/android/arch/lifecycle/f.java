package android.arch.lifecycle;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talrinia.datsugoku.ListenerMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * A state is pushed on g_2 before each callback and popped after it, so during dispatch g_2 holds
 * the states being left.
 */
public final class f extends b {

   private ListenerMap a;
   private int d_2;
   private boolean e;
   private boolean f;
   private ArrayList g_2;
   private d b;
   private final e c_2;

   public f(@NonNull e owner) {
      this.a = new ListenerMap();
      this.d_2 = 0;
      this.e = false;
      this.f = false;
      this.g_2 = new ArrayList<>();
      this.c_2 = owner;
      this.b = d.INITIALIZED;
   }

   /**
    * Returns state1 only when it is non-null and orders before state0. A null state1 yields
    * state0.
    */
   static d a(@NonNull d state0, @Nullable d state1) {
      return state1 != null && state1.compareTo(state0) < 0 ? state1 : state0;
   }

   /**
    * Pops the state pushed by b(d). On an empty list, remove(-1) throws IndexOutOfBoundsException.
    */
   private void a() {
      int lastIndex = this.g_2.size() - 1;
      this.g_2.remove(lastIndex);
   }

   /**
    * Maps an event to the state it leads into, so ON_STOP gives CREATED and ON_PAUSE gives
    * STARTED.
    */
   static d b(c event) {
      switch (event) {
         case ON_CREATE:
         case ON_STOP:
            return d.CREATED;
         case ON_START:
         case ON_PAUSE:
            return d.STARTED;
         case ON_RESUME:
            return d.RESUMED;
         case ON_DESTROY:
            return d.DESTROYED;
         default:
            throw new IllegalArgumentException("Unexpected event value " + event);
      }
   }

   // Moves every observer forward, one step at a time, until it reaches the current state.
   private void b() {
      Iterator iterator = this.a.entryIterator();

      // An f raised by a(c) during a dispatch stops the walk. The contains check skips entries
      // removed from inside a callback.
      while (iterator.hasNext() && !this.f) {
         Map.Entry entry = (Map.Entry)iterator.next();
         h observer = (h)entry.getValue();

         while (observer.a.compareTo(this.b) < 0 && !this.f && this.a.contains(entry.getKey())) {
            this.b(observer.a);
            e owner = this.c_2;
            d current = observer.a;
            c event;
            switch(current) {
               case INITIALIZED:
               case DESTROYED:
                  event = c.ON_CREATE;
                  break;
               case CREATED:
                  event = c.ON_START;
                  break;
               case STARTED:
                  event = c.ON_RESUME;
                  break;
               case RESUMED:
                  throw new IllegalArgumentException();
               default:
                  throw new IllegalArgumentException("Unexpected state value " + current);
            }

            observer.a(owner, event);
            this.a();
         }
      }

   }

   private void b(d state) {
      this.g_2.add(state);
   }

   public final void a(c event) {
      this.b = b(event);
      // While e is set, a new event only records its state and raises f.
      if (this.e) {
         this.f = true;
      } else {
         this.e = true;
         this.b();
         this.f = false;
         this.e = false;
      }

   }

   /**
    * Sets the state without sending any event.
    */
   public final void a(d currentState) {
      this.b = currentState;
   }

}
