/*
 * Decodes the captured picture bytes and writes one composed JPEG per overlay: the photo with that
 * overlay drawn at the camera-pixel position the owner's draw code computes for it, rotated when
 * the owner is portrait. It reads the owner's hotspot, ratio, camera scale and screen size fields,
 * so the owner must have set them before a shot. After the loop, a non-empty owner link returns
 * the saved paths to the caller and finishes the owner; otherwise the preview is restarted.
 */
package com.briravio.android.silhouettepicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.briravio.util.StreamUtil;

import processing.core.PApplet;

class PhotoSaver implements Camera.PictureCallback
{
	final SilhouettePicture owner;

	PhotoSaver(SilhouettePicture owner)
	{
		this.owner = owner;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		if (camera != null)
		{
			Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
	
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String timeStamp = timeStampFormat.format(new Date());
	
			// Holds paths of files actually written; its size also numbers the next file, so an
			// overlay that throws neither adds a path nor uses up a number.
			List photoPaths = new ArrayList();
			
			Iterator iterator = owner.overlays.iterator();
			while (iterator.hasNext())
			{
				Overlay overlay = (Overlay)iterator.next();
				
				// The bL array is copied with setPixels, using bM as both row stride and width and
				// bN as height; overlay.picture.S() is called before that copy.
				Bitmap pictureFilter = Bitmap.createBitmap(
						overlay.picture.bM,
						overlay.picture.bN, 
						Bitmap.Config.ARGB_8888);
				overlay.picture.S();
				pictureFilter.setPixels(overlay.picture.bL, 0, overlay.picture.bM, 0, 0, 
						overlay.picture.bM, overlay.picture.bN);
	
				FileOutputStream fileOutputStream = null;
				try
				{
					// Compose the photo with the overlay picture
					Bitmap finalImage = Bitmap.createBitmap(
							photo.getWidth(), 
							photo.getHeight(), 
							photo.getConfig());
					Canvas canvas = new Canvas(finalImage);
					canvas.drawBitmap(photo, 0, 0, null);
					// Same mapping as the owner's draw code: the overlay centre in screen units,
					// then into camera pixels around the centre of camera.bM by camera.bN. E.g.
					// camera.bM 1280, cameraScale 0.5, screenWidth 1080, overlayDrawX 740 gives
					// 640 + 0.5 × 200 = 740 before PApplet.n.
					int overlayDrawX = PApplet.n(owner.screenHotspot[0] + owner.pictureToScreenRatio *
							PApplet.d((overlay.picture.bM >> 1) - overlay.hotspotX));
					int overlayDrawY = PApplet.n(owner.screenHotspot[1] + owner.pictureToScreenRatio *
							PApplet.d((overlay.picture.bN >> 1) - overlay.hotspotY));
					int filterX = PApplet.n((owner.camera.bM >> 1) + 
							owner.cameraScale * 
							(overlayDrawX - (owner.screenWidth >> 1)));
					int filterY = PApplet.n((owner.camera.bN >> 1) + 
							owner.cameraScale * 
							(overlayDrawY - (owner.screenHeight >> 1)));
					// Centres the overlay bitmap, at its own pixel size, on that point.
					canvas.drawBitmap(pictureFilter, filterX - (pictureFilter.getWidth() >> 1), filterY - (pictureFilter.getHeight() >> 1), null);
					
					File photoPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							"TourPhotos");
	
					if (!photoPath.exists())
					{
						photoPath.mkdirs();
					}
					// Names look like CAM-<timestamp>-0.jpg; all files of one shot share a
					// timestamp to the second, so the suffix keeps them apart.
					String filePath = photoPath.getAbsolutePath() + File.separator + 
							"CAM-" + timeStamp + "-" + photoPaths.size()
							+ ".jpg";
					fileOutputStream = new FileOutputStream(filePath);
	
					Matrix matrix = new Matrix();
					matrix.reset();
					if (owner.portrait)
					{
						matrix.postRotate(90);
					}
	
					Bitmap rotatedBitmap = Bitmap.createBitmap(finalImage, 0, 0, finalImage.getWidth(), finalImage.getHeight(), matrix, true);
					rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
					fileOutputStream.close();
					photoPaths.add(filePath);
					MediaScannerConnection.scanFile(owner, new String[] { filePath }, null,
							null);
				}
				catch (Exception e)
				{
				}
				finally
				{
					StreamUtil.closeQuietly(fileOutputStream);
				}
			}
	
			if (owner.link != null && owner.link.length() != 0)
			{
				Intent intent = new Intent();
				String link = owner.link;
				int i = 1;
				// Numbers the photos from 1 in save order, e.g. link&photo1=<first
				// path>&photo2=<second path>.
				for (String photoPath : (List<String>)photoPaths)
				{
					link += "&photo" + i++ + "=" + photoPath;
				}
				intent.putExtra("targetIFOI", link);
				owner.setResult(Activity.RESULT_OK, intent);
				owner.finish();
			}
			else
			{
				// Android's camera stops the preview after a picture is taken, so it is restarted
				// here to allow another shot.
				camera.startPreview();
			}
		}
	}
}
