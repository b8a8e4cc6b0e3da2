/*
 * Carries one event payload to a TargetListener: a property map or a target group. Each
 * constructor sets only one of them and leaves the other null.
 */
package unnamed;

/**
 * Simple class to hand over data to listeners 
 */
public class SourceHolder {

	private PropertyMap actionTarget = null;
	private TargetGroup targetGroup = null;
	
	public SourceHolder(PropertyMap p) {
		
		actionTarget = p;
	}
	
	public SourceHolder(TargetGroup g) {
		
		targetGroup = g;
	}

	public PropertyMap getActionTarget() {
		
		return actionTarget;
	}

	public TargetGroup getTargetGroup() {
		
		return targetGroup;
	}
}
