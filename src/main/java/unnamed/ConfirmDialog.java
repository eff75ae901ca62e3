package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Fixed-layout dialog with only a positive button; touching outside never cancels it.
 */
public class ConfirmDialog extends Dialog
{

	public ConfirmDialog(Context context) 
	{
		super(context, ResourceIds.styleRes.transDialogBg);
		setContentView(ResourceIds.layoutRes.dialog_confirm);
		super.setCanceledOnTouchOutside(false);
	}
	
	
	/**
	 * Set the top text to display.
	 * @param resId ID of text to display.
	 */
	public void setTopText(int resId)
	{
		TextView tv = (TextView)this.findViewById(ResourceIds.idRes.toptext);
		tv.setText(resId);
	}
	
	/**
	 * Set the message text to display.
	 * @param resId ID of text to display.
	 */
	public void setMessageResource(int resId)
	{
		TextView tv = (TextView)this.findViewById(ResourceIds.idRes.message);
		tv.setText(resId);
	}
	
	/**
	 * Set the positive button action to perform.
	 * @param textId ID of text to display.
	 * @param listener Listener to call if button clicked.
	 */
	public void setPositiveButton(int textId, android.view.View.OnClickListener listener)
	{
		// Shows the button and replaces its text and listener; the listener decides whether to
		// dismiss.
		Button button = (Button)this.findViewById(ResourceIds.idRes.button_positive);
		button.setVisibility(View.VISIBLE);
		button.setText(textId);
		button.setOnClickListener(listener);
	}
	

}
