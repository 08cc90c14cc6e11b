package org.elteren.service.accessor.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContextBuilder;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.log4j.Logger;

/**
 * HTTPアクセスクラス.
 */
public class HttpAccessor {

    /** ロガー. */
    private static final Logger LOGGER = Logger.getLogger(HttpAccessor.class);

    /**
     * リクエストを送信して返り値を文字列で取得する.
     * @param method HTTPメソッド
     * @param uri URI
     * @param param パラメータ
     * @return 返り値
     * @throws KeyManagementException 例外
     * @throws NoSuchAlgorithmException 例外
     * @throws ClientProtocolException 例外
     * @throws IOException 例外
     * @throws KeyStoreException 例外
     */
    public String getResponseContent(final Method method, final String uri, final HttpParam param)
            throws KeyManagementException, NoSuchAlgorithmException,
            ClientProtocolException, IOException, KeyStoreException {
        return getResponseContent(method, uri, param, null);
    }

    /**
     * リクエストを送信して返り値を文字列で取得する.
     * @param method HTTPメソッド
     * @param uri URI
     * @param param パラメータ
     * @param header HTTPヘッダ
     * @return 返り値
     * @throws KeyManagementException 例外
     * @throws NoSuchAlgorithmException 例外
     * @throws ClientProtocolException 例外
     * @throws IOException 例外
     * @throws KeyStoreException 例外
     */
    public String getResponseContent(final Method method, final String uri, final HttpParam param, final HttpHeader header)
            throws KeyManagementException, NoSuchAlgorithmException,
            ClientProtocolException, IOException, KeyStoreException {
        return getResponseContent(method, uri, param, header, null);
    }

    /**
     * リクエストを送信して返り値を文字列で取得する.
     * @param method HTTPメソッド
     * @param uri URI
     * @param param パラメータ
     * @param header HTTPヘッダ
     * @param credential クレデンシャル
     * @return 返り値
     * @throws KeyManagementException 例外
     * @throws NoSuchAlgorithmException 例外
     * @throws ClientProtocolException 例外
     * @throws IOException 例外
     * @throws KeyStoreException 例外
     */
    public String getResponseContent(final Method method, final String uri, final HttpParam param, final HttpHeader header, final HttpCredential credential)
            throws KeyManagementException, NoSuchAlgorithmException,
            ClientProtocolException, IOException, KeyStoreException {
        return getHttpResponse(uri, method, param, header, credential).getContent();
    }

    /**
     * 返り値をHTTPレスポンスで取得する.
     * @param uri URI
     * @param method HTTPメソッド
     * @param param パラメータ
     * @param header HTTPヘッダ
     * @return HTTPレスポンス
     * @throws KeyManagementException 例外
     * @throws NoSuchAlgorithmException 例外
     * @throws ClientProtocolException 例外
     * @throws IOException 例外
     * @throws KeyStoreException 例外
     */
    public HttpResponse getHttpResponse(final String uri, final Method method, final HttpParam param, final HttpHeader header)
            throws KeyManagementException, NoSuchAlgorithmException,
            ClientProtocolException, IOException, KeyStoreException {
        return getHttpResponse(uri, method, param, header, null);
    }

    /**
     * 返り値をHTTPレスポンスで取得する.
     * @param uri URI
     * @param method HTTPメソッド
     * @param param パラメータ
     * @param header HTTPヘッダ
     * @param credential クレデンシャル
     * @return HTTPレスポンス
     * @throws KeyManagementException 例外
     * @throws NoSuchAlgorithmException 例外
     * @throws ClientProtocolException 例外
     * @throws IOException 例外
     * @throws KeyStoreException 例外
     */
    public HttpResponse getHttpResponse(final String uri, final Method method, final HttpParam param, final HttpHeader header, final HttpCredential credential)
            throws KeyManagementException, NoSuchAlgorithmException,
            ClientProtocolException, IOException, KeyStoreException {

        HttpResponse result = new HttpResponse();
        CloseableHttpResponse response = null;

        CloseableHttpClient client = getWrapDefaultHttpClient(credential);
        try {
            if (client != null) {
                if (method == Method.GET) {
                    String query = param != null ? param.getQueryString() : "";
                    String tmpUri = uri;
                    if (StringUtils.isNotBlank(query)) {
                        tmpUri += "?" + query;
                    }
                    HttpGet httpGet = new HttpGet(tmpUri);
                    if (header != null) {
                        for (Map.Entry<String, String> entry : header.getEntries()) {
                            httpGet.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    response = client.execute(httpGet);
                } else if (method == Method.POST) {
                    HttpPost httpPost = new HttpPost(uri);
                    if (header != null) {
                        for (Map.Entry<String, String> entry : header.getEntries()) {
                            httpPost.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param.getParamList(), HttpParam.ENCODING);
                    httpPost.setEntity(entity);
                    response = client.execute(httpPost);
                }
            }

            result.setStatusCode(response.getStatusLine().getStatusCode());
            result.setContent(getResponseContent(response));

        } finally {

            client.close();
        }

        return result;
    }

    /**
     * レスポンスを文字列で取得する.
     * @param response HTTPレスポンス
     * @return 文字列
     * @throws IOException 読み込みに失敗した場合
     */
    private String getResponseContent(final org.apache.http.HttpResponse response) throws IOException {

        BufferedReader rd = null;
        try {
            rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IllegalStateException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        }
        return "";
    }

    /**
     * ラップしたHTTPクライアントを取得する.
     * @param credential クレデンシャル
     * @return HTTPクライアント
     * @throws NoSuchAlgorithmException 例外
     * @throws KeyManagementException 例外
     * @throws KeyStoreException 例外
     */
    private static CloseableHttpClient getWrapDefaultHttpClient(final HttpCredential credential) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {

        /* 接続先の証明書はJVMのトラストストアで、ホスト名は証明書で検証する */
        SSLContextBuilder builder = SSLContexts.custom();
        builder.useTLS();
        builder.loadTrustMaterial(null);

        SSLContext sslContext = builder.build();
        SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext);

        Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create()
                .register("https", sslsf)
                .register("http", new PlainConnectionSocketFactory())
                .build();

        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
        HttpClientBuilder clientBuilder = HttpClients.custom();
        if (credential != null) {
            CredentialsProvider credsProvider = new BasicCredentialsProvider();
            credsProvider.setCredentials(new AuthScope(AuthScope.ANY),
                    new UsernamePasswordCredentials(credential.getUsername(), credential.getPassword()));
            clientBuilder.setDefaultCredentialsProvider(credsProvider);
        }

        return clientBuilder.setConnectionManager(cm).build();
    }
}
