package sdk.image.loader.decode;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

/**
 * Reads an image's EXIF orientation with one header parser; -1 when the parser can't tell.
 */
public interface OrientationReader {

    int getOrientation(ImageHeaderParser parser) throws IOException;
}
