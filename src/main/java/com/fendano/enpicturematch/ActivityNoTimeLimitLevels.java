/*
 * Builds the menu of untimed levels in six sections: three match and three mirror, sized 2 to 4.
 * Each section is filled with one tappable row per level read from the levels table. onCreate lays
 * out a shuffled picture grid as background, loads an optional banner, fills the sections, brings
 * the section of the highest current level into view, wires each section header to its how-to
 * dialog, and may show a rate prompt. onRestart refills the sections so that progress saved by the
 * play screen shows up. All taps and dialog closes play a click through the one shared
 * mMediaPlayer field.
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

public class ActivityNoTimeLimitLevels extends AppCompatActivity {

    // linearlayout
    private LinearLayout mMatch2Layout, mMatch3Layout, mMatch4Layout
            ,mMirror2Layout, mMirror3Layout, mMirror4Layout, mBgLayout;


    /**
     * Section header buttons; each one opens the how-to dialog for its own section, not a level.
     */
    private TextView mMatch2Btn, mMatch3Btn, mMatch4Btn, mMirror2Btn
            ,mMirror3Btn, mMirror4Btn;

    // userid
    private long mUserId = 0;

    /**
     * Player for the click currently sounding, or null when none is playing; tickSound replaces it
     * and its completion listener clears it back to null.
     */
    private MediaPlayer mMediaPlayer = null;


    /**
     * Runs once per activity instance: layout, ad, background, level lists, scroll target,
     * listeners, then the rate check, in that order.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must come first, since loadBannerAd, createBgImages and every findViewById below look up
        // views in this layout.
        setContentView(R.layout.activity_levels_no_time_limit);

        getSupportActionBar().hide();
        // Reads notimeBannerFrame from the layout just set, so it can run before the other views
        // are looked up.
        loadBannerAd();


        // init linear layouts
        mBgLayout = findViewById(R.id.bgLayout);

        // create bg images
        createBgImages();

        // Each section container must be assigned before createLevel is called on it below, and
        // again later from onRestart, which reuses these same fields.
        mMatch2Layout = findViewById(R.id.match2Layout);
        mMatch3Layout = findViewById(R.id.match3Layout);
        mMirror2Layout = findViewById(R.id.mirror2Layout);
        mMirror3Layout = findViewById(R.id.mirror3Layout);
        mMatch4Layout = findViewById(R.id.match4Layout);
        mMirror4Layout = findViewById(R.id.mirror4Layout);

        // btns
        mMatch2Btn = findViewById(R.id.match2Btn);
        mMatch3Btn = findViewById(R.id.match3Btn);
        mMatch4Btn = findViewById(R.id.match4Btn);
        mMirror2Btn = findViewById(R.id.mirror2Btn);
        mMirror3Btn = findViewById(R.id.mirror3Btn);
        mMirror4Btn = findViewById(R.id.mirror4Btn);



        // init create level fnx
        createLevel(mMatch2Layout, "notime", "match2");
        createLevel(mMatch3Layout, "notime", "match3");
        createLevel(mMirror2Layout, "notime", "mirror2");
        createLevel(mMirror3Layout, "notime", "mirror3");
        createLevel(mMatch4Layout, "notime", "match4");
        createLevel(mMirror4Layout, "notime", "mirror4");





        // move to connected layout
        // that user selected
        int last_level = 0;
        // Stays empty when no untimed level has current_level 1, and then none of the branches
        // below selects a section.
        String last_level_type = "";

        // find last active level
        // that user selected
        // when he/she back to this page
        AssetsDBHelper assetsDBHelper = new AssetsDBHelper(ActivityNoTimeLimitLevels.this);
        // This helper and database are separate from the ones createLevel opens; this one is
        // closed in the finally block below.
        SQLiteDatabase sqLiteDatabase = assetsDBHelper.getReadableDatabase();

        // get last level
        String sql = "SELECT * FROM levels WHERE level_mode='notime' AND current_level=1 ORDER BY level DESC LIMIT 1";

        // Ordering by level descending with LIMIT 1 returns at most one row: the highest level
        // still open. The loop therefore runs zero times or once. If levels 1, 2 and 3 of match3
        // have current_level 1, it yields level 3 and type "match3".
        Cursor assetsCursor = sqLiteDatabase.rawQuery(sql, null);

        // getColumnIndex returns -1 for a missing column, and the getInt or getString call on that
        // index throws, so the close calls sit in finally.
        try {
            // fetch cursor
            while (assetsCursor.moveToNext()) {
                // level
                last_level = assetsCursor.getInt(assetsCursor.getColumnIndex("level"));

                // level type
                last_level_type = assetsCursor.getString(assetsCursor.getColumnIndex("level_type"));
            }
            // close assets cursor
        } finally {
            // Closing in finally releases the cursor and database even if a column lookup throws.
            assetsCursor.close();
            sqLiteDatabase.close();
        }



        // go active top selected linear layout
        if (last_level_type.equals("match2")) {
            // Calling requestChildFocus on the section's parent, with the section as both child
            // and focused view, makes a scrolling ancestor bring that section into view when the
            // screen opens.
            mMatch2Layout.getParent()
                    .requestChildFocus(mMatch2Layout, mMatch2Layout);
        } else if (last_level_type.equals("match3")) {
            mMatch3Layout.getParent()
                    .requestChildFocus(mMatch3Layout, mMatch3Layout);
        } else if (last_level_type.equals("mirror2")) {
            mMirror2Layout.getParent()
                    .requestChildFocus(mMirror2Layout, mMirror2Layout);
        } else if (last_level_type.equals("mirror3")) {
            mMirror3Layout.getParent()
                    .requestChildFocus(mMirror3Layout, mMirror3Layout);
        } else if (last_level_type.equals("match4")) {
            mMatch4Layout.getParent()
                    .requestChildFocus(mMatch4Layout, mMatch4Layout);
        } else if (last_level_type.equals("mirror4")) {
            mMirror4Layout.getParent()
                    .requestChildFocus(mMirror4Layout, mMirror4Layout);
        }






        // All six header listeners follow the same pattern: a click, then that section's how-to
        // dialog. None of them changes level data.
        mMatch2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sound
                tickSound();

                // show match2 dialog
                showMatch2Dialog();
            }
        });

        mMatch3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sound
                tickSound();

                // show match3 dialog
                showMatch3Dialog();
            }
        });

        mMatch4Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sound
                tickSound();

                // show match4 dialog
                showMatch4Dialog();
            }
        });


        mMirror2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sound
                tickSound();

                // show mirror2 dialog
                showMirror2Dialog();
            }
        });


        mMirror3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sound
                tickSound();

                // show mirror3 dialog
                showMirror3Dialog();
            }
        });


        mMirror4Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sound
                tickSound();

                // show mirror4 dialog
                showMirror4Dialog();
            }
        });




        // now check if we need rate app
        // current time in seconds
        long time_now = System.currentTimeMillis() / 1000;

        // check user rated in last 2 days
        long time_diff_rate = time_now - MyHelper.getRateTime(ActivityNoTimeLimitLevels.this);

        // get app last use time in seconds
        long app_use_time = MyHelper.getAppUseTime(ActivityNoTimeLimitLevels.this);

        // Both times are in seconds. The prompt needs at least 172800 seconds (two days) since the
        // stored rate time and more than 420 seconds since the stored use time. A stored rate time
        // of 1 means the user chose to rate and blocks the prompt for good. Example: a "No" stored
        // at 1,000,000 keeps the prompt away until the clock reaches 1,172,800.
        long time_diff_use = time_now - app_use_time;

        // if more than 2 days since last rate prompt,
        // not rated yet and more than 7 minutes in usage
        if (time_diff_rate >= 172800 && MyHelper.getRateTime(ActivityNoTimeLimitLevels.this) != 1
                && time_diff_use > 60*7) {
            // show app rate msg
            showAppRateMessage();
        }

    }



    // create level fnx
    private void createLevel(LinearLayout layout, final String level_mode, final String level_type) {
        // assets database
        AssetsDBHelper assetsDBHelper = new AssetsDBHelper(ActivityNoTimeLimitLevels.this);

        // get db to read
        SQLiteDatabase db = assetsDBHelper.getReadableDatabase();

        // sql to get levels data
        String sql = "SELECT * FROM levels WHERE level_mode=?" +
                " AND level_type=?" +
                " ORDER BY level ";

        // levels cursor
        Cursor levelsCursor = db.rawQuery(sql, new String[]{level_mode, level_type});

        // Runs once for each section from onCreate and again from onRestart. It clears the
        // container first so the rows are replaced, not added twice. Rows come back in ascending
        // level order from the parameterised query, which binds mode and type as arguments.
        try {
            // remove all old levels
            layout.removeAllViews();

            // add level(s)
            // fetch cursor
            while (levelsCursor.moveToNext()) {
                // textview
                final TextView btnLevel = new TextView(ActivityNoTimeLimitLevels.this);


                // linearlayout margins
                LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10-pixel top margin separates the stacked rows; the other margins are 1
                // pixel, and all are raw pixels, not dp.
                levelParams.leftMargin = 1;
                levelParams.rightMargin = 1;
                levelParams.topMargin = 10;
                levelParams.bottomMargin = 1;

                // set level padding
                btnLevel.setPadding(40,8,40,8);


                // get level data
                // level complete time
                long complete_time = levelsCursor.getInt(levelsCursor.getColumnIndex("complete_time"));


                // level text
                String level_text = " " + getString(R.string.level) + " " +
                        levelsCursor.getInt(levelsCursor.getColumnIndex("level")) + " ";

                // if complete time not 0
                // add time on level text
                if (complete_time > 0) {
                    // Only a positive complete_time adds the time. For level 3 with complete_time
                    // 45 the text is the level label, 3, then " - 45 " and the seconds label. For
                    // complete_time 0 it is just the label and 3.
                    level_text += " - " + levelsCursor.getInt(levelsCursor.getColumnIndex("complete_time")) + " " +
                            getString(R.string.s) + " ";
                }

                // set level text
                btnLevel.setText(level_text);



                // current level status
                final int current_level = levelsCursor.getInt(levelsCursor.getColumnIndex("current_level"));


                // btn background
                // if level is current
                // set active btn bg
                if (current_level == 1) {

                    // if api level is less than 16
                    if (MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
                        // setBackground exists only from API 16 (Jelly Bean), so older devices use
                        // setBackgroundDrawable. The same split appears in the branch for
                        // non-current levels.
                        btnLevel.setBackgroundDrawable(
                                ContextCompat.getDrawable(ActivityNoTimeLimitLevels.this, R.drawable.btn_primary)
                        );
                    } else {
                        btnLevel.setBackground(
                                ContextCompat.getDrawable(ActivityNoTimeLimitLevels.this, R.drawable.btn_primary)
                        );
                    }

                    // also text color
                    btnLevel.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // if api level is less than 16
                    if (MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
                        btnLevel.setBackgroundDrawable(
                                ContextCompat.getDrawable(ActivityNoTimeLimitLevels.this, R.drawable.btn_white)
                        );
                    } else {
                        btnLevel.setBackground(
                                ContextCompat.getDrawable(ActivityNoTimeLimitLevels.this, R.drawable.btn_white)
                        );
                    }
                }




                // get level value
                final int level = levelsCursor.getInt(levelsCursor.getColumnIndex("level"));


                // set onclick to level
                // and move to play game
                // but check if current
                // level is completed before
                btnLevel.setOnClickListener(new View.OnClickListener() {
                    // current_level, level, level_mode and level_type were captured as finals when
                    // the row was built. A click acts on the row's state as of the last rebuild,
                    // not on the database as it is now.
                    public void onClick(View view) {
                        // sound
                        tickSound();

                        // check current level
                        if (current_level == 0) {
                            // show current level msg
                            Toast.makeText(getApplicationContext(), getString(R.string.complete_the_previous_level_first), Toast.LENGTH_SHORT).show();

                        } else {

                            // ActivityPlayGame gets the level through the extras level_mode,
                            // level_type and level. Rows are rebuilt in onRestart when the user
                            // comes back, so progress saved there shows on this screen.
                            Intent gotoPlayActivity = new Intent(ActivityNoTimeLimitLevels.this, ActivityPlayGame.class);
                            gotoPlayActivity.putExtra("level_mode", level_mode);
                            gotoPlayActivity.putExtra("level_type", level_type);
                            gotoPlayActivity.putExtra("level", level);
                            startActivity(gotoPlayActivity);
                            overridePendingTransition(R.anim.enter, R.anim.exit);

                        }

                    }
                });



                // add level to linear layout
                layout.addView(btnLevel, levelParams);
            }

        } finally {
            // close levels cursor and database
            levelsCursor.close();
            // Closed only after the last row is built, because the loop reads the cursor until the
            // end. A new helper and database are opened on every call.
            db.close();
        }
    }



    /**
     * Rebuilds only the six level lists. The background grid, banner and jump to the last active
     * section stay as onCreate left them.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // fetch cursor and re-create layout levels design
        // for example user finished last level
        // and want to open next active level

        // init create level fnx
        createLevel(mMatch2Layout, "notime", "match2");
        createLevel(mMatch3Layout, "notime", "match3");
        createLevel(mMirror2Layout, "notime", "mirror2");
        createLevel(mMirror3Layout, "notime", "mirror3");
        createLevel(mMatch4Layout, "notime", "match4");
        createLevel(mMirror4Layout, "notime", "mirror4");
    }




    // create bg images
    private void createBgImages() {
        // get match 2 images
        ArrayList<String> match2AllImages = MyHelper.getMatchTwoImages(ActivityNoTimeLimitLevels.this, 12);


        // shuffle all images
        Collections.shuffle(match2AllImages);



        // we need 24 images in array
        int r = 0;
        // now add all images to linear layout
        for (int i = 0; i < 6; i++) {
            // create horizontal linear layout
            LinearLayout rowLayout = new LinearLayout(ActivityNoTimeLimitLevels.this);
            // Builds 6 rows of 4 cells, so r runs from 0 to 23. The shuffled list must therefore
            // hold at least 24 names, or get(r) throws IndexOutOfBoundsException. Each name is
            // resolved with getIdentifier without a default type, so it must carry its own
            // resource type. An unknown name gives id 0, and getDrawable then throws.
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // set layout params
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Each cell gets width 0 and weight 1, so the four images share the row width equally.
            // adjustViewBounds then sets each height from the image's aspect ratio.
            rowLayout.setLayoutParams(rowLayoutParams);


            // add 4 images to linear layout
            for (int h = 0; h < 4; h++) {
                // get image name
                String this_image = match2AllImages.get(r);

                // image view
                ImageView imageView = new ImageView(ActivityNoTimeLimitLevels.this);

                // get image resource
                int resId = getResources().getIdentifier(this_image, null, getPackageName());
                // set img resource in img view
                imageView.setImageDrawable(getResources().getDrawable(resId));
                // set adjust view bounds
                imageView.setAdjustViewBounds(true);

                // image layout params
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f
                );


                // linearlayout margins
                imageViewParams.leftMargin = 1;
                imageViewParams.rightMargin = 1;
                imageViewParams.topMargin = 1;
                imageViewParams.bottomMargin = 1;

                // set padding
                imageView.setPadding(7,7,7,7);


                // add image view to row layout
                rowLayout.addView(imageView, imageViewParams);



                // increase image counter
                r++;
            }


            // add row layout to main linear layout
            mBgLayout.addView(rowLayout);

        }


    }




    // match 2 how
    private void showMatch2Dialog()
    {
        // Each show*Dialog method follows the same order: build, allow a close by touch outside,
        // click on dismissal, show unless finishing, then set the window size.
        Match2HowDialog cdd=new Match2HowDialog(ActivityNoTimeLimitLevels.this);
        // A touch outside cancels the dialog, and a cancel also dismisses it, so the listener
        // below clicks on every way of closing.
        cdd.setCanceledOnTouchOutside(true);

        cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // make sound
                tickSound();
            }
        });

        // Showing a dialog on an activity that is finishing can fail because its window is going
        // away, so show is skipped then.
        if (!isFinishing()) {
            cdd.show();
        }

        // Overrides the dialog's default size to full screen width, with height following the
        // content.
        Window window = cdd.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    // match 3 how dialog
    private void showMatch3Dialog()
    {
        // Same order as showMatch2Dialog; only the dialog class, and so its layout, differs.
        Match3HowDialog cdd=new Match3HowDialog(ActivityNoTimeLimitLevels.this);
        cdd.setCanceledOnTouchOutside(true);

        cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // make sound
                tickSound();
            }
        });

        if (!isFinishing()) {
            cdd.show();
        }

        Window window = cdd.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }



    // match 4 how dialog
    private void showMatch4Dialog()
    {
        // Same order as showMatch2Dialog, using the match-4 how-to layout.
        Match4HowDialog cdd=new Match4HowDialog(ActivityNoTimeLimitLevels.this);
        cdd.setCanceledOnTouchOutside(true);

        cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // make sound
                tickSound();
            }
        });

        if (!isFinishing()) {
            cdd.show();
        }

        Window window = cdd.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }



    // mirror2 how dialog
    private void showMirror2Dialog()
    {
        // Same order as showMatch2Dialog, using the mirror-2 how-to layout.
        Mirror2HowDialog cdd=new Mirror2HowDialog(ActivityNoTimeLimitLevels.this);
        cdd.setCanceledOnTouchOutside(true);

        cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // make sound
                tickSound();
            }
        });

        if (!isFinishing()) {
            cdd.show();
        }

        Window window = cdd.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    // mirror3 how dialog
    private void showMirror3Dialog()
    {
        // Same order as showMatch2Dialog, using the mirror-3 how-to layout.
        Mirror3HowDialog cdd=new Mirror3HowDialog(ActivityNoTimeLimitLevels.this);
        cdd.setCanceledOnTouchOutside(true);

        cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // make sound
                tickSound();
            }
        });

        if (!isFinishing()) {
            cdd.show();
        }

        Window window = cdd.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    // mirror4 how dialog
    private void showMirror4Dialog()
    {
        // Same order as showMatch2Dialog, using the mirror-4 how-to layout.
        Mirror4HowDialog cdd=new Mirror4HowDialog(ActivityNoTimeLimitLevels.this);
        cdd.setCanceledOnTouchOutside(true);

        cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // make sound
                tickSound();
            }
        });

        if (!isFinishing()) {
            cdd.show();
        }

        Window window = cdd.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }





    // load ad view
    public void loadBannerAd() {
        // banner id
        String banner_id = MyHelper.getBannerId(ActivityNoTimeLimitLevels.this);

        // check if banner id exists
        if (!banner_id.equals("")) {
            // if id exists create banner

            // frame layout
            FrameLayout adContainerView = findViewById(R.id.notimeBannerFrame);

            // create adview
            AdView adView = new AdView(ActivityNoTimeLimitLevels.this);

            // set ad size
            adView.setAdSize(MyHelper.getAdaptiveAdSize(ActivityNoTimeLimitLevels.this));

            // set banner id
            adView.setAdUnitId(banner_id);

            // add adview into containerview
            adContainerView.addView(adView);



            // A default request with no extra targeting. The ad view is already in the container,
            // so the banner appears in place once it loads. With an empty banner id none of this
            // runs and the frame stays empty.
            AdRequest adRequest = new AdRequest.Builder().build();


            // load banner
            adView.loadAd(adRequest);

        }
    }



    // show app rate message dialog
    private void showAppRateMessage() {

        // Built like the how-to dialogs. The choice the user makes is saved inside
        // AppRateDialog.onClick, and the dismiss listener only plays the click.
        AppRateDialog cdd=new AppRateDialog(ActivityNoTimeLimitLevels.this);
        cdd.setCanceledOnTouchOutside(true);

        cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // make sound
                tickSound();
            }
        });

        if (!isFinishing()) {
            cdd.show();
        }

        Window window = cdd.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }



    // show app rate message dialog
    class AppRateDialog extends Dialog implements android.view.View.OnClickListener {

        private Activity activity;


        /**
         * Stores the host activity; both rate buttons act through the outer activity's context and
         * methods.
         */
        private AppRateDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, or Android throws once content
            // has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_rate_app);

            Button btnOk = findViewById(R.id.btn_ok);

            Button btnNo = findViewById(R.id.btn_no);

            btnOk.setOnClickListener(this);
            btnNo.setOnClickListener(this);

        }

        /**
         * Each button stores a value that the rate check in onCreate reads. "Ok" stores 1, which
         * blocks the prompt for good. "No" stores the current epoch seconds, which starts a new
         * two-day wait.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    // get app link
                    Uri uri = Uri.parse(MyHelper.getAppLink(getApplicationContext()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // update rate time - user rated
                    MyHelper.updateRateTime(getApplicationContext(), 1);
                    // The rate time is saved before the store link opens, so leaving for the link
                    // does not lose the "rated" mark. The intent starts through the outer
                    // activity.
                    startActivity(intent);
                    dismiss();
                    break;
                case R.id.btn_no:
                    // current time in seconds
                    long time_sec = System.currentTimeMillis() / 1000;
                    // Example: a "No" at 1,700,000,000 seconds means onCreate shows the prompt
                    // again no earlier than 1,700,172,800, and only if the use-time condition also
                    // holds.
                    MyHelper.updateRateTime(getApplicationContext(), time_sec);
                    dismiss();
                    break;
                default:
                    break;
            }
        }

    }






    // match 2 how dialog
    class Match2HowDialog extends Dialog implements android.view.View.OnClickListener {

        private Activity activity;


        private Match2HowDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        /**
         * Each how-to dialog has only an OK button; its click dismisses the dialog, and the host's
         * dismiss listener plays the click sound.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match2);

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



    // match 3 how dialog
    class Match3HowDialog extends Dialog implements android.view.View.OnClickListener {

        private Activity activity;


        private Match3HowDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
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


    // match 4 how dialog
    class Match4HowDialog extends Dialog implements android.view.View.OnClickListener {

        private Activity activity;


        private Match4HowDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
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



    // mirror2 how dialog
    class Mirror2HowDialog extends Dialog implements android.view.View.OnClickListener {

        private Activity activity;


        private Mirror2HowDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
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


    // mirror3 how dialog
    class Mirror3HowDialog extends Dialog implements android.view.View.OnClickListener {

        private Activity activity;


        private Mirror3HowDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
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


    // mirror4 how dialog
    class Mirror4HowDialog extends Dialog implements android.view.View.OnClickListener {

        private Activity activity;


        private Mirror4HowDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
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






    // *** Sound *** //
    private void stopMusic() {
        // Stops and frees the player only while it is still playing. A player that has finished
        // has already been released by its completion listener and set to null.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    //Tick sound
    private void tickSound() {
        // Stops the previous click first, so quick repeated taps restart the sound instead of
        // playing over each other.
        stopMusic();
        if (MyHelper.isAppSoundOn(getApplicationContext())) {
            // Plays only when the app's sound setting is on. A new player is created for each
            // click and owned by mMediaPlayer until it finishes or is stopped.
            mMediaPlayer = MediaPlayer.create(ActivityNoTimeLimitLevels.this, R.raw.mouse_click);
            // Resets and releases the player when the clip ends and clears the field, so stopMusic
            // later finds null and does nothing.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                    mMediaPlayer = null;
                }
            });
            // Playback runs in the background; tickSound returns at once, so the dialog or screen
            // change it comes before is not delayed.
            mMediaPlayer.start();
        }
    }
    // *** End Sound *** //


}
