package com.dallerix.dogsounds;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs in the app as in a process of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        Host.endProcess();
    }
}
