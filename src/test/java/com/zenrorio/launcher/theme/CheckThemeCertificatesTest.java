/*
 * Seeds the shadow package manager with packages carrying chosen signatures. It checks that
 * CheckThemeCertificates.checkApkSignature returns false in three cases: a package signed by an
 * unrelated certificate, one whose signature bytes are not a certificate, and one that is not
 * installed. The single log line under the CheckCertificates tag shows the garbled signature
 * really reached certificate parsing.
 */
package com.zenrorio.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** The theme signature check reads an installed package's certificates and refuses foreign ones. */
@RunWith(RobolectricTestRunner.class)
public class CheckThemeCertificatesTest {

    /** A self-signed certificate whose RSA key is none of the theme keys. */
    static final String FOREIGN_CERT = "MIICADCCAWmgAwIBAgIUXvUcDwLuhC5HpbVgmsSkRpuxZxwwDQYJKoZIhvcNAQELBQAwEjEQMA4GA1UEAwwHZm9yZWlnbjAeFw0yNjEyMTYyMDQ3MjBaFw0zNjEyMTMyMDQ3MjBaMBIxEDAOBgNVBAMMB2ZvcmVpZ24wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAJTCq9+PGXlV/HXHHdWCi/m0tgdiYWaS5ETUBn7rRqwzuX7WXmll7ZR+8mmBUkDd2xTFCPMtMwV0WcOHZrRE0vT2KGCAeXQaUzCV6plg7RV9Jiv6kDfKsFu1CUYJ89gGZG51hfmApJMWrN0KvRrTc36jj9OlE9dBpIx8g06upWCZAgMBAAGjUzBRMB0GA1UdDgQWBBQfMrh43MkiJphuWyH17gslghbwqzAfBgNVHSMEGDAWgBQfMrh43MkiJphuWyH17gslghbwqzAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4GBABMIMlPoGOy0HJwF8VUaqEB5jkv5fFdFSKlkE0DooSuJPXkrirHtmIbc1gAsftgfVOWMAUEYAz2aYvASg25OFcpdbyS6ph3SChfMyrqj4P2dUXdr4xi/PWwIfZQIdDTzF4w9k7NyT72xoRegnS3UoVlk2hvPZjZmCtlfsGZV+na6";

    /**
     * Installs a PackageInfo carrying only a name and the given signatures. ThemeImplTest also
     * uses it to plant a foreign-signed package.
     */
    static void install(Context context, String pkg, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = signatures;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void refusesForeignUnsignedAndMissingPackages() {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.zenrorio.launcher.theme.foreign", new Signature(Base64.decode(FOREIGN_CERT, Base64.DEFAULT)));
        // Three bytes cannot parse as a certificate, so this package takes the parse-failure path
        // rather than a key mismatch.
        install(context, "com.zenrorio.launcher.theme.garbled", new Signature(new byte[] {1, 2, 3}));
        assertFalse(CheckThemeCertificates.checkApkSignature(context, "com.zenrorio.launcher.theme.foreign"));
        assertFalse(CheckThemeCertificates.checkApkSignature(context, "com.zenrorio.launcher.theme.garbled"));
        // the garbled certificate was read from the installed package, not skipped
        assertEquals(1, ShadowLog.getLogsForTag("CheckCertificates").size());
        // An unknown package name is refused as well.
        assertFalse(CheckThemeCertificates.checkApkSignature(context, "com.zenrorio.launcher.theme.absent"));
    }
}
