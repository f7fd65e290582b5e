package io.fenvovan.bla.lenguajeactual;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt database in assets and copies it into the databases directory. onCreate is
 * empty because the copied file supplies the schema.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static String DB_NAME_DEST = "lenguageactualbible.db";

	private static String DB_PATH = "";

	private final Context myContext;
	private MyApplication app = MyApplication.getInstance();

	public DataBaseHelper(Context context) {
		super(context, DB_NAME_DEST, null, 1);
		this.myContext = context;
		// Needs the context's databases folder, so it is set here. It is static, so the last
		// constructed instance decides it for all.
		DB_PATH = myContext.getDatabasePath(DB_NAME_DEST).getParent() + "/";
		createDataBase();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		db.disableWriteAheadLogging();
	}

	public void createDataBase() {
		boolean dbExist = checkDataBase();

		if (!dbExist) {
			copyDataBase();
		}
	}

	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		File dbfile = myContext.getDatabasePath(DB_PATH + DB_NAME_DEST);

		try {
			String checkDBPath = dbfile.getPath();
			// A missing file, table or row throws and lands in the catch. That leaves the flag
			// unset, so the copy runs.
			checkDB = SQLiteDatabase.openDatabase(checkDBPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			String query ="SELECT COUNT(*) as count FROM CAPITULO";
			Cursor cursor = checkDB.rawQuery(query,null);
			cursor.moveToNext();
			String capitulos = cursor.getString(cursor.getColumnIndex("count"));
			Log.d("sqlite", "capitulos : " + capitulos);

			// The installed database is complete once it holds all 1189 chapters
			if ("1189".equals(capitulos)){
				app.setDataBaseCriada(true);
			}
			cursor.close();
			checkDB.close();

		} catch (Exception e) {
			Log.d("sqlite","Banco nao existe : " + e.toString());
		}

		// Adds favorito on every check. Once the column exists the ALTER throws, and that is
		// treated as expected.
		if (app.isDataBaseCriada()){
			try {
				checkDB = SQLiteDatabase.openDatabase(dbfile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				checkDB.execSQL("ALTER TABLE versiculo "
						+ " ADD favorito boolean DEFAULT 0");
			} catch (SQLException e) {
				Log.d("sqlite","Coluna favorito já existe");
			} finally {
				checkDB.close();
			}
		}



		return app.isDataBaseCriada();

	}

	private void copyDataBase() {
		// Opening through the helper first makes the databases directory exist before
		// FileOutputStream writes there.
		this.getReadableDatabase();
		// Closed again so that no connection stays open on the file that the copy overwrites.
		this.close();
		// The copy runs off the caller's thread. The flag is set only after the whole file is
		// written, which MainActivity polls for.
		new Thread(() -> {
            try {
                Looper.prepare();
				Log.d("sqlite","Copiando banco.");
                InputStream myInput = myContext.getAssets().open(DB_NAME_DEST);
                String outFileName = DB_PATH + DB_NAME_DEST;

                OutputStream myOutput = new FileOutputStream(outFileName);

                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();
                myInput.close();
                Thread.sleep(2000);
                app.setDataBaseCriada(true);
                // Nothing is posted to this thread's Looper: it quits at once and the thread ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            } catch (Exception e) {
				Log.d("sqlite","Erro ao copiar o banco. " + e.toString());
				// Without the database the app can't start: the error ends it rather than leaving
				// the splash waiting for the flag.
				throw new RuntimeException(e);
            }
        }).start();

	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("sqlite","Nova versao, copiando...");
		// A version bump copies the asset again over the existing file.
		copyDataBase();
	}

}
