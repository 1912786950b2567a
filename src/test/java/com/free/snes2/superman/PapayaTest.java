package com.free.snes2.superman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.game.util.T;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PapayaTest {

	private static Intent click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent press(Papaya papaya, int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(papaya.getMainLooper()).idle();
		return shadowOf(papaya).getNextStartedActivity();
	}

	@Test
	public void offersOpensPapayaThenTheAddressOrTheSocialScreenWhenInstalled() {
		Main main = Robolectric.setupActivity(Main.class);
		Intent offers = click(main, R.id.OffersButton);
		assertEquals(Papaya.class.getName(), offers.getComponent().getClassName());
		Papaya papaya = Robolectric.buildActivity(Papaya.class, offers).setup().get();
		Intent down = click(papaya, R.id.downfarm);
		assertEquals(Intent.ACTION_VIEW, down.getAction());
		assertEquals(papaya.getString(R.string.farmurl), down.getDataString());

		PackageInfo social = new PackageInfo();
		social.packageName = T.PAPAYA_GAME;
		shadowOf(main.getPackageManager()).installPackage(social);
		assertEquals(SampleApp.class.getName(),
				click(main, R.id.OffersButton).getComponent().getClassName());
	}

	@Test
	public void apkAlreadyDownloadedAsksToInstallOrOverwrite() throws Exception {
		File apk = new File(Environment.getExternalStorageDirectory(), "download/papayafarm.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		Papaya papaya = Robolectric.setupActivity(Papaya.class);
		assertNull(click(papaya, R.id.downfarm));
		Intent install = press(papaya, DialogInterface.BUTTON_POSITIVE);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		assertNull(click(papaya, R.id.downfarm));
		Intent overwrite = press(papaya, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(apk.exists());
		assertEquals(papaya.getString(R.string.farmurl), overwrite.getDataString());
	}
}
