/*
 * Array adapter for a list dialog's choices. Each row is built by ArrayAdapter, which writes the
 * item's string into the text view with the given id and recycles rows as usual.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class ChoiceAdapter<T> extends ArrayAdapter<Object>
{
	final ListDialog owner;
	
	public ChoiceAdapter(ListDialog owner, Context context, 
			int layout, int id, Object[] items) 
	{
		super(context, layout, id, items);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		convertView = super.getView(position, convertView, parent);
		return convertView;
	}

}
