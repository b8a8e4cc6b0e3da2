package unnamed;

import java.io.File;

import javax.swing.SwingWorker;

/**
 * The task of a {@link ProcessFrame}: copies the chosen file or folder into the target folder and, for a
 * folder, bundles the images of the copy (see {@link ImageBundler#processDirectory(File)}); the steps and
 * the time taken go to the frame's log.
 */
class CopyTask extends SwingWorker<File, Void> {
	private final ProcessFrame frame;
	private final AppFileChooser chooser;
	private final String targetDir;

	CopyTask(ProcessFrame frame, AppFileChooser chooser, String targetDir) {
		this.frame = frame;
		this.chooser = chooser;
		this.targetDir = targetDir;
	}

	@Override
	protected File doInBackground() {
		long start = System.currentTimeMillis();
		File source = chooser.getSelectedFile();
		File target = new File(targetDir, source.getName());
		new File(targetDir).mkdirs();
		ImageBundler.copyRecursive(source, target);
		if (target.isDirectory())
			frame.model.processDirectory(target);
		ImageBundler.log.append(source + " -> " + target + ": "
				+ TimeUtils.formatElapsedMillis(System.currentTimeMillis() - start) + "\n");
		return target;
	}

	@Override
	protected void done() {
		try {
			get();
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			ImageBundler.log.append(Log.describe(e) + "\n");
		}
	}
}
