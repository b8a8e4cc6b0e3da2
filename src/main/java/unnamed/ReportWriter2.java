package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class ReportWriter2
{
	private File file;
	private String separator;
	private static int[] guard;
	private static final String[] messages;

	static
	{
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		setGuard(null);
		char segmentLength = '/';
		int position = -1;
		int key = 111;
		boolean lastPart = false;
		// every segment but the first of a part is preceded by its length
		while (true)
		{
			position++;
			decoded[count++] = decrypt(packed.substring(position, position + segmentLength), key);
			position += segmentLength;
			if (position < packedLength)
			{
				segmentLength = packed.charAt(position);
			}
			else if (!lastPart)
			{
				lastPart = true;
				packed = "";
				packedLength = "".length();
				segmentLength = '\u0003';
				position = -1;
				key = 33;
			}
			else
			{
				break;
			}
		}
		messages = decoded;
	}

	private static String decrypt(String segment, int key)
	{
		char[] data = segment.toCharArray();
		int index = 0;
		do
		{
			data[index] ^= (char) (key ^ mask(index));
			index++;
		}
		while (index < data.length);
		return new String(data).intern();
	}

	private static int mask(int index)
	{
		switch (index % 7)
		{
			case 0:
				return 11;
			case 1:
				return 87;
			case 2:
				return 88;
			case 3:
				return 31;
			case 4:
				return 86;
			case 5:
				return 74;
			default:
				return 58;
		}
	}

	public ReportWriter2(File file)
	{
		super();
		int[] currentGuard = getGuard();
		separator = "";
		this.file = file;
		try
		{
			boolean created = this.file.createNewFile();
			if (created)
			{
				Log.logger.info( (messages[1]+this.file.getPath()));
				PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(this.file, true)));
				 writer.print(messages[6]+ this.separator);
				Resources[] kinds = Resources.values();
				// with a guard set, the first kind is written without a bounds check
				for (int index = 0; (currentGuard != null && index == 0) || index < kinds.length; index++)
				{
					writer.print(kinds[index].toString()+ this.separator);
				}
				 writer.print(messages[4]+this.separator);
				 writer.print(messages[8]+this.separator);
				writer.println();
				writer.flush();
				writer.close();
			}
			// with a guard set, this is also logged right after creating the file
			if (!created || currentGuard != null)
			{
				Log.logger.info(messages[5]+this.file.getPath()+ messages[0]);
			}
		}
		catch (IOException exc)
		{
			Log.logger.error(messages[3]+exc.getStackTrace());
		}
		if(ObservableHolder.getDefaultKey()!=null)
		{
			setGuard(new int[3]);
		}
	}

	public void writeReport(Map<File, Resources[]> brokenFiles)
	{
		int[] currentGuard = getGuard();
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(messages[7]);
			Date date = new Date();
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(this.file, true)));
			Iterator<Map.Entry<File, Resources[]>> entries = brokenFiles.entrySet().iterator();
			// with a guard set, the first entry is read without checking hasNext
			boolean unchecked = currentGuard != null;
			if (unchecked)
			{
				ObservableHolder.setDefaultKey("");
			}
			while (unchecked || entries.hasNext())
			{
				unchecked = false;
				Map.Entry<File, Resources[]> e = entries.next();
				writer.print(e.getKey().getName()+ this.separator);
				// with a guard set, the first flag is written without a bounds check
				for (int index = 0; (currentGuard != null && index == 0) || index < e.getValue().length; index++)
				{
					String flag = e.getValue()[index] == null ? messages[10] : messages[9];
					writer.print(flag+ this.separator);
				}
				 writer.print(e.getKey().getAbsolutePath()+ this.separator);
				writer.print(sdf.format(date)+ this.separator);
				writer.println();
			}
			writer.flush();
			writer.close();
		}
		catch (IOException exc)
		{
			Log.logger.error(messages[2]+exc.getStackTrace());
		}
	}

	public static void setGuard(int[] guard1)
	{
		ReportWriter2.guard = guard1;
	}

	public static int[] getGuard()
	{
		return guard;
	}
}
