/*
 * Runs one round of the matching game from the mode, type and level in the Intent. onCreate builds
 * a shuffled board of ImageViews and starts a one-second timer on the main-thread Handler. Every
 * tap goes through openCard, which gathers face-up cards in mOpenCards until a full group shows.
 * It then keeps them open as a match or posts mTurnBackRunnable to close them a second later. When
 * all cards match, completeLevel stores the time, unlocks the next level and finishes; in hard
 * mode the timer may finish the screen first.
 */
package com.fendano.enpicturematch;

import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays one level. A type's digit k is how many cards show each picture; a group of k open cards
 * of one picture stays open, any other group turns back. In mirror types every second copy of a
 * picture shows mirrored. notime counts the seconds up, hard counts down from 4 s per card.
 */
public class ActivityPlayGame extends AppCompatActivity {
	private TextView mTimeText;
	private LinearLayout mBoardLayout;
	private String mLevelMode;
	private String mLevelType;
	private int mLevel;
	/**
	 * This is the size of a full open group: openCard judges a group only at this many open cards,
	 * and ignores taps while that many are open.
	 */
	private int mCopies;
	private int mCardCount;
	/**
	 * It rises by mCopies for each matched group, and the level is complete when it equals
	 * mCardCount.
	 */
	private int mMatchedCount = 0;
	private int mSeconds = 0;
	/**
	 * A value of 0 means no limit, as in notime. Hard mode allows 4 s per card, so match2 level 1
	 * with 4 cards gets 16 s.
	 */
	private int mTimeLimit = 0;
	/**
	 * Holds the cards that are face up but not yet matched. openCard fills it, and it empties on a
	 * match or through mTurnBackRunnable.
	 */
	private final ArrayList<Card> mOpenCards = new ArrayList<Card>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer mMediaPlayer = null;

	private class Card {
		private ImageView view;
		private String image;
		/**
		 * Set for odd copy indexes in mirror types, and applied as a horizontal flip only while
		 * the card is face up.
		 */
		private boolean mirrored;
		private boolean open = false;
	}

	/**
	 * Ticks once a second by posting itself again. showTime runs before the limit check, so with a
	 * 16 s limit the 16th tick shows 0 s and then finishes the screen without storing anything.
	 */
	private final Runnable mTimerRunnable = new Runnable() {
		@Override
		public void run() {
			mSeconds++;
			showTime();
			if (mTimeLimit > 0 && mSeconds >= mTimeLimit) {
				Toast.makeText(getApplicationContext(), getString(R.string.time_is_up), Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Turns every open card face down and clears the group, so taps are accepted again. Resetting
	 * scaleX keeps a mirrored card's back from showing flipped.
	 */
	private final Runnable mTurnBackRunnable = new Runnable() {
		@Override
		public void run() {
			for (Card card : mOpenCards) {
				card.open = false;
				card.view.setImageResource(R.drawable.card_back);
				card.view.setScaleX(1);
			}
			mOpenCards.clear();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_game);
		getSupportActionBar().hide();

		mTimeText = findViewById(R.id.timeText);
		mBoardLayout = findViewById(R.id.boardLayout);

		mLevelMode = getIntent().getStringExtra("level_mode");
		mLevelType = getIntent().getStringExtra("level_type");
		// A missing level extra counts as level 1.
		mLevel = getIntent().getIntExtra("level", 1);
		// match2 ... mirror4: the last character is the number of copies of each picture.
		mCopies = Character.getNumericValue(mLevelType.charAt(mLevelType.length() - 1));

		createCards();

		// The limit is set after createCards because it depends on mCardCount.
		if (mLevelMode.equals("hard")) {
			mTimeLimit = 4 * mCardCount;
		}
		showTime();
		// The first tick comes one second after creation. Until then the label shows 0 s, or the
		// full limit in hard mode.
		mHandler.postDelayed(mTimerRunnable, 1000);
	}

	/**
	 * Lays the shuffled cards 4 to a row, like the level screens' background.
	 */
	private void createCards() {
		// Uses one picture more than the level number, capped at PICTURE_COUNT: level 2 gives 3
		// pictures and level 12 gives 12.
		int imgCount = Math.min(mLevel + 1, MyHelper.PICTURE_COUNT);
		// The first imgCount names are the different pictures.
		ArrayList<String> images = MyHelper.getMatchTwoImages(ActivityPlayGame.this, imgCount);

		ArrayList<Card> cards = new ArrayList<Card>();
		// Copies form the outer loop, so every card of one copy index shares the mirrored flag.
		// mirror3 mirrors copy 1 only, one card in three; mirror4 mirrors copies 1 and 3, two
		// cards in four.
		for (int copy = 0; copy < mCopies; copy++) {
			for (int i = 0; i < imgCount; i++) {
				Card card = new Card();
				card.image = images.get(i);
				card.mirrored = mLevelType.startsWith("mirror") && copy % 2 == 1;
				cards.add(card);
			}
		}
		Collections.shuffle(cards);
		mCardCount = cards.size();

		LinearLayout rowLayout = null;
		// A new row starts at every fourth card, so 9 cards fill rows of 4, 4 and 1.
		for (int i = 0; i < mCardCount; i++) {
			if (i % 4 == 0) {
				rowLayout = new LinearLayout(ActivityPlayGame.this);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				// A last row of fewer cards keeps the card width of the full rows.
				rowLayout.setWeightSum(4);
				mBoardLayout.addView(rowLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			final Card card = cards.get(i);
			card.view = new ImageView(ActivityPlayGame.this);
			// Tagging the view with the picture name lets its views be grouped by picture without
			// the Card object.
			card.view.setTag(card.image);
			card.view.setImageResource(R.drawable.card_back);
			card.view.setAdjustViewBounds(true);
			card.view.setPadding(7, 7, 7, 7);
			card.view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openCard(card);
				}
			});

			// Zero width with weight 1, against the row's weight sum of 4, gives each card a
			// quarter of the row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			params.setMargins(1, 1, 1, 1);
			rowLayout.addView(card.view, params);
		}
	}

	/**
	 * Opens a tapped card and judges the group once mCopies cards are face up. A matched card
	 * stays open, so a later tap on it is ignored.
	 */
	private void openCard(Card card) {
		// Taps wait while a full group of unmatched cards is open.
		if (card.open || mOpenCards.size() >= mCopies) {
			return;
		}
		tickSound();

		card.open = true;
		// card.image has the form drawable/picture_N, which getIdentifier resolves with the
		// package name to the picture's resource id.
		card.view.setImageResource(getResources().getIdentifier(card.image, null, getPackageName()));
		card.view.setScaleX(card.mirrored ? -1 : 1);
		mOpenCards.add(card);

		// A group smaller than mCopies waits for more taps.
		if (mOpenCards.size() < mCopies) {
			return;
		}
		// Every open card is compared with the one just opened. One differing card turns the whole
		// group back after a second, and until then mOpenCards stays full so openCard ignores
		// taps.
		for (Card openCard : mOpenCards) {
			if (!openCard.image.equals(card.image)) {
				mHandler.postDelayed(mTurnBackRunnable, 1000);
				return;
			}
		}
		// A match leaves these cards open and clears the list for the next group.
		mOpenCards.clear();
		mMatchedCount += mCopies;
		if (mMatchedCount == mCardCount) {
			completeLevel();
		}
	}

	/**
	 * Stores the seconds taken and unlocks the next level of the same mode and type; past the
	 * last level no row matches.
	 */
	private void completeLevel() {
		// Stopping the timer first freezes mSeconds at the value that is stored and shown.
		mHandler.removeCallbacks(mTimerRunnable);

		AssetsDBHelper assetsDBHelper = new AssetsDBHelper(ActivityPlayGame.this);
		SQLiteDatabase db = assetsDBHelper.getWritableDatabase();
		// This overwrites any earlier time for this level, better or worse.
		db.execSQL("UPDATE levels SET complete_time=? WHERE level_mode=? AND level_type=? AND level=?",
				new Object[] { mSeconds, mLevelMode, mLevelType, mLevel });
		// Only the next level of the same mode and type is unlocked, and other types keep their
		// state.
		db.execSQL("UPDATE levels SET current_level=1 WHERE level_mode=? AND level_type=? AND level=?",
				new Object[] { mLevelMode, mLevelType, mLevel + 1 });
		db.close();

		Toast.makeText(getApplicationContext(), getString(R.string.level_complete, mSeconds), Toast.LENGTH_LONG).show();
		finish();
	}

	private void showTime() {
		// Hard mode shows the seconds left, so with 16 s allowed it shows 1 s after 15 ticks.
		int seconds = mTimeLimit > 0 ? mTimeLimit - mSeconds : mSeconds;
		mTimeText.setText(seconds + " " + getString(R.string.s));
	}

	@Override
	protected void onDestroy() {
		// Drops the pending timer tick and any pending turn-back, so neither runs after the screen
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void stopMusic() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
	}

	/**
	 * Stops a tick that is still playing before a new one starts. A tick that ends releases its
	 * player through the completion listener and clears mMediaPlayer.
	 */
	private void tickSound() {
		stopMusic();
		if (MyHelper.isAppSoundOn(getApplicationContext())) {
			mMediaPlayer = MediaPlayer.create(ActivityPlayGame.this, R.raw.mouse_click);

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.reset();
					mp.release();
					mMediaPlayer = null;
				}
			});

			mMediaPlayer.start();
		}
	}
}
