package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.free.snes2.superman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooserTest extends GameTest {

	private static List<Object> items(FileChooser chooser) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < chooser.getListAdapter().getCount(); i++) {
			items.add(chooser.getListAdapter().getItem(i));
		}
		return items;
	}

	private static void click(FileChooser chooser, String item) {
		ListView list = chooser.getListView();
		list.performItemClick(null, items(chooser).indexOf(item), 0);
	}

	private File folder(String... files) throws Exception {
		File dir = new File(storage, "roms");
		new File(dir, "sub").mkdirs();
		for (String name : files) {
			Files.write(new File(dir, name).toPath(), name.getBytes());
		}
		return dir;
	}

	@Test
	public void romPickedFromQuitDialogIsLoadedAndRemembered() throws Exception {
		File dir = folder("b.sfc", "notes.txt");
		start("1", true);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		Intent intent = shadowOf(game).getNextStartedActivity();
		FileChooser chooser = Robolectric.buildActivity(FileChooser.class, intent).setup().get();
		assertEquals(game.getString(R.string.title_select_rom), chooser.getTitle());
		click(chooser, "roms/");
		assertEquals(Arrays.asList("..", "sub/", "b.sfc"), items(chooser));
		click(chooser, "b.sfc");
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

		shadowOf(game).receiveResult(intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		String picked = new File(dir, "b.sfc").getPath();
		shadowOf(game).clickMenuItem(R.id.menu_quit);
		assertEquals(picked, game.getPreferences(0).getString("lastRunningGame", null));
		controller.pause().stop();
		assertEquals(picked, game.getPreferences(0).getString("lastPickedGame", null));
	}

	@Test
	public void listsFoldersAndFilteredFilesOfTheGivenFilesFolder() throws Exception {
		File dir = folder("a.SMC", "c.zip", "d.txt", "e.smc.bak");
		Intent intent = new Intent().putExtra("filepath", new File(dir, "a.SMC").getPath())
				.putExtra("filters", new String[] { ".smc", ".zip" });
		FileChooser chooser = Robolectric.buildActivity(FileChooser.class, intent).setup().get();
		assertEquals(Arrays.asList("..", "sub/", "a.SMC", "c.zip"), items(chooser));
		click(chooser, "..");
		assertTrue(items(chooser).contains("roms/"));

		intent.putExtra("filepath", new File(storage, "gone/x.smc").getPath());
		chooser = Robolectric.buildActivity(FileChooser.class, intent).setup().get();
		assertTrue(items(chooser).contains("roms/"));
	}
}
