/*
 * Exposes a theme shipped in an installed package through the IThemeFile interface, handing nearly
 * every call to an ApkThemeParser built for that package in the constructor. Callers typically
 * call parse first: success means the parser produced a non-null config. loadConfigValueByName
 * then turns string keys into getters on that config. Integrity is judged by the package's
 * signature, and drawables, bitmaps, previews, wallpaper and theme name are fetched through the
 * same parser.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.List;

public class ApkThemeFile implements IThemeFile {

	ApkThemeParser mThemeParser;
	String  mId ;
	String mPackageName;
	
	Context mContext;
	
	/**
	 * Only the parser construction can raise the declared NameNotFoundException, so an instance
	 * exists only when a parser was built for packageName.
	 */
	public ApkThemeFile(Context context , String id , String packageName) throws PackageManager.NameNotFoundException{
		this.mContext = context;
		this.mId = id;
		this.mPackageName = packageName;
		mThemeParser = new ApkThemeParser(mContext,mPackageName);
	
	}

	public IThemeParser getThemeParser(){
		return mThemeParser;
	}
	
	@Override
	public boolean parse() {
		// Success is only "config is non-null"; any detail of a failed parse is not passed on.
		boolean result = getThemeParser().parseConfig()  != null;
		return result;
	}
	@Override
	public boolean isFree() {
		return getThemeParser().isFree();
	}
	
	@Override
	public String getLc() {
		return getThemeParser().getChannel();
	}
	
	@Override
	public boolean checkPay(List<String> pkgs) {
		return true;
	}
	@Override
	public boolean validateIntegrity() {
		// The check uses the stored context and package name, so it concerns the package this
		// object was built for, not the id.
		return CheckThemeCertificates.checkApkSignature(mContext, mPackageName);
	}
	
	/**
	 * Shares the parser call with loadDrawable, so an app icon and a plain drawable with the same
	 * name and flag resolve the same way.
	 */
	@Override
	public Drawable loadAppIcon(String resName, boolean absoluteName) {
		return this.getThemeParser().parseLauncherDrawable(resName, absoluteName);
	}
	@Override
	public Drawable loadDrawable(String resName , boolean absoluteName) {
		return this.getThemeParser().parseLauncherDrawable(resName ,absoluteName);
	}

	@Override
	public Bitmap loadBitmap(String resName, BitmapFactory.Options opt) {
		return this.getThemeParser().parseLauncherBitmap(resName ,opt );
	}

	@Override
	public String getThemeName() {
		return this.getThemeParser().getThemeName();
	}
	
	@Override
	public InputStream loadWallpaper() {
		InputStream is = getThemeParser().loadWallpaper();
		return is;
	}
	
	@Override
	public Object loadConfigValueByName(String key) {
		// With no config, every key, including "alignpadding" which otherwise returns a boolean,
		// yields the boxed Integer 0, so callers casting the result must allow for it.
		if (getThemeParser().parseConfig() == null) {
			return 0;
		}
		// Keys must match exactly, case included; for example "workspace_cell_width" maps to
		// getWorkspaceCellWidth and "drawablePadding" to getDrawPadding.
		if("shelf_bottom_offset".equals(key)){
			return getThemeParser().parseConfig().getShelfBottomOffset();
		}else if ("desk_app_icon_size".equals(key)){
			return getThemeParser().parseConfig().getDeskappIconSize();
		}else if ("workspace_cell_width".equals(key)){
			return getThemeParser().parseConfig().getWorkspaceCellWidth();
		}else if ("workspace_cell_height".equals(key)){
			return getThemeParser().parseConfig().getWorkspaceCellHeight();
		}
		else if ("workspace_cell_h_number".equals(key)){
			return getThemeParser().parseConfig().getWorkspaceCellHNumber();
		}
		else if ("workspace_cell_v_number".equals(key)){
			return getThemeParser().parseConfig().getWorkspaceCellVNumber();
		}
		else if ("desktop_font_color".equals(key)){
			return getThemeParser().parseConfig().getDesktopFontColor();
		}
		else if ("desktop_font_shadow_color".equals(key)){
			return getThemeParser().parseConfig().getDesktopFontShadowColor();
		}else if ("drawablePadding".equals(key)){
			return getThemeParser().parseConfig().getDrawPadding();
		}else if ("alignpadding".equals(key)){
			return getThemeParser().parseConfig().isAlignPadding();
		}else if ("workspace_left_radio".equals(key)){
			return getThemeParser().parseConfig().getLeftRadion();
		}else if ("workspace_hgap_radio".equals(key)){
			return getThemeParser().parseConfig().getHGapRadio();
		}else if ("workspace_vgap_radio".equals(key)){
			return getThemeParser().parseConfig().getVGapRadio();
		}else if ("workspace_top_radio".equals(key)){
			return getThemeParser().parseConfig().getTopRadio();
		}
		// An unknown key gives the same 0 as a missing config, so a caller cannot tell the two
		// cases apart.
		return 0;
	}
	@Override
	public List<String> getPreviewPaths() {
		return getThemeParser().getPreviewPaths();
	}
	@Override
	public Bitmap getPreviewBitmap(String resName ,  int width , int height)  {
		return getThemeParser().getPreviewBitmap(resName,width,height);
	}

	@Override
	public int supportLauncher() {
		return this.getThemeParser().supportLauncher();
	}
	@Override
	public boolean isHorizontalPrior() {
		return getThemeParser().isHorizontalPrior();
	}

}
