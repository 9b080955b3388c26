package h.g.d.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Stand-in name for protobuf-javanano's MessageNano (h.g.d.a.c_2) with the members the messages
 * implement under obfuscated names: a = computeSerializedSize, b = mergeFrom, d = writeTo. The real
 * members hand on to them, with the buffers wrapped in the stand-ins of this package.
 */
public abstract class c_2 extends MessageNano {
    /** computeSerializedSize */
    public abstract int a();

    /** mergeFrom */
    public abstract c_2 b(a input) throws IOException;

    /** writeTo */
    public abstract void d(CodedOutputByteBufferNano output) throws IOException;

    @Override
    protected int computeSerializedSize() {
        return a();
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        d(new CodedOutputByteBufferNano(output));
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return b(new a(input));
    }
}
