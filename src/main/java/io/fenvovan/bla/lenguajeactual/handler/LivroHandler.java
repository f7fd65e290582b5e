/*
 * Lists every book ordered by numero as {dados:[{codigo, numero, titulo}]}, for any HTTP method,
 * since the request itself is never read.
 */
package io.fenvovan.bla.lenguajeactual.handler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import io.fenvovan.bla.lenguajeactual.DataBaseHelper;
import io.fenvovan.bla.lenguajeactual.MyApplication;

import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.Response;
import org.json.JSONArray;
import org.json.JSONObject;

public class LivroHandler extends AbstractHandler
{
    /**
     * The application instance, read when the handler is constructed.
     */
    private MyApplication app = MyApplication.getInstance();

    public void service(Request request, Response response) throws Exception
    {
        adicionarHeaders(response);
        // obtem o banco para consulta
		DataBaseHelper dbHelper = app.getDbHelper();

        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from livro order by numero asc", null);
        JSONArray jsonArray = new JSONArray();
        try
        {
            // An empty livro table writes nothing, leaving the body empty.
            if (cursor.moveToFirst()) {
                do
                {
                    JSONObject dado = new JSONObject();
                    dado.put("codigo",cursor.getInt(cursor.getColumnIndex("codigo")));
                    dado.put("numero", cursor.getInt(cursor.getColumnIndex("numero")));
                    dado.put("titulo", cursor.getString(cursor.getColumnIndex("titulo")));

                    jsonArray.put(dado);
                }while (cursor.moveToNext());

                JSONObject resposta = new JSONObject();
                resposta.put("dados", jsonArray);
                response.getNIOWriter().write(resposta.toString());
            }
        } catch (Exception e) {
            // Errors are logged and swallowed; finally always closes the cursor.
            Log.e("erro",e.toString());
        } finally {
            app.fecharCursor(cursor);
        }
    }
}
