/*
 * Each call to read takes the next element from the one stream over the array, so successive calls
 * walk sibling elements in order. Input that ends early raises IOException instead of returning a
 * partial element.
 */
package sdk.security.key.der;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads DER elements (identifier, definite length, content) one after the other from a byte array.
 */
public final class DerParser {

    private final InputStream in;

    public DerParser(byte[] bytes) {
        this.in = new ByteArrayInputStream(bytes);
    }

    public DerValue read() throws IOException {
        int type = in.read();
        if (type == -1) {
            throw new IOException("Invalid DER: stream too short, missing tag");
        }
        // The length is read before allocating, so the content array has exactly the declared
        // size. A zero length gives an empty array and skips the read.
        int length = readLength();
        byte[] value = new byte[length];
        if (length > 0 && in.read(value) < length) {
            throw new IOException("Invalid DER: stream too short, missing value");
        }
        return new DerValue(type, value);
    }

    // Short form: one octet below 0x80. Long form: 0x80 | n, then n octets big-endian.
    private int readLength() throws IOException {
        int first = in.read();
        if (first == -1) {
            throw new IOException("Invalid DER: length missing");
        }
        if ((first & 0x80) == 0) {
            return first;
        }
        // For 0x82 0x01 0x00, count is 2 and the loop builds 0x0100, which is 256. A count of
        // zero, the indefinite form, is rejected.
        int count = first & 0x7F;
        if (count == 0 || count > 4) {
            throw new IOException("Invalid DER: length field too big (" + first + ")");
        }
        int length = 0;
        for (int i = 0; i < count; i++) {
            int b = in.read();
            if (b == -1) {
                throw new IOException("Invalid DER: length too short");
            }
            length = (length << 8) | b;
        }
        return length;
    }
}
