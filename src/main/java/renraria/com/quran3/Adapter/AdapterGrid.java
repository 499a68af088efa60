/*
 * Fills each grid cell with a label and an image taken from two parallel lists at the same
 * position, sizes the image from the current screen size and animates both views in as they
 * appear. getView reads the display through the activity, so setActivity must be called first;
 * otherwise the NullPointerException is caught and logged, and the view is returned unfilled. The
 * label is shown as it is when the shared preference isfarsi is 1, its default here, and is passed
 * through ArabicUtilities.reshape otherwise.
 */
package renraria.com.quran3.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;

public class AdapterGrid extends BaseAdapter {
	Activity activity;
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<Integer> images = new ArrayList<Integer>();
	Context MyContext;

	int size;
	ImageView btn;
	TextView text;

	public AdapterGrid(Context _MyContext, ArrayList<String> objects,
			ArrayList<Integer> images) {
		this.MyContext = _MyContext;
		this.items = objects;
		this.images = images;
		// The count is fixed here, so items added to the list later are not counted; images must
		// hold at least as many entries as items.
		this.size = items.size();
	}

	@Override
	public int getCount() {

		return size;
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {
			// inflate from XML
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(MyContext);
			int isFarsi = pref.getInt("isfarsi", 1);
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) MyContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new view is inflated only when there is no recycled one; a recycled view is
				// simply refilled below.
				v = vi.inflate(R.layout.grid_item, null);
			}
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			// Both sides scale 80 by the ratio of the screen size to 480 and 800: on a 720 by 1280
			// display the image gets 80*720/480 = 120 wide and 80*1280/800 = 128 high.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					CastWidth(80, width), CastHeight(80, height));

			btn = (ImageView) v.findViewById(R.id.imagegrid);
			text = (TextView) v.findViewById(R.id.textfooter);
			btn.setLayoutParams(p);
			text.setTextSize(22);
			Typeface font1 = Typeface.createFromAsset(
					MyContext.getAssets(), "fonts/BTABASSO.TTF");

			text.setTypeface(font1);
			Animation animation = AnimationUtils.loadAnimation(MyContext,
					R.anim.push_top_in);
			// Cells start their animation in rows of three: positions 0-2 after 200 ms, 3-5 after
			// 400, 6-8 after 600 and 9-11 after 800, while position 12 onward keeps the offset
			// from the animation resource.
			if (position < 3)
				animation.setStartOffset(200);
			else if (position < 6)
				animation.setStartOffset(400);
			else if (position < 9)
				animation.setStartOffset(600);
			else if (position < 12)
				animation.setStartOffset(800);
			btn.setAnimation(animation);
			if (isFarsi == 1)
				text.setText(items.get(position));
			else
				text.setText(ArabicUtilities.reshape(items.get(position)));
			text.setTextColor(Color.BLACK);
			text.setAnimation(animation);
			btn.setImageResource(images.get(position));
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
		return v;
	}

	public int CastWidth(int width, int gwidth) {

		// Multiplying before dividing keeps integer precision, so 80 * 300 / 480 gives 50.
		return (width * gwidth / 480);
	}

	public int CastHeight(int height, int gheight) {

		return (height * gheight / 800);
	}
}
