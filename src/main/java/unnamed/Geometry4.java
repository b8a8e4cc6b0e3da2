/*
 * Holds a point array, its coordinate array and a float bounding rectangle. Two setters fill them
 * and getters read them back. Either setter can write a debug line taken from a string table that
 * the static initializer builds once. setBounds also installs a fresh two-slot handle array on
 * SceneObject2 whenever ObservableHolder.current() is non-null.
 */
package unnamed;

import geom.Rgb;

public class Geometry4 {
	
	private Rgb[] points=null;
	
	private float[] coords=null;

	private float x;
	private float y;
	private float width;
	private float height;
	
	public Rgb[] getPoints() {
		return points;
	}
	
	
	public float[] getCoords() {
		return coords;
	}
	
	
	public float getX() {
		return x;
	}
	
	
	public float getY() {
		return y;
	}
	
	
	public float getWidth() {
		return width;
	}
	
	
	public float getHeight() {
		return height;
	}
	
	
	public Geometry4() {
		
	}
	
	
	public void setData(Rgb[] pts, float[] crd, boolean log) {
		// Both arrays are kept by reference, so later changes the caller makes to them show
		// through getPoints and getCoords.
		points=pts;
		coords=crd;
		if (log) Log.logger.debug(strings[1]);
	}
	
	
	public void setBounds(float x, float y, float width, float height, boolean log) {
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
		if (log) Log.logger.debug(strings[0]);
		// A non-null array here makes SceneObject2.getHandles non-null. That turns off progress
		// reporting in objects constructed afterwards and makes their loadXml reset fields to
		// defaults.
		if (ObservableHolder.current()!=null) SceneObject2.setHandles(new ObservableHolder[2]);
	}

	
	private static final String[] strings;	
	
	static {
		// Each chunk is decoded, interned and stored in order, so the table gets one entry per
		// chunk.
		String[] out=new String[2];
		int outIndex=0;
		String packed="";
		int packedLength=packed.length();
		// Starting length of the first chunk; the char right after each chunk gives the next
		// chunk's length.
		char chunkLength='<';
		int position=-1;
		
		// chunks are length-prefixed
		while (true) {
			++position;
			char[] chars=packed.substring(position, position+chunkLength).toCharArray();
			int index=0;
			do {
				int mask;
				switch (index%7) {
					case 0:
						mask=53;
						break;
					case 1:
						mask=79;
						break;
					case 2:
						mask=59;
						break;
					case 3:
						mask=98;
						break;
					case 4:
						mask=25;
						break;
					case 5:
						mask=124;
						break;
					default:
						mask=49;
						break;
				}
				// Each char is XOR-ed with 58 combined with a mask that cycles through seven
				// values by position within the chunk.
				chars[index]=(char)(chars[index]^(58^mask));
				index++;
			} while (index<chars.length);
			out[outIndex++]=new String(chars).intern();
			
			position+=chunkLength;
			if (position>=packedLength) break;
			chunkLength=packed.charAt(position);
		}
		strings=out;
	}
	
}
