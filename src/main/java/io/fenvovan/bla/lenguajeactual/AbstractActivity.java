/*
 * Shared base for an activity that shows the app's web content in a WebView. A subclass assigns
 * webview and then calls configurarWebView, which sets the WebView up and either restores saved
 * history or loads MyApplication.URL. The back key, the options menu and the exit dialog all act
 * on that same WebView. onSaveInstanceState writes its state into the bundle that
 * configurarWebView later reads back. onStart passes the WebView to the application's checkServer,
 * so the subclass must have assigned it by then.
 */
package io.fenvovan.bla.lenguajeactual;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class AbstractActivity extends Activity {
    /**
     * Left unset here; a subclass must assign it before onStart and before any method below that
     * uses it.
     */
    public WebView webview;
    private Menu mainMenu;
    private MyApplication app = MyApplication.getInstance();
    private int REQUEST_INVITE;

    @Override
    protected void onStart() {
        app.checkServer(webview);
        super.onStart();
    }

    public void toast(String msg) {
        // The Handler binds to the calling thread's Looper, so the toast is queued there and shown
        // after the current task finishes.
        new Handler().post(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    protected void configurarWebView(Bundle savedInstanceState) {

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each load error is reported as a short toast that carries the WebView's own
                // description.
                Toast.makeText(getApplicationContext(), "Erro! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webview.getSettings().setSupportZoom(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A non-null bundle holds the history saved by onSaveInstanceState, so that history is
        // restored instead of reloading the start page.
        if (savedInstanceState != null) {
            webview.restoreState(savedInstanceState);
        } else {
            webview.loadUrl(MyApplication.URL);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Every inflated item is asked to appear in the action bar whenever space allows.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview != null) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    confirmarSaida();
                }
                // Returning here without calling super keeps the Activity's own back handling from
                // running, so the activity stays open in both branches.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.buscar:
                // Both entries navigate within the same site by appending a hash route to
                // MyApplication.URL.
                webview.loadUrl(MyApplication.URL + "/#/busca");
                break;
            case R.id.inicio:
                webview.loadUrl(MyApplication.URL + "/#/");
                break;

            case R.id.compartilhar:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the shareMessage string with the package name appended
                // directly, with no separator.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareMessage) + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;

            case R.id.sair:
                confirmarSaida();
                break;

        }
        // Every case falls through to super afterwards, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    protected void confirmarSaida() {

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Confirmar")
                .setMessage("¿Seguro que quieres salir?")
                .setPositiveButton("Sí", (dialog, which) -> {
                    // Yes opens the home screen rather than finishing, so the activity only moves
                    // to the background. No just closes the dialog.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                })
                .setNegativeButton("No", null)
                .show();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView history goes into the same bundle that configurarWebView restores from.
        if (this.webview != null){
            this.webview.saveState(outState);
        }

    }

}
