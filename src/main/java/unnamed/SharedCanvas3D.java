package unnamed;

import java.awt.GraphicsConfiguration;

import org.jogamp.java3d.Canvas3D;

/**
 * A Canvas3D that only forwards its constructors and exposes one static int array shared by all
 * instances through a setter and getter.
 */
public class SharedCanvas3D extends Canvas3D
{
	private static int[] sharedBuffer;

	public SharedCanvas3D(GraphicsConfiguration config)
	{
		super(config);
	}

	public SharedCanvas3D(GraphicsConfiguration config, boolean offscreen)
	{
		super(config, offscreen);
	}

	public static void setSharedBuffer(int[] sharedBuffer)
	{
		// Stores the reference without copying, so callers share and can change the same array.
		SharedCanvas3D.sharedBuffer = sharedBuffer;
	}

	public static int[] getSharedBuffer()
	{
		return sharedBuffer;
	}

	static
	{
		if (getSharedBuffer() != null)
		{
			setSharedBuffer(new int[2]);
		}
	}
}
