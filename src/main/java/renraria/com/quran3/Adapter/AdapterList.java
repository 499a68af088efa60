package renraria.com.quran3.Adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of the list screens, one text each, in the given layout.
 */
public class AdapterList extends ArrayAdapter<String> {
	Activity activity;

	public AdapterList(Context context, int layout, String[] items) {
		super(context, layout, items);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
