/*
 * Base for the app's Grizzly HTTP handlers, giving subclasses one helper that labels a response as
 * UTF-8 JSON before they write it.
 */
package io.fenvovan.bla.lenguajeactual.handler;

import org.glassfish.grizzly.http.server.HttpHandler;
import org.glassfish.grizzly.http.server.Response;

public abstract class AbstractHandler extends HttpHandler
{
    // as respostas sao JSON em UTF-8
    protected void adicionarHeaders(Response response)
    {
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
    }
}
