package h.g.d.a;

import com.google.protobuf.nano.WireFormatNano;

/**
 * Stand-in name for protobuf-javanano's WireFormatNano constants as the code reads them
 * (h.g.d.a.d): a = EMPTY_BYTES_ARRAY, b = EMPTY_BYTES.
 */
public final class d {
    private d() {
    }

    public static final byte[][] a = WireFormatNano.EMPTY_BYTES_ARRAY;
    public static final byte[] b = WireFormatNano.EMPTY_BYTES;
}
