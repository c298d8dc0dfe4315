/*
 * Launches the app as the launcher does and checks that the Dashboard opens under MyApplication
 * with the sporting dogs picture visible.
 */
package com.dallerix.dogsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class AppStartTest extends AppTest {

    @Test
    public void appStartsToDashboard() throws Exception {
        Activity activity = Host.launch().get();
        assertTrue(activity instanceof Dashboard);
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imagesportingdogs).getVisibility());
    }
}
