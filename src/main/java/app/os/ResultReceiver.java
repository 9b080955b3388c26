/*
 * Parcelable wrapper around an IResultReceiver binder. Writing it to a parcel lazily creates a
 * LocalReceiver, whose send calls route into this object's b hook, and then writes that binder.
 * Reading it back gives either the same in-process receiver or a proxy to a remote one.
 */
package app.os;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {

        @Override // android.os.Parcelable.Creator
        public ResultReceiver createFromParcel(Parcel source) {
            return new ResultReceiver(source);
        }

        @Override // android.os.Parcelable.Creator
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    public IResultReceiver receiver;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Does nothing here. The class is not final, so a subclass can override this to handle results
     * that arrive through LocalReceiver.send.
     */
    public void b(int resultCode, Bundle resultData) {
    }

    public ResultReceiver(Parcel in) {
        IBinder binder = in.readStrongBinder();
        IResultReceiver remoteReceiver;
        if (binder == null) {
            // A null binder leaves receiver null, and a later writeToParcel then creates a
            // LocalReceiver.
            remoteReceiver = null;
        } else {
            // Use the in-process implementation when there is one, otherwise wrap the binder in a proxy
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            remoteReceiver = localInterface != null && localInterface instanceof IResultReceiver
                    ? (IResultReceiver) localInterface
                    : IResultReceiver.Stub.asInterface(binder);
        }
        this.receiver = remoteReceiver;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The lock ensures concurrent writes create at most one LocalReceiver, so every parcel
        // carries the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new LocalReceiver();
            }
            dest.writeStrongBinder(this.receiver.asBinder());
        }
    }

    public class LocalReceiver extends IResultReceiver.Stub {
        public LocalReceiver() {
        }

        @Override
        public void send(int resultCode, Bundle resultData) {
            b(resultCode, resultData);
        }
    }
}
