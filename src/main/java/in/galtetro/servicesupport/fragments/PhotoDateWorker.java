/*
 * Runs on the thread started by PhotoDateListener and only posts PhotoDateUiRunnable to the
 * fragment activity's UI thread.
 */
package in.galtetro.servicesupport.fragments;

public class PhotoDateWorker implements Runnable {
    public final PhotoDateListener photoDateListener;

    public PhotoDateWorker(PhotoDateListener photoDateListener) {
        this.photoDateListener = photoDateListener;
    }

    @Override
    public void run() {
        this.photoDateListener.fragment.getActivity().runOnUiThread(new PhotoDateUiRunnable(this));
    }
}
