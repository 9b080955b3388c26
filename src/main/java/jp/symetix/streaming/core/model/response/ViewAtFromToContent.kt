/*
 * Holds a date range that Moshi reads from snake_case JSON keys, and builds display text by
 * joining the stored number and label strings. No date parsing happens here.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class ViewAtFromToContent(
    @Json(name = "origin_date_time_from") val originDateTimeFrom: String?,
    @Json(name = "origin_date_time_to") val originDateTimeTo: String?,
    @Json(name = "year_label") val yearLabel: String?,
    @Json(name = "month_label") val monthLabel: String?,
    @Json(name = "day_label") val dayLabel: String?,
    @Json(name = "year") val year: String?,
    @Json(name = "month_from") val monthFrom: String?,
    @Json(name = "day_from") val dayFrom: String?,
    @Json(name = "day_of_week_from") val dayOfWeekFrom: String?,
    @Json(name = "month_to") val monthTo: String?,
    @Json(name = "day_to") val dayTo: String?,
    @Json(name = "day_of_week_to") val dayOfWeekTo: String?,
    @Json(name = "custom_text") val customText: String?
) {
    /**
     * Puts each label after its number. For example, monthFrom "4", monthLabel "M", dayFrom "10"
     * and dayLabel "D" give "4M10D". A null field is written as the text "null".
     */
    fun getMonthDayFrom(): String {
        return "$monthFrom$monthLabel$dayFrom$dayLabel"
    }

    /**
     * Uses the same month and day labels as the start date, prefixed with "~ ".
     */
    fun getMonthDayTo(): String {
        return "~ $monthTo$monthLabel$dayTo$dayLabel"
    }

    fun getYearDisplay(): String {
        return year + this.yearLabel
    }

    /**
     * Only null counts as absent, so an empty customText still returns true.
     */
    fun isCustomText(): Boolean {
        return customText != null
    }
}
