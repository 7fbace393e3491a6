/*
 * Checks the delivery rules of ZmMutableLiveData and ZmSingleLiveDataEvent, with observers
 * registered through newobserve on an owner that is already resumed. A value held before
 * registering is not replayed unless setNeedSticky(true) is set. The two-flag constructor holds
 * values back until onPictureInPictureModeChanged(false). A single event is delivered once in all.
 */
package us.zoom.androidlib.mvvm;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZmMutableLiveDataTest {

    /**
     * Builds an owner whose lifecycle is already RESUMED, so each observer it registers is active
     * at once and only the data class's own rules decide what reaches it. Each call makes a new
     * owner with its own registry.
     */
    private static LifecycleOwner resumedOwner() {
        return new LifecycleOwner() {
            // The anonymous owner passes itself to createRegistry in its field initializer, so the
            // registry is bound to that owner.
            private final LifecycleRegistry registry = createRegistry(this);

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
    }

    private static LifecycleRegistry createRegistry(LifecycleOwner owner) {
        LifecycleRegistry registry = new LifecycleRegistry(owner);
        registry.setCurrentState(Lifecycle.State.RESUMED);
        return registry;
    }

    @Test
    public void newObserverSkipsTheHeldValueAndGetsTheNextOne() {
        ZmMutableLiveData<String> data = new ZmMutableLiveData<>();
        data.setValue("before");
        List<String> seen = new ArrayList<>();
        data.newobserve(resumedOwner(), seen::add);
        data.setValue("after");
        // Only "after" arrives, because the value set before registering is not replayed.
        assertEquals(java.util.Collections.singletonList("after"), seen);
    }

    @Test
    public void stickyValueReachesTheNextObserver() {
        ZmMutableLiveData<String> data = new ZmMutableLiveData<>();
        data.setNeedSticky(true);
        data.setValue("kept");
        List<String> seen = new ArrayList<>();
        data.newobserve(resumedOwner(), seen::add);
        // With stickiness on, the held value reaches an observer registered after it was set, with
        // no further setValue.
        assertEquals(java.util.Collections.singletonList("kept"), seen);
    }

    @Test
    public void pictureInPictureHoldsValuesBackUntilItIsLeft() {
        ZmMutableLiveData<String> data = new ZmMutableLiveData<>(true, true);
        List<String> seen = new ArrayList<>();
        data.newobserve(resumedOwner(), seen::add);
        data.setValue("in pip");
        // Nothing arrives here even though the owner is resumed. The held value comes through only
        // after the mode-change call below.
        assertEquals(0, seen.size());
        data.onPictureInPictureModeChanged(false);
        assertEquals(java.util.Collections.singletonList("in pip"), seen);
    }

    @Test
    public void singleEventReachesOneObserverOnce() {
        ZmSingleLiveDataEvent<String> event = new ZmSingleLiveDataEvent<>();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        LifecycleOwner owner = resumedOwner();
        event.newobserve(owner, first::add);
        event.newobserve(owner, second::add);
        event.setValue("once");
        event.newobserve(owner, second::add);
        // There are three registrations on one owner, with second::add twice, yet the sum is 1.
        // One observer gets "once" a single time, and registering again afterwards does not replay
        // it.
        assertEquals(1, first.size() + second.size());
    }
}
