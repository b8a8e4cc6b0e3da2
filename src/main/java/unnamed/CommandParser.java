/*
 * Turns command-line arguments into a run configuration (verbosity, ratio, threshold or force
 * mode, four path slots and an interactive flag), then checks and reports it before processing
 * starts. The static initializer fills a shared text table, and every message and option spelling
 * is looked up from it by index. parse fills the fields through setPathOption, and execute must
 * run on the returned parser afterwards. execute asks again for missing first or second paths,
 * applies the default threshold and passes this instance to PhotoRotator.groupEntries. It then
 * splits the grouped entries into results and errors and asks for confirmation.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

public class CommandParser {

	/**
	 * Keys for the four path slots. setPathOption matches against them with equals, and parse
	 * removes them from the list of slots still open.
	 */
	private static final String optionA, optionB, optionC, optionD;

	/**
	 * Filled once in the static initializer and read only by fixed index.
	 */
	private static final String[] strings;

	/* threshold used when none was given and force mode is off (-PI / 2) */
	static final double DEFAULT_THRESHOLD = -1.5707963267948966;

	/**
	 * decodes obfuscated Strings used in this class
	 * 
	 */
	static {

		// Holds indexes 0 to 68, and count is the next free slot.
		String[] decoded = new String[69];
		int count = 0;

		String encStr = "";
		int length = encStr.length();
		int partLength = 3;
		int position = -1;
		int key = 119;
		boolean lastBlock = false;

		for (;;) {

			// position points at the length character of the previous part, or at -1 at the start,
			// so this step lands on the first character of the next part.
			position++;
			char[] arr = encStr.substring(position, position + partLength)
					.toCharArray();

			// xor every char with the key and a mask depending on its index
			int i = 0;
			do {
				int mask;
				// The mask repeats every seven characters, so index 9 uses the mask of case 2.
				switch (i % 7) {
				case 0:
					mask = 'x';
					break;
				case 1:
					mask = '[';
					break;
				case 2:
					mask = 'U';
					break;
				case 3:
					mask = 26;
					break;
				case 4:
					mask = '0';
					break;
				case 5:
					mask = ':';
					break;
				default:
					mask = 'W';
				}

				// The key and the index mask are combined first and then applied to the character.
				arr[i] = (char) (arr[i] ^ (key ^ mask));
				i++;
			} while (i < arr.length);

			decoded[count++] = new String(arr).intern();

			// the char following a part holds the length of the next part
			position += partLength;
			if (position < length) {
				partLength = encStr.charAt(position);
				continue;
			}

			// When the first block runs out, the loop switches to the second block; when that one
			// runs out, the loop ends.
			if (lastBlock) {
				break;
			}

			// switch to the second encoded block
			encStr = "";
			length = encStr.length();
			partLength = '$';
			position = -1;
			key = 48;
			lastBlock = true;
		}

		strings = decoded;
		// The option keys are fixed entries of the table.
		optionA = strings[3];
		optionB = strings[29];
		optionD = strings[41];
		optionC = strings[56];
	}

	/**
	 * NaN means no threshold was given, and hasThreshold tests for it.
	 */
	double threshold = Double.NaN;

	/* default configuration and values */

	Path firstPath = null, secondPath = null, thirdPath = null,
			fourthPath = null;

	/**
	 * Cleared by a flag option; this turns off re-prompting for paths and the final confirmation.
	 */
	boolean interactive = true;

	public boolean verbose = false;

	/**
	 * Set when the threshold value matches the force word, ignoring case. The threshold then stays
	 * NaN, and error entries are kept together with the results.
	 */
	boolean force = false;

	List<PhotoRotator> results;

	public double ratio = 0.5;

	public boolean hasThreshold() {
		return !Double.isNaN(threshold);
	}

	public void setPathOption(String pathOption, Path path, PrintStream print)
			throws IllegalArgumentException {

		boolean exists = path.toFile().exists();

		// The path is printed before it is validated, so rejected paths are echoed too.
		print.println(MessageFormat.format(strings[57], pathOption, path));

		Path old;

		// Only the first two slots require the path to exist; any unknown key throws.
		if (pathOption.equals(optionA)) {
			if (!exists) {
				throw new IllegalArgumentException(strings[43] + path);
			}
			old = firstPath;
			firstPath = path;

		} else if (pathOption.equals(optionB)) {
			if (!exists) {
				throw new IllegalArgumentException(strings[20] + path);
			}
			old = secondPath;
			secondPath = path;

		} else if (pathOption.equals(optionC)) {
			old = thirdPath;
			thirdPath = path;

		} else if (pathOption.equals(optionD)) {
			old = fourthPath;
			fourthPath = path;

		} else {
			throw new IllegalArgumentException(strings[24] + pathOption);
		}

		// an option may only be set once
		if (!CollectionUtil.isNull(old)) {
			throw new IllegalArgumentException(strings[6] + path + strings[4]
					+ pathOption + strings[35] + old);
		}
	}

	/**
	 * Constructs a new {@code CommandParser} instance from an array of
	 * {@link String}s by parsing options, their values and values left alone,
	 * which are assigned to the remaining path options in order.
	 * 
	 * @param args
	 *            A {@code String} array containing the command line
	 *            arguments
	 * @return a new {@code CommandParser} instance, or {@code null} if the
	 *         arguments could not be parsed
	 */
	public static CommandParser parse(String[] args, PrintStream pStream) {

		List<String> inputs = CollectionUtil.toList(args);

		CommandParser parser = new CommandParser();

		// The order in which bare values fill the slots. An explicit option removes its key, so
		// bare values skip that slot.
		List<String> directories = new LinkedList<String>(CollectionUtil
				.<String> toList(strings[51], strings[10], strings[42],
						strings[17])),

				files = new LinkedList<String>();

		// Keeps the last token read, so the NoSuchElementException message can name the option
		// that is missing its value.
		String cmdArg = "";

		try {

			Iterator<String> iterator = inputs.iterator();

			while (iterator.hasNext()) {

				cmdArg = iterator.next();

				// provide case insensitive comparisons for convenience
				String option = cmdArg.toLowerCase();

				if (option.equals(strings[26]) || option.equals(strings[27])) {
					parser.verbose = true;

				} else if (option.equals(strings[32])) {
					// The current ratio is passed to parseOrDefault as its default. next() throws
					// when the option is the last token.
					parser.ratio = ConfigFiles.parseOrDefault(iterator.next(),
							parser.ratio);

				} else if (option.equals(strings[31])
						|| option.equals(strings[1])
						|| option.equals(strings[66])) {

					String threshStr = iterator.next();

					// A second threshold is rejected. A force value leaves the threshold NaN, so
					// it does not count here.
					if (parser.hasThreshold()) {
						throw new IllegalArgumentException(strings[5]
								+ threshStr + strings[63] + parser.threshold);
					}

					pStream.println(strings[55] + threshStr);

					if (threshStr.equalsIgnoreCase(strings[0])) {
						parser.force = true;
					} else {
						parser.threshold = CollectionUtil.parseNumber(threshStr);
					}

				} else if (option.equals(strings[13])
						|| option.equals(strings[2])
						|| option.equals(strings[52])) {
					parser.setPathOption(optionA, Paths.get(iterator.next()),
							pStream);
					directories.remove(optionA);

				} else if (option.equals(strings[19])
						|| option.equals(strings[39])
						|| option.equals(strings[64])) {
					parser.setPathOption(optionB, Paths.get(iterator.next()),
							pStream);
					directories.remove(optionB);

				} else if (option.equals(strings[68])
						|| option.equals(strings[18])
						|| option.equals(strings[38])) {
					parser.setPathOption(optionC, Paths.get(iterator.next()),
							pStream);
					directories.remove(optionC);

				} else if (option.equals(strings[37])
						|| option.equals(strings[46])
						|| option.equals(strings[12])
						|| option.equals(strings[62])) {
					parser.setPathOption(optionD, Paths.get(iterator.next()),
							pStream);
					directories.remove(optionD);

				} else if (option.equals(strings[54])
						|| option.equals(strings[7])
						|| option.equals(strings[34])
						|| option.equals(strings[11])) {
					parser.interactive = false;

				} else {
					// Unrecognized tokens are kept in their original case.
					files.add(cmdArg);
				}
			}

			// assign values without option to the path options left
			for (String file : files) {
				// More bare values than open slots is an error.
				if (CollectionUtil.isEmpty(directories)) {
					throw new IllegalArgumentException(strings[25] + file
							+ strings[28]);
				}

				// Takes the first key still open. For example, if the first slot was set by its
				// option, the first bare value goes to the next key in the list.
				parser.setPathOption(directories.remove(0), Paths.get(file),
						pStream);
			}

			return parser;

		} catch (NoSuchElementException e) {
			pStream.println(strings[8] + cmdArg + strings[58]);
		} catch (IllegalArgumentException e) {
			pStream.println(e.getMessage());
		}

		return null;
	}

	public ExitCode execute(PrintStream pStream, InputStream iStream) {

		pStream.println(strings[60]);

		try {

			// continue until the first path is valid, prompting only in
			// interactive mode
			boolean firstValid = checkPath(pStream, firstPath, strings[33]);

			// In non-interactive mode a missing path is checked only once.
			while (!firstValid && interactive) {

				pStream.println(strings[67]);

				firstPath = Paths.get(InputReader.readLine(iStream)
						.replaceAll("", ""));

				firstValid = checkPath(pStream, firstPath, strings[33]);
			}

			boolean secondValid = checkPath(pStream, secondPath, strings[30]);

			while (!secondValid && interactive) {

				pStream.println(strings[50]);

				secondPath = Paths.get(InputReader.readLine(iStream)
						.replaceAll("", ""));

				secondValid = checkPath(pStream, secondPath, strings[30]);
			}

			// If either required path is missing, the run fails before any threshold or grouping
			// work.
			if (!secondValid || !firstValid) {
				return ExitCode.FAILED;
			}

			// The third and fourth paths are optional; they are only reported, and the result is
			// ignored.
			checkPath(pStream, thirdPath, strings[36]);
			checkPath(pStream, fourthPath, strings[47]);

			if (!hasThreshold()) {

				pStream.println();

				pStream.print(strings[59]);

				// Without force, the -PI/2 default is applied; with force, the threshold stays
				// NaN.
				if (!force) {
					pStream.println(strings[65]);
					threshold = DEFAULT_THRESHOLD;
				} else {
					pStream.println(strings[49]);
				}

				pStream.println();
			}

			pStream.println(strings[22]);

			// The true bucket holds the accepted entries and the false bucket holds the errors.
			// computeIfAbsent makes sure both lists exist, so the sizes below are safe to read.
			Map<Boolean, List<PhotoRotator>> result = PhotoRotator
					.groupEntries(this);

			results = result.computeIfAbsent(true,
					key -> new ArrayList<PhotoRotator>());

			List<PhotoRotator> errors = result.computeIfAbsent(false,
					key -> new ArrayList<PhotoRotator>());

			pStream.printf(strings[16], results.size() + errors.size());

			if (CollectionUtil.isEmpty(errors)) {

				pStream.println(strings[40]);

			} else {

				if (force) {
					// With force, the error entries are added to results and processed like the
					// others.
					results.addAll(errors);

					pStream.println(errors.size() + strings[9]);

				} else {
					pStream.println(errors.size() + strings[61]);

					// The joining collector keeps the encounter order even on a parallel stream.
					pStream.println(errors
							.parallelStream()
							.map(PhotoRotator::getEntry)
							.map(Record::text)
							.collect(Collectors.joining(strings[15],
									strings[45], "")));
				}
			}

			pStream.println();

			// The confirmation defaults to yes; non-interactive runs skip it.
			if (interactive && !InputReader.confirm(strings[14], true,
					pStream, iStream)) {

				return ExitCode.USER_ABORT;
			}

		} catch (IOException e) {
			return ExitCode.FAILED;
		}

		return ExitCode.SUCCESS;
	}

	/**
	 * 
	 * @param pStream
	 * @param path
	 * @param option
	 * @return {@code true} if the path is set and exists, {@code false}
	 *         otherwise
	 */
	private boolean checkPath(PrintStream pStream, Path path, String option) {

		// A path that is not set and a path that does not exist print different messages; both
		// return false.
		if (CollectionUtil.isNull(path)) {
			pStream.println(strings[48] + option + "");

			return false;

		} else if (!(path.toFile().exists())) {
			pStream.println(strings[23] + option + strings[53] + path);

			return false;
		}

		pStream.println(strings[44] + option + strings[21] + path);

		return true;
	}

}
