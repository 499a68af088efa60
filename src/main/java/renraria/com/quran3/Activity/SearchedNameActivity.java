/*
 * Finds the first sura whose SooreName contains the given word and returns column 0 of that row,
 * or 0 when no row matches.
 */
package renraria.com.quran3.Activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.pritevo.logApi.logError;

import renraria.com.quran3.Util.DataBase;

public class SearchedNameActivity {

Context context;
int SooreNumber;
String word;

public int search(String word){

	try {
		SQLiteDatabase db;
			// The database is opened with the context field, which must be set before search is
			// called.
			DataBase database = new DataBase(this.context);
			db = database.getReadableDatabase();
			Cursor cur=db.query("Soore",null,"SooreName like ?", new String[] { "%"+word+"%" }, null, null, null);
			if(cur.moveToFirst()){
				SooreNumber=cur.getInt(0);
				cur.close();
				db.close();
			} else {
				SooreNumber=0;
				cur.close();
				db.close();
			}
	} catch (Exception ex) {
		logError.getInstance().LogError(ex);
	}
// Returns the SooreNumber field, so after an exception it gives whatever value the field held
// before the call.
return SooreNumber;
}
}
