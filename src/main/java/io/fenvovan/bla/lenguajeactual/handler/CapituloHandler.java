/*
 * Returns every chapter of a book, ordered by number, together with the book title as {dados,
 * titulo_livro}. It answers a POST whose JSON body carries codigoLivro.
 */
package io.fenvovan.bla.lenguajeactual.handler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import io.fenvovan.bla.lenguajeactual.DataBaseHelper;
import io.fenvovan.bla.lenguajeactual.MyApplication;

import java.io.Reader;

import org.glassfish.grizzly.http.Method;
import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.Response;
import org.json.JSONArray;
import org.json.JSONObject;

public class CapituloHandler extends AbstractHandler
{
	/**
	 * Captured when the handler is built in iniciarServer, after the application constructor has
	 * set the instance.
	 */
	private MyApplication app = MyApplication.getInstance();
	
    public void service(Request request, Response response) throws Exception
    {
		adicionarHeaders(response);
        // se for post
        if (request.getMethod() == Method.POST)   {
        	int ch=0;
        	StringBuilder postData = new StringBuilder();
        	Reader in = request.getReader();
        	while((ch=in.read())!=-1){
        		postData.append((char) ch);
        	}
        	
        	// monta o objeto json
        	JSONObject jsonPost = new JSONObject(postData.toString());
        	
        	// obtem o banco para consulta
			DataBaseHelper dbHelper = app.getDbHelper();
        	
        	// executa query 
			String sql="select c.*, l.titulo as titulo_livro from capitulo c inner join livro l on (c.codigo_livro=l.codigo) "
					+ "where c.codigo_livro = ? order by c.numero asc";
			
			SQLiteDatabase db=dbHelper.getReadableDatabase();
			// String.valueOf accepts codigoLivro as a JSON number or string, e.g. 5 binds as "5";
			// a missing key throws here, outside the try.
			Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(jsonPost.get("codigoLivro"))});
			JSONArray jsonArray = new JSONArray();
			
			String tituloLivro=null;
			
			try
			{				

				// With no chapters nothing is written, leaving the response body empty.
				if (cursor.moveToFirst())    {
					do{
						JSONObject dado = new JSONObject();
						dado.put("codigo",cursor.getInt(cursor.getColumnIndex("codigo")));
						dado.put("numero", cursor.getInt(cursor.getColumnIndex("numero")));
						dado.put("titulo", cursor.getString(cursor.getColumnIndex("titulo")));
						dado.put("codigo_livro", cursor.getInt(cursor.getColumnIndex("codigo_livro")));
						
						// Every row carries the same joined book title, so only the first row's is
						// kept.
						if(tituloLivro==null)
							tituloLivro = cursor.getString(cursor.getColumnIndex("titulo_livro"));
						
						jsonArray.put(dado);
					}
					while(cursor.moveToNext());
					
					JSONObject resposta = new JSONObject();
					resposta.put("dados", jsonArray);
					resposta.put("titulo_livro", tituloLivro);
					response.getNIOWriter().write(resposta.toString());
				}
			}
			catch (Exception e) {
				// Errors while building the reply are logged, not rethrown; the finally still
				// closes the cursor.
				Log.e("erro", e.toString());
			}finally
			{
					app.fecharCursor(cursor);
			}    
        }
    }
    
}
