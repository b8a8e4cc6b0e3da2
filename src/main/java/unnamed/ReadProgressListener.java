package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

/** Passes the progress of reading a page image on to the tiler's task: the reading takes the given share of it. */
public class ReadProgressListener implements IIOReadProgressListener {

	private final PageTiler tiler;
	private final float share;
	private final BackgroundTask task;

	/**
	 * @param share    the percent of the task that the reading takes
	 * @param original whether the original image is read (else a part of it)
	 * @param reader   the reader whose progress is passed on
	 */
	public ReadProgressListener(PageTiler tiler, float share, BackgroundTask task, boolean original, ImageReader reader) {
		this.tiler = tiler;
		this.share = share;
		this.task = task;
	}

	@Override
	public void imageProgress(ImageReader source, float percentageDone) {
		tiler.updateProgress(task, true, tiler.baseProgress, share * percentageDone / 100F, null);
	}

	@Override
	public void sequenceStarted(ImageReader source, int minIndex) {
	}

	@Override
	public void sequenceComplete(ImageReader source) {
	}

	@Override
	public void imageStarted(ImageReader source, int imageIndex) {
	}

	@Override
	public void imageComplete(ImageReader source) {
	}

	@Override
	public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
	}

	@Override
	public void thumbnailProgress(ImageReader source, float percentageDone) {
	}

	@Override
	public void thumbnailComplete(ImageReader source) {
	}

	@Override
	public void readAborted(ImageReader source) {
	}
}
