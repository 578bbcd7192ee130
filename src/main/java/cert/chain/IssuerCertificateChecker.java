package cert.chain;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * This class is used to find an issuer's certificate base on a list of certificate provided.
 */
public final class IssuerCertificateChecker implements IssuerFinder {
    /** The cached map of certificates indexed by subject. */
    private final Map<X500Principal, Set<X509Certificate>> issuerCertificates;

    public IssuerCertificateChecker(X509Certificate... trustedCerts) {
        this.issuerCertificates = new LinkedHashMap<>();
        for (X509Certificate cert : trustedCerts) {
            final X500Principal subject = cert.getSubjectX500Principal();
            Set<X509Certificate> certs = issuerCertificates.get(subject);
            if (certs == null) {
                certs = new LinkedHashSet<>(1);
            }
            certs.add(cert);
            issuerCertificates.put(subject, certs);
        }
    }

    /**
     * Attempts to find the certificate of the issuer of <code>cert</code>.
     *
     * @param cert the certificate whose parent to find
     * @return the certificate of the issuer, or <code>null</code> if the parent could not be found
     */
    @Override
    public X509Certificate findIssuer(final X509Certificate cert) {
        final X500Principal issuer = cert.getIssuerX500Principal();
        final Set<X509Certificate> certs = issuerCertificates.get(issuer);
        if (certs == null) {
            return null;
        }
        for (X509Certificate cca : certs) {
            final PublicKey caPubKey = cca.getPublicKey();
            try {
                cert.verify(caPubKey);
                return cca;
            } catch (final Exception ex) {
            }
        }
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        return (o instanceof IssuerCertificateChecker)
                && (((IssuerCertificateChecker) o).issuerCertificates.equals(issuerCertificates));
    }

    @Override
    public int hashCode() {
        return issuerCertificates.hashCode();
    }
}
