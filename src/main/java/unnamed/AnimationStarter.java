/*
 * Runnable that starts the image view's AnimationDrawable, so the start can be posted to the view
 * and run later on its thread instead of at once.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStarter implements Runnable
{
	final LoadingDialog dialog;
	final ImageView imageView;
	
	AnimationStarter(LoadingDialog dialog, ImageView imageView)
	{
		this.dialog = dialog;
		this.imageView = imageView;
	}
	
    public void run() 
    {
		// The cast throws ClassCastException unless the view's drawable is an AnimationDrawable.
		AnimationDrawable d = (AnimationDrawable)imageView.getDrawable();
		d.start();
    }
}
