// Stand-in for the file downloader's task listener (FileDownloadListener): the events of one
// download task (a.d.a.c_2), all delivered on the main looper.
package a.d.a;

public interface DownloadListener {
    void progress(c_2 task, long soFarBytes, long totalBytes);

    void completed(c_2 task);

    void paused(c_2 task, long soFarBytes, long totalBytes);

    void error(c_2 task, Throwable e);
}
