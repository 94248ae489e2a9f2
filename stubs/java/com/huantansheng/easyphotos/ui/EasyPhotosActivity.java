// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos); not the library itself.
// The album screen: the device's pictures (MediaStore) in a grid, newest first; tapping one
// toggles it (up to the count), "Done" returns the chosen paths under EasyPhotos.RESULT_PATHS,
// back returns RESULT_CANCELED. Needs an <activity> entry in the app manifest.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.builder.AlbumBuilder;

import java.util.ArrayList;
import java.util.List;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_COUNT = "keyOfEasyPhotosCount";
    public static final String EXTRA_SELECTED = "keyOfEasyPhotosSelected";

    private final List<String> photos = new ArrayList<>();
    private ArrayList<String> selected;
    private int count;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
        selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        loadPhotos();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneButton = new Button(this);
        // Done also works with nothing chosen, returning RESULT_OK and an empty list, unlike the
        // library, whose done button stays unusable until a photo is chosen.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // Only the path list goes back here; the library also returns the chosen photos as
                // Photo objects and the original-size flag.
                result.putStringArrayListExtra(EasyPhotos.RESULT_PATHS, new ArrayList<>(selected));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        root.addView(doneButton);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final PhotoAdapter adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = photos.get(position);
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() < count) {
                selected.add(path);
            }
            adapter.notifyDataSetChanged();
            updateDone();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (photos.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No pictures");
            root.addView(empty);
        }
        setContentView(root);
        updateDone();
    }

    private void updateDone() {
        doneButton.setText("Done (" + selected.size() + "/" + count + ")");
    }

    private void loadPhotos() {
        Cursor cursor = null;
        try {
            // No permission is requested in this stub, whereas the library's album asks for the
            // storage permission itself.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    photos.add(path);
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission the album is empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            int side = parent.getWidth() / 3;
            if (cell == null) {
                cell = new FrameLayout(EasyPhotosActivity.this);
                ImageView image = new ImageView(EasyPhotosActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // a square cell, once the grid knows its width
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    side > 0 ? side : ViewGroup.LayoutParams.WRAP_CONTENT));
            String path = photos.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            if (AlbumBuilder.imageEngine != null) {
                AlbumBuilder.imageEngine.loadPhoto(EasyPhotosActivity.this, path, image);
            }
            cell.setForeground(selected.contains(path) ? new android.graphics.drawable.ColorDrawable(0x663F51B5) : null);
            cell.setBackgroundColor(Color.LTGRAY);
            return cell;
        }
    }
}
