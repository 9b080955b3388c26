package jp.symetix.streaming.core.model.response

import h.h.a.k_2

data class OnSaleDateTime(
    @k_2(name = "content") val content: List<Content>?,
    @k_2(name = "state") val state: String?,
    @k_2(name = "hash") val hash: String?
) {
    fun getContentFollowLanguage(currentLanguage: String): Content? {
        // If several entries share the language, the last one wins; returns null when none match
        // or content is null.
        return content?.findLast { it.language == currentLanguage }
    }

    fun isShow(): Boolean {
        return state == StateVisibility.SHOW.value
    }
}
