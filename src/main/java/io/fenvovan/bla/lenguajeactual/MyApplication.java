/*
 * Starts a Grizzly HTTP server on localhost inside the app process and holds the objects its
 * request handlers share. onCreate builds the DataBaseHelper. It then starts a background thread
 * that deletes the bundled war, extracts it again into a www folder under the app data directory,
 * and starts the server with that folder as its static root plus JSON handlers on fixed paths.
 * Handlers reach this object through getInstance, query through getDbHelper and close cursors
 * through fecharCursor.
 */
package io.fenvovan.bla.lenguajeactual;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.util.Log;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.fenvovan.bla.lenguajeactual.handler.BuscaHandler;
import io.fenvovan.bla.lenguajeactual.handler.CapituloHandler;
import io.fenvovan.bla.lenguajeactual.handler.CompartilhamentoHandler;
import io.fenvovan.bla.lenguajeactual.handler.DetalheVersiculoHandler;
import io.fenvovan.bla.lenguajeactual.handler.HighlightHandler;
import io.fenvovan.bla.lenguajeactual.handler.LivroHandler;
import io.fenvovan.bla.lenguajeactual.handler.NotaHandler;
import io.fenvovan.bla.lenguajeactual.handler.VersiculoHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.glassfish.grizzly.http.server.HttpServer;

public class MyApplication extends Application
{
    /**
     * Set in the constructor, which the platform runs before onCreate, so handlers built later in
     * iniciarServer get a non-null value from getInstance.
     */
    private static MyApplication instance;
    private DataBaseHelper dbHelper;
    private HttpServer server;
    /**
     * Port the server binds in iniciarServer; URL below is built from it.
     */
    protected static final int PORT= 7878;
    /**
     * Ends with a slash and serves as both the extraction target and the server's static root, so
     * the two always point at the same folder.
     */
    protected String resourceBase; // diretorio com o conteudo do war
    /**
     * Changed only through setDataBaseCriada; volatile so a value written on one thread is seen by
     * handler threads.
     */
    private volatile boolean dataBaseCriada;
    /**
     * Becomes true only after start() returns, in the background thread or in checkServer; a
     * failed start leaves it unchanged.
     */
    private volatile boolean serverIniciado=false;
	private FirebaseAnalytics mFirebaseAnalytics;
	Activity mainActivity;
	private String warFileName="bible.war";

    public MyApplication()
    {
        instance = this;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        resourceBase = getApplicationInfo().dataDir+"/www/";

		// instancia referencia ao banco de dados do android
        dbHelper = new DataBaseHelper(this);

        // inicia o server
        iniciarServer();
    }

    /**
     * Copia o war do android para o filesystem para uma pasta em especifico
     * @throws IOException
     */
    private void copiarWarParaFileSystem() throws IOException
    {
        InputStream warFile = this.getAssets().open(warFileName);
        // The whole www tree is removed first so files dropped from the asset do not linger; every
        // launch extracts again from scratch.
        FileUtils.deleteDirectory(new File (resourceBase));
        File fileBase = new File(resourceBase);

        if(!fileBase.exists())
            fileBase.mkdirs();
        unzipFunction(resourceBase,warFile);
    }

    /**
     * Streams the zip one entry at a time into fLocation. Directory entries become folders, file
     * entries are copied through one 2048-byte buffer, and files with extension ts are skipped.
     * Any IOException is logged and swallowed, so the caller cannot tell a partial extraction from
     * a full one.
     */
    public static void unzipFunction(String fLocation,InputStream initialStream) {
        File buildDir = new File(fLocation);
        if (!buildDir.exists()) {
            buildDir.mkdirs();
        }

        byte[] buffer = new byte[2048];
        try {
            ZipInputStream zipinputstream = new ZipInputStream(initialStream);

            ZipEntry zipentry = zipinputstream.getNextEntry ();

            while (zipentry != null) {

                String strEntry = zipentry.getName();
                File newFile = new File(fLocation + File.separator + strEntry);
                if (zipentry.isDirectory()) {
                    if (!newFile.exists()) {
                        newFile.mkdirs();
                    }
                } else {
                   // arquivos .ts nao sao extraidos
                   if(!"ts".equals(FilenameUtils.getExtension(newFile.getName()))) {
                       FileOutputStream fileoutputstream = new FileOutputStream(newFile);

                       int n;
                       // read returns -1 at the end of the current entry, not of the archive, so
                       // this copies exactly one file.
                       while ((n = zipinputstream.read(buffer)) > 0) {
                           fileoutputstream.write(buffer, 0, n);
                       }

                       fileoutputstream.close();
                   }
                }
                // Advancing also passes over a skipped ts entry, since its unread bytes are
                // discarded when the entry is closed.
                zipinputstream.closeEntry();
                zipentry = zipinputstream.getNextEntry();
            }
            zipinputstream.closeEntry();
            zipinputstream.close();

        } catch (IOException e) {
            Log.e("io", "zip", e);
        }
    }

    /**
     * Starts the server again if iniciarServer already created it but it is not running, then
     * reloads the WebView so the page is fetched from the live server. Does nothing while server
     * is still null or already started.
     */
    public void checkServer(WebView myWebView) {
        if(getServer()!=null  && !getServer().isStarted()){
            try {
                getServer().start();
                if(myWebView!=null)
                    myWebView.reload();

                serverIniciado = true;
            } catch (IOException e) {
                Log.e("server", "erro ao iniciar", e);
            }
        }
    }

    /**
     * Instancia, configura e inicia o servidor
     */
    protected synchronized void iniciarServer()
    {
        // Extraction runs before the server is created so the static files are on disk when it
        // begins serving; a failure in either step is only logged by the catch below.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try
                {
                    copiarWarParaFileSystem();

                    // Skips creation when a started server exists, so a second call does not bind
                    // the port twice.
                    if(server==null || !server.isStarted())
                    {
                        // cria o server
                        server = HttpServer.createSimpleServer(resourceBase, PORT);

                        /* registra os handlers */
                        // retorna os dados dos livros
                        server.getServerConfiguration().addHttpHandler(new LivroHandler(), "/livros");
                        // retorna os dados dos capitulos
                        server.getServerConfiguration().addHttpHandler(new CapituloHandler(), "/capitulos");
                        // retorna os dados dos versiculos
                        server.getServerConfiguration().addHttpHandler(new VersiculoHandler(), "/versiculos");
                        // retorna o detalhe de um versiculo
                        server.getServerConfiguration().addHttpHandler(new DetalheVersiculoHandler(), "/detalharVersiculo");
                        // salva as notas de um versiculo
                        server.getServerConfiguration().addHttpHandler(new NotaHandler(), "/salvarNota");
                        // marca ou desmarca o destaque de um versiculo
                        server.getServerConfiguration().addHttpHandler(new HighlightHandler(), "/highlight");
                        // faz a busca dos versiculos
                        server.getServerConfiguration().addHttpHandler(new BuscaHandler(), "/busca");
                        // compartilhar
                        server.getServerConfiguration().addHttpHandler(new CompartilhamentoHandler(), "/compartilhar");

                        // inicia o server
                        server.start();

                        serverIniciado = true;
                    }
                }catch (Exception e)   {
                    Log.e("server", "erro ao iniciar", e);
                }
            }
        };

        // synchronized covers only starting this thread; the work runs outside the lock, and
        // onCreate returns without waiting for the unzip.
        new Thread(r).start();
    }

    /**
     * Called by handlers on server threads. Null and already-closed cursors are skipped, and any
     * error from close is logged, never thrown. Locking on the application instance makes closes
     * from concurrent requests run one at a time.
     */
    public synchronized void fecharCursor(Cursor cursor){
        try{
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }catch (Exception e) {
            Log.e("erro",e.toString());
        }
    }

    public static MyApplication getInstance()
    {
        return instance;
    }

    public boolean isDataBaseCriada() {
        return dataBaseCriada;
    }

    public boolean isServerIniciado() {
        return serverIniciado;
    }

    public void setDataBaseCriada(boolean dataBaseCriada) {
        this.dataBaseCriada = dataBaseCriada;
    }

    public DataBaseHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(DataBaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public HttpServer getServer() {
        return server;
    }

    public static final String URL = "http://localhost:"+PORT;

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
