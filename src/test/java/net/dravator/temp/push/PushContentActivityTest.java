/*
 * Robolectric tests of the screen listing cached pushes: two entries are seeded through Gson
 * before the activity starts. The tests check list rows and height, that tapping a row opens that
 * news through LoadActivity, that both a tap and the back key empty the cache and close the
 * screen, and that the screen wake lock is dropped within sixty seconds.
 */
package net.dravator.temp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import net.dravator.d0234.R;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.PushModel;
import net.dravator.temp.request.GsonTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushContentActivityTest {

	private List<PushEntity> cache;

	private PushContentActivity activity;

	private ListView listView;

	@Before
	public void setUp() {
		// The same live list the activity reads, so changes made by the activity show up here.
		cache = UIApplication.application.getPushCache().getAlPushEntity();
		// Parsed as PushModel, the Gson-filled subclass, the way received pushes are.
		cache.add(GsonTools.getObject(
				"{\"id\":7,\"content\":\"first\",\"sendTime\":\"10:00\"}",
				PushModel.class));
		cache.add(GsonTools.getObject(
				"{\"id\":8,\"content\":\"second\",\"sendTime\":\"11:00\"}",
				PushModel.class));
		activity = Robolectric.buildActivity(PushContentActivity.class)
				.setup().get();
		listView = (ListView) activity.findViewById(R.id.pushListView);
	}

	@Test
	public void listsCachedPushesSizedForTheirCount() {
		assertEquals(2, listView.getAdapter().getCount());
		// Row 1 is the second cached push.
		View item = listView.getAdapter().getView(1, null, listView);
		assertEquals("second", ((TextView) item.findViewById(R.id.tvcontent))
				.getText().toString());
		assertEquals("11:00", ((TextView) item.findViewById(R.id.tvPushTime))
				.getText().toString());
		// The list is given a fixed height of 300 for the two cached entries.
		assertEquals(300, listView.getLayoutParams().height);
	}

	@Test
	public void tapOpensThatNewsAndEmptiesCache() {
		// A click at position 1 selects the push with id 8.
		listView.performItemClick(null, 1, 1);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), next.getComponent()
				.getClassName());
		// The news reopens through LoadActivity with the same push flag and int id as a
		// notification tap.
		assertTrue(next.getBooleanExtra("push", false));
		assertEquals(8, next.getIntExtra("id", 0));
		assertTrue(cache.isEmpty());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backEmptiesCacheAndCloses() {
		// Back is sent as a key down event straight to onKeyDown.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(cache.isEmpty());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenLitForSixtySecondsAtMost() {
		// The screen lock is taken at creation.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Sixty seconds of main looper time must pass for the lock to be released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
