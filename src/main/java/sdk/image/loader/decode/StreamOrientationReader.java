package sdk.image.loader.decode;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the orientation from a marked stream; the stream is reset after each parser, so the next
 * parser reads the header from the start again.
 */
public final class StreamOrientationReader implements OrientationReader {

    private final InputStream stream;
    private final ArrayPool bytePool;

    public StreamOrientationReader(InputStream stream, ArrayPool bytePool) {
        this.stream = stream;
        this.bytePool = bytePool;
    }

    @Override
    public int getOrientation(ImageHeaderParser parser) throws IOException {
        try {
            return parser.getOrientation(stream, bytePool);
        } finally {
            stream.reset();
        }
    }
}
