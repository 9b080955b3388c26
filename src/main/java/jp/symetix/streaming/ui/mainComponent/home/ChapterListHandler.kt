/*
 * Replaces owner.chapterApis with the chapter list from a successful response and multiplies each
 * start_at by 1000000 in place, so 5 becomes 5000000. It then shows the chapter controls only when
 * the list is non-empty; null data leaves the list empty and hides them.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result
import jp.symetix.streaming.core.model.response.ChapterApi
import jp.symetix.streaming.core.model.response.ResultsResponse

@Suppress("UNCHECKED_CAST")
fun ChapterListHandler(owner: HomeFragment): (Result.Success<*>) -> Unit {
    return {
        owner.chapterApis.clear()
        ((it.data as ResultsResponse<*>).data as List<ChapterApi>?)?.let {
            owner.chapterApis.addAll(it)
        }

        owner.chapterApis.map {
            it.start_at *= 1000000
        }

        owner.binding.playerControls.setChapterVisible(owner.chapterApis.isNotEmpty())
    }
}
