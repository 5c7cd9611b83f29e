package com.jalmevio.privatra;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import hostkeystore.AndroidKeyStoreProvider;

/**
 * Robolectric with the host's part that it lacks: the "AndroidKeyStore" provider (stubs/host), installed in the
 * sandbox and emptied before the Application of each test (or of the launcher) is created; the local token server
 * (stubs/server) as its own process on localhost:8443 (till on 8080), where the host strings point, unless one
 * already runs there; and its root CA in the trust store, as a device trusts the real server's CA.
 */
public class HostRunner extends RobolectricTestRunner {
    /**
     * Set once per JVM. Each test class builds a new runner, but the trust store, the system
     * properties and the server are set up only the first time.
     */
    private static boolean hostReady;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            setUpHost();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Synchronized so that runners built at the same time cannot both find nothing on 8443 and
     * start two servers.
     */
    private static synchronized void setUpHost() throws Exception {
        if (hostReady) return;
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty store, so this root CA is the only trusted
        // certificate.
        trust.load(null, null);
        try (FileInputStream in = new FileInputStream("src/main/res/raw/privatra_root_ca_cert.pem")) {
            trust.setCertificateEntry("privatra-root", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        // The JSSE properties take a file path, so the store is written to a temporary file that
        // is removed when the JVM exits.
        File store = File.createTempFile("host-trust", ".p12");
        store.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(store)) {
            trust.store(out, "host".toCharArray());
        }
        // The default SSL context reads these properties when it is first created. They must
        // therefore be set before any HTTPS connection in this JVM. They replace the default
        // cacerts.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "host");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // A server already listening on 8443 is reused. None is started, and none is destroyed at
        // exit.
        if (!listening()) {
            // Under surefire, the test class path holds the tokenserver classes; outside it, the
            // JVM's own class path is used.
            String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-Dtokenserver.quiet=" + !Boolean.getBoolean("tokenserver.log"), "-cp", cp, "tokenserver.TokenServer", "8443", "8080");
            Process server = pb.inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Waits at most 300 × 100 ms = 30 s. If the server never listens, the setup still
            // counts as done, and the tests fail on their own connections.
            for (int i = 0; i < 300 && !listening(); i++) Thread.sleep(100);
        }
        hostReady = true;
    }

    private static boolean listening() {
        // Only a successful TCP connect is checked; no request is made.
        try (Socket s = new Socket("localhost", 8443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The provider class is taken from the sandbox's class loader, so install and wipe act on
        // the copy the app uses. Reflection is needed because that class is not the one this
        // runner sees.
        Class<?> keyStore = sandbox.bootstrappedClass(AndroidKeyStoreProvider.class);
        keyStore.getMethod("install").invoke(null);
        keyStore.getMethod("wipe").invoke(null);
        // each test is a new process: the singletons the app creates lazily in static fields start empty
        for (String single : new String[] {"at.privatra.sdk.token.BCTokenManager$Instance.instance", "at.privatra.sdk.bluetooth.BCBluetoothManager$Instance.instance",
                "at.privatra.sdk.ui.BCUtilTokenHandler.instance", "app.privatra.ui.payment.UiPreferences.instance", "app.privatra.ui.payment.MCommerceManagerImpl.instance",
                "app.privatra.ui.payment.BluetoothHelper.instance", "app.privatra.ui.payment.PermissionRequester.instance", "com.sjl.util.Foreground.instance",
                "com.google.firebase.analytics.FirebaseAnalytics.instance", "at.privatra.sdk.ui.business.BCUIITokenRepository$Companion.repository",
                "at.privatra.sdk.ui.business.BCUIIMCommerceRepository$Companion.repository"}) {
            // Splits at the last dot into class and field. For example,
            // "com.sjl.util.Foreground.instance" gives "com.sjl.util.Foreground" and "instance"; a
            // "$" stays in the class name.
            int dot = single.lastIndexOf('.');
            java.lang.reflect.Field f = sandbox.getRobolectricClassLoader().loadClass(single.substring(0, dot)).getDeclaredField(single.substring(dot + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
        // ... and the process lifecycle (a static of androidx lifecycle-process) starts over: no activity started yet, nothing observing it
        Class<?> process = sandbox.getRobolectricClassLoader().loadClass("androidx.lifecycle.ProcessLifecycleOwner");
        Object owner = process.getMethod("get").invoke(null);
        // Each entry is {field, value}. A null value means a new LifecycleRegistry owned by this
        // owner, "0" means the int 0, and any other value means true.
        for (String[] field : new String[][] {{"mStartedCounter", "0"}, {"mResumedCounter", "0"}, {"mPauseSent", "true"}, {"mStopSent", "true"}, {"mRegistry", null}}) {
            java.lang.reflect.Field f = process.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(owner, field[1] == null ? sandbox.getRobolectricClassLoader().loadClass("androidx.lifecycle.LifecycleRegistry")
                    .getConstructor(sandbox.getRobolectricClassLoader().loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner)
                    : field[1].equals("0") ? (Object) 0 : (Object) true);
        }
        // Runs after every reset, so the Application created here starts from the emptied statics
        // and key store.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
