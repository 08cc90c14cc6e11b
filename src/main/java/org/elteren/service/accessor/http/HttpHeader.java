package org.elteren.service.accessor.http;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * HTTPヘッダクラス.
 */
public class HttpHeader {

    /** マップ. */
    private Map<String, String> map = new HashMap<>();

    /**
     * 変数を追加する。.
     * @param key  キー
     * @param value 値
     */
    public void addHeader(final String key, final String value) {
        if (!map.containsKey(key.toLowerCase())) {
            map.put(key.toLowerCase(), value);
        }
    }

    /**
     * 変数が存在するか判定する。.
     * @param key キー
     * @return true:存在する false:存在しない
     */
    public boolean hasHeader(final String key) {
        if (map.containsKey(key.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * キーから値を取り出す。.
     * @param key キー
     * @return 値
     */
    public String getHeader(final String key) {
        return map.get(key.toLowerCase());
    }

    /**
     * すべての値を取り出す。.
     * @return マップのエントリ
     */
    public Set<Map.Entry<String, String>> getEntries() {
        return map.entrySet();
    }
}
