package org.elteren.service.accessor.http;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * リモートアクセスパラメータクラス
 *
 */
public class RemoteAccessParam {
    /** URL. */
    private String url;

    /** メソッド. */
    private Method method;

    /** ファイルリスト. */
    private List<File> fileList;

    /** リクエストヘッダマップ. */
    private Map<String, List<String>> requestHeaderMap;

    /** パラメータマップ. */
    private Map<String, List<String>> parameterMap;

    /** マルチかどうか. */
    private boolean isMultiPart;

    /**
     * メソッドの列挙子.
     *
     */
    public enum Method {
        /** Get メソッド. */
        GET,
        /** Post メソッド. */
        POST
    }

    /**
     * URLを返す.
     * @return URL
     */
    public String getUrl() {
        if (url == null) {
            return "";
        }
        return url;
    }

    /**
     * URLを設定する.
     * @param url URL
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * メソッドを取得する.
     * @return メソッド
     */
    public Method getMethod() {
        if (method == null) {
            return Method.GET;
        }
        return method;
    }

    /**
     * メソッドを設定する.
     * @param method メソッド
     */
    public void setMethod(final Method method) {
        this.method = method;
    }

    /**
     * ファイルリストを返す.
     * @return ファイルリスト
     */
    public List<File> getFileList() {
        if (fileList == null) {
            fileList = new ArrayList<File>();
        }
        return fileList;
    }

    /**
     * ファイルリストを設定する.
     * @param fileList ファイルリスト
     */
    public void setFileList(final List<File> fileList) {
        this.fileList = fileList;
    }

    /**
     * ファイルを追加する.
     * @param file ファイル
     */
    public void mergeFile(final File file) {
        getFileList().add(file);
    }

    /**
     * ヘッダマップを返す.
     * @return ヘッダマップ
     */
    public Map<String, List<String>> getRequestHeaderMap() {
        if (requestHeaderMap == null) {
            requestHeaderMap = new HashMap<String, List<String>>();
        }
        return requestHeaderMap;
    }

    /**
     * ヘッダマップを設定する.
     * @param requestHeaderMap 　ヘッダマップ
     */
    public void setRequestHeaderMap(final Map<String, List<String>> requestHeaderMap) {
        this.requestHeaderMap = requestHeaderMap;
    }

    /**
     * リクエストヘッダをマージする.
     * @param headerKey ヘッダー名
     * @param value 値
     */
    public void mergeRequestHeader(final String headerKey, final String value) {
        List<String> valueList = new ArrayList<String>();
        valueList.add(value);
        mergeRequestHeader(headerKey, valueList);
    }

    /**
     * リクエストヘッダーをマージする.
     * @param headerKey ヘッダー名
     * @param valueList 値リスト
     */
    public void mergeRequestHeader(final String headerKey, final List<String> valueList) {
        getRequestHeaderMap().put(headerKey, valueList);
    }

    /**
     * パラメータマップを返す.
     * @return パラメータマップ
     */
    public Map<String, List<String>> getParameterMap() {
        if (parameterMap == null) {
            parameterMap = new HashMap<String, List<String>>();
        }
        return parameterMap;
    }

    /**
     * パラメータをマージする.
     * @param parameterKey パラメータキー
     * @param value 値
     */
    public void mergeParameter(final String parameterKey, final String value) {
        List<String> valueList = new ArrayList<String>();
        valueList.add(value);
        mergeParameter(parameterKey, valueList);
    }

    /**
     * パラメータをマージする.
     * @param parameterKey パラメータキー
     * @param valueList 値リスト
     */
    public void mergeParameter(final String parameterKey, final List<String> valueList) {
        getParameterMap().put(parameterKey, valueList);
    }

    /**
     * パラメータマップを設定する.
     * @param parameterMap パラメータマップ
     */
    public void setParameterMap(final Map<String, List<String>> parameterMap) {
        this.parameterMap = parameterMap;
    }

    /**
     * マルチかどうか.
     * @return 判定
     */
    public boolean isMultiPart() {
        return isMultiPart;
    }

    /**
     * マルチかどうかを設定する.
     * @param isMultiPart マルチ状態
     */
    public void setMultiPart(final boolean isMultiPart) {
        this.isMultiPart = isMultiPart;
    }
}
