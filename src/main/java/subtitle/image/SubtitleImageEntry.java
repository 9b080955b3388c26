/*
 * Holds one subtitle image that may arrive as a Base64 string, raw bytes or a decoded Bitmap. It
 * converts lazily from string to bytes to bitmap. Before each step drops its source form, it
 * caches that form's hash, so equals can still compare entries later. Calling equals or
 * getContentHash can therefore decode the string as a side effect.
 */
package subtitle.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.log.Logger2;

import java.util.Arrays;

public final class SubtitleImageEntry {
    public String base64Data = null;
    public byte[] bytes = null;
    public Bitmap bitmap = null;
    /**
     * The flags tell a cached hash of 0 apart from one not yet computed; cachedHash covers the
     * string and contentHash the bytes.
     */
    public boolean hashComputed;
    public int cachedHash;

    public boolean contentHashComputed;
    public int contentHash;

    public SubtitleImageEntry(String data) {
        this.base64Data = data;
        this.bytes = null;
        this.hashComputed = false;
        this.contentHashComputed = false;
    }

    public SubtitleImageEntry(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.base64Data = null;
        this.bytes = null;
        this.hashComputed = false;
        this.contentHashComputed = false;
    }

    public SubtitleImageEntry(byte[] data) {
        this.base64Data = null;
        this.bytes = data;
        this.hashComputed = false;
        this.contentHashComputed = false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SubtitleImageEntry other = (SubtitleImageEntry) obj;

        // Two string-built entries compare by string hash without decoding. A string-built entry
        // against a byte-built one falls through to the content hash, which decodes the string.
        if(getStringHash() != null && other.getStringHash() != null) {
            return getStringHash().equals(other.getStringHash());
        }

        if(getContentHash() != null && other.getContentHash() != null) {
            return getContentHash().equals(other.getContentHash());
        }

        // Reached only when neither hash pair exists, as for two Bitmap-built entries. The fields
        // are read directly, so an entry not yet decoded compares unequal here.
        return this.bitmap != null && this.bitmap.sameAs(other.bitmap);
    }

    public final Integer getStringHash() {
        if (!this.hashComputed) {
            // Returns null only while no string has been hashed; once getBytes drops the string,
            // hashComputed keeps the old hash available.
            if (this.base64Data == null) {
                return null;
            }
            this.hashComputed = true;
            this.cachedHash = this.base64Data.hashCode();
        }
        return this.cachedHash;
    }

    public final Integer getContentHash() {
        if (!this.contentHashComputed) {
            if(this.bytes == null) {
                this.getBytes();
            }
            if (this.bytes == null) {
                return null;
            }
            this.contentHash = Arrays.hashCode(getBytes());
            this.contentHashComputed = true;
        }
        return this.contentHash;
    }

    public byte[] getBytes() {
        if (this.bytes == null && this.base64Data != null) {
            this.bytes = Base64.decode(this.base64Data, android.util.Base64.DEFAULT);
            // dispose the string
            this.getStringHash();
            this.base64Data = null;
        }
        return this.bytes;
    }

    public Bitmap getBitmap() {
        if (this.bitmap == null) {
            this.getBytes(); // get byte data from string if required
            // Needs bytes or a Base64 string to be present; afterward the bytes are cleared and
            // only their content hash remains.
            this.bitmap = BitmapFactory.decodeByteArray(this.bytes, 0, this.bytes.length);
            if (this.bitmap == null) {
                Logger2.warn("ImageEntry", "getBitmap() - Image is null after decode!!");
            }
            // dispose underlying data
            this.getContentHash();
            this.bytes = null;
        }
        return this.bitmap;
    }
}
