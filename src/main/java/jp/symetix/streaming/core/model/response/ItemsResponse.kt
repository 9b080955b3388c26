/*
 * Wraps a JSON "items" array of any element type; the list may be null.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

class ItemsResponse<T>(
    @Json(name = "items") val items: List<T>?
)
