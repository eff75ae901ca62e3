/*
 * Config result for spec "1" themes that decides launcher compatibility from feature lists and the
 * encryption mode. Both checks compare features against a fixed set of two the launcher supports:
 * gridlauncher and encrypt.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ParseResultSpec extends ParseResult {
    static final String SUPPORTED_SPECIFICATION = "1";
    private static final Set<String> LauncherSupportFeatures = new HashSet<String>();
    protected ENCRYPT_ALGORITHM encrypt = ENCRYPT_ALGORITHM.DESEDE;

    static {
        LauncherSupportFeatures.add("gridlauncher");
        LauncherSupportFeatures.add("encrypt");
    }

    protected boolean requireValidation = true;
    protected int supportLauncher = 0;
    protected boolean horizontalPrior = false;
    protected int defaultDensity = 320;
    protected List<String> requiredFeatures;
    protected List<String> features;

    public enum ENCRYPT_ALGORITHM {
        NONE,
        DESEDE
    }

    @Override
    public boolean support(Context context) {
        // Full support needs spec "1" and every requiredFeatures entry in the supported set; e.g.
        // ["gridlauncher","wallpaper"] fails on wallpaper.
        if (specification.equals(SUPPORTED_SPECIFICATION)) {
            for (String feature : requiredFeatures) {
                if (!LauncherSupportFeatures.contains(feature)) return false;
            }
            return supportEncryptAlgorithm(encrypt);
        }
        return false;
    }

    @Override
    public boolean supportPartly(Context context) {
        // Partial support skips the spec check and tests the features list instead.
        for (String feature : features) {
            if (!LauncherSupportFeatures.contains(feature)) return false;
        }
        return supportEncryptAlgorithm(encrypt);
    }

    private boolean supportEncryptAlgorithm(ENCRYPT_ALGORITHM encrypt) {
        // With two constants, the ordinals are 0 and 1 and the length is 2, so both NONE and
        // DESEDE pass.
        return ENCRYPT_ALGORITHM.values().length >= encrypt.ordinal();
    }

    public ENCRYPT_ALGORITHM getEncrypt() {
        return encrypt;
    }

    public boolean isRequireValidation() {
        return requireValidation;
    }

    public int getDefaultDensity() {
        return defaultDensity;
    }
}
