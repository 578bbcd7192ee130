/*
 * Checks that IssuerCertificateChecker, used through IssuerFinder, picks from its CA certificates
 * the one that really signed a leaf. Fresh CAs and leaves are built with okhttp's HeldCertificate.
 */
package cert.chain;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import okhttp3.tls.HeldCertificate;

import org.junit.Test;

public class IssuerCertificateCheckerTest {

    @Test
    public void findsTheTrustedCaThatSignedTheCertificate() {
        HeldCertificate ca = new HeldCertificate.Builder().commonName("Test CA").certificateAuthority(0).build();
        HeldCertificate other = new HeldCertificate.Builder().commonName("Other CA").certificateAuthority(0).build();
        HeldCertificate leaf = new HeldCertificate.Builder().commonName("leaf").signedBy(ca).build();

        // The signing CA is passed second, so a match does not depend on its position in the list.
        IssuerFinder finder = new IssuerCertificateChecker(other.certificate(), ca.certificate());
        assertSame(ca.certificate(), finder.findIssuer(leaf.certificate()));
    }

    @Test
    public void sameSubjectWithAnotherKeyIsNotTheIssuer() {
        HeldCertificate ca = new HeldCertificate.Builder().commonName("Test CA").certificateAuthority(0).build();
        // The impostor has the same common name as ca but its own newly generated key pair, so a
        // match by subject name alone would return it; null is expected.
        HeldCertificate impostor = new HeldCertificate.Builder().commonName("Test CA").certificateAuthority(0).build();
        HeldCertificate leaf = new HeldCertificate.Builder().commonName("leaf").signedBy(ca).build();

        assertNull(new IssuerCertificateChecker(impostor.certificate()).findIssuer(leaf.certificate()));
    }
}
