package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

/**
 * @Property title タイトル
 * @Property header ヘッダー
 * @Property body メイン情報
 * @Property footer フッター
 * @Property help_text ヘルプテキスト
 * @Property version バージョン
 */
data class MasterInfoApi(
    @Json(name = "title") var title: List<Content>? = null,
    @Json(name = "header") var header: List<Content>? = null,
    @Json(name = "body") var body: List<Content>? = null,
    @Json(name = "footer") var footer: List<Content>? = null,
    @Json(name = "help_text") var helpText: List<Content>? = null,
    @Json(name = "version") var version: Int = 0
)
