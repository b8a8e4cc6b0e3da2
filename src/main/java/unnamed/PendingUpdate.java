package unnamed;

import java.io.File;

/** An update of an installation that was downloaded and waits to be applied. */
public class PendingUpdate {

    private final File tempFile;
    private final boolean checked;
    private final String checksum;
    private final String signature;
    private final String host;

    public PendingUpdate(File tempFile, boolean checked, String checksum, String signature, String host) {
        this.tempFile = tempFile;
        this.checked = checked;
        this.checksum = checksum;
        this.signature = signature;
        this.host = host;
    }

    /** @return the downloaded file */
    public File getTempFile() {
        return tempFile;
    }

    /** @return whether the checksum of the download was verified */
    public boolean isChecked() {
        return checked;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getSignature() {
        return signature;
    }

    public String getHost() {
        return host;
    }
}
