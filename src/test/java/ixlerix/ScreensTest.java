/*
 * Builds each activity the app's manifest lists and checks, through the registrations and
 * activations that Runtime and TypeManager record, that each peer class registers and activates
 * its managed type. It also checks back navigation, menu handling and the reference list the peers
 * keep.
 */
package ixlerix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import mono.android.IGCUserPeer;
import mono.android.Runtime;
import mono.android.TypeManager;

/** Every screen of the manifest opens as its own activity, with its managed peer as the runtime makes it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Activations are matched by identity, so each instance is checked only against the calls made
     * for it.
     */
    private static List<TypeManager.Activation> activationsOf(Object instance) {
        return TypeManager.activations.stream().filter(a -> a.instance() == instance).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends AppCompatActivity> screen(ActivityInfo info) throws ClassNotFoundException {
        // Loads the manifest's class name and casts it unchecked, taking each listed screen to be
        // an AppCompatActivity.
        return (Class<? extends AppCompatActivity>) Class.forName(info.name);
    }

    @Test
    public void everyScreenOfTheManifestResumesWithOneActivationAndOneMethodTable() throws Exception {
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("mn.jalvilio.hrmobile", PackageManager.GET_ACTIVITIES).activities;
        // The package has 27 activities, and each must reach RESUMED through Robolectric's setup.
        assertEquals(27, screens.length);
        for (ActivityInfo info : screens) {
            Class<? extends AppCompatActivity> type = screen(info);
            AppCompatActivity activity = Robolectric.buildActivity(type).setup().get();
            assertEquals(info.name, Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());

            List<TypeManager.Activation> activations = activationsOf(activity);
            assertEquals(info.name, 1, activations.size());
            // setup uses the no-argument constructor, hence the empty signature. The managed type
            // name must end with the class's simple name and the assembly.
            assertEquals("", activations.get(0).signature());
            assertTrue(activations.get(0).managedType().endsWith("." + type.getSimpleName() + ", JalviLio.HREmployeeMobile"));

            List<Runtime.Registration> tables = Runtime.registrations.stream()
                    .filter(r -> r.peer() == type).collect(Collectors.toList());
            assertEquals(info.name, 1, tables.size());
            // Exactly one registration per peer class, carrying the same method table string as
            // the class's __md_methods field.
            assertEquals(type.getField("__md_methods").get(null), tables.get(0).methods());
        }
    }

    @Test
    public void intConstructorActivatesWithInt32AndOnlyTheExactClassActivates() {
        CoinActivity coin = new CoinActivity(42);
        List<TypeManager.Activation> activations = activationsOf(coin);
        assertEquals(1, activations.size());
        assertEquals("System.Int32, mscorlib", activations.get(0).signature());
        assertArrayEquals(new Object[] { 42 }, activations.get(0).args());

        // Anonymous subclasses get no activation, because the constructors compare getClass() with
        // their own class exactly.
        assertTrue(activationsOf(new CoinActivity() { }).isEmpty());
        assertTrue(activationsOf(new crc644880be722d27cba6.BaseAppCompatActivity() { }).isEmpty());
    }

    @Test
    public void backFinishesFurloughDashboard() {
        Activity activity = Robolectric.buildActivity(FurloughDashboardActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSelectionReturnsWhatTheBaseReturns() {
        // Activity's own answer is false, or its parent's where it has one.
        Activity parent = new Activity() {
            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                return true;
            }
        };
        for (Class<? extends Activity> type : List.of(DirectorWorkPlanListActivity.class,
                EmployeeAllListActivity.class, EmployeeWorkPlanListActivity.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            MenuItem item = new RoboMenuItem(android.R.id.home);
            assertFalse(activity.onOptionsItemSelected(item));
            // Activity hands onOptionsItemSelected to mParent when it is set, so the parent's true
            // must come back through each screen.
            ReflectionHelpers.setField(activity, "mParent", parent);
            assertTrue(activity.onOptionsItemSelected(item));
        }
    }

    @Test
    public void peerKeepsReferencesUntilCleared() throws Exception {
        IGCUserPeer peer = new DecisionContractActivity();
        Object kept = new Object();
        peer.monodroidAddReference(kept);
        // refList is a private field of the peer class, so it is read through reflection.
        Field refList = peer.getClass().getDeclaredField("refList");
        refList.setAccessible(true);
        assertSame(kept, ((List<?>) refList.get(peer)).get(0));
        peer.monodroidClearReferences();
        // Clearing empties the list but keeps it, so the field is not null afterwards.
        assertTrue(((List<?>) refList.get(peer)).isEmpty());
    }
}
