/*
 * Exercises the HTTP endpoints end to end against the server the application starts, after the
 * database copy and server start have finished. Each test sends a JSON body through chamar and
 * reads the reply with org.json, checking values held in the sample database: 66 books, 150
 * chapters of Salmos, and a small Génesis 1 whose verses contain "luz". Search tests look for the
 * MARCA markup around matches. Sharing is checked through the intents Robolectric records as
 * started on the application. One test changes a verse's highlight and puts it back.
 */
package io.fenvovan.bla.lenguajeactual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The eight handlers over HTTP, as MyApplication registers them on 7878. */
@RunWith(RobolectricTestRunner.class)
public class HandlerTest extends AppTestBase {

    /**
     * Opening tag placed before each search match; it closes with </b>, so expected texts are
     * built as MARCA + word + "</b>".
     */
    private static final String MARCA = "<b class=\"red\">";

    @Before
    public void prontos() throws Exception {
        aguardar();
    }

    /**
     * Suits only replies that are JSON objects; the cases that answer with an empty body call
     * chamar directly, since parsing "" would throw.
     */
    private static JSONObject post(String caminho, String json) throws Exception {
        return new JSONObject(chamar(caminho, json));
    }

    /**
     * The code is an int, so building the body by concatenation needs no escaping.
     */
    private static JSONObject detalhe(int codigoVersiculo) throws Exception {
        return post("/detalharVersiculo", "{\"codigoVersiculo\":" + codigoVersiculo + "}");
    }

    @Test
    public void livrosListsAllBooksInOrder() throws Exception {
        // A null body makes chamar send a GET.
        JSONArray livros = new JSONObject(chamar("/livros", null)).getJSONArray("dados");
        assertEquals(66, livros.length());
        assertEquals("Génesis", livros.getJSONObject(0).getString("titulo"));
        assertEquals("Apocalipsis", livros.getJSONObject(65).getString("titulo"));
        // The last entry, at index 65, has numero 66, so book numbers count from 1.
        assertEquals(66, livros.getJSONObject(65).getInt("numero"));
    }

    @Test
    public void capitulosListsTheBooksChapters() throws Exception {
        // In this data, book 19 is Salmos, and its chapters come in order: the one at index 149
        // has numero 150.
        JSONObject resposta = post("/capitulos", "{\"codigoLivro\":19}");
        assertEquals("Salmos", resposta.getString("titulo_livro"));
        JSONArray capitulos = resposta.getJSONArray("dados");
        assertEquals(150, capitulos.length());
        assertEquals(150, capitulos.getJSONObject(149).getInt("numero"));
    }

    @Test
    public void versiculosGiveVersesHeadingsAndMarkEveryCasing() throws Exception {
        // Chapter code 1 is Génesis 1; "luz" is searched within it.
        JSONObject resposta = post("/versiculos", "{\"codigoCapitulo\":1,\"textoBusca\":\"luz\"}");
        assertEquals("Génesis 1", resposta.getString("titulo"));
        assertEquals("1", resposta.getString("codigoLivro"));
        // The second heading, at index 1, sits at posicao 4.
        assertEquals(4, resposta.getJSONArray("titulos").getJSONObject(1).getInt("posicao"));
        JSONArray versiculos = resposta.getJSONArray("dados");
        assertEquals(5, versiculos.length());
        // Matching ignores case but keeps the verse's own spelling: "Luz" and both "luz" are
        // wrapped, so every occurrence in verse index 2 is marked.
        assertEquals(MARCA + "Luz</b> para la mesa, " + MARCA + "luz</b> para el patio y " + MARCA
                + "luz</b> para el camino.", versiculos.getJSONObject(2).getString("texto"));
        // Even the all-capitals "LUZ" at the end of verse index 4 is marked.
        assertTrue(versiculos.getJSONObject(4).getString("texto").endsWith("apagó la " + MARCA + "LUZ</b>."));
        assertFalse(versiculos.getJSONObject(1).getString("texto").contains(MARCA));
    }

    @Test
    public void emptyResultsAndAbsentSearch() throws Exception {
        // An unknown book answers with an empty body rather than a JSON object with an empty list.
        assertEquals("", chamar("/capitulos", "{\"codigoLivro\":999}"));
        // Chapter 3 with an empty textoBusca likewise answers with an empty body.
        assertEquals("", chamar("/versiculos", "{\"codigoCapitulo\":3,\"textoBusca\":\"\"}"));
        // A search with no match still answers with JSON, with count 0.
        assertEquals(0, post("/busca", "{\"textoBusca\":\"zzz\"}").getInt("count"));
        // a chapter asked for without textoBusca is read unmarked
        JSONArray versiculos = post("/versiculos", "{\"codigoCapitulo\":1}").getJSONArray("dados");
        // The same chapter 1 as above, where verse index 2 held three marks, now comes back plain.
        assertEquals(5, versiculos.length());
        assertFalse(versiculos.getJSONObject(2).getString("texto").contains(MARCA));
    }

    @Test
    public void detalharSalvarNotaAndHighlight() throws Exception {
        // Verse code 3 is Génesis 1:3; it starts without a highlight.
        JSONObject resposta = detalhe(3);
        assertEquals("Génesis 1:3", resposta.getString("titulo"));
        assertFalse(resposta.getJSONArray("dados").getJSONObject(0).getBoolean("destaque"));

        // The ñ in the note checks that UTF-8 survives the request, the database and the reply.
        post("/salvarNota", "{\"codigoVersiculo\":3,\"textoNota\":\"Nota: ñandú\"}");
        assertEquals("Nota: ñandú", detalhe(3).getJSONArray("dados").getJSONObject(0).getString("anotacao"));

        // Highlight toggles: the first call sets destaque and the second clears it, leaving the
        // verse as the test found it.
        post("/highlight", "{\"codigoVersiculo\":3}");
        assertTrue(detalhe(3).getJSONArray("dados").getJSONObject(0).getBoolean("destaque"));
        post("/highlight", "{\"codigoVersiculo\":3}");
        assertFalse(detalhe(3).getJSONArray("dados").getJSONObject(0).getBoolean("destaque"));
    }

    @Test
    public void buscaGroupsChaptersByBookAndStripsQuotes() throws Exception {
        // The apostrophe is stripped, so this searches "camino"; the answer reports count 4
        // grouped under 3 books.
        JSONObject resposta = post("/busca", "{\"textoBusca\":\"cam'ino\"}");
        assertEquals(4, resposta.getInt("count"));
        JSONArray livros = resposta.getJSONArray("dados");
        assertEquals(3, livros.length());
        assertEquals("Génesis", livros.getJSONObject(0).getString("tituloLivro"));
        assertEquals(2, livros.getJSONObject(0).getJSONArray("capitulos").length());
        // The third book's first chapter carries code 998.
        assertEquals(998, livros.getJSONObject(2).getJSONArray("capitulos").getJSONObject(0).getInt("codigoCapitulo"));
    }

    @Test
    public void compartilharSendsTheVerseOrTheWholeChapter() throws Exception {
        // The expected share text ends with the shareMessage string followed by the package name.
        String mensagem = app.getString(R.string.shareMessage) + "io.fenvovan.bla.lenguajeactual";
        // A single verse is sent quoted, then its reference (verse code 12 is Juan 1:1), then the
        // message, joined by " - ".
        post("/compartilhar", "{\"codigoVersiculo\":12,\"todoCapitulo\":false}");
        // The handler's share starts an activity on the application, so the intent is read from
        // the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("\"En este capítulo de muestra se cuenta una historia sencilla.\" - Juan 1:1 - " + mensagem,
                intent.getStringExtra(Intent.EXTRA_TEXT));

        post("/compartilhar", "{\"codigoVersiculo\":10,\"todoCapitulo\":true}");
        assertEquals("\" 1 Feliz quien elige el buen camino y escucha consejo."
                + " 2 Es como un árbol junto al agua, que da fruto a su tiempo."
                + " 3 El mal camino, en cambio, se pierde como polvo en el viento. \" - Salmos 1 - " + mensagem,
                shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
