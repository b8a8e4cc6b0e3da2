/*
 * Builds a semicolon-separated usage report from one record file, or from every regular file in a
 * directory, and appends it to a report file. main picks the source and target from the arguments,
 * collectFileContents joins the parsed text of each file, and writeReport chooses the target file
 * and adds a header row when that file is new. Whether RecordField.read returned a record changes
 * how a directory source is handled and whether an error is logged after writing. The record is
 * cleared at the end when AppState.current() is non-null.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportWriter {
	private static final char SEPARATOR = ';';

	public static void main(String[] args) {
		final String fileContents = RecordField.read();

    	// Ensure storage dirs
		AppPaths.ensureDirectory(Paths.get(System.getProperty(str(4)) + str(7)), true);
		
		if(args.length >= 1){
			File src = new File(args[0]);
			// The report goes to the second argument when one is given, otherwise to the source's
			// parent directory.
			File dir = new File(args.length > 1 ? args[1] : src.getParent());
			String content;
			if(src.isDirectory()){
				content = collectFileContents(src);
				// When no record was read, the collected text is thrown away and the directory
				// itself is passed to UsageRecordFile.
				if (fileContents == null) {
					content = new UsageRecordFile(src, SEPARATOR).toString();
				}
			} else {
				content = new UsageRecordFile(src, SEPARATOR).toString();
			}
			// Blank content writes nothing, so no empty report file is created.
			if(!content.trim().equals("")){
				writeReport(dir, content);
				if (fileContents == null) {
					Log.logger.error(str(10));
				}
			}
		} else {
			Log.logger.error(str(10));
		}
		if (AppState.current() != null) {
			RecordField.write("");
		}
	}
	
	private static String collectFileContents(File dir){
		File[] list = dir.listFiles();
		final String fileContents = RecordField.read();

		StringBuilder buffer = new StringBuilder();
		int index = 0;
		// without a record the first entry is read before the bound check
		boolean checked = fileContents != null;
		while(!checked || index < list.length){
			File file = list[index];
			if(file.isFile()){
				try {
					// A file that UsageRecordFile rejects with IllegalArgumentException is logged
					// and skipped, so the other files are still included, in the order listFiles
					// returns them.
					buffer.append(new UsageRecordFile(file, SEPARATOR).toString());
				} catch (IllegalArgumentException e) {
					Log.logger.error(e.getMessage());
				}
			}
			index++;
			checked = true;
		}
		return buffer.toString();
	}
	
	private static void writeReport(File dir, String fileContents){
		PrintWriter out = null;
		File f = null;
		// A target whose name ends with the table suffix is used as the report file itself. Any
		// other target is treated as a directory, where a file named from a prefix and the current
		// timestamp is created.
		if(dir.getName().toLowerCase().endsWith(str(11)))
			f = dir;
		else{
			String filename = str(1) + new SimpleDateFormat(str(6)).format(new Date());
			f = Paths.get(dir.getAbsolutePath(), filename).toFile();
		}
		try {
			String prefix = "";
			// createNewFile returns true only when the file did not exist, so the header row is
			// written once. For an existing file the prefix stays empty, and println adds a blank
			// line before the appended content.
			if(f.createNewFile()){
				prefix = str(2) + SEPARATOR + str(14) + 
						 SEPARATOR + str(13) + 
						 SEPARATOR + str(15) + SEPARATOR +
						 str(9) + SEPARATOR + 
						 str(5) + SEPARATOR + 
						 str(0) + SEPARATOR + 
						 str(8);
			}
			// The writer opens in append mode, so earlier reports stay in the file.
			out = new PrintWriter(new BufferedWriter(new FileWriter(f, true)));
			out.println(prefix);
			out.print(fileContents);
			out.flush();
			Log.logger.info(str(12));
		} catch (IOException e) {
			// An IOException is logged with the target path and is not rethrown.
			Log.logger.error(str(3) + f.getAbsolutePath());
		}
	}
	
	private static final String str(int index) {
		return STR[index];
	}
	
	private static final String[] STR;
	
	// Decodes the string table from length-prefixed, XOR-encoded chunks
	static {
		String[] strings = new String[16];
		int cnt = 0;
		String app = "";
		int appLength = "".length();
		char sep = '\t';
		int pos = -1;
		int rnd = 81;
		boolean lastBlob = false;
		// Same chunk loop as the other string table, with its own seven-value key cycle and rnd
		// value for each blob.
		while (true) {
			pos++;
			char[] tmpArr = app.substring(pos, pos + sep).toCharArray();
			int off = 0;
			do {
				int key = off % 7 == 0
						? 0x29 : off % 7 == 1
						? 0x1b : off % 7 == 2
						? 0x44 : off % 7 == 3
						? 6 : off % 7 == 4
						? 0x7d : off % 7 == 5
						? 106 : 12;
				tmpArr[off] = (char) (tmpArr[off] ^ (rnd ^ key));
				off++;
			} while (off < tmpArr.length);
			strings[cnt++] = new String(tmpArr).intern();
			if ((pos += sep) < appLength) {
				sep = app.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			app = "";
			appLength = "".length();
			sep = '\b';
			pos = -1;
			rnd = 101;
			lastBlob = true;
		}
		STR = strings;
	}
	
}
