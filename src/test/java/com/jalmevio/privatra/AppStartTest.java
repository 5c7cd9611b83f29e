package com.jalmevio.privatra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.jalmevio.privatra.presentation.views.welcome.TutorialActivity;

/** Job: the program starts from its launcher intent; a new user (no wallet) lands on the tutorial. */
@RunWith(HostRunner.class)
public class AppStartTest {
    @Test
    public void launcherIntentLandsNewUserOnTutorial() {
        Host host = new Host();
        // A null action launches the package's launcher intent. After settling, the activity on
        // top must be the tutorial.
        assertEquals(TutorialActivity.class, host.launch(null, null).getClass());
    }
}
