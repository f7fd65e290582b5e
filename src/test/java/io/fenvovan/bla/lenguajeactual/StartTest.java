/*
 * Covers startup: the first database copy and web bundle unzip, the splash giving way to the
 * WebView, later launches over an existing database, restoring WebView history, restarting a
 * stopped server in onStart, and logging or requesting the wifi address. Tests mix real time on
 * background threads with Robolectric's main Looper clock, which moves only when idled. abrir goes
 * through the whole splash: idle for 1.5 s, poll until the WebView's client is set from a
 * background thread, then idle 2.5 s more. Assertions rest on the sample database, for example
 * 1189 chapters.
 */
package io.fenvovan.bla.lenguajeactual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.glassfish.grizzly.http.server.NetworkListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    /** Launches MainActivity as Android does and lets the splash finish. */
    private ActivityController<MainActivity> abrir(Bundle estado) throws InterruptedException {
        // setup(estado) hands the saved bundle to creation, as Android does for a recreated
        // activity.
        ActivityController<MainActivity> controller = estado == null
                ? Robolectric.buildActivity(MainActivity.class).setup()
                : Robolectric.buildActivity(MainActivity.class).setup(estado);
        // Looper time only; the 2.5 s after the WebView is set up is what hides the splash, as the
        // splash test shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        esperarWebView(controller.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return controller;
    }

    /** run() waits on its own thread, then posts the WebView's setup to the main Looper. */
    private static void esperarWebView(MainActivity activity) throws InterruptedException {
        // Up to 300 polls of 100 ms, about 30 s in all, idling the Looper each time so the posted
        // setup can run; a set WebViewClient marks it done. A timeout returns quietly and the
        // later assertions fail.
        for (int i = 0; i < 300 && shadowOf(activity.webview).getWebViewClient() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstLaunchCopiesTheDatabaseUnzipsTheWarAndServesBoth() throws Exception {
        aguardar();
        assertTrue(app.getDatabasePath("lenguageactualbible.db").exists());
        try (Cursor c = app.getDbHelper().getReadableDatabase().rawQuery("select count(*) from capitulo", null)) {
            c.moveToFirst();
            // The copied database holds 1189 chapters.
            assertEquals(1189, c.getInt(0));
        }
        // The bundle is unzipped to www under the app's data directory, and "/" serves its
        // index.html.
        assertTrue(new File(app.getApplicationInfo().dataDir, "www/index.html").exists());
        assertTrue(chamar("/", null).contains("<meta charset=\"utf-8\">"));
        assertTrue(chamar("/livros", null).contains("Génesis"));
    }

    @Test
    public void unzipSkipsTsFiles() throws Exception {
        // An in-memory zip of empty entries: a directory, a .ts file and a .js file beside it.
        ByteArrayOutputStream war = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(war)) {
            for (String nome : new String[] {"app/", "app/main.ts", "app/main.js"}) {
                zip.putNextEntry(new ZipEntry(nome));
                zip.closeEntry();
            }
        }
        // Unzipped into the cache, leaving the app's own www untouched.
        File dir = new File(app.getCacheDir(), "war");
        MyApplication.unzipFunction(dir.getPath(), new ByteArrayInputStream(war.toByteArray()));
        assertTrue(new File(dir, "app/main.js").exists());
        // The .ts entry is skipped, while its .js sibling and the directory are written.
        assertFalse(new File(dir, "app/main.ts").exists());
    }

    @Test
    public void splashGivesWayToTheWebViewWithoutBlockingTheMainThread() throws Exception {
        aguardar();
        // With the flag false, the splash must wait for it.
        app.setDataBaseCriada(false); // as while the first launch's copy runs
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // While waiting, the splash is shown and the action bar hidden.
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());
        assertFalse(activity.getActionBar().isShowing());

        // Sets the flag after 2 s of real time, as a running copy would when it ends.
        Thread copia = new Thread(() -> {
            try {
                Thread.sleep(2000);
                app.setDataBaseCriada(true);
            } catch (InterruptedException e) {
            }
        });
        copia.start();
        // the main Looper runs on while the splash waits
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 1.5 s of Looper time passes in far less real time, so the thread is still sleeping and
        // no URL has been loaded yet.
        assertTrue(copia.isAlive());
        assertNull(shadowOf(activity.webview).getLastLoadedUrl());

        esperarWebView(activity);
        // Loaded without a trailing slash, yet the splash stays up until the Looper has run 2.5 s
        // more.
        assertEquals("http://localhost:7878", shadowOf(activity.webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(activity.getActionBar().isShowing());
        // Then the splash is hidden and emptied of its children, and the action bar is shown.
        assertEquals(View.GONE, activity.splashView.getVisibility());
        assertEquals(0, activity.splashView.getChildCount());
        // no ad network: the banner stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.AdsN).getVisibility());
    }

    @Test
    public void laterLaunchKeepsTheDatabaseAndAddsFavoritoOnce() throws Exception {
        aguardar();
        // A note on verse 1 is used to show that later launches keep the data.
        app.getDbHelper().getWritableDatabase()
                .execSQL("update versiculo set anotacao = ? where codigo = 1", new Object[] {"mi nota"});
        // Two launches check that re-creating the helper over an existing database keeps data, and
        // that favorito can still be read afterwards, as 0.
        for (int lancamento = 0; lancamento < 2; lancamento++) {
            app.setDataBaseCriada(false);
            app.setDbHelper(new DataBaseHelper(app));
            // The constructor alone sets the flag: with the database already present there is
            // nothing to wait for.
            assertTrue(app.isDataBaseCriada());
        }
        try (Cursor c = app.getDbHelper().getReadableDatabase()
                .rawQuery("select anotacao, favorito from versiculo where codigo = 1", null)) {
            c.moveToFirst();
            assertEquals("mi nota", c.getString(0));
            assertEquals(0, c.getInt(1));
        }
    }

    @Test
    public void restoredActivityRestoresTheWebViewHistory() throws Exception {
        // The history is pushed only after the splash has loaded the start URL.
        MainActivity primeira = abrir(null).get();
        // the pages the WebView has shown
        shadowOf(primeira.webview).pushEntryToHistory("http://localhost:7878");
        shadowOf(primeira.webview).pushEntryToHistory("http://localhost:7878/#/busca");
        Bundle estado = new Bundle();
        // The saved state holds the WebView's history.
        primeira.onSaveInstanceState(estado);

        MainActivity restaurada = abrir(estado).get();
        // The restored WebView is on the last pushed page with both entries.
        assertEquals("http://localhost:7878/#/busca", restaurada.webview.getUrl());
        assertEquals(2, restaurada.webview.copyBackForwardList().getSize());
    }

    @Test
    public void onStartStartsAStoppedServerAgainAndReloads() throws Exception {
        ActivityController<MainActivity> controller = abrir(null);
        // a server that is not running, with its listener, as createSimpleServer leaves it
        app.getServer().shutdownNow();
        app.getServer().addListener(new NetworkListener("grizzly", NetworkListener.DEFAULT_NETWORK_HOST, MyApplication.PORT));
        assertFalse(app.getServer().isStarted());

        // Stopping and restarting makes onStart run again; it starts the server and reloads the
        // WebView once.
        controller.pause().stop().restart().start();
        assertTrue(app.getServer().isStarted());
        assertEquals(1, shadowOf(controller.get().webview).getReloadInvocations());
        // The restarted server answers API calls.
        assertTrue(chamar("/livros", null).contains("Apocalipsis"));
    }

    @Test
    public void wifiAddressIsLoggedWithThePermissionAndRequestedWithoutIt() throws Exception {
        // Without the permission, the activity requests it with code 1 and logs nothing under
        // "rede".
        MainActivity sem = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest pedido = shadowOf(sem).getLastRequestedPermission();
        assertEquals(1, pedido.requestCode);
        assertEquals(Manifest.permission.ACCESS_WIFI_STATE, pedido.requestedPermissions[0]);
        assertTrue(ShadowLog.getLogsForTag("rede").isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A fake wifi connection with a known address and SSID.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(info).setSSID("casa");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        MainActivity com = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the permission, nothing is requested and one line is logged.
        assertNull(shadowOf(com).getLastRequestedPermission());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("rede");
        assertEquals(1, logs.size());
        // The log is the server URL on the wifi address and port, a newline, then the SSID; the
        // regex accepts quotes because getSSID may return the name wrapped in double quotes.
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches("http://192\\.168\\.1\\.20:7878\n\"?casa\"?"));
    }
}
