package com.briravio.application.paysdesnestes;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.briravio.photo.PhotoListener;

import java.io.File;

/**
 * Answers the "showGallery" page: shows the photo whose file path the page passes, or the device
 * gallery when no photo is given.
 */
class GalleryPhotoListener implements PhotoListener {

	final APlayerImpl player;

	GalleryPhotoListener(APlayerImpl player) {
		this.player = player;
	}

	@Override
	public void onPhoto(String url) {
		// The photo activities hand back the absolute path of the saved file.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
		player.startActivity(intent);
	}

	@Override
	public void onNoPhoto() {
		// With no photo, the view intent targets the shared external images collection, so the
		// gallery opens on it.
		player.startActivity(new Intent(Intent.ACTION_VIEW,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
	}
}
