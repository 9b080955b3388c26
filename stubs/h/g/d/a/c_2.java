package h.g.d.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Stand-in name for protobuf-javanano's MessageNano (h.g.d.a.c_2) with the member the messages
 * implement under an obfuscated name: b = mergeFrom. The real mergeFrom hands on to it, with the
 * buffer wrapped in this package's stand-in, whose position the messages read.
 */
public abstract class c_2 extends MessageNano {
    /** mergeFrom */
    public abstract c_2 b(a input) throws IOException;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return b(new a(input));
    }
}
