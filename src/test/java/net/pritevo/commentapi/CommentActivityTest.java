package net.pritevo.commentapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renraria.com.quran3.MakerServerRule;
import renraria.com.quran3.R;
import renraria.com.quran3.Activity.MainQuranActivity;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@Rule
	public MakerServerRule server = new MakerServerRule();

	/* the main menu's exit entry closes the menu and opens the comment screen */
	private CommentActivity openFromMenu() {
		MainQuranActivity menu = Robolectric.buildActivity(MainQuranActivity.class).setup().get();
		((GridView) menu.findViewById(R.id.gridView1)).performItemClick(null, 8, 8);
		assertTrue(menu.isFinishing());
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(CommentActivity.class, started).setup().get();
	}

	private static void type(CommentActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void filledFormReachesTheCommentService() throws Exception {
		CommentActivity screen = openFromMenu();
		type(screen, R.id.edt_name, "علی رضایی");
		type(screen, R.id.edt_email, "ali@mail.example");
		type(screen, R.id.edt_phonenumber, "09120000000");
		type(screen, R.id.edt_comment, "خوب & کامل=بود");
		((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(4);
		screen.findViewById(R.id.btn_send).performClick();

		String success = screen.getString(R.string.rpt_success);
		MakerServerRule.idleUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()));
		List<String> posts = Files.readAllLines(new File(server.folder(), "commentapi/comments.txt").toPath());
		assertEquals(1, posts.size());
		Map<String, String> form = new HashMap<>();
		for (String pair : posts.get(0).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		assertEquals("علی رضایی", form.get("name"));
		assertEquals("ali@mail.example", form.get("email"));
		assertEquals("09120000000", form.get("phone"));
		assertEquals("خوب & کامل=بود", form.get("comment"));
		assertEquals("4", form.get("rate"));
		assertEquals("24", form.get("product_id"));
	}

	@Test
	public void refusalsAndExit() throws Exception {
		CommentActivity screen = openFromMenu();
		File posts = new File(server.folder(), "commentapi/comments.txt");
		String noNetwork = screen.getString(R.string.txt__network_is_not_available);

		// An empty (blank) comment is refused before anything is sent.
		type(screen, R.id.edt_name, "علی");
		type(screen, R.id.edt_comment, "   ");
		screen.findViewById(R.id.btn_send).performClick();
		assertEquals(screen.getString(R.string.rpt_error_null), ShadowToast.getTextOfLatestToast());

		// No connected network: nothing is sent.
		type(screen, R.id.edt_comment, "سلام");
		MakerServerRule.setConnected(false);
		screen.findViewById(R.id.btn_send).performClick();
		assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
		assertFalse(posts.exists());

		// Connected, but the service can't be reached: the same message, not success.
		MakerServerRule.setConnected(true);
		server.stop();
		ShadowToast.reset();
		screen.findViewById(R.id.btn_send).performClick();
		MakerServerRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.btn_exit).performClick();
		assertTrue(screen.isFinishing());
	}
}
