package sdk.security.key.der;

import java.math.BigInteger;

/**
 * One DER element: the identifier octet (type), its tag number (tag) and the content octets.
 */
public final class DerValue {

    public final int type;
    public final int tag;
    public final byte[] value;

    public DerValue(int type, byte[] value) {
        this.type = type;
        this.tag = type & 0x1F;
        this.value = value;
    }

    /**
     * The content read as a two's-complement big-endian INTEGER.
     */
    public BigInteger getInteger() {
        return new BigInteger(value);
    }
}
