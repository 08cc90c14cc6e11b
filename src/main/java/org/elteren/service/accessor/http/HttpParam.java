/*
 * Collects name/value pairs in the order they are added. It can hand out the list itself or render
 * the pairs as one URL-encoded query string.
 */
package org.elteren.service.accessor.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTPパラメータクラス.
 */
public class HttpParam {

    /** クエリ文字列の文字コード. */
    static final String ENCODING = "UTF-8";

    /** パラメータリスト. */
    private List<NameValuePair> paramList = new ArrayList<>();

    /**
     * パラメータを追加する.
     * @param key キー
     * @param value 値
     */
    public void addParam(final String key, final String value) {
        // Duplicate keys are kept as separate pairs, so adding key k with values a and then b
        // yields k=a&k=b.
        paramList.add(new BasicNameValuePair(key, value));
    }

    /**
     * パラメータリストを取得する.
     * @return パラメータリスト
     */
    public List<NameValuePair> getParamList() {
        // Returns the internal list, not a copy, so anything the caller adds or removes shows up
        // in later query strings.
        return paramList;
    }

    /**
     * URLエンコードしたクエリ文字列(k=v&amp;...)を取得する.
     * @return クエリ文字列
     */
    public String getQueryString() {
        // Pairs are joined with & in the order they were added, and each name and value is encoded
        // in UTF-8. For example, q with value "a b" becomes q=a+b, and an empty list gives an
        // empty string.
        return URLEncodedUtils.format(paramList, ENCODING);
    }
}
