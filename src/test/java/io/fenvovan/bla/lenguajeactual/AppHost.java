package io.fenvovan.bla.lenguajeactual;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in its host, Robolectric, as a device would, and keeps it serving
 * http://localhost:7878 until stopped. Run by `mvn -q test-compile exec:exec`; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        Result resultado = new JUnitCore().run(AppHost.class);
        for (Failure falha : resultado.getFailures()) {
            System.err.println(falha.getTrace());
        }
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void hospedar() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // a normal permission: granted at install on a device
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("Serving " + MyApplication.URL + " until stopped (Ctrl-C)");
        while (true) {
            // the main Looper runs what the app posts to it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("startActivity: " + i + (i.hasExtra(Intent.EXTRA_TEXT) ? "\n" + i.getStringExtra(Intent.EXTRA_TEXT) : ""));
            }
            Thread.sleep(100);
        }
    }
}
