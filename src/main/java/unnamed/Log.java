package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.AbstractConfiguration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/** The application's log: one shared logger and helpers that turn exceptions into log text. */
public final class Log {

    public static final Logger logger = LogManager.getLogger("app");
    public static final Logger LOGGER = logger;

    /** Writes the message to the log at trace level. */
    public static void trace(String message) {
        logger.trace(message);
    }

    private Log() {
    }

    /** The full stack trace of a throwable, as text. */
    public static String stackTrace(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static String stackTraceOf(Throwable t) {
        return stackTrace(t);
    }

    private static final java.util.concurrent.atomic.AtomicLong count = new java.util.concurrent.atomic.AtomicLong();

    /** @return a number one higher at each call (from 1 on), which makes the names of logged parts unique */
    public static long counter() {
        return count.incrementAndGet();
    }

    /** Starts the log of the named program: notes its start. */
    public static void init(String name) {
        logger.info("{} started", name);
    }

    /** Starts the log of the named program whose files go to the folder: notes its start and the folder. */
    public static void init(java.nio.file.Path folder, String name) {
        init(name);
        logger.info("log folder of {}: {}", name, folder);
    }

    /** Sets the log up for the named program: same as {@link #init(String)}. */
    public static void configure(String name) {
        init(name);
    }

    /**
     * Opens the log file of a run: makes its folder and the file, has the lines logged from now on at the level
     * and above written to it (in place of the previous log file), and notes the file and level in the log.
     *
     * @return the log file
     */
    public static java.nio.file.Path openLogFile(java.nio.file.Path file, org.apache.logging.log4j.Level level)
            throws java.io.IOException {
        AppPaths.ensureParentDirectories(file);
        if (!java.nio.file.Files.exists(file))
            java.nio.file.Files.createFile(file);
        logTo(file, level);
        logger.info("log file {} at level {}", file, level);
        return file;
    }

    /** The name of the appender that writes the log to the run's log file. */
    private static final String FILE_APPENDER = "logFile";

    /**
     * Puts an appender that writes to the file at the level on the root logger, in place of the one of the
     * previous log file; the other appenders of the root logger keep getting what they got.
     */
    private static void logTo(java.nio.file.Path file, org.apache.logging.log4j.Level fileLevel) {
        LoggerContext context = ((org.apache.logging.log4j.core.Logger) logger).getContext();
        AbstractConfiguration config = (AbstractConfiguration) context.getConfiguration();
        LoggerConfig root = config.getRootLogger();
        if (config.getAppender(FILE_APPENDER) != null) {
            root.removeAppender(FILE_APPENDER);
            config.removeAppender(FILE_APPENDER);
        } else {
            for (Appender other : root.getAppenders().values()) {
                root.removeAppender(other.getName());
                root.addAppender(other, root.getLevel(), null);
            }
        }
        FileAppender appender = FileAppender.newBuilder().setName(FILE_APPENDER).setFileName(file.toString())
                .setLayout(PatternLayout.newBuilder().withPattern("%d %-5level %msg%n").build())
                .setConfiguration(config).build();
        appender.start();
        config.addAppender(appender);
        root.addAppender(appender, fileLevel, null);
        if (fileLevel.isLessSpecificThan(root.getLevel()))
            root.setLevel(fileLevel);
        context.updateLoggers();
    }

    /**
     * Sets the log up for the named program, with its log file (see {@link #setLogFile(java.nio.file.Path)}).
     */
    public static void configure(java.nio.file.Path logFile, String name) {
        setLogFile(logFile);
        init(name);
    }

    /** Opens the log file of the run at the trace level (see {@link #openLogFile}); a failure is logged. */
    public static void setLogFile(java.nio.file.Path logFile) {
        try {
            openLogFile(logFile, level);
        } catch (java.io.IOException e) {
            logger.warn("log file {} not opened: {}", logFile, e.getMessage());
        }
    }

    /** The folder that the log files of the runs are written to (that of {@link AppPaths#defaultLogFile}). */
    public static java.io.File logDirectory = AppPaths.defaultLogFile.toFile().getParentFile();

    /**
     * @return the newest log files (".log") in the folder, newest first, at most {@code count}; none when the
     *         folder holds none
     */
    public static java.io.File[] getLogFiles(java.io.File directory, int count) {
        java.io.File[] files = directory == null ? null : directory.listFiles((dir, name) -> name.endsWith(".log"));
        if (files == null)
            return new java.io.File[0];
        java.util.Arrays.sort(files, java.util.Comparator.comparingLong(java.io.File::lastModified).reversed());
        return java.util.Arrays.copyOf(files, Math.min(count, files.length));
    }

    /** Writes a line to the log. */
    public static void write(String message) {
        logger.info(message);
    }

    /** A one-line description of a throwable: its class and message. */
    /** @return the seconds passed since the given time (in milliseconds) */
    public static double elapsed(long startMillis) {
        return (System.currentTimeMillis() - startMillis) / 1e3;
    }

    public static String describe(Throwable t) {
        return t.getClass().getName() + ": " + t.getMessage();
    }

    /** The level of trace messages. */
    public static final org.apache.logging.log4j.Level level = org.apache.logging.log4j.Level.DEBUG;

    /** The text of a throwable for the log: its stack trace. */
    public static String format(Throwable t) {
        return stackTrace(t);
    }

    /**
     * Starts the log of a program whose log file is {@code logFile}: opens the file (see
     * {@link #setLogFile(java.nio.file.Path)}) and notes its start under the file's name.
     */
    public static void init(java.nio.file.Path logFile) {
        setLogFile(logFile);
        init(String.valueOf(logFile.getFileName()));
    }

    /** A duration in milliseconds, in seconds. */
    public static double toSeconds(long millis) {
        return millis / 1000.0;
    }

    /** The text of an exception for the log: its stack trace. */
    public static String formatException(Throwable t) {
        return format(t);
    }

    /** The full stack trace of a throwable, as text. */
    public static String getStackTrace(Throwable t) {
        return stackTrace(t);
    }

    /** When the step that is being timed began (see {@link #currentTime()}). */
    public static long startTime = System.currentTimeMillis();

    /** @return the time now, in milliseconds */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Notes in the log how long the step took since its start time. */
    public static void logElapsed(String step, long start) {
        logger.info("{} {} s", step, toSeconds(currentTime() - start));
    }

    /** Writes out what the log holds so far. */
    public static void flush() throws java.io.IOException {
        System.out.flush();
        System.err.flush();
    }

    /** Closes the log: flushes and stops the logging system. */
    public static void close() {
        LogManager.shutdown();
    }
}
