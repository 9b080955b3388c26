package h.g.d.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Stand-in name for protobuf-javanano's CodedInputByteBufferNano (h.g.d.a.a), read by the code
 * through its members and fields: f = readTag, g = skipField, d = readInt32, a = readBytes,
 * e() = readString; e = the last tag read, b_4 = buffer start, d_3 = buffer position (the code
 * moves it back to rewind). Hands each read on to a real CodedInputByteBufferNano, keeping the
 * fields in step with it.
 */
public final class a {
    private final CodedInputByteBufferNano input;

    /** lastTag */
    public int e;
    /** bufferStart */
    public int b_4;
    /** bufferPos */
    public int d_3;

    public a(byte[] data, int offset, int length) {
        this(CodedInputByteBufferNano.newInstance(data, offset, length), offset);
    }

    a(CodedInputByteBufferNano input) {
        this(input, 0);
    }

    private a(CodedInputByteBufferNano input, int bufferStart) {
        this.input = input;
        this.b_4 = bufferStart;
        this.d_3 = bufferStart + input.getPosition();
    }

    /** Moves the real buffer to d_3 if the code moved it. */
    private void before() {
        if (d_3 - b_4 != input.getPosition()) {
            input.rewindToPosition(d_3 - b_4);
        }
    }

    private void after() {
        d_3 = b_4 + input.getPosition();
    }

    /** readTag */
    public int f() throws IOException {
        before();
        e = input.readTag();
        after();
        return e;
    }

    /** skipField */
    public boolean g(int tag) throws IOException {
        before();
        boolean skipped = input.skipField(tag);
        after();
        return skipped;
    }

    /** readInt32 */
    public int d() throws IOException {
        before();
        int value = input.readInt32();
        after();
        return value;
    }

    /** readBytes */
    public byte[] a() throws IOException {
        before();
        byte[] value = input.readBytes();
        after();
        return value;
    }

    /** readString */
    public String e() throws IOException {
        before();
        String value = input.readString();
        after();
        return value;
    }
}
