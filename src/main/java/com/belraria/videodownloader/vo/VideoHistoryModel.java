/*
 * Row of the td_video_history table, also used live while an item is fetched and downloaded. The
 * xUtils @Column fields are stored, with history_id as the key, and the plain fields after them
 * hold runtime state such as progress and the running task. The getters turn raw fields into
 * display text: title fallbacks, the split of local_file_path, MB sizes, durations and a
 * "720p"-style quality, which VideoHistorySortByQuality orders by. Identity in equals and hashCode
 * is history_id alone.
 */
package com.belraria.videodownloader.vo;

import android.net.Uri;

import com.belraria.videodownloader.utils.Utility;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One downloadable or downloaded item. Column names equal the field names, because the rows are
 * read back into fields by name. Flags kept in the table are ints: a boolean column can't be
 * read back.
 */
@Table(name = "td_video_history")
public class VideoHistoryModel implements Serializable {

    @Column(name = "history_id", isId = true)
    public String history_id;
    @Column(name = "title")
    public String title;
    @Column(name = "video_url")
    public String video_url;
    @Column(name = "thumb_url")
    public String thumb_url;
    @Column(name = "origin_url")
    public String origin_url;
    /**
     * Comma-joined targets for rows of several files, in the order of video_url's JSON array.
     */
    @Column(name = "local_file_path")
    public String local_file_path;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    @Column(name = "create_time")
    public String create_time;
    /**
     * Bytes; 0 while unknown, -1 when the lookup failed.
     */
    @Column(name = "size")
    public long size;
    @Column(name = "has_download_size")
    public long has_download_size;
    /**
     * Seconds.
     */
    @Column(name = "time")
    public long time;
    @Column(name = "is_download_finished")
    public int is_download_finished;
    @Column(name = "is_private")
    public int is_private;
    @Column(name = "is_audio_download_finished")
    public int is_audio_download_finished;
    @Column(name = "media_tags")
    public String media_tags;
    @Column(name = "user_name")
    public String user_name;
    @Column(name = "user_profile_url")
    public String user_profile_url;
    /**
     * mp4, ts, jpg, gif or audio.
     */
    @Column(name = "media_type")
    public String media_type;
    @Column(name = "video_quality")
    public String video_quality;
    @Column(name = "quality")
    public String quality;
    @Column(name = "video_source")
    public String video_source;
    @Column(name = "referer")
    public String referer;
    @Column(name = "cookie")
    public String cookie;
    @Column(name = "audio_url")
    public String audio_url;
    @Column(name = "audio_sampling_rate")
    public String audio_sampling_rate;
    @Column(name = "download_id")
    public int download_id;
    @Column(name = "notify_id")
    public int notify_id;

    // Not kept in the table.
    public boolean is_checked;
    public boolean is_can_clicked = true;
    public boolean is_downloading;
    public boolean is_query_size;
    public boolean isMergeingAV;
    public boolean is_multiply_media;
    public float download_percent;
    /**
     * These fields are transient, so Java serialization of the model skips the running task and
     * the content Uri.
     */
    public transient Object downloadTask;
    public transient Uri uri;
    public long last_modified;
    public String tsUrls;
    public String stories_item_id;
    public String stories_item_pk;

    /**
     * Falls back from title to media_tags, then to the file name of the first local path, then to
     * ""; for example, no title or tags and a local_file_path of "/d/a.mp4,/d/b.jpg" gives
     * "a.mp4".
     */
    public String getTitle() {
        if (!Utility.isNullOrEmpty(title)) {
            return title;
        }
        if (!Utility.isNullOrEmpty(media_tags)) {
            return media_tags;
        }
        String path = getLocalUrlByIndex(0);
        return Utility.isNullOrEmpty(path) ? "" : new File(path).getName();
    }

    public String getTags() {
        return Utility.getSafeString(media_tags);
    }

    public String[] getLocalUrls() {
        // Splits on commas with no trimming, so "/d/a.mp4,/d/b.mp4" gives two paths and an empty
        // field gives none.
        return Utility.isNullOrEmpty(local_file_path) ? new String[0] : local_file_path.split(",");
    }

    public int getMediaCount() {
        return getLocalUrls().length;
    }

    public boolean isMulitiplyMedia() {
        return getMediaCount() > 1;
    }

    public String getLocalUrlByIndex(int index) {
        String[] paths = getLocalUrls();
        // Any index outside the array, including -1, gives "" instead of throwing.
        return index >= 0 && index < paths.length ? paths[index] : "";
    }

    /**
     * media_type, or "media_mutiply" when the files of a row are of several kinds.
     */
    public String getMediaType() {
        // With two or more paths, compares each extension to the first while ignoring case:
        // "a.mp4,b.MP4" keeps media_type, and "a.mp4,b.jpg" returns "media_mutiply" at the second
        // path.
        if (isMulitiplyMedia()) {
            String first = null;
            for (String path : getLocalUrls()) {
                String ext = Utility.getFileExt(path);
                if (first == null) {
                    first = ext;
                } else if (!first.equalsIgnoreCase(ext)) {
                    return "media_mutiply";
                }
            }
        }
        return Utility.getSafeString(media_type);
    }

    public boolean isVideo() {
        // Only the mp4 and ts kinds count as video; gif, jpg and audio do not.
        return "mp4".equals(media_type) || "ts".equals(media_type);
    }

    public boolean isFbUrl() {
        return Utility.isFacebookUrl(Utility.getSafeString(origin_url));
    }

    public boolean isInstgramUrl() {
        return "instagram".equals(video_source) || Utility.isInsUrl(Utility.getSafeString(origin_url));
    }

    public String getMbSizeDesc() {
        return toMbDesc(size);
    }

    public String getHasDownloadMbSizeDesc() {
        return toMbDesc(has_download_size);
    }

    private static String toMbDesc(long bytes) {
        if (bytes <= 0) {
            return "0MB";
        }
        // Uses binary megabytes: 1572864 bytes is 1572864 / 1024 / 1024 = 1.5, shown as "1.50MB",
        // and Locale.US keeps the dot as the decimal mark.
        return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
    }

    /**
     * "" while the duration is unknown, else m:ss or h:mm:ss.
     */
    public String getVideoTime() {
        if (time <= 0) {
            return "";
        }
        // 3725 s gives h 1, m 2 and s 5, so "1:02:05"; 65 s gives "01:05", with a two-digit
        // minute.
        long h = time / 3600, m = time % 3600 / 60, s = time % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public String getCreateTime() {
        return Utility.getSafeString(create_time);
    }

    /**
     * Like "720p": the smaller side of "WxH", "W*H", or the number itself.
     */
    public String getVideoQuality() {
        String q = Utility.isNullOrEmpty(video_quality) ? Utility.getSafeString(quality) : video_quality;
        // "1280x720" or "1920 * 1080" matches and yields the smaller side, "720p" or "1080p";
        // video_quality wins over quality when it is set.
        Matcher matcher = Pattern.compile("(\\d+)\\s*[x*X]\\s*(\\d+)").matcher(q);
        if (matcher.find()) {
            return Math.min(Long.parseLong(matcher.group(1)), Long.parseLong(matcher.group(2))) + "p";
        }
        matcher = Pattern.compile("\\d+").matcher(q);
        // Without a pair, the first run of digits is used, so "1080p" stays "1080p"; text with no
        // digits, such as "HD", is returned as is.
        return matcher.find() ? matcher.group() + "p" : q;
    }

    public String getVideoResolute() {
        // Returns quality untouched when it is set, and only otherwise the normalized value from
        // getVideoQuality.
        return Utility.isNullOrEmpty(quality) ? getVideoQuality() : quality;
    }

    /**
     * ISO-8601 duration such as PT1H2M3S to seconds.
     */
    public static long formatDuration(String duration) {
        // Every part is optional: "PT1H2M3S" gives 3600 + 120 + 3 = 3723, "PT45S" gives 45, and a
        // string without "PT" gives 0.
        Matcher matcher = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matcher(Utility.getSafeString(duration));
        if (!matcher.find()) {
            return 0;
        }
        return number(matcher.group(1)) * 3600 + number(matcher.group(2)) * 60 + number(matcher.group(3));
    }

    private static long number(String digits) {
        return digits == null ? 0 : Long.parseLong(digits);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Two models that both lack a history_id are equal only when they are the same object.
        return o instanceof VideoHistoryModel && history_id != null && history_id.equals(((VideoHistoryModel) o).history_id);
    }

    @Override
    public int hashCode() {
        // Matches equals: models with an id hash by it, and the others by object identity.
        return history_id == null ? System.identityHashCode(this) : history_id.hashCode();
    }

    /**
     * Highest quality first.
     */
    public static class VideoHistorySortByQuality implements Comparator<VideoHistoryModel> {
        @Override
        public int compare(VideoHistoryModel a, VideoHistoryModel b) {
            // Putting b before a gives descending order, so "1080p" sorts ahead of "720p" once the
            // p is stripped and the rest is read as an int.
            return Integer.compare(Utility.getSafeInt32(b.getVideoQuality().replace("p", "")),
                    Utility.getSafeInt32(a.getVideoQuality().replace("p", "")));
        }
    }

    public static class AudioInfoModel implements Serializable {
        public String audio_url;
        public String audio_sampling_rate;
    }
}
