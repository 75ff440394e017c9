/*
 * Builds the hard-mode level menu. For each of six level types it reads the matching rows of the
 * levels table and fills a container with one button per level, colouring unlocked ones; tapping
 * an unlocked one starts ActivityPlayGame with mode, type and level. A shuffled image grid forms
 * the background, a banner ad loads when an id is configured, and the type holding the highest
 * unlocked hard level is focused at start. Six text buttons open how-to dialogs, and a rating
 * dialog may appear once enough time has passed. Button taps and dialog dismissals play a click
 * through tickSound, which shares one MediaPlayer field.
 */
package com.fendano.enpicturematch;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Level lists are built in onCreate and rebuilt in onRestart, while the background grid is built
 * only once; every database query opens and closes its own connection, so none is kept between
 * calls.
 */
public class ActivityHardLevels extends AppCompatActivity{
	/**
	 * Filled only once, by createBgImages, with six rows of four images.
	 */
	private LinearLayout mBgLayout;
	/**
	 * Containers for each level type's buttons; createLevel clears and refills them, and onCreate
	 * may focus one of them.
	 */
	private LinearLayout mMatch2Layout;
	private LinearLayout mMatch3Layout;
	private LinearLayout mMirror2Layout;
	private LinearLayout mMirror3Layout;
	private LinearLayout mMatch4Layout;
	private LinearLayout mMirror4Layout;
	/**
	 * Tappable labels that open the how-to dialog for the matching level type.
	 */
	private TextView mMatch2Btn;
	private TextView mMatch3Btn;
	private TextView mMatch4Btn;
	private TextView mMirror2Btn;
	private TextView mMirror3Btn;
	private TextView mMirror4Btn;
	private long mUserId = 0;
	/**
	 * Player for the click currently held, or null; tickSound replaces it and its completion
	 * listener clears it.
	 */
	private MediaPlayer mMediaPlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levels_hard);
		getSupportActionBar().hide();
		loadBannerAd();

		mBgLayout = findViewById(R.id.bgLayout);
		// Built here and not in onRestart, so the shuffled grid keeps its order when the user
		// comes back.
		createBgImages();

		mMatch2Layout = findViewById(R.id.match2Layout);
		mMatch3Layout = findViewById(R.id.match3Layout);
		mMirror2Layout = findViewById(R.id.mirror2Layout);
		mMirror3Layout = findViewById(R.id.mirror3Layout);
		mMatch4Layout = findViewById(R.id.match4Layout);
		mMirror4Layout = findViewById(R.id.mirror4Layout);

		mMatch2Btn = findViewById(R.id.match2Btn);
		mMatch3Btn = findViewById(R.id.match3Btn);
		mMatch4Btn = findViewById(R.id.match4Btn);
		mMirror2Btn = findViewById(R.id.mirror2Btn);
		mMirror3Btn = findViewById(R.id.mirror3Btn);
		mMirror4Btn = findViewById(R.id.mirror4Btn);

		// Each call queries the levels table for one type and replaces the container's children
		// with its buttons.
		createLevel(mMatch2Layout, "hard", "match2");
		createLevel(mMatch3Layout, "hard", "match3");
		createLevel(mMirror2Layout, "hard", "mirror2");
		createLevel(mMirror3Layout, "hard", "mirror3");
		createLevel(mMatch4Layout, "hard", "match4");
		createLevel(mMirror4Layout, "hard", "mirror4");

		// Stays empty when no hard level is unlocked; then none of the branches below matches and
		// nothing is focused.
		String last_activated_level_type = "";
		AssetsDBHelper assetsDBHelper = new AssetsDBHelper(ActivityHardLevels.this);
		SQLiteDatabase db = assetsDBHelper.getReadableDatabase();
		// Picks the unlocked hard row (current_level=1) with the highest level number, and its
		// level_type chooses the container to focus. Example: unlocked rows match2 level 5 and
		// mirror3 level 7 give mirror3.
		String sqlLastLevel = "SELECT * FROM levels WHERE level_mode='hard' AND current_level=1 ORDER BY level DESC LIMIT 1";
		Cursor cursorLastLevel = db.rawQuery(sqlLastLevel, null);

		try {
			while (cursorLastLevel.moveToNext()) {
				last_activated_level_type = cursorLastLevel.getString(cursorLastLevel.getColumnIndex("level_type"));
			}
		} finally {
			// Cursor and database are closed even if reading throws; the helper is not kept, so
			// each query opens its own connection.
			cursorLastLevel.close();
			db.close();
		}

		if (last_activated_level_type.equals("match2")) {
			// Asks the parent to make this container its focused child, so a scrolling parent can
			// show that type's list when the screen opens.
			mMatch2Layout.getParent().requestChildFocus(mMatch2Layout, mMatch2Layout);

		} else if (last_activated_level_type.equals("match3")) {
			mMatch3Layout.getParent().requestChildFocus(mMatch3Layout, mMatch3Layout);

		} else if (last_activated_level_type.equals("mirror2")) {
			mMirror2Layout.getParent().requestChildFocus(mMirror2Layout, mMirror2Layout);

		} else if (last_activated_level_type.equals("mirror3")) {
			mMirror3Layout.getParent().requestChildFocus(mMirror3Layout, mMirror3Layout);

		} else if (last_activated_level_type.equals("match4")) {
			mMatch4Layout.getParent().requestChildFocus(mMatch4Layout, mMatch4Layout);

		} else if (last_activated_level_type.equals("mirror4")) {
			mMirror4Layout.getParent().requestChildFocus(mMirror4Layout, mMirror4Layout);
		}

		// Each type button plays the click first, then opens its own how-to dialog; the six
		// listeners differ only in which dialog they open.
		mMatch2Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tickSound();
				showMatch2Dialog();
			}
		});

		mMatch3Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tickSound();
				showMatch3Dialog();
			}
		});

		mMatch4Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tickSound();
				showMatch4Dialog();
			}
		});

		mMirror2Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tickSound();
				showMirror2Dialog();
			}
		});

		mMirror3Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tickSound();
				showMirror3Dialog();
			}
		});

		mMirror4Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tickSound();
				showMirror4Dialog();
			}
		});

		// REQUEST THE APP RATING DIALOG
		long time_diff_rate = System.currentTimeMillis() / 1000l - MyHelper.getRateTime(ActivityHardLevels.this); // 2 DAYS
		long time_diff_use = System.currentTimeMillis() / 1000l - MyHelper.getAppUseTime(ActivityHardLevels.this); // 7 MINUTES
		// All three must hold: at least 172800 s since the stored rate time, a stored value other
		// than 1 (written when the user accepts rating), and more than 420 s since the stored use
		// time. Example: declining at time 1000000 stores 1000000, so the dialog can return only
		// from 1172800 on.
		if ((time_diff_rate >= 172800) && (MyHelper.getRateTime(ActivityHardLevels.this) != 1) && (time_diff_use > 420)) {
			showAppRateMessage();
		}
	}

	/**
	 * Replaces the children of layout with one TextView per row of the given mode and type, in
	 * ascending level order. Because the container is cleared first, the method can run again.
	 * Rows with current_level 1 get the primary background and white text, and their click starts
	 * ActivityPlayGame with mode, type and level as extras.
	 */
	private void createLevel(LinearLayout layout, String level_mode, String level_type) {
		// open database
		AssetsDBHelper assetsDBHelper = new AssetsDBHelper(ActivityHardLevels.this);
		SQLiteDatabase db = assetsDBHelper.getReadableDatabase();
		// Mode and type are bound as selection arguments rather than concatenated into the SQL.
		String sqlLevels = "SELECT * FROM levels WHERE level_mode=? AND level_type=? ORDER BY level ";
		Cursor cursorLevels = db.rawQuery(sqlLevels, new String[] { level_mode, level_type });

		try {
			// Clearing first lets onRestart call this again without duplicating buttons.
			layout.removeAllViews();

			while (cursorLevels.moveToNext()) {
				TextView btnLevel = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(1, 10, 1, 1);

				btnLevel.setPadding(40, 8, 40, 8);

				// A value of 0 or less leaves the time suffix off the label.
				long complete_time = cursorLevels.getInt(cursorLevels.getColumnIndex("complete_time"));

				// Example: level 3 with complete_time 42 yields the level label, 3, a dash, 42 and
				// the seconds label; with complete_time 0, the dash and the time are left out.
				String btnText = getString(R.string.level) + " " + cursorLevels.getInt(cursorLevels.getColumnIndex("level")) + " ";
				if (complete_time > 0) {
					btnText = btnText + " - " + cursorLevels.getInt(cursorLevels.getColumnIndex("complete_time")) + " " + getString(R.string.s) + " ";
				}

				btnLevel.setText(btnText);

				// Copied into a final local so the click listener can still read it after the
				// cursor is closed in finally.
				final int current_level = cursorLevels.getInt(cursorLevels.getColumnIndex("current_level"));
				// set level acitvated color
				if (current_level == 1) {
					// setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
					// deprecated setBackgroundDrawable.
					if (MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
						btnLevel.setBackgroundDrawable(ContextCompat.getDrawable(ActivityHardLevels.this, R.drawable.btn_primary));
					} else {
						btnLevel.setBackground(ContextCompat.getDrawable(ActivityHardLevels.this, R.drawable.btn_primary));
					}
					btnLevel.setTextColor(getResources().getColor(R.color.white));

				} else {
					// Any current_level other than 1 gets the white style. The click handler below
					// blocks only 0, so another value would get this style and still start the
					// game.
					if (MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
						btnLevel.setBackgroundDrawable(ContextCompat.getDrawable(ActivityHardLevels.this, R.drawable.btn_white));
					} else {
						btnLevel.setBackground(ContextCompat.getDrawable(ActivityHardLevels.this, R.drawable.btn_white));
					}
				}

				// Also copied for the listener and passed on as the level extra.
				final int level = cursorLevels.getInt(cursorLevels.getColumnIndex("level"));

				btnLevel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tickSound();
						// Locked levels show a toast instead of starting the game.
						if (current_level == 0) {
							Toast.makeText(getApplicationContext(), getString(R.string.complete_the_previous_level_first),
									Toast.LENGTH_SHORT).show();

						} else {
							Intent intent = new Intent(ActivityHardLevels.this, ActivityPlayGame.class);
							intent.putExtra("level_mode", level_mode);
							intent.putExtra("level_type", level_type);
							intent.putExtra("level", level);
							startActivity(intent);
							// Replaces the default transition with custom enter and exit
							// animations, so it has to follow startActivity immediately.
							overridePendingTransition(R.anim.enter, R.anim.exit);
						}
					}
				});

				layout.addView(btnLevel, params);
			}
		} finally {
			cursorLevels.close();
			db.close();
		}
	}

	/**
	 * Runs when the user comes back after the activity was stopped. Rebuilding all six lists
	 * re-reads the levels table, so the lock state and times match what is stored now.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		// recreate levels when returning to this activity
		createLevel(mMatch2Layout, "hard", "match2");
		createLevel(mMatch3Layout, "hard", "match3");
		createLevel(mMirror2Layout, "hard", "mirror2");
		createLevel(mMirror3Layout, "hard", "mirror3");
		createLevel(mMatch4Layout, "hard", "match4");
		createLevel(mMirror4Layout, "hard", "mirror4");
	}

	/**
	 * Fills mBgLayout with 6 rows of 4 equal-width images, taking file names in shuffled order. It
	 * reads indexes 0 to 23, so MyHelper.getMatchTwoImages must return at least 24 names for the
	 * argument 12, or get throws IndexOutOfBoundsException.
	 */
	private void createBgImages() {
		// show images
		int imgCount = 12;

		ArrayList<String> imgFileName = MyHelper.getMatchTwoImages(ActivityHardLevels.this, imgCount);

		Collections.shuffle(imgFileName);

		int counter = 0;
		for (int i = 0; i < 6; i++) {
			LinearLayout rowLayout = new LinearLayout(ActivityHardLevels.this);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rowLayout.setLayoutParams(layoutParams);

			for (int j = 0; j < 4; j++) {
				// counter runs from 1 to 24 across all rows, so counter - 1 is the list index; for
				// example, i=1 and j=2 reads index 6.
				counter++;

				String fileName = imgFileName.get(counter - 1);

				ImageView imgView = new ImageView(ActivityHardLevels.this);
				// With a null type argument, each name must carry its resource type. getIdentifier
				// returns 0 when nothing matches, and getDrawable(0) then throws.
				int resId = getResources().getIdentifier(fileName, null,
						ActivityHardLevels.this.getPackageName());
				imgView.setImageDrawable(getResources().getDrawable(resId));
				imgView.setAdjustViewBounds(true);

				// Width 0 with weight 1 splits each row evenly among its four images.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
				params.setMargins(1, 1, 1, 1);

				imgView.setPadding(7, 7, 7, 7);

				rowLayout.addView(imgView, params);
			}

			mBgLayout.addView(rowLayout);
		}
	}

	/**
	 * Shows the match2 how-to dialog, which tapping outside or its OK button dismisses, and any
	 * dismissal plays the click. The other five show methods repeat these steps with their own
	 * dialog class.
	 */
	private void showMatch2Dialog() {
		Match2HowDialog match2HowDialog = new Match2HowDialog(ActivityHardLevels.this);
		match2HowDialog.setCanceledOnTouchOutside(true);
		match2HowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				tickSound();
			}
		});
		// Skipping show() while finishing avoids attaching a dialog window to an activity that is
		// closing.
		if (!isFinishing()) {
			match2HowDialog.show();
		}

		// Runs after show(), so it acts on the window once the dialog's onCreate has set its
		// content, stretching it to full width and content height.
		Window window = match2HowDialog.getWindow();
		if (window != null) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Assigns the same style the dialog's constructor already set.
			window.getAttributes().windowAnimations = R.style.myDialogAnim;
		}
	}

	private void showMatch3Dialog() {
		Match3HowDialog match3HowDialog = new Match3HowDialog(ActivityHardLevels.this);
		match3HowDialog.setCanceledOnTouchOutside(true);
		match3HowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				tickSound();
			}
		});
		if (!isFinishing()) {
			match3HowDialog.show();
		}

		Window window = match3HowDialog.getWindow();
		if (window != null) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.getAttributes().windowAnimations = R.style.myDialogAnim;
		}
	}

	private void showMatch4Dialog() {
		Match4HowDialog match4HowDialog = new Match4HowDialog(ActivityHardLevels.this);
		match4HowDialog.setCanceledOnTouchOutside(true);
		match4HowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				tickSound();
			}
		});
		if (!isFinishing()) {
			match4HowDialog.show();
		}

		Window window = match4HowDialog.getWindow();
		if (window != null) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.getAttributes().windowAnimations = R.style.myDialogAnim;
		}
	}

	private void showMirror2Dialog() {
		Mirror2HowDialog mirror2HowDialog = new Mirror2HowDialog(ActivityHardLevels.this);
		mirror2HowDialog.setCanceledOnTouchOutside(true);
		mirror2HowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				tickSound();
			}
		});
		if (!isFinishing()) {
			mirror2HowDialog.show();
		}

		Window window = mirror2HowDialog.getWindow();
		if (window != null) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.getAttributes().windowAnimations = R.style.myDialogAnim;
		}
	}

	private void showMirror3Dialog() {
		Mirror3HowDialog mirror3HowDialog = new Mirror3HowDialog(ActivityHardLevels.this);
		mirror3HowDialog.setCanceledOnTouchOutside(true);
		mirror3HowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				tickSound();
			}
		});
		if (!isFinishing()) {
			mirror3HowDialog.show();
		}

		Window window = mirror3HowDialog.getWindow();
		if (window != null) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.getAttributes().windowAnimations = R.style.myDialogAnim;
		}
	}

	private void showMirror4Dialog() {
		Mirror4HowDialog mirror4HowDialog = new Mirror4HowDialog(ActivityHardLevels.this);
		mirror4HowDialog.setCanceledOnTouchOutside(true);
		mirror4HowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				tickSound();
			}
		});
		if (!isFinishing()) {
			mirror4HowDialog.show();
		}

		Window window = mirror4HowDialog.getWindow();
		if (window != null) {
			// Only the size is set here; the animation style comes from the Mirror4HowDialog
			// constructor.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Shows the dialog_how_match2 layout and closes from its btn_ok button; the other five how-to
	 * classes differ only in the layout they inflate.
	 */
	class Match2HowDialog extends Dialog implements android.view.View.OnClickListener {

		private Activity activity;

		private Match2HowDialog(Activity a) {
			super(a);
			this.activity = a;
			// The animation style goes on the window in the constructor, before onCreate runs on
			// the first show().
			getWindow().getAttributes().windowAnimations = R.style.myDialogAnim;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_how_match2);

			Button btnOk = findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// Only btn_ok is registered with this listener, so any tap that reaches here dismisses
			// the dialog.
			switch (v.getId()) {
			case R.id.btn_ok:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same structure as Match2HowDialog, inflating dialog_how_match3.
	 */
	class Match3HowDialog extends Dialog implements android.view.View.OnClickListener {

		private Activity activity;

		private Match3HowDialog(Activity a) {
			super(a);
			this.activity = a;
			getWindow().getAttributes().windowAnimations = R.style.myDialogAnim;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_how_match3);

			Button btnOk = findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same structure as Match2HowDialog, inflating dialog_how_match4.
	 */
	class Match4HowDialog extends Dialog implements android.view.View.OnClickListener {

		private Activity activity;

		private Match4HowDialog(Activity a) {
			super(a);
			this.activity = a;
			getWindow().getAttributes().windowAnimations = R.style.myDialogAnim;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_how_match4);

			Button btnOk = findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same structure as Match2HowDialog, inflating dialog_how_mirror2.
	 */
	class Mirror2HowDialog extends Dialog implements android.view.View.OnClickListener {

		private Activity activity;

		private Mirror2HowDialog(Activity a) {
			super(a);
			this.activity = a;
			getWindow().getAttributes().windowAnimations = R.style.myDialogAnim;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_how_mirror2);

			Button btnOk = findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same structure as Match2HowDialog, inflating dialog_how_mirror3.
	 */
	class Mirror3HowDialog extends Dialog implements android.view.View.OnClickListener {

		private Activity activity;

		private Mirror3HowDialog(Activity a) {
			super(a);
			this.activity = a;
			getWindow().getAttributes().windowAnimations = R.style.myDialogAnim;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_how_mirror3);

			Button btnOk = findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same structure as Match2HowDialog, inflating dialog_how_mirror4.
	 */
	class Mirror4HowDialog extends Dialog implements android.view.View.OnClickListener {

		private Activity activity;

		private Mirror4HowDialog(Activity a) {
			super(a);
			this.activity = a;
			getWindow().getAttributes().windowAnimations = R.style.myDialogAnim;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_how_mirror4);

			Button btnOk = findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	// Load Google Adaptive Ad
	public void loadBannerAd() {
		// An empty id skips the banner completely and leaves hardBannerFrame empty.
		String adId = MyHelper.getBannerId(this);

		if (!adId.equals("")) {
			FrameLayout adContainerView = findViewById(R.id.hardBannerFrame);

		    // Initiate banner ad view
			AdView adView = new AdView(this);
			// Size and unit id are set before loadAd, as the ads library requires.
			adView.setAdSize(MyHelper.getAdaptiveAdSize(this));
			adView.setAdUnitId(adId);
			adContainerView.addView(adView);

			// Make banner ad request
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Asks for a rating and records the answer through MyHelper.updateRateTime, which the check in
	 * onCreate reads back.
	 */
	class AppRateDialog extends Dialog implements android.view.View.OnClickListener {

		private Activity activity;

		private AppRateDialog(Activity a) {
			super(a);
			this.activity = a;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_rate_app);

			Button btnOk = findViewById(R.id.btn_ok);
			Button btnNo = findViewById(R.id.btn_no);
			btnOk.setOnClickListener(this);
			btnNo.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				// Accepting stores 1 as the rate time, the value the onCreate check excludes, then
				// opens the MyHelper.getAppLink URI with ACTION_VIEW.
				Uri myUri = Uri.parse(MyHelper.getAppLink(getApplicationContext()));
				Intent intent = new Intent(Intent.ACTION_VIEW, myUri);

				MyHelper.updateRateTime(getApplicationContext(), 1);

				startActivity(intent);
				dismiss();
				break;
			case R.id.btn_no:
				// Declining stores the current time in seconds, so the 172800 s wait starts again
				// from now.
				long currentTime = System.currentTimeMillis() / 1000l;
				MyHelper.updateRateTime(getApplicationContext(), currentTime);
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same show steps as the how-to dialogs, but the window gets no animation style.
	 */
	private void showAppRateMessage() {
		AppRateDialog appRateDialog = new AppRateDialog(ActivityHardLevels.this);
		appRateDialog.setCanceledOnTouchOutside(true);
		appRateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				tickSound();				
			}
		});
		if (!isFinishing()) {
			appRateDialog.show();
		}

		Window window = appRateDialog.getWindow();
		if (window != null) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	private void stopMusic() {
		// Only a player that is still playing gets stopped and released. One that already finished
		// was released by its completion listener, which also left the field null.
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
	}
	
	/**
	 * Stops any click still playing, then plays mouse_click when app sound is on. Each call
	 * creates a fresh player that releases itself on completion.
	 */
	private void tickSound() {
		stopMusic();
		if (MyHelper.isAppSoundOn(getApplicationContext())) {
			mMediaPlayer = MediaPlayer.create(ActivityHardLevels.this, R.raw.mouse_click);

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Frees the finished player, and clearing the field keeps stopMusic from
					// touching the released instance.
					mp.reset();
					mp.release();
					mMediaPlayer = null;
				}
			});

			mMediaPlayer.start();
		}
	}
}
