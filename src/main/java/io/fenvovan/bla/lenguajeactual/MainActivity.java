/*
 * Launch screen that shows a splash and waits on a worker thread until the application reports
 * that the database is ready and that its server has started. It then configures the inherited
 * WebView and removes the splash. onCreate assigns the views, schedules the wait and the ad setup,
 * and logs the device's Wi-Fi address. run() posts the WebView setup back to the main thread at
 * once and the splash removal 2500 ms later. The ad banner stays hidden until an ad loads, and it
 * is paused and resumed along with the activity.
 */
package io.fenvovan.bla.lenguajeactual;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AbstractActivity implements Runnable {
	/**
	 * Kept so that run(), which executes later on another thread, can pass the bundle on to
	 * configurarWebView.
	 */
	Bundle savedInstanceState;

	TextView helloText;
	private MyApplication app = MyApplication.getInstance();

	ViewGroup splashView;
	WifiManager wm;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.savedInstanceState = savedInstanceState;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Delay before the waiting thread starts: 1500 ms on a fresh launch, 0 when restoring from
		// saved state.
		int atraso = 0;
		if (savedInstanceState == null) {
			removerTitulo();
			atraso = 1500;
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		webview = findViewById(R.id.webView);
		helloText = findViewById(R.id.helloText);
		splashView = findViewById(R.id.splashView);

		// Only on a fresh launch is the splash raised above the WebView.
		if (savedInstanceState == null) {
			splashView.bringToFront();
		}

        // run() waits on its own thread, so the main thread keeps drawing the splash meanwhile.
        new Handler().postDelayed(() -> new Thread(this).start(), atraso);

		exibirIp();
        configurarAnuncios();

	}

    private void configurarAnuncios() {
	    // Even with a zero delay, the ad setup runs only after onCreate has returned.
	    new Handler().postDelayed(() -> {
            MobileAds.initialize(MainActivity.this, getResources()
                    .getString(R.string.appId));
            adView = findViewById(R.id.AdsN);
            if (adView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The view stays hidden while the ad loads. onAdLoaded makes it visible, so a
                // failed load leaves it hidden.
                adView.setVisibility(View.GONE);
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);

                    }
                });
            }
        },0);
    }

	@Override
	public void run() {

		// Polls once a second with no timeout. The flag is set by DataBaseHelper, either when its
		// check finds all the chapters or when its copy thread finishes.
		while (!app.isDataBaseCriada()) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				Log.d("thread","Exception");

			}
		}

		// The second wait starts only after the database is ready, so the two flags are awaited in
		// that order.
		while (!app.isServerIniciado()) {

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				Log.d("thread","Exception");
			}
		}

        // The WebView and the splash belong to the main thread, so both steps are posted to it.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(() -> configurarWebView(savedInstanceState), 0);

        uiHandler.postDelayed(() -> removerSplash(), 2500);

	}

	/**
	 * Leaves fullscreen, shows the action bar that removerTitulo hid, resets the system UI flags
	 * to 0, then hides and empties the splash.
	 */
	private void removerSplash() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		View decorView = getWindow().getDecorView();
		getActionBar().show();

		decorView.setSystemUiVisibility(0);

		splashView.setVisibility(View.GONE);
		splashView.removeAllViews();
	}

	private void removerTitulo() {
		getActionBar().hide();
	}

	@Override
	public void onPause() {
		super.onPause();
		// adView stays null until the posted ad setup has run and found the view.
		if (adView != null) {
			adView.pause();
		}
	}



	@Override
	public void onResume() {
		super.onResume();
		// Resumes in onResume to pair with the pause in onPause.
		if (adView != null) {
			adView.resume();
		}
	}

	private void exibirIp() {
        // Without the permission, this only requests it (request code 1) and logs no address.
        int rc = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 1);
        } else {
            wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            wifiInfo = wm.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // getIpAddress holds the first octet in the low byte, so the bytes are read from low
            // to high. For example, 0x0100A8C0 gives 192.168.0.1.
            String hostIP = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
            Log.d("rede","http://" + hostIP + ":" + MyApplication.PORT + "\n" + wifiInfo.getSSID());
        }
    }

    WifiInfo wifiInfo;



}
