package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base message dialog; subclasses swap the layout through getLayoutId and look up their own views
 * in initViews.
 */
public class MessageDialog extends Dialog
{

	public MessageDialog(Context context) 
	{
		super(context, ResourceIds.styleRes.transDialogBg);
		// getLayoutId and initViews run inside this constructor, before subclass field
		// initializers, so a subclass field set in initViews must have no initializer or it is
		// reset afterwards.
		setContentView(getLayoutId());
		// Touching outside never cancels the dialog.
		super.setCanceledOnTouchOutside(false);
		initViews();
	}
	
	protected int getLayoutId()
	{
		return ResourceIds.layoutRes.dialog_message;
	}
	
	protected void initViews()
	{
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
	 * Set the message as HTML, with clickable links.
	 * @param html HTML text to display.
	 */
	public void setHtmlMessage(String html)
	{
		TextView tv = (TextView)this.findViewById(ResourceIds.idRes.message);
		tv.setText(Html.fromHtml(html));
		// LinkMovementMethod makes the links in the HTML message respond to clicks.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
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
	 * Set the message text to display.
	 * @param text Text to display.
	 */
	public void setMessage(CharSequence text)
	{
		TextView tv = (TextView)this.findViewById(ResourceIds.idRes.message);
		tv.setText(text);
	}
	
	/**
	 * Set the positive button action to perform.
	 * @param textId ID of text to display.
	 * @param listener Listener to call if button clicked.
	 */
	public void setPositiveButton(int textId, android.view.View.OnClickListener listener)
	{
		// Each call shows the button and replaces its text and click listener; nothing here
		// dismisses the dialog.
		Button button = (Button)this.findViewById(ResourceIds.idRes.button_positive);
		button.setVisibility(View.VISIBLE);
		button.setText(textId);
		button.setOnClickListener(listener);
	}
	
	/**
	 * Set the negative button action to perform.
	 * @param textId ID of text to display.
	 * @param listener Listener to call if button clicked.
	 */
	public void setNegativeButton(int textId, android.view.View.OnClickListener listener)
	{
		Button button = (Button)this.findViewById(ResourceIds.idRes.button_negative);
		button.setVisibility(View.VISIBLE);
		button.setText(textId);
		button.setOnClickListener(listener);
	}

}
