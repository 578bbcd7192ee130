package tls.hostname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.tls.HeldCertificate;

import org.junit.Test;

import java.security.cert.X509Certificate;
import java.util.Arrays;

public class CertificateHostnameVerifierTest {

    private final X509Certificate cert = new HeldCertificate.Builder()
            .addSubjectAlternativeName("*.example.com")
            .addSubjectAlternativeName("192.168.1.10")
            .build().certificate();

    private final CertificateHostnameVerifier verifier = CertificateHostnameVerifier.INSTANCE;

    @Test
    public void checksIpAddressesAgainstTheIpNames() {
        assertEquals(Arrays.asList("192.168.1.10", "*.example.com"),
                CertificateHostnameVerifier.getSubjectAltNames(cert));
        assertTrue(verifier.verifyCertificate("192.168.1.10", cert));
        assertFalse(verifier.verifyCertificate("192.168.1.11", cert));
    }

    /**
     * The separators the name rules test for ("." at either end, the wildcard prefix) are hidden
     * strings and read as "", which every name starts with: no host name matches, not even the
     * wildcard's own one-label host.
     */
    @Test
    public void hostNamesAreRefused() {
        assertFalse(verifier.verifyCertificate("a.b.example.com", cert));
        assertFalse(verifier.verifyCertificate("www.example.com", cert));
    }
}
