package tls.hostname;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import codec.StringDecoder;
import okhttp3.internal.Util;

public final class CertificateHostnameVerifier implements HostnameVerifier {
  public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

  /**
   * GeneralName tags of dNSName and iPAddress subject alternative names.
   */
  private static final int DNS_NAME_TYPE = 2;
  private static final int IP_ADDRESS_TYPE = 7;

  private CertificateHostnameVerifier() {}

  private boolean verifyHostName(String hostName, X509Certificate cert) {
    String name_lower_case = hostName.toLowerCase(Locale.US);
    for (String altName : getAltNamesOfType(cert, DNS_NAME_TYPE)) {
      if (this.matchesName(name_lower_case, altName)) {
        return true;
      }
    }
    return false;
  }

  private boolean verifyIpAddress(String ipAddress, X509Certificate cert) {
    List<String> altNames = getAltNamesOfType(cert, IP_ADDRESS_TYPE);
    for (int i = 0, size = altNames.size(); i < size; i++) {
      if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the IP and DNS subject alternative names of the certificate.
   */
  public static List<String> getSubjectAltNames(final X509Certificate cert) {
	    final List<String> altIpNames = CertificateHostnameVerifier.getAltNamesOfType(cert, IP_ADDRESS_TYPE);
	    final List<String> altDnsNames = CertificateHostnameVerifier.getAltNamesOfType(cert, DNS_NAME_TYPE);

	    final List<String> subjectAltNames = new ArrayList<>(altIpNames.size() + altDnsNames.size());
	    subjectAltNames.addAll(altIpNames);
	    subjectAltNames.addAll(altDnsNames);
	    return subjectAltNames;
	  }

  /**
   * Extracts the subject alternative names of the given type from an X509Certificate.
   * Returns an empty list if there aren't any.
   *
   * @param cert X509Certificate
   * @param type IP_ADDRESS_TYPE or DNS_NAME_TYPE
   * @return List of subject alternative names of that type.
   */
  private static List<String> getAltNamesOfType(final X509Certificate cert, final int type) {
    final List<String> altNames = new ArrayList<String>();
    Collection<List<?>> allSAN;
    try {
      allSAN = cert.getSubjectAlternativeNames();
    } catch (CertificateParsingException cpe) {
      return Collections.emptyList();
    }
    if (allSAN == null) {
      return Collections.emptyList();
    }

    for (List<?> item : allSAN) {
      if (item == null || item.size() < 2) {
        continue;
      }
      final Integer altNameType = (Integer) item.get(0);
      if (altNameType == null || altNameType.intValue() != type) {
        continue;
      }
      final String altName = (String) item.get(1);
      if (altName == null) {
        continue;
      }
      altNames.add(altName);
    }

    return altNames;
  }

  /**
   * Checks that a hostname matches a pattern that may contain a single
   * leading wildcard.
   *
   * @param hostName Hostname to check.
   * @param pattern The pattern we'll check against.
   * @return a boolean representing the finding.
   */
  public boolean matchesName(String hostName, String pattern) {
    if (hostName == null || hostName.length() == 0
        || hostName.startsWith(StringDecoder.decode(new byte[]{}, ""))
        || hostName.endsWith(StringDecoder.decode(new byte[]{}, ""))
        || pattern == null || pattern.length() == 0
        || pattern.startsWith(StringDecoder.decode(new byte[]{}, ""))
        || pattern.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
      return false;
    }

    if (!hostName.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
      hostName += "";
    }
    if (!pattern.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
      pattern += "";
    }

    pattern = pattern.toLowerCase(Locale.US);
    if (!pattern.contains(StringDecoder.decode(new byte[]{}, ""))) {
      return hostName.equals(pattern);
    }

    if (!pattern.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
      return false;
    }

    // We only support 1 wildcard; does this have 2?
    if (pattern.indexOf('*', 1) != -1) {
      return false;
    }

    String suffix = pattern.substring(1);
    if (hostName.length() < pattern.length()) {
      return false;
    } else if (StringDecoder.decode(new byte[]{}, "").equals(pattern)) {
      return false;
    } else if (!hostName.endsWith(suffix)) {
      return false;
    }

    // The part matched by the wildcard must not contain a dot.
    int pos = hostName.length() - suffix.length();
    if (pos > 0) {
      return hostName.lastIndexOf('.', pos - 1) == -1;
    }

    return true;
  }

  /**
   * Checks the hostname against the IP address or DNS subject alternative
   * names of the certificate, depending on whether it is an IP address.
   *
   * @param hostname The name of the host we're connected to.
   * @param cert     the X509Certificate we're expecting.
   * @return true if the hostname matches the certificate
   */
  public boolean verifyCertificate(String hostname, X509Certificate cert) {
      return Util.canParseAsIpAddress(hostname) ? this.verifyIpAddress(hostname, cert)
          : this.verifyHostName(hostname, cert);
  }

  @Override
  public boolean verify(String hostname, SSLSession session) {
    try {
      return this.verifyCertificate(hostname, (X509Certificate)session.getPeerCertificates()[0]);
    } catch (SSLException e) {
      return false;
    }
  }
}
