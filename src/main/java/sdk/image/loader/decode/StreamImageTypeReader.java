package sdk.image.loader.decode;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the image type from a marked stream; the stream is reset after each parser, so the next
 * parser reads the header from the start again.
 */
public final class StreamImageTypeReader implements ImageTypeReader {

    private final InputStream stream;

    public StreamImageTypeReader(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public ImageType getType(ImageHeaderParser parser) throws IOException {
        try {
            return parser.getType(stream);
        } finally {
            stream.reset();
        }
    }
}
