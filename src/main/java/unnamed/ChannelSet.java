package unnamed;

/**
 * The channels of a scene node's transform: rotations about the axes (degrees, a half turn either way) and
 * translations along them (scene units).
 */
public class ChannelSet {

	public final ChannelValue rotationX = new ChannelValue("rotation X", -180, 180, 45);
	public final ChannelValue rotationY = new ChannelValue("rotation Y", -180, 180, 45);
	public final ChannelValue rotationZ = new ChannelValue("rotation Z", -180, 180, 45);
	public final ChannelValue translationX = new ChannelValue("translation X", -100, 100, 20);
	public final ChannelValue translationY = new ChannelValue("translation Y", -100, 100, 20);
	public final ChannelValue translationZ = new ChannelValue("translation Z", -100, 100, 20);
}
