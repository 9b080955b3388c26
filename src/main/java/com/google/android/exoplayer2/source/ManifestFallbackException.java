/*
 * IOException that tags a manifest failure with a stage from enum a (Resolving, Parsing or
 * Restarting) and, through the four-argument constructor, the manifest URL.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class ManifestFallbackException extends IOException {
    public final String manifestUrl;
    public final a type;

    public ManifestFallbackException(String message, Throwable cause, a type) {
        super(message, cause);
        this.type = type;
        // This constructor always leaves manifestUrl null, so readers must null-check it.
        this.manifestUrl = null;
    }

    public ManifestFallbackException(String message, Throwable cause, a type, String manifestUrl) {
        super(message, cause);
        this.type = type;
        this.manifestUrl = manifestUrl;
    }

    public enum a {
        Resolving,
        Parsing,
        Restarting
    }
}
