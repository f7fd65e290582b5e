/*
 * Handles the search POST. It reads a JSON body with textoBusca and finds each distinct book and
 * chapter whose verses contain that text. The reply groups the matches by book and adds a count of
 * chapter rows and the original search text. Requests with other methods get only the headers.
 */
package io.fenvovan.bla.lenguajeactual.handler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.fenvovan.bla.lenguajeactual.DataBaseHelper;
import io.fenvovan.bla.lenguajeactual.MyApplication;

import java.io.Reader;

import org.glassfish.grizzly.http.Method;
import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.Response;
import org.json.JSONArray;
import org.json.JSONObject;

public class BuscaHandler extends AbstractHandler
{
    private MyApplication app = MyApplication.getInstance();

    public void service(Request request, Response response) throws Exception
    {
        adicionarHeaders(response);
        // se for post
        if (request.getMethod() == Method.POST) {
            int ch=0;
            StringBuilder postData = new StringBuilder();
            Reader in = request.getReader();
            while((ch=in.read())!=-1){
                postData.append((char) ch);
            }

            // monta o objeto json
            JSONObject jsonPost = new JSONObject(postData.toString());
            // getString throws when the key is absent, and the exception leaves service before any
            // query runs.
            String textoBusca = jsonPost.getString("textoBusca");

            // obtem o banco para consulta
            DataBaseHelper dbHelper = app.getDbHelper();

            String tituloLivroAnterior = "";
            StringBuilder strQuery = new StringBuilder();
            // DISTINCT merges several matching verses of one chapter into one row. Ordering by
            // book number keeps each book's rows together, which the grouping loop relies on, and
            // limit 101 caps count at 101.
            strQuery.append("SELECT distinct l.titulo as tituloLivro, c.titulo as tituloCapitulo, c.codigo as codigoCapitulo FROM versiculo v, capitulo c, livro l ");
            strQuery.append("WHERE v.codigo_capitulo = c.codigo and c.codigo_livro = l.codigo ");
            // remove as aspas simples do texto buscado
            strQuery.append("and v.texto like '%' || ? || '%' order by l.numero, c.numero, v.numero limit 101");

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The text is bound as a parameter with single quotes stripped first, so it's becomes
            // its.
            Cursor cursor = db.rawQuery(strQuery.toString(), new String[]{textoBusca.replaceAll("'","")});

            int count =0;
            JSONArray jsonCaps = new JSONArray();
            JSONArray jsonArray = new JSONArray();
            if(cursor.moveToFirst())
            {
                do{
                    String tituloLivro = cursor.getString(cursor.getColumnIndex("tituloLivro"));

                    // A new group opens whenever the book title changes; e.g. rows (A,1), (A,3),
                    // (B,2) give [{A,[1,3]},{B,[2]}] with count 3.
                    if(!tituloLivroAnterior.equals(tituloLivro)){
                        // dados keeps a reference to this array, so chapters appended on later
                        // rows land inside that book's group.
                        jsonCaps = new JSONArray();
                        JSONObject dados = new JSONObject();
                        dados.put("tituloLivro",tituloLivro);
                        dados.put("capitulos", jsonCaps);
                        jsonArray.put(dados);
                        tituloLivroAnterior = tituloLivro;
                    }

                    JSONObject dado = new JSONObject();
                    dado.put("codigoCapitulo", cursor.getInt(cursor.getColumnIndex("codigoCapitulo")));
                    dado.put("tituloCapitulo", cursor.getString(cursor.getColumnIndex("tituloCapitulo")));
                    jsonCaps.put(dado);

                    count ++;

                } while(cursor.moveToNext());

            }
            app.fecharCursor(cursor);
            JSONObject resposta = new JSONObject();
            resposta.put("textoBusca",textoBusca);
            resposta.put("count", count);
            resposta.put("dados", jsonArray);

            response.getNIOWriter().write(resposta.toString());
        }
    }

}
