/*
 * Runs the same Robolectric checks against both level screens, once per parameter row of screen
 * class, mode name and banner frame id. Most tests set the levels table or settings first, then
 * build the screen so it reads that state. They then inspect views, dialogs, toasts, started
 * Intents or created media players. The last test plays a level through ActivityPlayGame and
 * brings the list back to the front to see the stored result.
 */
package com.fendano.enpicturematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The level lists, their how-to dialogs, taps and rate prompt on both level screens,
 * ActivityNoTimeLimitLevels (notime) and ActivityHardLevels (hard).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LevelsScreensTest {
	/**
	 * Listed in the same type order as TYPE_BUTTONS and as the level types in AssetsDBHelper.
	 */
	static final int[] TYPE_LAYOUTS = { R.id.match2Layout, R.id.match3Layout, R.id.mirror2Layout,
			R.id.mirror3Layout, R.id.match4Layout, R.id.mirror4Layout };
	static final int[] TYPE_BUTTONS = { R.id.match2Btn, R.id.match3Btn, R.id.mirror2Btn,
			R.id.mirror3Btn, R.id.match4Btn, R.id.mirror4Btn };

	private final Class<? extends Activity> mScreen;
	private final String mMode;
	private final int mBannerFrame;
	private final Context mContext = RuntimeEnvironment.getApplication();
	/**
	 * Holds every MediaPlayer created during a test, in creation order, filled by the create
	 * listener set in setUp.
	 */
	private final List<ShadowMediaPlayer> mPlayers = new ArrayList<ShadowMediaPlayer>();

	/**
	 * The name pattern {1} labels each run by its mode, notime or hard.
	 */
	@Parameters(name = "{1}")
	public static List<Object[]> screens() {
		return Arrays.asList(
				new Object[] { ActivityNoTimeLimitLevels.class, "notime", R.id.notimeBannerFrame },
				new Object[] { ActivityHardLevels.class, "hard", R.id.hardBannerFrame });
	}

	public LevelsScreensTest(Class<? extends Activity> screen, String mode, int bannerFrame) {
		mScreen = screen;
		mMode = mode;
		mBannerFrame = bannerFrame;
	}

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
	}

	/**
	 * Runs one statement on the app's levels database, so a test can change rows before a screen
	 * reads them.
	 */
	static void sql(Context context, String sql, Object... args) {
		new AssetsDBHelper(context).getWritableDatabase().execSQL(sql, args);
	}

	/**
	 * Each type's layout holds one TextView per level in order, so level n is child n - 1.
	 */
	static TextView level(Activity activity, int typeLayout, int level) {
		return (TextView) ((LinearLayout) activity.findViewById(typeLayout)).getChildAt(level - 1);
	}

	/**
	 * A level counts as unlocked only when it has both the btn_primary background and white text.
	 */
	static boolean unlocked(TextView level) {
		return shadowOf(level.getBackground()).getCreatedFromResId() == R.drawable.btn_primary
				&& level.getCurrentTextColor() == Color.WHITE;
	}

	@Test
	public void freshListsUnlockLevelOneOfEachTypeOverAGridOfPictures() {
		// Gives match3 level 1 a completion time before the screen is built. Only that label
		// should then show " - 42 s", while the other level-1 labels show no time.
		sql(mContext, "UPDATE levels SET complete_time=42 WHERE level_mode=? AND level_type='match3' AND level=1", mMode);
		Activity activity = Robolectric.setupActivity(mScreen);

		for (int typeLayout : TYPE_LAYOUTS) {
			assertEquals(AssetsDBHelper.LEVEL_COUNT, ((LinearLayout) activity.findViewById(typeLayout)).getChildCount());
			assertTrue(unlocked(level(activity, typeLayout, 1)));
			TextView locked = level(activity, typeLayout, 2);
			assertEquals(R.drawable.btn_white, shadowOf(locked.getBackground()).getCreatedFromResId());
			assertFalse(locked.getText().toString().contains(" - "));
		}
		assertTrue(level(activity, R.id.match3Layout, 1).getText().toString().contains(" - 42 s"));
		assertFalse(level(activity, R.id.match2Layout, 1).getText().toString().contains(" - "));

		// The background grid behind the lists holds 6 rows of 4 pictures.
		LinearLayout bgLayout = activity.findViewById(R.id.bgLayout);
		assertEquals(6, bgLayout.getChildCount());
		for (int row = 0; row < 6; row++) {
			assertEquals(4, ((ViewGroup) bgLayout.getChildAt(row)).getChildCount());
		}
	}

	@Test
	public void scrollsToTheHighestUnlockedLevel() {
		// Unlocking mirror4 levels 1 to 3 puts the highest unlocked level in the last type list.
		sql(mContext, "UPDATE levels SET current_level=1 WHERE level_mode=? AND level_type='mirror4' AND level<=3", mMode);
		Activity activity = Robolectric.setupActivity(mScreen);
		View mirror4Layout = activity.findViewById(R.id.mirror4Layout);
		ScrollView scrollView = (ScrollView) mirror4Layout.getParent().getParent();
		// Running queued main-thread work first lets any posted scroll take effect before the
		// position is read.
		ShadowLooper.idleMainLooper();
		assertTrue(scrollView.getScrollY() > 0);
		// The visible area must reach below the top of the mirror4 list.
		assertTrue(scrollView.getScrollY() + scrollView.getHeight() > mirror4Layout.getTop());
	}

	@Test
	public void lockedLevelShowsToastAndUnlockedLevelStartsTheGame() {
		Activity activity = Robolectric.setupActivity(mScreen);

		// Level 2 is locked on a fresh table, so the tap gives the toast and starts nothing.
		level(activity, R.id.mirror3Layout, 2).performClick();
		assertEquals(activity.getString(R.string.complete_the_previous_level_first), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The Intent must carry the three extras that ActivityPlayGame reads.
		level(activity, R.id.mirror3Layout, 1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityPlayGame.class.getName(), intent.getComponent().getClassName());
		assertEquals(mMode, intent.getStringExtra("level_mode"));
		assertEquals("mirror3", intent.getStringExtra("level_type"));
		assertEquals(1, intent.getIntExtra("level", 0));
	}

	@Test
	public void typeHeaderOpensItsHowToDialogAndOkClosesIt() {
		Activity activity = Robolectric.setupActivity(mScreen);
		for (int typeButton : TYPE_BUTTONS) {
			activity.findViewById(typeButton).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The type name comes from the button's id, mirror3Btn giving mirror3, and names the
			// how_ string the dialog should show.
			String type = activity.getResources().getResourceEntryName(typeButton).replace("Btn", "");
			// The dialog's message is taken as the first child of the view that holds the OK
			// button.
			String shown = ((TextView) ((ViewGroup) dialog.findViewById(R.id.btn_ok).getParent()).getChildAt(0)).getText().toString();
			assertEquals(activity.getString(activity.getResources().getIdentifier("how_" + type, "string", activity.getPackageName())), shown);
			dialog.findViewById(R.id.btn_ok).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	/**
	 * The screen built by the last rateDialogShown call, kept so a test can read the Intents it
	 * started.
	 */
	private Activity mRateScreen;

	/**
	 * Stores the last answer time and the first-use time, builds a fresh screen and returns its
	 * rate prompt, or null when none shows.
	 */
	private Dialog rateDialogShown(long rateTime, long appUseTime) {
		MyHelper.updateRateTime(mContext, rateTime);
		// commit writes at once, so the screen created next sees both times.
		mContext.getSharedPreferences(MyHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putLong(MyHelper.KEY_APP_USE_TIME, appUseTime).commit();
		mRateScreen = Robolectric.setupActivity(mScreen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// the dialog of the last screen set up, if it is the rate prompt
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_no) != null ? dialog : null;
	}

	@Test
	public void ratePromptShowsOnlyWhenItsThreeConditionsHold() {
		// Times are in whole seconds, as MyHelper stores them: twoDays is 2 × 86400 and
		// sevenMinutes is 7 × 60.
		long now = System.currentTimeMillis() / 1000;
		long twoDays = 172800;
		long sevenMinutes = 420;

		// A first-use time of 0 reads back through getAppUseTime as now, which leaves no use time,
		// so no prompt shows.
		assertNull(rateDialogShown(0, 0));
		// Rate time 1 means the user chose to rate, so even eight minutes of use give no prompt.
		assertNull(rateDialogShown(1, now - sevenMinutes - 60));
		// One minute short of two days since the last answer gives no prompt.
		assertNull(rateDialogShown(now - twoDays + 60, now - sevenMinutes - 60));

		// Exactly two days since the last answer, with seven minutes and one second of use, makes
		// the prompt show.
		Dialog rate = rateDialogShown(now - twoDays, now - sevenMinutes - 1);
		long before = System.currentTimeMillis() / 1000;
		// No stores the current time as the new answer time, so the stored value lies between the
		// times read before and after the click.
		rate.findViewById(R.id.btn_no).performClick();
		assertFalse(rate.isShowing());
		long stored = MyHelper.getRateTime(mContext);
		assertTrue(stored >= before && stored <= System.currentTimeMillis() / 1000);
	}

	@Test
	public void rateOkStoresRatedAndOpensTheStorePage() {
		long now = System.currentTimeMillis() / 1000;
		// Rate time 0 means no answer yet, and with an hour of use the prompt shows.
		Dialog rate = rateDialogShown(0, now - 3600);
		rate.findViewById(R.id.btn_ok).performClick();

		// OK stores 1, the rated mark, and opens the getAppLink address with ACTION_VIEW.
		assertEquals(1, MyHelper.getRateTime(mContext));
		Intent intent = shadowOf(mRateScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(MyHelper.getAppLink(mContext), intent.getDataString());
		assertTrue(intent.getDataString().startsWith("https://") && intent.getDataString().endsWith(mContext.getPackageName()));
	}

	@Test
	public void bannerFrameHoldsAnAdViewOfTheAdaptiveSize() {
		Activity activity = Robolectric.setupActivity(mScreen);
		FrameLayout frame = activity.findViewById(mBannerFrame);
		AdView adView = (AdView) frame.getChildAt(0);
		assertEquals(activity.getString(R.string.banner_id), adView.getAdUnitId());
		// The expected width is the screen width in dp, worked out the same way as
		// getAdaptiveAdSize.
		int widthDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density);
		assertEquals(widthDp, adView.getAdSize().getWidth());
	}

	@Test
	public void tapsTickWhileSoundIsOnAndNotWhenOff() {
		Activity activity = Robolectric.setupActivity(mScreen);
		activity.findViewById(R.id.match2Btn).performClick();
		// A header tap plays one tick, so one player is created and started.
		assertEquals(1, mPlayers.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, mPlayers.get(0).getState());
		ShadowDialog.getLatestDialog().dismiss();
		// Dismissing the how-to dialog and running queued work must lead to a second player.
		ShadowLooper.idleMainLooper();
		assertEquals(2, mPlayers.size());

		mContext.getSharedPreferences(MyHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(MyHelper.KEY_APP_SOUND, false).commit();
		// With sound off, neither a level tap nor a header tap creates a player.
		level(activity, R.id.match4Layout, 1).performClick();
		activity.findViewById(R.id.match3Btn).performClick();
		assertEquals(2, mPlayers.size());
	}

	@Test
	public void playingLevelOneStoresItsTimeAndTheListShowsLevelTwoUnlocked() {
		// The controller is kept so the list can be stopped and brought back after the game.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(mScreen).setup();
		Activity activity = controller.get();
		level(activity, R.id.match2Layout, 1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();

		ActivityPlayGame game = Robolectric.buildActivity(ActivityPlayGame.class, intent).setup().get();
		// Three timer ticks pass before the board is solved, so the stored time is 3 s.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		PlayGameTest.openEachGroup(game);
		assertTrue(game.isFinishing());

		// Bringing the list back to the front must reread the table: it shows level 1's time and
		// unlocks only level 2 of match2.
		controller.pause().stop().restart().start().resume();
		assertTrue(level(activity, R.id.match2Layout, 1).getText().toString().contains(" - 3 s"));
		assertTrue(unlocked(level(activity, R.id.match2Layout, 2)));
		assertFalse(unlocked(level(activity, R.id.match2Layout, 3)));
		assertFalse(unlocked(level(activity, R.id.match3Layout, 2)));
	}
}
