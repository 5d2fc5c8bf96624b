/*
 * Tests ObserverRegistry's upward-only dispatch, its event-to-state table and the state order that
 * min relies on. Observers are put straight into the private observerMap through reflection, each
 * keyed by itself. Recorder logs every event sent to it before letting ObserverWithState advance
 * its state.
 */
package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Lifecycle.Event;
import android.arch.lifecycle.Lifecycle.State;

import com.talrinia.datsugoku.ListenerMap;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ObserverRegistryTest {

    /**
     * The registry only passes the owner on to dispatchEvent, which ignores it, so a lambda
     * returning null is enough.
     */
    private final LifecycleOwner owner = () -> null;
    private final ObserverRegistry registry = new ObserverRegistry(owner);

    /** An observer that records the events it is sent. */
    private static class Recorder extends ObserverWithState {
        final List<Event> events = new ArrayList<>();

        Recorder(State state) {
            super(state);
        }

        @Override
        void dispatchEvent(LifecycleOwner owner, Event event) {
            events.add(event);
            super.dispatchEvent(owner, event);
        }
    }

    private Recorder observe(State state) throws Exception {
        // observerMap has no public adder, so the test reaches the field by name; renaming the
        // field breaks these tests.
        Field observers = ObserverRegistry.class.getDeclaredField("observerMap");
        observers.setAccessible(true);
        Recorder recorder = new Recorder(state);
        ((ListenerMap) observers.get(registry)).put(recorder, recorder);
        return recorder;
    }

    @Test
    public void eventRunsTheForwardPassOverTheObservers() throws Exception {
        Recorder fresh = observe(State.INITIALIZED);
        Recorder created = observe(State.CREATED);

        // The target becomes RESUMED. fresh is walked through all three events, and created, put
        // in after it, skips ON_CREATE.
        registry.handleLifecycleEvent(Event.ON_RESUME);

        assertEquals(List.of(Event.ON_CREATE, Event.ON_START, Event.ON_RESUME), fresh.events);
        assertEquals(List.of(Event.ON_START, Event.ON_RESUME), created.events);
        assertEquals(State.RESUMED, fresh.state);
    }

    @Test
    public void stateAloneOrABackwardEventMovesNoObserver() throws Exception {
        Recorder resumed = observe(State.RESUMED);
        Recorder fresh = observe(State.INITIALIZED);
        // markState only stores STARTED; no pass runs, so fresh stays at INITIALIZED with no
        // events.
        registry.markState(State.STARTED);
        assertTrue(fresh.events.isEmpty());

        // The target becomes CREATED: fresh, below it, gets one ON_CREATE, while resumed, above
        // it, is not moved down because forwardPass only raises states.
        registry.handleLifecycleEvent(Event.ON_STOP);
        assertEquals(List.of(Event.ON_CREATE), fresh.events);
        assertTrue(resumed.events.isEmpty());
        assertEquals(State.RESUMED, resumed.state);
    }

    @Test
    public void eventsLeadIntoTheirStates() {
        assertEquals(State.CREATED, ObserverRegistry.getStateAfter(Event.ON_CREATE));
        assertEquals(State.CREATED, ObserverRegistry.getStateAfter(Event.ON_STOP));
        assertEquals(State.STARTED, ObserverRegistry.getStateAfter(Event.ON_START));
        assertEquals(State.STARTED, ObserverRegistry.getStateAfter(Event.ON_PAUSE));
        assertEquals(State.RESUMED, ObserverRegistry.getStateAfter(Event.ON_RESUME));
        assertEquals(State.DESTROYED, ObserverRegistry.getStateAfter(Event.ON_DESTROY));
    }

    @Test
    public void theLowerStateWins() {
        // Listed lowest first, so each pair of neighbours checks both argument orders against the
        // lower one.
        State[] order = { State.DESTROYED, State.INITIALIZED, State.CREATED, State.STARTED, State.RESUMED };
        for (int i = 1; i < order.length; i++) {
            assertEquals(order[i - 1], ObserverRegistry.min(order[i], order[i - 1]));
            assertEquals(order[i - 1], ObserverRegistry.min(order[i - 1], order[i]));
        }
        // A null second argument falls back to the first.
        assertEquals(State.CREATED, ObserverRegistry.min(State.CREATED, null));
    }
}
