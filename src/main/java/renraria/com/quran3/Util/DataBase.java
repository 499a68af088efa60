package renraria.com.quran3.Util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's database. The first open builds its tables and rows from the asset quran.sql, whose
 * statements are separated by ";\n".
 */
public class DataBase extends SQLiteOpenHelper {
	private static final String DB_NAME = "quran.db";
	private final Context context;

	public DataBase(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/* makes sure the database exists, building it from the asset the first time */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	/* opens the database */
	public void openDataBase() {
		getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			InputStream in = context.getAssets().open("quran.sql");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			for (String sql : out.toString("UTF-8").split(";\n"))
				if (sql.trim().length() > 0)
					db.execSQL(sql);
		} catch (IOException ex) {
			throw new SQLException("quran.sql", ex);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
