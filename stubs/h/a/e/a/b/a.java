package h.a.e.a.b;

/**
 * Stand-in for the AWS IoT model's CreateKeysAndCertificateResult (not served): a certificate id,
 * its PEM certificate and its key pair, as handed to the key store helper h.a.c.a.a.
 */
public class a {

    private String certificateId;

    private String certificatePem;

    private b keyPair;

    /** The PEM certificate. */
    public String a() {
        return certificatePem;
    }

    /** The key pair. */
    public b b() {
        return keyPair;
    }

    /** Sets the certificate id. */
    public void c(String certificateId) {
        this.certificateId = certificateId;
    }

    /** Sets the PEM certificate. */
    public void d(String certificatePem) {
        this.certificatePem = certificatePem;
    }

    /** Sets the key pair. */
    public void e(b keyPair) {
        this.keyPair = keyPair;
    }
}
