/*
 * Flips the highlight flag of the verse named by codigoVersiculo in a POST JSON body and answers
 * {"dados":"ok"}.
 */
package io.fenvovan.bla.lenguajeactual.handler;

import android.database.sqlite.SQLiteDatabase;

import io.fenvovan.bla.lenguajeactual.DataBaseHelper;
import io.fenvovan.bla.lenguajeactual.MyApplication;

import java.io.Reader;

import org.glassfish.grizzly.http.Method;
import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.Response;
import org.json.JSONObject;

public class HighlightHandler extends AbstractHandler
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
        	
        	// obtem o banco para consulta
			DataBaseHelper dbHelper = app.getDbHelper();
        	
        	// executa query
			String sql="update versiculo set destaque = not destaque where codigo = ?";

			// SQLite's NOT turns 0 into 1 and any non-zero value into 0, so each call toggles; the
			// reply is ok even when no row has that codigo.
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			// A missing codigoVersiculo throws from get before any update runs.
			db.execSQL(sql, new Object[]{jsonPost.get("codigoVersiculo")});
			
			JSONObject resposta = new JSONObject();
			resposta.put("dados", "ok");
			response.getNIOWriter().write(resposta.toString());
			
        }
	}
}
