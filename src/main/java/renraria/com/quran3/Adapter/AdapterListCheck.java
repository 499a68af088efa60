package renraria.com.quran3.Adapter;

import android.content.Context;

/**
 * The favourites list in delete mode. Its item ids are the list positions, and stable, since
 * FavoritesListActivity uses the checked ids as positions.
 */
public class AdapterListCheck extends AdapterList {

	public AdapterListCheck(Context context, int layout, String[] items) {
		super(context, layout, items);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
