/*
 * Runs on the UI thread and hands the listener's stored gallery result intent to the fragment's
 * handleGalleryResult.
 */
package in.galtetro.servicesupport.fragments;

public class PhotoDateUiRunnable implements Runnable {
    public final PhotoDateWorker photoDateWorker;

    public PhotoDateUiRunnable(PhotoDateWorker photoDateWorker) {
        this.photoDateWorker = photoDateWorker;
    }

    @Override
    public void run() {
        this.photoDateWorker.photoDateListener.fragment.handleGalleryResult(this.photoDateWorker.photoDateListener.intent);
    }
}
