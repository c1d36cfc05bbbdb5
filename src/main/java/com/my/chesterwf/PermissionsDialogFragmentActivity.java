/*
 * Builds the dialog's view in onCreateView and wires its two buttons; both end by dismissing the
 * dialog, and only the update button first starts a view intent.
 */
package com.my.chesterwf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

/**
 * The update prompt: tells the user that a new version of the app is out, and opens the app's
 * store page or closes.
 */
public class PermissionsDialogFragmentActivity extends DialogFragment {
	
	private Button update;
	private Button later;
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.permissions_dialog_fragment, _container, false);
		update = _view.findViewById(R.id.update);
		later = _view.findViewById(R.id.later);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The store URI is built from this app's own package name, so the page opened
				// follows the installed package; requireContext throws if the fragment is no
				// longer attached.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=".concat(requireContext().getPackageName()))));
				dismiss();
			}
		});
		later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dismiss();
			}
		});
		return _view;
	}
}
