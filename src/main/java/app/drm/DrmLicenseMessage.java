package app.drm;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;
import java.util.Arrays;

/**
 * A simple DRM license message in the protobuf nano format.
 */
public final class DrmLicenseMessage extends h.g.d.a.c_2 {

    /**
     * Parsing accepts only these two mode values. Any other value is dropped and the previous mode
     * is kept.
     */
    private final static int RETRY_MODE = 1;
    private final static int INITIAL_MODE = 0;

    /**
     * One of the values defined by {@link #INITIAL_MODE} and {@link #RETRY_MODE}
     */
    public int mode;

    /**
     * Array of keyIds.
     */

    public byte[][] keyIds;

    /**
     * Provider.
     */

    public String provider;

    /**
     * Payload.
     */

    public byte[] payload;

    /**
     * Token.
     */

    public String token;

    /**
     * Account.
     */

    public String account;

    /**
     * Number of times this messages has been retried.
     */
    public int retryCount;

    /**
     * Parses a license message from a {@code byte[]} and returns it.
     *
     * @param data the {@code byte[]} to parse.
     * @return the message.
     * @throws InvalidProtocolBufferNanoException if the {@code byte[]} cannot be parsed into a valid
     *                                            license message.
     */
    public static DrmLicenseMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        DrmLicenseMessage message = new DrmLicenseMessage();
        int length = data.length;
        try {
            h.g.d.a.a input = new h.g.d.a.a(data, 0, length);
            message.b(input);
            if (input.e != 0) {
                throw new InvalidProtocolBufferNanoException("Protocol message end-group tag did not match expected tag.");
            }
            return message;
        } catch (InvalidProtocolBufferNanoException e) {
            throw e;
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).");
        }
    }

    /**
     * Init.
     */

    public DrmLicenseMessage() {
        // Mode, the strings and retryCount start at the values that computeSerializedSize() and
        // writeTo() skip, so those fields are left out of the output while unchanged.
        mode = INITIAL_MODE;
        keyIds = WireFormatNano.EMPTY_BYTES_ARRAY;
        provider = "";
        payload = WireFormatNano.EMPTY_BYTES;
        token = "";
        account = "";
        retryCount = 0;
    }

    /**
     * Must count exactly what writeTo() writes. Each non-null key id costs its length prefix and
     * bytes plus one tag byte, because tag 18 fits in a single byte. A negative mode is counted as
     * 10 bytes to match the 64-bit varint loop in writeTo().
     */
    public int computeSerializedSize() {
        int size = 0;
        if (mode != INITIAL_MODE) {
            // negative values take 10 bytes
            size += CodedOutputByteBufferNano.computeTagSize(1) + (mode >= 0 ? CodedOutputByteBufferNano.computeRawVarint32Size(mode) : 10);
        }
        if (keyIds != null && keyIds.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < keyIds.length; i++) {
                byte[] element = keyIds[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeRawVarint32Size(element.length) + element.length;
                }
            }
            size += dataSize;
            size += 1 * dataCount;
        }
        if (!provider.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, provider);
        }
        if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeTagSize(4) + CodedOutputByteBufferNano.computeRawVarint32Size(payload.length) + payload.length;
        }
        if (!token.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, token);
        }
        if (!account.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, account);
        }
        if (retryCount != 0) {
            size += CodedOutputByteBufferNano.computeTagSize(7) + CodedOutputByteBufferNano.computeRawVarint32Size(retryCount);
        }
        return size;
    }

    @Override
    public h.g.d.a.c_2 b(h.g.d.a.a input)
            throws IOException {
        while (true) {
            int tag = input.f();
            // Tags follow field << 3 | wire type: 8 is field 1 varint, 18 is field 2
            // length-delimited (2 * 8 + 2), and 56 is field 7 varint.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!input.g(tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int value = input.d();
                    // An unrecognised mode value leaves mode as it was.
                    switch (value) {
                        case INITIAL_MODE:
                        case RETRY_MODE:
                            mode = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    // count the consecutive key ids, then rewind to the first one
                    int startPosition = input.d_3 - input.b_4;
                    input.g(18);
                    int arrayLength = 1;
                    while (input.f() == 18) {
                        input.g(18);
                        arrayLength++;
                    }
                    int bufferStart = input.b_4;
                    // The rewind position must lie between the buffer start and the current read
                    // position.
                    if (startPosition > input.d_3 - bufferStart) {
                        throw new IllegalArgumentException("Position " + startPosition + " is beyond current " + (input.d_3 - input.b_4));
                    }
                    if (startPosition < 0) {
                        throw new IllegalArgumentException("Bad position " + startPosition);
                    }
                    input.d_3 = bufferStart + startPosition;
                    // Ids from an earlier, non-adjacent run of tag 18 are kept, and the new run is
                    // appended after them.
                    int i = keyIds == null ? 0 : keyIds.length;
                    byte[][] newArray = new byte[i + arrayLength][];
                    if (i != 0) {
                        System.arraycopy(keyIds, 0, newArray, 0, i);
                    }
                    // A tag is read after every element except the last. The tag after the last
                    // one is left for the outer loop to read.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.a();
                        input.f();
                    }
                    newArray[i] = input.a();
                    keyIds = newArray;
                    break;
                }
                case 26: {
                    provider = input.e();
                    break;
                }
                case 34: {
                    payload = input.a();
                    break;
                }
                case 42: {
                    token = input.e();
                    break;
                }
                case 50: {
                    account = input.e();
                    break;
                }
                case 56: {
                    retryCount = input.d();
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (mode != INITIAL_MODE) {
            output.writeRawVarint32(8);
            if (mode < 0) {
                // negative values are written as 64-bit varints
                long value;
                // Each byte carries seven low bits with the high bit set while more bits remain.
                // For -1 this writes nine 0xFF bytes and then 0x01, ten bytes in total.
                for (value = mode; (~0x7fL & value) != 0L; value >>>= 7) {
                    output.writeRawByte((int) value & 0x7f | 0x80);
                }
                output.writeRawByte((int) value);
            } else {
                output.writeRawVarint32(mode);
            }
        }
        if (keyIds != null && keyIds.length > 0) {
            for (int i = 0; i < keyIds.length; i++) {
                byte[] element = keyIds[i];
                if (element != null) {
                    // Null ids are skipped here, just as computeSerializedSize() leaves them out of the size.
                    output.writeBytes(2, element);
                }
            }
        }
        if (!provider.equals("")) {
            output.writeString(3, provider);
        }
        if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, payload);
        }
        if (!token.equals("")) {
            output.writeString(5, token);
        }
        if (!account.equals("")) {
            output.writeString(6, account);
        }
        if (retryCount != 0) {
            output.writeRawVarint32(56);
            output.writeRawVarint32(retryCount);
        }
    }
}
