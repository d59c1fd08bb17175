/*
 * Static helpers for the rest of the app: lenient conversions that fall back to empty or zero
 * instead of throwing, file copying and storage-path lookup, tests and rewrites for social-video
 * and search URLs, bitmap scaling and saving, and shortcuts for dialogs, toasts and the soft
 * keyboard. The class keeps no state of its own. Several methods read the application context
 * through MyApplication.getContext(), and getSavedDir reads the saved-path setting from
 * DbViewModel. The getSafe* parsers all start from getSafeString, the toast helpers all end in the
 * five-argument toastMake, and the showMessage overloads fall back to style_win_dialog_theme when
 * no style ids are passed.
 */
package com.belraria.videodownloader.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belraria.videodownloader.MyApplication;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.fixtoast7.HandlerProxy;
import com.belraria.videodownloader.viewmodel.DbViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * <p>Title:Utility</p>
 * <p>Description: 实用工具类，包含了各种实用小函数</p>
 */
public class Utility {


    /**
     * 显示或隐藏输入法键盘
     *
     * @param context 上下文
     * @param view    输入框，或者包含输入框的，最近的父组件
     * @param isShow  true:显示键盘, false:隐藏键盘
     */
    public static void ShowOrHiddenSoftInput(Context context, View view, boolean isShow) {
        // Showing uses SHOW_FORCED on the given view. Hiding only needs that view's window token,
        // so any view in the same window will do.
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow)
            m.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        else
            m.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Matching is by suffix and is case-sensitive, so "clip.mp4" gives 2 but "Photo.JPG" gives 0.
     * The codes are 1 for image suffixes, 2 for mp4, 3 for pdf, 4 for document suffixes and 0 for
     * anything else, and callers compare against these literal numbers.
     */
    public static int checkFileType(String fileName) {
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".gif")
                || fileName.endsWith(".png") || fileName.endsWith(".bmp"))
            return 1;
        else if (fileName.endsWith(".mp4"))
            return 2;
        else if (fileName.endsWith(".pdf"))
            return 3;
        else if (fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".wps") || fileName.endsWith(".wpt"))
            return 4;
        return 0;
    }

    /**
     * Sets the private mShowing field to true, looked up on the dialog's direct superclass. If
     * that superclass does not declare mShowing, the exception is printed and the dialog is left
     * untouched. keepDialog writes false to the same field.
     */
    public static void closeDialog(DialogInterface dialog) {
        try {
            Field field2 = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field2.setAccessible(true);
            field2.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies an asset byte for byte, 1 KB at a time, and overwrites targetFile. Both streams are
     * closed only after a copy that completes.
     */
    public static void copyAssetsFile(Context context, String assetName,
                                      File targetFile) throws IOException {
        InputStream input = context.getAssets().open(assetName);
        OutputStream output = new FileOutputStream(targetFile);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = input.read(buffer)) > 0)
            output.write(buffer, 0, len);
        output.flush();
        output.close();
        input.close();
    }

    /**
     * 复制文件到目标文件夹，支持递归的文件夹内容拷贝
     */
    public static void copyDirectiory(String sourceDir, String targetFolder) throws IOException {
        // The target tree is created first, so copyFile can write into it. Each subdirectory gets
        // its own mkdirs call during recursion.
        new File(targetFolder).mkdirs();
        // sourceDir must be an existing, readable directory, because the loop reads the length of
        // this array directly. Files go through copyFile(File, File), which overwrites existing
        // targets, and subfolders recurse with "/"-joined paths.
        File[] file = (new File(sourceDir)).listFiles();
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                File targetFile = new File(new File(targetFolder)
                        .getAbsolutePath()
                        + File.separator + file[i].getName());
                copyFile(file[i], targetFile);
            }
            if (file[i].isDirectory()) {
                String dir1 = sourceDir + "/" + file[i].getName();
                String dir2 = targetFolder + "/" + file[i].getName();
                copyDirectiory(dir1, dir2);
            }
        }
    }

    /**
     * 实体类属性复合，注意：只能对属性名称和类型相同的属性进行复制
     */
    public static <E, T> void copyEntity(E source, T target) {
        // getFields returns only public fields, including inherited ones. A target field is
        // matched to a source field by name alone. Fields with the same name must therefore have
        // assignable types, because only IllegalAccessException is caught here.
        Field[] sourceFields = source.getClass().getFields();
        Field[] targetFields = target.getClass().getFields();
        for (int i = 0; i < targetFields.length; i++) {
            Field field = targetFields[i];
            for (int j = 0; j < sourceFields.length; j++) {
                Field field2 = sourceFields[j];
                if (field.getName().equals(field2.getName())) {
                    try {
                        field.set(target, field2.get(source));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 复制文件
     *
     * @param srcFile         源文件
     * @param targetFile      目标文件
     * @param coverAsNecessay 是否启用同名文件覆盖， true 表示进行覆盖， false 表示已经存在该文件的情况下不复制
     * @return 是否复制成功
     */
    public static boolean copyFile(File srcFile, File targetFile, boolean coverAsNecessay) {
        // With coverAsNecessay false, an existing target counts as success and nothing is copied.
        // With true, the old file is deleted and the source is copied over it.
        if (!coverAsNecessay) {
            if (targetFile.exists())
                return true;
        }
        if (targetFile.exists()) {
            targetFile.delete();
        }
        try {
            InputStream input = new FileInputStream(srcFile);
            OutputStream output = new FileOutputStream(targetFile);
            // A 1 MiB buffer, compared with 1 KB in the other copy helpers. Any exception while
            // opening or copying is printed, and the method returns false.
            byte[] buffer = new byte[1024 * 1024];
            int len = 0;
            while ((len = input.read(buffer)) > 0)
                output.write(buffer, 0, len);
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 复制字符串到系统剪切板
     *
     * @param context 应用上下文
     * @param text    需要复制到剪切板的字符串
     */
    public static void copyTextToClipboard(Context context, String text) {
        //剪切板管理工具类
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty, and only the plain text is stored.
        cmb.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * 根据传人的文件路径来删除文件
     *
     * @param path 文件路径
     */
    public static void delFile(String path) {
        // Both the boolean result and any exception are ignored, so a missing path or a failed
        // delete ends silently.
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception e) {
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. At density
        // 1.5, 8dp gives 12.0 + 0.5 = 12.5, which becomes 12 px. At density 2, 12dp gives 24.5,
        // which becomes 24 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * drawable转bitmap
     *
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height. An opaque drawable gets RGB_565 to save memory, and anything else gets
        // ARGB_8888 to keep transparency.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        // canvas将绘制内容临时存储在内存，并提供Bitmap接口，方便调用
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap size before draw, or the drawable would paint into
        // whatever bounds it had before.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String embedUrl(String url) {
        // Any existing "embed/" is stripped first, so running the method twice does not insert it
        // twice.
        url = url.replace("embed/", "");
        if (url.contains("/?")) {
            url = url.replace("?", "embed/?");
        } else {
            url = url.replace("?", "/embed/?");
        }
        return url;
    }

    /**
     * The returned filter accepts an existing regular file whose name starts with prefix and
     * contains fix anywhere. With an empty prefix, every file that contains fix passes.
     * Directories are always rejected.
     */
    public static FilenameFilter fileFilter(String fix, String prefix) {
        FilenameFilter filenafilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                File file = new File(dir, name);
                if (file.exists()
                        && file.isFile()
                        && file.getName().indexOf(prefix) == 0
                        && file.getName().indexOf(fix) != -1)
                    return true;
                else
                    return false;
            }
        };
        return filenafilter;
    }

    /**
     * 判断文件路径对应的文件是否存在
     *
     * @param fullFilePath 文件路径
     */
    public static boolean fileIsExist(String fullFilePath) {
        // Null and the empty string both return false without touching the file system.
        if (TextUtils.isEmpty(fullFilePath)) {
            return false;
        }
        File f = new File(fullFilePath);
        return f.exists();
    }

    /**
     * 根据服务端的时间格式生存 Date
     *
     * @param serverDate yyyy-MM-dd'T'HH:mm:ss 格式的时间字符串
     * @return 解析失败时返回 null
     */
    public static Date formatServerDate(String serverDate) {
        Date date = null;
        // Parsed in the default time zone, unlike getNormalDate; HH is the 0-23 hour. Returns null
        // on ParseException.
        SimpleDateFormat formatInstance = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        try {
            date = formatInstance.parse(serverDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getAppSavePath() {
        // The result is the external storage root plus APPNAME, with a trailing "/". The directory
        // is created when it is missing, and the mkdirs result is not checked. When external
        // storage is not mounted, the method returns null.
        if (isSdOk()) {
            StringBuilder idir = new StringBuilder();
            idir.append(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            idir.append("/");
            idir.append(GlobalSetting.APPNAME);
            idir.append("/");
            String dir = idir.toString();
            File file = new File(dir);
            if (!file.exists())
                file.mkdirs();
            return dir;
        }
        return null;
    }

    public static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        // If the package lookup fails, the method returns an empty string.
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 按比例将位图缩放到指定宽度
     *
     * @param targetWidth 目标宽度
     */
    public static Bitmap getBitmap(Bitmap mybitmap, int targetWidth) {
        int width = mybitmap.getWidth(); // 获取资源位图的宽
        int height = mybitmap.getHeight(); // 获取资源位图的高
        Matrix matrix = new Matrix();
        // A single factor keeps the aspect ratio. A 400x300 bitmap with targetWidth 200 gives s =
        // 0.5, so the result is 200x150. The true flag turns on bilinear filtering.
        float s = (float) targetWidth / width;
        matrix.postScale(s, s); // 设置缩放比例
        return Bitmap.createBitmap(mybitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 将 char 数组转化为 byte 数组
     */
    public static byte[] getBytes(char[] chars) {
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        cb.flip();
        ByteBuffer bb = cs.encode(cb);

        // The encoder's backing array can be longer than the bytes it wrote, so it is trimmed to
        // limit(). Without the trim, trailing zero bytes would be returned.
        return Arrays.copyOf(bb.array(), bb.limit());
    }

    /**
     * 将 byte 数组转化为 char 数组
     */
    public static char[] getChars(byte[] bytes) {
        Charset cs = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(bytes.length);
        bb.put(bytes);
        bb.flip();
        CharBuffer cb = cs.decode(bb);

        // The decoded buffer is trimmed to limit() for the same reason. Malformed UTF-8 input is
        // replaced with the replacement character instead of throwing.
        return Arrays.copyOf(cb.array(), cb.limit());
    }

    /**
     * 获取 yyyyMMdd 格式的当前的数据
     *
     * @return 20120909 格式的 当前的数据
     */
    public static String getDateNow() {
        Date dNow = new Date();
        // Formatted in the device's default time zone and locale.
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        return ft.format(dNow);
    }

    /**
     * 获取默认的头像存放路径
     */
    public static String getDefaultUserHeaderPath() {
        // If getAppSavePath returns null, %s formats it as the text null, which gives the relative
        // path "nullHeader/". Otherwise the path is "<app save path>Header/", and the folder is
        // created when it is missing.
        String result = String.format("%s%s/", Utility.getAppSavePath(), "Header");
        File file = new File(result);
        if (!file.exists())
            file.mkdirs();
        return result;
    }

    /**
     * 根据 基本参数来构造出一个 永久 不会改变的值，貌似是"设备的唯一标示"
     */
    public static String getDeviceUniqueId() {
        String id = "";
        try {
            // Because the left operand is a String, each + appends one digit: the Build field's
            // length modulo 10. The result is "95" followed by 13 digits, 15 characters in all. A
            // brand string of length 6 adds the digit 6. Devices whose fields have the same
            // lengths get the same id. If any exception occurs, the method returns an empty
            // string.
            id = "95" + Build.BOARD.length() % 10 + Build.BRAND.length()
                    % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length()
                    % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length()
                    % 10 + Build.ID.length() % 10
                    + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                    + Build.USER.length() % 10;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getDir() {
        // The app-specific external pictures folder needs no storage permission.
        File dir = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable. The internal files
        // directory is used in that case.
        if (dir == null) {
            // ext storage is not mounted
            File extFilesDir = MyApplication.getContext().getFilesDir();
            return extFilesDir.getAbsolutePath();
        }
        return dir.getAbsolutePath();
    }

    public static String getEmbedUrl(String url) {
        // Only URLs that contain "instagram.com" are rewritten. Any other URL is returned exactly
        // as passed.
        if (!isInsUrl(url)) {
            return url;
        }
        // These steps repeat embedUrl: strip "embed/", then insert it before every "?".
        url = url.replace("embed/", "");
        if (url.contains("/?")) {
            url = url.replace("?", "embed/?");
        } else {
            url = url.replace("?", "/embed/?");
        }
        if (!url.contains("embed/")) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                List<String> paths = uri.getPathSegments();
                StringBuilder sb = new StringBuilder("https://").append(uri.getHost());
                for (int i = 0; i < paths.size(); i++) {
                    sb.append("/").append(paths.get(i));
                }
                url = sb.toString() + "/embed";
            }
        }
        return url;
    }

    /**
     * 获取存储卡的根目录
     */
    public static String getExtSDCardRootPath() {
        File extSDPath = Environment.getExternalStorageDirectory();
        return extSDPath.getPath();
    }

    public static String getFbEmbedUrl(String url) {
        // A URL that already contains "/embed" is returned as is.
        if (!url.contains("/embed")) {
            Uri uri = Uri.parse(url);
            List<String> paths = uri.getPathSegments();
            if (paths.size() > 0) {
                url = uri.getScheme() + "://" + uri.getHost() + "/video/embed?video_id=" + paths.get(paths.size() - 1);
            }
        }
        return url;
    }

    /**
     * 获取文件的扩展名，不带 "."
     *
     * @param uri 文件对应的 uri 对象
     */
    public static String getFileExt(Uri uri) {
        String Path = uri.getPath();
        // Returns the text after the last dot in the path, so "/a/b.mp4" gives "mp4". A path with
        // no dot comes back whole, and "a.b/c" gives "b/c".
        String[] Paths = Path.split("[.]");
        if (Paths.length > 0)
            return Paths[Paths.length - 1];
        else
            return "";
    }

    /**
     * 获取文件路径中的扩展名
     *
     * @param url 文件路径
     * @return 文件路径中的扩展名, 不带'.'
     */
    public static String getFileExtends(String url) {
        if (url == null || url.equals(""))
            return "";
        // split drops trailing empty pieces, so "file." gives "file". A string made only of dots
        // gives an empty array, and the method returns "".
        final String[] filePaths = url.split("[.]");
        if (filePaths.length > 0)
            return filePaths[filePaths.length - 1];
        else
            return "";
    }

    /**
     * 获取 GUID 的值
     */
    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取文件路径的最后文件名
     *
     * @param filremotepath  文件的完整路径，使用"/"分隔
     * @param containsSuffix 输出的路径中是否包含后缀
     */
    public static String getLastFileName(String filremotepath, boolean containsSuffix) {
        String FileName = "";
        if (filremotepath == null || filremotepath.equals(""))
            return FileName;
        // The last "/"-separated piece is the file name. A trailing slash is ignored by split, so
        // "/dir/" gives "dir".
        String[] filePaths = filremotepath.split("[/]");
        if (filePaths.length > 0)
            FileName = filePaths[filePaths.length - 1];
        if (!containsSuffix) {
            // Only the last extension is removed: "/dir/a.b.mp4" gives "a.b". A name with no dot
            // is kept as it is.
            String[] fileNames = FileName.split("[.]");
            if (fileNames.length > 1)
                FileName = FileName.substring(0, FileName.lastIndexOf('.'));
        }
        return FileName;
    }

    public static String getNativeLangCode() {
        Locale nativeLocale = Locale.getDefault();
        // Locale.getLanguage returns only the language code, so the split on "-" normally leaves
        // it unchanged.
        String key = nativeLocale.getLanguage().split("[-]")[0];
        return key;
    }

    /**
     * 返回正常的中文年月日格式
     */
    public static String getNormalDate(String serverDate) {
        SimpleDateFormat formatInstance = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        // The input is read as UTC but formatted below in the default zone. A late-evening UTC
        // time can therefore print as the next day on a device east of UTC.
        formatInstance.setTimeZone(TimeZone.getTimeZone("UTC"));
        // If parsing fails, the trace is printed and the method returns an empty string.
        SimpleDateFormat nomalDFormat = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            return nomalDFormat.format(formatInstance.parse(serverDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getRadomName() {
        return UUID.randomUUID().toString();
    }

    @SuppressLint("UseValueOf")
    public static int getRandomColor() {

        // Math.random is in [0, 1), so 128 * r truncates to 0..127. Each channel is then 128..255,
        // which gives only light colours.
        return Color.rgb(new Double(128 * Math.random()).intValue() + 128,
                new Double(128 * Math.random()).intValue() + 128, new Double(
                        128 * Math.random()).intValue() + 128);
    }

    public static boolean getSafeBoolean(Object obj) {
        String StringValue = getSafeString(obj);
        boolean returnValue = false;
        try {
            // parseBoolean never throws. It returns true only for "true" in any letter case, and
            // false for everything else, including null input, which arrives here as "".
            returnValue = Boolean.parseBoolean(StringValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static byte[] getSafeByteArray(Object obj) {
        if (obj instanceof byte[]) {
            return (byte[]) obj;
        }
        return null;
    }

    public static double getSafeDouble(Object obj) {
        String StringValue = getSafeString(obj);
        // Null input becomes "", which makes parseDouble throw. The trace is printed and 0 is
        // returned.
        double returnValue = 0L;
        try {
            returnValue = Double.parseDouble(StringValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static float getSafeFloat(Object obj) {
        String StringValue = getSafeString(obj);
        float returnValue = 0L;
        try {
            returnValue = Float.parseFloat(StringValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static int getSafeInt32(Object obj) {
        String stringValue = getSafeString(obj);
        // This early return skips printing a trace for null, "" and "null" in any case.
        if (isNullOrEmpty(stringValue))
            return 0;
        int returnValue = 0;
        try {
            // Text that is not an int, such as "12.5" or "3000000000", which overflows, is printed
            // and returns 0.
            returnValue = Integer.parseInt(stringValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static long getSafeLong(Object obj) {
        String StringValue = getSafeString(obj);
        long returnValue = 0L;
        try {
            returnValue = Long.parseLong(StringValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static String getSafeString(Object obj) {
        // Every getSafe* parser starts here. Null becomes "", and any other object uses its
        // toString.
        return obj != null ? obj.toString() : "";
    }

    public static String getSaveFileNameByUrl(String url) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = ft.format(new Date());
        if (!isNullOrEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // A missing host becomes "", and split turns that into one empty piece, so the
                // result is "_" followed by the timestamp.
                String[] Hosts = Utility.getSafeString(uri.getHost()).split("[.]");
                if (Hosts.length > 0) {
                    if (Hosts.length <= 2)
                        return Hosts[0] + "_" + date;
                    else return Hosts[1] + "_" + date;
                }
            }
        }
        return date;
    }

    public static String getSavedDir() {
        // A stored save path takes priority. Without one, getDir is used.
        String root = DbViewModel.sharedInstance().getParamValue(DbViewModel.PN_VIDEO_SAVED_PATH);
        if (TextUtils.isEmpty(root)) {
            root = Utility.getDir();
        }
        // Exactly one trailing slash is removed, so callers can append "/" + name.
        if (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }

        return root;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // 得到屏幕的宽度
        return display.getWidth();
    }

    public static String getSearchUrl(Context context, String text) {
        // The engine is found by substring in the stored default domain. An unknown domain gets no
        // path, so the text follows the host directly.
        String domain = SpUtils.getDefaultSearchUrl(context).toLowerCase();
        String path = "";
        if (domain.contains("google.com")) {
            path = "/search?q=";
        } else if (domain.contains("ask.com")) {
            path = "/web?o=0&l=dir&qo=homepageSearchBox&q=";
        } else if (domain.contains("bing.com")) {
            path = "/search?q=";
        } else if (domain.contains("yahoo.com")) {
            path = "/search?p=";
        } else if (domain.contains("duckduckgo.com")) {
            path = "/?ia=web&q=";
        } else if (domain.contains("yandex.com")) {
            path = "/search/?text=";
        }
        // The text is appended as passed, so callers supply any URL encoding it needs.
        StringBuilder sb = new StringBuilder();
        sb.append("https://");
        sb.append(domain).append(path).append(text);
        return sb.toString();
    }

    public static String getSnapshotDir() {
        File dir = MyApplication.getContext().getExternalFilesDir("snapshot");
        return dir.getAbsolutePath();
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // The system dimension is looked up by name at runtime. If it is missing, getIdentifier
        // returns 0 and the height stays 0.
        int resourceId = MyApplication.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MyApplication.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getStringValue(String str) {
        // A value that reads "null" in any case after trimming gives "". Any other value is
        // returned lowercased but untrimmed, so " Abc " gives " abc ". Null input returns null.
        if (str != null)
            return str.toLowerCase(Locale.getDefault()).trim()
                    .equals("null") ? "" : str.toLowerCase(Locale
                    .getDefault());
        else
            return null;
    }

    public static String getUrlFromText(String text) {
        String tt = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
        if (text.matches(tt)) {
            return text;
        }
        return "";
    }

    public static Bitmap getVideoThumbnail(String uri) {
        // MICRO_KIND asks for a small thumbnail. The result can be null when no frame can be
        // extracted.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(uri, MediaStore.Video.Thumbnails.MICRO_KIND);
        return bitmap;
    }

    public static String getWebIconPath() {
        File file = MyApplication.getContext().getExternalFilesDir("webicon");
        // mkdir creates only the last folder, so the parent must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    public static String getYMDFormatDate(Date date) {
        if (date == null)
            return "";
        // Formatted in the default time zone with the same 年/月/日 pattern as getNormalDate. Null
        // gives "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    public static String hashMapToJson(HashMap<String, String> map) {
        String string = "{";
        for (Map.Entry<String, String> e : map.entrySet()) {
            string = string + JSONObject.quote(e.getKey()) + ":" + JSONObject.quote(e.getValue()) + ",";
        }
        // Keys and values are quoted and escaped: {"a":"1","b":"2"}, in HashMap iteration order;
        // an empty map gives {}.
        string = (map.isEmpty() ? string : string.substring(0, string.lastIndexOf(","))) + "}";
        return string;
    }

    /**
     * 隐藏软件输入键盘
     *
     * @param context 上下文
     * @param view    需要设置焦点的输入框组件
     */
    public static void hiddenInput(android.content.Context context, View view) {
        // A null context does nothing. The view still has to be non-null, because its window token
        // is read.
        if (context == null) return;
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken()
                    , 0);
    }

    public static boolean isBackgroundRunning(Context context) {
        String processName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proInfo : runningAppProcessInfos) {
            if (proInfo.processName.equals(processName)) {
                // Only the exact importance IMPORTANCE_SERVICE counts, so a foreground or cached
                // process of this package returns false.
                if (proInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFacebookStories(String url) {
        if (getSafeString(url).contains("facebook.com/stories")) {
            return true;
        }
        return false;
    }

    public static boolean isFacebookUrl(String url) {
        // Matches either substring, case-sensitively, anywhere in the URL.
        if (getSafeString(url).contains("facebook.com") ||
                url.contains("fb.watch")) {
            return true;
        }
        return false;
    }

    public static boolean isInsEmbedUrl(String url) {
        String lowerUrl = getSafeString(url);
        // A plain case-sensitive substring test. Any URL that contains "/embed" qualifies,
        // whatever its host.
        if (lowerUrl.contains("/embed")) {
            return true;
        }
        return false;
    }

    public static boolean isInsOrFacebookUrl(String url) {
        return (isInsUrl(url) || isFacebookUrl(url));
    }

    public static boolean isInsUrl(String url) {
        String lowerUrl = getSafeString(url);
        if (lowerUrl.contains("instagram.com")) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isInstallSomeApp(Context context, String packName) {
        Context ctx = context;
        if (ctx == null) {
            ctx = MyApplication.getContext();
        }
        PackageManager pManager = ctx.getPackageManager();
        List<PackageInfo> packageInfos = pManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            // A null context falls back to the application context. Names are compared without
            // regard to case.
            if (packageInfos.get(i).packageName.equalsIgnoreCase(packName))
                return true;
        }
        return false;
    }

    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isNullOrEmpty(String StringValue) {
        String temp = getSafeString(StringValue);
        // Treats null, "" and the literal "null" in any case as empty. Whitespace-only text does
        // not count as empty.
        return TextUtils.isEmpty(temp) || temp.toLowerCase().equals("null");
    }

    public static boolean isReelUrl(String url) {
        // True when the URL contains "com/reel" anywhere. trimUserName uses this to pick its reel
        // branch.
        if (getSafeString(url).contains("com/reel")) {
            return true;
        }
        return false;
    }

    /**
     * 判断 SD 卡是否存在
     */
    public static boolean isSdOk() {
        // True only when the primary external storage state is MEDIA_MOUNTED; read-only mounts
        // give false.
        return Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());
    }

    public static boolean isStoriesUrl(String url) {
        if (getSafeString(url).contains("instagram.com/stories")) {
            return true;
        }
        return false;
    }

    public static boolean isSupportUrl(String url) {
        // A substring test on the raw string, so the argument must not be null.
        if (url.contains("facebook.com") || url.contains("fb.watch") ||
                url.contains("instagram.com")) {
            return true;
        }
        return false;
    }

    public static boolean isUrl(String text) {
        Matcher m = Patterns.WEB_URL.matcher(text);
        // find can match anywhere in the text, so any text that starts with "http" and contains a
        // URL-like part passes, even with other words around it.
        if (m.find() && text.startsWith("http")) {
            return true;
        }
        return false;
    }

    public static boolean isYoutubeUrl(String url) {
        String lowerUrl = getSafeString(url);
        // Case-sensitive, and it matches "youtube" anywhere, including in a path or query.
        return lowerUrl.contains("youtube");
    }

    /**
     * 保持对话框弹出
     */
    public static void keepDialog(DialogInterface dialog) {
        // Writes false to the same superclass field that closeDialog sets to true. The same
        // failure rule applies.
        try {
            Field field2 = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field2.setAccessible(true);
            field2.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将用 MD5 转化密码
     */
    public static String makeMD5(String password) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] result = password.getBytes();

            md.update(result);
            // The signum 1 makes the digest read as a positive number, so no minus sign appears in
            // the hex.
            BigInteger hash = new BigInteger(1, md.digest());

            // toString(16) drops leading zero nibbles, so a digest that starts with a zero byte
            // gives fewer than 32 characters. The password bytes use the platform default charset.
            String temp = hash.toString(16);
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If anything fails, the input is returned unchanged.
        return password;

    }

    public static int nDaysBetweenTwoDate(Date firstDate, Date secondDate) {
        // The millisecond difference is divided by 86,400,000 and truncated. 36 hours gives 1. The
        // result is negative when secondDate comes first.
        int nDay = (int) ((secondDate.getTime() - firstDate.getTime()) / (24 * 60 * 60 * 1000));
        return nDay;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same half-up rounding as dip2px. 100 px at density 3 is 33.33 + 0.5 = 33.83,
        // which becomes 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean savePicToCard(Bitmap picMap, String path) {
        if (picMap == null)
            return false;
        OutputStream out;
        File picFile = new File(path);
        try {
            out = new FileOutputStream(picFile);
            // Always written as JPEG at quality 100, whatever the path extension, and any existing
            // file is overwritten.
            picMap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // An IOException returns false; only a null bitmap fails earlier.
            return false;
        }
        return true;
    }

    public static void setEditTextReadOnly(TextView text) {
        // Any TextView turns opaque mid-grey, but only an EditText also loses its cursor and
        // focus.
        text.setTextColor(Color.argb(0xFF, 0x80, 0x80, 0x80));
        if (text instanceof EditText) {
            text.setCursorVisible(false);
            text.setFocusable(false);
            text.setFocusableInTouchMode(false);
        }
    }

    /**
     * 显示输入法
     */
    public static void showInput(android.content.Context context,
                                 View v) {
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for a normal show request, unlike the SHOW_FORCED used in
        // ShowOrHiddenSoftInput.
        if (imm != null)
            imm.showSoftInput(v, 0);
    }

    public static void showMessage(android.content.Context context,
                                   String msg,
                                   int... styles) {
        // Centres the message, then follows the same path as the aligned overload.
        showMessage(context, msg, Gravity.CENTER, styles);
    }

    /**
     * 显示toast
     */
    public static void toastMake(Context context, String msg, int iconId) {
        // Centred, short duration; iconId 0 adds no image.
        toastMake(context, msg, iconId, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个带默认的错误提示 icon 的 toast
     *
     * @param context 应用Android程序上下文
     * @param text    提示文字
     */
    public static void toastMakeError(Context context, String text) {
        toastMake(context, text, R.mipmap.toast_error);
    }

    /**
     * 在底部显示一个带默认的错误提示 icon 的 toast
     *
     * @param context 应用Android程序上下文
     * @param text    提示文字
     */
    public static void toastMakeErrorBottom(Context context, String text) {
        toastMake(context, text, R.mipmap.toast_error, Gravity.BOTTOM);
    }

    /**
     * 显示一个带默认的成功提示 icon 的 toast
     *
     * @param context 应用Android程序上下文
     * @param text    提示文字
     */
    public static void toastMakeSuccess(Context context, String text) {
        // Unlike toastMakeError, success toasts go to the bottom, which is the position toastMake
        // leaves at the system default.
        toastMake(context, text, R.mipmap.toast_success, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    public static void toastMakeSuccessLengthLong(Context context, String text) {
        toastMake(context, text, R.mipmap.toast_success, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    /**
     * 显示系统自带的触发函数
     *
     * @param context 应用Android程序上下文
     * @param text    提示文字
     */
    public static void toastMakeSystem(Context context, String text) {
        // A null context is ignored. The toast keeps the stock system look and long duration, with
        // no icon or restyling.
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // The toast passes through HandlerProxy.hookToast before show, just as the custom toasts
        // do.
        HandlerProxy.hookToast(toast);
        toast.show();
    }

    public static String trimUserName(String userUrl) {
        // Branches are tried in order: reel, then "/tv/", then "/p/". Only the first one that
        // matches applies.
        if (isReelUrl(userUrl)) {
            if (!userUrl.contains(".com/reel/")) {
                int ipos = userUrl.indexOf(".com");
                if (ipos > 0) {
                    int secondPos = userUrl.indexOf("/reel/", ipos);
                    if (secondPos > 0) {
                        StringBuilder builder = new StringBuilder(userUrl.substring(0, ipos + 4));
                        builder.append(userUrl.substring(secondPos));
                        userUrl = builder.toString();
                    }
                }
            }
        } else if (userUrl.contains("/tv/")) {
            // A URL already in the form ".com/tv/" is left as is. Otherwise the segment between
            // ".com" and "/tv/" is cut out.
            if (!userUrl.contains(".com/tv/")) {
                int ipos = userUrl.indexOf(".com");
                if (ipos > 0) {
                    int secondPos = userUrl.indexOf("/tv/", ipos);
                    if (secondPos > 0) {
                        StringBuilder builder = new StringBuilder(userUrl.substring(0, ipos + 4));
                        builder.append(userUrl.substring(secondPos));
                        userUrl = builder.toString();
                    }
                }
            }
        } else {
            // The default branch treats the URL as a post and removes anything between ".com" and
            // "/p/". A URL with no ".com", or no marker after it, is returned unchanged.
            if (!userUrl.contains(".com/p/")) {
                int ipos = userUrl.indexOf(".com");
                if (ipos > 0) {
                    int secondPos = userUrl.indexOf("/p/", ipos);
                    if (secondPos > 0) {
                        StringBuilder builder = new StringBuilder(userUrl.substring(0, ipos + 4));
                        builder.append(userUrl.substring(secondPos));
                        userUrl = builder.toString();
                    }
                }
            }
        }
        return userUrl;
    }

    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Each axis is scaled on its own, so the aspect ratio can change. 400x300 to 200x200 gives
        // factors 0.5 and about 0.667.
        float w = ((float) newWidth) / width;
        float h = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(w, h);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    @SuppressLint("SimpleDateFormat")
    public static int nDaysBetweenTwoDate(String firstDateStr, String secondDateStr) {
        Date firstDate = null;
        Date secondDate = null;
        // DateFormat.parse ignores trailing text, so a full timestamp string parses by its leading
        // yyyy-MM-dd part.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        try {
            firstDate = ft.parse(firstDateStr);
            secondDate = ft.parse(secondDateStr);
        } catch (Exception e) {
            return 0;
        }
        // Integer division truncates toward zero: 47 hours give 1, minus 47 hours give -1. Both
        // strings are parsed in the default time zone, so a span crossing a 23-hour
        // daylight-saving day gives 0. An unparsable string gives 0.
        int nDay = (int) ((secondDate.getTime() - firstDate.getTime()) / (24 * 60 * 60 * 1000));
        return nDay;
    }

    public static int getNowYear(int year) {
        // Adds back the 1900 offset that Date.getYear subtracts.
        return 1900 + year;
    }

    public static void showMessage(android.content.Context context,
                                   String msg, int align,
                                   int... styles) {
        int[] styleIds;
        // An empty varargs array means the default dialog style is used.
        if (styles.length == 0) {
            styleIds = new int[]{R.style.style_win_dialog_theme};
        } else {
            styleIds = styles;
        }
        BytshDialog spDialog = new BytshDialog(context, msg, styleIds);
        // The context must be an Activity, or this cast throws ClassCastException. While the
        // activity is finishing, the dialog is created but never shown.
        if (!((Activity) context).isFinishing()) {
            spDialog.show();
            // The alignment is applied after show, and only when the dialog was shown.
            spDialog.setMsgAlign(align);
        }
    }

    public static void toastMake(Context context, String msg, int iconId, int gravity) {
        toastMake(context, msg, iconId, gravity, Toast.LENGTH_SHORT);
    }

    public static void toastMake(Context context, String msg, int iconId, int gravity, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);

        //显示位置
        if (gravity != Gravity.BOTTOM) {
            // Gravity.BOTTOM leaves the system's default position. Any other gravity sets the
            // toast there with zero offsets.
            toast.setGravity(gravity, 0, 0);
        }

        //设置toast 显示的 view ，默认 toast 会创建一个 LinearLayout， 我们修改它的内部内容，不更换整个 view
        if (toast.getView() instanceof LinearLayout) {
            // Restyling happens only when the default view is a LinearLayout. Any other view,
            // including null, is shown without restyling.
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            // These are 12dp and 8dp converted to pixels, so 24 px and 16 px at density 2.
            int hMargin = dip2px(context, 12);
            int vMargin = dip2px(context, 8);


            //修改文字颜色
            if (linearLayout.getChildCount() > 0) {
                // The first child is assumed to be the text view; its margins change in the
                // existing layout params object.
                TextView textView = (TextView) linearLayout.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.leftMargin = hMargin;
                    layoutParams.rightMargin = hMargin;

                    layoutParams.topMargin = vMargin;
                    layoutParams.bottomMargin = vMargin;

                }
            }


            //更换背景色
            linearLayout.setBackgroundResource(R.drawable.shape_view_radius_black);
            //toast 中添加需要显示的 img
            ImageView imageView = new ImageView(context);
            // With iconId 0, an empty ImageView is still added, and it takes no visible space.
            if (iconId != 0) imageView.setImageResource(iconId);


            // Index 0 places the icon before the text.
            linearLayout.addView(imageView, 0);

        }

        // Every styled toast is passed to HandlerProxy.hookToast just before show.
        HandlerProxy.hookToast(toast);
        toast.show();
    }

    /**
     * 获取文件的扩展名
     *
     * @param Url 文件的路径 url
     */
    public static String getFileExt(String Url) {
        // Unlike getFileExtends, this overload has no null check; a dot-free input comes back
        // whole.
        final String[] Paths = Url.split("[.]");
        if (Paths.length > 0)
            return Paths[Paths.length - 1];
        else
            return "";
    }

    public static Bitmap getBitmap(String path) {
        File file = new File(path);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = false;
        opt.inPurgeable = true;
        // A sample size above 1 makes the decoder return a much smaller image. This helper is
        // meant for previews, not full-resolution bitmaps.
        opt.inSampleSize = 10;
        // A 12 KB scratch buffer is given to the decoder only for files larger than 12 KB.
        if (file.length() > 12 * 1024) {
            opt.inTempStorage = new byte[12 * 1024];
        }
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap map = null;
        if (fs != null) {
            try {
                // Decoding is done from the file descriptor. Both a missing file and a decode
                // failure leave map as null.
                map = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt);
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    // The stream is closed in finally, whether or not decoding succeeded.
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 显示近似于操作系统级的一个窗口
     *
     * @param msg        展示的消息对话
     * @param dialogView 窗口内展示的主体内容，null 表示使用默认的
     * @param okClick    "确定" 按键的点击事件
     * @param styles     需要应用的主题
     * @return 返回对话框，可以用于关闭窗口
     */
    public static BytshDialog showMessage(android.content.Context context, String msg, View dialogView,
                                          View.OnClickListener okClick,
                                          int... styles) {
        // Delegates to the overload below with the icon shown.
        return showMessage(context, msg, dialogView, okClick, false, styles);
    }

    /**
     * 显示近似于操作系统级的一个窗口
     *
     * @param msg        展示的主消息对话
     * @param dialogView 窗口内展示的主体内容，null 表示使用默认的
     * @param okClick    点击时间
     * @param styles     需要应用的主题
     * @return 返回对话框，可以用于关闭窗口
     */
    public static BytshDialog showMessage(android.content.Context context, String msg, View dialogView,
                                          View.OnClickListener okClick, boolean hiddenIcon, int... styles) {
        int[] styleIds;
        if (styles.length == 0) {
            styleIds = new int[]{R.style.style_win_dialog_theme};
        } else {
            styleIds = styles;
        }
        // The dialog is returned even when it was not shown because the activity is finishing, so
        // callers may hold an unshown dialog.
        BytshDialog spDialog = new BytshDialog(context, msg, dialogView, okClick, hiddenIcon, styleIds);
        if (!((Activity) context).isFinishing()) {
            spDialog.show();
        }
        return spDialog;
    }

    public static void copyFile(File srcFile, File targetFile) throws IOException {
        // Overwrites targetFile, since FileOutputStream truncates it, and copies 1 KB at a time.
        // IOExceptions go to the caller.
        InputStream input = new FileInputStream(srcFile);
        OutputStream output = new FileOutputStream(targetFile);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = input.read(buffer)) > 0)
            output.write(buffer, 0, len);
        output.flush();
        output.close();
        input.close();
    }

    public static BytshDialog showMessage(android.content.Context context, String msg, View dialogView,
                                          View.OnClickListener okClick, boolean cancelable,
                                          String YesTxt, String cancelTxt, boolean hidenIcon,
                                          int... styles) {
        int[] styleIds;
        if (styles.length == 0) {
            styleIds = new int[]{R.style.style_win_dialog_theme};
        } else {
            styleIds = styles;
        }
        BytshDialog spDialog = new BytshDialog(context, msg, dialogView,
                okClick, cancelable, YesTxt, cancelTxt, hidenIcon, styleIds);
        if (!((Activity) context).isFinishing()) {
            spDialog.show();
        }
        return spDialog;
    }

    public static void copyFile(InputStream input, File target) throws IOException {
        OutputStream output = new FileOutputStream(target);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = input.read(buffer)) > 0)
            output.write(buffer, 0, len);
        output.flush();
        output.close();
        // This overload closes the caller's input stream as well, so callers must not use or close
        // it again.
        input.close();
    }

    /**
     * 显示近似于操作系统级的一个窗口
     *
     * @param msg         展示的消息对话
     * @param okClick     "确定" 按键的点击事件，null 表示直接关闭窗口
     * @param cancelClick "取消" 按键的点击事件，null 表示直接关闭窗口
     * @param styles      需要应用的主题
     * @return 返回对话框，可以用于关闭窗口
     */
    public static BytshDialog showMessage(android.content.Context context,
                                          String msg, View.OnClickListener okClick,
                                          View.OnClickListener cancelClick, int... styles) {
        int[] styleIds;
        if (styles.length == 0) {
            styleIds = new int[]{R.style.style_win_dialog_theme};
        } else {
            styleIds = styles;
        }
        BytshDialog spDialog = new BytshDialog(context, msg, okClick, cancelClick,
                styleIds);
        if (!((Activity) context).isFinishing()) {
            spDialog.show();
        }
        return spDialog;
    }

    /**
     * 显示近似于操作系统级的一个窗口
     *
     * @param msg     展示的消息对话
     * @param okClick "确定" 按键的点击事件，null 表示直接关闭窗口
     * @param styles  需要应用的主题
     * @return 返回对话框，可以用于关闭窗口
     */
    public static BytshDialog showMessage(android.content.Context context,
                                          String msg, View.OnClickListener okClick,
                                          int... styles) {
        // Passing null for cancelClick uses the constructor's null handling for the cancel button.
        return showMessage(context, msg, okClick, null, styles);
    }

    /**
     * 显示近似于操作系统级的一个窗口
     *
     * @param msg        展示的主消息对话
     * @param okClick    点击时间
     * @param hiddenIcon true,隐藏icon； false，显示icon
     * @param styles     需要应用的主题
     * @return 返回对话框，可以用于关闭窗口
     */
    public static BytshDialog showMessage(android.content.Context context, String msg,
                                          View.OnClickListener okClick, boolean hiddenIcon, int... styles) {
        int[] styleIds;
        if (styles.length == 0) {
            styleIds = new int[]{R.style.style_win_dialog_theme};
        } else {
            styleIds = styles;
        }
        // Follows the same style default and isFinishing check as the other overloads, and returns
        // the dialog whether or not it was shown.
        BytshDialog spDialog = new BytshDialog(context, msg, okClick, hiddenIcon, styleIds);
        if (!((Activity) context).isFinishing()) {
            spDialog.show();
        }
        return spDialog;
    }

}
