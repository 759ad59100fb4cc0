/*
 * Resolves the launch intent the package manager reports for the app and builds MainActivity with
 * it, printing the runtime's registrations and activations for inspection. The activity must then
 * be resumed and must finish on back.
 */
package mn.jalvilio.hrmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mono.android.Runtime;
import mono.android.TypeManager;

/** The app's start: Android opens the launcher activity from the manifest's MAIN/LAUNCHER intent. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentBringsMainActivityToResumed() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("mn.jalvilio.hrmobile");
        // setup runs the activity through create, start and resume, with the launch intent as its
        // intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        for (Runtime.Registration r : Runtime.registrations)
            System.out.println("register " + r.managedType() + " " + r.peer().getName() + " " + r.methods().replace("\n", " ").trim());
        for (TypeManager.Activation a : TypeManager.activations)
            System.out.println("Activate " + a.managedType() + " [" + a.signature() + "] " + a.instance().getClass().getName());
        System.out.println("MainActivity state: " + activity.getLifecycle().getCurrentState());

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // Back on the launcher activity must finish it rather than leave it open.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
