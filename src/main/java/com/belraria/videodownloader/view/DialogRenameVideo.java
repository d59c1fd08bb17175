/*
 * Rename dialog with its own layout and an edit box prefilled with the current title. OK trims the
 * text and refuses an empty result with an error toast, leaving the dialog open. Otherwise it
 * updates the model, the stored title and, through renameFile, the file on disk, then closes the
 * dialog and calls onDone.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.File;

/**
 * Edits a row's title. A finished row of one file also gets its file renamed after the title, in
 * the same folder and with the same extension; onDone runs after the change is saved.
 */
public class DialogRenameVideo extends BaseDialogView {
    public DialogRenameVideo(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_rename_video, null);
    }

    public void showDialogView(final VideoHistoryModel model, final View.OnClickListener onDone) {
        super.showDialogView();
        if (mView == null) return;

        final EditText et_title = mView.findViewById(R.id.et_title);
        et_title.setText(model.getTitle());
        mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        mView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            String title = et_title.getText().toString().trim();
            if (Utility.isNullOrEmpty(title)) {
                Utility.toastMakeError(mCtx, mCtx.getResources().getString(R.string.rename_empty));
                return;
            }
            // The model and the database are updated before renameFile, so the title change stands
            // even when the file is not renamed.
            model.title = title;
            DbViewModel.sharedInstance().updateVideoTitle(model.history_id, title);
            renameFile(model, title);
            dismiss();
            // Called without a null check, so callers must always pass a listener.
            onDone.onClick(v);
        });
    }

    /**
     * Characters a file name can't hold, the comma that joins paths and the single quote become
     * "_". An existing file of the new name is left alone and the file keeps its name.
     */
    private void renameFile(VideoHistoryModel model, String title) {
        // Unfinished downloads and multi-file rows keep their file names; only their title
        // changes.
        if (model.is_download_finished != 1 || model.isMulitiplyMedia()) {
            return;
        }
        File file = new File(model.local_file_path);
        // Worked case: the title "a/b: c" with a path ending in v.mp4 gives the name "a_b_ c.mp4".
        String name = title.replaceAll("[\\\\/:*?\"<>|,']", "_") + "." + Utility.getFileExt(model.local_file_path);
        File target = new File(file.getParentFile(), name);
        // When the rename fails, local_file_path and the stored path are left untouched, so the
        // row still points at the old file.
        if (!target.exists() && file.renameTo(target)) {
            model.local_file_path = target.getAbsolutePath();
            DbViewModel.sharedInstance().updateLocalVideoFile(model.local_file_path, model.history_id);
        }
    }
}
