package h.a.c.a;

import com.amazonaws.AmazonClientException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Stand-in for AWS IoT's AWSIotKeystoreHelper (not served): keeps a device certificate and its
 * private key in a key store file (PKCS12, at keystorePath/keystoreName, under keystorePassword,
 * the entry named by certId) and hands back a key store the MQTT manager {@link c} connects with.
 * PEM keys may be PKCS#8 ("PRIVATE KEY", RSA or EC) or PKCS#1 ("RSA PRIVATE KEY").
 * Failures come out as AmazonClientException, missing arguments as IllegalArgumentException.
 */
public final class a {

    /** The key store type of the files and of the key stores handed out. */
    static final String KEY_STORE_TYPE = "PKCS12";

    /** The password of the key entry in a key store handed out by {@link #c}; {@link c} reads it. */
    static final char[] MEMORY_KEY_PASSWORD = "iot-client-key".toCharArray();

    private a() {
    }

    /** Saves a PEM certificate with a private key under certId. */
    public static void g(String certId, String certPem, PrivateKey privateKey, String keystorePath,
            String keystoreName, String keystorePassword) {
        check(certId, "certId");
        check(certPem, "certPem");
        if (privateKey == null) {
            throw new IllegalArgumentException("privateKey is null");
        }
        check(keystorePath, "keystorePath");
        check(keystoreName, "keystoreName");
        check(keystorePassword, "keystorePassword");
        try {
            Certificate certificate = parseCertificate(certPem);
            File file = new File(keystorePath, keystoreName);
            KeyStore keyStore = load(file, keystorePassword);
            keyStore.setKeyEntry(certId, privateKey, keystorePassword.toCharArray(),
                    new Certificate[] {certificate});
            try (OutputStream out = new FileOutputStream(file)) {
                keyStore.store(out, keystorePassword.toCharArray());
            }
        } catch (GeneralSecurityException | IOException e) {
            throw new AmazonClientException("Error saving certificate and key.", e);
        }
    }

    /** Saves a PEM certificate with a PEM private key under certId. */
    public static void f(String certId, String certPem, String keyPem, String keystorePath,
            String keystoreName, String keystorePassword) {
        check(keyPem, "keyPem");
        PrivateKey privateKey;
        try {
            privateKey = parsePrivateKey(keyPem);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new AmazonClientException("Error reading the private key.", e);
        }
        g(certId, certPem, privateKey, keystorePath, keystoreName, keystorePassword);
    }

    /** Whether the key store file exists and holds an entry for certId. */
    public static boolean e(String certId, String keystorePath, String keystoreName,
            String keystorePassword) {
        check(certId, "certId");
        check(keystorePath, "keystorePath");
        check(keystoreName, "keystoreName");
        check(keystorePassword, "keystorePassword");
        File file = new File(keystorePath, keystoreName);
        if (!file.exists()) {
            return false;
        }
        try {
            return load(file, keystorePassword).isKeyEntry(certId);
        } catch (GeneralSecurityException | IOException e) {
            throw new AmazonClientException("Error reading the key store.", e);
        }
    }

    /**
     * A key store holding only certId's certificate and key, the key under
     * {@link #MEMORY_KEY_PASSWORD}: what {@link c} connects with.
     */
    public static KeyStore c(String certId, String keystorePath, String keystoreName,
            String keystorePassword) {
        check(certId, "certId");
        check(keystorePath, "keystorePath");
        check(keystoreName, "keystoreName");
        check(keystorePassword, "keystorePassword");
        try {
            KeyStore stored = load(new File(keystorePath, keystoreName), keystorePassword);
            Key key = stored.getKey(certId, keystorePassword.toCharArray());
            Certificate[] chain = stored.getCertificateChain(certId);
            if (key == null || chain == null) {
                throw new AmazonClientException("No certificate and key for " + certId + ".");
            }
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
            keyStore.load(null, null);
            keyStore.setKeyEntry(certId, key, MEMORY_KEY_PASSWORD, chain);
            return keyStore;
        } catch (GeneralSecurityException | IOException e) {
            throw new AmazonClientException("Error reading the key store.", e);
        }
    }

    private static void check(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " is null or empty");
        }
    }

    private static KeyStore load(File file, String password) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, password.toCharArray());
            }
        } else {
            keyStore.load(null, null);
        }
        return keyStore;
    }

    private static Certificate parseCertificate(String pem) throws GeneralSecurityException {
        return CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    private static PrivateKey parsePrivateKey(String pem) throws GeneralSecurityException {
        boolean pkcs1 = pem.contains("-----BEGIN RSA PRIVATE KEY-----");
        String body = pem.replaceAll("-----(BEGIN|END)[A-Z ]*-----", "");
        byte[] der = Base64.getMimeDecoder().decode(body);
        if (pkcs1) {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(wrapRsa(der)));
        }
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(der);
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (GeneralSecurityException e) {
            return KeyFactory.getInstance("EC").generatePrivate(spec);
        }
    }

    /** Wraps a PKCS#1 RSA key in a PKCS#8 structure (version 0, rsaEncryption, the key). */
    private static byte[] wrapRsa(byte[] pkcs1) {
        byte[] algorithm = {
                0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d,
                0x01, 0x01, 0x01, 0x05, 0x00
        };
        byte[] version = {0x02, 0x01, 0x00};
        byte[] key = derElement(0x04, pkcs1);
        byte[] content = new byte[version.length + algorithm.length + key.length];
        System.arraycopy(version, 0, content, 0, version.length);
        System.arraycopy(algorithm, 0, content, version.length, algorithm.length);
        System.arraycopy(key, 0, content, version.length + algorithm.length, key.length);
        return derElement(0x30, content);
    }

    private static byte[] derElement(int tag, byte[] content) {
        int length = content.length;
        byte[] header;
        if (length < 0x80) {
            header = new byte[] {(byte) tag, (byte) length};
        } else if (length < 0x100) {
            header = new byte[] {(byte) tag, (byte) 0x81, (byte) length};
        } else if (length < 0x10000) {
            header = new byte[] {(byte) tag, (byte) 0x82, (byte) (length >> 8), (byte) length};
        } else {
            header = new byte[] {(byte) tag, (byte) 0x83, (byte) (length >> 16), (byte) (length >> 8),
                    (byte) length};
        }
        byte[] element = new byte[header.length + length];
        System.arraycopy(header, 0, element, 0, header.length);
        System.arraycopy(content, 0, element, header.length, length);
        return element;
    }
}
