package unnamed;

import java.util.EventListener;

/**
 * Listener interface.<br>
 * Receives a {@link SourceHolder} with the data of an event.
*/
public interface TargetListener extends EventListener {
	
    void handleEvent(SourceHolder obj);
}
