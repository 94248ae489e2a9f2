/*
 * Lists the audio files in a download folder on external storage, newest first, and lets the user
 * play, share or delete them. onCreate sets the layout, initView binds the widget fields,
 * initListener attaches the click handlers, and initData loads the files and builds the list.
 * initData reads the fields that initView assigns, so initView must run first. A delete goes
 * through a confirmation dialog, removes the files from disk, then runs initData again to rebuild
 * the list and adapter. The adapter reports row actions and selection changes back through one
 * listener, which also shows or hides the delete button.
 */
package com.veldato.panjiang.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.AudioFileModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.DeleteAudioFileDialog;

import app.adapter.AudioFileAdapter;
import app.util.DateUtils;
import app.bridge.StatusBarUtil;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioDownLoadManagerActivity extends BaseActivity {

    public TextView emptyView;
    public TextView countText;
    public RecyclerView recyclerView;
    public ConstraintLayout bottomLayout;
    public TextView selectAllText;
    public CheckBox selectAllCheckBox;
    public TextView deleteButton;
    public ImageView backButton;

    /**
     * Stays null until a non-empty folder has been loaded once, and is replaced by a new instance
     * on every reload.
     */
    public AudioFileAdapter adapter;

    @Override
    public void initData() {
        // A null result (folder not listable, or an IOException) and an empty list (no name
        // matched the expected format) both lead to the empty state below.
        List<AudioFileModel> list = loadAudioFiles();

        // The empty branch returns before any adapter is created, so adapter keeps whatever it
        // held before, which is null on a first load.
        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            countText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            countText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // The count is taken before sorting, which is fine because sorting reorders the list but
        // never changes its size.
        countText.setText("音频文件(" + list.size() + ")");
        sortByDownloadTime(list);

        // The primary action opens the delete dialog for one row, the secondary action plays the
        // file, and the tertiary action shares it.
        adapter = new AudioFileAdapter(list, new AudioFileAdapter.AudioActionListener() {
            @Override
            public void onPrimaryAction(AudioFileModel audioFileModel) {
                // Wrapping the single row in a one-element list sends it through the same dialog
                // and deleteFiles path as a multi-row selection.
                ArrayList<AudioFileModel> selectedList = new ArrayList<>();
                selectedList.add(audioFileModel);
                showDeleteDialog(selectedList);
            }

            @Override
            public void onSecondaryAction(AudioFileModel audioFileModel) {
                openWithPlayer(audioFileModel.getFile());
            }

            @Override
            public void onTertiaryAction(AudioFileModel audioFileModel) {
                shareFile(audioFileModel.getFile());
            }

            @Override
            public void onSelectionCleared() {
                // Together with onSelectionStarted, this keeps the delete button visible only
                // while the adapter reports that something is selected.
                deleteButton.setVisibility(View.GONE);
            }

            @Override
            public void onSelectionStarted() {
                deleteButton.setVisibility(View.VISIBLE);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this::onBackClicked);
        selectAllCheckBox.setOnClickListener(this::onSelectAllClicked);
        deleteButton.setOnClickListener(this::onDeleteClicked);
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        recyclerView = (RecyclerView) $(R.id.audio_rv);
        emptyView = (TextView) $(R.id.audio_empty_text);
        countText = (TextView) $(R.id.count_text);
        bottomLayout = (ConstraintLayout) $(R.id.bottom_layout);
        selectAllText = (TextView) $(R.id.select_all_text);
        // This checkbox id is looked up in the support design library's R class, not in the app's
        // own R.
        selectAllCheckBox = (CheckBox) $(android.support.design.R.id.checkbox);
        deleteButton = (TextView) $(R.id.delete_btn);
        backButton = (ImageView) $(R.id.back_button);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_download_manager);
    }

    private void onBackClicked(View v) {
        finish();

    }

    private void onSelectAllClicked(View v) {

        // The null check covers a click made before any file list was loaded.
        if (adapter != null) {
            // The label is chosen from the checkbox state after the click has toggled it, and that
            // same state is then passed to adapter.selectAll.
            if (selectAllCheckBox.isChecked()) {
                selectAllText.setText(getString(R.string.select_all));
            } else {
                selectAllText.setText(getString(R.string.select));
            }
            adapter.selectAll(selectAllCheckBox.isChecked());
        }
    }

    private void onDeleteClicked(View v) {
        showDeleteDialog(adapter.getSelectedFiles());
    }

    public final void showDeleteDialog(List<AudioFileModel> selectedFiles) {
        // The dialog hands itself to the callback, so confirmDelete can dismiss it once the work
        // is done.
        new DeleteAudioFileDialog(this, dialog -> {
            confirmDelete(selectedFiles, dialog);
        }).show();
    }

    private void confirmDelete(List<AudioFileModel> selectedFiles, Dialog dialog) {
        // Files are deleted before the list is refreshed so that the reload no longer finds them
        // on disk, and the dialog is dismissed last.
        deleteFiles(selectedFiles);
        refreshList();
        dialog.dismiss();
    }

    public final void refreshList() {
        initData();
    }

    /**
     * 调用播放器播放音频文件
     */
    public final void openWithPlayer(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The intent always declares this fixed audio MIME type, while the URI itself is built
        // from FileUtil with a wildcard type.
        final String type = "audio/MP3";

        Uri uri = FileUtil.getFileUri(AudioDownLoadManagerActivity.this, "*/*", file);
        intent.setDataAndType(uri, type);
        // The read grant lets the receiving player open the URI. If no app can handle the intent,
        // the exception is only printed and the user sees nothing.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            AudioDownLoadManagerActivity.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    public final void shareFile(File file) {
        // The share title drops everything from the first underscore onward and adds ".mp3". For
        // example, "song_1700000000000.mp3" is shared as "song.mp3".
        new Share2.Builder(this).setContentType("*/*")
                .setShareFileUri(FileUtil.getFileUri(this, "*/*", file))
                .setTitle(file.getName().split("_")[0] + ".mp3")
                .forcedUseSystemChooser(true)
                .build()
                .shareBySystem();
    }

    public final void deleteFiles(List<AudioFileModel> selectedFiles) {
        try {
            // A null or empty selection does nothing. The boolean from File.delete is ignored, and
            // any exception only stops the loop and is printed.
            if (selectedFiles == null || selectedFiles.size() == 0) {
                return;
            }
            for (AudioFileModel model : selectedFiles) {
                model.getFile().delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<AudioFileModel> loadAudioFiles() {
        try {
            // ensureDirectory resolves the folder against external storage and may throw
            // IOException, which the catch below turns into a null result.
            String path = ensureDirectory(Constant.AUDIO_DOWNLOAD_PATH);
            File file = new File(path);
            File[] files = file.listFiles();
            // File.listFiles returns null when the path is not a readable directory.
            if (files == null) {
                Log.d("lzb", "文件个数==0");
                return null;
            }

            Log.d("lzb", "文件个数==" + files.length);

            List<AudioFileModel> mList = new ArrayList<>();
            for (File audio : files) {
                AudioFileModel model = new AudioFileModel();

                String name = audio.getName();

                //格式为：文件名_下载时间毫秒数.mp3
                String fileName = name.split("_")[0];
                long downloadTimeMills;
                try {
                    // For "talk_1700000000000.mp3", split gives ["talk", "1700000000000.mp3"], and
                    // removing ".mp3" leaves 1700000000000. A name with no underscore throws
                    // ArrayIndexOutOfBoundsException, and "a_b_123.mp3" yields "b", which throws
                    // NumberFormatException. Both names are skipped.
                    String downloadTimeMillsString = name.split("_")[1].replace(".mp3", "");
                    downloadTimeMills = Long.valueOf(downloadTimeMillsString);
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    continue;
                }
                String downloadTime = DateUtils.formatDateMinute(downloadTimeMills);

                model.setFileName(fileName);
                model.setDownLoadTime(downloadTime);
                model.setDownLoadTimeMills(downloadTimeMills);
                // Each row starts unselected.
                model.setCheck(false);
                model.setFile(audio);
                mList.add(model);
            }

            return mList;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据文件下载时间降序排序
     */
    public final void sortByDownloadTime(List<AudioFileModel> list) {
        // The arguments are swapped (model2 before model1) to get descending order, so a file
        // stamped 200 comes before one stamped 100. Long.compare also avoids the overflow a
        // subtraction could cause.
        Collections.sort(list, (model1, model2) -> Long.compare(model2.getDownLoadTimeMills(), model1.getDownLoadTimeMills()));
    }

    public final String ensureDirectory(String directory) throws IOException {
        String sdcard = Environment.getExternalStorageDirectory() + "";
        File file = new File(sdcard, directory);
        // mkdirs returns false both when the folder already exists and when it cannot be created.
        // In either case createNewFile is attempted, and the absolute path is returned no matter
        // what.
        if (!file.mkdirs()) {
            file.createNewFile();
        }

        return file.getAbsolutePath();
    }

}
