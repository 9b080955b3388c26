package player.core;

/**
 * A descriptor of a manifest's adaptation set (scheme, value and id) with the number the track
 * selector gives the descriptor list it came from.
 */
public final class ManifestDescriptor {

    public final int type;
    public final String schemeIdUri;
    public final String value;
    public final String id;

    public ManifestDescriptor(int type, String schemeIdUri, String value, String id) {
        this.type = type;
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.id = id;
    }
}
