/*
 * Lazily created singleton that loads the image list from the htd_json.txt asset on a
 * BackgroundTask, sorts it with ImageInfo.titleComparator and hands it to queued ImagesListeners.
 * Creating the instance starts the first load. loadImages() queues a listener, then answers at
 * once from the cached list or starts a load if none is running. onFinished() stores the result
 * and drains the queue, and reset() drops the list and reloads it.
 */
package com.renrotro.howtodrawanimals.helpers;

import com.renrotro.howtodrawanimals.app.AppInstance;
import com.renrotro.howtodrawanimals.model.ImageInfo;
import com.renrotro.howtodrawanimals.util.AppUtils.IoUtils;
import com.renrotro.howtodrawanimals.util.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageRepository {
    private static ImageRepository instance;
    private List<ImageInfo> images;
    /**
     * Pending listeners; each is called once and then removed, and the list also serves as the
     * lock for listener and reload changes.
     */
    private final List<ImagesListener> listeners;
    private LoadImagesTask loadTask;

    public interface ImagesListener {
        void onImagesLoaded(List<ImageInfo> list);
    }

    private final class LoadImagesTask extends BackgroundTask {
        List<ImageInfo> loaded = null;

        private LoadImagesTask() {
        }

        @Override
        protected void doWork() {
            InputStream in = null;
            try {
                in = AppInstance.getInstance().getAssets().open("htd_json.txt");
                this.loaded = JsonParser.parse(in, new TypeReference<List<ImageInfo>>() {
                });
                if (this.loaded != null) {
                    Collections.sort(this.loaded, ImageInfo.titleComparator);
                }
            } catch (Exception e) {
                // When opening or parsing fails, loaded stays null, so onFinished() stores null
                // and the listeners stay queued for the next load.
                return;
            } finally {
                IoUtils.closeQuietly(in);
            }
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            ImageRepository.this.images = this.loaded;
            ImageRepository.this.notifyListeners();
        }
    }

    private ImageRepository() {
        this.listeners = new ArrayList<>();
        startLoad();
    }

    public static synchronized ImageRepository getInstance() {
        if (instance == null) {
            instance = new ImageRepository();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    private void addListener(ImagesListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            }
        }
    }

    public static void reset() {
        if (instance != null) {
            ImageRepository repo = getInstance();
            // Does nothing before the first getInstance(), so no load is started just to reset.
            synchronized (repo.listeners) {
                repo.cancelLoad();
                repo.images = null;
                repo.startLoad();
            }
        }
    }

    private void startLoad() {
        cancelLoad();
        this.loadTask = new LoadImagesTask();
        this.loadTask.start();
    }

    private boolean isLoading() {
        return this.loadTask != null && this.loadTask.isRunning();
    }

    private void cancelLoad() {
        if (this.loadTask != null) {
            this.loadTask.cancelTask();
            this.loadTask = null;
        }
    }

    private void notifyListeners() {
        synchronized (this.listeners) {
            if (this.images != null) {
                // Empties the whole queue, but only when a list exists, so after a failed load the
                // listeners keep waiting.
                while (!this.listeners.isEmpty()) {
                    this.listeners.get(0).onImagesLoaded(this.images);
                    this.listeners.remove(0);
                }
            }
        }
    }

    public void loadImages(ImagesListener listener) {
        addListener(listener);
        if (this.images != null) {
            notifyListeners();
        } else if (!isLoading()) {
            startLoad();
        }
    }
}
