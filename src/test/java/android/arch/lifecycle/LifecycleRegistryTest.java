package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrinia.datsugoku.ListenerMap;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistryTest {

    private final e owner = new e() { };
    private final f registry = new f(owner);

    /** An observer that records the events it is sent. */
    private static class Recorder extends h {
        final List<c> events = new ArrayList<>();

        Recorder(d state) {
            super(state);
        }

        @Override
        void a(e owner, c event) {
            events.add(event);
            super.a(owner, event);
        }
    }

    private Recorder observe(d state) throws Exception {
        Field observers = f.class.getDeclaredField("a");
        observers.setAccessible(true);
        Recorder recorder = new Recorder(state);
        ((ListenerMap) observers.get(registry)).put(recorder, recorder);
        return recorder;
    }

    @Test
    public void eventRunsTheForwardPassOverTheObservers() throws Exception {
        Recorder fresh = observe(d.INITIALIZED);
        Recorder created = observe(d.CREATED);

        registry.a(c.ON_RESUME);

        assertEquals(List.of(c.ON_CREATE, c.ON_START, c.ON_RESUME), fresh.events);
        assertEquals(List.of(c.ON_START, c.ON_RESUME), created.events);
        assertEquals(d.RESUMED, fresh.a);
    }

    @Test
    public void stateAloneOrABackwardEventMovesNoObserver() throws Exception {
        Recorder resumed = observe(d.RESUMED);
        Recorder fresh = observe(d.INITIALIZED);
        registry.a(d.STARTED);
        assertTrue(fresh.events.isEmpty());

        registry.a(c.ON_STOP);
        assertEquals(List.of(c.ON_CREATE), fresh.events);
        assertTrue(resumed.events.isEmpty());
        assertEquals(d.RESUMED, resumed.a);
    }

    @Test
    public void eventsLeadIntoTheirStates() {
        assertEquals(d.CREATED, f.b(c.ON_CREATE));
        assertEquals(d.CREATED, f.b(c.ON_STOP));
        assertEquals(d.STARTED, f.b(c.ON_START));
        assertEquals(d.STARTED, f.b(c.ON_PAUSE));
        assertEquals(d.RESUMED, f.b(c.ON_RESUME));
        assertEquals(d.DESTROYED, f.b(c.ON_DESTROY));
    }

    @Test
    public void statesAreOrderedAndTheLowerOneWins() {
        d[] order = { d.DESTROYED, d.INITIALIZED, d.CREATED, d.STARTED, d.RESUMED };
        for (int i = 1; i < order.length; i++) {
            assertTrue(order[i - 1].compareTo(order[i]) < 0);
            assertEquals(order[i - 1], f.a(order[i], order[i - 1]));
            assertEquals(order[i - 1], f.a(order[i - 1], order[i]));
        }
        assertEquals(d.CREATED, f.a(d.CREATED, null));
    }
}
