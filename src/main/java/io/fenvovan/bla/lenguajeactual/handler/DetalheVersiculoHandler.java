/*
 * Returns the detail of one verse for a POST whose JSON names codigoVersiculo. dados holds its
 * text, note, highlight flag and chapter code, and the reply adds codigoLivro and a display title.
 * The columns come from joining versiculo with its chapter and book.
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

public class DetalheVersiculoHandler extends AbstractHandler
{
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
        	StringBuffer sql = new StringBuffer();
        	sql.append("select v.*, c.numero as numeroCapitulo, l.titulo as tituloLivro, l.codigo as codigoLivro from versiculo v ");
        	sql.append("inner join capitulo c on (v.codigo_capitulo=c.codigo) ");
        	sql.append("inner join livro l on (c.codigo_livro=l.codigo) ");
        	sql.append("where v.codigo = ? and v.texto != '' order by v.codigo asc");
			
			SQLiteDatabase db=dbHelper.getReadableDatabase();
			// String.valueOf lets the code arrive as a JSON number or string; a missing key throws
			// before the try.
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(jsonPost.get("codigoVersiculo"))});
			JSONArray jsonArray = new JSONArray();
			
			try 
			{
				// No matching row means nothing is written and the body stays empty.
				if (cursor.moveToFirst())    {
					
					String tituloLivro=null;
					String numeroCapitulo=null;
					String codigoLivro=null;
					// Overwritten on every row, so the title uses the last row's number, while the
					// three values below keep the first row's.
					String numeroVersiculo = null;

					do	{
						JSONObject dado = new JSONObject();
						dado.put("codigo",cursor.getInt(cursor.getColumnIndex("codigo")));
						numeroVersiculo = cursor.getString(cursor.getColumnIndex("numero"));
						dado.put("numero",numeroVersiculo);
						dado.put("texto", cursor.getString(cursor.getColumnIndex("texto")));
						dado.put("anotacao", cursor.getString(cursor.getColumnIndex("anotacao")));
						// destaque is stored as an integer; only 1 maps to true.
						dado.put("destaque", cursor.getInt(cursor.getColumnIndex("destaque")) == 1);
						dado.put("codigo_capitulo", cursor.getInt(cursor.getColumnIndex("codigo_capitulo")));


						if(numeroCapitulo==null)
							numeroCapitulo = cursor.getString(cursor.getColumnIndex("numeroCapitulo"));
						
						if(tituloLivro==null)
							tituloLivro = cursor.getString(cursor.getColumnIndex("tituloLivro"));
						
						if(codigoLivro==null)
							codigoLivro = cursor.getString(cursor.getColumnIndex("codigoLivro"));
						
						jsonArray.put(dado);
					}
					while(cursor.moveToNext());
					
					JSONObject resposta = new JSONObject();
					resposta.put("codigoLivro",codigoLivro);
					// e.g. book T, chapter 3, verse 16 gives the title T 3:16.
					resposta.put("titulo", tituloLivro +" "+ numeroCapitulo+":"+numeroVersiculo);
					resposta.put("dados", jsonArray);
					response.getNIOWriter().write(resposta.toString());
				}
			}
			catch (Exception e) {
				// Errors are logged and swallowed; the cursor is closed in finally either way.
				Log.e("erro",e.toString());
			}
			finally{
				app.fecharCursor(cursor);
			}
        }
	}
}
