/*
 * Drives MainActivity's options menu and back key under Robolectric. Before each test, the wifi
 * permission is granted and the activity is fully set up, so creating it triggers no permission
 * request. Menu clicks go through the activity shadow, and their effects are read back as the
 * WebView's last loaded URL, the next started intent, or the latest AlertDialog. Every dialog is
 * fetched through confirmacao, which checks the exit question's text before returning it.
 */
package io.fenvovan.bla.lenguajeactual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {

    private MainActivity activity;

    @Before
    public void abrir() {
        // Granted before the activity is built, because the activity checks the permission while
        // it is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        // setup() runs the activity through create, start, resume and becomes visible, so its
        // webview and menu handling are ready.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void buscarAndInicioLoadTheirRoutes() {
        // A standalone menu; the activity inflates its four items into it.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        assertEquals("Buscar", menu.findItem(R.id.buscar).getTitle().toString());

        // Each menu route loads the server URL with a hash fragment: "#/busca" for search, "#/"
        // for home.
        shadowOf(activity).clickMenuItem(R.id.buscar);
        assertEquals("http://localhost:7878/#/busca", shadowOf(activity.webview).getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(R.id.inicio);
        assertEquals("http://localhost:7878/#/", shadowOf(activity.webview).getLastLoadedUrl());
    }

    @Test
    public void compartilharSendsTheShareMessageAndPackage() {
        shadowOf(activity).clickMenuItem(R.id.compartilhar);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(activity.getString(R.string.shareMessage) + "io.fenvovan.bla.lenguajeactual",
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sairAsksFirstNoStaysSiGoesHome() {
        // Choosing "No" closes the question and does nothing more.
        shadowOf(activity).clickMenuItem(R.id.sair);
        confirmacao().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the click posted to the main Looper, so the null intent below shows
        // that nothing was started, not merely that it was still queued.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.sair);
        // Choosing "Sí" starts the home screen intent, with ACTION_MAIN and CATEGORY_HOME.
        confirmacao().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backGoesBackInHistoryThenAsks() {
        // Two history entries give the WebView a page to go back to.
        shadowOf(activity.webview).pushEntryToHistory("http://localhost:7878/#/");
        shadowOf(activity.webview).pushEntryToHistory("http://localhost:7878/#/busca");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With an earlier page, back calls goBack once and asks nothing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(activity.webview).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // After that goBack no earlier page is left, so this second press shows the exit question,
        // and the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(confirmacao().isShowing());
        assertFalse(activity.isFinishing());
    }

    /**
     * Takes the latest dialog shown in the process and fails the test if it is not the exit
     * question.
     */
    private static AlertDialog confirmacao() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¿Seguro que quieres salir?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }
}
