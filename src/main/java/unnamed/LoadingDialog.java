/*
 * Dialog showing an animated spinner image and a message. Touching outside it does not close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog
{
	public LoadingDialog(Context context) 
	{
		super(context, ResourceIds.styleRes.transDialogBg);
		setContentView(ResourceIds.layoutRes.dialog_loading);
		super.setCanceledOnTouchOutside(false);
		
	}
	
	public void show()
	{
		ImageView v = (ImageView)this.findViewById(ResourceIds.idRes.spinner);
		// Starting the animation is posted to the image view rather than done here. It therefore
		// runs later on the view's thread, after super.show() below has returned.
		v.post(new AnimationStarter(this, v));
        
		super.show();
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

}
