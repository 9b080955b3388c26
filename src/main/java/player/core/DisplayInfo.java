/*
 * Immutable snapshot of the route and display state, which DisplayRouteCallback compares with its
 * previous snapshot to detect changes.
 */
package player.core;

public class DisplayInfo {
    public final boolean remote;
    public final boolean secure;
    public final int totalDisplays;
    public final int presentationDisplays;

    public DisplayInfo(final boolean remote, final boolean secure, final int totalDisplays, final int presentationDisplays) {
        this.remote = remote;
        this.secure = secure;
        this.totalDisplays = totalDisplays;
        this.presentationDisplays = presentationDisplays;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a DisplayInfo.
        if (other == null || DisplayInfo.class != other.getClass()) {
            return false;
        }
        DisplayInfo rhs = (DisplayInfo) other;
        return (remote == rhs.remote)
            && (secure == rhs.secure)
            && (totalDisplays == rhs.totalDisplays)
            && (presentationDisplays == rhs.presentationDisplays);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares; remote true, secure false, 2
        // displays and 1 presentation display give ((1*31+0)*31+2)*31+1 = 29854.
        int result = (remote ? 1 : 0);
        result = 31 * result + (secure ? 1 : 0);
        result = 31 * result + totalDisplays;
        result = 31 * result + presentationDisplays;
        return result;
    }

    @Override
    public String toString() {
        // These labels, numberOfTotalDisplays and numberOfPresentationDisplays, appear in the
        // display-change log line.
        return "DisplayInfo{" +
            "remote=" + remote +
            ", secure=" + secure +
            ", numberOfTotalDisplays=" + totalDisplays +
            ", numberOfPresentationDisplays=" + presentationDisplays +
            '}';
    }
}
