/*
 * Moshi-mapped date parts and labels, which two getters join into display strings.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class ViewAtContent(
    @Json(name = "origin_date_time")
    val originDateTime: String?,

    @Json(name = "year_label")
    val yearLabel: String?,

    @Json(name = "month_label")
    val monthLabel: String?,

    @Json(name = "day_label")
    val dayLabel: String?,

    @Json(name = "year")
    val year: String?,

    @Json(name = "month")
    val month: String?,

    @Json(name = "day")
    val day: String?,

    @Json(name = "day_of_week")
    val dayOfWeek: String?,

    @Json(name = "time")
    val time: String?
) {
    /**
     * Joins month, monthLabel, day and dayLabel without separators, e.g. "4","/","12","" gives
     * "4/12"; a null part prints "null".
     */
    val monthDayDisplay: String
        get() = "$month$monthLabel$day$dayLabel"

    /**
     * Same scheme: year followed by yearLabel.
     */
    val yearDisplay: String
        get() = "$year$yearLabel"
}
