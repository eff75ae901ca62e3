/*
 * A list row that passes its check box's clicks on to a selection listener, keyed by the download
 * id stored on the row. Both the listener and the id must be set before the box is tapped, since
 * onClick uses them as they are.
 */
package com.zenrorio.download.providers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zenrorio.launcher.free.R;

import unnamed.DownloadSelectListener;

/** One row of the downloads list; its check box selects the download. */
public class DownloadItem extends LinearLayout implements View.OnClickListener {
    private DownloadSelectListener selectListener;
    private long downloadId;

    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The row listens only to the view with id check, so the layout must contain one; it is
        // looked up once inflation has finished.
        findViewById(R.id.check).setOnClickListener(this);
    }

    public void setSelectListener(DownloadSelectListener listener) {
        selectListener = listener;
    }

    public void setDownloadId(long id) {
        downloadId = id;
    }

    @Override
    public void onClick(View v) {
        // v is always that check box, so the cast holds, and the box's new checked state is
        // reported for this row's download.
        selectListener.setSelected(downloadId, ((CheckBox) v).isChecked());
    }
}
