package jp.symetix.streaming.core.model.response

import h.h.a.k_2

/**
 * @Property title タイトル
 * @Property header ヘッダー
 * @Property body メイン情報
 * @Property footer フッター
 * @Property help_text ヘルプテキスト
 * @Property version バージョン
 */
data class MasterInfoApi(
    @k_2(name = "title") var title: List<Content>? = null,
    @k_2(name = "header") var header: List<Content>? = null,
    @k_2(name = "body") var body: List<Content>? = null,
    @k_2(name = "footer") var footer: List<Content>? = null,
    @k_2(name = "help_text") var helpText: List<Content>? = null,
    @k_2(name = "version") var version: Int = 0
)
