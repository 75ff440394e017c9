/*
 * Checks with Robolectric that the start screen's buttons open the right screens and that the
 * about screen shows its texts. Each button is clicked and the Intent it started is read back from
 * the shadow. That screen is then built from the same Intent and taken through its lifecycle to
 * show that it lays out content.
 */
package com.fendano.enpicturematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: ActivityMain opened as the launcher would, and each button followed to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@Before
	public void setUp() {
		// ShadowMediaPlayer needs media info for a data source before a player can use it. This
		// provider gives an empty one for any source, so a screen that plays a sound does not
		// fail.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void eachButtonOpensItsScreen() {
		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		int[] buttons = { R.id.btnNoTimeLimit, R.id.btnHard, R.id.btnAbout };
		Class<?>[] screens = { ActivityNoTimeLimitLevels.class, ActivityHardLevels.class, ActivityAbout.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the Intent it returns, so each pass sees only the
			// Intent from its own click.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
			assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
		}
	}

	@Test
	public void aboutShowsTheAppNameAndALineAboutIt() {
		ActivityAbout about = Robolectric.setupActivity(ActivityAbout.class);
		String shown = collectText(about.findViewById(android.R.id.content));
		assertTrue(shown.contains(about.getString(R.string.app_name)));
		assertTrue(shown.contains(about.getString(R.string.about_text)));
	}

	/**
	 * Collects the text of every TextView under the view, depth first and one per line, so
	 * contains can find a string anywhere on the screen.
	 */
	private static String collectText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(collectText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}
