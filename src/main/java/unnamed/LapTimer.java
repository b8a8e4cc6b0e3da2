package unnamed;

import annotation.Marked;

public class LapTimer {

	protected long startTime;
	private static final String[] strings;
	static {
		// Decodes the string table.
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0002';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 111;
						break;
					case 2:
						mask = 60;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 126;
						break;
					case 5:
						mask = 108;
						break;
					default:
						mask = 12;
						break;
				}
				chars[index] = (char) (chars[index] ^ (92 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}
	
	public LapTimer() {
		startTime = System.currentTimeMillis();
	}

	public long lap(@Marked String message) {
		return lapIfOver(message, 0);
	}

	public long lapIfOver(@Marked String message, long ifOver) {
		long now = System.currentTimeMillis();
		long duration = now - startTime;
		if (duration >= ifOver) {
			logLap(duration, message);
		}
		return now;
	}

	public long reset(@Marked String message) {
		return lapAndReset(message, 0);
	}

	public long lapAndReset(@Marked String message, long lapIfOver) {
		startTime = lapIfOver(message, lapIfOver);
		return startTime;
	}

	protected void logLap(long duration, @Marked String message) {
		if (message == null) {
			message = LapTimer.strings[1];
		}
		Log.logger.debug(message + LapTimer.strings[0] + TimeUtils.formatMillisDuration(duration));
	}
}
