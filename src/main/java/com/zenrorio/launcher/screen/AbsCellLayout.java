/*
 * Base grid container for icon cells. The constructor reads styled attributes and, for the
 * workspace, theme values from the cache to set the cell size and spacing ratios.
 * computeCellPositions later turns these into start offsets and gaps, using either the percentage
 * ratios or fixed spacing. The offset getters read those values back, and their meaning depends on
 * the mode. onLayout is empty, and the setters push visual state to children, which must all be
 * AbsIconView.
 */
package com.zenrorio.launcher.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.view.AbsIconView;

import unnamed.DisplayUtils;
import unnamed.IconBitmaps;
import unnamed.IconCache;
import unnamed.PaintHelper;
import unnamed.ResourceIds;
import unnamed.Utils;

public class AbsCellLayout extends ViewGroup {
    protected int spanX;
    protected int spanY;

    protected int cellWidth;
    protected int cellHeight;

    /**
     * Never changed here, so computeCellPositions takes the percentage branch unless a subclass
     * clears it.
     */
    protected boolean usePercentLayout = true;
    protected boolean useFixedPadding = false;
    protected boolean isWorkspace = false;

    protected int rowCount;
    protected int columnCount;

    protected final int[] scratchPosition = new int[2];

    protected boolean showCross = false;
    protected boolean highlighted = false;
    protected int itemTextColor = 0;

    /**
     * Chosen by the workspace flag; it supplies the theme floats and the "alignpadding" flag.
     */
    protected IconCache screenConfig = null;

    protected Resources resources;

    /**
     * What these hold depends on the mode: in percentage mode startX/startY are the top and bottom
     * margins and gapX/gapY the side margin.
     */
    protected float startX, startY, gapX, gapY;

    /**
     * Defaults used outside the workspace; the workspace constructor path replaces them with theme
     * values divided by the design width or height.
     */
    protected float leftRadio = 2.7f;
    protected float hgapRadio = 1;
    protected float vgapRadio = 0.25466666f;
    protected float topRadio = 0.44f;


    public AbsCellLayout(Context context) {
        this(context, null);
    }

    public AbsCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attribute indices follow the CellLayout styleable, and the TypedArray must be recycled
        // once reading ends.
        TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIds.styleableRes.CellLayout, defStyle, 0);

        // CellLayout attribute indices: 0 workspace flag, 1 fixed padding, 4..7 offsets and gaps
        isWorkspace = a.getBoolean(0, false);

        screenConfig = LauncherApp.getCache(isWorkspace);

        resources = context.getResources();

        if (isWorkspace) {
            // Cell size is the theme float times the icon scale, truncated to an int.
            cellWidth = (int) (screenConfig.getThemeFloat("workspace_cell_width", true) * IconBitmaps.getIconScale(mContext));
            cellHeight = (int) (screenConfig.getThemeFloat("workspace_cell_height", true) * IconBitmaps.getIconScale(mContext));

            // Horizontal ratios are divided by the design width and vertical ones by the design
            // height, so they are stored as fractions.
            leftRadio = screenConfig.getThemeFloat("workspace_left_radio", true) / PaintHelper.designWidth;
            hgapRadio = screenConfig.getThemeFloat("workspace_hgap_radio", true) / PaintHelper.designWidth;

            vgapRadio = screenConfig.getThemeFloat("workspace_vgap_radio", true)/ PaintHelper.designHeight;
            topRadio = screenConfig.getThemeFloat("workspace_top_radio", true)/ PaintHelper.designHeight;
        } else {
            // Both dashboard dimensions are scaled by scaleY, including the width.
            cellWidth = (int) (context.getResources().getDimension(R.dimen.deshboard_cellWidth) * PaintHelper.scaleY);
            cellHeight = (int) (context.getResources().getDimension(R.dimen.deshboard_cellHeight) * PaintHelper.scaleY);
        }

        useFixedPadding = a.getBoolean(1, false);

        // Without fixed padding, offsets and gaps come from attribute indices 4 to 7, defaulting
        // to 10 px; with it, they stay 0 until computeCellPositions runs.
        if (!useFixedPadding) {

            startX = (int) a.getDimensionPixelSize(4, 10);
            startY = (int) a.getDimensionPixelSize(5, 10);
            gapX = (int) a.getDimensionPixelSize(6, 10);
            gapY = (int) a.getDimensionPixelSize(7, 10);
        }

        a.recycle();
    }

    public int getCellHeight() {
        return cellHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Fills startX, startY, gapX and gapY. Each count minus one is the number of gaps, so 4 cells
     * give 3 gaps.
     */
    public void computeCellPositions(int x, int y, int cellCountX, int cellCountY, boolean edge_to_topbar) {
        int hSpacing = resources
                .getDimensionPixelSize(R.dimen.deshboard_hspancing);

        int vSpacing = resources
                .getDimensionPixelSize(R.dimen.deshboard_vspancing);

        int realSpacingX = cellCountX -1;
        int realSpacingY = cellCountY -1;

        // Zeroing the ratios changes the fields themselves, so every later call here uses zero gap
        // ratios too.
        if(screenConfig.getThemeBoolean("alignpadding")){
            vgapRadio = 0;
            hgapRadio = 0;
        }

        if (usePercentLayout) {
            // Offsets are derived from the theme ratios, the status bar is subtracted when touching the top bar
            float trailingWidthChanged = x * vgapRadio;
	        float admintemp = (topRadio) * (PaintHelper.designHeight /PaintHelper.maxDensity) *
	        		IconBitmaps.getBackScale(mContext) - (cellHeight* (realSpacingX + 1) / 2.0f + realSpacingX / 2.0f * trailingWidthChanged );

	        // When edge_to_topbar is true, mContext must be an Activity or the cast throws.
	        float admin = edge_to_topbar ? admintemp - DisplayUtils.getStatusBarHeight((Activity) mContext) : admintemp;

            // Same shape as the top margin, using the remaining 1 − topRadio share.
            float bottomAdmin = (1 - topRadio) * (PaintHelper.designHeight /PaintHelper.maxDensity) *
	        		IconBitmaps.getBackScale(mContext) - (realSpacingX / 2.0f * trailingWidthChanged + cellHeight* (realSpacingX + 1) / 2.0f);

            startX = admin;
            startY = bottomAdmin;

            float widthGapTemp = (y * leftRadio + y * 0.0f);
	        gapX = widthGapTemp;
	        gapY = widthGapTemp;

            int intGapX = 0;
            if(realSpacingY > 0) {
                // Worked example: y=1080, leftRadio=0.05 gives gapX=gapY=54. With cellWidth=200,
                // cellCountY=4 and 3 gaps, the spacing is (1080−108−800)/3, truncated to 57. With
                // a single cell, intGapX stays 0.
                intGapX = (int) ((y - gapY - gapX - cellWidth * cellCountY)/realSpacingY);
            }

            // Continuing the example, (1080−171−800)/2 = 54.5. The remainder lost to truncation is
            // split between the two side margins.
            gapX = (y - intGapX * realSpacingY - cellWidth * cellCountY )/2;
            gapY = gapX;

        } else {
	        // The integer division centers the cells and the fixed spacing; startY copies the same
	        // value.
	        startX = (int) ((y - cellWidth * cellCountX - hSpacing * realSpacingX) / 2);
            startY = startX;

            // The leftover width is split in proportion to the ratios. For example, 280 px left
            // over, leftRadio 2.7, hgapRadio 1 and 3 gaps give 280×2.7/(5.4+3) = 90.
            gapX = (y - cellWidth * cellCountY) / (leftRadio * 2.0f + realSpacingY * hgapRadio) * (leftRadio);
            gapY = gapX;
        }
    }

    /**
     * Does nothing here, and the spans array is left unchanged.
     */
    public void computeSpans(int fitInSpanX, int fitInSpanY, int [] spans) {
    }

    /**
     * In percentage mode the leading offset is the side margin gapX; in fixed mode it is startX.
     */
    public int getLeadingOffset() {
        return (int) (usePercentLayout ?  gapX : startX);
    }

    public int getTrailingOffset() {
        return (int) (usePercentLayout ? startX : gapX);
    }

    /**
     * Children are updated only when the value changes, and every child is cast to AbsIconView, so
     * any other child type would throw.
     */
    public void setShowCross2(boolean showFrame) {
        if (showCross != showFrame) {
            showCross = showFrame;

            int cnt = getChildCount();
            for (int i = 0; i < cnt; i++)
                ((AbsIconView) getChildAt(i)).setShowCross(showFrame);
        }
    }

    /**
     * The highlight state is sent to each child as its cross-locked flag.
     */
    public void setHighlighted(boolean highlight) {
        if (this.highlighted != highlight) {
            this.highlighted = highlight;

            int cnt = getChildCount();
            for (int i = 0; i < cnt; i++)
                ((AbsIconView) getChildAt(i)).setCrossLocked(highlighted);
        }
    }

    /**
     * Each child gets the color plus a shadow of radius 1 with no offset, in the inverted color
     * for contrast.
     */
    public void setItemTextColor(int textColor) {
        if (this.itemTextColor != textColor) {
            this.itemTextColor = textColor;

            int cnt = getChildCount();
            AbsIconView item;
            for (int i = 0; i < cnt; i++) {
                item = (AbsIconView) getChildAt(i);
                item.setTextColor(textColor);
                item.setShadowLayer(1.0f, 0.0f, 0.0f,
                    Utils.invertColor(textColor));
            }
        }
    }
}
