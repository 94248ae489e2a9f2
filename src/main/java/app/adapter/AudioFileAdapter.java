/*
 * Shows a list of audio files in a RecyclerView, each row with a name, a download time, a checkbox
 * and three action buttons whose taps are passed on to an AudioActionListener. Selection is kept
 * in two places: in each model's check flag, which sets the checkbox on bind, and in the
 * selectedFiles list, which the caller reads. toggleSelection and selectAll keep the two in step
 * and then report the result through updateSelectionState. The files list is held by reference, so
 * the caller changes it and notifies the adapter itself.
 */
package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.AudioFileModel;
import com.veldato.panjiang.R;

import java.util.ArrayList;
import java.util.List;

public class AudioFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and may be null, in which case the adapter shows no rows.
     */
    public List<AudioFileModel> files;
    public AudioActionListener listener;
    /**
     * Files currently selected, in the order they were selected; starts empty and must stay in
     * step with each model's check flag.
     */
    public List<AudioFileModel> selectedFiles;

    public AudioFileAdapter(List<AudioFileModel> files, AudioActionListener listener) {
        this.files = files;
        this.listener = listener;
        selectedFiles = new ArrayList<>();
    }

    /**
     * 第一个操作按钮
     */
    private void notifyPrimaryAction(AudioFileModel model, View view) {
        if (null != listener) {
            listener.onPrimaryAction(model);
        }
    }

    /**
     * 第二个操作按钮
     */
    private void notifySecondaryAction(AudioFileModel model, View view) {
        if (null != listener) {
            listener.onSecondaryAction(model);
        }
    }

    /**
     * 第三个操作按钮
     */
    private void notifyTertiaryAction(AudioFileModel model, View view) {
        if (null != listener) {
            listener.onTertiaryAction(model);
        }
    }

    /**
     * 多选
     */
    private void onCheckClicked(AudioFileModel model, View view) {
        toggleSelection(model);
    }

    /**
     * 切换当前项的选中状态
     * @param model
     */
    public final void toggleSelection(AudioFileModel model) {
        if (selectedFiles.contains(model)) {
            model.setCheck(false);
            selectedFiles.remove(model);
        } else {
            model.setCheck(true);
            selectedFiles.add(model);
        }
        updateSelectionState();
    }

    /**
     * 选中状态变化后通知回调
     */
    public final void updateSelectionState() {
        // With no listener the selection still changes, but nobody is told.
        if (null == listener) return;
        // onSelectionStarted fires whenever at least one file is selected, not only when the count
        // goes from zero to one, so a listener sees it on every toggle that leaves the list
        // non-empty. onSelectionCleared comes only when the list ends up empty.
        if (selectedFiles.size() > 0) listener.onSelectionStarted();
        else listener.onSelectionCleared();
    }

    /**
     * 获取已选择的项
     */
    public List<AudioFileModel> getSelectedFiles() {
        // Returns the adapter's own list, so later selection changes show through it.
        return selectedFiles;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    /**
     * 全选
     * @param selectAll true:全选  false:取消选择
     */
    public void selectAll(boolean selectAll) {
        // Rebuilds the selection from scratch: with true every file is flagged and added once, and
        // with false every flag is cleared and the list stays empty. A null files list leaves
        // everything untouched and sends no callback.
        if (null != files) {
            selectedFiles.clear();
            for (AudioFileModel file : files) {
                file.setCheck(selectAll);
                if (selectAll) selectedFiles.add(file);
            }
            updateSelectionState();
            // Redraws all rows so each checkbox picks up its model's new flag.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioHolder aHolder = (AudioHolder) holder;
        AudioFileModel model = files.get(position);
        aHolder.fileName.setText(model.getFileName());
        aHolder.downloadTime.setText(model.getDownLoadTime());
        aHolder.checkBox.setChecked(model.isCheck());
        // 事件
        aHolder.primaryButton.setOnClickListener(v -> notifyPrimaryAction(model, v));
        aHolder.secondaryButton.setOnClickListener(v -> notifySecondaryAction(model, v));
        aHolder.tertiaryButton.setOnClickListener(v -> notifyTertiaryAction(model, v));
        // A checkbox tap only toggles the selection; on the next bind the box is set from
        // model.isCheck.
        aHolder.checkBox.setOnClickListener(v -> onCheckClicked(model, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horizontal_audio, parent, false);
        return new AudioHolder(view);
    }

    /**
     * 回调接口
     */
    public interface AudioActionListener {
        void onPrimaryAction(AudioFileModel model);
        void onSecondaryAction(AudioFileModel model);
        void onTertiaryAction(AudioFileModel model);
        void onSelectionStarted();
        void onSelectionCleared();
    }

    /**
     * 音频文件渲染类
     */
    public class AudioHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public CheckBox checkBox;
        public TextView downloadTime;
        public ImageView primaryButton;
        public ImageView tertiaryButton;
        public ImageView secondaryButton;

        public AudioHolder(View itemView) {
            // Each child view is looked up once, when the row is created, so binding does not
            // search the layout again.
            super(itemView);
            fileName = itemView.findViewById(R.id.file_name);
            checkBox = itemView.findViewById(android.support.design.R.id.checkbox);
            downloadTime = itemView.findViewById(R.id.file_time);
            primaryButton = itemView.findViewById(R.id.primary_item);
            tertiaryButton = itemView.findViewById(R.id.tertiary_item);
            secondaryButton = itemView.findViewById(R.id.secondary_item);
        }
    }
}
