package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the sessions of a source's files, and reads and writes the list of sessions a source saved:
 * a text file with a line "path TAB state" a session, after a first line "# token".
 */
public class ResourceLoader {

    private final DataSource source;

    public ResourceLoader(DataSource source) {
        this.source = source;
    }

    /** @return a new session on the file of the source */
    public Session createSession(Path location) {
        return new Session(location, source);
    }

    /** @return the sessions saved in the list file; none when there is none */
    public List<Session> loadSessions(File listFile) {
        List<Session> sessions = new ArrayList<>();
        if (listFile == null || !listFile.isFile()) {
            return sessions;
        }
        try {
            for (String line : Files.readAllLines(listFile.toPath(), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\t", 2);
                Session session = new Session(Paths.get(parts[0]), null);
                session.setState(parts.length > 1 ? parts[1] : null, false);
                sessions.add(session);
            }
        } catch (IOException e) {
            Log.logger.error("cannot read " + listFile + ": " + Log.describe(e));
        }
        return sessions;
    }

    /**
     * Writes the list of the sessions.
     *
     * @param token the token of the installation the list belongs to
     * @return whether the list was written
     */
    public static boolean writeSessions(List<Session> sessions, String listFile, String token) {
        List<String> lines = new ArrayList<>();
        lines.add("# " + token);
        for (Session session : sessions) {
            lines.add(session.getPath() + "\t" + (session.getState() == null ? "" : session.getState()));
        }
        try {
            Files.write(Paths.get(listFile), lines, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            Log.logger.error("cannot write " + listFile + ": " + Log.describe(e));
            return false;
        }
    }
}
