/*
 * Offers one downloadable file. A click builds that file's path under the external storage
 * "download" folder and stores it in the `file` field, along with a string resource id in `url`.
 * If the file already exists, a dialog offers to install it as an APK or delete it and download
 * again. Otherwise the download URL is opened in whatever app handles ACTION_VIEW. The dialog
 * callbacks read `file` and `url` when they run, so they rely on onClick having set both first.
 */
package com.free.snes2.superman;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

public class Papaya extends Activity implements OnClickListener
{

	private File file;
	/**
	 * Holds a string resource id, not the address itself; it stays 0 unless the click came from
	 * downfarm.
	 */
	private int url;
	
	public Dialog getInstallDialog(Activity activity)
	{
		return new AlertDialog.Builder(activity).setMessage("You have already have the apk.")
				.setPositiveButton("Install", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						installFile(file);
					}
				})
				.setNegativeButton("Overwrite", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						file.delete();
						downFile(url);
					}
				}).create();
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		return getInstallDialog(this);
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Defaults to the farm file name, so every click checks the same path.
		int filename = R.string.farmfile;
		if(id==R.id.downfarm)
		{
			url=R.string.farmurl;
			filename = R.string.farmfile;
		}
		String path = Environment.getExternalStorageDirectory() + "/download/" + getString(filename);
		file = new File(path);
		if (file.exists())
		{
			// The dialog is built once for id 1, but its buttons read the current fields each time
			// they are pressed.
			showDialog(1);
		}else
		{
			downFile(url);
		}
	}

	private void downFile(int url)
	{
    	Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(url)));
		this.startActivity(it);
	}

	private void installFile(File file)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type passes the file to the package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.papayagames);
		initPapaya();
	}

	private void initPapaya()
	{
		View v = findViewById(R.id.downfarm);
		v.setOnClickListener(this);
	}
}
