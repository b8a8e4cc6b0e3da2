package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/** A named set of parameters that can be read, set and observed key by key. */
public interface ParameterSource {

    String getName();

    /** @return whether the parameter of the key can be edited now */
    Availability getAvailability(Extension key, Object workspace);

    Stream<Extension> getKeys();

    Object getValue(Extension key);

    /** @return false when the key is not one of this source's */
    boolean trySetValue(Extension key, Object value, boolean force);

    void addObserver(Extension key, Observer observer);

    void removeObserver(Extension key, Observer observer);

    /** Tells the observers of the key about the value. */
    void setValue(Extension key, Object value);
}
