/*
 * Runs a JDK HttpServer on a free loopback port for the whole class and checks HttpAccessor's GET,
 * POST, Basic auth and short-body handling against it. The echo handler answers with the method,
 * raw query, X-Test header, request body and authenticated user joined by single spaces, so each
 * assertion reads back what the request carried. A missing query or header shows as "null", and a
 * missing body or user as nothing, which is why several expected strings end in spaces.
 */
package org.elteren.service.accessor.http;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpAccessorTest {

    private static HttpServer server;
    private static String base;

    /** Echoes the method, raw query, the X-Test header and the body; /secure also needs Basic auth; /cut drops the connection mid-body. */
    @BeforeClass
    public static void setUp() throws IOException {
        // Port 0 lets the system pick a free port; base reads it back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpHandler echo = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                // The "\A" delimiter makes the scanner return the whole body as one token; an
                // empty body has no token, hence the hasNext check.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                String body = scanner.hasNext() ? scanner.next() : "";
                // Only the /secure context has an authenticator, so on /echo the principal is null
                // and the user part is empty.
                String user = ex.getPrincipal() != null ? ex.getPrincipal().getUsername() : "";
                byte[] reply = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                        + ex.getRequestHeaders().getFirst("X-Test") + " " + body + " " + user).getBytes("UTF-8");
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        };
        server.createContext("/echo", echo);
        // Same handler behind Basic auth in realm "linkdata"; only the one user and password pair
        // below passes, any other request gets 401 before the handler runs.
        server.createContext("/secure", echo).setAuthenticator(new BasicAuthenticator("linkdata") {
            @Override
            public boolean checkCredentials(String user, String password) {
                return "alice".equals(user) && "secret".equals(password);
            }
        });
        server.createContext("/cut", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Announces 100 bytes, writes 7 and closes, so the client sees the body end early.
                ex.sendResponseHeaders(200, 100);
                ex.getResponseBody().write("partial".getBytes("UTF-8"));
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void tearDown() {
        server.stop(0);
    }

    @Test
    public void getSendsEncodedQueryAndHeaders() throws Exception {
        HttpParam param = new HttpParam();
        param.addParam("q", "a b&c");
        param.addParam("n", "1");
        HttpHeader header = new HttpHeader();
        header.addHeader("X-Test", "yes");

        // "a b&c" is form-encoded: the space becomes + and the & becomes %26 so it can't split the
        // parameter; parameters keep the order they were added in.
        assertEquals("GET q=a+b%26c&n=1 yes  ", new HttpAccessor().getResponseContent(Method.GET, base + "/echo", param, header));
        // Without params or headers the query and X-Test both echo as null.
        assertEquals("GET null null  ", new HttpAccessor().getResponseContent(Method.GET, base + "/echo", null));
    }

    @Test
    public void postSendsFormParameters() throws Exception {
        HttpParam param = new HttpParam();
        param.addParam("name", "山田 花子");
        param.addParam("city", "京都市");
        HttpHeader header = new HttpHeader();
        header.addHeader("X-Test", "form");

        // Note the argument order here is URL then method, the reverse of getResponseContent.
        HttpResponse response = new HttpAccessor().getHttpResponse(base + "/echo", Method.POST, param, header);
        assertEquals(200, response.getStatusCode());
        // the form is encoded in UTF-8, as GET queries are
        assertEquals("POST null form name=%E5%B1%B1%E7%94%B0+%E8%8A%B1%E5%AD%90&city=%E4%BA%AC%E9%83%BD%E5%B8%82 ", response.getContent());
    }

    @Test
    public void credentialsAnswerTheServersChallenge() throws Exception {
        HttpAccessor accessor = new HttpAccessor();
        HttpResponse response = accessor.getHttpResponse(base + "/secure", Method.GET, null, null, new HttpCredential("alice", "secret"));
        assertEquals(200, response.getStatusCode());
        assertEquals("GET null null  alice", response.getContent());

        // The earlier success on this same accessor doesn't carry over: no credential and a wrong
        // password both get 401.
        assertEquals(401, accessor.getHttpResponse(base + "/secure", Method.GET, null, null).getStatusCode());
        assertEquals(401, accessor.getHttpResponse(base + "/secure", Method.GET, null, null, new HttpCredential("alice", "wrong")).getStatusCode());
    }

    @Test(expected = IOException.class)
    public void bodyCutOffByTheServerIsAnError() throws Exception {
        // The body announced as 100 bytes stops after 7, and the accessor must report that as an
        // IOException.
        new HttpAccessor().getResponseContent(Method.GET, base + "/cut", null);
    }
}
