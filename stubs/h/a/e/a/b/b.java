package h.a.e.a.b;

/**
 * Stand-in for the AWS IoT model's KeyPair (not served): a PEM private key (and public key) as text.
 */
public class b {

    private String privateKey;

    /** The PEM private key. */
    public String a() {
        return privateKey;
    }

    /** Sets the PEM private key. */
    public void b(String privateKey) {
        this.privateKey = privateKey;
    }
}
