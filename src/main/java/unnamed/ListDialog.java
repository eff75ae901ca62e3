/*
 * Message dialog whose body is a single-choice list. setItems fills the list and checks one row. A
 * row tap records its index, reports it to the listener and closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ListDialog extends MessageDialog implements AdapterView.OnItemClickListener
{
	private int selectedIndex = -1;
	/**
	 * This field has no initializer on purpose. initViews sets it during the superclass
	 * constructor, and a field initializer would run afterwards and overwrite it.
	 */
	private ListView listView;
	private ItemSelectListener  selectionListener = null;
	
	public ListDialog(Context context) 
	{
		super(context);
	}
	
	@Override
	protected int getLayoutId()
	{
		return ResourceIds.layoutRes.dialog_list;
	}
	
	/**
	 * Called from the MessageDialog constructor after the layout is set, so the list exists before
	 * setItems is called.
	 */
	@Override
	protected void initViews()
	{
		listView = (ListView)this.findViewById(ResourceIds.idRes.listview);
		listView.setOnItemClickListener(this);
	}
	
	public ListDialog setSelectionListener(ItemSelectListener l)
	{
		this.selectionListener = l;
		return this;
	}
	
	/**
	 * The selection index is not range-checked. The method returns this so calls can be chained.
	 */
	public ListDialog setItems(CharSequence[] items, int selection)
	{
		ArrayAdapter<Object> adapter = new ChoiceAdapter<Object>(
				this,  getContext(),  
				ResourceIds.layoutRes.item_choice,
				android.R.id.text1, items);
		listView.setAdapter(adapter);
		listView.setItemChecked(selection, true);
		selectedIndex = selection;
		return this;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
	{
		selectedIndex = pos;
		if(this.selectionListener != null)this.selectionListener.onItemSelected(pos);
		// The dialog closes only after the listener has run.
		dismiss();
		
	}


}
