package org.elteren.service.accessor.http;

/**
 * HTTPクレデンシャルクラス.
 */
public class HttpCredential {

    /** ユーザ名. */
    private String username;

    /** パスワード. */
    private String password;

    /**
     * コンストラクタ.
     * @param username ユーザ名
     * @param password パスワード
     */
    public HttpCredential(final String username, final String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * ユーザ名を取得する.
     * @return ユーザ名
     */
    public String getUsername() {
        return username;
    }

    /**
     * パスワードを取得する.
     * @return パスワード
     */
    public String getPassword() {
        return password;
    }
}
