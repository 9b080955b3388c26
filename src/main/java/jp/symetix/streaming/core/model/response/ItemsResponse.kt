package jp.symetix.streaming.core.model.response

import h.h.a.k_2

/**
 * items may be null, which is distinct from an empty list, so check both.
 */
class ItemsResponse<T>(
    @k_2(name = "items") val items: List<T>?
)
