package io.fenvovan.bla.lenguajeactual;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The application as Robolectric creates it from the manifest, and calls to its server. */
public abstract class AppTestBase {

    protected MyApplication app;

    @Before
    public void pegarApp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Every test gets a new application and server on 7878: stop it so the next one can bind. */
    @After
    public void pararServer() throws Exception {
        aguardar();
        app.getServer().shutdownNow();
    }

    /** Waits, as the splash does, for the database copy and the server. */
    protected void aguardar() throws InterruptedException {
        for (int i = 0; i < 300 && !(app.isDataBaseCriada() && app.isServerIniciado()); i++) {
            Thread.sleep(100);
        }
        assertTrue("database and server ready", app.isDataBaseCriada() && app.isServerIniciado());
    }

    /** POSTs the JSON body, or GETs when it is null, and returns the answer's body. */
    protected static String chamar(String caminho, String json) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(MyApplication.URL + caminho).openConnection();
        if (json != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = con.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
