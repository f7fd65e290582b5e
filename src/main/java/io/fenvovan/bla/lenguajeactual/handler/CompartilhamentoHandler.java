package io.fenvovan.bla.lenguajeactual.handler;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;

import io.fenvovan.bla.lenguajeactual.DataBaseHelper;
import io.fenvovan.bla.lenguajeactual.MyApplication;
import io.fenvovan.bla.lenguajeactual.R;

import java.io.Reader;

import org.glassfish.grizzly.http.Method;
import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class CompartilhamentoHandler extends AbstractHandler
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

        	String textoVersiculo = null;
        	if(jsonPost.getBoolean("todoCapitulo")){
				textoVersiculo = getTextoTodoCapitulo(jsonPost);
			} else {
				textoVersiculo = getTextoVersiculo(jsonPost);
        	}

        	Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			// Needed because the activity is started from the application context, not from an
			// Activity.
			sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sharingIntent.putExtra(Intent.EXTRA_TEXT,textoVersiculo);
			sharingIntent.setType("text/plain");
			// Runs on a server thread; the reply below is written as soon as startActivity
			// returns.
			app.startActivity(sharingIntent);
			
			JSONObject resposta = new JSONObject();
			resposta.put("dados", "ok");
			response.getNIOWriter().write(resposta.toString());
        }
    }

	/**
	 * A subquery finds the chapter of the given verse, and all verses of that chapter are read in
	 * codigo order.
	 */
	private String getTextoTodoCapitulo(JSONObject jsonPost) throws JSONException
	{
		// obtem o banco para consulta
		DataBaseHelper dbHelper = app.getDbHelper();
		
		// executa query 
		StringBuffer sql = new StringBuffer();
		sql.append("select v.*, c.numero as numeroCapitulo, l.titulo as tituloLivro from versiculo v inner join capitulo c on (v.codigo_capitulo=c.codigo)");
		sql.append("inner join livro l on (c.codigo_livro=l.codigo)");
		sql.append("where v.codigo_capitulo = (select codigo_capitulo from versiculo where codigo = ?)");
		sql.append("order by v.codigo asc");

		SQLiteDatabase db=dbHelper.getReadableDatabase();
		StringBuffer textoVersiculo = new StringBuffer();
		Cursor cursor = db.rawQuery(sql.toString(), new String[]{jsonPost.getString("codigoVersiculo")});
		// With no rows the result is only the share suffix, starting with " - ".
		if (cursor.moveToFirst())
		{
			String tituloLivro = cursor.getString(cursor.getColumnIndex("tituloLivro"));
			String numeroCapitulo = cursor.getString(cursor.getColumnIndex("numeroCapitulo"));
			// e.g. verses 1 "a" and 2 "b" in chapter 3 of book T give " 1 a 2 b " - T 3, then the
			// share suffix.
			textoVersiculo.append("\"");
			do
			{
				String numero = cursor.getString(cursor.getColumnIndex("numero"));
				String texto = cursor.getString(cursor.getColumnIndex("texto"));
				textoVersiculo.append(" " + numero);
				textoVersiculo.append(" " + texto);
			} while (cursor.moveToNext());

			textoVersiculo.append(" \" - ");
			textoVersiculo.append(tituloLivro+" "+numeroCapitulo);
		}
		app.fecharCursor(cursor);

		// retornando o texto
		return textoVersiculo.append(" - " + app.getString(R.string.shareMessage)+app.getPackageName()).toString();
	}

	/**
	 * Formats one verse as "text" - Book chapter:verse - followed by the share suffix; returns
	 * null when no verse has that codigo.
	 */
	private String getTextoVersiculo(JSONObject jsonPost) throws JSONException 
	{
		// obtem o banco para consulta
		DataBaseHelper dbHelper = app.getDbHelper();
		
		// executa query 
		StringBuffer sql = new StringBuffer();
		sql.append("select v.*, c.numero as numeroCapitulo, l.titulo as tituloLivro from versiculo v inner join capitulo c on (v.codigo_capitulo=c.codigo)");
		sql.append(" inner join livro l on (c.codigo_livro=l.codigo) where v.codigo = ?");
		
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), new String[]{jsonPost.getString("codigoVersiculo")});

		String textoVersiculo = null;
		try
		{
			String sharedMessage = app.getString(R.string.shareMessage);
			if (cursor.moveToFirst()){
				String numeroVersiculo = cursor.getString(cursor.getColumnIndex("numero"));
				try{
					// Uses numero_str when reading it succeeds; any exception keeps the value from
					// numero.
					numeroVersiculo = cursor.getString(cursor.getColumnIndex("numero_str"));
				}catch(Exception e) {}

				// Html.fromHtml strips markup from the quote and verse text only; e.g. text x,
				// book T, chapter 3, verse 16 gives "x" - T 3:16 - .
				textoVersiculo = Html.fromHtml("\"" + cursor.getString(cursor.getColumnIndex("texto"))).toString()+ "\" - " +
						cursor.getString(cursor.getColumnIndex("tituloLivro"))+" "+
						cursor.getString(cursor.getColumnIndex("numeroCapitulo"))+":"+
						numeroVersiculo + " - ";

				textoVersiculo += sharedMessage+app.getPackageName();
			}
		}
		finally
		{
			app.fecharCursor(cursor);
		} 

		// retornando o texto
		return textoVersiculo;
	}
}
