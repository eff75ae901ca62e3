/*
 * SAX handler that fills a ParseResultSpec from a theme manifest. startElement notes when a theme
 * element opens and records the current tag name, characters buffers text only while inside that
 * element, and endElement hands the buffered text to assignText. assignText stores the text in the
 * field whose element name matches the tag, converting it on the way to a number, boolean, enum
 * constant, color or lower-cased list. Any conversion failure is rethrown as a SAXException, which
 * aborts the parse, so parseMainConfig returns null.
 */
package com.zenrorio.launcher.theme;

import android.text.TextUtils;
import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.AppLog;
import unnamed.Utils;

class MainConfigParser extends DefaultHandler {

    private static final String TAG = "BaseThemeParserSpec";

    /**
     * Filled in place; the caller that created it reads the fields once parsing ends.
     */
    private ParseResultSpec mParseResult = null;

    public MainConfigParser(ParseResultSpec mParseResult) {
        this.mParseResult = mParseResult;
    }

    /**
     * Name of the element most recently opened. It is reset to null at every end tag, so text
     * between a child's end tag and the next start tag is neither buffered nor assigned.
     */
    private String mPreTag = null;
    private final StringBuilder mText = new StringBuilder();
    // we only parse one theme config in the file, so we need a flag here
    private boolean mInParseThemeConfig = false;
    /**
     * Element whose contents are read; text outside it is ignored.
     */
    private String mExpectTag = "theme";

    // external entities are never loaded
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // Every entity resolves to an empty source, so entity references expand to nothing.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Without namespace processing, the parser can report an empty localName and give the
        // element name only in qName.
        if (TextUtils.isEmpty(localName)) {
            localName = qName;
        }
        if (mExpectTag.equals(localName)) {
            mInParseThemeConfig = true;
        }
        mPreTag = localName;
        // Clearing the buffer here stops whitespace after a parent's start tag from being
        // prepended to a child's text.
        mText.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (TextUtils.isEmpty(localName)) {
            localName = qName;
        }
        // Text is assigned before the flag is cleared, and because mPreTag is still the element's
        // own name only for a leaf element, only leaf text reaches a field.
        assignText(mText.toString());
        if (mExpectTag.equals(localName)) {
            mInParseThemeConfig = false;
        }
        mPreTag = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // For example, in <theme><versionCode>3</versionCode></theme> only "3" is buffered,
        // between the versionCode start and end tags.
        if (mInParseThemeConfig && mPreTag != null) {
            mText.append(ch, start, length);
        }
    }

    /** Assigns the whole text of the element that mPreTag names, once its end tag is read. */
    private void assignText(String content) throws SAXException {
        try {
            if (mInParseThemeConfig && mPreTag != null) {
                if (BaseThemeParserSpec.DEG) AppLog.debug(TAG, " content  == " + content + ", mPreTag:" + mPreTag);
                // Empty elements leave the field at whatever value ParseResultSpec already holds.
                if (!TextUtils.isEmpty(content)) {
                    if ("packageName".equals(mPreTag)) {
                        mParseResult.packageName = content;
                    } else if ("versionName".equals(mPreTag)) {
                        mParseResult.versionName = content;
                    } else if ("versionCode".equals(mPreTag)) {
                        // Integer.parseInt rejects text such as "3.0" or " 3" with
                        // NumberFormatException, which becomes a SAXException below.
                        mParseResult.versionCode = Integer.parseInt(content);
                    } else if ("specification".equals(mPreTag)) {
                        mParseResult.specification = content;
                    } else if ("features".equals(mPreTag)) {
                        mParseResult.features = getSplitStrs(content);
                    } else if ("requiredFeatures".equals(mPreTag)) {
                        mParseResult.requiredFeatures = getSplitStrs(content);
                    } else if ("encrypt".equals(mPreTag)) {
                        // The text is an index into the enum constants: "0" gives the first
                        // constant, and an index at or past the number of constants throws, which
                        // fails the whole parse.
                        mParseResult.encrypt = ParseResultSpec.ENCRYPT_ALGORITHM.values()[Integer.parseInt(content)];
                    } else if ("requireValidation".equals(mPreTag)) {
                        // Boolean.parseBoolean never throws: "TRUE" gives true, while "yes" or "1"
                        // give false.
                        mParseResult.requireValidation = Boolean.parseBoolean(content);
                    } else if ("supportLauncher".equals(mPreTag)) {
                        mParseResult.supportLauncher = Integer.parseInt(content);
                    } else if("horizontalPrior".equals(mPreTag)) {
                        mParseResult.horizontalPrior = Boolean.parseBoolean(content);
                    } else if ("defaultDensity".equals(mPreTag)) {
                        mParseResult.defaultDensity = Integer.parseInt(content);
                    } else if(BaseThemeParserSpec.SHELF_BOTTOM_OFFSET.equals(mPreTag)) {
                        mParseResult.shelfBottomOffset = Float.parseFloat(content);
                    }  else if(BaseThemeParserSpec.DESK_APP_ICON_SIZE.equals(mPreTag)) {
                        mParseResult.deskappIconSize = Float.parseFloat(content);
                    }else if(BaseThemeParserSpec.WORKSPACE_CELL_WIDTH.equals(mPreTag)){
                        mParseResult.workspacecellWidth = Float.parseFloat(content);
                    }else if(BaseThemeParserSpec.WORKSPACE_CELL_HEIGHT.equals(mPreTag)){
                        mParseResult.workspacecellHeight = Float.parseFloat(content);
                    }else if(BaseThemeParserSpec.WORKSPACE_CELL_H_NUMBER.equals(mPreTag)){
                        mParseResult.workspacecellHNumber = Integer.parseInt(content);
                    }else if(BaseThemeParserSpec.WORKSPACE_CELL_V_NUMBER.equals(mPreTag)){
                        mParseResult.workspacecellVHumber = Integer.parseInt(content);
                    } else if(BaseThemeParserSpec.DESKTOP_FONT_COLOR.equals(mPreTag)) {
                        if(BaseThemeParserSpec.DEG) AppLog.debug(TAG, " mParseResult.desktopFontColor content == " + content);
                        mParseResult.desktopFontColor =  Utils.parseColor(content);
                        if(BaseThemeParserSpec.DEG) {
                            AppLog.debug(TAG, " 1111mParseResult.desktopFontColor  ==   251658240");
                            AppLog.debug(TAG, " mParseResult.desktopFontColor  == "+ mParseResult.desktopFontColor);
                        }
                    } else if(BaseThemeParserSpec.DESKTOP_FONT_SHADOW_COLOR.equals(mPreTag)){
                        if(BaseThemeParserSpec.DEG) AppLog.debug(TAG, " mParseResult.desktopFontColor content == " + content);
                        mParseResult.desktopFontShadowColor = Utils.parseColor(content);
                       if(BaseThemeParserSpec.DEG) AppLog.debug(TAG, " mParseResult.desktopFontColor  == "+ mParseResult.desktopFontShadowColor);
                    } else if(BaseThemeParserSpec.DRAWPADDING.equals(mPreTag)) {
                        mParseResult.drawPadding = Float.parseFloat(content);
                    } else if(BaseThemeParserSpec.ALIGNPADDING.equals(mPreTag)) {
                        mParseResult.alignPadding = Boolean.parseBoolean(content);
                    } else if(BaseThemeParserSpec.WORKSPACE_LEFT_RADIO.equals(mPreTag)) {
                        mParseResult.mLeftRadio = Float.parseFloat(content);
                    } else if(BaseThemeParserSpec.WORKSPACE_HGAP_RADIO.equals(mPreTag)) {
                        mParseResult.mHGapRadio = Float.parseFloat(content);
                    } else if(BaseThemeParserSpec.WORKSPACE_VGAP_RADIO.equals(mPreTag)) {
                        mParseResult.mVGapRadio = Float.parseFloat(content);
                    } else if(BaseThemeParserSpec.WORKSPACE_TOP_RADION.equals(mPreTag)) {
                        mParseResult.mTopRadio = Float.parseFloat(content);
                    }
                }
            }

        } catch (Exception e) {
            if (BaseThemeParserSpec.DEG) AppLog.debug(TAG, Log.getStackTraceString(e));
            // Wrapping as SAXException lets the exception pass through the SAX callbacks and stop
            // the parse.
            throw new SAXException(e);
        }
    }

    /**
     * Splits on commas, drops empty tokens and lower-cases the rest, so "Wallpaper,,Icons" becomes
     * ["wallpaper", "icons"]. Tokens are not trimmed, so "a, b" gives "a" and " b".
     */
    private List<String> getSplitStrs(String content) {
        List<String> list = new ArrayList<String>();
        String[] array = content.split(",");
        if (array != null && array.length > 0) {
            for (String s : array) {
                if (!TextUtils.isEmpty(s)) {
                    // Locale.ROOT keeps the lower-casing the same whatever the device language, so
                    // with a Turkish locale "ICON" still becomes "icon" rather than a form with a
                    // dotless i.
                    list.add(s.toLowerCase(Locale.ROOT));
                }
            }
        }
        return list;
    }

}
