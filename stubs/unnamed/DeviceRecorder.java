/* Stand-in (a video recorder of a view that is not rebuilt here): see the class comment below. */
package unnamed;

import java.nio.file.Path;
import java.util.function.Consumer;

/**
 * Stand-in for the recorder that captures a view panel (a device) of the workspace into a video file, reporting
 * how full the recording is (0 to 100) to its level consumer. This build has no video encoder: a recording never
 * starts ({@link #start} logs that and returns false).
 */
public class DeviceRecorder {

	private DeviceInfo device;
	private final Consumer<Float> level;

	public DeviceRecorder(DeviceInfo device, Consumer<Float> level) {
		this.device = device;
		this.level = level;
	}

	public DeviceInfo getDevice() {
		return device;
	}

	public void setDevice(DeviceInfo device) {
		this.device = device;
	}

	/** @return whether the recording into the file started: never, in this stand-in */
	public boolean start(Path output) {
		Log.logger.error("Can't record to " + output + ": this build has no video recorder");
		return false;
	}

	/** @return whether the recording was stopped and its file written: true, as none runs */
	public boolean stop() {
		level.accept(0f);
		return true;
	}
}
