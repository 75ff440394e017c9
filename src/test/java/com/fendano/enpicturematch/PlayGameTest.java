/*
 * Drives ActivityPlayGame under Robolectric with the extras a level screen sends. It reads the
 * board back as ImageViews grouped by their picture tag and taps them in chosen orders.
 * ShadowLooper moves time, which fires the game's one-second timer and its turn-back delay.
 * Results are checked in views, toasts and rows of the levels table. openEachGroup also lets
 * LevelsScreensTest solve a board.
 */
package com.fendano.enpicturematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules of ActivityPlayGame, started with the extras a level screen gives.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * setup takes the activity through create, start and resume, so the timer is already posted
	 * when the game is returned.
	 */
	static ActivityPlayGame start(String mode, String type, int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayGame.class);
		intent.putExtra("level_mode", mode);
		intent.putExtra("level_type", type);
		intent.putExtra("level", level);
		return Robolectric.buildActivity(ActivityPlayGame.class, intent).setup().get();
	}

	/** The board's cards by picture, in board order. */
	static Map<Object, List<ImageView>> cardsByPicture(ActivityPlayGame game) {
		// LinkedHashMap keeps groups in the order their first card appears on the board. The key
		// is the picture name set as each card's tag.
		Map<Object, List<ImageView>> cards = new LinkedHashMap<Object, List<ImageView>>();
		LinearLayout board = game.findViewById(R.id.boardLayout);
		for (int row = 0; row < board.getChildCount(); row++) {
			ViewGroup rowLayout = (ViewGroup) board.getChildAt(row);
			for (int i = 0; i < rowLayout.getChildCount(); i++) {
				View card = rowLayout.getChildAt(i);
				cards.computeIfAbsent(card.getTag(), tag -> new ArrayList<ImageView>()).add((ImageView) card);
			}
		}
		return cards;
	}

	/**
	 * Taps every card of one picture before moving to the next, so each group matches as it fills
	 * and the whole board completes.
	 */
	static void openEachGroup(ActivityPlayGame game) {
		for (List<ImageView> group : cardsByPicture(game).values()) {
			for (ImageView card : group) {
				card.performClick();
			}
		}
	}

	private static int shownResId(ImageView card) {
		// Gives the resource id the card's current image was created from: card_back when face
		// down, the picture when open.
		return shadowOf(card.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Returns current_level and complete_time of one row, in that order.
	 */
	private int[] storedLevel(String mode, String type, int level) {
		Cursor cursor = new AssetsDBHelper(mContext).getReadableDatabase().rawQuery(
				"SELECT current_level, complete_time FROM levels WHERE level_mode=? AND level_type=? AND level=?",
				new String[] { mode, type, String.valueOf(level) });
		try {
			cursor.moveToFirst();
			return new int[] { cursor.getInt(0), cursor.getInt(1) };
		} finally {
			cursor.close();
		}
	}

	@Test
	public void boardHoldsTheTypesCopiesOfLevelPlusOnePicturesFourToARow() {
		// Level 2 gives 3 pictures and match3 three copies of each, 9 cards in all.
		ActivityPlayGame game = start("notime", "match3", 2);
		Map<Object, List<ImageView>> cards = cardsByPicture(game);
		assertEquals(3, cards.size());
		for (List<ImageView> group : cards.values()) {
			assertEquals(3, group.size());
		}
		// 9 cards: rows of 4, 4 and 1
		assertEquals(3, ((ViewGroup) game.findViewById(R.id.boardLayout)).getChildCount());

		// Level 12 asks for 13 pictures, capped at the 12 available, each four times, making 48
		// cards.
		cards = cardsByPicture(start("hard", "mirror4", 12));
		assertEquals(12, cards.size());
		for (List<ImageView> group : cards.values()) {
			assertEquals(4, group.size());
		}
	}

	@Test
	public void differingOpenCardsTurnBackAndNothingIsStored() {
		// match2 level 1 has 2 pictures with two cards each. first and second differ, and third
		// matches first.
		ActivityPlayGame game = start("notime", "match2", 1);
		List<List<ImageView>> groups = new ArrayList<List<ImageView>>(cardsByPicture(game).values());
		ImageView first = groups.get(0).get(0);
		ImageView second = groups.get(1).get(0);
		ImageView third = groups.get(0).get(1);

		first.performClick();
		second.performClick();
		assertEquals(mContext.getResources().getIdentifier((String) first.getTag(), null, mContext.getPackageName()), shownResId(first));
		// taps wait while two unmatched cards are open
		third.performClick();
		assertEquals(R.drawable.card_back, shownResId(third));

		// One second of looper time runs the posted turn-back.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(R.drawable.card_back, shownResId(first));
		assertEquals(R.drawable.card_back, shownResId(second));

		third.performClick();
		// The resource name comes back as package:drawable/picture_N, and dropping the package
		// part leaves the tag.
		assertEquals(third.getTag(), mContext.getResources().getResourceName(shownResId(third)).replaceFirst(".*:", ""));
		assertFalse(game.isFinishing());
		// No completion time is stored and level 2 stays locked.
		assertEquals(0, storedLevel("notime", "match2", 1)[1]);
		assertEquals(0, storedLevel("notime", "match2", 2)[0]);
	}

	@Test
	public void mirrorTypesShowEverySecondCopyMirrored() {
		// mirror3 flips only copy index 1, so each picture shows one mirrored card of three.
		ActivityPlayGame game = start("notime", "mirror3", 1);
		for (List<ImageView> group : cardsByPicture(game).values()) {
			int mirrored = 0;
			for (ImageView card : group) {
				card.performClick();
				mirrored += card.getScaleX() == -1 ? 1 : 0;
			}
			assertEquals(1, mirrored);
		}
		assertTrue(game.isFinishing());

		// match2 has no mirrored copies, so every open card keeps scale 1.
		for (List<ImageView> group : cardsByPicture(start("notime", "match2", 1)).values()) {
			for (ImageView card : group) {
				card.performClick();
				assertEquals(1, card.getScaleX(), 0);
			}
		}
	}

	@Test
	public void hardTimeRunningOutFinishesWithNothingStored() {
		// 4 cards at 4 s each give a 16 s limit, shown counting down.
		ActivityPlayGame game = start("hard", "match2", 1);
		TextView time = game.findViewById(R.id.timeText);
		assertEquals("16 s", time.getText().toString());

		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertEquals("1 s", time.getText().toString());
		assertFalse(game.isFinishing());

		// The 16th tick reaches the limit and finishes the screen with the time-is-up toast.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(game.isFinishing());
		assertEquals(game.getString(R.string.time_is_up), ShadowToast.getTextOfLatestToast());
		assertEquals(0, storedLevel("hard", "match2", 1)[1]);
		assertEquals(0, storedLevel("hard", "match2", 2)[0]);
	}

	@Test
	public void lastLevelCompletedUnlocksNothingMore() {
		// match4 level 10 uses 11 pictures, making 44 cards.
		ActivityPlayGame game = start("notime", "match4", AssetsDBHelper.LEVEL_COUNT);
		// Five ticks before solving give a stored time of 5 s.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		openEachGroup(game);
		assertTrue(game.isFinishing());
		assertEquals(game.getString(R.string.level_complete, 5), ShadowToast.getTextOfLatestToast());
		assertEquals(5, storedLevel("notime", "match4", AssetsDBHelper.LEVEL_COUNT)[1]);
		// Completing level 10 tries to unlock level 11, which has no row, so the unlocked count
		// stays at the rows set at creation.
		Cursor cursor = new AssetsDBHelper(mContext).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM levels WHERE current_level=1", null);
		cursor.moveToFirst();
		// level 1 of each of the 6 types in both modes
		assertEquals(12, cursor.getInt(0));
		cursor.close();
	}
}
