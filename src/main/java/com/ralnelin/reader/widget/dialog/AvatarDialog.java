/*
 * Offers two sources for a picture: onClick launches the camera or the gallery, and
 * onActivityResult writes whatever comes back into a new JPEG in the cache directory. That file
 * then goes through deliver, which may start a crop app whose result re-enters onActivityResult
 * under REQUEST_CROP. The flow ends in sendPicture, which hands the file to the listener. The crop
 * flag and aspect ratio are saved with the instance state, and the listener is found again from
 * the host activity after the fragment is recreated.
 */
package com.ralnelin.reader.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery, optionally cropped to an aspect
 * ratio, and hands the picture file to the activity (an {@link AvatarDialogListener}). The
 * dialog stays until the caller dismisses it, so the picture can still be delivered after the
 * camera or gallery returns.
 */
public class AvatarDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * These request codes tell onActivityResult which launch has returned; REQUEST_CROP is only
     * started from deliver.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless this authority matches a
     * provider declared by the app whose paths cover the cache directory.
     */
    private static final String FILE_PROVIDER = "com.ralnelin.reader.fileprovider";

    /**
     * The listener is not put in the saved state, so onCreate has to look it up again from the
     * activity.
     */
    private AvatarDialogListener listener;
    private boolean crop;
    /**
     * A 1:1 ratio applies unless setAspectRatio is called; the ratio is only sent to the crop app.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private static final String STATE_CROP = "crop";
    private static final String STATE_ASPECT_X = "aspectX";
    private static final String STATE_ASPECT_Y = "aspectY";

    /**
     * The crop flag is kept in a field rather than in the arguments, so it outlives recreation
     * only through onSaveInstanceState. An activity that does not implement AvatarDialogListener
     * leaves the listener null, and pictures are then dropped.
     */
    public static AvatarDialog newInstance(Activity activity, boolean crop) {
        AvatarDialog dialog = new AvatarDialog();
        if (activity instanceof AvatarDialogListener) {
            dialog.listener = (AvatarDialogListener) activity;
        }
        dialog.crop = crop;
        return dialog;
    }

    public void setAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values win over the fields; a recreated instance falls back to false and 1:1 when
        // a key is absent.
        if (savedInstanceState != null) {
            crop = savedInstanceState.getBoolean(STATE_CROP, crop);
            aspectX = savedInstanceState.getInt(STATE_ASPECT_X, aspectX);
            aspectY = savedInstanceState.getInt(STATE_ASPECT_Y, aspectY);
        }
        // Fields set in newInstance are lost when the system recreates the fragment, so the
        // listener is re-read here.
        if (listener == null && getActivity() instanceof AvatarDialogListener) {
            listener = (AvatarDialogListener) getActivity();
        }
        setTitle(R.string.avatar_dialog_title);
        setContentLayout(R.layout.dialog_avatar);
        // setContentLayout must run first, because contentView is null until it has inflated the
        // layout.
        contentView.findViewById(R.id.tv_TakePhoto).setOnClickListener(this);
        contentView.findViewById(R.id.tv_PickPhoto).setOnClickListener(this);
        setNegativeText(R.string.cancel);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CROP, crop);
        outState.putInt(STATE_ASPECT_X, aspectX);
        outState.putInt(STATE_ASPECT_Y, aspectY);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int requestCode;
        // Any view other than the take-photo one is treated as the gallery choice; only these two
        // views get this listener.
        if (v.getId() == R.id.tv_TakePhoto) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            requestCode = REQUEST_CAMERA;
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            requestCode = REQUEST_GALLERY;
        }
        // When no app can handle the intent, a toast is shown instead of calling
        // startActivityForResult, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.avatar_dialog_no_app, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or missing data nothing is delivered and the dialog stays open.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Each result gets a fresh name, such as avatar_<millis>.jpg, so the cropped copy never
        // overwrites the picture it was cut from.
        File file = pictureFile();
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Without EXTRA_OUTPUT, the camera returns only a small thumbnail bitmap in the
                // "data" extra, and that thumbnail is what gets saved.
                Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap != null && saveBitmap(bitmap, file)) {
                    deliver(file);
                }
                break;
            case REQUEST_GALLERY:
                // The content URI is copied into the cache because deliver and the listener both
                // work with a File.
                if (data.getData() != null && copy(data.getData(), file)) {
                    deliver(file);
                }
                break;
            case REQUEST_CROP:
                // The result goes straight to sendPicture rather than deliver, so a cropped
                // picture is never cropped again.
                if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap
                        && saveBitmap((Bitmap) data.getExtras().get("data"), file)) {
                    sendPicture(file);
                }
                break;
        }
    }

    /** Crops the picture first when asked to and some app can crop. */
    private void deliver(File file) {
        // Without crop the file goes straight to the listener.
        if (crop) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The crop app reads the picture from the app's cache through the file provider.
            intent.setDataAndType(FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, file), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            // This asks the crop app to return the bitmap in the "data" extra, which the
            // REQUEST_CROP branch reads.
            intent.putExtra("return-data", true);
            // If no app can crop, control falls through and the uncropped file is delivered.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CROP);
                return;
            }
        }
        sendPicture(file);
    }

    private void sendPicture(File file) {
        if (listener != null) {
            listener.onAvatarPicked(file);
        }
    }

    private File pictureFile() {
        return new File(getActivity().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Returns false when the stream cannot be opened or compress fails (JPEG, quality 90); the
     * stream is closed in every case.
     */
    private static boolean saveBitmap(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Returns true only after the whole stream has been copied. A null stream from the resolver,
     * or any IOException, gives false, and no delivery follows.
     */
    private boolean copy(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(file);
            FileUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Gets the picture the user chose (a JPEG file in the app's cache).
     */
    public interface AvatarDialogListener {
        void onAvatarPicked(File file);
    }
}
