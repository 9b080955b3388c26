package sdk.image.loader.decode;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;

/**
 * Reads an image's type with one header parser; UNKNOWN when the parser can't tell.
 */
public interface ImageTypeReader {

    ImageType getType(ImageHeaderParser parser) throws IOException;
}
