/*
 * Answers POST requests whose JSON body names a chapter code, reading that chapter's section
 * titles and its non-empty verses (joined to chapter and book) from the local SQLite database.
 * When a search text is given, each verse wraps its matches in bold markup. It writes one JSON
 * object holding the book code, the combined book and chapter title, the verses and the titles.
 */
package io.fenvovan.bla.lenguajeactual.handler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import io.fenvovan.bla.lenguajeactual.DataBaseHelper;
import io.fenvovan.bla.lenguajeactual.MyApplication;

import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.glassfish.grizzly.http.Method;
import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.Response;
import org.json.JSONArray;
import org.json.JSONObject;

public class VersiculoHandler extends AbstractHandler {

	private MyApplication app = MyApplication.getInstance();

	@Override
	public void service(Request request, Response response) throws Exception {
		adicionarHeaders(response);
		// Any other method gets only the headers set by adicionarHeaders and an empty body.
		if(request.getMethod() == Method.POST) {
			Reader reader = request.getReader();
			StringBuilder sb = new StringBuilder();
			int c;
			// Reads the whole body one char at a time until -1; it must parse as a JSON object or
			// the JSONObject constructor throws.
			while ((c = reader.read()) != -1) {
				sb.append((char)c);
			}
			JSONObject json = new JSONObject(sb.toString());

			DataBaseHelper dbHelper = app.getDbHelper();

			// String.valueOf accepts a numeric or string "codigoCapitulo". This one-element array
			// binds the ? in both queries.
			String[] codigoCapitulo = new String[] { String.valueOf(json.get("codigoCapitulo")) };

			StringBuffer sqlVersiculo = new StringBuffer()
			.append("select v.*, c.numero as numeroCapitulo, l.titulo as tituloLivro, l.codigo as codigoLivro from versiculo v ")
			.append("inner join capitulo c on (v.codigo_capitulo=c.codigo) ")
			.append("inner join livro l on (c.codigo_livro=l.codigo) ")
			.append("where codigo_capitulo = ? and v.texto != '' order by v.codigo asc");

			SQLiteDatabase db = dbHelper.getReadableDatabase();

			JSONArray titulos = new JSONArray();
			String sqlTitulo = "select * from titulo where codigo_capitulo = ? order by posicao";

			// Titles are read first; a failure here is only logged, so the response carries
			// whatever titles were read before it.
			Cursor cursorTitulo = db.rawQuery(sqlTitulo, codigoCapitulo);
			try {
				if (cursorTitulo.moveToFirst()) {
					do {
						JSONObject obj = new JSONObject();
						obj.put("posicao", cursorTitulo.getInt(cursorTitulo.getColumnIndex("posicao")));
						obj.put("texto", cursorTitulo.getString(cursorTitulo.getColumnIndex("texto")));
						titulos.put(obj);
					} while (cursorTitulo.moveToNext());
				}
			} catch(Exception e) {
				Log.e("erro", e.toString());
			}

			Cursor cursorVersiculo = db.rawQuery(sqlVersiculo.toString(), codigoCapitulo);
			JSONArray versiculos = new JSONArray();
			String capitulo = null;
			String tituloLivro = null;
			String codigoLivro = null;

			try { 
				if (cursorVersiculo.moveToFirst()) {
					do {
						JSONObject obj = new JSONObject();
						obj.put("codigo", cursorVersiculo.getInt(cursorVersiculo.getColumnIndex("codigo")));
						obj.put("numero", cursorVersiculo.getString(cursorVersiculo.getColumnIndex("numero")));
						String texto = cursorVersiculo.getString(cursorVersiculo.getColumnIndex("texto"));
						// an absent "textoBusca" means no search
						String textoBusca = json.optString("textoBusca", null);

						// highlight the searched text in the verse
						if(textoBusca != null && !textoBusca.isEmpty()) {
							// Pattern.quote makes the search text literal, so "." or "(" match
							// themselves; searching "deus" turns "Deus é amor" into "<b
							// class=\"red\">Deus</b> é amor".
							Pattern p = Pattern.compile(Pattern.quote(textoBusca), Pattern.CASE_INSENSITIVE);
							Matcher m = p.matcher(texto);
							if(m.find()) {
								// Every case-insensitive occurrence is wrapped, keeping its own spelling.
								texto = m.replaceAll("<b class=\"red\">$0</b>");
							}
						}

						obj.put("texto", texto);
						obj.put("anotacao",cursorVersiculo.getString(cursorVersiculo.getColumnIndex("anotacao")));
						// The stored integer becomes a boolean that is true only for 1.
						obj.put("destaque", cursorVersiculo.getInt(cursorVersiculo.getColumnIndex("destaque"))==1);
						obj.put("codigo_capitulo", cursorVersiculo.getInt(cursorVersiculo.getColumnIndex("codigo_capitulo")));

						// Chapter number, book title and book code come from the joined chapter
						// and book, so they are taken from the first row only.
						if(capitulo == null) {
							capitulo = cursorVersiculo.getString(cursorVersiculo.getColumnIndex("numeroCapitulo"));
						}
						if(tituloLivro == null) {
							tituloLivro = cursorVersiculo.getString(cursorVersiculo.getColumnIndex("tituloLivro"));
						}
						if(codigoLivro == null) {
							codigoLivro = cursorVersiculo.getString(cursorVersiculo.getColumnIndex("codigoLivro"));
						}

						versiculos.put(obj);
					} while (cursorVersiculo.moveToNext());

					JSONObject obj = new JSONObject();
					obj.put("codigoLivro", codigoLivro);
					// For example, book title "Livro" and chapter "3" give "Livro 3".
					obj.put("titulo", tituloLivro + " " + capitulo);
					obj.put("dados", versiculos);
					obj.put("titulos", titulos);
					// Written only when at least one verse row exists; a chapter with no non-empty
					// verses leaves the body empty even if titles were found.
					response.getNIOWriter().write(obj.toString());
				}

			} catch(Exception e) {
				Log.e("erro", e.toString());
				// The error goes on to the caller, and the finally block still closes both
				// cursors, including the titles cursor, whose own try has no finally.
				throw e;
			} finally  {
				app.fecharCursor(cursorVersiculo);
				app.fecharCursor(cursorTitulo);
			}
		}
	}
}
