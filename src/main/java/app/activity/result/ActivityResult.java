/*
 * Parcelable pair of an int result code and an optional Intent, rebuilt from a parcel through
 * CREATOR or the Parcel constructor.
 */
package app.activity.result;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable {
    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {

        @Override // android.os.Parcelable.Creator
        public ActivityResult createFromParcel(Parcel source) {
            return new ActivityResult(source);
        }

        @Override // android.os.Parcelable.Creator
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };
    public final Intent data;
    public final int resultCode;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityResult");
        sb.append("{");
        sb.append("resultCode=");
        int i = this.resultCode;
        // Maps -1 to "RESULT_OK", 0 to "RESULT_CANCELED" and any other code to its digits; for
        // example, 5 prints as "5".
        sb.append(i != -1 ? i != 0 ? String.valueOf(i) : "RESULT_CANCELED" : "RESULT_OK");
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        // An int presence flag comes before the Intent, so null data writes only a 0. The Parcel
        // constructor must read the fields in this same order.
        dest.writeInt(this.data == null ? 0 : 1);
        Intent intent = this.data;
        if (intent != null) {
            intent.writeToParcel(dest, flags);
        }
    }

    public ActivityResult(Parcel in) {
        this.resultCode = in.readInt();
        // A 0 flag gives null data and consumes no more bytes. Reading in any order other than
        // writeToParcel's would misread the stream.
        this.data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
    }
}
