package com.jalmevio.privatra;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The program's start under Robolectric (README: mvn -q test -Pstart [-Daction=...] [-Ddata=...]): the host
 * (HostRunner: the local token server, the key store), the Application from the manifest, then the
 * launcher activity (or the one that takes the given action and data URI), the main looper run, and the screen a
 * user sees printed. Not part of the default test run.
 */
@RunWith(HostRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        // When -Daction and -Ddata are absent, both are null and the launcher activity is started.
        host.launch(System.getProperty("action"), System.getProperty("data"));
        System.out.println(host.screen());
    }
}
