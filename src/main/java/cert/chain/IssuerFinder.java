package cert.chain;

import java.security.cert.X509Certificate;

/**
 * Finds the issuer certificate of a given certificate.
 */
public interface IssuerFinder {
    /**
     * @return The parent certificate, or <code>null</code> if unknown, that is, unable to find a
     *     trusted certificate whose subject matches the given certificate's issuer.
     */
    public abstract X509Certificate findIssuer(final X509Certificate cert);
}
