package org.elteren.service.accessor.http;

/**
 * HTTPレスポンスクラス.
 */
public class HttpResponse {

    /** ステータスコード. */
    private int statusCode;

    /** 内容. */
    private String content;

    /**
     * ステータスコードを取得する.
     * @return ステータスコード
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * ステータスコードを設定する.
     * @param statusCode ステータスコード
     */
    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 内容を取得する.
     * @return 内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 内容を設定する.
     * @param content 内容
     */
    public void setContent(final String content) {
        this.content = content;
    }
}
