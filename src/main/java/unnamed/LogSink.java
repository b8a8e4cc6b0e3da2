package unnamed;

import java.util.function.Consumer;

/** Where {@link FileFactory} writes its trace lines. */
public interface LogSink extends Consumer<String> {

	/** Writes nothing. */
	LogSink NOP = message -> {
	};
}
