package com.dallerix.dogsounds;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the second BACK on the Dashboard: closes the app by ending its task.
 */
public class Exit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
