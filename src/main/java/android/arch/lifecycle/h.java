package android.arch.lifecycle;

/**
 * An observer of f with the state it has reached.
 */
public class h {

   d a;

   public h(d state) {
      this.a = state;
   }

   /**
    * Takes an event from the owner and moves to the state the event leads into.
    */
   void a(e owner, c event) {
      this.a = f.b(event);
   }
}
