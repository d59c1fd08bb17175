package com.belraria.videodownloader.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The WhatsApp status saver, with WhatsApp installed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class WhatsAppActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(mApp.getPackageManager()).installPackage(whatsApp);
    }

    @Test
    public void savingAStatusCopiesItToTheSaveFolderAsAFinishedDownload() throws Exception {
        File statuses = new File(Environment.getExternalStoragePublicDirectory(""), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        Files.write(new File(statuses, "old.jpg").toPath(), new byte[]{1, 2, 3});
        File video = new File(statuses, "new.mp4");
        byte[] content = {4, 5, 6, 7};
        Files.write(video.toPath(), content);
        video.setLastModified(System.currentTimeMillis() + 60_000);

        WhatsAppActivity activity = Robolectric.buildActivity(WhatsAppActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.bIsReadFile; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.gv_container.getAdapter().getCount());

        View tile = activity.gv_container.getAdapter().getView(0, null, activity.gv_container);
        tile.findViewById(R.id.ll_save).performClick();
        VideoHistoryModel saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            saved = DbViewModel.sharedInstance().queryLastestVideoHistory();
        }

        assertEquals(1, saved.is_download_finished);
        assertTrue(saved.local_file_path.startsWith(Utility.getSavedDir() + "/WhatsApp_"));
        assertTrue(saved.local_file_path.endsWith(".mp4"));
        assertArrayEquals(content, Files.readAllBytes(new File(saved.local_file_path).toPath()));
    }

    @Test
    @Config(sdk = 35)
    public void withoutFolderAccessItAsksForTheStatusesFolder() {
        WhatsAppActivity activity = Robolectric.buildActivity(WhatsAppActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_allow).performClick();

        assertFalse(dialog.isShowing());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
    }
}
