package unnamed;

/**
 * The options edited in the {@link SettingsDialog}; the defaults are the dialog's initial choices.
 */
public class ComponentMemory {

	public boolean b = false;
	public boolean c = false;
	public boolean d = false;
	public boolean e = false;
	public boolean f = false;
	public boolean g = true;
	public boolean h = true;
	/** Alignment angle: 0 centre, -PI/2 left, PI/2 right, PI justified. */
	public double i = 0;
	public String j = "";
	public boolean k = true;
	public boolean l = false;
	public boolean m = true;
	public boolean n = false;
	public boolean o = false;
	public boolean p = false;
	public boolean q = true;
	public boolean r = false;
	public boolean s = false;
	public int t = 512;
	public int u = 255;
	public int v = 8192;
	public boolean w = true;
	public boolean x = true;
	public int y = 4096;
	public boolean z = false;
	public boolean A = false;
	public int B = 74;

	/** Whether files are opened with a serialization test. */
	public boolean writeResolution = false;
}
