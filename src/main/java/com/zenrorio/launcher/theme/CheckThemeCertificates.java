/*
 * Decides whether an installed package is signed by one of a fixed set of RSA keys. It loads the
 * package's signing certificates through PackageManager, takes each certificate's RSA public-key
 * modulus in hexadecimal, and compares it with the hex strings held in this class. A single
 * matching signature is enough for checkApkSignature to return true, and failures of any kind
 * yield false. The class holds no instance state, and both of its methods are static.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class CheckThemeCertificates {
    private final static String TAG = "CheckCertificates";
    /**
     * Each key constant holds an RSA modulus as the hex text that BigInteger.toString(16)
     * produces. isKnownKey compares those strings directly, so a stored value must not carry a
     * prefix, leading zeros or whitespace, or it can never match.
     */
    private static final String MAIN_THEME_PUBLIC_KEY = 
            "97af665179e1cc1007e5685f1073f53f971a0a6e090d884b666b52a8227ce63c7f0949c503679720fa3b2260283a9d6e1f5fea162b13d2e50c7e80ae94bb5c7becfcc850811f5d4d983d064850de3aca22a69ea169264f0accfdc0a4b732cfbf5dca50f9ec567861103b4443ac8cba38de4c9b0bb5a27374ea310000ff8df825";
    /**
     * Like the other key constants, this is compared as a whole string against a certificate's
     * modulus; the constant's name has no effect on the check.
     */
    private static final String MAIN_PUBLIC_KEY = 
            "cc8ca63a9295754d095d919a6095733d745f9995cd9720cbb037e934bd5af7246aac7d781bde085c79cf5ca0d8effd4de977d5e0e4569fd06bdbff854e13da60788a8e0cc067a3bc326b422788a01257d43e8ea9268fb35be9ca81d5896a219f951999d1671275fbb6e0a074e87b05f46c2865a0dc42f6d47f9902699f637a71";
    private static final String LAUNCHER_MAIN_PUBLIC_KEY = 
            "a2ccb9bf8b257dbeeb8219a0de5a750360680179228291870a70cf1a11ab0b877a9f556ae3943033246a159fd876e8c461b332242a074a21ec01f0c1123ebb450f5aa22036abe5ec2bf13fb25249755d9b7d39290e5ead8e5ae1014c73b57b818e8fdaf22c73cf00c0b4b3b8df014421afdfbd6f5d689f27412749ec6845349b30d1755ecbc0d31abf8d5b8f379e0f004bc5e346c8e18db665bf060131b5498c8923aea33dbfb475e4047333d8120db26742e6cea00f4386bb738fe6ca31d3675f272f1bf6a59fc704364b5afea14b0ffd63b2521db9525f70ccdffa61205bc770ac5c78b0b4e1424b0bc2118d42e77ab98a70ceca7366ce856349fd0cc86bbd";

    /**
     * PUBLIC_KEY1 to PUBLIC_KEY10 join the three named keys in the list built by isKnownKey. A new
     * key has to be declared here and also added to that array, or it is never checked.
     */
    private static final String PUBLIC_KEY1 = "9f5ab97cb26086e999ca528cdca7b8eec0838beb2ae426e4a6d1adaffbded9ee293f1b20ebaeb0ddd7eb44f2125e01d8d95f09f35d561b1489002c8264be81d0a6a22ff0d8f2cc0fe67489a4a380589ebfe3f7b4653f7251e69e4989b72c17f07f108639058ed5895aa1d1346d7e522d1c120b8a8cb7a2d1591221e046621cbacf87e50538f8f25d0b81032453dccb75da55587fa2c6da95a59b5b92c9f2caadba78ad6ce99d634be48f570560ee3ade4518b23b76a34709276fc69b6a0fff8066506df3c100890649978742067b7c23667c7f22cfb9d1b74edd906877e64c72be967fd2a34b2a74472f6e7deb72e428e21a5c39891ac6f0af63c17b13b7a135";
    private static final String PUBLIC_KEY2 = "be5919e8fc8197119676b25d0a36bd1301ccadb537067811d9678b279ce7d10e50c21d6e702fd66532974d269d560d6f5d7098fe907f3b9fe01cf23130576bb1302719df2619248235cfcfb012532f9ade71e42e0e657d4759bab17d9cf1aa38685950cb1112f9700dbaaa570d847c6b73b4c1227729a57e82dcf557d0efd83c30b8525748ea20b6a6a0bfceaad24f5d102d70e07781d852990ccc64baf131b2512a5dd281e672d35f7afa6a5d11cebb34f26579f148a1f2c0f7b48127fe7bd587cdc8f7cab4faa8fae75836d08cf06f59405cb04b207ac39e10050c738752f5ba3a74abda0fa0f49faf12f5d40723860af1b9774378c90dd35b1e751d503727";
    private static final String PUBLIC_KEY3 = "9dc8c3d83fe5997845c89239e0e21be723df390e579631e665104efe443e887a5c15fc1a5f660c52b791265de408088c407a3a003904bea12c73e58f7ccc31a36d8b176ac80c804bc328514506dae0793196eb1b9f626db532a6486acdcd3979e94f422424e9cc128acbffc49f700fb546ac31c0e03699f3bdbe652c2892b9239830b31984928d32338c9d04ba6a750e5f8785e40b931834303246cbb171b9cf7b2ce3cf18723873e1ffa132afb96095bce0ca9b4ff777d33a4ae375176709abde712fd203f22af52b4da02dc089d4628e409376e072ed40dc00a10088939bce7d534af3a8bf72a543ceac00636ade8645365a7d1b6b263180fd0b5f45b2bf91";

    private static final String PUBLIC_KEY4 = "c2219abf284dd438e3f05adbd319c4df6ce472b76762fb82fbf0491949296625b75e9fa8e6f059aa7ab402870af6510131cd1284c9b6d8611db4f9cee4c3c979ba7ca3d985a0f641e717b58e5cfcfe283af0225ec03a9c909e5db6534f2aa2b53c6fd698ba907ced3edfea9b54dffa5d20fd1ca8b977ca06d59f0fd83d3bfa6dc910295612f462139fd96f4be7c3b7cfeff700e0a3e0b1f3a206cca7ec55d7ee43c62adf4a12cfa17cddff30e23d19ac438b7a13d1a21bd9e274a735322784cec8bac25b674cfec447db3ec7db2b80121f9109887d564d11a49b32d32e0d1c9b13ed213645d857450925263bcd4e281fb576c7a021d43797e40f4c4f3bda83eb";

    private static final String PUBLIC_KEY5 = "8099b84781aae3ec5aaade6df2b6afcc8293777bf7eed03a99809d86dff72ead6bab329201349ef37a13d47ab01f6ad1aa0fd69c497f6ad9d57683762381840823e3daf25a2c4ef595b4a8e0f8dcac627f22481a219acb42a1fe323c2410bfb0c9e6262370af2d7115e9c413afbc80fd1f866e998b74e7ff464b0511c3c3b22f1d99c0959760912f89e72b12011eb99ef2da6b8cc582906e0d9f41636806b9a6d2becfadcf1be0b64f17a755a8e5787c0e4a33ce9939510e81945c6fd85c35e09facac703c6b296f125928d2b662792494c0d6e1f851ba84f02c6bc2f4dad093a06376ce5bbbb10e98a286deee7d83d94531a71bc6e1011f7861813145116ffb";

    private static final String PUBLIC_KEY6 = "a6659515c31839f9cb150715d830f57d6d1e8f1b75be6cfbd464cc70da1d08fa0619ef9b3511be25916a6e382c824289545a54ccf7459f84121d929bcdaf2beede41c5f5afd7c6dbac63647e174584a05c0328a439291687476d37e0b06feeed1b40d0131c7e29345ae7eed1564e2239d466cebf9287ef474eb840f20b34e8e20f5d6a2af74d550618df73c36dc454f1ca87ce729d4eab320a4387982b18cf47e3f2b21566a90f2485bd75df99f73ab8fb5aac283816686274121216ab48ee6a295e47a900f7f94b321b4d80b912e20545f8a3685a7f4b84a264b8f21293f75922db37c7a6c7d086211e5455b07bbf31c2c0c9715751e9f4f6c6b5a51cfd1b19";

    private static final String PUBLIC_KEY7 = "bf3e4594b98f66b61980ecce4aa90c8d1e2b2d17e6b3dc3b238f19a0b42f54330319dd2e59f6ea5eca0ec76bcf068caa9d5abd963c503add9a2daf340c331daefdec47082177cc862176e4265db4f85f9b56cf319defdd1a9844bcb08f5d95c61c0707f4878a606bfbfc7ea8181357b165e88e4d8a80d2b22c700d7471fded3e5580dfc81ca9840cbc57fc7f187c73d2069d52c1f27d1573dca995c96743297c8bffd42d9888e6612f5a9425f7bc1cb1ea0162353356eeb8f4b03740d286907b208c529e758b9e3c0c07b500c945b240d68e03e081f3cb1a629027faaaeda60a73d8559884cfaced4c8335aaa4cbfb400adbf083c25fbd2f259b5ba84c49884b";

    private static final String PUBLIC_KEY8 = "b6957974cdfa7e9d97378ac60c4677aad8b393af387bd116e93a0312f933428fab7a94ce5e29f1c9123f067719ea0daf35a048f63ea986fe32551e78d011e39ed0bc8d384a88c3b0dd25b1af146e0f163b2cd48a60ea2e5efc8458b4184c2ddb5c1f98e448136480d94b068ca9166e8f601056e2deb85207573b3f7c2b30e1fec57edae3b76d5c047300903be010a51c8e2a50831f3c5d574d0259e213f2dd2f52ef107958dd9d746cb9b7916170ad374cfc9573e7ef32736a2deabeeae3c9dbec52c163a0c07099f283f93b71de90579094141411d33c8cd3d8b3ac807411fab479f6c4f340a0b7f5824d9a8db8d90f02b84844a3cabec24987a237b603e83b";

    private static final String PUBLIC_KEY9 = "a92874da7905a03b74d42de0a15fae7d4c370faf6357922a89abb68053f5006775015f0858fd9a6ebf4846bbcf62783e573fb48ece5fda24245571ec2978fce6f20bdedf6b842d5b27657cf9c1f52d3d727797c622d60e0159cacc7dee0c11ec0354df77f4cb5a6044cba0cf44e4db18eca17bafc62a3f78ec180d5952ce48ad625c50ebd98746b8f8c1efd6c269db8849b277cc9beca5044b924fb7115300b16794ec0bd7c130d3281259915a701c6152a4af45ecf36b7f3866dc527f33a26791537a7fa7aad4ae2d57b2d726c80de3eec30b70a1dc774dc8dfb298c982732e9eb09bf3dba81c756a909ee48fe4e4fe72253e275dd1bef82a7d6d795d5fd5cb";

    private static final String PUBLIC_KEY10 = "b749b5e0800f4859ea2e00550f1d581d92cfcbacbb0b0b731fadb4eb4b283cccf78ba2311a79bd42be3437b11222373999d7f556ab1463750cc1c695986505ef3f7bec7f3d9fdfc83aabd411b8fd0deecc767fac582729545a11c4de027cf8d3abfad27f3dbdd4135b1bd58bbf8028855f50638795f0ebcc4e846a6b9567fe85e1012aa21f3abe9ed7a1e92984283f053358cdbc8d0c3512a2f4fa0fb9d2c731ddc77928c8f6a6cb829a1b09f04dbf063d50a2b35c8577bcb93c9dbaa24493f7256c477ed67912cce6912e5068e133fc366cc8dc330fb6f21b21d97f301208a9baba8931c91593735abade4f6e27910696a52da9252c0cc2359d5aac7fef1c43";

    /**
     * Reads the signatures of an installed package (every caller passes a package name). Returns
     * false for null arguments, for a package that is not installed, for a package with no
     * signatures, and on any exception while reading certificates.
     */
    public static boolean checkApkSignature(Context context,
                                            String packageName) {
        // A null context or package name returns false before PackageManager is touched.
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // GET_SIGNATURES makes PackageManager fill info.signatures; without that flag the
            // field stays null. A package that is not installed throws NameNotFoundException,
            // which the catch below turns into false.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null) {
                return false;
            }
            // One X.509 factory is reused for every signature of the package.
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (Signature signature : info.signatures) {
                // Each Signature holds an encoded certificate. If any one fails to parse, the
                // exception leaves the loop, so later signatures are not examined and the method
                // returns false.
                X509Certificate cert = (X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(signature.toByteArray()));
                PublicKey key = cert.getPublicKey();
                // Keys of other algorithms are skipped rather than rejected. The modulus is
                // rendered in base 16 without leading zeros, so a modulus of 255 becomes "ff".
                if (key instanceof RSAPublicKey
                        && isKnownKey(((RSAPublicKey) key).getModulus().toString(16))) {
                    // The first matching signature ends the search; the remaining signatures are
                    // not parsed.
                    return true;
                }
            }
        } catch (Exception e) {
            // This warning is logged whether or not debugging is on, and the method then falls
            // through to return false.
            Log.w(TAG, "check signature error:" + e);
        }
        return false;
    }

    /**
     * Linear scan over the 13 key constants. The array is rebuilt on each call, and the order of
     * the keys does not change the result.
     */
    private static boolean isKnownKey(String modulus) {
        String[] keys = {MAIN_THEME_PUBLIC_KEY, MAIN_PUBLIC_KEY, LAUNCHER_MAIN_PUBLIC_KEY,
                PUBLIC_KEY1, PUBLIC_KEY2, PUBLIC_KEY3, PUBLIC_KEY4, PUBLIC_KEY5,
                PUBLIC_KEY6, PUBLIC_KEY7, PUBLIC_KEY8, PUBLIC_KEY9, PUBLIC_KEY10};
        for (String key : keys) {
            // The match is case-insensitive, so a constant written in upper-case hex still matches
            // the lower-case output of toString(16).
            if (key.equalsIgnoreCase(modulus)) {
                return true;
            }
        }
        return false;
    }
}
