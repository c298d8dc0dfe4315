package com.dallerix.dogsounds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Each test runs in the app as in a process of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void recordSounds() throws IOException {
        Host.recordSounds();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        Host.endProcess();
    }
}
