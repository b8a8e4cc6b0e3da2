package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface Extension {
	
	public LineCheckState getCategory();
	public boolean isHidden();
	public String getKey();
    public int getNumber();
	Map<String, EventListener> getListeners();
}
