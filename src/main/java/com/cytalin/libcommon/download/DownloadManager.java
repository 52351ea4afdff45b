/*
 * Downloads files through PRDownloader into one cache directory, each stored under a random
 * request id and checked against an expected checksum once complete. download first trims the
 * cache and caps concurrency. It then registers the task in waitingTasks and wires PRDownloader
 * callbacks that update its TaskState. A verified file just leaves waitingTasks; a failure deletes
 * the files and records FAIL in finishedTasks, whose entries age out through the history queue.
 * getStatus and getFile resolve a request id against these maps and the files on disk.
 */
package com.cytalin.libcommon.download;

import android.content.Context;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import com.cytalin.libcommon.util.ChecksumUtils;
import com.cytalin.libcommon.util.FileUtils;
import com.cytalin.libcommon.util.Logger;

import io.reactivex.Observable;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager implements Downloader {
    /**
     * One hour: older files are deleted by trimCache, and older failure records by evictExpired.
     */
    private static final long EXPIRY_MS = TimeUnit.HOURS.toMillis(1);
    /**
     * 2 GiB (2^31 bytes): trimCache deletes finished files while the total is above this, and
     * download refuses to start if it is still above after trimming.
     */
    private static final long MAX_CACHE_BYTES = 2147483648L;
    private static final int MAX_CONCURRENT = 3;
    private static final int MAX_QUEUE_SIZE = 100;
    private static final String TAG = "";
    /**
     * Counts downloads started but not yet verified or failed; download lets at most
     * MAX_CONCURRENT (3) run.
     */
    private AtomicInteger activeCount;
    private final String baseDir;
    /**
     * Ids of failed tasks in the order they failed, with timestamps, bounded at MAX_QUEUE_SIZE
     * (100); used to age entries out of finishedTasks.
     */
    private BlockingQueue<HistoryEntry> history;
    /**
     * In-flight tasks keyed by request id; trimCache also consults it to keep the .temp files of
     * these tasks.
     */
    private Map<String, TaskState> waitingTasks;
    /**
     * Holds failed tasks; successful ones are not stored and getStatus reports them from the file
     * on disk.
     */
    private Map<String, TaskState> finishedTasks;

    private class HistoryEntry {
        String id;
        long timestamp;

        HistoryEntry(String id) {
            this.id = id;
            this.timestamp = System.currentTimeMillis();
        }
    }

    public DownloadManager(Context context, String baseDir) {
        Logger.i(TAG, "create DownloadManager");
        // The trailing slash lets every file path be built as baseDir + requestId.
        this.baseDir = baseDir + "/";
        this.waitingTasks = new ConcurrentHashMap();
        this.finishedTasks = new ConcurrentHashMap();
        this.history = new LinkedBlockingQueue(MAX_QUEUE_SIZE);
        this.activeCount = new AtomicInteger(0);
        try {
            FileUtils.makeDirectory(new File(this.baseDir));
        } catch (IOException e) {
            Logger.e(TAG, "" + this.baseDir);
        }
        // PRDownloader.initialize is a static call, so each new DownloadManager reconfigures the
        // library with HttpConnection as its HTTP client.
        PRDownloader.initialize(context, PRDownloaderConfig.newBuilder().setHttpClient(new HttpConnection()).build());
    }

    @Override // com.cytalin.libcommon.download.Downloader
    public String download(final String url, final String expectedChecksum) throws IOException {
        // Trimming removes expired and orphaned files first; the request fails only if the total
        // still exceeds MAX_CACHE_BYTES afterwards.
        if (trimCache() > MAX_CACHE_BYTES) {
            Logger.e(TAG, "there is not enough space");
            throw new IOException("there is not enough space");
        }
        // Increment, then check, so two concurrent callers cannot both take the last slot: with 3
        // active, a fourth call raises the count to 4, undoes it back to 3 and throws.
        if (this.activeCount.incrementAndGet() > MAX_CONCURRENT) {
            this.activeCount.decrementAndGet();
            Logger.e(TAG, "busy downloading, retry later");
            throw new IOException("busy downloading, retry later");
        }
        final String requestId = UUID.randomUUID().toString();
        // Registered before the download starts so every callback below finds the task's state by
        // id.
        this.waitingTasks.put(requestId, new TaskState(TaskStatus.WAITING));
        Logger.i(TAG, "startDownload, url = " + url);
        // The file name is the request id itself, which is why getStatus, getFile, markFailed and
        // trimCache work from baseDir + requestId.
        PRDownloader.download(url, this.baseDir, requestId).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override // com.downloader.OnStartOrResumeListener
            public void onStartOrResume() {
                Logger.i(DownloadManager.TAG, "onStartOrResume");
                TaskState state = (TaskState) DownloadManager.this.waitingTasks.get(requestId);
                // Starting or resuming sets the task back to WAITING; only progress updates mark
                // it PROCESSING.
                state.status = TaskStatus.WAITING;
            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override // com.downloader.OnPauseListener
            public void onPause() {
                Logger.i(DownloadManager.TAG, "onPause");
                TaskState state = (TaskState) DownloadManager.this.waitingTasks.get(requestId);
                state.status = TaskStatus.WAITING;
            }
        }).setOnCancelListener(new OnCancelListener() {
            @Override // com.downloader.OnCancelListener
            public void onCancel() {
                Logger.i(DownloadManager.TAG, "onCancel");
                DownloadManager.this.markFailed(requestId, "下载任务被取消：" + url);
            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override // com.downloader.OnProgressListener
            public void onProgress(Progress progress) {
                // Multiplying before dividing keeps integer division from truncating: 512 of 2048
                // bytes gives (512*100)/2048 = 25.
                int percent = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                TaskState state = (TaskState) DownloadManager.this.waitingTasks.get(requestId);
                state.status = TaskStatus.PROCESSING;
                state.progress = percent;
            }
        }).start(new OnDownloadListener() {
            @Override // com.downloader.OnDownloadListener
            public void onDownloadComplete() {
                Logger.i(DownloadManager.TAG, "onDownloadComplete");
                // verify the checksum of the downloaded file off the calling thread
                Observable.fromCallable(() -> {
                    return ChecksumUtils.checksum(ChecksumUtils.FileInput.of(new File(DownloadManager.this.baseDir + requestId)));
                }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(checksum -> {
                    // On a match the task only leaves waitingTasks and frees its slot; the file
                    // stays, and getStatus then reports DONE because the file exists.
                    if (Objects.equals(checksum, expectedChecksum)) {
                        Logger.i(DownloadManager.TAG, "" + url);
                        DownloadManager.this.removeTask(requestId);
                        return;
                    }
                    // A mismatch fails the task, which deletes the downloaded file and records
                    // FAIL.
                    DownloadManager.this.markFailed(requestId, "");
                }, throwable -> {
                    // An exception while computing the checksum also fails the task.
                    DownloadManager.this.markFailed(requestId, "");
                });
            }

            @Override // com.downloader.OnDownloadListener
            public void onError(com.downloader.Error error) {
                String msg = String.format("下载失败，url = %s, isConnectionError = %b, isServerError = %b, Error = %s", url, Boolean.valueOf(error.isConnectionError()), Boolean.valueOf(error.isServerError()), error.toString());
                DownloadManager.this.markFailed(requestId, msg);
            }
        });
        Logger.i(TAG, "requestID = " + requestId);
        Logger.i(TAG, "" + this.activeCount.get());
        return requestId;
    }

    @Override // com.cytalin.libcommon.download.Downloader
    public TaskState getStatus(String requestId) {
        // Checks in-flight tasks first, then recorded failures, then the file on disk, where a
        // verified download reports DONE at 100. Once trimCache deletes the file, or an expired
        // failure record is evicted, the id reports FAIL with progress 0.
        if (this.waitingTasks.containsKey(requestId)) {
            return this.waitingTasks.get(requestId);
        }
        if (this.finishedTasks.containsKey(requestId)) {
            return this.finishedTasks.get(requestId);
        }
        File file = new File(this.baseDir + requestId);
        if (file.exists()) {
            return new TaskState(TaskStatus.DONE, 100);
        }
        String msg = "请求不存在，request id = " + requestId;
        Logger.e(TAG, msg);
        return new TaskState(TaskStatus.FAIL, 0, msg);
    }

    @Override // com.cytalin.libcommon.download.Downloader
    public File getFile(String requestId) throws FileNotFoundException {
        // Checks only that the file exists, not the task's state in either map.
        File file = new File(this.baseDir + requestId);
        if (!file.exists()) {
            String msg = "文件不存在，file = " + requestId;
            Logger.e(TAG, msg);
            throw new FileNotFoundException(msg);
        }
        return file;
    }

    /**
     * Deletes both the finished file and its .temp partial, records FAIL, ages out old records,
     * appends to history and frees the concurrency slot.
     */
    private void markFailed(String requestId, String message) {
        Logger.e(TAG, String.format("下载失败，request id = %s, fail messsge = %s", requestId, message));
        try {
            FileUtils.deleteFile(new File(this.baseDir + requestId));
            FileUtils.deleteFile(new File(this.baseDir + requestId + ".temp"));
        } catch (IOException e) {
            Logger.d(TAG, e.getLocalizedMessage());
        }
        this.finishedTasks.put(requestId, new TaskState(TaskStatus.FAIL, 0, message));
        // Eviction runs before the add so the bounded queue has room; add on a full
        // LinkedBlockingQueue throws IllegalStateException.
        evictExpired();
        this.history.add(new HistoryEntry(requestId));
        // removeTask also decrements activeCount, so each task has to reach it exactly once,
        // either here or after a checksum match.
        removeTask(requestId);
    }

    private void removeTask(String requestId) {
        this.waitingTasks.remove(requestId);
        this.activeCount.decrementAndGet();
    }

    /**
     * Entries are appended in time order, so the head is the oldest. Expired heads are popped
     * along with their FAIL records. If the queue still holds 100 entries, one more is dropped so
     * the next add fits, and that task's record is forgotten before it expires.
     */
    private void evictExpired() {
        HistoryEntry head;
        while (true) {
            head = this.history.peek();
            if (head == null || System.currentTimeMillis() - head.timestamp < EXPIRY_MS) {
                break;
            }
            this.history.remove(head);
            this.finishedTasks.remove(head.id);
        }
        if (this.history.remainingCapacity() == 0) {
            HistoryEntry head2 = this.history.remove();
            this.finishedTasks.remove(head2.id);
        }
    }

    /**
     * Sums every regular file in baseDir, then walks them oldest first. Expired files are deleted,
     * as are .temp files whose task is no longer waiting, and other files while the running total
     * exceeds 2 GiB. It returns what remains. Example: 2.5 GiB of recent finished files loses its
     * oldest files until the total is no longer above the limit. Synchronized so two download
     * calls do not trim at once.
     */
    private synchronized long trimCache() {
        long totalLen = 0;
        List<File> list = new ArrayList<>();
        for (File i : new File(this.baseDir).listFiles()) {
            if (i.isFile()) {
                list.add(i);
                totalLen += i.length();
            }
        }
        // Oldest first, so size eviction removes the least recently modified finished files.
        list.sort(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        for (File file : list) {
            if (System.currentTimeMillis() - file.lastModified() > EXPIRY_MS) {
                long fileSize = file.length();
                if (file.delete()) {
                    totalLen -= fileSize;
                }
            } else {
                String name = file.getName();
                int tempStart = name.indexOf(".temp");
                if (tempStart >= 0) {
                    // The prefix before .temp is the request id, matching the partial file name
                    // markFailed deletes.
                    String taskID = name.substring(0, tempStart);
                    if (!this.waitingTasks.containsKey(taskID)) {
                        long fileSize2 = file.length();
                        if (file.delete()) {
                            totalLen -= fileSize2;
                        }
                    }
                } else if (totalLen > MAX_CACHE_BYTES) {
                    long fileSize3 = file.length();
                    if (file.delete()) {
                        totalLen -= fileSize3;
                    }
                }
            }
        }
        return totalLen;
    }
}
