/*
 * Chapter entry mapped from the start_at and title JSON keys and parcelled by hand in that same
 * field order.
 */
package jp.symetix.streaming.core.model.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ChapterApi(

    @Json(name = "start_at")
    var start_at: Long = 0,

    @Json(name = "title")
    var title: String

) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(start_at)
        dest.writeString(title)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChapterApi> = object : Parcelable.Creator<ChapterApi> {
            // Must read fields in writeToParcel's order; the !! throws NullPointerException if the
            // parcel holds a null title.
            override fun createFromParcel(source: Parcel): ChapterApi = ChapterApi(source.readLong(), source.readString()!!)
            override fun newArray(size: Int): Array<ChapterApi?> = arrayOfNulls(size)
        }
    }
}
