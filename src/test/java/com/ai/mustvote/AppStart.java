package com.ai.mustvote;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the stub server and the blob storage running, the manifest's launcher activity
 * launched, and what the screen it lands on shows printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestStub.start();
        MessagesTest.startAzurite();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println(TestStub.screen(TestStub.launch(launcher)));
    }
}
