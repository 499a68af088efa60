package net.pritevo.commentapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;

/**
 * Exit screen: a comment form whose send button posts the comment and the rating, with the
 * product id, to the maker's comment service; the exit button closes it.
 */
public class CommentActivity extends Activity {

	EditText edtName, edtEmail, edtPhone, edtComment;
	RatingBar ratingBar;
	int productId;
	int isFarsi = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_comment);
			isFarsi = PreferenceManager.getDefaultSharedPreferences(this).getInt("isfarsi", -1);
			productId = getIntent().getIntExtra(getString(R.string.product_id), 0);
			edtName = (EditText) findViewById(R.id.edt_name);
			edtEmail = (EditText) findViewById(R.id.edt_email);
			edtPhone = (EditText) findViewById(R.id.edt_phonenumber);
			edtComment = (EditText) findViewById(R.id.edt_comment);
			ratingBar = (RatingBar) findViewById(R.id.rating_bar);
			Button btnSend = (Button) findViewById(R.id.btn_send);
			if (isFarsi == 0) {
				edtName.setHint(text(R.string.txt_name));
				edtEmail.setHint(text(R.string.txt_email));
				edtPhone.setHint(text(R.string.txt_mobile));
				edtComment.setHint(text(R.string.hint_comment));
				btnSend.setText(text(R.string.btn_send));
			}
			btnSend.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					send();
				}
			});
			findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	void send() {
		String comment = edtComment.getText().toString().trim();
		if (comment.length() == 0)
			show(R.string.rpt_error_null);
		else if (!NetworkUtils.isNetworkAvailable(this))
			show(R.string.txt__network_is_not_available);
		else
			new SendComment().execute("name=" + encode(edtName.getText().toString()) + "&email="
					+ encode(edtEmail.getText().toString()) + "&phone=" + encode(edtPhone.getText().toString())
					+ "&comment=" + encode(comment) + "&rate=" + (int) ratingBar.getRating() + "&product_id="
					+ productId);
	}

	String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
			return "";
		}
	}

	String text(int id) {
		return isFarsi == 0 ? ArabicUtilities.reshape(getString(id)) : getString(id);
	}

	void show(int id) {
		Toast.makeText(getApplicationContext(), text(id), Toast.LENGTH_LONG).show();
	}

	/* posts the form to the comment service; true when it answers 200 */
	class SendComment extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(getString(R.string.url_comment_service))
						.openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = con.getOutputStream();
				out.write(params[0].getBytes("UTF-8"));
				out.close();
				boolean ok = con.getResponseCode() == HttpURLConnection.HTTP_OK;
				con.disconnect();
				return ok;
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			show(sent ? R.string.rpt_success : R.string.txt__network_is_not_available);
		}
	}
}
