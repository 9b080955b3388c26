// Stand-in names for moshi's @Json annotation as the Kotlin models import it (h.h.a.k_2 and
// h.h.a.Json): aliases of com.squareup.moshi.Json, so moshi reads the names; no behaviour of their own.
package h.h.a

typealias k_2 = com.squareup.moshi.Json
typealias Json = com.squareup.moshi.Json
