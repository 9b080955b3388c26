/*
 * Describes one text track, built from a format or from field assignments, with its selection
 * state and a display name chosen through a chain of fallbacks. Equality builds on TrackIdentity
 * and adds the naming and selection fields.
 */
package drm.today.track;

import app.ui.controls.CommonUtils;
import h.g.a.b.a0;
import h.g.a.b.d1.z;

public class TextTrack
        extends TrackIdentity {

    /**
     * Null when built with the no-argument constructor, which makes getDisplayName skip its first
     * step.
     */
    public final a0 format;
    public String name;
    public String language;
    public String mimeType;
    public String id;
    public String codec;
    /**
     * Defaults to -1 in both constructors.
     */
    public int selectionFlags;
    public boolean selected;
    public String url;
    public boolean sideloaded;
    public String groupName;

    public TextTrack() {
        this.format = null;
        this.selectionFlags = -1;
    }

    /**
     * Copies the format's a_4, i and D into id, mimeType and language; name, codec and url stay
     * null.
     */
    public TextTrack(a0 format) {
        this.selectionFlags = -1;
        this.format = format;
        this.selectionFlags = -1;
        this.id = format.a_4;
        this.mimeType = format.i;
        this.language = format.D;
    }

    /**
     * Takes the first non-empty value of the format's b, name, and the language's display name,
     * else "Unknown". Example: with b empty and name "Commentary" it gives "Commentary"; with no
     * format, name or language it gives "Unknown".
     */
    public String getDisplayName() {
        String ret = null;
        if (this.format != null) {
            if (this.format.b != null &&
                    !this.format.b.isEmpty()) {
                ret = this.format.b;
            }
        }
        if ((ret == null || ret.isEmpty()) &&
                this.name != null &&
                !this.name.isEmpty()) {
            ret = this.name;
        }
        if ((ret == null || ret.isEmpty()) &&
                this.language != null) {
            ret = CommonUtils.getLocale(this.language).getDisplayLanguage();
        }
        if (ret == null || ret.isEmpty()) {
            ret = "Unknown";
        }
        return ret;
    }

    /**
     * TrackIdentity.equals has already required the same runtime class; format, url, sideloaded
     * and groupName are not compared.
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        TextTrack textTrack = (TextTrack) obj;
        return this.selected == textTrack.selected &&
                z.a(this.language, textTrack.language) &&
                z.a(this.mimeType, textTrack.mimeType) &&
                z.a(this.name, textTrack.name) &&
                z.a(this.id, textTrack.id) &&
                z.a(this.codec, textTrack.codec) &&
                this.selectionFlags == textTrack.selectionFlags;
    }

    public int hashCode() {
        // Folds the super hash and the fields that equals compares with factor 31, with null
        // strings adding 0.
        int hashCode = (super.hashCode() * 31 + Boolean.valueOf(this.selected).hashCode()) * 31;
        hashCode = (hashCode + (this.language != null ? this.language.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.mimeType != null ? this.mimeType.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.name != null ? this.name.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.id != null ? this.id.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.codec != null ? this.codec.hashCode() : 0)) * 31;
        return hashCode + Integer.valueOf(this.selectionFlags).hashCode();
    }

    public String toString() {
        return getDisplayName();
    }
}
