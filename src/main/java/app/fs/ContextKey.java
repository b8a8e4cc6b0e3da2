package app.fs;

import java.util.Objects;

/** Identifies an OpenCL context: the device it runs on. */
public final class ContextKey implements Resource {
    private final String deviceName;

    public ContextKey(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContextKey && Objects.equals(deviceName, ((ContextKey) o).deviceName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(deviceName);
    }

    @Override
    public String toString() {
        return String.valueOf(deviceName);
    }
}
