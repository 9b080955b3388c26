package h.g.d.a;

import java.io.IOException;

/**
 * Stand-in for protobuf-javanano's CodedOutputByteBufferNano as the code calls it (its real simple
 * name with obfuscated members): i = writeRawVarint32, h = writeRawByte, g = writeBytes,
 * j = writeString; static a = computeRawVarint32Size, b = computeStringSize, c = computeTagSize.
 * Hands each call on to the real class.
 */
public final class CodedOutputByteBufferNano {
    private final com.google.protobuf.nano.CodedOutputByteBufferNano output;

    public CodedOutputByteBufferNano(com.google.protobuf.nano.CodedOutputByteBufferNano output) {
        this.output = output;
    }

    /** writeRawVarint32 */
    public void i(int value) throws IOException {
        output.writeRawVarint32(value);
    }

    /** writeRawByte */
    public void h(int value) throws IOException {
        output.writeRawByte(value);
    }

    /** writeBytes */
    public void g(int fieldNumber, byte[] value) throws IOException {
        output.writeBytes(fieldNumber, value);
    }

    /** writeString */
    public void j(int fieldNumber, String value) throws IOException {
        output.writeString(fieldNumber, value);
    }

    /** computeRawVarint32Size */
    public static int a(int value) {
        return com.google.protobuf.nano.CodedOutputByteBufferNano.computeRawVarint32Size(value);
    }

    /** computeStringSize */
    public static int b(int fieldNumber, String value) {
        return com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(fieldNumber, value);
    }

    /** computeTagSize */
    public static int c(int fieldNumber) {
        return com.google.protobuf.nano.CodedOutputByteBufferNano.computeTagSize(fieldNumber);
    }
}
